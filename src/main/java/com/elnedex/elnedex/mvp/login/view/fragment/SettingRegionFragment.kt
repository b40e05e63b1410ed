/*
 * Shows region tags loaded by the presenter and tracks which ones the user follows and which
 * single region is marked particular. An EventBus event with id 23 asks the presenter for region
 * data, and onGetRegionSuccess rebuilds the tags and clears the selection. Each tag reports its
 * status changes, which update mFollowList and mParticularFollow. A check run before each change
 * returns false once a limit is reached. The next button is enabled while anything is selected,
 * and a click hands the selection to the hosting UserLikeSettingActivity.
 */
package com.elnedex.elnedex.mvp.login.view.fragment

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.mvp.login.impl.SettingRegionContract
import com.elnedex.elnedex.mvp.login.presenter.SettingRegionPresenter
import com.elnedex.elnedex.mvp.login.view.activity.OnResetClickListener
import com.elnedex.elnedex.mvp.login.view.activity.UserLikeSettingActivity
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.SettingTagTextView
import kotlinx.android.synthetic.main.fragment_setting_region.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList

class SettingRegionFragment : BaseInjectFragment<SettingRegionPresenter>(),
    SettingRegionContract.View, OnResetClickListener {

    /**
     * Regions in follow status, in the order they were added; the check below stops it at six.
     */
    private var mFollowList: ArrayList<String> = ArrayList()
    /**
     * The one region in particular-follow status, or null when none is chosen.
     */
    private var mParticularFollow: String? = null

    @Subscribe
    fun onGetData(event: BaseEventBean) {
        // Only id 23 triggers a reload; any other event is ignored.
        if (event.eventId == 23) {
            mPresenter.getRegionData()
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
        // Starts disabled because nothing is selected yet; selectedItem keeps it in step
        // afterwards.
        mTvNext.isEnabled = false
        mTvNext.setOnClickListener {
            saveDataAndEnterNextPage()
        }
    }

    override fun loadData() {
        super.loadData()
    }

    /**
     * Passes the current selection to the host; nothing happens if the host is another activity
     * type.
     */
    private fun saveDataAndEnterNextPage() {
        (mActivity as? UserLikeSettingActivity)?.onRegionSelected(mFollowList, mParticularFollow)
    }

    /**
     * Returns each tag to its reset status and then clears both selections so views and data
     * agree; if the synthetic views are null the loop is skipped but the data is still cleared.
     */
    override fun onReset() {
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
        mParticularFollow = null
        selectedItem()
    }

    override fun onGetRegionSuccess(list: ArrayList<String>) {
        // Old tags and selections are dropped first so stale regions can't reach onRegionSelected
        // after a reload.
        mHstlTag.removeAllViews()
        mFollowList.clear()
        mParticularFollow = null
        selectedItem()
        list?.forEach {
            val textView = layoutInflater.inflate(R.layout.item_setting_tag, mHstlTag, false) as SettingTagTextView
            textView.text = it
            textView.setOnStatusChangeListener { currentStatus, text ->
                if (currentStatus == SettingTagTextView.PARTICULAR_FOLLOW_STATUS) {
                    // Removed from the follow list first, so a region is never held in both
                    // places.
                    mFollowList.remove(text)
                    mParticularFollow = text
                } else if (currentStatus == SettingTagTextView.FOLLOW_STATUS) {
                    // Frees the particular slot only if this tag held it, e.g. "A" going from
                    // particular to follow clears it, while "B" being followed leaves "A" in
                    // place.
                    if (mParticularFollow == text) {
                        mParticularFollow = null
                    }
                    mFollowList.add(text)
                } else if (currentStatus == SettingTagTextView.NOMAL_STATUS) {
                    if (mParticularFollow == text) {
                        mParticularFollow = null
                    }
                    mFollowList.remove(text)
                }
                selectedItem()
            }
            // Only one particular region and at most six followed regions are allowed
            textView.setBeforeChangeCheckListener { changeTo ->
                if (changeTo == SettingTagTextView.PARTICULAR_FOLLOW_STATUS) {
                    // Example: with "A" already particular, making "B" particular shows a toast
                    // and returns false.
                    if (mParticularFollow != null) {
                        ToastUtils.showToast(getString(R.string.particular_follow_region_out))
                        return@setBeforeChangeCheckListener false
                    }
                } else if (changeTo == SettingTagTextView.FOLLOW_STATUS) {
                    // At size 5 the check passes and a sixth region is added; at size 6 a seventh
                    // is refused.
                    if (mFollowList.size >= 6) {
                        ToastUtils.showToast(getString(R.string.follow_region_out))
                        return@setBeforeChangeCheckListener false
                    }
                }
                // Any other target status, including back to normal, is allowed.
                return@setBeforeChangeCheckListener true
            }
            mHstlTag.addView(textView)
        }
    }

    private fun selectedItem() {
        // Enabled when a particular region or at least one followed region exists; the ?. calls do
        // nothing while the view is null.
        if (mParticularFollow != null || mFollowList.isNotEmpty()) {
            mTvNext?.isEnabled = true
        } else {
            mTvNext?.isEnabled = false
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_setting_region

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
