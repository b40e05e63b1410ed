/*
 * Market search tab: after the base load it sets the presenter to platform 7, then replays any
 * "params" argument as a search.
 */
package com.elnedex.elnedex.mvp.search.view.fragment

import com.elnedex.elnedex.mvp.search.model.SearchFilterRequestParams

class SearchMarketFragment : BaseSearchPictureFragment() {

    override fun loadData() {
        super.loadData()
        mPresenter.initParams(platformId = 7)
        val params = arguments?.getParcelable<SearchFilterRequestParams>("params")
        if (params != null)
            onSearchTextChange(params)
    }

}
