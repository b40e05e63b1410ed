/*
 * Models a named home configuration that holds a list of parameters, each with a name, an ossPath
 * and an untyped value.
 */
package com.elnedex.elnedex.mvp.splash.model

data class HomeConfigBean(
    val jsonArray: ArrayList<CommonParaDTO>? = null,
    val name: String? = null
) {
    data class CommonParaDTO(
        val name: String? = null,
        val ossPath: String? = null,
        val value: Any? = null
    )
}
