/*
 * Maps the stored environment choice (TEST, GRAY or PROD) to that environment's base URL, API root
 * paths, token header names and invite link. Every public getter switches on httpType at the
 * moment it is read, so nothing here is cached and a changed choice shows up on the next call.
 * Values other than the three constants fall back to the TEST entries. The system property
 * replaces only the base URL and OSS endpoint, while the paths and header names still follow the
 * environment.
 */
package com.elnedex.elnedex.network.api

import com.elnedex.elnedex.utils.SpUtils

object HttpUrl {

    /**
     * Goes through the delegated HTTP_TYPE on each read, so every getter below sees the current
     * stored choice.
     */
    private val httpType: Int
        get() = HttpUrl.HTTP_TYPE

    private const val TOKEN_PARAM = "prod_ANDROID_TOKEN"

    private const val TOKEN_DEV_PARAM = "DEV_DF_TOKEN"

    private const val GRAY_DF_TOKEN = "GRAY_DF_TOKEN"

    private const val PROD_DF_TOKEN = "prod_df_token"

    private const val AI_TOKEN_TEST = "dev_ANDROID_TOKEN"

    private const val AI_TOKEN_GRAY = "gray_ANDROID_TOKEN"

    private const val APP_BASE_TEST_URL = "http://dev.trendapp.example/"

    private const val APP_BASE_GRAY_URL = "http://gray.trendapp.example/"

    private const val APP_BASE_RELEASE_URL = "https://app.trendapp.example/"

    private const val TEST_INVITE = "http://dev.trendapp.example/invite"

    private const val GARY_INVITE = "http://gray.trendapp.example/invite"

    private const val PROD_INVITE = "https://app.trendapp.example/invite"

    private const val OSS_ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com"

    /**
     * A system property holding another base URL (e.g. "http://127.0.0.1:PORT/", the stand-in
     * server of stubs/server) for baseUrl and the OSS endpoint; unset, the environment's are used.
     */
    const val BASE_URL_PROPERTY = "elnedex.baseUrl"

    private const val ROOT_TEST_PATH = "fashion-hot-api"

    private const val ROOT_GRAY_PATH = "fashion-hot-gray-api"

    private const val ROOT_RELEASE_PATH = "fashion-hot-api"

    private const val ROOT_TEST_SSO_PATH = "sso-api"

    private const val ROOT_GRAY_SSO_PATH = "sso-gray-api"

    private const val ROOT_RELEASE_SSO_PATH = "sso-api"


    /**
     * These are the stored values that HTTP_TYPE holds and that every when below matches on.
     */
    const val TEST = 1

    const val GRAY = 2

    const val PROD = 3

    /**
     * The environment chosen in LoginEnterActivity's server dialog ("http_type"); PROD until one is
     * chosen.
     */
    private var HTTP_TYPE by SpUtils("http_type", PROD)


    val baseUrl: String
        get() = System.getProperty(BASE_URL_PROPERTY) ?:
            when (httpType) {
                TEST -> APP_BASE_TEST_URL
                GRAY -> APP_BASE_GRAY_URL
                PROD -> APP_BASE_RELEASE_URL
                else -> APP_BASE_TEST_URL
            }

    /** The OSS endpoint; with the property set, its scheme, host and port (an IP: no DNS name needed). */
    val ossEndpoint: String
        get() = System.getProperty(BASE_URL_PROPERTY)?.let { java.net.URI(it).run { "$scheme://$authority" } }
            ?: OSS_ENDPOINT

    /**
     * Name of the header that OkHttpHelper's header interceptor fills with the stored token on
     * every request.
     */
    val tokenKey: String
        get() =
            when (httpType) {
                TEST -> TOKEN_DEV_PARAM
                GRAY -> GRAY_DF_TOKEN
                PROD -> PROD_DF_TOKEN
                else -> TOKEN_DEV_PARAM
            }

    /**
     * First path segment of the main API. OkHttpHelper.filterByUrl builds its exact-match paths
     * from it, so changing it changes which requests skip the gender parameter.
     */
    val rootPath: String
        get() =
            when (httpType) {
                TEST -> ROOT_TEST_PATH
                GRAY -> ROOT_GRAY_PATH
                PROD -> ROOT_RELEASE_PATH
                else -> ROOT_TEST_PATH
            }

    /**
     * First path segment of the SSO API. OkHttpHelper.addPageHeader builds its three matched paths
     * from it.
     */
    val sSORootPath: String
        @JvmName("getSSORootPath")
        get() =
            when (httpType) {
                TEST -> ROOT_TEST_SSO_PATH
                GRAY -> ROOT_GRAY_SSO_PATH
                PROD -> ROOT_RELEASE_SSO_PATH
                else -> ROOT_TEST_SSO_PATH
            }

    /**
     * Name of the second token header that addPageHeader adds. Under PROD it resolves to
     * TOKEN_PARAM rather than a gray- or dev-style key.
     */
    val aiTokenKey: String
        @JvmName("getAITokenKey")
        get() =
            when (httpType) {
                TEST -> AI_TOKEN_TEST
                GRAY -> AI_TOKEN_GRAY
                PROD -> TOKEN_PARAM
                else -> AI_TOKEN_TEST
            }

    /**
     * Invite link for the current environment, picked the same way as baseUrl but with no property
     * override.
     */
    val inviteUrl: String
        get() =
            when (httpType) {
                TEST -> TEST_INVITE
                GRAY -> GARY_INVITE
                PROD -> PROD_INVITE
                else -> TEST_INVITE
            }
}
