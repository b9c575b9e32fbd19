/*
 * Covers the income area reached from the Mine tab: viewing income, the invite QR screen, adding,
 * choosing and deleting bank cards, withdrawing to a card, exchanging income for water coupons,
 * and the forms' input checks. Jobs10Test supplies screen-walking helpers. mine signs in and waits
 * for cached data; go and open follow the activity a click started; back hands a finished child's
 * result to its parent; texts, rows, confirm and pick read screens and drive dialogs and wheel
 * popups. Tests seed cards in server.state and check both the screens and the server's records.
 */
package com.renbetia.dongshenghuo.dongdong

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import backend.Bank
import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.view.activity.*
import com.renbetia.dongshenghuo.dongdong.view.view.wheel.WheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Base of the issue-10 job tests (IncomeJobsTest, ServiceJobsTest, AddressJobsTest): screen-walking helpers. */
@Config(qualifiers = "h2000dp")
abstract class Jobs10Test : JobTest() {
    /** Signs in as [phone], opens MainActivity on the Mine tab and waits for what they cache (account, bank list, regions). */
    fun mine(phone: String = "13800138000"): MainActivity {
        // The login is written to prefs before MainActivity starts, so the activity starts signed
        // in.
        loginAs(phone)
        val main = start(MainActivity::class.java).get()
        click(main.findViewById(R.id.item_tab_5))
        // Later screens read these cached values from prefs, so they must be present before any
        // test goes on.
        waitFor("main caches") { listOf("account", "bankTypeList", "areaMap", "cityMap", "provinceMap").all { prefs.getString(it) != null } }
        return main
    }

    /** Clicks [id] (under [row] if given) on [a] and opens the activity that click started (dropping earlier starts, e.g. permission requests). */
    fun go(a: Activity, id: Int, row: View = a.window.decorView): Activity {
        // Clearing first makes open pick up this click's start, not an earlier one.
        shadowOf(a).clearNextStartedActivities(); click(row.findViewById(id)); return open(a)
    }

    /** Opens the activity [a] started last (waiting for it while network calls finish). */
    fun open(a: Activity): Activity {
        // peek leaves the intent in place, and next then takes it.
        waitFor("an activity started by ${a.javaClass.simpleName}") { shadowOf(a).peekNextStartedActivity() != null }
        val i = next(a)!!
        // Builds and sets up whatever activity class the intent names, so callers need not know
        // it.
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<Activity>, i).setup().get()
    }

    /** [child] has finished: hands its result to [parent]. */
    fun back(parent: Activity, child: Activity) {
        waitFor("${child.javaClass.simpleName} to finish") { child.isFinishing }
        // Delivers the child's intent, result code and data, as the system does on return.
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        // Runs the main looper once, so the parent's result handling settles before the caller
        // checks it.
        waitFor { true }
    }

    fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)
    fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Every text shown under [v]. */
    fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> listOf()
    }

    /** The rows of [a]'s list (header row included where the screen has one). */
    fun rows(a: Activity): List<View> = a.findViewById<RecyclerView>(R.id.mRecyclerView).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    /** Checks the latest dialog's [title] and taps its "确定". */
    fun confirm(title: String) {
        val d = ShadowDialog.getLatestDialog()
        // The title may sit in any view of the dialog, so all of its texts are searched.
        assertTrue(texts(d.window!!.decorView).contains(title))
        d.findViewById<View>(R.id.sure_layout).performClick()
    }

    /** Turns wheel [wheelId] of the bottom popup now showing to [index]; [done] taps its "完成". */
    fun pick(wheelId: Int, index: Int, done: Boolean = true) {
        // Works on the latest popup window the application shadow recorded.
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        (pop.findViewById<View>(wheelId) as WheelView<*>).setSelection(index)
        // With done false the wheel only turns, so a caller can set other wheels first.
        if (done) pop.findViewById<View>(R.id.bottom_popup_btn_done).performClick()
    }
}

class IncomeJobsTest : Jobs10Test() {
    /**
     * Adds a card for the user with [phone] straight to server.state, bypassing the screens.
     */
    private fun card(phone: String, id: String, code: String, bank: String, name: String) =
        server.state.banks.add(Bank(id, server.state.user(phone)!!.id, code, bank, name, "张三"))

    /** Mine → 我的收益, once the income has arrived. */
    private fun income(main: Activity) = go(main, R.id.mine_income).also { a -> waitFor("income") { texts(a.window.decorView).any { it.startsWith("您当前可提现金额：") && !it.endsWith("null") } } }

    @Test
    fun job29_viewIncome() {
        val income = income(mine())
        val shown = texts(income.window.decorView)
        // The total of 305.0 is the sum of the three rows below: 200 + 100 + 5.
        assertTrue(shown.containsAll(listOf("截止目前，您的账户总共获得收益: 305.0元", "您当前可提现金额：305.0")))
        assertEquals(listOf("设备分成收益", "+200.00", "设备分成收益", "+100.00", "邀请好友注册奖励", "+5.00"),
            rows(income).drop(1).flatMap { texts(it) }.filter { !it.startsWith("20") })
        // The chart is the server's base URL with t=l and the stored access token appended.
        assertEquals(server.state.base + "charts?t=l&token=" + prefs.getString("user_access_token"),
            shadowOf(income.findViewById<WebView>(R.id.income_chart)).lastLoadedUrl)
    }

    @Test
    fun job30_shareInviteQrCode() {
        val qr = go(income(mine()), R.id.income_share)
        assertEquals("我的邀请码：DD8001", text(qr, R.id.qr_my_code))
        waitFor("QR image") { qr.findViewById<ImageView>(R.id.qr_code).drawable != null }
        click(qr.findViewById(R.id.qr_submit))
        // Only the toast shows, so nothing is shared.
        assertEquals("请先安装微信", toast())
    }

    @Test
    fun job31_addBankCard() {
        val income = income(mine())
        // With no card on file, the header button first asks the user to add one; confirming opens
        // the ID form.
        click(income.findViewById(R.id.header_text_right))
        confirm("使用提现功能需添加一张支持提现的储蓄卡")
        val idForm = open(income)
        // An ID number ending in X passes the form's check and leads on to the card form.
        type(idForm, R.id.edit_bank_name, "张三"); type(idForm, R.id.edit_bank_no, "11010519491231002X")
        val form = go(idForm, R.id.edit_bank_next)
        click(form.findViewById(R.id.edit_bank_bank))
        // Index 1 is the second bank of the cached bank list.
        pick(R.id.bank_wheel, 1)
        assertEquals("工商银行", text(form, R.id.edit_bank_bank))
        type(form, R.id.edit_bank_next_no, "6222021234567890"); type(form, R.id.edit_bank_phone, "13800138000")
        click(form.findViewById(R.id.edit_bank_get_verify))
        waitForToast("验证码已发送")
        // Reads the code the server issued for this phone.
        type(form, R.id.edit_bank_verify, server.state.verifyCodes["13800138000/4"]!!.first.toString())
        type(form, R.id.edit_bank_phone, "13900139000")   // the code was sent to another phone
        // After the phone changes, adding is refused with a request to get a code first, and no
        // card is stored.
        click(form.findViewById(R.id.edit_bank_add))
        waitForToast("请先获取验证码")
        assertTrue(server.state.banks.isEmpty())
        type(form, R.id.edit_bank_phone, "13800138000")
        click(form.findViewById(R.id.edit_bank_add))
        // The card form closes into the ID form, and the ID form into income, in that order.
        back(idForm, form); back(income, idForm)
        val bank = server.state.banks.single()
        // bank holds the bank's code, and bank_name holds its name.
        assertEquals(listOf("6222021234567890", "1002", "工商银行", "张三"), listOf(bank.code, bank.bank, bank.bank_name, bank.name))
        // The withdraw screen's card label depends on the account info, so the test waits until it
        // holds the new card.
        waitFor("account with the card") { App.instance.accountInfo?.card != null }
        val withdraw = go(income, R.id.header_text_right)
        // The label is the bank name plus the card's last four digits: 6222021234567890 gives
        // 7890.
        assertEquals("工商银行(7890)", text(withdraw, R.id.withdraw_select))
        val list = go(withdraw, R.id.withdraw_select)
        waitFor("card row") { rows(list).size == 1 }
        assertEquals(listOf("工商银行", "储蓄卡", "**** **** **** 7890"), texts(rows(list)[0]))
    }

    @Test
    fun job32_pickAndDeleteBankCard() {
        // Seeds two cards, so that the default choice, the change of card and the delete can all
        // be seen.
        card("13800138000", "901", "6222020000001111", "1002", "工商银行"); card("13800138000", "902", "6225880000002222", "1001", "招商银行")
        val withdraw = go(income(mine()), R.id.header_text_right)
        // The first card is preselected.
        assertEquals("工商银行(1111)", text(withdraw, R.id.withdraw_select))
        var list = go(withdraw, R.id.withdraw_change_card)
        waitFor("2 cards") { rows(list).size == 2 }
        // Each row shows the logo drawable named after its bank code, in the cards' order: 1002,
        // then 1001.
        assertEquals(listOf(R.drawable.bank_1002, R.drawable.bank_1001), rows(list).map { shown(it.findViewById(R.id.item_bank_logo)) })
        // Tapping the second row returns that card to the withdraw screen.
        click(rows(list)[1])
        back(withdraw, list)
        assertEquals("招商银行(2222)", text(withdraw, R.id.withdraw_select))
        list = go(withdraw, R.id.withdraw_select)
        waitFor("2 cards") { rows(list).size == 2 }
        // A long press deletes the first card; only card 902 is left on the server.
        rows(list)[0].performLongClick()
        confirm("确定要删除这张银行卡吗？")
        waitForToast("银行卡已删除")
        waitFor("1 card") { rows(list).size == 1 }
        assertEquals("招商银行", texts(rows(list)[0])[0])
        assertEquals(listOf("902"), server.state.banks.map { it.id })
    }

    @Test
    fun job33_withdrawIncomeToCard() {
        card("13800138000", "901", "6222020000001111", "1002", "工商银行")
        val income = income(mine())
        val withdraw = go(income, R.id.header_text_right)
        assertEquals("零钱余额 ¥ 305.0,", text(withdraw, R.id.withdraw_money))
        // 400 exceeds the 305.0 available and is refused with a toast; withdraw_all then fills in
        // the full 305.0.
        type(withdraw, R.id.withdraw_money_true, "400")
        click(withdraw.findViewById(R.id.withdraw_submit))
        waitForToast("可提现余额不足")
        click(withdraw.findViewById(R.id.withdraw_all))
        assertEquals("305.0", text(withdraw, R.id.withdraw_money_true))
        // A valid submit opens the detail screen and shows its toast.
        val detail = go(withdraw, R.id.withdraw_submit)
        assertEquals("提现申请已提交", toast())
        assertEquals(listOf("305.0", "工商银行(1111)"), listOf(text(detail, R.id.withdraw_detail_money), text(detail, R.id.withdraw_detail_bank)))
        // The apply time reads as a four-digit year, then a two-digit month and day, then the
        // time.
        assertTrue(text(detail, R.id.withdraw_detail_apply_time).matches(Regex("\\d{4}年\\d\\d月\\d\\d日 .*")))
        val u = server.state.user("13800138000")!!
        // Withdrawable drops to 0.0, and a single withdrawal of 305 is recorded.
        assertEquals(0.0, server.state.withdrawable(u), 1e-9)
        assertEquals(305, server.state.withdrawals.single().money)
        click(detail.findViewById(R.id.withdraw_detail_finish))
        // Finishing the detail screen returns to withdraw, which finishes too; income then reloads
        // its header to 0.0.
        back(withdraw, detail)
        assertTrue(withdraw.isFinishing)
        back(income, withdraw)
        waitFor("header reloaded") { "您当前可提现金额：0.0" in texts(income.window.decorView) }
    }

    @Test
    fun job33_withdrawWithNoCardAsksForBank() {
        loginAs()
        // An account cache with an empty card list, so withdraw has no card to preselect and its
        // label stays empty.
        prefs.setString("account", "{\"card\":[]}")
        val withdraw = start(WithDrawActivity::class.java).get()
        assertEquals("", text(withdraw, R.id.withdraw_select))
        click(withdraw.findViewById(R.id.withdraw_submit))
        assertEquals("请选择提现银行~", toast())
    }

    @Test
    fun job34_exchangeIncomeForWaterCoupons() {
        // This user has user_type 1, and for them the income header button opens the
        // coupon-exchange form instead of withdraw.
        val main = mine("13900139000")
        val income = income(main)
        val form = go(income, R.id.header_text_right)
        type(form, R.id.coupon_width_draw_name, "李四"); type(form, R.id.coupon_width_draw_phone, "13900139000")
        type(form, R.id.coupon_width_draw_cash, "100")
        click(form.findViewById(R.id.coupon_width_draw_submit))
        waitForToast("成功兑换水券，请到咚咚水券中查看")
        // A successful exchange clears all three fields.
        assertEquals(listOf("", "", ""), listOf(R.id.coupon_width_draw_name, R.id.coupon_width_draw_phone, R.id.coupon_width_draw_cash).map { text(form, it) })
        val records = go(form, R.id.header_text_right)
        waitFor("record row") { rows(records).isNotEmpty() }
        // Date texts are filtered out, leaving the record's type, amount and state.
        assertEquals(listOf("兑换水券", "¥  100", "已完成"), texts(rows(records)[0]).filter { !it.startsWith("20") })
        val coupons = go(main, R.id.mine_coupon)
        waitFor("coupon row") { rows(coupons).any { "100元水券" in texts(it) } }
        val u = server.state.user("13900139000")!!
        // After exchanging 100, 20.0 stays withdrawable.
        assertEquals(20.0, server.state.withdrawable(u), 1e-9)
        // Pressing back finishes the form, and its result then goes to income.
        form.onBackPressed(); back(income, form)
        waitFor("header reloaded") { "您当前可提现金额：20.0" in texts(income.window.decorView) }
    }

    @Test
    fun checksOnBadInput_jobs31_34() {
        loginAs()
        val idForm = start(EditBankActivity::class.java).get()
        // The ID form checks the name first, then that the number is present, then its format.
        for ((name, no, msg) in listOf(Triple("", "", "持卡人姓名不能为空～"), Triple("张三", "", "身份证号码不能为空～"), Triple("张三", "12345", "身份证号码输入错误～"))) {
            type(idForm, R.id.edit_bank_name, name); type(idForm, R.id.edit_bank_no, no)
            click(idForm.findViewById(R.id.edit_bank_next)); assertEquals(msg, toast())
        }
        // One cached bank, so that index 0 of the wheel exists without any network call.
        prefs.setString("bankTypeList", "[{\"bank_name\":\"工商银行\",\"bank\":\"1002\"}]")
        val form = start(EditBankNextActivity::class.java).get()
        // Taps add and expects the given refusal toast.
        fun add(msg: String) { click(form.findViewById(R.id.edit_bank_add)); assertEquals(msg, toast()) }
        add("请输入银行卡号～")
        type(form, R.id.edit_bank_next_no, "6222021234567890"); add("请选择银行")
        click(form.findViewById(R.id.edit_bank_bank)); pick(R.id.bank_wheel, 0); add("请输入手机号～")
        type(form, R.id.edit_bank_phone, "12345"); add("手机号码输入错误～")
        // Asking for a code checks the phone number as well.
        click(form.findViewById(R.id.edit_bank_get_verify)); assertEquals("手机号码输入错误～", toast())
        // A code the server never issued is refused.
        type(form, R.id.edit_bank_phone, "13800138000"); type(form, R.id.edit_bank_verify, "111111"); add("验证码输入错误～")
        assertTrue(server.state.banks.isEmpty())
        val coupon = start(CouponWithDrawActivity::class.java).get()
        // "30" is below the 50 minimum, and ".", which is not a number, gets the same message.
        for ((fields, msg) in listOf(listOf("", "", "") to "请输入姓名～", listOf("李四", "", "") to "请输入手机号～",
                listOf("李四", "123", "") to "手机号输入有误～", listOf("李四", "13900139000", "") to "请输入金额～",
                listOf("李四", "13900139000", "30") to "提现金额需大于50元～", listOf("李四", "13900139000", ".") to "提现金额需大于50元～")) {
            // Pairs each field id with its text and types it in.
            listOf(R.id.coupon_width_draw_name, R.id.coupon_width_draw_phone, R.id.coupon_width_draw_cash).zip(fields).forEach { (id, t) -> type(coupon, id, t) }
            click(coupon.findViewById(R.id.coupon_width_draw_submit)); assertEquals(msg, toast())
        }
        // Runs the looper once more, so a call started by any of the taps would have reached the
        // server before the check below.
        waitFor { true }
        assertTrue(server.state.withdrawals.isEmpty())
    }
}
