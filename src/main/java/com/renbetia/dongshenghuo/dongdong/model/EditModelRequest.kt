package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

/**
 * Only codes 1 to 6 below are meaningful, and nothing here checks the range.
 */
@Keep
data class EditModelRequest(
        val token:String,

        /**
         * @model
         * 修改的模型
         * 1：变现策略
         * 2：砍一刀
         * 3：发封红
         * 4：拆封红
         * 5：我的钱包
         * 6：斗币明细
         */
        val model:Int
)
