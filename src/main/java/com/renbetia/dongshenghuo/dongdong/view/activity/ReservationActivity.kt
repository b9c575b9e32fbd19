/*
 * Sets up the installation reservation screen with its layout and subtitle, then, after the base
 * class injection, looks up the name, phone, address and comment fields and the submit button.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.renbetia.dongshenghuo.dongdong.R

class ReservationActivity : BaseActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_reservation

    override fun getSubTitle(): CharSequence? = "预约装机"

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)

        // The declared variable types choose the view type that findViewById returns.
        val reservationName : EditText = findViewById(R.id.reservation_name)

        val reservationPhone : EditText = findViewById(R.id.reservation_phone)

        val reservationAddress : EditText = findViewById(R.id.reservation_address)

        val reservationSubmit :Button = findViewById(R.id.reservation_submit)

        val reservationComment :EditText = findViewById(R.id.reservation_comment)

    }

}
