/*
 * Describes one order: its id, code, money, quantity and create time, its status and pay type,
 * each also as text, plus its items and address.
 */
package com.renbetia.dongshenghuo.dongdong.model

import java.util.ArrayList

/**
 * Money and quantity are Strings, so any arithmetic on them needs parsing first.
 */
class OrderDetail(var id: String,
                  var code: String,
                  var money: String,
                  var order_status: String,
                  var order_status_text: String,
                  var quantity: String,
                  var pay_type: String,
                  var pay_type_text: String,
                  var create_time: String,
                  var orderItem: ArrayList<OrderItem>,
                  var address: Address)
