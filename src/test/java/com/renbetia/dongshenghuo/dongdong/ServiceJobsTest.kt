/*
 * Tests the service screens: calling the hotline, reporting a repair, reading repair records and
 * sending feedback. Most tests walk from mine through go with a view id, then check both the rows
 * the server sends and the records it stores. Rows and records are seeded on server.state before
 * the screens open. The last test feeds bad input and expects each check to show its toast, with
 * nothing sent and neither screen finishing.
 */
package com.renbetia.dongshenghuo.dongdong

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import backend.Addr
import backend.Ticket
import com.renbetia.dongshenghuo.dongdong.view.activity.FeedbackActivity
import com.renbetia.dongshenghuo.dongdong.view.activity.RepairActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class ServiceJobsTest : Jobs10Test() {
    /**
     * The seeded demo user, looked up again on each read; the !! fails the test if it is absent.
     */
    private val demo get() = server.state.user("13800138000")!!

    @Test
    fun job35_callServiceHotline() {
        val service = go(mine(), R.id.mine_service)
        click(service.findViewById(R.id.service_call))
        // The first tap only asks for CALL_PHONE; the dial intent appears after the grant is
        // reported back with request code 102.
        assertEquals(listOf(Manifest.permission.CALL_PHONE), shadowOf(service).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        service.onRequestPermissionsResult(102, arrayOf(Manifest.permission.CALL_PHONE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val dial = next(service)!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:4000000000", dial.dataString)
    }

    @Test
    fun job36_reportRepair() {
        // Seeded before the repair screen opens, so the address picker can list it.
        server.state.addresses += Addr(77, demo.id, demo.code, "张三", "13800138000", "建国路88号", "110000", "110100", "110105", "北京市", "北京市", "朝阳区", "1")
        val repair = go(go(mine(), R.id.mine_service), R.id.service_repair)
        assertEquals("咚咚编号： ${demo.id}", text(repair, R.id.repair_user_no))
        val addresses = go(repair, R.id.repair_locate)
        waitFor("address row") { rows(addresses).isNotEmpty() }
        click(rows(addresses)[0])
        // The picked address comes back as province, city, district and street joined without
        // spaces.
        back(repair, addresses)
        assertEquals("北京市北京市朝阳区建国路88号", text(repair, R.id.repair_locate))
        click(repair.findViewById(R.id.repair_condition))
        // Item 1 of the wheel is the second fault type.
        pick(R.id.text_wheel, 1)
        assertEquals("漏电", text(repair, R.id.repair_condition))
        type(repair, R.id.repair_description, "插座附近有电火花")
        click(repair.findViewById(R.id.repair_submit))
        waitFor("repair sent") { repair.isFinishing }
        assertEquals("报修已提交", toast())
        val t = server.state.tickets.single()
        // The ticket keeps the user id as its device code, plus the joined address, fault type and
        // description.
        assertEquals(listOf("${demo.id}", "北京市北京市朝阳区建国路88号", "漏电", "插座附近有电火花"), listOf(t.device_code, t.address, t.type, t.description))
    }

    @Test
    fun job37_viewRepairRecords() {
        server.state.tickets += Ticket(demo.id, demo.code, "${demo.id}", "北京市朝阳区建国路88号", "漏水", "厨下净水器接口漏水")
        val records = go(go(mine(), R.id.mine_service), R.id.service_feedback)
        waitFor("record row") { rows(records).size == 2 }
        // The seeded ticket is the second row and shows its description, create time and a details
        // link.
        val row = rows(records)[1]
        assertEquals(listOf("厨下净水器接口漏水", server.state.tickets[0].create_time, "查看详情"), texts(row))
        val detail = go(records, R.id.feedback_record_detail)
        assertEquals(listOf("咚咚编号: ${server.state.tickets[0].id}", "所在位置: 北京市朝阳区建国路88号", "故障现象: 漏水"),
            listOf(R.id.feedback_detail_no, R.id.feedback_detail_address, R.id.feedback_detail_type).map { text(detail, it) })
    }

    @Test
    fun job38_sendFeedback() {
        val feedback = go(go(mine(), R.id.mine_setting), R.id.profile_feedback)
        type(feedback, R.id.feedback_description, "希望增加滤芯到期提醒")
        click(feedback.findViewById(R.id.feedback_submit))
        waitFor("feedback sent") { feedback.isFinishing }
        assertEquals("感谢您的反馈", toast())
        assertEquals(listOf(demo.id to "希望增加滤芯到期提醒"), server.state.feedbacks.map { it.userId to it.info })
    }

    @Test
    fun checksOnBadInput_jobs36_38() {
        loginAs()
        val repair = start(RepairActivity::class.java).get()
        // Each submit must show exactly the given toast for the first unmet field.
        fun submit(msg: String) { click(repair.findViewById(R.id.repair_submit)); assertEquals(msg, toast()) }
        submit("请选择您的位置～")
        // Setting the text directly fills the location without going through the address picker.
        repair.findViewById<android.widget.TextView>(R.id.repair_locate).text = "北京市朝阳区建国路88号"; submit("请选择故障现象～")
        click(repair.findViewById(R.id.repair_condition)); pick(R.id.text_wheel, 0); submit("请输入故障描述～")
        val feedback = start(FeedbackActivity::class.java).get()
        // Blank text counts as empty feedback.
        type(feedback, R.id.feedback_description, "   ")
        click(feedback.findViewById(R.id.feedback_submit))
        assertEquals("请输入反馈内容", toast())
        waitFor { true }
        assertTrue(server.state.tickets.isEmpty() && server.state.feedbacks.isEmpty())
        assertTrue(!repair.isFinishing && !feedback.isFinishing)
    }
}
