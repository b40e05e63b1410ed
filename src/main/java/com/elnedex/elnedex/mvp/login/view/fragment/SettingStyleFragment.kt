/*
 * Shows style tags loaded by the presenter and tracks which styles the user follows and which they
 * mark as particular, with up to two particular styles. An EventBus event with id 23 asks the
 * presenter for style data, and onGetStyleSuccess rebuilds the tags and clears both lists. Each
 * tag's status change moves its text between mFollowList and mParticularFollowList. A check run
 * before each change returns false when a list is full. The next button is enabled while either
 * list is non-empty, and a click passes both lists to the hosting UserLikeSettingActivity.
 */
package com.elnedex.elnedex.mvp.login.view.fragment

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.mvp.login.impl.SettingStyleContract
import com.elnedex.elnedex.mvp.login.presenter.SettingStylePresenter
import com.elnedex.elnedex.mvp.login.view.activity.OnResetClickListener
import com.elnedex.elnedex.mvp.login.view.activity.UserLikeSettingActivity
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.SettingTagTextView
import kotlinx.android.synthetic.main.fragment_setting_style.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList

class SettingStyleFragment : BaseInjectFragment<SettingStylePresenter>(), SettingStyleContract.View, OnResetClickListener {

    /**
     * Styles in follow status, in the order they were added; capped at five by the check below.
     */
    private val mFollowList = ArrayList<String>()
    /**
     * Styles in particular status; unlike the region screen this is a list, capped at two.
     */
    private val mParticularFollowList = ArrayList<String>()

    @Subscribe
    fun onGetData(event: BaseEventBean) {
        // Only id 23 triggers a reload; any other event is ignored.
        if (event.eventId == 23) {
            mPresenter.getStyleData()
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
        // Pairs with the unregister in onDestroy; without it onGetData is never called.
        EventBus.getDefault().register(this)
        mTvNext.isEnabled = false
        mTvNext.setOnClickListener {
            saveDataAndEnterNextPage()
        }
    }

    override fun loadData() {
        super.loadData()
    }

    private fun saveDataAndEnterNextPage() {
        (mActivity as? UserLikeSettingActivity)?.onStyleSelected(mFollowList, mParticularFollowList)
    }

    override fun onGetStyleSuccess(list: ArrayList<String>) {
        // Old tags and both lists are cleared first so stale styles can't be sent after a reload.
        mHstlTag.removeAllViews()
        mFollowList.clear()
        mParticularFollowList.clear()
        selectedItem()
        list?.forEach {
            val textView = layoutInflater.inflate(R.layout.item_setting_tag, mHstlTag, false) as SettingTagTextView
            textView.text = it
            textView.setOnStatusChangeListener { currentStatus, text ->
                if (currentStatus == SettingTagTextView.PARTICULAR_FOLLOW_STATUS) {
                    // The text leaves the other list before joining this one, so a style is in at
                    // most one list.
                    mFollowList.remove(text)
                    mParticularFollowList.add(text)
                } else if (currentStatus == SettingTagTextView.FOLLOW_STATUS) {
                    mParticularFollowList.remove(text)
                    mFollowList.add(text)
                } else if (currentStatus == SettingTagTextView.NOMAL_STATUS) {
                    // Going back to normal removes it from both lists; removing a missing entry
                    // changes nothing.
                    mParticularFollowList.remove(text)
                    mFollowList.remove(text)
                }
                selectedItem()
            }
            // At most two particular styles and five followed styles are allowed
            textView.setBeforeChangeCheckListener { changeTo ->
                if (changeTo == SettingTagTextView.PARTICULAR_FOLLOW_STATUS) {
                    // Example: with "A" and "B" particular, a third shows a toast and returns
                    // false; at size 1 the check passes, so the maximum is two.
                    if (mParticularFollowList.size >= 2) {
                        ToastUtils.showToast(getString(R.string.particular_follow_style_out))
                        return@setBeforeChangeCheckListener false
                    }
                } else if (changeTo == SettingTagTextView.FOLLOW_STATUS) {
                    // At size 4 a fifth followed style passes; at size 5 a sixth is refused.
                    if (mFollowList.size >= 5) {
                        ToastUtils.showToast(getString(R.string.follow_style_out))
                        return@setBeforeChangeCheckListener false
                    }
                }
                return@setBeforeChangeCheckListener true
            }
            mHstlTag.addView(textView)
        }
    }

    override fun onReset() {
        // Resets every tag view when the views exist, then clears both lists even when they are
        // null.
        if (mClRoot != null && mHstlTag != null) {
            val childCount = mHstlTag.childCount
            for (index in 0 until childCount) {
                val textView = mHstlTag.getChildAt(index)
                if (textView is SettingTagTextView) {
                    textView.resetStatus()
                }
            }
        }
        mFollowList.clear()
        mParticularFollowList.clear()
        selectedItem()
    }

    private fun selectedItem() {
        // Enabled while either list holds a style; the ?. calls do nothing while the view is null.
        if (mParticularFollowList.isNotEmpty() || mFollowList.isNotEmpty()) {
            mTvNext?.isEnabled = true
        } else {
            mTvNext?.isEnabled = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration from initWidget so the bus stops delivering events here.
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_setting_style
}
