/*
 * Turns an outgoing value into a UTF-8 JSON request body, using the adapter Gson chose for the
 * value's declared type.
 */
package com.renbetia.dongshenghuo.dongdong.biz.assist

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import retrofit2.Converter
import java.io.OutputStreamWriter
import java.nio.charset.Charset

internal class CustomGsonRequestBodyConverter<T> (private val gson: Gson, private val adapter: TypeAdapter<T>) : Converter<T, RequestBody> {

    override fun convert(value: T): RequestBody {
        val buffer = Buffer()
        val writer = OutputStreamWriter(buffer.outputStream(), UTF_8)
        // newJsonWriter applies this Gson's settings, such as null serialization and HTML
        // escaping, to the output.
        val jsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing flushes the OutputStreamWriter into the buffer; reading the bytes before this
        // could give a truncated or empty body.
        jsonWriter.close()
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString())
    }
    companion object {
        private val MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8")
        private val UTF_8 = Charset.forName("UTF-8")
    }
}
