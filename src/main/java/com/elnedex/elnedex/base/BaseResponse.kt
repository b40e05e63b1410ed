/*
 * Generic response envelope; every field, payloads included, is nullable.
 */
package com.elnedex.elnedex.base

data class BaseResponse<T>(val errorCode: String?, var errorDesc: String?, val value: T?,
                           val success: Boolean?, val result: T?, val code: Int?)
