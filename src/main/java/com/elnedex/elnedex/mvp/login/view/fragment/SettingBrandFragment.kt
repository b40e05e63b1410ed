/*
 * Lets the user sort hot brands into two follow levels and passes the choice to
 * UserLikeSettingActivity. The presenter loads the brands, and each becomes a SettingTagTextView
 * tag. Each tag's status callback moves the brand's name between mFollowList and
 * mParticularFollowList, and a check before each change caps the lists at 10 and 3. Next stays
 * enabled only while at least one list has an entry. An EventBus event with id 23 reloads the
 * brands, and onReset clears every tag and both lists.
 */
package com.elnedex.elnedex.mvp.login.view.fragment

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.mvp.brand.model.HotBrandBean
import com.elnedex.elnedex.mvp.login.impl.SettingBrandContract
import com.elnedex.elnedex.mvp.login.presenter.SettingBrandPresenter
import com.elnedex.elnedex.mvp.login.view.activity.OnResetClickListener
import com.elnedex.elnedex.mvp.login.view.activity.UserLikeSettingActivity
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.SettingTagTextView
import kotlinx.android.synthetic.main.fragment_setting_brand.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SettingBrandFragment : BaseInjectFragment<SettingBrandPresenter>(),
    SettingBrandContract.View, OnResetClickListener {
    /**
     * These hold brand names with plain follow and with particular follow. A name is removed from
     * one list before it is added to the other.
     */
    private val mFollowList = arrayListOf<String>()
    private val mParticularFollowList = arrayListOf<String>()
    /**
     * The fragment receives this only between register in initWidget and unregister in onDestroy.
     */
    @Subscribe
    fun onGetData(event: BaseEventBean) {
        // event 23 asks this page to reload its brand list
        if (event.eventId == 23) {
            mPresenter.getBrandHotOrderList()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_setting_brand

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
        EventBus.getDefault().register(this)

        // Next starts disabled; selectedItem turns it on once a brand is chosen.
        mTvNext.isEnabled = false
        mTvNext.setOnClickListener {
            saveDataAndEnterNextPage()
        }

    }

    /**
     * If the host is not UserLikeSettingActivity, the safe cast gives null and a tap on Next does
     * nothing.
     */
    private fun saveDataAndEnterNextPage() {
        (mActivity as? UserLikeSettingActivity)?.let {
            it.onBrandSelected(
                mFollowList,
                mParticularFollowList,
                mCbFollow.isChecked
            )

        }
    }

    override fun onReset() {
        // The synthetic views are null-checked because a reset can arrive when this fragment's
        // view is absent.
        if (mClRoot != null && mHstlTag != null) {
            for (index in 0 until mHstlTag.childCount) {
                (mHstlTag.getChildAt(index) as? SettingTagTextView)?.resetStatus()
            }
        }
        // After the lists are cleared, selectedItem disables Next.
        mFollowList.clear()
        mParticularFollowList.clear()
        selectedItem()
    }


    /**
     * A reload drops the old tags and both selections, so nothing stays selected from the previous
     * brand list.
     */
    override fun onGetBrandSuccess(data: ArrayList<HotBrandBean>) {
        mHstlTag.removeAllViews()
        mFollowList.clear()
        mParticularFollowList.clear()
        selectedItem()
        data?.forEach {
            val tv = layoutInflater.inflate(
                R.layout.item_setting_tag,
                mHstlTag,
                false
            ) as SettingTagTextView
            tv.text = it.brand
            // NOMAL_STATUS removes the name from both lists, so deselecting a tag leaves no trace.
            tv.setOnStatusChangeListener { status, name ->
                if (status == SettingTagTextView.PARTICULAR_FOLLOW_STATUS) {
                    mFollowList.remove(name)
                    mParticularFollowList.add(name)
                } else if (status == SettingTagTextView.FOLLOW_STATUS) {
                    mParticularFollowList.remove(name)
                    mFollowList.add(name)
                } else if (status == SettingTagTextView.NOMAL_STATUS) {
                    mParticularFollowList.remove(name)
                    mFollowList.remove(name)
                }
                selectedItem()
            }
            // The limits are checked before a name is added, so at most 3 particular and 10 plain
            // follows are possible. For example, with 3 particular brands already chosen, a fourth
            // tag that tries particular follow shows a toast, returns false and keeps its status.
            tv.setBeforeChangeCheckListener {
                if (it == SettingTagTextView.PARTICULAR_FOLLOW_STATUS) {
                    if (mParticularFollowList.size >= 3) {
                        ToastUtils.showToast(getString(R.string.particular_follow_brand_out))
                        return@setBeforeChangeCheckListener false
                    }
                } else if (it == SettingTagTextView.FOLLOW_STATUS) {
                    if (mFollowList.size >= 10) {
                        ToastUtils.showToast(getString(R.string.follow_brand_out))
                        return@setBeforeChangeCheckListener false
                    }
                }
                return@setBeforeChangeCheckListener true
            }
            mHstlTag.addView(tv)
        }

    }

    private fun selectedItem() {
        // Next is enabled when either list has an entry. For example, particular empty and follow
        // holding one brand gives enabled, and both empty gives disabled.
        mTvNext?.isEnabled = if (mParticularFollowList.isEmpty()) mFollowList.isNotEmpty() else true
    }

    override fun onDestroy() {
        super.onDestroy()
        // This unregisters the subscription made in initWidget, so the bus keeps no reference to
        // the destroyed fragment.
        EventBus.getDefault().unregister(this)
    }


}
