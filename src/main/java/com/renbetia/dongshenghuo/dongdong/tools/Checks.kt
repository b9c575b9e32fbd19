package com.renbetia.dongshenghuo.dongdong.tools

/**
 * Form checks, callable both as isMobile(text) and text.isMobile().
 */

private val MOBILE = Regex("^1[3-9]\\d{9}$")
private val PWD = Regex("^[\\x21-\\x7E]{6,16}$")
private val ID_NO = Regex("^\\d{17}[\\dXx]$")
private val ID_WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
private const val ID_CHECK = "10X98765432"

/** A mainland mobile number: 11 digits starting with 13 to 19. */
fun isMobile(s: CharSequence?): Boolean = s != null && MOBILE.matches(s.toString().trim())

@JvmName("isMobileExt")
fun CharSequence?.isMobile(): Boolean = isMobile(this)

/** 6 to 16 visible ASCII characters, no spaces. */
fun isPwd(s: CharSequence?): Boolean = s != null && PWD.matches(s)

@JvmName("isPwdExt")
fun CharSequence?.isPwd(): Boolean = isPwd(this)

/** An 18-digit resident ID number with a valid check character. */
fun isNo(s: CharSequence?): Boolean {
    val no = s?.toString()?.trim() ?: return false
    if (!ID_NO.matches(no)) return false
    var sum = 0
    for (i in 0 until 17) sum += (no[i] - '0') * ID_WEIGHTS[i]
    return ID_CHECK[sum % 11] == no[17].toUpperCase()
}

@JvmName("isNoExt")
fun CharSequence?.isNo(): Boolean = isNo(this)
