/*
 * Builds a picture grid list on a RecyclerView from a subclass's layout manager and adapter, and
 * feeds the presenter's refresh and load-more results into that adapter. Each result is also
 * posted on EventBus as a BigPictureListEventDataModel tagged with mSourcePage, so the opened
 * detail page can follow the list. An adapter event opens a CircleButtonDialog, and its touch
 * codes go through mOnTouchEventEnd to favorite, download, copy or delete. EventBus registration
 * in initWidget is paired with unregistration in onDestroyView. Incoming events are acted on only
 * when their source key equals mSourcePage; they then fetch the next page or scroll the list.
 */
package com.elnedex.elnedex.base

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import com.elnedex.elnedex.R
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.favorites.view.activity.ChooseFavoritesActivity
import com.elnedex.elnedex.mvp.favorites.view.dialog.CommonBottomDialog
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.mvp.picture.model.BigPictureListLoadMoreDataModel
import com.elnedex.elnedex.mvp.picture.model.BigPictureListResultModel
import com.elnedex.elnedex.mvp.picture.model.EventNextPageModel
import com.elnedex.elnedex.mvp.picture.view.activity.FavoritesPictureDetailListActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.TrackLogManager
import com.elnedex.elnedex.widget.circlebutton.CircleButtonDialog
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel
import com.elnedex.elnedex.widget.circlebutton.CircleRecyclerView
import io.reactivex.disposables.Disposable
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 大图列表页基类
 */

abstract class BasePictureFragment<T : BasePicturePresenter<*>> : BaseInjectFragment<T>(), BasePictureContract.View {

    //当前页用于埋点的页面名和tag
    open var currentPage: String = ""
    /**
     * Used as the tag argument in the list-load tracking logs written by onNewListResult and
     * onAddListResult.
     */
    open var currentTag: String = ""

    /**
     * A random UUID plus the class name gives each fragment instance its own key. Every outgoing
     * event carries this key and incoming events must match it, so two instances of the same class
     * never react to each other's traffic.
     */
    var mSourcePage = UUID.randomUUID().toString() + javaClass.name

    /**
     * Assigned in initRecycler from createLayoutManager; the scroll handlers read the manager back
     * from the RecyclerView instead.
     */
    var mLayoutManager: RecyclerView.LayoutManager? = null
    open var mPictureAdapter: BasePictureAdapter? = null

    //圆形菜单窗口
    open fun setDialog(view: CircleButtonDialog) {
        // initRecycler's attachEvent callback also overwrites this field, so the value set here
        // lasts only until the next adapter event.
        this.mCircleButtonDialog = view
    }

    open fun getDialog(): CircleButtonDialog? = mCircleButtonDialog

    /**
     * Shared with the RecyclerView touch listener, which forwards touches only while this dialog
     * is showing.
     */
    private var mCircleButtonDialog: CircleButtonDialog? = null

    /**
     * Kept as a field so onDestroyView can dismiss a delete confirmation that is still open.
     */
    open var mDialogCommon: CommonBottomDialog? = null

    /**
     * Holds only the latest permission subscription; a later download request replaces the
     * reference, and onDestroyView disposes whatever is held then.
     */
    open var mDisposable: Disposable? = null

    /**
     * Sent as the "title" extra to the detail page; subclasses override this to supply it.
     */
    open fun getBigPictureTitle(): String? = null

    open fun getBigPictureSubTitle(): String? = null

    /**
     * 触摸事件处理
     */
    open var mOnTouchEventEnd: (Int, CircleButtonModel) -> Unit =
            { touchEvent, circleButtonModel ->
                val param = ArrayList<String>()
                param.add(circleButtonModel.pictureModel?.blogId ?: "")
                param.add(circleButtonModel.pictureModel?.unionId ?: "")
                param.add((circleButtonModel.pictureModel?.position).toString())
                when (touchEvent) {
                //收藏
                    2 -> {
                        // param holds blogId, unionId and position. Missing ids become empty
                        // strings, while a missing position becomes the text "null" because
                        // toString runs on a nullable value. Code 2 is favorite, 1 download, 5
                        // copy and 6 delete; any other code does nothing.
                        TrackLogManager.writeUserTrackLog(currentPage, null, "收藏", null, ApiConstants.PICTURE_LIST_LONG_CLICK_EVENT_CODE, param)
                        startFavoriteActivity(circleButtonModel, "isCollect")
                    }
                //下载
                    1 -> {
                        TrackLogManager.writeUserTrackLog(currentPage, null, "下载", null, ApiConstants.PICTURE_LIST_LONG_CLICK_EVENT_CODE, param)
                        // requestEachCombined emits one result for both storage permissions:
                        // granted only if both are granted, a rationale case if any was denied
                        // without a permanent block, otherwise the else branch.
                        mDisposable = RxPermissions(this).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe { permission ->
                                    when {
                                        permission.granted -> {
                                            showToast("下载中", true, true)
                                            // An absent url list becomes an empty list. activity!!
                                            // throws if the fragment is detached when the
                                            // permission result arrives.
                                            mPresenter.startDownload(this.activity!!, circleButtonModel.pictureModel?.urlList
                                                    ?: arrayListOf())
                                        }
                                        permission.shouldShowRequestPermissionRationale -> ToastUtils.showToast("请先授权所需权限")
                                        else -> ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                                    }
                                }
                    }
                //复制
                    5 -> {
                        TrackLogManager.writeUserTrackLog(currentPage, null, "复制", null, ApiConstants.PICTURE_LIST_LONG_CLICK_EVENT_CODE, param)
                        startFavoriteActivity(circleButtonModel, "isCopy")
                    }
                //删除图片
                    6 -> {
                        TrackLogManager.writeUserTrackLog(currentPage, null, "删除", null, ApiConstants.PICTURE_LIST_LONG_CLICK_EVENT_CODE, param)
                        // Asks for confirmation before deleting. The callback deletes by unionId
                        // ("" when missing) and then dismisses the dialog itself.
                        mDialogCommon = CommonBottomDialog(activity!!, R.layout.dialog_delete_picture) {
                            mPresenter.deletePicture(circleButtonModel.pictureModel?.unionId
                                    ?: "")
                            mDialogCommon?.dismiss()
                        }
                        mDialogCommon?.show()
                    }
                }
            }

    override fun initWidget() {
        super.initWidget()
        // Registered before the RecyclerView is built, so subscriber methods may run as soon as
        // this returns; they dereference view!!, which must still exist.
        EventBus.getDefault().register(this)
        initRecycler()
    }

    open fun initRecycler() {
        // While the circle dialog is showing, raw touch events are passed to it and false is
        // returned; otherwise true is returned and nothing is forwarded.
        view!!.findViewById<CircleRecyclerView>(R.id.mRvList).setTouchBackListener {
            if (mCircleButtonDialog?.isShowing == true) {
                mCircleButtonDialog?.onTouchEvent(it!!)
                false
            } else {
                true
            }
        }
        // The layout manager comes from the subclass and must be set on the list before the
        // adapter and load-more listener are attached.
        mLayoutManager = createLayoutManager()
        view!!.findViewById<CircleRecyclerView>(R.id.mRvList).layoutManager = mLayoutManager
        view!!.findViewById<CircleRecyclerView>(R.id.mRvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        mPictureAdapter = createAdapter()
        view!!.findViewById<CircleRecyclerView>(R.id.mRvList).adapter = mPictureAdapter

        mPictureAdapter?.attachEvent {
            // A fresh dialog is created on every adapter event. Its show and dismiss callbacks
            // report true and false to onOnDialogStatusChanged.
            mCircleButtonDialog = CircleButtonDialog(mActivity, it)
            mCircleButtonDialog?.setOnTouchEvent(mOnTouchEventEnd)
            mCircleButtonDialog?.setOnShowListener {
                onOnDialogStatusChanged(true)
            }
            mCircleButtonDialog?.setOnDismissListener {
                onOnDialogStatusChanged(false)
            }
            mCircleButtonDialog?.show()
        }

        // The list's own scroll-triggered load-more and the detail page's request in onEventPost
        // both end in getNextPictureList.
        mPictureAdapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            mPresenter.getNextPictureList()
        }, view!!.findViewById<CircleRecyclerView>(R.id.mRvList))

        createItemDecoration()?.let {
            view!!.findViewById<CircleRecyclerView>(R.id.mRvList).addItemDecoration(it)
        }
        mPictureAdapter?.closeLoadAnimation()
        // Load-more is asked for early, while 15 items are still left before the end of the list.
        mPictureAdapter?.setPreLoadNumber(15)
        // isFastClick drops rapid repeat taps, so one tap opens one detail page.
        mPictureAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            if (AppUtils.isFastClick()) return@OnItemClickListener
            startActivityWithTransition(view, position, mPictureAdapter!!)
        }
    }

    abstract fun createAdapter(): BasePictureAdapter

    open fun createItemDecoration(): RecyclerItemDecoration? = null

    /**
     * 收藏数据，传入参数，跳转收藏页
     */
    open fun startFavoriteActivity(model: CircleButtonModel, type: String) {

        val intent = Intent(this.activity, ChooseFavoritesActivity::class.java)

        // let is called without ?., so a null list reaches the block too. Both null and empty
        // lists give "".
        val url = model.pictureModel?.urlList.let {
            if (it != null && it.isNotEmpty()) {
                it[0]
            } else {
                ""
            }
        }
        // ChooseFavoritesActivity receives the first picture url, media type, platform, union id
        // and the action type ("isCollect" or "isCopy").
        intent.putExtra("url", url)
        intent.putExtra("mediaType", mPresenter.mMediaType)
        intent.putExtra("platformId", model.pictureModel?.platformId)
        intent.putExtra("id", model.pictureModel?.unionId)
        intent.putExtra("type", type)
        startActivity(intent)
        activity?.overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
    }

    /**
     * 下拉刷新数据为空或出错
     */
    override fun onListResultEmptyError() {
        // Ends the pull-to-refresh animation and clears the list; with the empty view enabled,
        // setNewData(null) shows the empty state.
        view!!.findViewById<SmartRefreshLayout>(R.id.mSrlList)?.finishRefresh()
        mPictureAdapter?.isUseEmpty(true)
        mPictureAdapter?.setNewData(null)

//        错误状态，发送对应事件
        EventBus.getDefault().post(BigPictureListEventDataModel(mSourcePage, null, true, false))
        // Both the refresh variant (third argument true) and the append variant (false) are posted
        // with no data and no further pages, so a listener keyed on either flag learns of the
        // failure.
        EventBus.getDefault().post(BigPictureListEventDataModel(mSourcePage, null, false, false))
    }

    override fun onNewListResult(data: ArrayList<BasePictureBean>?, noMore: Boolean) {
        if (data == null || data.size != 0) {
            // Logs only when data is null or non-empty; an empty page is not logged. The page
            // number is mStart / 27 + 1, so mStart 54 logs page 3. A null list logs its size as
            // "null".
            val param = ArrayList<String>()
            // 每页27条，计算当前页码
            param.add((mPresenter.mStart / 27 + 1).toString())
            param.add(data?.size.toString())
            TrackLogManager.writeUserTrackLog(currentPage, null, currentTag, "image", ApiConstants.LIST_PAGE_LOAD_MORE_EVENT_CODE, param)
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.mSrlList)?.finishRefresh()
        mPictureAdapter?.isUseEmpty(true)
        // The whole list is replaced. The event posted below uses true as the refresh flag, and
        // !noMore tells the detail page whether more pages exist.
        mPictureAdapter?.setNewData(data)
        if (noMore) {
            mPictureAdapter?.loadMoreEnd()
        } else {
            mPictureAdapter?.loadMoreComplete()
        }
//        发送对应事件
        EventBus.getDefault().post(BigPictureListEventDataModel(mSourcePage, data, true, !noMore))
    }

    /**
     * Empty hook for subclasses, called with true when the circle dialog shows and false when it
     * is dismissed.
     */
    open fun onOnDialogStatusChanged(isShow: Boolean) {

    }

    /**
     * 上拉加载数据结果
     */
    override fun onAddListResult(data: ArrayList<BasePictureBean>?, noMore: Boolean) {

        // Uses the same tracking rule and page arithmetic as onNewListResult, where mStart 27 logs
        // page 2.
        if (data == null || data.size != 0) {
            val param = ArrayList<String>()
            // 每页27条，计算当前页码
            param.add((mPresenter.mStart / 27 + 1).toString())
            param.add(data?.size.toString())
            TrackLogManager.writeUserTrackLog(currentPage, null, currentTag, "image", ApiConstants.LIST_PAGE_LOAD_MORE_EVENT_CODE, param)
        }
        // Null data leaves the list unchanged, but load-more is still ended or completed below and
        // the event is still posted.
        if (data != null) {
            mPictureAdapter?.isUseEmpty(true)
            mPictureAdapter?.addData(data)
        }
        if (noMore) {
            mPictureAdapter?.loadMoreEnd()
        } else {
            mPictureAdapter?.loadMoreComplete()
        }
//        发送对应事件
        EventBus.getDefault().post(BigPictureListEventDataModel(mSourcePage, data, false, !noMore))
    }

    /**
     * 默认上拉加载数据错误提示
     */
    override fun onListResultNextError() {
        // Marks load-more as failed so the adapter can offer a retry. The two events mirror
        // onListResultEmptyError in the reverse order.
        mPictureAdapter?.loadMoreFail()
        EventBus.getDefault().post(BigPictureListEventDataModel(mSourcePage, null, false, false))
        EventBus.getDefault().post(BigPictureListEventDataModel(mSourcePage, null, true, false))
    }

    /**
     * 根据大图页位置滚动列表
     */
    @Subscribe
    fun onDetailPositionChange(eventBean: BaseEventBean) {
        // Only eventId 8 is handled. eventObj is cast without a check, so any other object type
        // under id 8 throws ClassCastException.
        when (eventBean.eventId) {
            8 -> {
                val data = eventBean.eventObj as EventNextPageModel
                if (data.name == mSourcePage) {
                    val mLayoutManager = view!!.findViewById<CircleRecyclerView>(R.id.mRvList).layoutManager
                    // StaggeredGridLayoutManager is not a GridLayoutManager, so at most one of the
                    // two scroll branches applies; offset 0 puts the item at the top.
                    if (mLayoutManager is GridLayoutManager) {
                        (mLayoutManager as GridLayoutManager).scrollToPositionWithOffset(data.position, 0)
                    }
                    val layoutManager = view!!.findViewById<CircleRecyclerView>(R.id.mRvList).layoutManager
                    if (layoutManager is StaggeredGridLayoutManager) {
                        (layoutManager as StaggeredGridLayoutManager).scrollToPositionWithOffset(data.position, 0)
                    }
                }
            }
        }
    }

    /**
     * Dismisses open dialogs, cancels the pending permission subscription and unregisters from
     * EventBus. Registration in initWidget must stay matched with this.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mCircleButtonDialog?.isShowing == true) {
            mCircleButtonDialog?.dismiss()
        }
        if (mDialogCommon?.isShowing == true) {
            mDialogCommon?.dismiss()
        }
        mDisposable?.dispose()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 大图列表加载更多，由大图页面触发
     */
    @Subscribe
    fun onEventPost(eventBean: BigPictureListLoadMoreDataModel) {
        // A detail page opened from this instance asks for more data; the result comes back
        // through onAddListResult and its event.
        if (eventBean.sourcePage == mSourcePage) {
            mPresenter.getNextPictureList()
        }
    }

    /**
     * 大图页位置变化时滚动列表，由大图页面触发
     */
    @Subscribe
    fun onEventPost(eventBean: BigPictureListResultModel) {
        if (eventBean.sourcePage == mSourcePage) {
            // eventBean.index is the detail page's current item, and offset 0 aligns it to the top
            // of the list. Other layout manager types are left unscrolled.
            val layoutManager = view!!.findViewById<CircleRecyclerView>(R.id.mRvList).layoutManager
            if (layoutManager is StaggeredGridLayoutManager) {
                layoutManager.scrollToPositionWithOffset(eventBean.index, 0)
            } else if (layoutManager is GridLayoutManager) {
                layoutManager.scrollToPositionWithOffset(eventBean.index, 0)
            }
        }
    }

    /**
     * 跳转大图列表页，定位到点击的位置
     */
    open fun startActivityWithTransition(view: View, position: Int, adapter: BasePictureAdapter) {
        val param = ArrayList<String>()
        param.add(position.toString())
        TrackLogManager.writeUserTrackLog(currentPage, null, null, null, ApiConstants.PICTURE_LIST_CLICK_EVENT_CODE, param)
        val intent = Intent(this.activity, FavoritesPictureDetailListActivity::class.java)
        // Gives "" when the adapter is null, because null?.toString() falls through to the elvis.
        val pictureWidth = mPictureAdapter?.getPictureWidth().let {
            it?.toString() ?: ""
        }
        // Posted sticky so the detail activity, which subscribes only after it starts, still
        // receives the current list. The last argument is true while more pages can load.
        EventBus.getDefault().postSticky(BigPictureListEventDataModel(mSourcePage, adapter.data, true, !adapter.isLoadMoreEnd))
        intent.putExtra("mediaType", mPresenter.mMediaType)
        intent.putExtra("pictureWidth", pictureWidth)
        intent.putExtra("title", getBigPictureTitle())
        // Adds the subtitle extra only when it is non-null and not blank; otherwise the extra is
        // absent.
        getBigPictureSubTitle().let {
            if (it != null) {
                if (it.isNotBlank()) {
                    intent.putExtra("subTitle", it)
                }
            }
        }
        // The tapped position is the detail page's starting item. Later position changes come back
        // through BigPictureListResultModel.
        intent.putExtra("index", position)
        startActivity(intent)
    }

    /**
     * Called once per initRecycler; the returned manager decides which scroll branch the event
     * handlers take.
     */
    abstract fun createLayoutManager(): RecyclerView.LayoutManager
}
