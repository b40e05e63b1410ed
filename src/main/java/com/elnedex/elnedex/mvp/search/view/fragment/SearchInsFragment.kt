package com.elnedex.elnedex.mvp.search.view.fragment

import com.elnedex.elnedex.mvp.search.model.SearchFilterRequestParams

class SearchInsFragment : BaseSearchPictureFragment() {
    override fun loadData() {
        super.loadData()
        // fromPage is set before any passed filter is applied, so the first search already carries
        // it.
        mPresenter.initParams(fromPage = 1)
        arguments?.getParcelable<SearchFilterRequestParams>("params")?.let {
            onSearchTextChange(it)
        }
    }
}
