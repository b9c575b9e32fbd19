// Backend stand-in (the real server can't be had): the GET pages and files the app opens (WebViews, Glide, the update download).
package backend

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO
import kotlin.math.abs

class Resource(val status: Int, val type: String, val bytes: ByteArray)

class Pages(private val st: Store) {
    private fun esc(s: String?) = (s ?: "").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
    private fun html(title: String, body: String, status: Int = 200) = Resource(status, "text/html; charset=UTF-8",
        ("<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width,initial-scale=1'>" +
            "<title>${esc(title)}</title><style>body{font-family:sans-serif;margin:16px;color:#333}.r{display:flex;align-items:center;margin:6px 0}" +
            ".r span{width:88px}.r i{display:inline-block;height:14px;background:#7ad4ab;margin-right:6px}img{max-width:100%}</style></head>" +
            "<body><h3>${esc(title)}</h3>$body</body></html>").toByteArray())
    private fun notFound(what: String) = html("页面不存在", "<p>${esc(what)}</p>", 404)

    private fun bars(rows: List<Pair<String, Double>>, unit: String): String {
        val max = rows.maxOfOrNull { it.second }?.takeIf { it > 0 } ?: 1.0
        return rows.joinToString("") { (k, v) -> "<div class='r'><span>${esc(k)}</span><i style='width:${(v / max * 60).toInt()}%'></i>${money(v)}$unit</div>" }
    }
    private fun lastWeek(sum: (String) -> Double) = (6 downTo 0).map { daysAgo(it).take(10) }.map { it.substring(5) to sum(it) }

    private fun charts(t: String?, token: String?): Resource {
        val u = try { st.userByToken(token) } catch (e: Fail) { return html("请先登录", "<p>登录已失效，请重新登录后查看。</p>") }
        return when (t) {
            "w" -> html("近7日用水消费", bars(lastWeek { d -> st.trades.filter { it.userId == u.id && it.from == "water" && it.date_time.startsWith(d) }.sumOf { it.money } }, "元"))
            "l" -> html("近7日收益", bars(lastWeek { d -> st.incomes.filter { it.userId == u.id && it.trade_type == "1" && it.date_time.startsWith(d) }.sumOf { it.amount } }, "元"))
            "f" -> html("滤芯与流量", st.devicesOf(u).joinToString("") { d ->
                "<p>${esc(d.code)}：已用${d.yyll}升/${d.yyts}天，剩余${if (d.model == "1") "${d.syts}天" else "${d.syll}升"}</p>" +
                    bars((0..4).map { "滤芯${it + 1}" to d.filterLeft[it] * 100.0 / d.filterMax[it] }, "%")
            }.ifEmpty { "<p>暂未绑定设备</p>" })
            else -> notFound("未知图表类型")
        }
    }

    fun get(path: String, q: Map<String, String>): Resource = when {
        path == "charts" -> charts(q["t"], q["token"])
        path == "getNewsOneView" -> st.news.find { it.id.toString() == q["id"] }
            ?.let { html(it.title, "<p><small>${esc(it.source)} ${it.pubdate}</small></p><img src='img/news_${it.id}.png'><p>${esc(it.content)}</p>") }
            ?: notFound("资讯不存在")
        path == "getItemOneView" -> st.items.find { it.id == q["id"] }
            ?.let { html(it.title, "<img src='img/item_${it.id}.png'><p>¥${it.saleMoney} <s>¥${it.money}</s> 已售${it.saleQuantity}</p><p>${esc(it.content)}</p>") }
            ?: notFound("商品不存在")
        path == "banner" -> st.banners.find { it.id == q["id"] }?.let { b ->
            val who = q["token"]?.let { st.tokens[it] }?.let { t -> st.users.find { it.id == t.userId } }
            html(b.title, "<img src='img/banner_${b.id}.png'><p>${esc(b.text)}</p>" + (who?.let { "<p>您好，${esc(it.nickname)}</p>" } ?: ""))
        } ?: notFound("活动不存在")
        path == "share" -> st.users.find { it.code == q["invite"] }?.let { u ->
            html("邀请你加入咚咚生活", "<p>我的邀请码：<b>${u.code}</b></p><p>下载咚咚生活App，注册时填写邀请码即可。</p>" +
                "<p><a href='download/dongdong_${st.appVersion}.apk'>下载App</a></p><img src='shareQr.png?invite=${u.code}'>")
        } ?: notFound("邀请码无效")
        path == "shareQr.png" -> st.users.find { it.code == q["invite"] }
            ?.let { Resource(200, "image/png", qrPng(st.base + "share?invite=" + it.code)) } ?: notFound("邀请码无效")
        path.startsWith("img/") -> Resource(200, "image/png", colorPng(path))
        path.startsWith("upload/") -> st.uploads[path.removePrefix("upload/")]?.let { Resource(200, it.type, it.bytes) } ?: notFound("文件不存在")
        path == "download/dongdong_${st.appVersion}.apk" -> Resource(200, "application/vnd.android.package-archive", apk())
        else -> notFound(path)
    }

    /** The update file: a zip (as an APK is) with a note, since no real build of a newer app exists. */
    private fun apk(): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { it.putNextEntry(ZipEntry("README.txt").apply { time = 0 }); it.write("咚咚生活 ${st.appVersion}".toByteArray()) }
    }.toByteArray()

    private fun png(img: BufferedImage) = ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    private fun colorPng(name: String): ByteArray {
        val img = BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB)
        val c = (name.hashCode() and 0x7F7F7F) or 0x406040
        for (y in 0 until 160) for (x in 0 until 160) img.setRGB(x, y, if (x < 8 || y < 8 || x > 151 || y > 151) 0xFFFFFF else c)
        return png(img)
    }
    fun qrPng(text: String, scale: Int = 8): ByteArray {
        val m = qr(text); val n = (m.size + 8) * scale
        val img = BufferedImage(n, n, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until n) for (x in 0 until n) {
            val my = y / scale - 4; val mx = x / scale - 4
            img.setRGB(x, y, if (my in m.indices && mx in m.indices && m[my][mx]) 0 else 0xFFFFFF)
        }
        return png(img)
    }

    /** A QR code (byte mode, level L, versions 1-6, mask 0), as a matrix of dark modules. */
    fun qr(text: String): Array<BooleanArray> {
        val dataCw = intArrayOf(19, 34, 55, 80, 108, 136); val ecCw = intArrayOf(7, 10, 15, 20, 26, 18); val blocks = intArrayOf(1, 1, 1, 1, 1, 2)
        val bytes = text.toByteArray()
        val v = (0..5).firstOrNull { dataCw[it] * 8 >= 12 + bytes.size * 8 } ?: throw IllegalArgumentException("text too long for a QR code")
        val bits = ArrayList<Boolean>()
        fun put(value: Int, n: Int) { for (i in n - 1 downTo 0) bits += (value ushr i) and 1 == 1 }
        put(4, 4); put(bytes.size, 8); bytes.forEach { put(it.toInt() and 0xFF, 8) }
        val cap = dataCw[v] * 8
        put(0, minOf(4, cap - bits.size)); while (bits.size % 8 != 0) bits += false
        var pad = 0xEC; while (bits.size < cap) { put(pad, 8); pad = pad xor 0xEC xor 0x11 }
        val data = IntArray(dataCw[v]) { i -> (0 until 8).fold(0) { a, j -> (a shl 1) or (if (bits[i * 8 + j]) 1 else 0) } }
        fun mul(x: Int, y: Int): Int { var z = 0; for (i in 7 downTo 0) { z = (z shl 1) xor ((z ushr 7) * 0x11D); z = z xor (((y ushr i) and 1) * x) }; return z }
        val ec = ecCw[v]; val div = IntArray(ec).also { it[ec - 1] = 1 }; var root = 1
        repeat(ec) { for (j in 0 until ec) { div[j] = mul(div[j], root); if (j + 1 < ec) div[j] = div[j] xor div[j + 1] }; root = mul(root, 2) }
        val len = dataCw[v] / blocks[v]
        val dBlocks = (0 until blocks[v]).map { data.copyOfRange(it * len, (it + 1) * len) }
        val eBlocks = dBlocks.map { d ->
            val r = IntArray(ec)
            for (b in d) { val f = b xor r[0]; System.arraycopy(r, 1, r, 0, ec - 1); r[ec - 1] = 0; for (i in 0 until ec) r[i] = r[i] xor mul(div[i], f) }
            r
        }
        val all = (0 until len).flatMap { i -> dBlocks.map { it[i] } } + (0 until ec).flatMap { i -> eBlocks.map { it[i] } }
        val size = 21 + 4 * v
        val m = Array(size) { BooleanArray(size) }; val fn = Array(size) { BooleanArray(size) }
        fun set(x: Int, y: Int, dark: Boolean) { m[y][x] = dark; fn[y][x] = true }
        for (i in 0 until size) { set(6, i, i % 2 == 0); set(i, 6, i % 2 == 0) }
        for ((cx, cy) in listOf(3 to 3, size - 4 to 3, 3 to size - 4)) for (dy in -4..4) for (dx in -4..4) {
            val d = maxOf(abs(dx), abs(dy))
            if (cx + dx in 0 until size && cy + dy in 0 until size) set(cx + dx, cy + dy, d != 2 && d != 4)
        }
        if (v > 0) for (dy in -2..2) for (dx in -2..2) set(size - 7 + dx, size - 7 + dy, maxOf(abs(dx), abs(dy)) != 1)
        var rem = 1 shl 3; repeat(10) { rem = (rem shl 1) xor ((rem ushr 9) * 0x537) }
        val f = ((1 shl 13) or rem) xor 0x5412
        fun fb(i: Int) = (f ushr i) and 1 == 1
        for (i in 0..5) set(8, i, fb(i))
        set(8, 7, fb(6)); set(8, 8, fb(7)); set(7, 8, fb(8))
        for (i in 9..14) set(14 - i, 8, fb(i))
        for (i in 0..7) set(size - 1 - i, 8, fb(i))
        for (i in 8..14) set(8, size - 15 + i, fb(i))
        set(8, size - 8, true)
        var i = 0; var right = size - 1
        while (right >= 1) {
            if (right == 6) right = 5
            for (vert in 0 until size) for (j in 0..1) {
                val x = right - j; val y = if ((right + 1) and 2 == 0) size - 1 - vert else vert
                if (!fn[y][x]) { m[y][x] = (i < all.size * 8 && (all[i ushr 3] ushr (7 - (i and 7))) and 1 == 1) xor ((x + y) % 2 == 0); i++ }
            }
            right -= 2
        }
        return m
    }
}
