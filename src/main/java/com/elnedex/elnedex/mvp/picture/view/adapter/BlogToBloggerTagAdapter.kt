/*
 * Binds a row for each blogger in a list: the nickname plus one of two controls chosen by the
 * item's include code, either a follow button or an include label. Clicks do not change the data
 * here. They switch the button to loading or write a track log, then pass the item to the
 * callbacks registered through setEventListener, and the host acts on the request from there.
 */
package com.elnedex.elnedex.mvp.picture.view.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.home.model.InsBlogToBloggerList
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.widget.LoadingButton
import com.elnedex.elnedex.widget.TrackLogManager

class BlogToBloggerTagAdapter(layout: Int, data: ArrayList<InsBlogToBloggerList>?) :
    BaseQuickAdapter<InsBlogToBloggerList, BaseViewHolder>(layout, data){


    /**
     * Called with the row's item after the follow button enters its loading state; while null, a
     * tap only shows loading.
     */
    private var mOnFollowClick: ((InsBlogToBloggerList) -> Unit)? = null

    /**
     * Called with the item after the include tap has been logged; while null, a tap only writes
     * the log.
     */
    private var mOnIncludeClick: ((InsBlogToBloggerList) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: InsBlogToBloggerList) {
        helper.itemView.run {
            val mTvName = findViewById<TextView>(R.id.mTvName)
            val mLbFollow = findViewById<LoadingButton>(R.id.mLbFollow)
            val mTvInclude = findViewById<TextView>(R.id.mTvInclude)
            mTvName.text = item.nickName
            // Both controls start hidden because row views are reused; an include value other than
            // 0, 1 or 2 leaves the row showing only the name.
            mLbFollow.visibility = View.GONE
            mTvInclude.visibility = View.GONE
            when(item.include){
                //已进组
                1 -> {
                    // Only include 1 gets the follow button; subscribe 1 shows it selected, and
                    // any other value shows it unselected.
                    mLbFollow.visibility = View.VISIBLE
                    //1已关注，其余未关注
                    when(item.subscribe){
                        1 -> {
                            mLbFollow.changeStatus(LoadingButton.STATUS_SELECTED)
                        }else -> {
                            mLbFollow.changeStatus(LoadingButton.STATUS_UNSELECTED)
                        }
                    }

                    mLbFollow.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            // Nothing here resets the loading state, so it stays until the row is
                            // bound again.
                            mLbFollow.changeStatus(LoadingButton.STATUS_LOADING)
                            mOnFollowClick?.invoke(item)
                        }
                    })
                }
                //邀请不进组
                2 -> {
                    mTvInclude.visibility = View.VISIBLE
                    mTvInclude.text = AppUtils.getString(R.string.including)
                    // The label is shown but disabled, so this row offers no include action.
                    mTvInclude.isEnabled = false
                }
                //邀请进组
                0 -> {
                    mTvInclude.visibility = View.VISIBLE
                    mTvInclude.text = AppUtils.getString(R.string.include)
                    mTvInclude.isEnabled = true
                    mTvInclude.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            var params = ArrayList<String>()
                            // A null nickname is logged as an empty string, so the parameter list
                            // always holds one entry.
                            params.add(item.nickName?: "")
                            TrackLogManager.writeUserTrackLog("imagelist_largemode", null, null, null, ApiConstants.PICTURE_TAG_BLOGGER_INCLUDE_CLICK_EVENT_CODE, params)
                            mOnIncludeClick?.invoke(item)
                        }

                    })
                }
            }

        }

    }

    /**
     * Replaces both callbacks at once; until this runs, taps only change the view or write the
     * log.
     */
    fun setEventListener(followClick: (InsBlogToBloggerList) -> Unit,
                         includeClick: (InsBlogToBloggerList) -> Unit) {
        mOnFollowClick = followClick
        mOnIncludeClick = includeClick
    }

}
