/*
 * Hosts the picture-search tabs, one child fragment per radio button, in the container view.
 * Children are added on first selection and later only shown or hidden. The current tag and the
 * latest search params are kept here. Each child gets the params as its "params" argument when
 * created and through onSearchTextChange when reshown. onSearch also forwards new params to the
 * visible child.
 */
package com.elnedex.elnedex.mvp.search.view.fragment

import android.os.Bundle
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.mvp.search.impl.SearchPictureContract
import com.elnedex.elnedex.mvp.search.model.SearchFilterRequestParams
import com.elnedex.elnedex.mvp.search.presenter.SearchPicturePresenter
import kotlinx.android.synthetic.main.fragmnet_search_picture.*

class SearchPictureFragment : BaseInjectFragment<SearchPicturePresenter>(), SearchPictureContract.View {

    // Latest search filter. It starts from the "params" argument and is replaced by onSearch, so
    // tabs opened later see the newest search.
    private var mSearchParams: SearchFilterRequestParams? = null
    // Tag of the visible child. It starts empty, so the first tab switch never matches it.
    private var mLastFragmentTag: String = ""
    private val mFragment: ArrayList<Fragment?> = arrayListOf()

    // Stores the params first so that tabs created or reshown later use them, then pushes them to
    // the child that is on screen now.
    fun onSearch(params: SearchFilterRequestParams) {
        this.mSearchParams = params
        (this.childFragmentManager.findFragmentByTag(this.mLastFragmentTag) as BaseSearchPictureFragment).onSearchTextChange(params)
    }

    override fun getLayoutId(): Int = R.layout.fragmnet_search_picture

    override fun initInject() {
        this.fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()
        initView()
    }

    private fun initView() {
        this.mSearchParams = arguments?.getParcelable("params")

        // The listener must be set before the check below, or the initial check would show no
        // child.
        this.mRgSearch.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                this.mRbIns.id -> this.changeFragmentByTag(fragmentTag = "search_ins")
                this.mRbPublish.id -> this.changeFragmentByTag(fragmentTag = "search_publish")
                this.mRbBrand.id -> this.changeFragmentByTag(fragmentTag = "search_brand")
                this.mRbMarket.id -> this.changeFragmentByTag(fragmentTag = "search_market")
            }
        }
        // Checking the first button fires the listener, which adds and shows the "search_ins"
        // child.
        mRgSearch.check(this.mRbIns.id)
    }

    // Maps 0 to 3 onto the four tabs, and null or other values are ignored. Re-selecting the
    // current tab does nothing, because the switch below returns on an equal tag.
    fun setPosition(position: Int? = 0) {
        when (position) {
            0 -> mRgSearch.check(this.mRbIns.id)
            1 -> mRgSearch.check(this.mRbPublish.id)
            2 -> mRgSearch.check(this.mRbBrand.id)
            3 -> mRgSearch.check(this.mRbMarket.id)
            else -> {
            }
        }
    }

    // Selecting the same tag again returns early, which avoids a redundant transaction.
    private fun changeFragmentByTag(fragmentTag: String) {
        if (fragmentTag == this.mLastFragmentTag) {
            return
        }

        val manager = this.childFragmentManager
        val transition = manager.beginTransaction()

        // Reuse an already added child fragment, otherwise create it
        if (manager.findFragmentByTag(fragmentTag) != null) {
            (manager.findFragmentByTag(fragmentTag) as BaseSearchPictureFragment).onSearchTextChange(this.mSearchParams)
            transition.show(manager.findFragmentByTag(fragmentTag) as Fragment)
        } else {
            // New children read mSearchParams from their arguments in loadData.
            transition.add(R.id.container, this.newInstanceByTag(fragmentTag), fragmentTag)
        }

        // mLastFragmentTag still holds the previous tag here, because it is updated only after the
        // commit.
        val lastFragment = manager.findFragmentByTag(this.mLastFragmentTag)
        if (lastFragment != null) {
            transition.hide(lastFragment)
        }

        transition.commitAllowingStateLoss()
        // Runs the commit now, so the next findFragmentByTag in onSearch or a later switch already
        // finds the added child.
        manager.executePendingTransactions()

        this.mLastFragmentTag = fragmentTag
    }

    // Every tab child except the "search_topic" one receives the current params as arguments. An
    // unknown tag falls back to the "search_ins" child.
    private fun newInstanceByTag(fragmentTag: String): Fragment {
        return when (fragmentTag) {
            "search_ins" -> SearchInsFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("params", this@SearchPictureFragment.mSearchParams)
                this.arguments = bundle
            }
            "search_publish" -> SearchPublishMeetingFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("params", this@SearchPictureFragment.mSearchParams)
                this.arguments = bundle
            }
            "search_brand" -> SearchBrandFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("params", this@SearchPictureFragment.mSearchParams)
                this.arguments = bundle
            }
            "search_topic" -> SearchTopicFragment()
            "search_market" -> SearchMarketFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("params", this@SearchPictureFragment.mSearchParams)
                this.arguments = bundle
            }
            else -> SearchInsFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("params", this@SearchPictureFragment.mSearchParams)
                this.arguments = bundle
            }
        }
    }
}
