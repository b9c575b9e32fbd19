/*
 * Sends the description text through FeedbackPresenter and closes the screen once the presenter
 * reports success. Blank input is stopped locally with a toast and focus moved back to the field.
 * A failure leaves the screen open with the text kept, and the presenter is unsubscribed in
 * onDestroy.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.presenter.FeedbackPresenter
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.tools.toast

class FeedbackActivity : BaseActivity() {

    var presenter : FeedbackPresenter? = null

    override fun getSubTitle(): CharSequence? {
        return "意见反馈"
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_feedback
    }

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)
        presenter = FeedbackPresenter(this)
        findViewById<Button>(R.id.feedback_submit).setOnClickListener {
            // isNullOrBlank treats whitespace-only text such as "   " as empty, yet accepted text
            // is sent without trimming.
            if (findViewById<EditText>(R.id.feedback_description).text.isNullOrBlank()) {
                toast("请输入反馈内容")
                findViewById<EditText>(R.id.feedback_description).requestFocus()
                return@setOnClickListener
            }
            presenter?.feedback(findViewById<EditText>(R.id.feedback_description).text.toString(),
                    object : IBaseView<String> {
                        override fun onSuccess(result: String?) {
                            // Only success closes the screen.
                            finish()
                        }

                        // Failure does nothing, so the typed text stays and the user can submit
                        // again.
                        override fun onFail() {
                        }
                    })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy so the presenter is released as the screen goes away.
        presenter?.unSubscriber()
    }
}
