package com.renbetia.dongshenghuo.dongdong.tools

import java.nio.charset.Charset

object PinyinUtils {

    /**
     * Start of each initial's block in GB2312 level 1 (zone * 100 + position), which is ordered by
     * pinyin; no syllable starts with I, U or V.
     */
    private val GB_BOUNDS = intArrayOf(1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590)
    private const val GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ"

    /**
     * City-name characters the table gets wrong: readings that differ from their GB2312 slot, and
     * level-2 characters (ordered by radical, not pinyin).
     */
    private val EXCEPTIONS = mapOf('重' to "C", '厦' to "X", '长' to "C", '六' to "L", '蚌' to "B", '乐' to "L",
            '亳' to "B", '儋' to "D", '漯' to "L", '濮' to "P", '泸' to "L", '衢' to "Q")

    /**
     * The index letter of a city: the upper-case first letter of its pinyin ("beijing" → "B"), or of
     * its Chinese name ("北京" → "B"). "0" is the location row ("定位"), "1" the hot-city row
     * ("热门"); anything else gives "#".
     */
    @JvmStatic
    fun getFirstLetter(pinyin: String?): String {
        if (pinyin == null || pinyin.isEmpty()) return "#"
        val c = pinyin[0]
        return when {
            c in 'a'..'z' || c in 'A'..'Z' -> c.toUpperCase().toString()
            c == '0' -> "定位"
            c == '1' -> "热门"
            else -> chineseInitial(c)
        }
    }

    private fun chineseInitial(c: Char): String {
        EXCEPTIONS[c]?.let { return it }
        val bytes = try {
            c.toString().toByteArray(Charset.forName("GB2312"))
        } catch (e: Exception) {
            return "#"
        }
        if (bytes.size < 2) return "#"
        val code = ((bytes[0].toInt() and 0xff) - 160) * 100 + ((bytes[1].toInt() and 0xff) - 160)
        for (i in 0 until GB_LETTERS.length) {
            if (code >= GB_BOUNDS[i] && code < GB_BOUNDS[i + 1]) return GB_LETTERS[i].toString()
        }
        return "#"
    }
}
