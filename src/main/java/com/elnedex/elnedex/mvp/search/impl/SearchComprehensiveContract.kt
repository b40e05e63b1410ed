/*
 * Defines the combined search screen, where one presenter searches across topics, brands, bloggers
 * and runway pictures, and the view has a separate success and error callback for each kind.
 * Filter parameters are passed through initParams and getSearchResult starts the search. Brand and
 * blogger follow changes come back through their own callbacks with the changed entry, while topic
 * follow and unfollow take only an id.
 */
package com.elnedex.elnedex.mvp.search.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.follow.model.FollowBrandBean
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.search.model.CompresiveSearchBean
import com.elnedex.elnedex.mvp.search.model.SearchFilterRequestParams
import com.elnedex.elnedex.mvp.search.model.SearchTopicBean

interface SearchComprehensiveContract {

    interface View : BaseContract.BaseView {

        fun onSearchSuc(total: Int, list: ArrayList<SearchTopicBean>?)

        fun onSearchError(errorMsg: String)

        /**
         * Each entry pairs a platform id with that platform's list response, so one callback can
         * carry results for several platforms.
         */
        fun onSearchCompresiveSuc(list: MutableList<CompresiveSearchBean>?)

        fun onSearchCompresiveError()

        fun onSearchBrandSuc(brandList: ArrayList<FollowBrandBean>?, total: Int)

        fun onSearchBrandError()

        fun onSearchBloggerSuc(list: ArrayList<InsBloggerBean>?, total: Int)

        fun onSearchBloggerError()

        fun onSearchRunwaySuc(list: ArrayList<BasePictureBean>?, total: Int)

        fun onSearchRunwayError()

        fun onBloggerFollowChangeSuccess(it: InsBloggerBean)

        fun onBrandFollowChangeSuccess(it: FollowBrandBean)

    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {

        /**
         * 关注topic
         */
        fun follow(topicId: String)

        /**
         * 取消关注topic
         */
        fun unFollow(topicId: String)


        /**
         * The parameters are nullable but have no default here, unlike the base picture presenter,
         * so callers must pass null explicitly.
         */
        fun initParams(params: SearchFilterRequestParams?)

        fun getSearchResult()

        fun changeBrandFollow(brandBean: FollowBrandBean)

        fun changeBloggerFollow(it: InsBloggerBean)

    }
}
