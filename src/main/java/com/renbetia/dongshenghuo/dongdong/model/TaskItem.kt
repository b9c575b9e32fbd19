/*
 * Plain mutable holder of a title string and an image string; not a data class, so it has no
 * value-based equality.
 */
package com.renbetia.dongshenghuo.dongdong.model

class TaskItem(
    var title: String,
    var image: String
)
