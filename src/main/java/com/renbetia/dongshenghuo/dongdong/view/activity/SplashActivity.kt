/*
 * Full-screen intro screen that fills the mStartPager ViewPager with the pages that
 * SplashPagerAdapter builds from the support FragmentManager.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.os.Bundle

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.view.adapter.SplashPagerAdapter
import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : BaseActivity() {

    override fun afterInject(savedInstanceState: Bundle?) {
        mStartPager.adapter = SplashPagerAdapter(supportFragmentManager)
        // Keeps up to four pages on each side of the current one alive, so swiping back and forth
        // does not rebuild them.
        mStartPager.offscreenPageLimit = 4//设置适配器出来的时候，是只加载多少个View
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_splash
    }

    override fun isFullScreen(): Boolean {
        return true
    }
}
