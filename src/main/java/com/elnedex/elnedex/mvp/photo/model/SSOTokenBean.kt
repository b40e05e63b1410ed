/*
 * Holds an upload credential response. The nested sign carries the temporary key fields and their
 * expiry, and every field is mutable and nullable. The remaining upload count defaults to 0 rather
 * than null.
 */
package com.elnedex.elnedex.mvp.photo.model

data class SSOTokenBean(

    var sign: SignBean? = null,
    var leftUploadCount: Int? = 0
) {

    data class SignBean(

        /**
         * 请求状态码
         */
        var StatusCode: String? = null,

        /**
         * 临时密钥的 AccessKeyId
         */
        var AccessKeyId: String? = null,

        /**
         * 临时密钥的 AccessKeySecret
         */
        var AccessKeySecret: String? = null,

        /**
         * 临时密钥的 SecurityToken
         */
        var SecurityToken: String? = null,

        /**
         * 临时密钥的过期时间。
         */
        var Expiration: String? = null
    )
}
