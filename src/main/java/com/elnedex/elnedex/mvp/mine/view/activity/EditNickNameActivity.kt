/*
 * Edits the nickname stored under "name" and saves it through the presenter, which calls onFinish
 * to close the page.
 */
package com.elnedex.elnedex.mvp.mine.view.activity

import android.graphics.Color
import androidx.core.widget.doAfterTextChanged
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.mine.impl.EditNickNameContract
import com.elnedex.elnedex.mvp.mine.presenter.EditNickNamePresenter
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_edit_nick_name.*

/**
 * 修改昵称：保存成功后关闭，编辑资料页在 onRestart 时重新读取昵称
 */
class EditNickNameActivity : BaseInjectActivity<EditNickNamePresenter>(), EditNickNameContract.View {

    override fun getLayoutId() = R.layout.activity_edit_nick_name

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initStatusBar() {
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }

    override fun initWidget() {
        super.initWidget()
        // 昵称为空时不能保存
        mEtName.doAfterTextChanged { mTvSave.isEnabled = !it.isNullOrBlank() }
        bindView()
        mTvSave.setOnClickListener {
            // The trimmed text is sent, so "  abc " becomes "abc". Whitespace-only input never
            // gets here, because the save button is then disabled.
            mPresenter.updateUserInfo(mEtName.text.toString().trim())
        }
    }

    override fun bindView() {
        val name by SpUserInfoUtils("name", "")
        mEtName.setText(name)
        // Puts the cursor after the loaded name. The text watcher is attached before bindView, so
        // setText also updates the save button.
        mEtName.setSelection(mEtName.text.length)
        mTvSave.isEnabled = name.isNotBlank()
    }

    override fun onFinish() {
        finish()
    }
}
