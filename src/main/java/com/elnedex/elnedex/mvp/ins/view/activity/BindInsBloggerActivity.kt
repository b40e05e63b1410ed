/*
 * Lets the user type an account name and asks the injected presenter to bind it, or to rebind it
 * when the "fromType" extra is 2. initInject fills mPresenter and initPresenter attaches this view
 * to it; the click handlers set up in initWidget rely on both. The presenter answers through one
 * of two callbacks. onBindBloggerSuccess opens MyInsActivity and closes this screen.
 * onNotFondBlogger shows a dialog, which is kept in a field so onDestroy can dismiss it.
 */
package com.elnedex.elnedex.mvp.ins.view.activity

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.ins.impl.BindInsBloggerContact
import com.elnedex.elnedex.mvp.ins.presenter.BindInsBloggerPresenter
import com.elnedex.elnedex.mvp.ins.view.dialog.NotFoundBloggerDialog
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.TrackLogManager
import kotlinx.android.synthetic.main.activity_bind_ins.*

class BindInsBloggerActivity : BaseInjectActivity<BindInsBloggerPresenter>(),
    BindInsBloggerContact.View {

    // Holds the not-found dialog so onDestroy can dismiss it if it is still showing.
    private var mBloggerDialog: NotFoundBloggerDialog? = null

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_ins
    }

    override fun initWidget() {
        super.initWidget()

        // A null intent or a missing extra gives 0. Only 1 shows the skip link instead of back.
        // Only 2 switches the bind button to rebinding.
        val fromType = intent?.getIntExtra("fromType",0) ?: 0

        if (fromType == 1) {
            mTvBack.visibility = View.GONE
            mTvJump.visibility = View.VISIBLE
        } else {
            mTvBack.visibility = View.VISIBLE
            mTvJump.visibility = View.GONE
        }

        // Sets the starting state before the watcher is attached, because the watcher only reacts
        // to later edits. Blank or whitespace-only text keeps the button disabled.
        mTvBind.isEnabled = !mEtInsName.text.isNullOrBlank()

        mEtInsName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mTvBind.isEnabled = !s.isNullOrBlank()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        mTvJump.setOnClickListener {
            finish()
        }

        // The name is sent exactly as typed, with no trimming, because the enabled check only
        // rejects blank text.
        mTvBind.setOnClickListener {
            if (fromType == 2) {
                mPresenter.rebindInsBlogger(mEtInsName.text.toString())
            } else {
                mPresenter.bindInsBlogger(mEtInsName.text.toString())
            }
        }

        mTvBack.setOnClickListener {
            finish()
        }

        mTvBindHelper.setOnClickListener {
            startActivity(Intent(this, BindBloggerHelperActivity::class.java))
        }
    }

    override fun onBindBloggerSuccess() {
        val intent = Intent(this, MyInsActivity::class.java)
        // Tells the next screen to show its finish option, because this screen closes right after.
        intent.putExtra("isShowFinish", true)
        startActivity(intent)
        finish()
    }

    // Each call builds a new dialog and replaces the stored reference.
    override fun onNotFondBlogger() {
        mBloggerDialog = NotFoundBloggerDialog(this, R.layout.dialog_not_found_blogger, false)
        mBloggerDialog?.show()
    }

    override fun initStatusBar() {
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        mBloggerDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Reports a page change with an empty page name each time the screen comes back to the
        // foreground.
        TrackLogManager.onlyChangePage("")
    }
}
