/*
 * One line of an order: title, image, quantity, unit price and total price, all Strings.
 */
package com.renbetia.dongshenghuo.dongdong.model

class OrderItem( var title:String,
                 var image:String,
                 var quantity:String,
                 var unit_price:String,
                 var total_price:String,
                 var item_id:String)
