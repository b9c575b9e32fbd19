/*
 * Property delegate that stores one non-null value: reading before the first assignment throws
 * IllegalStateException, and so does any assignment after a non-null value is stored.
 */
package com.renbetia.dongshenghuo.dongdong.tools.delegates

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// 只能赋值一次且读取前必须已赋值的属性委托
class NotNullSingleValueVar<T> : ReadWriteProperty<Any?,T>{
    private var value : T? = null
    override fun getValue(thisRef : Any?,property : KProperty<*>) : T{
        return value?:throw IllegalStateException("this object not initialized")
    }

    override fun setValue(thisRef : Any? ,property: KProperty<*>, value: T){
        this.value = if(this.value == null )value else throw IllegalStateException("object already initialized")
    }

    object DelegatesExt{
        /**
         * Each call returns a new delegate, so each property keeps its own value.
         */
        fun <T> notNullSingleValue(): ReadWriteProperty<Any?, T> = NotNullSingleValueVar()
    }
}
