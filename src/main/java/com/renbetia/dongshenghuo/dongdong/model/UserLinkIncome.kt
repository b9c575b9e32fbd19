/*
 * Pairs the user's money and total income, both non-null floats, with a read-only list of Income
 * entries.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class UserLinkIncome(var userMoney: Float, var userIncomeAllMoney: Float, val data: List<Income>)
