/*
 * Holds a mutable, nullable city name with its root city.
 */
package com.elnedex.elnedex.mvp.picture.model

data class FilterCityBean(
    var city: String? = null,
    var rootCity: String? = null
)
