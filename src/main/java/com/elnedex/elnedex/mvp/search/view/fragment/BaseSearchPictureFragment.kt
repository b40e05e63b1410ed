/*
 * Shows picture search results in a two-column staggered grid and passes each page to any listener
 * of the large-picture viewer. A search starts when onSearchTextChange stores a copy of the filter
 * params, gives them to the presenter and asks for the first page. The presenter answers through
 * onNewListResult, which replaces the list, or onAddListResult, which appends a page. Each of
 * these writes a tracking log, updates the load-more footer and posts a
 * BigPictureListEventDataModel on EventBus. Taps open FavoritesPictureDetailListActivity after a
 * sticky post of the whole list, and long-press actions run through mOnTouchEventEnd.
 */
package com.elnedex.elnedex.mvp.search.view.fragment

import android.Manifest
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.tbruyelle.rxpermissions2.RxPermissions
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.base.BasePictureFragment
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.favorites.view.dialog.CommonBottomDialog
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.mvp.picture.view.activity.FavoritesPictureDetailListActivity
import com.elnedex.elnedex.mvp.search.impl.BaseSearchPictureContract
import com.elnedex.elnedex.mvp.search.model.SearchFilterRequestParams
import com.elnedex.elnedex.mvp.search.presenter.BaseSearchPicturePresenter
import com.elnedex.elnedex.mvp.search.view.adapter.SearchPictureAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.TrackLogManager
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel

import kotlinx.android.synthetic.main.fragment_search_picture.*

import org.greenrobot.eventbus.EventBus

/**
 * ================================================
 * 搜索图片结果基类
 * ================================================
 */
abstract class BaseSearchPictureFragment : BasePictureFragment<BaseSearchPicturePresenter>(),BaseSearchPictureContract.View {

    override fun getLayoutId(): Int = R.layout.fragment_search_picture

    /**
     * Holds a copy of the last params applied, made by a Gson round trip; onSearchTextChange
     * compares against it, so a repeat of the same params does not reload.
     */
    private var mSearchParams: SearchFilterRequestParams? = null
    fun onSearchTextChange(params: SearchFilterRequestParams?) {
        // Compares with equals; when both values are null it also returns early, so a first call
        // with null does nothing.
        if (mSearchParams == params) {
            return
        }
        mSearchParams = GsonUtil.fromJson(GsonUtil.toJson(params), SearchFilterRequestParams::class.java)
        mPresenter.initParams(mSearchParams)
        mPresenter.getFirstPictureList()
    }

    override fun initPresenter() {
        // Attaches this fragment as the view, so the presenter's list and loading callbacks reach
        // it.
        mPresenter.attachView(this)
    }

    override fun createAdapter(): BasePictureAdapter {
        val adapter = SearchPictureAdapter(this, R.layout.item_favorites_detail_picture)
        // The empty layout is inflated against mRvList without being attached. It stays disabled
        // until a result arrives, and the two result callbacks and onListResultEmptyError turn it
        // on.
        adapter.setEmptyView(layoutInflater.inflate(R.layout.empty_search, mRvList, false))
        adapter.isUseEmpty(false)
        return adapter
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Two vertical columns whose items can have different heights.
        return StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun createItemDecoration(): RecyclerItemDecoration {
        return RecyclerItemDecoration(12, AppUtils.dp2px(2f), 0)
    }

    override fun onListResultEmptyError() {
        // Enables the empty view and then clears the data, so the empty search layout is what
        // shows.
        mPictureAdapter?.isUseEmpty(true)
        mPictureAdapter?.setNewData(null)
    }

    override fun showLoading() {
        // Changes visibility only when it differs from the target state.
        if (viewLoading.visibility != View.VISIBLE) viewLoading.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        if (viewLoading.visibility != View.GONE) viewLoading.visibility = View.GONE
    }

    override fun onNewListResult(data: java.util.ArrayList<BasePictureBean>?, noMore: Boolean) {
        // Logs when data is null or has items; an empty list skips the log. The page number is
        // mStart / 27 + 1, so mStart 54 gives page 3. For null data the size entry is the text
        // "null".
        if (data == null || data.isNotEmpty()) {
            val ls = ArrayList<String>()
            ls.add((mPresenter.mStart / 27 + 1).toString())
            ls.add(data?.size.toString())
            val sourceStr =
                when (mPresenter.mPlatformId) {
                    1 -> {
                        "INS"
                    }
                    2 -> {
                        "发布会"
                    }
                    7 -> {
                        "零售市场"
                    }
                    9 -> {
                        "品牌精选"
                    }
                    else -> {
                        ""
                    }
                }
            TrackLogManager.writeUserTrackLog(
                targetPage = "search_result",
                targetTag = sourceStr,
                dataType = "image",
                code = ApiConstants.LIST_PAGE_LOAD_MORE_EVENT_CODE,
                list = ls
            )
        }
        mPictureAdapter?.isUseEmpty(true)
        // Scrolls the staggered grid to the top before the data is replaced, so the new first page
        // shows from its start; any other layout manager skips the scroll.
        val snack =
            mRvList.layoutManager as? StaggeredGridLayoutManager
        snack?.scrollToPositionWithOffset(0, 0)
        mPictureAdapter?.setNewData(null)
        mPictureAdapter?.isUseEmpty(true)
        mPictureAdapter?.setNewData(data)
        // noMore ends the load-more footer; otherwise the load is marked complete, so the next
        // page can be requested.
        if (noMore) {
            mPictureAdapter?.loadMoreEnd()
        } else {
            mPictureAdapter?.loadMoreComplete()
        }
        // isFirst = true tells listeners to replace their list instead of appending to it.
        EventBus.getDefault().post(
            BigPictureListEventDataModel(
                sourcePage = mSourcePage,
                data = data,
                isFirst = true,
                hasMore = !noMore
            )
        )

    }

    override fun onAddListResult(data: java.util.ArrayList<BasePictureBean>?, noMore: Boolean) {
        // Uses the same rule as the first page, but logs under a different target page.
        if (data == null || data.size != 0) {
            val builder = ArrayList<String>()
            builder.add((mPresenter.mStart / 27 + 1).toString())
            builder.add(data?.size.toString())
            val sourceStr =
                when (mPresenter.mPlatformId) {
                    1 -> {
                        "INS"
                    }
                    2 -> {
                        "发布会"
                    }
                    7 -> {
                        "零售市场"
                    }
                    9 -> {
                        "品牌精选"
                    }
                    else -> {
                        ""
                    }
                }
            TrackLogManager.writeUserTrackLog(
                targetPage = "searchwithimage_result",
                targetTag = sourceStr,
                dataType = "image",
                code = ApiConstants.LIST_PAGE_LOAD_MORE_EVENT_CODE,
                list = builder
            )
        }
        // Null data leaves the adapter untouched, but the load-more state is still updated and the
        // event is still posted with null data.
        if (data != null) {
            mPictureAdapter?.isUseEmpty(true)
            mPictureAdapter?.addData(data)
        }

        if (noMore) {
            mPictureAdapter?.loadMoreEnd()
        } else {
            mPictureAdapter?.loadMoreComplete()
        }
        EventBus.getDefault().post(
            BigPictureListEventDataModel(
                sourcePage = mSourcePage,
                data = data,
                isFirst = false,
                hasMore = !noMore
            )
        )
    }

    override fun getBigPictureTitle(): String {
        // The search keywords serve as the title of the large-picture page.
        return mPresenter.searchKeywords
    }

    override fun getBigPictureSubTitle(): String {
        // Reads mPresenter.platform, not mPlatformId. Two of the labels come from string
        // resources, while the others are literals; unknown ids give an empty subtitle.
        return when (mPresenter.platform) {
            1 -> {
                "INS"
            }
            2 -> {
                getString(R.string.publish_meeting)
            }
            7 -> {
                "零售市场"
            }
            9 -> {
                getString(R.string.brand_selected)
            }
            else -> {
                ""
            }
        }
    }

    override fun startActivityWithTransition(view: View, position: Int, adapter: BasePictureAdapter) {
        // On platform 2 the tapped item is marked with recentStatus "1", and the whole list is
        // redrawn so the mark shows.
        if (mPresenter.mPlatformId == 2) {
            (adapter.data[position] as BasePictureBean).also {
                it.recentStatus = "1"
            }
            adapter.notifyDataSetChanged()
        }
        val ls = ArrayList<String>()
        ls.add(position.toString())
        TrackLogManager.writeUserTrackLog(
            targetPage = "search_result",
            dataType = "image",
            code = ApiConstants.SEARCH_RESULT_LIST_CLICK_EVENT_CODE,
            list = ls
        )
        val intent = Intent(activity, FavoritesPictureDetailListActivity::class.java)
        // An empty string is passed when there is no adapter.
        val pictureWidth = mPictureAdapter?.getPictureWidth()?.toString() ?: ""
        // A sticky post keeps the list available to the activity started next, even if it
        // subscribes after the post. hasMore follows the adapter's load-more end state.
        EventBus.getDefault().postSticky(
            BigPictureListEventDataModel(
                sourcePage = mSourcePage,
                data = adapter.data,
                isFirst = true,
                hasMore = !adapter.isLoadMoreEnd()
            )
        )
        intent.putExtra("pictureWidth", pictureWidth)
        intent.putExtra("title", getBigPictureTitle())
        val subTitle = getBigPictureSubTitle()
        // only pass a subtitle when there is visible text
        if (!subTitle.isNullOrBlank()) {
            intent.putExtra("subTitle", subTitle)
        }
        // The tapped position tells the detail list where to start.
        intent.putExtra("index", position)
        startActivity(intent)
    }

    override fun initInject() {
        // Injection runs through fragmentComponent for this fragment.
        fragmentComponent.inject(this)
    }

    /**
     * Handles the end of a long-press action. Type 5 copies, 1 downloads, 2 collects and 6
     * deletes; other types only build the log list. The log list holds the blog id, union id and
     * position, with "" or "null" when the picture model is missing.
     */
    override var mOnTouchEventEnd: (Int, CircleButtonModel) -> Unit = { type, pictureModel ->
        val ls = ArrayList<String>()
        ls.add(pictureModel.pictureModel?.blogId ?: "")
        ls.add(pictureModel.pictureModel?.unionId ?: "")
        ls.add(pictureModel.pictureModel?.position.toString())
        when (type) {
            5 -> {
                startFavoriteActivity(pictureModel, "isCopy")
            }
            1 -> {
                TrackLogManager.writeUserTrackLog(
                    targetPage = "search_result",
                    targetTag = "下载",
                    code = ApiConstants.PICTURE_LIST_LONG_CLICK_EVENT_CODE,
                    list = ls
                )
                val rxPermissions = RxPermissions(this@BaseSearchPictureFragment)
                // requestEachCombined emits one combined result for both storage permissions; the
                // subscription is kept in mDisposable.
                this.mDisposable = rxPermissions.requestEachCombined(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                    .subscribe { permission ->
                        when {
                            permission.granted -> {
                                // On grant the download starts with the picture's url list, or
                                // with an empty list when the model is missing.
                                showToast("下载中", true, true)
                                mPresenter.startDownload(
                                    activity!!,
                                    pictureModel.pictureModel?.urlList ?: arrayListOf()
                                )
                            }
                            // The user denied but can still be asked, so the toast only asks for
                            // the permission again.
                            permission.shouldShowRequestPermissionRationale -> {
                                //拒接
                                ToastUtils.showToast("请先授权所需权限")
                            }
                            else -> {
                                //拒绝并不在询问
                                ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                            }
                        }
                    }
            }

            2 -> {
                TrackLogManager.writeUserTrackLog(
                    targetPage = "search_result",
                    targetTag = "收藏",
                    code = ApiConstants.PICTURE_LIST_LONG_CLICK_EVENT_CODE,
                    list = ls
                )
                startFavoriteActivity(pictureModel, "isCollect")
            }
            6 -> {
                // The dialog callback deletes by union id, or "" when the model is missing, and
                // then dismisses the dialog.
                mDialogCommon = CommonBottomDialog(
                    activity!!, R.layout.dialog_delete_picture,
                    {
                        //执行删除操作,关闭dialog
                        mPresenter.deletePicture(pictureModel.pictureModel?.unionId ?: "")
                        mDialogCommon?.dismiss()
                    }
                )
                // Shows the dialog; deletion happens only through its callback.
                mDialogCommon?.show()
            }
        }
        Unit
    }

}
