// Backend stand-in (the real server can't be had): an HTTP server on 127.0.0.1 serving /api/app/ for the app and its tests.
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URLDecoder

/**
 * Start with `BackendServer.start(port)`; `state` is what the server holds (fresh and seeded per instance); `stop()` ends it.
 * POST /api/app/<path> answers JSON (HTTP 200, envelope {code,msg,message,result}); GET serves pages, images and files.
 */
class BackendServer private constructor(requested: Int) {
    /** The port listened on (a free one when 0 was asked for). */
    val port: Int = if (requested != 0) requested else ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val state = Store("http://127.0.0.1:$port/api/app/")
    private val api = Api(state)
    private val pages = Pages(state)
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

    init { http.createContext("/api/app/") { ex -> try { serve(ex) } finally { ex.close() } } }

    fun stop() = http.stop(0)

    private fun serve(ex: HttpExchange) {
        val path = ex.requestURI.path.removePrefix("/api/app/").trim()
        val query = (ex.requestURI.rawQuery ?: "").split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val body = ex.requestBody.readBytes()
        if (ex.requestMethod != "POST") {
            val res = try { synchronized(state) { pages.get(path, query) } } catch (e: Exception) {
                e.printStackTrace(); Resource(500, "text/plain; charset=UTF-8", "server error".toByteArray())
            }
            return send(ex, res.status, res.type, res.bytes)
        }
        val out = try {
            val ctype = ex.requestHeaders.getFirst("Content-Type") ?: ""
            val parts = if (ctype.startsWith("multipart/", true)) multipart(body, ctype) else emptyMap()
            val json = if (parts.isEmpty() && body.isNotEmpty()) gson.fromJson(String(body, Charsets.UTF_8), JsonElement::class.java) else null
            val req = Req(json as? JsonObject ?: JsonObject(), parts, query)
            synchronized(state) { if (path == "shareQrcode") api.shareCode(req) else api.call(path, req) }
        } catch (e: Exception) {
            e.printStackTrace(); mapOf("code" to 99, "msg" to "请求有误：${e.message}", "message" to "", "result" to null)
        }
        send(ex, 200, "application/json; charset=UTF-8", gson.toJson(out).toByteArray())
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    /** multipart/form-data parts by name; bytes kept exactly (ISO-8859-1 maps each byte to one char). */
    private fun multipart(body: ByteArray, ctype: String): Map<String, Part> {
        val boundary = "--" + ctype.substringAfter("boundary=").substringBefore(';').trim('"', ' ')
        return String(body, Charsets.ISO_8859_1).split(boundary).drop(1).filter { !it.startsWith("--") }.mapNotNull { p ->
            val head = p.substringBefore("\r\n\r\n")
            val name = Regex("[; ]name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            name to Part(Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1),
                Regex("(?i)content-type:\\s*(\\S+)").find(head)?.groupValues?.get(1),
                p.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }.toMap()
    }

    companion object {
        const val DEFAULT_PORT = 8765

        @JvmStatic @JvmOverloads
        fun start(port: Int = DEFAULT_PORT): BackendServer = BackendServer(port).also { it.http.start() }

        @JvmStatic
        fun main(args: Array<String>) {
            val s = start(args.firstOrNull()?.toInt() ?: DEFAULT_PORT)
            println("Backend stand-in listening on ${s.state.base}  (seed user 13800138000 / abc12345)")
        }
    }
}
