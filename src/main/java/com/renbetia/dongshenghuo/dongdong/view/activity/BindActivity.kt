/*
 * Runs the screen shown before a device is bound, which offers three ways forward: scanning,
 * skipping or booking. A BindSkipPresenter is created first so that the skip button can call
 * bindSkip. Its success callback opens MainActivity and closes this screen, while the reservation
 * button opens ReservationActivity on top of it. The presenter is released in onDestroy.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.presenter.BindSkipPresenter
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.RegionPresenter

class BindActivity : BaseActivity() {

    /**
     * Nullable until afterInject assigns it; onDestroy reaches it through ?., so a presenter that
     * was never created is simply skipped.
     */
    private var presenter: BindSkipPresenter? = null

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)

        presenter = BindSkipPresenter(this)
        // The address picker later on this route builds its areas from these caches.
        RegionPresenter(this).getRegion()
        findViewById<ImageButton>(R.id.header_back).visibility = View.GONE

        findViewById<Button>(R.id.bind_scanner).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        cameraTask()
                    }
                })

        findViewById<Button>(R.id.bind_skip).setOnClickListener(
                object  : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        presenter?.bindSkip(object : IBaseView<String>{
                            override fun onSuccess(result: String?) {
                                // Calling finish after startActivity removes this screen from the
                                // back stack, so Back from MainActivity does not return here.
                                startActivity(Intent(this@BindActivity,MainActivity::class.java))
                                finish()
                            }

                            // A failed skip leaves the user on this screen with nothing changed.
                            override fun onFail() {

                            }
                        })
                    }
                })

        findViewById<Button>(R.id.bind_reservation).setOnClickListener(
                object  : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // Unlike skip, this path does not finish the screen, so Back from the
                        // reservation returns here.
                        startActivity(Intent(this@BindActivity,ReservationActivity::class.java))
                    }
                })
    }

    override fun getSubTitle(): CharSequence? {
        return "咚咚净水"
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.unSubscriber()
    }
    override fun getLayoutRes(): Int {
        return R.layout.activity_bind
    }

}
