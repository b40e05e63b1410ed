/*
 * Wraps one shared Gson instance so that exceptions are caught. When parsing, blank or null input
 * and failures give null; when serialising, null input and failures give an empty string.
 */
package com.elnedex.elnedex.utils

import com.google.gson.Gson

import java.lang.reflect.Type

object GsonUtil {
  /**
   * This is a public var, so replacing it changes the Gson used by every method here.
   */
  var mGson = Gson()

  /**
   * This overload takes a reflective Type for generic targets such as lists, which a Class cannot
   * express.
   */
  fun <T> fromJson(json: String?, typeOfT: Type): T? {
    if (json.isNullOrBlank()) return null
    try {
      return mGson.fromJson(json, typeOfT)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return null
  }

  fun <T> fromJson(json: String?, classOfT: Class<T>): T? {
    if (json.isNullOrBlank()) return null
    try {
      return mGson.fromJson(json, classOfT)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return null
  }

  fun toJson(toJson: Any?): String {
    if (toJson == null) return ""
    return try {
      mGson.toJson(toJson)
    } catch (e: Exception) {
      e.printStackTrace()
      ""
    }
  }

}
