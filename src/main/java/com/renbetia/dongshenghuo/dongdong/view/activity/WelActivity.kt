/*
 * Full-screen launch screen. It waits 2000 ms, then routes once and finishes. If "first_open" is
 * not true, it goes to SplashActivity. If "is_login" is false, it goes to NewSignInActivity. A
 * logged-in user whose account has a null skip_bind goes to BindActivity. Every other case goes to
 * MainActivity. Umeng sessions follow onResume and onPause. onDestroy clears the handler so the
 * delayed routing cannot run after the screen is gone.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO
import com.umeng.analytics.MobclickAgent

class WelActivity : BaseActivity(){

    /**
     * Created on the main thread, so the posted routing runs on the main looper.
     */
    private val handler = Handler()

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)
        MobclickAgent.setScenarioType(this@WelActivity, MobclickAgent.EScenarioType.E_DUM_NORMAL)
        handler.postDelayed({
            // The comparison with true sends both false and null to SplashActivity.
            if (QuickSimpleIO.instance.getBoolean("first_open") == true) {
                // Only an explicit false counts as logged out; any other value takes the logged-in
                // path.
                if (QuickSimpleIO.instance.getBoolean("is_login") == false) {
                    startActivity(Intent(this, NewSignInActivity::class.java))
                } else {
                    // A null accountInfo skips BindActivity and falls through to MainActivity.
                    if (App.instance.accountInfo != null && App.instance.accountInfo?.skip_bind == null) {
                        startActivity(Intent(this, BindActivity::class.java))
                    } else {
                        startActivity(Intent(this, MainActivity::class.java))
                    }
                }
                finish()
            } else {
                startActivity(Intent(this, SplashActivity::class.java))
                finish()
            }
        }, 2000)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_wel
    }

    override fun isFullScreen(): Boolean {
        return true
    }
}
