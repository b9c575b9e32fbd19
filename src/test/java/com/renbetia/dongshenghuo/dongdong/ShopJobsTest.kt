/*
 * Tests the shop: browsing and sharing a product, buying it with an address change under both pay
 * types, and listing orders. It builds on Jobs9Test, so each step that talks to the server is
 * followed by settle before views or server.state are read. Addresses are seeded through addr and
 * orders straight into server.state.
 */
package com.renbetia.dongshenghuo.dongdong

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import backend.Addr
import backend.ShopOrder
import backend.User
import com.renbetia.dongshenghuo.dongdong.view.activity.AddressListActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.MyOrderListActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.OrderDetailActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.ShopDetailActivity
import com.renbetia.dongshenghuo.dongdong.view.fragment.main.DDShoppingMallFragment
import com.renbetia.dongshenghuo.dongdong.view.fragment.main.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Jobs 26–28: products, buying, my orders. */
class ShopJobsTest : Jobs9Test() {
    /**
     * Adds the address to server.state and returns it so tests can compare ids; isDefault marks
     * which one the order screen should preselect.
     */
    private fun addr(u: User, name: String, isDefault: String) = Addr(server.state.nextId(), u.id, u.code, name, "13800138000", "建国路88号",
        "110000", "110100", "110105", "北京市", "北京市", "朝阳区", isDefault).also { server.state.addresses += it }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun job26_browseAndShareProduct() {
        loginAs()
        val m = main()
        val grid = fragment<DDShoppingMallFragment>(m).findViewById<ViewGroup>(R.id.mRecyclerView)
        assertTrue(texts(grid).containsAll(listOf("咚咚净水器 RO-400G", "¥ 1280", "已售 36", "不锈钢保温水壶")))
        // Clicking the product row opens its detail, whose WebView page is then fetched and
        // checked for content.
        click(row(grid, "活性炭复合滤芯"))
        val d = follow(m, ShopDetailActivity::class.java)
        assertEquals("活性炭复合滤芯", text(d, R.id.page_title_view))
        assertTrue(page(shadowOf(d.findViewById<WebView>(R.id.content)).lastLoadedUrl).contains("去除余氯异味"))

        click(d.findViewById(R.id.share_icon))
        // Picking item 0 of the share dialog must fail with the no-WeChat toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        settle()
        assertEquals("分享失败-未安装微信", toast())
    }

    @Test
    fun job27_buyProduct() {
        val u = loginAs()
        addr(u, "张三", "1")
        val picked = addr(u, "李四", "0")
        // Opened by intent with the product id, title and an empty image extra.
        val d = open(ShopDetailActivity::class.java, Intent().putExtra("id", "3").putExtra("title", "活性炭复合滤芯").putExtra("ico_image1", ""))
        settle()
        click(d.findViewById(R.id.buy_view))
        val o = follow(d, OrderDetailActivity::class.java)
        settle()
        assertEquals("张三", text(o, R.id.addressee_name_view))
        // Two adds and one minus leave quantity 2; at 119.9 each, the total reads 239.8.
        listOf(R.id.add_view, R.id.add_view, R.id.minus_view).forEach { click(o.findViewById(it)) }
        assertEquals("2", text(o, R.id.shop_num))
        assertEquals("总价：¥239.8", text(o, R.id.totle_money_view))

        click(o.findViewById(R.id.address_layout))
        // The address row starts the list for a result; that result is handed back by hand, so the
        // order screen switches to the second address.
        val req = shadowOf(o).nextStartedActivityForResult
        val list = open(AddressListActivity::class.java, req.intent)
        settle()
        click(row(list.findViewById(R.id.mRecyclerView), "李四"))
        shadowOf(o).receiveResult(req.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        assertEquals("李四", text(o, R.id.addressee_name_view))

        click(o.findViewById(R.id.zfb_layout))
        // Selecting Alipay swaps the two radio images.
        assertEquals(listOf(R.drawable.re_btn_default, R.drawable.re_btn_selected), listOf(R.id.wx_selected_view, R.id.zfb_selected_view).map { shown(o.findViewById(it)) })
        click(o.findViewById(R.id.submit_order))
        settle()
        // The Alipay order fails yet is recorded; the WeChat order follows, and the screen stays
        // open.
        waitForToast("支付失败")
        click(o.findViewById(R.id.wx_layout))
        click(o.findViewById(R.id.submit_order))
        settle()
        assertFalse(o.isFinishing)
        assertEquals(listOf("2", "1"), server.state.shopOrders.map { it.payType })
        // Both orders keep item 3, quantity 2, the picked non-default address and status 0.
        assertTrue(server.state.shopOrders.all { it.item.id == "3" && it.quantity == 2 && it.address.id == picked.id && it.status == "0" })
    }

    @Test
    fun job27_checksWithoutAddress() {
        loginAs()
        val o = open(OrderDetailActivity::class.java, Intent().putExtra("id", "1").putExtra("title", "咚咚净水器 RO-400G").putExtra("sale_money", "1280"))
        settle()
        // Minus at 1 keeps the count at 1, so the total equals the sale_money extra of 1280.
        click(o.findViewById(R.id.minus_view))
        assertEquals("1", text(o, R.id.shop_num))
        assertEquals("总价：¥1280", text(o, R.id.totle_money_view))
        click(o.findViewById(R.id.submit_order))
        assertEquals("请先添加地址~", toast())
        settle()
        // With no address the submit is refused and no order reaches the server.
        assertTrue(server.state.shopOrders.isEmpty())
    }

    @Test
    fun job28_myOrders() {
        val u = loginAs()
        val st = server.state
        // An order for st.items[2] with quantity 2, listed with price 239.80 and its status text.
        st.shopOrders += ShopOrder(st.nextId(), "S1", u.id, st.items[2], 2, "2", addr(u, "张三", "1"))
        val m = main()
        click(fragment<MineFragment>(m).findViewById(R.id.mine_order))
        val l = follow(m, MyOrderListActivity::class.java)
        settle()
        val list = l.findViewById<ViewGroup>(R.id.mRecyclerView)
        assertTrue(texts(list).containsAll(listOf("活性炭复合滤芯", "¥239.80", "数量：2", "待支付")))
        click(row(list, "活性炭复合滤芯"))
        // Clicking an order opens the product detail with the item id as a string extra.
        assertEquals("3", follow(l, ShopDetailActivity::class.java).intent.getStringExtra("id"))
    }
}
