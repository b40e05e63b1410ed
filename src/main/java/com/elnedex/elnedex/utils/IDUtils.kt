/*
 * Builds string IDs from the current epoch milliseconds followed by eight random digits.
 */
package com.elnedex.elnedex.utils

object IDUtils {
    private val lock = ByteArray(0)
    private var range = 100000000L

    fun createID(): String {
        val randomId = synchronized(lock) {
            // Adding 1 keeps the value in [100000000, 200000000), always nine digits, so dropping
            // the leading 1 below leaves exactly eight digits, leading zeros included.
            val result = ((Math.random() + 1) * range).toLong()
            return@synchronized result
        }
        return System.currentTimeMillis().toString() + randomId.toString().substring(1)
    }
}
