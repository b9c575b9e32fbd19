/*
 * Hashes text to an MD5 hex string through one shared instance, which use() returns.
 */
package com.renbetia.dongshenghuo.dongdong.tools

import java.security.MessageDigest

class EncryptTricks private constructor() {

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits.
     */
    fun getMD5(content: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(content.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) {
            // Masking stops sign extension, so byte -1 becomes 255 and prints "ff", not
            // "ffffffff".
            sb.append(String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }

    companion object {
        private val tricks = EncryptTricks()

        @JvmStatic
        fun use(): EncryptTricks = tricks
    }
}
