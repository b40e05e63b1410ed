/*
 * Shows the user agreement: the title bar gets the agreement title, and the bundled agreement.txt
 * asset is read as UTF-8 text into tvAgreement during initWidget. getString does the line-by-line
 * reading, and the status bar is painted white.
 */
package com.elnedex.elnedex.mvp.login.view.activity

import android.graphics.Color
import android.view.View
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseActivity
import com.elnedex.elnedex.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_agreement.*
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException

/**
 * @des 协议页
 */
class AgreementInfoActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_agreement
    }

    override fun initWidget() {
        super.initWidget()
        mTvTitle.text = resources.getString(R.string.user_agreement)
        mTvTitle.visibility = View.VISIBLE
        try {
            val inputRead = resources.assets.open("agreement.txt")
            // use closes the asset stream once getString returns, even if reading throws.
            val content: String = inputRead.use { getString(it) }
            tvAgreement.text = content;
        } catch (e: IOException) {
            // On an IOException opening the asset, the trace is printed and tvAgreement keeps its
            // layout text.
            e.printStackTrace();
        }
    }

    private fun getString(inputStream: InputStream): String {
        var inputStreamReader: InputStreamReader? = null
        try {
            inputStreamReader = InputStreamReader(inputStream, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        val reader = BufferedReader(inputStreamReader)
        var line: String?
        val result = StringBuffer("")
        try {
            // readLine strips each line terminator, so one newline is added back after every line,
            // the last one included: lines a and b separated by CRLF come back as a, newline, b,
            // newline.
            while (reader.readLine().also { line = it } != null) {
                result.append(line)
                result.append("\n")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return result.toString()
    }

    override fun initStatusBar() {
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }
}
