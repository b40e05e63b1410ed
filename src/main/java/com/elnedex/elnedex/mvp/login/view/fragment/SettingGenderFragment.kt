/*
 * Shows up to three gender choices from the presenter and reports the picked value to
 * UserLikeSettingActivity. loadData asks the presenter, and onGetGenderSuccess fills the fixed
 * slots and wires their clicks. Each click stores the value, copies it into the shared
 * HomePresenter.mGender and highlights the slot. Next stays disabled until a slot is clicked, and
 * onReset clears the highlight and the stored value.
 */
package com.elnedex.elnedex.mvp.login.view.fragment

import android.view.View
import com.bumptech.glide.Glide
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter
import com.elnedex.elnedex.mvp.login.impl.SettingGenderContract
import com.elnedex.elnedex.mvp.login.presenter.SettingGenderPresenter
import com.elnedex.elnedex.mvp.login.view.activity.OnResetClickListener
import com.elnedex.elnedex.mvp.login.view.activity.UserLikeSettingActivity
import com.elnedex.elnedex.mvp.splash.model.HomeConfigBean
import kotlinx.android.synthetic.main.fragment_setting_gender.*

/**
 * Describe:选择性别页面
 */
class SettingGenderFragment : BaseInjectFragment<SettingGenderPresenter>(), SettingGenderContract.View, OnResetClickListener{

    // Value of the clicked choice; null until a click and again after onReset.
    private var mSelectedGenderValue: String? = null

    override fun initInject() {
        super.initInject()
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()
        mTvNext.isEnabled = false
        mTvNext.setOnClickListener {
            saveDataAndEnterNextPage()
        }
    }

    // Sends an empty string if nothing is stored, though Next is only enabled once a slot is
    // clicked.
    private fun saveDataAndEnterNextPage() {
        (mActivity as? UserLikeSettingActivity)?.onGenderSelected(mSelectedGenderValue ?: "")
    }

    override fun loadData() {
        super.loadData()
        mPresenter.getGenderData()
    }

    override fun onGetGenderSuccess(list: ArrayList<HomeConfigBean.CommonParaDTO>) {
        // Entries past the third are never shown; a slot with no matching entry keeps the
        // visibility its layout gives it.
        list?.getOrNull(0)?.run {
            mLlOne.visibility = View.VISIBLE
            mTvGenderOne.text = name
            Glide.with(mIvGenderOne).load(ossPath).into(mIvGenderOne)
            mLlOne.setOnClickListener {
                // The value is cast to String, so a non-string value throws ClassCastException
                // when the slot is clicked.
                mSelectedGenderValue = value as String
                notifyOtherPage()
                selectedItem(0)
            }
        }
        list?.getOrNull(1)?.run {
            mLlTwo.visibility = View.VISIBLE
            mTvGenderTwo.text = name
            Glide.with(mIvGenderOne).load(ossPath).into(mIvGenderTwo)
            mLlTwo.setOnClickListener {
                mSelectedGenderValue = value as String
                notifyOtherPage()
                selectedItem(1)
            }
        }
        list?.getOrNull(2)?.run {
            mLlThree.visibility = View.VISIBLE
            mTvGenderThree.text = name
            Glide.with(mIvGenderOne).load(ossPath).into(mIvGenderThree)
            mLlThree.setOnClickListener {
                mSelectedGenderValue = value as String
                notifyOtherPage()
                selectedItem(2)
            }
        }
    }

    private fun notifyOtherPage() {
        // Other screens read this shared field through HomePresenter; with no selection a fixed
        // default string is stored.
        HomePresenter.mGender = mSelectedGenderValue ?: "女装"
    }

    private fun selectedItem(index : Int) {
        // The range includes childCount, one past the last child, where getChildAt returns null
        // and ?. skips it. The index is a child position in mClRoot, so a slot is highlighted only
        // if it sits at that position.
        for(i in 0..mClRoot.childCount) {
            mClRoot.getChildAt(i)?.apply {
                isSelected = i ==  index
                mTvNext.isEnabled = true
            }
        }
    }

    override fun onReset() {
        // Clears the selected state of every child and disables Next; HomePresenter.mGender keeps
        // its last value.
        mClRoot?.apply {
            for(i in 0..childCount) {
                mClRoot.getChildAt(i)?.apply {
                    isSelected =  false
                    mTvNext.isEnabled = false
                }
            }
        }
        mSelectedGenderValue = null
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting_gender
    }
}
