/*
 * Groups task items into two mutable lists, okData and noData, both non-null.
 */
package com.renbetia.dongshenghuo.dongdong.model

import android.support.annotation.Keep

@Keep
data class TaskList(
    var okData: List<TaskItem>,
    var noData: List<TaskItem>
)
