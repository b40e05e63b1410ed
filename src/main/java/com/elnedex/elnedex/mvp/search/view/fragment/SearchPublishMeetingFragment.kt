/*
 * Publish-meeting search tab: after the base load it sets the presenter to platform 2, then
 * replays any "params" argument as a search.
 */
package com.elnedex.elnedex.mvp.search.view.fragment

import com.elnedex.elnedex.mvp.search.model.SearchFilterRequestParams

class SearchPublishMeetingFragment : BaseSearchPictureFragment() {

    override fun loadData() {
        super.loadData()
        this.mPresenter.initParams(platformId = 2)

        val params = arguments?.getParcelable<SearchFilterRequestParams>("params")
        if (params != null)
            onSearchTextChange(params)
    }

}
