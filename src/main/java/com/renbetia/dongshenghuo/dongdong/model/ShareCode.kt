/*
 * Pairs nullable code and img strings, both defaulting to null when omitted.
 */
package com.renbetia.dongshenghuo.dongdong.model

class ShareCode(var code: String? = null, var img: String? = null)
