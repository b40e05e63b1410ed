/*
 * Lets the user sort categories into two tiers, follow and particular follow, and hands both lists
 * to UserLikeSettingActivity when Next is tapped. An EventBus event with id 23 makes the presenter
 * load categories. onGetCategorySuccess then rebuilds one SettingTagTextView per name, and each
 * tag's callbacks keep mFollowList and mParticularFollowList in step with its status. selectedItem
 * enables Next whenever either list holds a name, and onReset returns the tags and lists to empty.
 */
package com.elnedex.elnedex.mvp.login.view.fragment

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.mvp.login.impl.SettingCategoryContract
import com.elnedex.elnedex.mvp.login.presenter.SettingCategoryPresenter
import com.elnedex.elnedex.mvp.login.view.activity.OnResetClickListener
import com.elnedex.elnedex.mvp.login.view.activity.UserLikeSettingActivity
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.SettingTagTextView
import kotlinx.android.synthetic.main.fragment_setting_category.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Describe:选择品类页面
 */
class SettingCategoryFragment : BaseInjectFragment<SettingCategoryPresenter>(), SettingCategoryContract.View, OnResetClickListener{
    /**
     * Category names in the plain follow tier; the status listener removes a name from the other
     * list as it adds it here.
     */
    private val mFollowList by lazy { ArrayList<String>() }
    private val mParticularFollowList by lazy { ArrayList<String>() }

    @Subscribe
    fun onGetData(event: BaseEventBean) {
        when (event.eventId) {
            // Only event id 23 is handled; any other id is ignored and nothing reloads.
            23 -> {
                mPresenter.getCategoryData()
            }
        }
    }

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
        // Pairs with the unregister in onDestroy; events posted before initWidget runs are not
        // received.
        EventBus.getDefault().register(this)
        // Next stays disabled until at least one category is followed in either tier.
        mTvNext.isEnabled = false
        mTvNext.setOnClickListener {
            saveDataAndEnterNextPage()
        }
    }

    override fun loadData() {
        super.loadData()
    }

    private fun saveDataAndEnterNextPage() {
        (mActivity as? UserLikeSettingActivity)?.onCategorySelected(mFollowList, mParticularFollowList)
    }

    override fun onGetCategorySuccess(list: ArrayList<String>) {
        // Old tags and both selections are discarded first, so a reload leaves no stale names
        // selected and Next goes back to disabled.
        mHstlTag.removeAllViews()
        mFollowList.clear()
        mParticularFollowList.clear()
        selectedItem()
        list?.forEach {
            val tagView = layoutInflater.inflate(R.layout.item_setting_tag, mHstlTag, false) as SettingTagTextView
            tagView.text = it
            // A status change moves the tag's text between lists: a tag going from follow to
            // particular follow leaves mFollowList and joins mParticularFollowList, and going back
            // to normal removes it from both.
            tagView.setOnStatusChangeListener { status, text ->
                if (status == SettingTagTextView.PARTICULAR_FOLLOW_STATUS) {
                    mFollowList.remove(text)
                    mParticularFollowList.add(text)
                } else if (status == SettingTagTextView.FOLLOW_STATUS) {
                    mParticularFollowList.remove(text)
                    mFollowList.add(text)
                } else if (status == SettingTagTextView.NOMAL_STATUS) {
                    mParticularFollowList.remove(text)
                    mFollowList.remove(text)
                }
                selectedItem()
            }
            // Runs before a status change: with 3 particular follows already held, asking for a
            // fourth shows a toast and answers false, and the follow tier stops at 10 the same
            // way; any other target status is accepted.
            tagView.setBeforeChangeCheckListener {
                if (it == SettingTagTextView.PARTICULAR_FOLLOW_STATUS) {
                    if (mParticularFollowList.size >= 3) {
                        ToastUtils.showToast(getString(R.string.particular_follow_category_out))
                        return@setBeforeChangeCheckListener false
                    }
                } else if (it == SettingTagTextView.FOLLOW_STATUS) {
                    if (mFollowList.size >= 10) {
                        ToastUtils.showToast(getString(R.string.follow_category_out))
                        return@setBeforeChangeCheckListener false
                    }
                }
                return@setBeforeChangeCheckListener true
            }
            mHstlTag.addView(tagView)
        }
    }

    override fun onReset() {
        // Tag statuses are reset only while the root and tag container views exist.
        if (mClRoot != null && mHstlTag != null) {
            for (i in 0 until mHstlTag.childCount) {
                (mHstlTag.getChildAt(i) as? SettingTagTextView)?.resetStatus()
            }
        }
        mFollowList.clear()
        mParticularFollowList.clear()
        // Without those views the lists are already cleared, so it stops before touching mTvNext.
        if (mClRoot == null || mHstlTag == null) return
        selectedItem()
        for (i in 0 until mHstlTag.childCount) {
            (mHstlTag.getChildAt(i) as? SettingTagTextView)?.resetStatus()
        }
        mFollowList.clear()
        mParticularFollowList.clear()
        selectedItem()
    }

    private fun selectedItem() {
        // Uses the non-short-circuit or; both sides are plain emptiness checks.
        mTvNext.isEnabled = mParticularFollowList.isNotEmpty() or mFollowList.isNotEmpty()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting_category
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
