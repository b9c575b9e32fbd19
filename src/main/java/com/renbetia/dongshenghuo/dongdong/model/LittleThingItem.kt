/*
 * One entry of LittleThingList; a plain class without @Keep or generated equality.
 */
package com.renbetia.dongshenghuo.dongdong.model

class LittleThingItem(
        var id: Long,
        var title: String,
        var lit_pic: String,
        var pubdate: String,
        var source: String

)
