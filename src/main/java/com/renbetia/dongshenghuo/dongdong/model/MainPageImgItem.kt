/*
 * One image entry whose id, title, image and url may each be null.
 */
package com.renbetia.dongshenghuo.dongdong.model

class MainPageImgItem (
        var id:String?,
        var title:String?,
        var image: String?,
        var url:String?
)
