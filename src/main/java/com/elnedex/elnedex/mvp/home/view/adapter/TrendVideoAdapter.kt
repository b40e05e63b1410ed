/*
 * Binds feed rows that show a cover image and a round blogger avatar, and can lay a one-time
 * highlight guide over the first bound row. convert picks the cover source and loads the avatar.
 * When mIsShow is true and the holder sits at adapter position 0, convert hands the row view to
 * showGuide. showGuide checks and sets a flag kept through SpUserInfoUtils, then posts the guide
 * build. While the guide is visible, the owning fragment, which must be a HomeFragment, is told to
 * stop touch handling; it is told to resume on dismiss.
 */
package com.elnedex.elnedex.mvp.home.view.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.binioter.guideview.Component
import com.binioter.guideview.Guide
import com.binioter.guideview.GuideBuilder
import com.binioter.guideview.MaskView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.view.fragment.HomeFragment
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.widget.SquareView

class TrendVideoAdapter(fragment: Fragment, layoutResId: Int) :
    BaseCustomLoadMoreAdapter<BasePictureBean, BaseViewHolder>(layoutResId) {
    var mIsShow = false
    private var mFragment = fragment
    var mGuide: Guide? = null
    override fun convert(helper: BaseViewHolder, item: BasePictureBean?) {
        val mainUrl = item?.mainUrl
        val videoUrl = item?.videoUrl
        // A video thumbnail is used only when mainUrl is null or empty and videoUrl has text. For
        // example, mainUrl "" with a video URL loads the thumbnail, while any non-empty mainUrl,
        // or both empty, goes to loadImage with the gray placeholder color.
        if (mainUrl.isNullOrEmpty() && !videoUrl.isNullOrEmpty()) {
            Glide.with(helper.itemView.findViewById<ImageView>(R.id.mIvCover))
                .load(AppUtils.getVideoThumb(item?.videoUrl ?: ""))
                .into(helper.itemView.findViewById<ImageView>(R.id.mIvCover))
        } else {
            GlideUtil.loadImage(mainUrl, helper.itemView.findViewById<ImageView>(R.id.mIvCover), item?.width, R.color.def_gray_pic_bg)
        }
        val avatar = item?.avatar
        GlideUtil.loadUserCircle(avatar, helper.itemView.findViewById<ImageView>(R.id.mIvBlogger)!!)
        // Only row 0 can trigger the guide, and only while mIsShow holds; later binds are filtered
        // again by the stored flag.
        if (mIsShow) {
            if (helper.adapterPosition == 0) {
                // 新增引导页
                showGuide(helper.itemView)
            }
        }

    }

    /**
     * 显示视频引导
     */
    private fun showGuide(itemView: View) {
        // The flag is read and written through SpUserInfoUtils under this key, default false. It
        // is set true before the guide is built, so a later bind of row 0 returns here at once.
        var homeVideoGuide by SpUserInfoUtils("home_video_guide", false)
        if (homeVideoGuide) return
        homeVideoGuide = true
        // Posting defers the build until the row has been laid out, so the highlight can use the
        // row's position and size.
        itemView.post(object : Runnable {

            override fun run() {
                val builder = GuideBuilder() // 创建Builder
                // The highlight box reaches 23dp above the row and 3dp past its other three edges.
                builder.setTargetView(itemView) // 高亮显示
                    .isShowAtTop(true)
                    .setAlpha(127) // 背景透明度
                    .setHighTargetPaddingBottom(AppUtils.dp2px(3f))
                    .setHighTargetPaddingTop(AppUtils.dp2px(23f))
                    .setHighTargetPaddingLeft(AppUtils.dp2px(3f))
                    .setHighTargetPaddingRight(AppUtils.dp2px(3f))
                    .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                        override fun onShown() {
                            (mFragment as HomeFragment).setIsStopTouch(true)
                        }

                        override fun onDismiss() {
                            (mFragment as HomeFragment).setIsStopTouch(false)
                        }

                    })
                builder.addComponent(object : Component {
                    override fun getView(inflater: LayoutInflater): View {
                        val textView = inflater.inflate(R.layout.layout_guide_text, null) as TextView
                        textView.text = AppUtils.getString(R.string.home_video_guide_tips)
                        val shape = GradientDrawable()
                        shape.cornerRadius = AppUtils.dp2px(2f).toFloat()
                        shape.setColor(AppUtils.getColor(R.color.white))
                        textView.background = shape
                        textView.setTextColor(AppUtils.getColor(R.color.def_black))
                        return textView
                    }

                    override fun getAnchor(): Int {
                        return 2
                    }

                    override fun getFitPosition(): Int {
                        return 32
                    }

                    override fun getXOffset(): Int {
                        return 0
                    }

                    override fun getYOffset(): Int {
                        return -9
                    }

                    // The pointer view repeats offset -9 and anchor 2 from getYOffset and
                    // getAnchor, so it stays aligned with the text bubble; change them together.
                    // It needs the fragment attached, since activity is forced non-null.
                    override fun getGsView(inflater: LayoutInflater): View? {
                        val squareView = SquareView(mFragment.activity!!, null, 0)
                        val layoutParams = MaskView.LayoutParams(-2, -2)
                        layoutParams.offsetY = -9
                        squareView.setFullColor(AppUtils.getColor(R.color.white))
                        layoutParams.targetAnchor = 2
                        squareView.layoutParams = layoutParams
                        return squareView
                    }

                })

                mGuide = builder.createGuide()
                mGuide?.show(mFragment.activity)
            }
        })
    }

}
