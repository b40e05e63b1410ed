/*
 * Generic list reply whose fields are all nullable. Only errorDesc can be reassigned after
 * construction.
 */
package com.elnedex.elnedex.base

data class BaseListResponse<T>(val errorCode: String?,
                               var errorDesc: String?,
                               val list: ArrayList<T>?,
                               val success: Boolean?,
                               val total: Int?) {


}
