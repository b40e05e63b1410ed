package com.elnedex.elnedex.utils

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the signed-in user's preferences (token, profile, team, seen guides):
 * `var x by SpUserInfoUtils("key", default)`. Reading gives the stored value, or [default] while
 * none is stored; assigning stores it. [clearPreference] forgets them all at logout.
 */
class SpUserInfoUtils<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = preferences(FILE_NAME).read(key, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = preferences(FILE_NAME).write(key, value)

    companion object {
        private const val FILE_NAME = "user_info"

        /** Removes every value of the user's preferences. */
        fun clearPreference() {
            preferences(FILE_NAME).edit().clear().apply()
        }
    }
}
