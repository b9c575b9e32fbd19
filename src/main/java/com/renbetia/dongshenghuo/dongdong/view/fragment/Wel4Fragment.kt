/*
 * Inflates the guide's last page and wires its start button. A click saves the first_open flag,
 * picks the next screen from the stored is_login flag and the app's cached account info, starts it
 * and finishes the hosting activity, so Back does not return to the guide.
 */
package com.renbetia.dongshenghuo.dongdong.view.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO
import com.renbetia.dongshenghuo.dongdong.view.activity.BindActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.MainActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.NewSignInActivity

/**
 * Last page of the first-launch guide. Its button marks the guide as seen ("first_open"), so
 * WelActivity skips it from now on, and goes where WelActivity would go next.
 */
class Wel4Fragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wel4, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.wel4_start).setOnClickListener {
            // The click can arrive after the fragment has detached; with no activity there is
            // nothing to start or finish, so the click is dropped.
            val ac = activity ?: return@setOnClickListener
            // Written before the next screen is chosen, so the guide counts as seen whichever
            // screen opens.
            QuickSimpleIO.getInstance().setBoolean("first_open", true)
            val account = App.instance.getAccountInfo()
            val next = when {
                // Sign-in is checked first: a signed-out user goes to sign-in whatever account
                // info is cached.
                !QuickSimpleIO.getInstance().getBoolean("is_login") -> NewSignInActivity::class.java
                // Binding is only offered for a cached account whose skip_bind is null; a
                // signed-in user with no cached account falls through to MainActivity.
                account != null && account.skip_bind == null -> BindActivity::class.java
                else -> MainActivity::class.java
            }
            startActivity(Intent(ac, next))
            ac.finish()
        }
    }
}
