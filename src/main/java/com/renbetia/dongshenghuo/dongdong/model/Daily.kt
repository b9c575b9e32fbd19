/*
 * Holds a single mutable, nullable position value that defaults to zero.
 */
package com.renbetia.dongshenghuo.dongdong.model

class Daily {
    var position: Int? = 0
    //发封红斗币、积分永远在最上端的占位，这里先设置为0
}
