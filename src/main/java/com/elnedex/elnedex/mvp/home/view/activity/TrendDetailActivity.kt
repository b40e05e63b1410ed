/*
 * Shows one trend article: the presenter reads the launch intent, and this screen puts the
 * article's cover, type, title, date and summary into a header above a vertical list of its pages.
 * initRecyclerView must run before initHeaderView, since it inflates the header that
 * initHeaderView fills and the adapter that onTrendDetailResult refills; if it has not run, both
 * later steps do nothing through null-safe calls. A sweeping animation runs until a result
 * arrives, and dragging on the root view fades the background and can close the screen.
 */
package com.elnedex.elnedex.mvp.home.view.activity

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import androidx.recyclerview.widget.LinearLayoutManager

import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.home.impl.TrendDetailContract
import com.elnedex.elnedex.mvp.home.model.TrendArticleBean
import com.elnedex.elnedex.mvp.home.presenter.TrendDetailPresenter
import com.elnedex.elnedex.mvp.home.view.adapter.TrendDetailAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.DateUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.TrackLogManager
import com.elnedex.elnedex.widget.TrendDetailRootView

import kotlinx.android.synthetic.main.activity_trend_detail.*

class TrendDetailActivity : BaseInjectActivity<TrendDetailPresenter>(), TrendDetailContract.View {

    // Created in initRecyclerView and null before that, so every use goes through ?. and does
    // nothing until then.
    private var mDetailAdapter: TrendDetailAdapter? = null
    private var mHeaderView: View? = null

    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
        mPresenter.init(intent)
    }

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForWindow(this)
        // The window draws under the status bar, so this view works as a spacer exactly as tall as
        // the bar.
        mViewStatus.layoutParams.height = StatusBarUtil.getStatusBarHeight(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            if (lp != null) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = lp
            }
        }
    }

    /**
     * 加载动画展示
     */
    override fun initWidget() {
        super.initWidget()
        // Moves the view sideways from 1.5 of its own width left of its start to 1.2 of the
        // parent's width, with no vertical change, so it sweeps across the screen.
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, -1.5f,
            Animation.RELATIVE_TO_PARENT, 1.2f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f
        )
        translateAnimation.duration = 1500
        // -1 repeats the sweep without end; onTrendDetailResult stops it with clearAnimation.
        translateAnimation.repeatCount = -1
        mViewAnimation.startAnimation(translateAnimation)
    }

    @Suppress("NestedBlockDepth")
    override fun onTrendDetailResult(trendArticleBean: TrendArticleBean?) {
        // A null article leaves the current header as it is, but the adapter is still given null
        // pages and the loading views are still hidden.
        if (trendArticleBean != null) {
            initHeaderView(trendArticleBean)
        }
        mDetailAdapter?.mMainColor = mPresenter.mDetailColor
        mDetailAdapter?.setNewData(trendArticleBean?.pageList)
        mLlPreview.visibility = View.GONE
        mViewAnimation.visibility = View.GONE
        mViewAnimation.clearAnimation()
        // Posted so it runs after the list has taken the new data; stopScroll ends any running
        // fling first, then the list jumps back to the header at offset 0.
        mRvList.post {
            mRvList.stopScroll()
            (mRvList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        }
    }

    override fun initView(trendArticleBean: TrendArticleBean) {
        mTvClose.setOnClickListener {
            finish()
        }
        initRecyclerView()
        initHeaderView(trendArticleBean)
        mClRoot.setNesScrollView(mRvList)
        mClRoot.setOnImageTouchEventListener(object : TrendDetailRootView.OnImageTouchEventListener {
            override fun onImageMoveStart() {
                changeViewGone()
            }

            override fun onImageMoving(moveCount: Int, offset: Float) {
                // offset sets the background alpha directly, so the page behind shows through as
                // the image is dragged.
                mViewFullBg.alpha = offset
            }

            override fun onBeforeFinish() {
                mViewFullBg.visibility = View.GONE
            }

            override fun onFinish() {
                finish()
            }

            override fun onResetLayout() {
                setViewStatusWithAnim()
                mViewFullBg.alpha = 1f
            }
        })
    }

    /**
     * 操作UI 恢复原状态
     */
    private fun setViewStatusWithAnim() {
        mGroup.visibility = View.VISIBLE
    }

    /**
     * 操作UI 滑动开始隐藏
     */
    private fun changeViewGone() {
        mGroup.visibility = View.GONE
    }

    private fun initHeaderView(trendArticleBean: TrendArticleBean) {
        mHeaderView?.apply {
            (findViewById<TextView>(R.id.mTvType).layoutParams as ViewGroup.MarginLayoutParams).topMargin = StatusBarUtil.getStatusBarHeight(this@TrendDetailActivity) + AppUtils.dp2px(6f)
            findViewById<TextView>(R.id.mTvType).text = trendArticleBean.type
            findViewById<TextView>(R.id.mTvName).text = trendArticleBean.title
            findViewById<TextView>(R.id.mTvDate).text = DateUtils.formatToYMD(trendArticleBean.releaseAt)
            GlideUtil.loadImage(trendArticleBean.coverOssPath, findViewById<ImageView>(R.id.mIvCover), AppUtils.getScreenWidth())
            findViewById<TextView>(R.id.mTvType).setBackgroundColor(mPresenter.mDetailColor)
            findViewById<TextView>(R.id.mTvFirstContent).text = trendArticleBean.summary
        }
    }

    /**
     * 初始化RecyclerView
     */
    override fun initRecyclerView() {
        mRvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mHeaderView = layoutInflater.inflate(R.layout.header_trend_detail, mRvList, false)
        mDetailAdapter = TrendDetailAdapter(this, R.layout.item_trend_detail)
        mDetailAdapter?.setHeaderView(mHeaderView)

        mRvList.adapter = mDetailAdapter
        mRvList.addItemDecoration(RecyclerItemDecoration(5, AppUtils.dp2px(12f)))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared video player so that any video started from the list pages stops
        // when this screen is destroyed.
        GSYVideoManager.releaseAllVideos()
    }

    /**
     * 离开返回时的动画
     */
    override fun finish() {
        super.finish()
        // Applies to every close, including the close button and the drag dismiss: no enter
        // animation, and the pop-close animation on exit.
        overridePendingTransition(0, R.anim.activity_pop_close)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_trend_detail
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen from another one logs the view
        // again.
        TrackLogManager.writeTrackLog("trend_detail")
    }
}
