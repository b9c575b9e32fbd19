/*
 * Inflates the static layout of the guide's third page; it adds no listeners or state of its own.
 */
package com.renbetia.dongshenghuo.dongdong.view.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renbetia.dongshenghuo.dongdong.R

/**
 * Page 3 of the first-launch guide (SplashActivity).
 */
class Wel3Fragment : Fragment() {

    /**
     * The layout is not attached here; the container's owner adds the returned view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wel3, container, false)
    }
}
