// Backend stand-in (the real server can't be had): everything the server holds, seeded fresh per instance.
package backend

import java.security.MessageDigest
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong

class Fail(val code: Int, msg: String) : Exception(msg)

class User(val id: Int, var phone: String, var pwHash: String, val code: String, val invites: String, var userType: Int = 0) {
    var nickname = phone; var headImg: String? = null; var skipBind: String? = null; var bindWeixin: String? = null
    var name: String? = null; var idNo: String? = null; var address: String? = null
    var point = 0; var balance = 0.0; var deviceModel = 0; var qunanId = "0"; var lastDate = ""
    val createTime = now()
}
class Token(val userId: Int, var expires: Long)
// Records below carry the JSON field names of the app's models and are sent as they are (@Transient fields stay server-side).
class Addr(val id: Long, @Transient val userId: Int, val user_code: String, var name: String, var phone: String, var address: String,
           var province_id: String?, var city_id: String?, var area_id: String?, var province_name: String, var city_name: String?,
           var area_name: String?, var is_default: String) {
    val create_time = now(); var update_time = now()
}
class Bank(val id: String, @Transient val userId: Int, val code: String, val bank: String, val bank_name: String, val name: String, val type: Int = 1)
class Withdrawal(@Transient val userId: Int, val type: Int, val type_text: String, val code: String, val bank: String, val bank_text: String,
                 val name: String, var status: Int, var status_text: String, val money: Int, val create_time: String = now())
class Income(@Transient val userId: Int, val user_code: String, @Transient val amount: Double, val trade_type: String, val type: String,
             val remark: String, val from: String, val device_code: String = "", val date_time: String = now()) {
    val id = "${Store.ids.incrementAndGet()}"; val money = money(amount); val create_date = date_time.take(10); val pay_status = "1"
}
class Trade(@Transient val userId: Int, val user_code: String, val money: Double, val trade_type: String, val type: Int, val remark: String,
            val from: String, val device_code: String = "", val date_time: String = now()) {
    val id = Store.ids.incrementAndGet(); val create_date = date_time.take(10); val pay_status = "1"
}
class Recharge(val id: Long, val code: String, val userId: Int, val money: Double, val model: Int, val payType: String, var status: String = "0", val createTime: String = now())
class ShopOrder(val id: Long, val code: String, val userId: Int, val item: ShopItem, val quantity: Int, val payType: String, val address: Addr,
                var status: String = "0", var expressCompany: String = "", var expressNumber: String = "", val createTime: String = now())
class Coupon(@Transient val userId: Int, val user_code: String, @Transient val amount: Double, val title: String, var status: Int, val start_time: String,
             val end_time: String, val remarks: String) {
    val id = "${Store.ids.incrementAndGet()}"; val code = "C" + randomHex(4); val money = money(amount); val info = remarks
    val trade_type = "1"; val type = "1"; var use_time = ""; val create_time = now()
}
class Device(val id: Long, val code: String, var model: String, val unitPrice: Double, var syll: Int, var syts: Int, var tdsys: Int) {
    var userId: Int? = null; var bindTime = ""; var address = ""; var long = ""; var lat = ""; var workerCode = ""
    var status = "0"; var yyll = 0; var yyts = 0; var tdsjs = 0; var xhqd = 25; var led = "1"
    val filterMax = intArrayOf(4320, 8640, 8640, 17280, 8640); val filterLeft = filterMax.copyOf()
}
class Point(@Transient val userId: Int, val user_code: String, val type: String, val item_id: String, @Transient val num: Int, val type_text: String) {
    val id = "${Store.ids.incrementAndGet()}"; val point_num = "$num"; val date_time = now()
}
class Feedback(val userId: Int, val info: String, val time: String = now())
class Ticket(@Transient val userId: Int, val user_code: String, val device_code: String, val address: String, val type: String, val description: String) {
    val id = Store.ids.incrementAndGet(); var status = 0; var is_read = "0"; val read_time = ""; val admin_user = ""; val create_time = now()
}
class Upload(val type: String, val bytes: ByteArray)
class News(val id: Long, val title: String, val source: String, val regions: List<String>, val content: String, val pubdate: String = today())
class ShopItem(val id: String, val title: String, val money: String, val saleMoney: String, var saleQuantity: Int, val content: String, val regions: List<String> = listOf())
class Banner(val id: String, val title: String, val type: String, val regions: List<String>, val text: String)
class Promo(var start: String, var end: String, var money: String)

fun now(): String = daysAgo(0)
fun today(): String = now().take(10)
fun daysAgo(n: Int): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(Date(System.currentTimeMillis() - n * 86_400_000L))
fun money(d: Double): String = "%.2f".format(Locale.ROOT, d)
fun hex(b: ByteArray): String = b.joinToString("") { "%02x".format(it) }
fun digest(alg: String, s: String): String = hex(MessageDigest.getInstance(alg).digest(s.toByteArray()))
private val rnd = SecureRandom()
fun randomHex(bytes: Int): String = hex(ByteArray(bytes).also { rnd.nextBytes(it) })

/** The whole server state; `base` is the absolute URL of /api/app/ that links are built from. */
class Store(val base: String) {
    companion object { val ids = AtomicLong(1000) }   // ids unique across all records
    fun nextId() = ids.incrementAndGet()
    val users = mutableListOf<User>(); val tokens = mutableMapOf<String, Token>()
    val verifyCodes = mutableMapOf<String, Pair<Int, Long>>()  // "phone/type" -> code, issued at (ms)
    var signMaxSkewSeconds = 300L                              // <= 0 turns the timestamp check off (the sign is always checked)
    val tokenLifeMs = 7 * 86_400_000L
    val addresses = mutableListOf<Addr>(); val banks = mutableListOf<Bank>(); val withdrawals = mutableListOf<Withdrawal>()
    val incomes = mutableListOf<Income>(); val trades = mutableListOf<Trade>(); val recharges = mutableListOf<Recharge>()
    val shopOrders = mutableListOf<ShopOrder>(); val coupons = mutableListOf<Coupon>(); val devices = mutableListOf<Device>()
    val points = mutableListOf<Point>(); val feedbacks = mutableListOf<Feedback>(); val tickets = mutableListOf<Ticket>()
    val uploads = mutableMapOf<String, Upload>()
    var appVersion = "1.0"

    // ---- read-only seed data ----
    val provinces = linkedMapOf("北京市" to "110000", "上海市" to "310000", "广东省" to "440000", "浙江省" to "330000")
    val cities = linkedMapOf("110000" to linkedMapOf("北京市" to "110100"), "310000" to linkedMapOf("上海市" to "310100"),
        "440000" to linkedMapOf("广州市" to "440100", "深圳市" to "440300"), "330000" to linkedMapOf("杭州市" to "330100"))
    val areas = linkedMapOf("110100" to linkedMapOf("东城区" to "110101", "朝阳区" to "110105", "海淀区" to "110108"),
        "310100" to linkedMapOf("黄浦区" to "310101", "浦东新区" to "310115"), "440100" to linkedMapOf("天河区" to "440106", "越秀区" to "440104"),
        "440300" to linkedMapOf("福田区" to "440304", "南山区" to "440305"), "330100" to linkedMapOf("西湖区" to "330106", "滨江区" to "330108"))
    val regions = linkedMapOf("0" to "北京", "1" to "上海", "2" to "广州", "3" to "深圳", "4" to "杭州")
    val bankNames = linkedMapOf("1001" to "招商银行", "1002" to "工商银行", "1003" to "建设银行", "1004" to "浦发银行", "1005" to "农业银行",
        "1006" to "民生银行", "1009" to "兴业银行", "1010" to "平安银行", "1020" to "交通银行", "1021" to "中信银行", "1022" to "光大银行",
        "1025" to "华夏银行", "1026" to "中国银行", "1027" to "广发银行", "1032" to "北京银行", "1056" to "宁波银行", "1066" to "邮储银行")
    val news = listOf(
        News(1, "夏季饮水小常识：每天喝够八杯水", "咚咚生活", listOf(), "天气炎热，人体水分流失快。少量多次饮水，优先选择温开水和净化水。"),
        News(2, "北京自来水水质公报发布", "北京日报", listOf("0"), "本市供水水质各项指标均符合国家标准，家用净水可进一步去除余氯和水垢。"),
        News(3, "净水器滤芯多久换一次？", "咚咚生活", listOf(), "PP棉三到六个月，活性炭六到十二个月，RO膜两年左右，以实际水质为准。"),
        News(4, "上海社区净水站启用", "新民晚报", listOf("1"), "多个社区启用直饮净水站，居民扫码即可取水。"))
    val items = listOf(
        ShopItem("1", "咚咚净水器 RO-400G", "2680", "1280", 36, "五级过滤，400加仑大通量，智能提醒更换滤芯。"),
        ShopItem("2", "PP棉滤芯（两支装）", "99", "59", 210, "第一级过滤，拦截泥沙铁锈。"),
        ShopItem("3", "活性炭复合滤芯", "159", "119.9", 88, "去除余氯异味，改善口感。"),
        ShopItem("4", "不锈钢保温水壶", "129", "79", 54, "316不锈钢内胆，12小时保温。", listOf("0")))
    val banners = listOf(Banner("1", "新用户充值立享优惠", "1", listOf(), "充值水费即送水券，多充多送。"),
        Banner("2", "邀请好友得收益", "1", listOf(), "分享你的邀请码，好友装机后你可获得收益分成。"),
        Banner("3", "北京地区免费上门安装", "1", listOf("0"), "北京五环内免费上门安装与滤芯更换。"))
    val tasks = listOf(Triple("每日签到", "signin", "3"), Triple("阅读一篇资讯", "read", "2"), Triple("分享一篇资讯", "share", "3"))
    val promo = Promo(daysAgo(7).take(10), daysAgo(-30).take(10), "999")

    init {
        val demo = addUser("13800138000", "abc12345", "", "DD8001")
        demo.nickname = "咚咚用户"; demo.skipBind = "1"; demo.qunanId = "1"
        val vip = addUser("13900139000", "abc12345", demo.code, "DD8002")
        vip.userType = 1; vip.skipBind = "1"
        listOf(Triple("DD100001", "1", 300), Triple("DD100002", "0", 2000), Triple("DD100003", "0", 2000),
            Triple("DD100004", "1", 365), Triple("DD100005", "0", 2000)).forEachIndexed { i, (code, model, left) ->
            devices += Device(i + 1L, code, model, if (model == "1") 1.0 else 0.05, if (model == "1") 0 else left, if (model == "1") left else 0, 260 + 20 * i)
        }
        devices[0].apply { userId = demo.id; bindTime = daysAgo(20); address = "北京市朝阳区建国路88号"; status = "1"; yyll = 412; yyts = 20; tdsjs = 12 }
        incomes += Income(demo.id, demo.code, 5.0, "1", "1", "邀请好友注册奖励", vip.phone, date_time = daysAgo(10))
        incomes += Income(demo.id, demo.code, 100.0, "1", "2", "设备分成收益", "DD100001", "DD100001", daysAgo(5))
        incomes += Income(demo.id, demo.code, 200.0, "1", "2", "设备分成收益", "DD100001", "DD100001", daysAgo(1))
        incomes += Income(vip.id, vip.code, 120.0, "1", "2", "设备分成收益", "system", date_time = daysAgo(3))
        trades += Trade(demo.id, demo.code, 100.0, "1", 1, "微信充值", "recharge", date_time = daysAgo(20))
        for (d in 1..6) trades += Trade(demo.id, demo.code, 1.0, "2", 3, "用水扣费", "water", "DD100001", daysAgo(d))
        demo.balance = 94.0
        coupons += Coupon(demo.id, demo.code, 20.0, "20元水券", 1, daysAgo(3), daysAgo(-60), "新用户赠券")
        coupons += Coupon(demo.id, demo.code, 50.0, "充值送50元水券", 40, daysAgo(3), daysAgo(-60), "充值满200元可用")
        coupons += Coupon(demo.id, demo.code, 10.0, "10元水券", 3, daysAgo(90), daysAgo(30), "已过期")
    }

    fun addUser(phone: String, password: String, invites: String, fixedCode: String? = null): User {
        var code = fixedCode ?: ""
        while (code.isEmpty() || users.any { it.code == code }) code = randomHex(3).uppercase()
        return User(10001 + users.size, phone, hashPassword(password), code, invites).also { users += it }
    }
    fun hashPassword(pw: String, salt: String = randomHex(8)) = salt + "$" + digest("SHA-256", salt + pw)
    fun checkPassword(u: User, pw: String) = hashPassword(pw, u.pwHash.substringBefore('$')) == u.pwHash
    fun issueToken(u: User): String = randomHex(16).also { tokens[it] = Token(u.id, System.currentTimeMillis() + tokenLifeMs); u.lastDate = now() }
    fun userByToken(token: String?): User {
        val t = token?.let { tokens[it] }
        if (t == null || t.expires < System.currentTimeMillis()) throw Fail(9, "登录已失效，请重新登录")
        return users.first { it.id == t.userId }
    }
    fun user(phone: String?) = users.find { it.phone == phone }

    fun incomeIn(u: User) = incomes.filter { it.userId == u.id && it.trade_type == "1" }.sumOf { it.amount }
    fun incomeOut(u: User) = incomes.filter { it.userId == u.id && it.trade_type == "2" }.sumOf { it.amount }
    fun withdrawable(u: User) = incomeIn(u) - incomeOut(u)
    fun devicesOf(u: User) = devices.filter { it.userId == u.id }
    fun inviter(u: User) = users.find { it.code == u.invites && u.invites.isNotEmpty() }

    /** What the payment service would trigger on a confirmed payment; the stand-in payment services never confirm. */
    fun confirmPaid(code: String) {
        recharges.find { it.code == code && it.status == "0" }?.let { r ->
            r.status = "1"; val u = users.first { it.id == r.userId }; u.balance += r.money
            trades += Trade(u.id, u.code, r.money, "1", 1, if (r.payType == "1") "微信充值" else "支付宝充值", "recharge")
        }
        shopOrders.find { it.code == code && it.status == "0" }?.let { it.status = "1"; it.item.saleQuantity += it.quantity }
    }
}
