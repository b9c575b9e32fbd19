/*
 * Holds a user account record and its nested personal profile as mutable, mostly nullable fields
 * that can pass through Java serialization. Account owns the contact, balance, token and
 * agent-binding fields, a list of bank items and one Info. Info is an inner class, so each Info is
 * created through an existing Account and keeps a reference to it. Both classes override toString
 * to print every field.
 */
package com.renbetia.dongshenghuo.dongdong.model

import java.io.Serializable

/**
 * Not a data class, so equals and hashCode compare identity. For Java serialization to succeed, a
 * non-null card list and its elements must also be serializable. info is the only non-nullable
 * constructor property.
 */
class Account(
        var id: Int?,
        var user: String?,
        var nickname: String?,
        var password: String?,
        var code: String?,
        var user_type: Int?,
        var mail: String?,
        var bind_weixin: String?,
        var phone: String?,
        var create_time: String?,
        var level: String?,
        var remarks: String?,
        var user_status: String?,
        var error_date: String?,
        var error_no: String?,
        var ip: String?,
        var last_date: String?,
        var invites: String?,
        var money: String?,
        var money_out: String?,
        var point: String?,
        var acces_token: String?,
        var skip_bind: String?,
        var head_img: String?,
        var device_code: String?,
        var agent_code: String?,
        var sale_code: String?,
        var bind_agent_code: String?,
        var bind_agent_name: String?,
        var bind_agent_time: String?,
        var card: List<BankItem>?,
        var info: Info
) : Serializable {

    /**
     * Because it is inner, it is built as account.Info(...) and serializing an Info also
     * serializes its enclosing Account. Its id is a non-null Long, unlike the nullable string
     * fields.
     */
    inner class Info(
            var id: Long,
            var user_code: String?,
            var name: String?,
            var sex: String?,
            var id_type: String?,
            var id_no: String?,
            var address: String?,
            var post_code: String?,
            var province_id: String?,
            var country_id: String?,
            var city_id: String?,
            var area_id: String?,
            var create_time: String?,
            var update_time: String?,
            var id_img: String?,
            var province_name: String?,
            var city_name: String?,
            var area_name: String?
    ) : Serializable {
        /**
         * Null fields print as "null" through string templates.
         */
        override fun toString(): String {
            return "Info(id=$id, user_code=$user_code, name=$name, sex=$sex, id_type=$id_type, id_no=$id_no, address=$address, post_code=$post_code, province_id=$province_id, country_id=$country_id, city_id=$city_id, area_id=$area_id, create_time=$create_time, update_time=$update_time, id_img=$id_img, province_name=$province_name, city_name=$city_name, area_name=$area_name)"
        }
    }

    /**
     * The card list prints through the list's own toString, and info prints through Info.toString.
     */
    override fun toString(): String {
        return "Account(id=$id, user=$user, nickname=$nickname, password=$password, code=$code, user_type=$user_type, mail=$mail, bind_weixin=$bind_weixin, phone=$phone, create_time=$create_time, level=$level, remarks=$remarks, user_status=$user_status, error_date=$error_date, error_no=$error_no, ip=$ip, last_date=$last_date, invites=$invites, money=$money, money_out=$money_out, point=$point, acces_token=$acces_token, skip_bind=$skip_bind, head_img=$head_img, device_code=$device_code, agent_code=$agent_code, sale_code=$sale_code, bind_agent_code=$bind_agent_code, bind_agent_name=$bind_agent_name, bind_agent_time=$bind_agent_time, card=$card, info=$info)"
    }

}
