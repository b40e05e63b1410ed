/*
 * Holds eight nullable string fields describing the device, so even numeric values such as dpi are
 * strings.
 */
package com.elnedex.elnedex.mvp.login.model

data class DeviceInfoBean(
    val android_id: String?,
    val device_brand: String?,
    val device_platform: String?,
    val device_type: String?,
    val dpi: String?,
    val os_api: String?,
    val os_version: String?,
    val resolution: String?
)
