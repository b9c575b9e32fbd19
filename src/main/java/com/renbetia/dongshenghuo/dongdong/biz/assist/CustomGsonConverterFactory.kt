/*
 * Supplies Retrofit with JSON converters in both directions, backed by one shared Gson instance.
 * For each service method, Retrofit asks for a converter by declared type; the factory looks up a
 * Gson adapter for that type and wraps it in the matching request or response converter.
 */
package com.renbetia.dongshenghuo.dongdong.biz.assist

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class CustomGsonConverterFactory(private val gson: Gson) : Converter.Factory() {

    override fun requestBodyConverter(type: Type,
                                      parameterAnnotations: Array<Annotation>,
                                      methodAnnotations: Array<Annotation>,
                                      retrofit: Retrofit): Converter<*, RequestBody> {
         // TypeToken.get keeps the full generic Type, so BaseResponse<List<AddressItem>> gets an
         // adapter that also knows the list element type, not just the raw class.
         val adapter = gson.getAdapter(TypeToken.get(type))
        return CustomGsonRequestBodyConverter<Any>(gson, adapter as TypeAdapter<Any>)
    }
    override fun responseBodyConverter(type: Type,
                                       annotations: Array<Annotation>,
                                       retrofit: Retrofit): Converter<ResponseBody, *> {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return CustomGsonResponseBodyConverter<Any>(gson, adapter as TypeAdapter<Any>)
    }


    companion object {
        @JvmOverloads
         fun create(gson: Gson? = Gson()): CustomGsonConverterFactory {
            // A null passed from Java fails here at once, not on the first request; @JvmOverloads
            // lets Java call create() with the default Gson.
            if (gson == null) throw NullPointerException("gson == null")
            return CustomGsonConverterFactory(gson)
        }
    }

}
