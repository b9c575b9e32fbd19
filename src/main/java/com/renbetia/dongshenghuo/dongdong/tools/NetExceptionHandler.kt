package com.renbetia.dongshenghuo.dongdong.tools

import com.google.gson.JsonParseException
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

/**
 * Turns a network or parsing failure into an exception whose message can be shown to the user.
 */
class NetExceptionHandler {

    fun handleException(e: Throwable): Throwable {
        val msg = when (e) {
            is HttpException -> "服务器开小差了(${e.code()})，请稍后再试"
            is SocketTimeoutException -> "网络连接超时，请稍后再试"
            is ConnectException, is UnknownHostException -> "网络连接失败，请检查网络"
            is JsonParseException, is JSONException, is ParseException -> "数据解析错误"
            else -> e.message ?: "未知错误"
        }
        return Exception(msg, e)
    }
}
