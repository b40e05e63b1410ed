/*
 * Opens a generic web page whose address and title come from the url and title intent extras.
 * initWidget enables JavaScript, DOM storage and overview mode, loads the page, then clears the
 * cache and installs the clients, so links keep loading inside this same view.
 */
package com.elnedex.elnedex.mvp.login.view.activity

import android.graphics.Color
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseActivity
import com.elnedex.elnedex.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_web.*

/**
 * @des 基础WebView
 */
class BaseWebViewActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }

    override fun initWidget() {
        super.initWidget()
        val url = intent?.getStringExtra("url")
        mTvTitle.text = intent?.getStringExtra("title")
        mTvTitle.visibility = View.VISIBLE

        mWbView.apply {
            with(settings) {
                setLoadWithOverviewMode(true);
                setDomStorageEnabled(true);
                javaScriptEnabled = true
            }
            loadUrl(url)
        }
        mWbView.clearCache(true)
        mWbView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Returning false lets the WebView load every clicked link itself instead of
                // handing it to another app.
                return false
            }
        }
        mWbView.webChromeClient = object : WebChromeClient() {
            // This only delegates to super, so the page title never replaces the one taken from
            // the intent.
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
            }
        }
    }
}
