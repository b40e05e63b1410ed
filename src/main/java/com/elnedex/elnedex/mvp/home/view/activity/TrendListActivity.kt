/*
 * Builds its tabs after the presenter answers. loadData asks for the article types, and
 * onTitleListResult turns them into one page each behind a leading newest page. The pager and the
 * tab strip share one title array.
 */
package com.elnedex.elnedex.mvp.home.view.activity

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.home.impl.TrendListContract
import com.elnedex.elnedex.mvp.home.model.ArticleTypeBean
import com.elnedex.elnedex.mvp.home.presenter.TrendListPresenter
import com.elnedex.elnedex.mvp.home.view.fragment.TrendListDetailFragment
import com.elnedex.elnedex.mvp.search.view.adapter.FragmentAdapter
import com.elnedex.elnedex.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_trend_list.*

/**
 * 潮流趋势列表: one page of [TrendListDetailFragment] per article type, after a first "最新" page
 * that lists all types.
 */
class TrendListActivity : BaseInjectActivity<TrendListPresenter>(), TrendListContract.View {

    override fun getLayoutId(): Int = R.layout.activity_trend_list

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initStatusBar() {
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }

    override fun loadData() {
        super.loadData()
        // The answer arrives in onTitleListResult.
        mPresenter.loadTitleList()
    }

    override fun onTitleListResult(list: List<ArticleTypeBean>?, notMore: Boolean) {
        // The detail page's presenter sends no type for "最新", so that page holds every type.
        val titles = arrayListOf(getString(R.string.trend_newest))
        // Types without a name get no page. For types A, an unnamed one and B, the titles are
        // newest, A and B, so three pages. A null list leaves only the newest page.
        list?.forEach { bean -> bean.name?.let { titles.add(it) } }
        val fragments = ArrayList<Fragment>()
        titles.forEach { title ->
            fragments.add(TrendListDetailFragment().apply {
                // Each page gets only its title, under the key "title".
                arguments = Bundle().apply { putString("title", title) }
            })
        }
        val titleArray = titles.toTypedArray()
        // Tab i and page i come from the same array, so each label matches its page.
        mVpTrend.adapter = FragmentAdapter(supportFragmentManager, titleArray, fragments)
        mStlTrend.setViewPager(mVpTrend, titleArray)
    }
}
