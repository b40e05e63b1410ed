/*
 * Screen that lets the user submit a blogger name for inclusion, reusing the bind-account layout
 * with its own texts. The activity component injects the presenter, which is then attached to this
 * activity as its view. The Include button is enabled only while the name field holds non-blank
 * text. A click shows a loading toast and passes the typed name to the presenter, whose success,
 * not-found and error callbacks each hide that toast. The success and not-found callbacks then
 * open a dialog, kept in a field so onDestroy can dismiss it.
 */
package com.elnedex.elnedex.mvp.ins.view.activity

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.ins.impl.IncludeInsBloggerContact
import com.elnedex.elnedex.mvp.ins.presenter.IncludeInsBloggerPresenter
import com.elnedex.elnedex.mvp.ins.view.dialog.IncludeSuccessBloggerDialog
import com.elnedex.elnedex.mvp.ins.view.dialog.NotFoundBloggerDialog
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.utils.ToastManager
import com.elnedex.elnedex.widget.TrackLogManager
import kotlinx.android.synthetic.main.activity_base.*
import kotlinx.android.synthetic.main.activity_bind_ins.*

class IncludeInsBloggerActivity: BaseInjectActivity<IncludeInsBloggerPresenter>(),
    IncludeInsBloggerContact.View {
    // Kept so onDestroy can dismiss the dialog if it is still showing when the screen closes.
    private var mIncludeSuccessDialog: IncludeSuccessBloggerDialog? = null
    private var mBloggerDialog: NotFoundBloggerDialog? = null

    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()
        mTvTitle.text = getString(R.string.include_ins_blogger)
        mEtInsName.hint = getString(R.string.type_include_ins_blogger_name)
        mTvAddInsTips.text = getString(R.string.include_blogger_tips)
        mTvBind.text = getString(R.string.include)
        mTvBindHelper.text = getString(R.string.how_include)
        mTvJump.visibility = View.GONE
        // Sets the starting state, because the watcher only reacts to later edits; an empty field
        // leaves the button disabled.
        mTvBind.isEnabled = !mEtInsName.text.isNullOrBlank()
        mEtInsName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A name made only of spaces counts as blank, so the button stays disabled for it.
                mTvBind.isEnabled = !s.isNullOrBlank()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        mTvBind.setOnClickListener {
            // Each presenter outcome below hides this toast through ToastManager.exitAnimator on
            // mLlToast.
            showToast(getString(R.string.blogger_including), true, true)
            // The text is sent untrimmed, so leading or trailing spaces reach the presenter as
            // typed.
            mPresenter.includeInsBlogger(mEtInsName.text.toString())
        }

        mTvBack.setOnClickListener {
            finish()
        }

        mTvBindHelper.setOnClickListener {
            startActivity(Intent(this, BindBloggerHelperActivity::class.java).apply {
                putExtra("isInclude", true)
            })
        }
    }

    override fun onIncludeBloggerSuccess() {
       // Removes the loading toast before the result dialog opens.
       ToastManager.exitAnimator(mLlToast)
        mIncludeSuccessDialog = IncludeSuccessBloggerDialog(this, R.layout.dialog_include_blogger_success)
        mIncludeSuccessDialog?.show()
    }

    override fun onNotFondBlogger() {
        ToastManager.exitAnimator(mLlToast)
        mBloggerDialog = NotFoundBloggerDialog(this, R.layout.dialog_not_found_blogger, true)
        mBloggerDialog?.show()
    }


    override fun initStatusBar() {
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }

    override fun showError(msg: String?) {
        // After the base error handling, the loading toast is hidden here too, so a failed request
        // does not leave it on screen.
        super.showError(msg)
        ToastManager.exitAnimator(mLlToast)
    }

    override fun onDestroy() {
        super.onDestroy()
        mIncludeSuccessDialog?.dismiss()
        mBloggerDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the helper screen logs the event again.
        TrackLogManager.writeTrackLog("blogger_included")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_ins
    }
}
