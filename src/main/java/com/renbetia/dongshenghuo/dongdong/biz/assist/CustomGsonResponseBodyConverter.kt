/*
 * Parses a response body into the declared type and closes the body afterwards, even when parsing
 * throws.
 */
package com.renbetia.dongshenghuo.dongdong.biz.assist

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.ResponseBody
import retrofit2.Converter

internal class CustomGsonResponseBodyConverter<T>(private val gson: Gson,
                                                  private val adapter: TypeAdapter<T>) : Converter<ResponseBody, T> {

    override fun convert(value: ResponseBody): T {
        value.use {
            val jsonReader = gson.newJsonReader(it.charStream())
            // Lenient mode accepts input that strict JSON rejects, such as unquoted names or
            // single-quoted strings.
            jsonReader.isLenient = true
            return adapter.read(jsonReader)
        }
    }

}
