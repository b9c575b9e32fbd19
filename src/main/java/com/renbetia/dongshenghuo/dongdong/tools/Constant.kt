/*
 * Holds app-wide constants, here the retry count for Rx connections.
 */
package com.renbetia.dongshenghuo.dongdong.tools

class Constant {
    companion object {
        /**
         * Rx连接重试次数
         */
        const val RX_RETRY_TIME = 1L
    }
}
