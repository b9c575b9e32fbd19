/*
 * Shows the balance cached under the "my_balance" key with a "元" suffix, and links to the account
 * history and the charge screen. Recharge is opened for a result. When ChargeActivity returns
 * RESULT_OK for chargeReq, IndexPresenter.index fetches fresh data. That data is written back to
 * the same cache key and to the balance text, so the next time this screen opens it shows the
 * updated value.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.IndexData
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.IndexPresenter
import com.renbetia.dongshenghuo.dongdong.tools.QuickSimpleIO

class MyBalanceActivity : BaseActivity() {

    private var presenter: IndexPresenter? = null

    override fun getLayoutRes(): Int = R.layout.activity_my_balance

    override fun afterInject(savedInstanceState: Bundle?) {
        //监听
        findViewById<ImageView>(R.id.arrow_light_left).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<TextView>(R.id.look_consume_history).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@MyBalanceActivity, AccountActivity::class.java))
            }
        })

        findViewById<TextView>(R.id.recharge).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // The request code chargeReq must match the check in onActivityResult.
                startActivityForResult(Intent(this@MyBalanceActivity, ChargeActivity::class.java), ChargeActivity.chargeReq)
            }
        })

        //赋值
        val balance = QuickSimpleIO.getInstance().getString("my_balance")
        // The cached string is displayed as is, so a stored "12.5" appears as "12.5元".
        findViewById<TextView>(R.id.my_balance_txt).setText(balance + "元")

        // The presenter is created here but only used in onActivityResult, after a successful
        // charge.
        presenter = IndexPresenter(this)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks must pass. A cancelled charge, or a result for any other request code,
        // leaves the shown balance untouched.
        if(requestCode == ChargeActivity.chargeReq && resultCode == Activity.RESULT_OK) {
            presenter?.index(object : IBaseView<IndexData> {
                override fun onSuccess(result: IndexData?) {
                    //将首页信息存入本地
                    QuickSimpleIO.getInstance().setString("my_balance", result?.statistics?.balance.toString())

                    //刷新余额
                    findViewById<TextView>(R.id.my_balance_txt).setText("" + result?.statistics?.balance + "元")
                }

                // A failed refresh leaves both the cache and the displayed balance at their old
                // values.
                override fun onFail() {
                }
            })
        }
    }
}
