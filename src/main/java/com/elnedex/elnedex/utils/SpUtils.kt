package com.elnedex.elnedex.utils

import android.content.Context
import android.content.SharedPreferences
import com.elnedex.elnedex.App
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the app's preferences (settings that outlive a login, such as
 * "is_first_install"): `var x by SpUtils("key", default)`. Reading gives the stored value, or
 * [default] while none is stored; assigning stores it.
 */
class SpUtils<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = preferences(FILE_NAME).read(key, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = preferences(FILE_NAME).write(key, value)

    companion object {
        private const val FILE_NAME = "app_config"
    }
}

internal fun preferences(name: String): SharedPreferences =
    App.instance.getSharedPreferences(name, Context.MODE_PRIVATE)

/** The value under [key], of the type of [default] (String, Int, Long, Boolean or Float). */
@Suppress("UNCHECKED_CAST")
internal fun <T> SharedPreferences.read(key: String, default: T): T = when (default) {
    is String -> getString(key, default)
    is Int -> getInt(key, default)
    is Long -> getLong(key, default)
    is Boolean -> getBoolean(key, default)
    is Float -> getFloat(key, default)
    else -> throw IllegalArgumentException("unsupported preference type: $key")
} as T

internal fun <T> SharedPreferences.write(key: String, value: T) {
    val editor = edit()
    when (value) {
        is String -> editor.putString(key, value)
        is Int -> editor.putInt(key, value)
        is Long -> editor.putLong(key, value)
        is Boolean -> editor.putBoolean(key, value)
        is Float -> editor.putFloat(key, value)
        else -> throw IllegalArgumentException("unsupported preference type: $key")
    }
    editor.apply()
}
