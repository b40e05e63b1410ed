/*
 * Screen that lists blogger categories as a vertical tag list beside a paged view holding one
 * fragment per category, with a fixed recommendation entry always first. After injection attaches
 * the presenter, loadData asks it for categories, and onGetCategorySuccess builds the tag beans
 * and the fragments in the same order, so a tag's index is also its page index. Picking a tag
 * switches pages without animation and asks that page's fragment for data. The search box opens
 * SearchActivity with shared-element transitions, and a one-time guide bubble points at the
 * add-blogger button.
 */
package com.elnedex.elnedex.mvp.ins.view.activity

import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.binioter.guideview.Component
import com.binioter.guideview.GuideBuilder
import com.binioter.guideview.MaskView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.home.model.CategoryListBean
import com.elnedex.elnedex.mvp.ins.impl.InsBloggerFindContract
import com.elnedex.elnedex.mvp.ins.presenter.InsBloggerFindPresent
import com.elnedex.elnedex.mvp.ins.view.adapter.RecommendInsTagAdapter
import com.elnedex.elnedex.mvp.ins.view.fragment.InsFindBloggerFragment
import com.elnedex.elnedex.mvp.search.view.activity.SearchActivity
import com.elnedex.elnedex.mvp.search.view.adapter.FragmentAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.SquareView
import com.elnedex.elnedex.widget.TrackLogManager

import kotlinx.android.synthetic.main.activity_find_blogger.*

class InsBloggerFindActivity : BaseInjectActivity<InsBloggerFindPresent>(), InsBloggerFindContract.View {

    private lateinit var mFirstAdapter: RecommendInsTagAdapter
    // Kept parallel to the tag adapter's data: index i in both lists refers to the same category,
    // which the tag callback relies on when it indexes this list.
    private var fragments = arrayListOf<InsFindBloggerFragment>()

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onGetCategorySuccess(mCategoryList: List<String>?) {

        // The fixed entry is added before any server categories, so the list is never empty and
        // selecting tags[0] below cannot go out of range even when mCategoryList is null or empty.
        val list = arrayListOf<String>()
        list.add("为你推荐")
        if (!mCategoryList.isNullOrEmpty()) {
            list.addAll(mCategoryList)
        }

        val tags = arrayListOf<CategoryListBean>()
        list.forEach {
            val bean = CategoryListBean()
            bean.name = it
            tags.add(bean)

            //fragment
            val fragment = InsFindBloggerFragment().apply {
                // Each fragment receives its category name under "title", the same string used as
                // the matching tag's name.
                arguments = Bundle().apply {
                    putString("title", it)
                }
            }
            fragments.add(fragment)
        }

        tags[0].isSelected = true
        mFirstAdapter.setNewData(tags)

        mSVp.adapter = FragmentAdapter(supportFragmentManager, fragments, false)

        // The limit equals the page count, so every fragment stays alive once created; for
        // example, 1 fixed entry plus 5 categories keeps all 6 pages.
        mSVp.offscreenPageLimit = list.size

        mSVp.currentItem = 0

    }

    override fun initStatusBar() {
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }

    override fun initWidget() {
        super.initWidget()

        mTvBack.setOnClickListener {
            finish()
        }
        viewEditBg.setOnClickListener { startActivityWithTransition() }

        mSVp.isScrollEnabled(false)

        // The callback gets a nullable index, and every use below treats null as 0, the
        // recommendation page.
        mFirstAdapter = RecommendInsTagAdapter(R.layout.item_root_ins_tag) {

            // Writing ViewPager's private current-index field before notifyDataSetChanged makes
            // the pager already treat the target as current. If the field lookup fails, the error
            // is only printed, and the regular setCurrentItem below still runs.
            try {
                val mCurItem = androidx.viewpager.widget.ViewPager::class.java.getDeclaredField("mCurItem")
                mCurItem.isAccessible = true
                mCurItem.setInt(mSVp, it ?: 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mSVp.adapter?.notifyDataSetChanged()
            mSVp.setCurrentItem(it ?: 0, false)

            // Safe to index only because the tags and the fragments were appended in the same
            // loop.
            fragments[it ?: 0].getData()

        }

        mTvAddBlogger.setOnClickListener {
            startActivity(Intent(this, IncludeInsBloggerActivity::class.java))
        }
        mRvFirst.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRvFirst.adapter = mFirstAdapter

        // Only updates selection flags. Clearing every bean and then setting the tapped one keeps
        // exactly one tag selected, and a tap on the already-selected tag returns before any
        // redraw.
        mFirstAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as CategoryListBean
            if (data.isSelected) {
                return@setOnItemClickListener
            }
            adapter.data.forEach {
                (it as CategoryListBean).isSelected = false
            }
            data.isSelected = true
            adapter.notifyDataSetChanged()

        }

        showGuide()
    }

    override fun loadData() {
        super.loadData()
        mPresenter.getCategoryList()
    }


    private fun showGuide() {

        // Reads and writes of this local property go through SpUserInfoUtils with key
        // find_blogger_guide and default false.
        var searchGuide: Boolean by SpUserInfoUtils("find_blogger_guide", false)

        if (searchGuide) {
            return
        }
        // Deferred with post so the button has been laid out before the guide measures it as its
        // target.
        mTvAddBlogger.post {
            val builder = GuideBuilder().apply {
                setTargetView(mTvAddBlogger)
                setOutsideTouchable(true)
                setOverlayTarget(false)
                isAutoDismissWhitDelay(true)
                setAlpha(0)
            }
            builder.addComponent(object : Component {
                override fun getAnchor(): Int {
                    return 4
                }

                override fun getFitPosition(): Int {
                    return 32
                }

                override fun getXOffset(): Int {

                    return 7
                }

                override fun getYOffset(): Int {
                    return 0
                }

                override fun getView(inflater: LayoutInflater): View {
                    return (inflater.inflate(R.layout.layout_guide_text, null) as TextView).apply {
                        text = "找不到的博主？点这里"
                        background = GradientDrawable().apply {
                            cornerRadius = AppUtils.dp2px(2f).toFloat()
                            setColor(AppUtils.getColor(R.color.app_color))
                        }
                        setTextColor(Color.WHITE)
                    }
                }

                override fun getGsView(inflater: LayoutInflater): View? {
                    return SquareView(this@InsBloggerFindActivity).apply {

                        // -2 is WRAP_CONTENT, and the offset of 7 matches the text component's x
                        // offset, keeping the arrow under the bubble.
                        layoutParams = MaskView.LayoutParams(-2, -2).apply {
                            offsetX = 7
                        }

                        rotation = 180F
                        setFullColor(AppUtils.getColor(R.color.app_color))
                    }
                }

            })
            builder.createGuide().show(this)

            // Set inside the posted block, so the flag is written only after the guide has been
            // shown.
            searchGuide = true
        }

    }

    /**
     * 启动一个带过渡效果的activity
     */
    private fun startActivityWithTransition() {

        // 设置view动画
        etSearch.run {
            //设置过渡动画名称
            ViewCompat.setTransitionName(this, "etSearch")
        }
        // Each transition name set here must equal the string in the matching Pair passed to
        // makeSceneTransitionAnimation below, or that view will not animate.
        ivSearch.run {
            ViewCompat.setTransitionName(this, "ivSearch")
        }
        viewEditBg.run {
            ViewCompat.setTransitionName(this, "viewEditBg")
        }

        //获取Intent
        val intent = Intent(this, SearchActivity::class.java)

        val bundle = ActivityOptions.makeSceneTransitionAnimation(this
                , Pair<View, String>(etSearch, "etSearch")
                , Pair<View, String>(ivSearch, "ivSearch")
                , Pair<View, String>(viewEditBg, "viewEditBg")
        ).toBundle()

        //启动意图
        intent.putExtra("type", 4)
        startActivity(intent, bundle)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from SearchActivity or the add-blogger screen logs
        // the event again.
        TrackLogManager.writeTrackLog("recommended_bloggers")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_find_blogger
    }
}
