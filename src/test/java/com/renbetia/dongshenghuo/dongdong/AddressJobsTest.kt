/*
 * Robolectric tests of the address jobs: the address list is reached from the mine tab through
 * settings, rows are read back as texts, and each action's effect is checked both on screen and in
 * server.state.addresses. Navigation and form helpers come from Jobs10Test.
 */
package com.renbetia.dongshenghuo.dongdong

import backend.Addr
import com.renbetia.dongshenghuo.dongdong.view.activity.EditAddressNewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The first two tests use the seeded account; the third signs in itself with loginAs.
 */
class AddressJobsTest : Jobs10Test() {
    @Test
    fun job39_manageAddresses() {
        val demo = server.state.user("13800138000")!!
        // Seeds one default address (is_default "1") with province, city and area codes, so the
        // list opens with a single row.
        server.state.addresses += Addr(77, demo.id, demo.code, "张三", "13800138000", "建国路88号", "110000", "110100", "110105", "北京市", "北京市", "朝阳区", "1")
        // Mine tab, then settings, then the address list.
        val list = go(go(mine(), R.id.mine_setting), R.id.profile_re_address)
        waitFor("1 row") { rows(list).size == 1 }
        // add, with the area picked from the region tree
        var form = go(list, R.id.address_list_add)
        assertEquals("新增地址", text(form, R.id.header_title))
        type(form, R.id.address_new_name, "李四"); type(form, R.id.address_new_phone, "13700137000"); type(form, R.id.address_new_detail, "科技园1号")
        click(form.findViewById(R.id.address_new_area))
        // Picks wheel rows by index: province 2, city 1, area 1, which the test expects to read as
        // the province, city and area below.
        pick(R.id.city_picker_province, 2, false); pick(R.id.city_picker_city, 1, false); pick(R.id.city_picker_area, 1)
        assertEquals("广东省深圳市南山区", text(form, R.id.address_new_area))
        click(form.findViewById(R.id.address_new_submit))
        back(list, form)
        assertEquals("地址添加成功", toast())
        waitFor("2 rows") { rows(list).size == 2 }
        // A row reads name, phone, area names joined to the detail, then a default label and the
        // edit and delete actions.
        assertEquals(listOf("李四", "13700137000", "广东省深圳市南山区科技园1号", "默认地址", "编辑", "删除"), texts(rows(list)[1]))
        // edit
        val added = server.state.addresses[1]
        form = go(list, R.id.i_address_new_edit, rows(list)[1])
        assertEquals(listOf("修改地址", "李四", "广东省深圳市南山区"), listOf(R.id.header_title, R.id.address_new_name, R.id.address_new_area).map { text(form, it) })
        type(form, R.id.address_new_name, "李小四")
        click(form.findViewById(R.id.address_new_submit))
        back(list, form)
        waitFor("edited row") { texts(rows(list)[1])[0] == "李小四" }
        // The edit kept the row count, saved the new name and kept the picked area's code.
        assertEquals(listOf(2, "李小四", "440305"), listOf(server.state.addresses.size, added.name, added.area_id))
        // set default, then delete the other after the confirm dialog
        click(rows(list)[1].findViewById(R.id.i_address_new_set_default))
        waitForToast("已设为默认地址")
        // After setting, only the second address is default.
        assertEquals(listOf("0", "1"), server.state.addresses.map { it.is_default })
        click(rows(list)[0].findViewById(R.id.i_address_new_del))
        // The delete waits for the confirm dialog before anything is sent.
        confirm("确定要删除地址吗？")
        waitForToast("地址已删除")
        waitFor("1 row") { rows(list).size == 1 }
        assertEquals("李小四", texts(rows(list)[0])[0])
        // Only the edited address remains on the server.
        assertEquals(listOf(added), server.state.addresses)
    }

    @Test
    fun job39_editAddressSavedWithoutCity() {
        val demo = server.state.user("13800138000")!!
        // An address with a province only: city and area codes and names are null.
        server.state.addresses += Addr(78, demo.id, demo.code, "张三", "13800138000", "建国路88号", "110000", null, null, "北京市", null, null, "1")
        val list = go(go(mine(), R.id.mine_setting), R.id.profile_re_address)
        waitFor("1 row") { rows(list).size == 1 }
        val form = go(list, R.id.i_address_new_edit, rows(list)[0])
        // The form's area field shows just the province name when city and area are missing.
        assertEquals(listOf("修改地址", "北京市"), listOf(R.id.header_title, R.id.address_new_area).map { text(form, it) })
    }

    @Test
    fun checksOnBadInput_job39() {
        loginAs()
        val form = start(EditAddressNewActivity::class.java).get()
        for ((fields, msg) in listOf(listOf("", "", "") to "请输入联系人～", listOf("李四", "", "") to "请输入联系电话～",
                listOf("李四", "1370013", "") to "请输入正确的电话号码～", listOf("李四", "13700137000", "") to "请输入详细地址～",
                listOf("李四", "13700137000", "科技园1号") to "请选择省市区地址～")) {
            listOf(R.id.address_new_name, R.id.address_new_phone, R.id.address_new_detail).zip(fields).forEach { (id, t) -> type(form, id, t) }
            click(form.findViewById(R.id.address_new_submit)); assertEquals(msg, toast())
        }
        // Lets any request from the refused rows finish before the final check.
        waitFor { true }
        // Nothing was saved and the form stays open.
        assertTrue(server.state.addresses.isEmpty() && !form.isFinishing)
    }
}
