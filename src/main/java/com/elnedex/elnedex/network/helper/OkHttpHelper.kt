/*
 * Builds one shared OkHttpClient when the object is first used: 60-second connect, read and write
 * timeouts, retry on connection failure, and two application interceptors. The header interceptor
 * runs first and attaches the token and client headers. The parameter interceptor runs second and
 * injects HomePresenter.mGender into GET queries, form bodies and JSON bodies. Both interceptors
 * read HttpUrl, mToken and the gender on each request, so environment, login or gender changes
 * apply without rebuilding the client.
 */
package com.elnedex.elnedex.network.helper

import com.elnedex.elnedex.mvp.home.presenter.HomePresenter
import com.elnedex.elnedex.network.api.HttpUrl
import com.elnedex.elnedex.utils.KhLog
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.SpUserInfoUtils

import java.net.URL
import java.util.concurrent.TimeUnit

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

import okio.Buffer

import org.json.JSONObject

/**
 *功能描述: 网络请求
 */

object OkHttpHelper {
    /**
     * Token read from user-info preferences, empty until one is stored. The empty value is still
     * sent as the header value.
     */
    private var mToken: String by SpUserInfoUtils("token", "")

    /**
     * 超时时间
     */
    private const val DEFAULT_CONNECT_TIMEOUT_MILLIS: Int = 1000 * 60

    /**
     * 读取数据超时时间
     */
    private const val DEFAULT_READ_TIMEOUOT_MILLS: Int = 1000 * 60

    /**
     * 写入数据超时时间
     */
    private const val DEFAULT_WIRTE_TIMEOUT_MILLS: Int = 1000 * 60

    @Volatile
    private var mOkHttpClient: OkHttpClient

    val okHttpClient: OkHttpClient
        get() = mOkHttpClient

    /**
     * OkHttp runs application interceptors in the order they are added, so headers are set before
     * the gender parameter is injected.
     */
    init {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        val builder = OkHttpClient.Builder()
                .connectTimeout(DEFAULT_CONNECT_TIMEOUT_MILLIS.toLong(), TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_WIRTE_TIMEOUT_MILLS.toLong(), TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_READ_TIMEOUOT_MILLS.toLong(), TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
        builder.addInterceptor(addHeaderInterceptor()) // token过滤
        builder.addInterceptor(addRequestParamsInterceptor()) // GET 参数处理
        mOkHttpClient = builder.build()
    }

    /**
     * 全局性别添加至网络请求中
     *
     *
     * 过滤掉 /category/get-category-list 与 /trend/show-img-list
     *
     */
    private fun addRequestParamsInterceptor(): Interceptor {
        // Paths accepted by filterByUrl pass through unchanged. GET and POST get "gender" added,
        // and every other method is forwarded as is.
        return Interceptor { chain ->
            val original = chain.request()

            val request = original.newBuilder()
            val method = original.method()
            val originUrl = original.url().url()
            if (filterByUrl(originUrl))
                return@Interceptor chain.proceed(original)
            when (method) {
                "GET" -> {
                    // GET 请求
                    val url = original.url()
                            .newBuilder()
                            .addEncodedQueryParameter("gender", HomePresenter.mGender)
                            .build()
                    // The value is added as already encoded and appended even if the query already
                    // has a gender parameter.
                    chain.proceed(
                            request
                                    .method(original.method(), original.body())
                                    .url(url)
                                    .build()
                    )
                }
                "POST" -> {
                    // 判断 post 方式的参数是否为 form 还是 json
                    // 文件上传放过
                    val body = original.body()
                    // Multipart uploads are forwarded untouched.
                    if (body is MultipartBody) return@Interceptor chain.proceed(original)

                    if (body is FormBody) {
                        // A FormBody cannot be edited, so its pairs are copied into a new one:
                        // "a=1" becomes "a=1&gender=<mGender>".
                        val formBuilder = FormBody.Builder()
                        for (i in 0 until body.size()) {
                            formBuilder.add(body.name(i), body.value(i))
                        }
                        formBuilder.add("gender", HomePresenter.mGender)
                        val newFormBody = formBuilder.build()
                        return@Interceptor chain.proceed(original.newBuilder()
                                .post(newFormBody)
                                .build())

                    } else {
                        // 处理 JSON 请求
                        val buffer = Buffer()
                        // A null body leaves the buffer empty, and the resulting "" makes
                        // JSONObject throw, so the request falls to the catch below.
                        body?.writeTo(buffer)
                        val orgRequestStr = buffer.readUtf8()
                        try {
                            val jsonObj = JSONObject(orgRequestStr)
                            // put replaces any gender key the caller already set.
                            jsonObj.put("gender", HomePresenter.mGender)
                            val newJsonStr = jsonObj.toString()
                            // The rebuilt JSON string becomes the new POST body through
                            // NetworkUtils.
                            val newContentType = NetworkUtils.buildJsonMediaType(newJsonStr)
                            return@Interceptor chain.proceed(original.newBuilder()
                                    .post(newContentType)
                                    .build())
                        } catch (e: Exception) {
                            // Non-JSON text bodies, such as plain strings, also end up here and
                            // are sent unchanged.
                            return@Interceptor chain.proceed(original)
                        }
                    }
                }
                else -> chain.proceed(original)
            }


        }
    }

    /**
     * Exact match on the URL path only, so a query string is ignored but a trailing slash breaks
     * the match. Under PROD, "/fashion-hot-api/trend/show-img-list" matches.
     */
    internal fun filterByUrl(url: URL): Boolean {
        val path = url.path
        return path == "/" + HttpUrl.rootPath + "/category/get-category-list"
                || path == "/" + HttpUrl.rootPath + "/trend/show-img-list"
    }

    /**
     * 添加验证请求
     *
     * @return
     */
    private fun addHeaderInterceptor(): Interceptor {
        // Runs once while the client is built, not per request, and logs only whether a token
        // exists.
        KhLog.e("TOKEN====" + if (mToken.isEmpty()) "" else "***")
        return Interceptor { chain ->
            val original = chain.request()
            // header() replaces any existing header with the same name, so a caller cannot
            // override these values.
            val requestBuilder = original.newBuilder()
                    .header(HttpUrl.tokenKey, mToken)
                    .header("client", "android")
                    .header("project", "knownFashion")
                    .method(original.method(), original.body())
            // Runs after the base headers so the extra token header sits alongside them.
            addPageHeader(requestBuilder, original)
            val request = requestBuilder.build()
            chain.proceed(request)
        }
    }

    /**
     * Adds a second copy of the token, under aiTokenKey, to three SSO paths only, for example
     * "/sso-api/android/user/edit-profile" under TEST or PROD.
     */
    internal fun addPageHeader(requestBuilder: Request.Builder, originalRequest: Request) {
        val url = originalRequest.url().url()
        val path = url.path
        if (path == "/" + HttpUrl.sSORootPath + "/android/platform/get-oss-upload-token"
                || path == "/" + HttpUrl.sSORootPath + "/android/userCenter/uploadAvatar"
                || path == "/" + HttpUrl.sSORootPath + "/android/user/edit-profile")
            // addHeader appends rather than replaces, so a header of that name already on the
            // request is kept too.
            requestBuilder.addHeader(HttpUrl.aiTokenKey, mToken)
    }

}
