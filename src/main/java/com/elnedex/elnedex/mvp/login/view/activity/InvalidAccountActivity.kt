/*
 * Shows a web page from the url intent extra, with a loading indicator until the page finishes,
 * and turns links in the app's own URL scheme into native actions. The host of such a link picks
 * the action from the three EVENT constants: close the screen, open the dialer, or mark the user
 * as logged in and go to HomeActivity. Any other link is reloaded in the same WebView.
 */
package com.elnedex.elnedex.mvp.login.view.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseActivity
import com.elnedex.elnedex.mvp.home.view.activity.HomeActivity
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_invalid_account.*

class InvalidAccountActivity : BaseActivity() {

    // These are the host names matched against custom-scheme links in shouldOverrideUrlLoading,
    // and a host matching none of them does nothing.
    val EVENT_BACK = "back"
    val EVENT_DIAL = "dial"
    val EVENT_STARTTRIAL = "starttrial"
    override fun getLayoutId(): Int {
        return R.layout.activity_invalid_account
    }

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }


    override fun initWidget() {
        super.initWidget()
        showLoading()
        val url = intent?.getStringExtra("url") ?: ""
        mWbView.apply {
            with(settings) {
                setLoadWithOverviewMode(true);
                setDomStorageEnabled(true);
                javaScriptEnabled = true
            }
        }
        mWbView.clearCache(true);
        mWbView.loadUrl(url)
        mWbView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val url = request?.url.toString()
                val uri = Uri.parse(url);
                val scheme = uri.scheme;
                val query = uri.query;
                val host = uri.host;
                if (scheme == "zhichaoapp") {
                    when (host) {
                        EVENT_BACK -> {
                            finish()
                        }
                        EVENT_DIAL -> {
                            // Takes the first query parameter containing phone= and the text after
                            // its first equals sign, so phone=123&x=1 gives 123.
                            val key = query.split("&").firstOrNull { it.contains("phone=") }
                            val phone = key?.split("=")?.getOrNull(1)
                            //启动本机的拨打电话的界面
                            val intent = Intent(Intent.ACTION_DIAL)
                            val data = Uri.parse("tel:$phone")
                            intent.data = data
                            startActivity(intent)
                        }
                        EVENT_STARTTRIAL -> {
                            // Assigns true through the SpUserInfoUtils delegate under the key
                            // isLogin before opening HomeActivity.
                            var isLogin by SpUserInfoUtils("isLogin", false)
                            isLogin = true
                            val intent = Intent(this@InvalidAccountActivity, HomeActivity::class.java)
                            startActivity(intent)
                            finish()
                        }
                    }
                } else {
                    view?.loadUrl(url)
                }
                // This is always true, so the WebView never follows a link on its own and every
                // navigation goes through the branches above.
                return true;
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Ends the loading shown at the start of initWidget.
                hideLoading()
            }
        }
    }
}
