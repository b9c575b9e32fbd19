// Backend stand-in (the real server can't be had): the POST /api/app/<path> endpoints of DNetService, computed from the Store.
package backend

import com.google.gson.JsonObject
import kotlin.math.abs

class Part(val fileName: String?, val type: String?, val bytes: ByteArray) { val text get() = String(bytes, Charsets.UTF_8) }
class Req(val json: JsonObject, val parts: Map<String, Part>, val query: Map<String, String>) {
    fun s(k: String): String? = parts[k]?.text?.trim() ?: json.get(k)?.takeIf { it.isJsonPrimitive }?.asString
    fun need(k: String, label: String): String = s(k)?.trim()?.takeIf { it.isNotEmpty() } ?: throw Fail(99, "请输入$label")
    fun <T> List<T>.page(): List<T> {
        val size = s("page_size")?.toIntOrNull()?.coerceAtLeast(1) ?: 50
        return drop(((s("page_num")?.toIntOrNull() ?: 1).coerceAtLeast(1) - 1) * size).take(size)
    }
}
/** A result plus the text CustomNetSubscriber toasts (msg). */
class Reply(val result: Any?, val msg: String = "")

class Api(private val st: Store) {
    private fun fail(msg: String): Nothing = throw Fail(99, msg)
    private fun done(text: String) = Reply(text, text)
    private val Req.me get() = st.userByToken(s("token"))
    private fun inRegion(regions: List<String>, r: String?) = regions.isEmpty() || r == null || r in regions
    private fun img(name: String) = st.base + "img/$name.png"
    private val phoneRe = Regex("1\\d{10}")

    private fun Req.useCode(phone: String, type: Int) {
        val v = st.verifyCodes[phone + "/" + type]
        if (v == null || System.currentTimeMillis() - v.second > 10 * 60_000) fail("请先获取验证码")
        if (s("verify_code")?.trim() != v.first.toString()) fail("验证码错误")
        st.verifyCodes.remove(phone + "/" + type)
    }

    /** Account (all fields but info are nullable; the ones the app reads are filled). */
    fun account(u: User, token: String?) = mapOf(
        "id" to u.id, "user" to u.phone, "nickname" to u.nickname, "code" to u.code, "user_type" to u.userType, "bind_weixin" to u.bindWeixin,
        "phone" to u.phone, "create_time" to u.createTime, "last_date" to u.lastDate, "invites" to u.invites, "money" to money(st.withdrawable(u)),
        "money_out" to money(st.incomeOut(u)), "point" to u.point.toString(), "acces_token" to token, "skip_bind" to u.skipBind,
        "head_img" to (u.headImg ?: img("head")), "device_code" to (st.devicesOf(u).firstOrNull()?.code ?: ""), "agent_code" to u.invites,
        "card" to banksOf(u).ifEmpty { null },
        "info" to mapOf("id" to u.id, "user_code" to u.code, "name" to u.name, "id_no" to u.idNo, "address" to u.address))

    private fun banksOf(u: User) = st.banks.filter { it.userId == u.id }

    private fun statusText(d: Device?) = when (d?.status) { null -> "未绑定设备"; "1" -> "运行中"; "2" -> "冲洗中"; else -> "已关机" }

    private fun deviceItem(d: Device, u: User): Map<String, Any?> {
        val left = if (d.model == "1") d.syts else d.syll
        val status = mutableMapOf<String, Any?>("status" to d.status, "led" to d.led, "model" to d.model, "syll" to "${d.syll}", "syts" to "${d.syts}",
            "yyll" to "${d.yyll}", "yyts" to "${d.yyts}", "tdsjs" to "${d.tdsjs}", "tdsys" to "${d.tdsys}", "xhqd" to "${d.xhqd}", "lac" to "4125",
            "cid" to "${20000 + d.id}", "status_value" to statusText(d), "model_value" to if (d.model == "1") "包年模式" else "流量模式",
            "led_value" to if (d.led == "1") "开" else "关", "opt" to "")
        for (i in 0..4) { status["lxsy${i + 1}"] = "${d.filterLeft[i]}"; status["lxzdz${i + 1}"] = "${d.filterMax[i]}" }
        return listOf("create_user", "update_user", "remarks", "province_name", "city_name", "country_name", "sub_money_time", "agent_end_time")
            .associateWith { "" } + mapOf("id" to d.id, "name" to "咚咚净水器", "code" to d.code, "user_code" to u.code, "create_time" to d.bindTime,
            "update_time" to d.bindTime, "invites" to u.invites, "money" to left * d.unitPrice, "unit_price" to d.unitPrice, "address" to d.address,
            "long" to d.long, "lat" to d.lat, "bind_time" to d.bindTime, "signal_intensity" to "${d.xhqd}", "lac" to "4125", "cid" to "${20000 + d.id}",
            "iccid" to "8986${d.code}", "days" to d.syts, "voucher" to "0", "use_time" to d.bindTime, "model" to d.model, "use_days" to "${d.yyts}",
            "use_money" to money(d.yyll * d.unitPrice), "agent_init_money" to 0, "update_filter_date" to d.bindTime, "type" to "1", "deviceStatus" to status)
    }

    private fun myDevice(r: Req, u: User, key: String): Device =
        st.devices.find { it.id == r.s(key)?.toLongOrNull() && it.userId == u.id } ?: fail("设备不存在")

    private fun deviceByScan(text: String?) = text?.trim()?.let { t -> st.devices.find { t == it.code || t.endsWith("=" + it.code) || t.endsWith("/" + it.code) } }

    /** Point rules: type "2" + news id = read, type "3" + news id = share, type "3" + anything else (a date) = daily sign-in. */
    private fun pointRule(type: String, itemId: String): Pair<Int, String> {
        val news = st.news.any { it.id.toString() == itemId }
        return when {
            type == "2" && news -> 1 to "阅读资讯"
            type == "3" && news -> 2 to "分享资讯"
            type == "3" -> 5 to "每日签到"
            else -> fail("无效的积分类型")
        }
    }

    private fun payment(wx: Boolean, code: String, amount: Double, subject: String): Any {
        val nonce = randomHex(16); val ts = System.currentTimeMillis() / 1000
        // The Alipay order string here is signed with an MD5 of the order code, amount and nonce,
        // and it has no sign_type. Alipay's own app-pay order strings are signed with an RSA key
        // (sign_type RSA2) over the sorted request parameters.
        if (!wx) return "app_id=YOUR_ALIPAY_APP_ID&out_trade_no=$code&total_amount=${money(amount)}&subject=$subject&sign=" +
                digest("MD5", "$code${money(amount)}$nonce")
        val prepay = "wx" + code
        // The WeChat sign here is the uppercased MD5 of the sorted parameter string on its own,
        // and prepay_id is just "wx" plus the order code. WeChat Pay adds the merchant API key
        // (&key=…) before hashing, and it issues prepay_id from its own unified-order call.
        return mapOf("appid" to "YOUR_WECHAT_APP_ID", "device_info" to "WEB", "mch_id" to "1900000109", "nonce_str" to nonce, "prepay_id" to prepay,
            "result_code" to "SUCCESS", "return_code" to "SUCCESS", "return_msg" to "OK", "trade_type" to "APP", "timestamp" to ts, "package" to "Sign=WXPay",
            "sign" to digest("MD5", "appid=YOUR_WECHAT_APP_ID&noncestr=$nonce&package=Sign=WXPay&partnerid=1900000109&prepayid=$prepay&timestamp=$ts").uppercase())
    }

    private fun orderCode(prefix: String) = prefix + now().filter { it.isDigit() } + st.nextId()

    private fun shopOrder(r: Req, wx: Boolean): Any {
        val u = r.me
        val item = st.items.find { it.id == r.s("item_id") } ?: fail("商品不存在")
        val qty = r.s("quantity")?.toIntOrNull()?.takeIf { it >= 1 } ?: fail("购买数量有误")
        val a = st.addresses.find { it.id.toString() == r.s("address_id") && it.userId == u.id } ?: fail("请先添加地址~")
        val snap = Addr(a.id, u.id, u.code, a.name, a.phone, a.address, a.province_id, a.city_id, a.area_id, a.province_name, a.city_name, a.area_name, a.is_default)
        val o = ShopOrder(st.nextId(), orderCode("S"), u.id, item, qty, if (wx) "1" else "2", snap).also { st.shopOrders += it }
        return payment(wx, o.code, item.saleMoney.toDouble() * qty, item.title)
    }

    private fun recharge(r: Req, wx: Boolean): Any {
        val u = r.me
        val amount = r.s("money")?.toDoubleOrNull()?.takeIf { it > 0 } ?: fail("请输入正确的充值金额")
        val model = r.s("model")?.toDoubleOrNull()?.toInt()?.takeIf { it == 0 || it == 1 } ?: fail("请选择充值套餐")
        val o = Recharge(st.nextId(), orderCode("R"), u.id, amount, model, if (wx) "1" else "2").also { st.recharges += it }
        return payment(wx, o.code, amount, "咚咚水费充值")
    }

    private fun withdrawMoney(r: Req, u: User, min: Int): Int {
        val m = r.s("money")?.trim()?.toDoubleOrNull()?.takeIf { it > 0 } ?: fail("请输入正确的提现金额")
        if (m % 1.0 != 0.0) fail("提现金额须为整数元")
        if (m < min) fail("提现金额需大于${min}元～")
        if (m > st.withdrawable(u) + 1e-6) fail("可提现余额不足")
        return m.toInt()
    }

    private fun saveAddress(r: Req, u: User, edit: Boolean): Reply {
        val name = r.need("name", "收货人"); val phone = r.need("phone", "手机号"); val detail = r.need("address", "详细地址")
        if (!phone.matches(phoneRe)) fail("手机号输入错误")
        val pid = r.s("province_id")?.takeIf { it.isNotEmpty() } ?: fail("请选择所在地区")
        val pName = st.provinces.entries.find { it.value == pid }?.key ?: fail("所在地区有误")
        val cid = r.s("city_id")?.takeIf { it.isNotEmpty() }; val aid = r.s("area_id")?.takeIf { it.isNotEmpty() }
        val cName = cid?.let { c -> st.cities[pid]?.entries?.find { it.value == c }?.key ?: fail("所在地区有误") }
        val aName = aid?.let { a -> cid?.let { st.areas[it] }?.entries?.find { it.value == a }?.key ?: fail("所在地区有误") }
        val id = r.s("id")?.takeIf { it.isNotEmpty() }
        if (!edit) {
            val first = st.addresses.none { it.userId == u.id }
            st.addresses += Addr(st.nextId(), u.id, u.code, name, phone, detail, pid, cid, aid, pName, cName, aName, if (first) "1" else "0")
            return done("地址添加成功")
        }
        val a = st.addresses.find { it.id.toString() == id && it.userId == u.id } ?: fail("地址不存在")
        a.name = name; a.phone = phone; a.address = detail; a.province_id = pid; a.city_id = cid; a.area_id = aid
        a.province_name = pName; a.city_name = cName; a.area_name = aName; a.update_time = now()
        return done("地址修改成功")
    }

    val routes: Map<String, Req.() -> Any?> = mapOf(
        // ---- auth & account ----
        "signIn" to {
            val u = st.user(s("phone")?.trim())
            if (u == null || !st.checkPassword(u, s("password") ?: "")) fail("账号或密码错误")
            Reply(account(u, st.issueToken(u)), "登录成功")
        },
        "signUp" to {
            val phone = need("phone", "手机号"); val pw = need("password", "密码")
            if (!phone.matches(phoneRe)) fail("手机号输入错误")
            if (st.user(phone) != null) fail("该手机号已注册")
            useCode(phone, 1)
            val inviter = s("invites")?.trim()?.takeIf { it.isNotEmpty() }?.let { c -> st.users.find { it.code.equals(c, true) } }
            val u = st.addUser(phone, pw, inviter?.code ?: "")
            u.nickname = s("nickname")?.takeIf { it.isNotBlank() } ?: phone
            inviter?.let { st.incomes += Income(it.id, it.code, 5.0, "1", "1", "邀请好友注册奖励", phone) }
            Reply(account(u, st.issueToken(u)), "注册成功")
        },
        "getVerifyCode" to {
            val phone = need("phone", "手机号")
            val type = s("type")?.toIntOrNull() ?: fail("验证码类型错误"); val t = s("t")?.toLongOrNull() ?: fail("请求参数错误")
            if (!digest("MD5", "${type}HI${t}dongdong").equals(s("sign")?.trim(), ignoreCase = true)) fail("签名校验失败")
            if (st.signMaxSkewSeconds > 0 && abs(System.currentTimeMillis() / 1000 - t) > st.signMaxSkewSeconds) fail("请求已过期，请检查手机时间")
            if (!phone.matches(phoneRe)) fail("手机号输入错误")
            when (type) {
                1 -> if (st.user(phone) != null) fail("该手机号已注册")
                2, 3 -> if (st.user(phone) == null) fail("该手机号未注册")
                4 -> {}
                else -> fail("验证码类型错误")
            }
            val code = 100000 + java.util.Random().nextInt(900000)
            st.verifyCodes["$phone/$type"] = code to System.currentTimeMillis()
            println("[backend] verify code $code for $phone (type $type)")
            Reply(mapOf("code" to code), "验证码已发送")
        },
        "forgetPassword" to {
            val phone = need("phone", "手机号"); val pw = need("password", "新密码")
            val u = st.user(phone) ?: fail("该手机号未注册")
            useCode(phone, 2)
            u.pwHash = st.hashPassword(pw)
            done("密码重置成功")
        },
        "modifyPassword" to {
            val u = me
            if (!st.checkPassword(u, s("password") ?: "")) fail("原密码错误")
            useCode(u.phone, 2)
            u.pwHash = st.hashPassword(need("new_password", "新密码"))
            done("密码修改成功")
        },
        "modifyPhone" to {
            val u = me; val phone = need("phone", "新手机号")
            if (!phone.matches(phoneRe)) fail("手机号输入错误")
            if (phone == u.phone) fail("新手机号与原手机号相同")
            if (st.user(phone) != null) fail("该手机号已被使用")
            useCode(u.phone, 3)
            u.phone = phone
            st.tokens.values.removeIf { it.userId == u.id }
            done("手机号修改成功，请重新登录")
        },
        "userDetail" to { Reply(account(me, s("token"))) },
        "setUserDetail" to {
            val u = me; val name = need("name", "真实姓名"); val idNo = need("id_no", "身份证号码")
            if (!idNo.matches(Regex("\\d{17}[\\dXx]|\\d{15}"))) fail("身份证号码输入错误～")
            u.name = name; u.idNo = idNo.uppercase()
            done("实名信息已保存")
        },
        "wxUserInfo" to { val u = me; u.bindWeixin = need("openid", "openid"); done("微信绑定成功") },
        "userHeadImg" to {
            val u = me; val p = parts["head_img"]?.takeIf { it.bytes.isNotEmpty() } ?: fail("请选择头像图片")
            val ext = p.fileName?.substringAfterLast('.', "")?.lowercase()?.takeIf { it.matches(Regex("[a-z0-9]{1,5}")) } ?: "jpg"
            val name = "head_${u.id}_${st.nextId()}.$ext"
            st.uploads[name] = Upload(if (ext == "png") "image/png" else "image/jpeg", p.bytes)
            u.headImg = st.base + "upload/" + name
            Reply(u.headImg, "头像上传成功")
        },
        "feedback" to { val u = me; st.feedbacks += Feedback(u.id, need("info", "反馈内容")); done("感谢您的反馈") },
        // ---- seed / reference data ----
        "appVersion" to {
            if (query["type"] != null && query["type"] != "A") fail("暂不支持该平台")
            mapOf("version" to st.appVersion, "url" to st.base + "download/dongdong_${st.appVersion}.apk")
        },
        "regionProvince" to { st.provinces },
        "regionCity" to { val pid = s("pid") ?: ""; st.cities.filterKeys { pid.isEmpty() || it == pid } },
        "regionArea" to { val cid = s("cid") ?: ""; st.areas.filterKeys { cid.isEmpty() || it == cid } },
        "getRegionList" to { mapOf("data" to st.regions.map { (id, title) -> mapOf("id" to id, "title" to title) }) },
        "bankList" to { st.bankNames },
        "getNewsData" to {
            mapOf("data" to st.news.filter { inRegion(it.regions, s("region_id")) }.page()
                .map { mapOf("id" to it.id, "title" to it.title, "lit_pic" to img("news_${it.id}"), "pubdate" to it.pubdate, "source" to it.source) })
        },
        "getItemData" to {
            mapOf("data" to st.items.filter { inRegion(it.regions, s("region_id")) }.page().map {
                mapOf("id" to it.id, "title" to it.title, "ico_image1" to img("item_${it.id}"), "money" to it.money, "sale_money" to it.saleMoney,
                    "sale_quantity" to "${it.saleQuantity}")
            })
        },
        "getItemOne" to {
            val it = st.items.find { i -> i.id == s("id") } ?: fail("商品不存在")
            mapOf("obj" to mapOf("id" to it.id, "title" to it.title, "sku" to "DD-${it.id}", "sale_money" to it.saleMoney, "status" to "1",
                "status_text" to "在售", "content" to it.content, "images" to listOf(img("item_${it.id}"))))
        },
        "getAdData" to {
            val type = s("type") ?: "1"
            mapOf("data" to st.banners.filter { it.type == type && inRegion(it.regions, s("region_id")) }
                .map { mapOf("id" to it.id, "title" to it.title, "image" to img("banner_${it.id}"), "url" to st.base + "banner?id=${it.id}") })
        },
        "getTaskData" to {
            val u = me; val day = today()
            val mine = st.points.filter { it.userId == u.id && it.date_time.startsWith(day) }
            val (ok, no) = st.tasks.partition { (_, kind, type) ->
                mine.any { p -> p.type == type && (st.news.any { it.id.toString() == p.item_id } == (kind != "signin")) }
            }
            mapOf("okData" to ok.map { mapOf("title" to it.first, "image" to img("task_${it.second}")) },
                "noData" to no.map { mapOf("title" to it.first, "image" to img("task_${it.second}")) })
        },
        "getRechargeActivity" to {
            val u = me
            mapOf("qunan_start" to st.promo.start, "qunan_end" to st.promo.end, "qunan_money" to st.promo.money, "user_qunan_id" to u.qunanId)
        },
        // ---- points ----
        "addPoint" to {
            val u = me; val type = need("type", "type"); val item = need("item_id", "item_id")
            val (num, text) = pointRule(type, item)
            if (st.points.any { it.userId == u.id && it.type == type && it.item_id == item }) Reply("0", "已经领取过该积分")
            else {
                st.points += Point(u.id, u.code, type, item, num, text); u.point += num
                Reply("$num", "${text}成功，积分+$num")
            }
        },
        "getPointStatus" to {
            val u = me; val type = s("type"); val item = s("item_id")
            val got = st.points.any { it.userId == u.id && it.type == type && it.item_id == item }
            mapOf("value" to if (got) "1" else "0", "message" to if (got) "已领取" else "未领取")
        },
        "getPointData" to {
            val u = me
            mapOf("data" to st.points.filter { it.userId == u.id }.reversed().page())
        },
        // ---- devices ----
        "validateDeviceCode" to {
            me; val d = deviceByScan(need("code", "设备码")) ?: fail("无效的设备码，请重新扫描")
            if (d.userId != null) fail("该设备已被绑定")
            Reply(d.code, "设备校验成功")
        },
        "bind" to {
            val u = me
            if (s("skip") != null && s("code") == null) { u.skipBind = "1"; done("已跳过绑定") }
            else {
                val d = deviceByScan(need("code", "设备码")) ?: fail("无效的设备码")
                if (d.userId != null) fail("该设备已被绑定")
                d.userId = u.id; d.bindTime = now(); d.address = s("address") ?: ""; d.long = s("long") ?: ""; d.lat = s("lat") ?: ""
                d.workerCode = s("worker_code") ?: ""; d.status = "1"; d.tdsjs = d.tdsys / 20
                u.skipBind = "1"; s("address")?.let { u.address = it }
                st.inviter(u)?.let { st.incomes += Income(it.id, it.code, 50.0, "1", "2", "好友绑定设备奖励", u.phone, d.code) }
                done("绑定成功")
            }
        },
        "deviceList" to { val u = me; st.devicesOf(u).map { deviceItem(it, u) } },
        "deviceOn" to { val d = myDevice(this, me, "deviceId"); d.status = "1"; d.tdsjs = d.tdsys / 20; done("开机成功") },
        "deviceOff" to { val d = myDevice(this, me, "deviceId"); d.status = "0"; done("关机成功") },
        "rinse" to {
            val d = myDevice(this, me, "deviceId")
            if (d.status == "0") fail("设备已关机，请先开机")
            d.status = "2"; done("设备开始冲洗")
        },
        "delDevice" to {
            val d = myDevice(this, me, "id")
            d.userId = null; d.status = "0"; d.bindTime = ""; d.address = ""; d.long = ""; d.lat = ""; d.workerCode = ""
            done("设备已解绑")
        },
        "editDeviceModel" to {
            val u = me; u.deviceModel = s("model")?.toIntOrNull()?.takeIf { it in 1..6 } ?: fail("模式有误"); done("修改成功")
        },
        "index" to {
            val u = me; val d = st.devicesOf(u).firstOrNull()
            // grams removed, as the app shows it ("过滤杂质…g"): (raw − purified TDS) mg/L × litres used
            val impurity = if (d == null) 0 else (d.tdsys - d.tdsjs) * d.yyll / 1000
            mapOf("statistics" to mapOf("cumulate_days" to "${d?.yyts ?: 0}", "cumulate_water" to "${d?.yyll ?: 0}", "balance" to u.balance,
                "remaining_days" to (if (d == null) 0 else if (d.model == "1") d.syts else d.syll), "income" to st.incomeIn(u), "impurity" to "$impurity"),
                "ol" to if (d?.status == "1" || d?.status == "2") 1 else 0, "TDST" to mapOf("js" to (d?.tdsjs ?: 0), "ys" to (d?.tdsys ?: 0)),
                "device_status" to statusText(d), "device_mode" to (d?.model ?: "0"), "device_status_value" to (d?.status ?: "0"))
        },
        // ---- money ----
        "alipayCreateOrder" to { recharge(this, false) },
        "wxPayCreateOrder" to { recharge(this, true) },
        "createItemOrderWeixinPay" to { shopOrder(this, true) },
        "createItemOrderAlipay" to { shopOrder(this, false) },
        "getMyOrderData" to {
            val u = me
            mapOf("data" to st.shopOrders.filter { it.userId == u.id }.reversed().page().map { o ->
                val a = o.address; val unit = o.item.saleMoney.toDouble()
                mapOf("id" to "${o.id}", "code" to o.code, "money" to money(unit * o.quantity), "order_status" to o.status,
                    "order_status_text" to when (o.status) { "0" -> "待支付"; "1" -> "待发货"; else -> "已发货" }, "quantity" to "${o.quantity}",
                    "pay_type" to o.payType, "pay_type_text" to if (o.payType == "1") "微信支付" else "支付宝", "create_time" to o.createTime,
                    "orderItem" to listOf(mapOf("title" to o.item.title, "image" to img("item_${o.item.id}"), "quantity" to "${o.quantity}",
                        "unit_price" to o.item.saleMoney, "total_price" to money(unit * o.quantity), "item_id" to o.item.id)),
                    "address" to mapOf("name" to a.name, "address" to a.address, "express_company" to o.expressCompany, "express_code" to "",
                        "express_number" to o.expressNumber, "phone" to a.phone, "province_code" to (a.province_id ?: ""), "city_code" to (a.city_id ?: ""),
                        "area_code" to (a.area_id ?: ""), "province_text" to a.province_name, "city_text" to (a.city_name ?: ""),
                        "area_text" to (a.area_name ?: ""), "remark" to ""))
            })
        },
        "tradeList" to { val u = me; st.trades.filter { it.userId == u.id }.sortedByDescending { it.date_time } },
        "couponList" to { val u = me; val t = now(); st.coupons.filter { it.userId == u.id }.onEach { if (it.status == 1 && it.end_time < t) it.status = 3 } },
        "useCoupon" to {
            val u = me; val c = st.coupons.find { it.id.toString() == s("id") && it.userId == u.id } ?: fail("水券不存在")
            if (c.status == 1 && c.end_time < now()) c.status = 3
            if (c.status != 1) fail("该水券不可使用")
            c.status = 2; c.use_time = now(); u.balance += c.amount
            st.trades += Trade(u.id, u.code, c.amount, "1", 2, "使用水券：${c.title}", "coupon")
            done("水券使用成功，余额+${c.money}")
        },
        "userLinkIncome" to {
            val u = me
            mapOf("userMoney" to st.withdrawable(u), "userIncomeAllMoney" to st.incomeIn(u),
                "data" to st.incomes.filter { it.userId == u.id }.sortedByDescending { it.date_time })
        },
        "userOutMoneyIdList" to { banksOf(me) },
        "addUserOutMoneyId" to {
            val u = me; val bank = s("bank"); val bankName = st.bankNames[bank] ?: fail("请选择银行")
            useCode(need("phone", "手机号"), 4)
            val code = need("code", "银行卡号").replace(" ", "")
            if (!code.matches(Regex("\\d{12,19}"))) fail("银行卡号输入错误")
            val holder = u.name ?: fail("请先填写实名信息")
            if (st.banks.any { it.userId == u.id && it.code == code }) fail("该银行卡已添加")
            st.banks += Bank("${st.nextId()}", u.id, code, bank!!, bankName, holder)
            done("银行卡添加成功")
        },
        "delUserOutMoneyId" to {
            val u = me
            if (!st.banks.removeIf { it.id == s("id") && it.userId == u.id }) fail("银行卡不存在")
            done("银行卡已删除")
        },
        "userOutMoney" to {
            val u = me; val m = withdrawMoney(this, u, 1)
            val b = st.banks.find { it.id == s("bankCardId") && it.userId == u.id } ?: fail("请选择提现银行~")
            st.incomes += Income(u.id, u.code, m.toDouble(), "2", "3", "提现到${b.bank_name}(尾号${b.code.takeLast(4)})", "withdraw")
            st.withdrawals += Withdrawal(u.id, 1, "银行卡提现", b.code, b.bank, b.bank_name, b.name, 0, "处理中", m)
            done("提现申请已提交")
        },
        "userOutMoneyVoucher" to {
            val u = me
            if (u.userType != 1) fail("当前账户不支持兑换水券")
            val name = need("name", "姓名"); val phone = need("code", "手机号"); val m = withdrawMoney(this, u, 50)
            st.incomes += Income(u.id, u.code, m.toDouble(), "2", "4", "收益兑换水券", "voucher")
            st.coupons += Coupon(u.id, u.code, m.toDouble(), "${m}元水券", 1, now(), daysAgo(-365), "收益兑换")
            st.withdrawals += Withdrawal(u.id, 2, "兑换水券", phone, "", "咚咚水券", name, 1, "已完成", m)
            done("兑换成功")
        },
        "userOutMoneyList" to { val u = me; st.withdrawals.filter { it.userId == u.id }.reversed() },
        // ---- addresses ----
        "myAddressList" to { val u = me; st.addresses.filter { it.userId == u.id } },
        "myAddressAdd" to { saveAddress(this, me, false) },
        "myAddressEdit" to { saveAddress(this, me, true) },
        "myAddressDel" to {
            val u = me; val a = st.addresses.find { it.id.toString() == s("id") && it.userId == u.id } ?: fail("地址不存在")
            st.addresses.remove(a)
            if (a.is_default == "1") st.addresses.firstOrNull { it.userId == u.id }?.is_default = "1"
            done("地址已删除")
        },
        "myAddressDefault" to {
            val u = me; val a = st.addresses.find { it.id.toString() == s("id") && it.userId == u.id } ?: fail("地址不存在")
            st.addresses.filter { it.userId == u.id }.forEach { it.is_default = if (it === a) "1" else "0" }
            done("已设为默认地址")
        },
        // ---- after-sales ----
        "serviceFeedback" to {
            val u = me; val code = need("device_code", "咚咚编号")
            if (code != "${u.id}" && st.devicesOf(u).none { it.code == code }) fail("咚咚编号有误")
            val address = need("address", "位置"); val type = need("type", "故障现象")
            if (type !in listOf("漏水", "漏电", "其他")) fail("请选择故障现象～")
            st.tickets += Ticket(u.id, u.code, code, address, type, need("description", "故障描述"))
            done("报修已提交")
        },
        "serviceList" to { val u = me; st.tickets.filter { it.userId == u.id }.reversed() },
        "serviceDetail" to {
            val u = me; val t = st.tickets.find { it.id.toString() == s("id") && it.userId == u.id } ?: fail("报修记录不存在")
            Reply("${t.type}：${t.description}（${t.address}，${if (t.status == 0) "待处理" else "已处理"}）")
        })

    /** shareQrcode answers a flat ShareCode, not the envelope. */
    fun shareCode(r: Req): Map<String, Any?> = try {
        val u = r.me; val link = st.base + "share?invite=" + u.code
        mapOf("code" to link, "img" to st.base + "shareQr.png?invite=" + u.code)
    } catch (e: Fail) { mapOf("code" to null, "img" to null, "msg" to e.message) }

    /** The envelope {code,msg,message,result}: 0 ok, 9 bad token, 99 business error (result null). */
    fun call(path: String, r: Req): Map<String, Any?> {
        val route = routes[path] ?: return mapOf("code" to 99, "msg" to "接口不存在：$path", "message" to "", "result" to null)
        return try {
            val out = route(r)
            val reply = out as? Reply ?: Reply(out)
            mapOf("code" to 0, "msg" to reply.msg, "message" to "", "result" to reply.result)
        } catch (e: Fail) {
            mapOf("code" to e.code, "msg" to e.message, "message" to "", "result" to null)
        }
    }
}
