/*
 * Base activity for picture-list screens: subclasses supply the layout manager, adapter and
 * optional item decoration, and this class wires them into a CircleRecyclerView and handles the
 * presenter's list results. Each result callback updates the adapter and posts a
 * BigPictureListEventDataModel tagged with mSourcePage, so a detail screen can follow the same
 * list. The detail screen asks this activity to load more or to scroll through events that carry
 * that same source key. A long press opens a CircleButtonDialog whose results go to
 * mOnTouchEventEnd, which logs the action and dispatches on its type code. initRecycler must run
 * before any result arrives, because the callbacks act on mPictureAdapter, which stays null until
 * then.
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
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomTwoTypeDialog
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.mvp.picture.model.BigPictureListLoadMoreDataModel
import com.elnedex.elnedex.mvp.picture.model.BigPictureListResultModel
import com.elnedex.elnedex.mvp.picture.model.EventNextPageModel
import com.elnedex.elnedex.mvp.picture.view.activity.FavoritesPictureDetailListActivity
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.TrackLogManager
import com.elnedex.elnedex.widget.circlebutton.CircleButtonDialog
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel
import com.elnedex.elnedex.widget.circlebutton.CircleRecyclerView
import io.reactivex.disposables.Disposable
import java.io.Serializable
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Generic over its presenter so that mPresenter exposes mStart, mMediaType, getNextPictureList and
 * startDownload to the list logic below.
 */
abstract class BasePictureActivity<T : BasePicturePresenter<*>> : BaseInjectActivity<T>(),
    BasePictureContract.View{
    /**
     * The random UUID gives every instance its own key, even two instances of the same class, so
     * the sourcePage checks in the subscribers ignore events meant for another list.
     */
    open var mSourcePage = UUID.randomUUID().toString() + this.javaClass.name
    /**
     * Stays null until initRecycler runs; the result callbacks use safe calls on it, so results
     * that arrive earlier change nothing.
     */
    var mPictureAdapter: BasePictureAdapter? = null

    var mCircleButtonDialog: CircleButtonDialog? = null
    private var mLayoutManager: RecyclerView.LayoutManager? = null
    var mDialogCommon: BottomTwoTypeDialog? = null
    /**
     * Holds the latest permission-request subscription from the download action; it is disposed in
     * onDestroy.
     */
    var mDisposable: Disposable? = null

    /**
     * currentTag and currentPage are passed to every TrackLogManager call here and stay empty
     * unless a subclass sets them.
     */
    open var currentTag=""
    open var currentPage=""

    override fun initWidget() {
        super.initWidget()
    }

    fun initRecycler(mRvList: CircleRecyclerView) {
        // While the circle dialog is showing, each touch event is forwarded to it and the listener
        // returns false; otherwise it returns true.
        mRvList.setTouchBackListener {
            if (mCircleButtonDialog != null && mCircleButtonDialog!!.isShowing) {
                mCircleButtonDialog?.onTouchEvent(it!!)
                return@setTouchBackListener false
            }
            return@setTouchBackListener true
        }
        mLayoutManager = createLayoutManager()
        mRvList.layoutManager = mLayoutManager
        mPictureAdapter = createAdapter()
        mRvList.adapter = mPictureAdapter
        // Each attachEvent callback builds a new dialog from its argument and replaces the
        // previous reference; show and dismiss report through onOnDialogStatusChanged.
        mPictureAdapter?.attachEvent {
            mCircleButtonDialog = CircleButtonDialog(this, it)
            mCircleButtonDialog?.setOnTouchEvent(mOnTouchEventEnd)
            mCircleButtonDialog?.setOnShowListener { onOnDialogStatusChanged(true) }
            mCircleButtonDialog?.setOnDismissListener { onOnDialogStatusChanged(false) }
            mCircleButtonDialog?.show()
        }
        // Load-more goes through the overridable getNextPageList, not straight to the presenter.
        mPictureAdapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            getNextPageList()
        }, mRvList)

        createItemDecoration()?.let { mRvList.addItemDecoration(it) }
        mPictureAdapter?.closeLoadAnimation()
        // With the adapter's preload number at 15, load-more fires while 15 items are still left
        // below the visible end.
        mPictureAdapter?.setPreLoadNumber(15)

        mPictureAdapter?.setOnItemClickListener { _, view, position ->
            startActivityWithTransition(view, position, mPictureAdapter!!)
        }
    }

    open fun getNextPageList(){
        mPresenter.getNextPictureList()
    }

    open fun startFavoriteActivity(model: CircleButtonModel, type: String) {
        val intent = Intent(this, ChooseFavoritesActivity::class.java)
        // Only the first URL is passed; a null or empty list sends an empty string.
        val urlList = model.pictureModel?.urlList
        var url: String = ""
        if (!urlList.isNullOrEmpty()) {
            url = urlList[0]
        }
        intent.putExtra("mediaType", mPresenter.mMediaType)
        intent.putExtra("url", url)
        intent.putExtra("platformId", model.pictureModel?.platformId as Serializable?)
        intent.putExtra("id", model.pictureModel?.unionId)
        intent.putExtra("type", type)
        startActivity(intent)
        overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
    }

    /**
     * 创建LayoutManager
     */
    abstract fun createLayoutManager(): RecyclerView.LayoutManager
    /**
     * 初始化RecyclerView的Adapter
     */
    abstract fun createAdapter(): BasePictureAdapter

    open fun createItemDecoration(): RecyclerItemDecoration? {
        return null
    }

    /**
     * Shows the empty view and clears the data, then posts null data with the replace flag true
     * and the has-more flag false.
     */
    override fun onListResultEmptyError() {
        mPictureAdapter?.isUseEmpty(true)
        mPictureAdapter?.setNewData(null)
        findViewById<SmartRefreshLayout>(R.id.mSrlList)?.finishRefresh()
        EventBus.getDefault().post(BigPictureListEventDataModel(mSourcePage, null, true, false))
    }

    override fun onNewListResult(data: ArrayList<BasePictureBean>?, noMore: Boolean) {
        val obj=ArrayList<String>()
        // Integer division turns the offset into a page number for the log, e.g. mStart 54 gives
        // 54/27+1 = 3.
        obj.add((mPresenter.mStart/27+1).toString())
        obj.add(data?.size.toString())
        TrackLogManager.writeUserTrackLog(currentPage,null,currentTag, "image",ApiConstants.LIST_PAGE_LOAD_MORE_EVENT_CODE,obj)
        findViewById<SmartRefreshLayout>(R.id.mSrlList)?.finishRefresh()
        mPictureAdapter?.isUseEmpty(true)
        // Scrolls to the top before the data is replaced, so the new list starts from its first
        // item.
        scrollToTop()
        mPictureAdapter?.setNewData(data)
        // loadMoreEnd stops further load-more triggers; loadMoreComplete leaves the list ready for
        // the next one.
        if (noMore) mPictureAdapter?.loadMoreEnd() else mPictureAdapter?.loadMoreComplete()
        // The third argument true marks a replaced list; the fourth tells listeners whether more
        // pages exist.
        EventBus.getDefault().post(BigPictureListEventDataModel(mSourcePage, data, true, !noMore))
    }


    override fun onAddListResult(data: ArrayList<BasePictureBean>?, noMore: Boolean) {
        val obj=ArrayList<String>()
        obj.add((mPresenter.mStart/27+1).toString())
        obj.add(data?.size.toString())
        TrackLogManager.writeUserTrackLog(currentPage,null,currentTag, "image",ApiConstants.LIST_PAGE_LOAD_MORE_EVENT_CODE,obj)
        // Null data adds nothing, but the load-more state and the event below are still updated.
        if (data != null) {
            mPictureAdapter?.addData(data)
        }
        if (noMore) mPictureAdapter?.loadMoreEnd() else mPictureAdapter?.loadMoreComplete()
        // Posts false as the replace flag, so listeners append this page instead of replacing.
        EventBus.getDefault().post(BigPictureListEventDataModel(mSourcePage, data, false, !noMore))
    }

    override fun onListResultNextError() {
        // loadMoreFail lets the user retry, and the event tells the detail screen that nothing
        // came back and that no more pages are expected.
        mPictureAdapter?.loadMoreFail()
        EventBus.getDefault().post(BigPictureListEventDataModel(mSourcePage, null, false, false))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any showing dialog and disposes the permission subscription, so nothing stays
        // tied to the destroyed activity.
        if (mCircleButtonDialog?.isShowing == true) {
            mCircleButtonDialog?.dismiss()
        }
        if (mDialogCommon?.isShowing == true) {
            mDialogCommon?.dismiss()
        }
        mDisposable?.dispose()
    }

    @Subscribe
    fun onDetailPositionChange(eventBean: BaseEventBean) {
        // Only events with eventId 8 are handled, and their eventObj is cast to
        // EventNextPageModel.
        if (eventBean.eventId == 8) {
            val model = eventBean.eventObj as EventNextPageModel
            // Scrolls only when the model's name equals mPictureKey; both layout-manager casts are
            // tried, and only the one that matches acts.
            if (model.name == mPictureKey) {
                (findViewById<RecyclerView>(R.id.mRvList).layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(
                        model.position,
                        0
                )
                (findViewById<RecyclerView>(R.id.mRvList).layoutManager as? StaggeredGridLayoutManager)?.scrollToPositionWithOffset(
                        model.position,
                        0
                )
            }
        }
    }

    /**
     * The safe casts mean only staggered or grid managers scroll; any other layout manager is left
     * as it is.
     */
    private fun scrollToTop() {
        (findViewById<RecyclerView>(R.id.mRvList).layoutManager as? StaggeredGridLayoutManager)?.scrollToPositionWithOffset(0, 0)
        (findViewById<RecyclerView>(R.id.mRvList).layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(0, 0)
    }

    /**
     * 加载更多数据
     */
    @Subscribe
    fun onEventPost(eventBean: BigPictureListLoadMoreDataModel) {
        // Loads the next page for the detail screen only when the event names this activity's
        // source key. It calls the presenter directly, so an override of getNextPageList is not
        // used on this path.
        if (eventBean.sourcePage == mSourcePage) {
            mPresenter.getNextPictureList()
        }
    }

    /**
     * 当进入图片详情时滚回对应位置
     */
    @Subscribe
    fun onEventPost(eventBean: BigPictureListResultModel) {
        if (eventBean.sourcePage == mSourcePage) {
            // Checks StaggeredGridLayoutManager first and then GridLayoutManager; other managers
            // do not scroll.
            val layoutManager = findViewById<RecyclerView>(R.id.mRvList).layoutManager
            if (layoutManager is StaggeredGridLayoutManager) {
                layoutManager.scrollToPositionWithOffset(
                    eventBean.index,
                    0
                )
            } else if (layoutManager is GridLayoutManager) {
                layoutManager.scrollToPositionWithOffset(eventBean.index, 0)
            }
        }
    }

    /**
     * Builds the log payload from blogId, unionId and position; a missing id becomes an empty
     * string, and a missing pictureModel makes the position "null". Type codes 2, 1, 7, 5 and 6
     * map to collect, download, move, copy and delete; any other code does nothing.
     */
    open var mOnTouchEventEnd: ((eventType: Int, model: CircleButtonModel) -> Unit) = { type: Int, model: CircleButtonModel ->
        val map = ArrayList<String>()
        map.add(model.pictureModel?.blogId ?: "")
        map.add(model.pictureModel?.unionId ?:"")

        map.add(model.pictureModel?.position.toString())

        when (type) {
            2 -> {
                TrackLogManager.writeUserTrackLog(currentPage,null,"收藏", null,ApiConstants.PICTURE_LIST_LONG_CLICK_EVENT_CODE,map)
                startFavoriteActivity(model, "isCollect")
            }
            1 -> {
                TrackLogManager.writeUserTrackLog(currentPage,null,"下载", null,ApiConstants.PICTURE_LIST_LONG_CLICK_EVENT_CODE,map)
                // Requests both storage permissions as one combined result. If they are granted,
                // the download starts with the picture's URLs, or with an empty list when there
                // are none. A denial that can still show a rationale shows one toast; any other
                // denial points the user to the system settings.
                mDisposable = RxPermissions(this)
                        .requestEachCombined(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        ).subscribe { permission ->
                            if (permission.granted) {
                                showToast("下载中", true, true)
                                val urls: ArrayList<String>? = model.pictureModel?.urlList
                                val verifyURLs =
                                        if (urls == null) ArrayList() else urls
                                mPresenter.startDownload(this, verifyURLs)
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                ToastUtils.showToast("请先授权所需权限")
                            } else {
                                ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                            }
                        }
            }
            7 -> {
                TrackLogManager.writeUserTrackLog(currentPage,null,"移动",null,ApiConstants.PICTURE_LIST_LONG_CLICK_EVENT_CODE,map)
                startFavoriteActivityWithMove(model)
            }
            5 -> {
                TrackLogManager.writeUserTrackLog(currentPage,null,"复制",null,ApiConstants.PICTURE_LIST_LONG_CLICK_EVENT_CODE,map)
                startFavoriteActivity(model, "isCopy")
            }
            6 -> {
                TrackLogManager.writeUserTrackLog(currentPage,null,"删除",null,ApiConstants.PICTURE_LIST_LONG_CLICK_EVENT_CODE,map)
                deletePicture(model)
            }
        }
    }

    /**
     * Logs the tapped position, then posts a sticky snapshot of the adapter data before starting
     * the detail activity. Because the event is sticky, that activity receives it even though it
     * subscribes after the post. The has-more flag is the inverse of isLoadMoreEnd.
     */
    open fun startActivityWithTransition(
            view: View,
            position: Int,
            adapter: BasePictureAdapter
    ) {
        val obj= ArrayList<String>()
        obj.add(position.toString())
        TrackLogManager.writeUserTrackLog(currentPage,null,null, null,ApiConstants.PICTURE_LIST_CLICK_EVENT_CODE,obj)
        val intent = Intent(this, FavoritesPictureDetailListActivity::class.java)
        // The width is sent as a string and is empty when the adapter is null.
        var pictureWidth: String = mPictureAdapter?.getPictureWidth()?.toString() ?: ""
        EventBus.getDefault()
                .postSticky(
                        BigPictureListEventDataModel(
                                mSourcePage,
                                adapter.data,
                                true,
                                !adapter.isLoadMoreEnd
                        )
                )
        intent.putExtra("pictureWidth", pictureWidth)
        intent.putExtra("title", getBigPictureTitle())
        // A null or blank subtitle leaves the extra unset, while the title extra is always put,
        // even when it is null.
        getBigPictureSubTitle()?.let { if (!it.isBlank()) intent.putExtra("subTitle", it) }
        intent.putExtra("index", position)
        startActivity(intent)
    }

    /**
     * Subclasses override this and the subtitle hook to label the detail screen; both return null
     * by default.
     */
    open fun getBigPictureTitle(): String?{
        return null
    }

    open fun getBigPictureSubTitle(): String?{
        return null
    }

    /**
     * 删除图片
     */
    open fun deletePicture(model: CircleButtonModel) {
    }

    /**
     * Dialog展示状态
     */
    open fun onOnDialogStatusChanged(isShow: Boolean) {
    }

    /**
     * 打开移动页
     */
    open fun startFavoriteActivityWithMove(model: CircleButtonModel) {
    }
}
