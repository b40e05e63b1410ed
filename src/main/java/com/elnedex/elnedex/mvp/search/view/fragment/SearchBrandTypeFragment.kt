/*
 * Shows brand search results in an indexed list. onSearch passes each new word to the presenter's
 * getBrandList, which answers with setBrandData or onGetBrandListEmptyOrError. Both answers switch
 * the empty layout and replace all adapter rows. Tapping a brand opens its detail screen by its
 * show name.
 */
package com.elnedex.elnedex.mvp.search.view.fragment

import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.brand.view.activity.BrandDetailActivity
import com.elnedex.elnedex.mvp.index.model.IndexBrandBean
import com.elnedex.elnedex.mvp.index.view.adapter.IndexBrandAdapter
import com.elnedex.elnedex.mvp.search.impl.SearchBrandTypeContract
import com.elnedex.elnedex.mvp.search.presenter.SearchBrandTypePresenter
import com.elnedex.elnedex.mvp.search.view.activity.OnStartSearch
import com.elnedex.elnedex.widget.TrackLogManager
import com.elnedex.elnedex.widget.indexablerv.IndexableAdapter
import kotlinx.android.synthetic.main.fragment_search_brand.*

class SearchBrandTypeFragment : BaseInjectFragment<SearchBrandTypePresenter>(),
    SearchBrandTypeContract.View, OnStartSearch {

    override fun getLayoutId(): Int = R.layout.fragment_search_brand

    private lateinit var mBrandAdapter: IndexBrandAdapter

    private lateinit var mLayoutManager: LinearLayoutManager

    // Last word searched; a repeated word is skipped, so onSearch("x") twice loads once.
    private var mSearchStr: String? = null

    override fun initInject() {
        super.initInject()
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun onSearch(word: String) {
        if (word == mSearchStr) return
        mSearchStr = word
        mPresenter.getBrandList(word)
    }

    override fun initWidget() {
        super.initWidget()
        // Needs the fragment attached to an activity, or activity!! throws.
        mBrandAdapter = IndexBrandAdapter(activity!!)
        mLayoutManager = LinearLayoutManager(activity)
        mIlBrand.setLayoutManager(mLayoutManager)
        mIlBrand.setAdapter(mBrandAdapter)
        mIlBrand.setCompareMode(2)
        mIlBrand.showAllLetter(false)
        mBrandAdapter.setOnItemContentClickListener(object :
            IndexableAdapter.OnItemContentClickListener<IndexBrandBean> {
            override fun onItemClick(
                currentTitle: View?,
                originalPosition: Int,
                currentPosition: Int,
                entity: IndexBrandBean?,
            ) {
                // Logs currentPosition rather than originalPosition.
                TrackLogManager.writeUserTrackLog("search_result",
                    dataType = "brand",
                    code = ApiConstants.SEARCH_RESULT_LIST_CLICK_EVENT_CODE,
                    list = mutableListOf(currentPosition.toString()))
                // entity!! throws if the adapter gives a null entity; the brand is passed by
                // showName alone, with "isCheckBest" set to true.
                val showName = entity!!.showName
                val intent = Intent(activity, BrandDetailActivity::class.java).apply {
                    putExtra("brand", showName)
                    putExtra("isCheckBest", true)
                }
                startActivity(intent)
            }
        })
        mLayoutEmpty.setBackgroundColor(Color.WHITE)
    }

    override fun showLoading() {
        if (viewLoading.visibility != View.VISIBLE) {
            viewLoading.visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        if (viewLoading.visibility != View.GONE) {
            viewLoading.visibility = View.GONE
        }
    }

    override fun setBrandData(brandList: ArrayList<IndexBrandBean>) {
        // Hides the empty layout left by an earlier empty or failed search before showing the new
        // rows.
        if (mLayoutEmpty.visibility != View.GONE) {
            mLayoutEmpty.visibility = View.GONE
        }
        mBrandAdapter.setDatas(brandList)
        // The logged list is "1" and the brand count, e.g. 12 brands give ["1", "12"].
        TrackLogManager.writeUserTrackLog("search_result",
            targetTag = "",
            dataType = "brand",
            code = ApiConstants.LIST_PAGE_LOAD_MORE_EVENT_CODE, list = mutableListOf("1",
                brandList.size.toString()))
    }

    override fun onGetBrandListEmptyOrError() {
        if (mLayoutEmpty.visibility != View.VISIBLE) {
            mLayoutEmpty.visibility = View.VISIBLE
        }
        // Clears the rows so an earlier search's brands do not stay beneath the empty layout.
        mBrandAdapter.setDatas(emptyList())
    }
}
