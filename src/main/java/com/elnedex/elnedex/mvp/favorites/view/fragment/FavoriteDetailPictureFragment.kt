/*
 * Shows a favorites folder's pictures in a two-column staggered grid and routes each picture's
 * long-press actions to the presenter or to other screens. The host activity's intent supplies the
 * folder id, which goes to the presenter, and the folder name, which is shown as the title on the
 * large-picture screen. The presenter loads the first page and reports results back through the
 * View callbacks, which pass them on to FavoritesDetailActivity. Tapping a picture posts the list
 * data as a sticky event and opens the large-picture screen at that position. EventBus events with
 * id 4 or 6 reload the list from the first page.
 */
package com.elnedex.elnedex.mvp.favorites.view.fragment

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.tbruyelle.rxpermissions2.RxPermissions
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.base.BasePictureFragment
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.favorites.impl.FavoriteDetailPictureContract
import com.elnedex.elnedex.mvp.favorites.presenter.FavoriteDetailPicturePresenter
import com.elnedex.elnedex.mvp.favorites.view.activity.ChooseFavoritesActivity
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesDetailActivity
import com.elnedex.elnedex.mvp.favorites.view.adapter.FavoritesDetailAdapter
import com.elnedex.elnedex.mvp.favorites.view.dialog.CommonBottomDialog
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.mvp.picture.view.activity.FavoritesPictureDetailListActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.TrackLogManager
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FavoriteDetailPictureFragment : BasePictureFragment<FavoriteDetailPicturePresenter>(), FavoriteDetailPictureContract.View {

    private var mName: String = ""

    /**
     * Request code for both ChooseFavoritesActivity launches, the collect/copy one and the move
     * one.
     */
    var REQUEST_CODE = 99

    /**
     * Handles an action code from a picture's circle button. If pictureModel is null, the tracking
     * list gets "" for blogId and unionId, and "null" for position.
     */
    override var mOnTouchEventEnd: (Int, CircleButtonModel) -> Unit =
        { code, model ->
            val arr = arrayListOf<String>().apply {
                add(model.pictureModel?.blogId ?: "")
                add(model.pictureModel?.unionId ?: "")
                add(model.pictureModel?.position.toString())
            }
            when (code) {
                1 -> {
                    // 下载
                    val rxPermissions = RxPermissions(this@FavoriteDetailPictureFragment)
                    // requestEachCombined emits one result for both storage permissions, and it
                    // counts as granted only when both are granted.
                    mDisposable = rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe { permission ->
                            when {
                                permission.granted -> {
                                    showToast("下载中", true, true)
                                    // 执行保存后的操作
                                    mPresenter.startDownload(
                                        this@FavoriteDetailPictureFragment.activity!!,
                                        model.pictureModel?.urlList ?: arrayListOf())
                                }
                                // At least one permission was denied but can still be asked for
                                // again, so only a toast is shown.
                                permission.shouldShowRequestPermissionRationale -> {
                                    // 点击拒绝权限，还可以继续申请
                                    ToastUtils.showToast("请先授权所需权限")
                                }
                                else -> {
                                    // 注意：当用户点击了"拒绝"，并且勾选了"不再询问"的时候，就走这个分支，提示用户到系统设置中手动开启。
                                    ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                                }
                            }
                        }
                }
                // Collect and copy (code 5) share startFavoriteActivity and differ only in the
                // "type" extra.
                2 -> {
                    // 收藏
                    startFavoriteActivity(model, "isCollect")
                }
                5 -> {
                    // 复制到
                    startFavoriteActivity(model, "isCopy")
                }
                6 -> {
                    // 删除
                    TrackLogManager.writeUserTrackLog(currentPage, targetTag = "删除", code = ApiConstants.PICTURE_LIST_LONG_CLICK_EVENT_CODE,
                        list = arr)
                    // Confirming deletes by unionId, or by "" when pictureModel is null, and then
                    // closes the dialog.
                    mDialogCommon = CommonBottomDialog(
                        this@FavoriteDetailPictureFragment.activity!!, R.layout.dialog_delete_picture,
                        onConfirm = {
                            mPresenter.deletePicture(model.pictureModel?.unionId ?: "")
                            mDialogCommon?.dismiss()
                        })
                    mDialogCommon?.show()
                }
                7 -> {
                    // 移动
                    startFavoriteActivityWithMove(model)
                }
            }
        }

    /**
     * 选择收藏夹移动
     */
    fun startFavoriteActivityWithMove(model: CircleButtonModel) {
        val intent = Intent(activity, ChooseFavoritesActivity::class.java)
        // Sends only the first URL, or "" when the list is null or empty.
        intent.putExtra("url", if (model.pictureModel?.urlList.isNullOrEmpty()) "" else model.pictureModel?.urlList!![0])
        intent.putExtra("platformId", model.pictureModel?.platformId)
        intent.putExtra("id", model.pictureModel?.unionId)
        intent.putExtra("type", "isMove")
        // Only the move flow sends the current folder id as "fromId", so the chooser knows which
        // folder to move from.
        intent.putExtra("fromId", mPresenter.getId())
        startActivityForResult(intent, REQUEST_CODE)
        // Uses activity!!, so this throws if the fragment is not attached.
        activity!!.overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
    }


    /**
     * Assumes the host is FavoritesDetailActivity. Any other host makes this cast throw.
     */
    override fun setPictureTotal(total: Int) {
        (activity as FavoritesDetailActivity).resetPictureTotal(total)
    }

    override fun doPictureSuccess() {
        (activity as FavoritesDetailActivity).doPictureSuccess()
    }

    override fun initPresenter() {
        // Links the presenter to this view so it can call setPictureTotal and doPictureSuccess.
        mPresenter.attachView(this)
    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_circle_recycler
    }

    override fun initWidget() {
        super.initWidget()
        mPresenter.mMediaType = 0
        // Missing "name" or "id" extras become "", and that empty id is then stored in the
        // presenter.
        mName = activity!!.intent.getStringExtra("name") ?: ""
        mPresenter.setId(activity!!.intent.getStringExtra("id") ?: "")
    }

    override fun loadData() {
        super.loadData()
        // Always starts from the first page after the base class has loaded its data.
        mPresenter.getFirstPictureList()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun createAdapter() =
        FavoritesDetailAdapter(this@FavoriteDetailPictureFragment.activity!!, R.layout.item_favorites_detail_picture).apply {
            // The empty-favorites view is attached, but isUseEmpty(false) keeps it from being
            // shown.
            val emptyView = layoutInflater.inflate(R.layout.empty_favorites_list, null)
            setEmptyView(emptyView)
            isUseEmpty(false)
        }

    override fun createLayoutManager(): RecyclerView.LayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

    override fun createItemDecoration() = RecyclerItemDecoration(10, AppUtils.dp2px(2f))

    override fun startActivityWithTransition(view: View, position: Int, adapter: BasePictureAdapter) {
        // 用于埋点
        TrackLogManager.writeTrackLog("imagelist_largemode")
        val intent = Intent(this@FavoriteDetailPictureFragment.activity, FavoritesPictureDetailListActivity::class.java)
        // Becomes "" when there is no picture adapter, or else the adapter's width value as a
        // string.
        val width = (mPictureAdapter?.getPictureWidth() ?: "").toString()

        // 使用EventBus通信
        EventBus.getDefault().postSticky(
            BigPictureListEventDataModel(
                mSourcePage, adapter.data,
                true, !adapter.isLoadMoreEnd
            )
        )
        // 加载大图所需要的数据和点击的position
        intent.putExtra("pictureWidth", width)
        intent.putExtra("title", mName)
        intent.putExtra("subTitle", "图片")
        // The folder id comes from the presenter, which got it from the host intent in initWidget.
        intent.putExtra("folderId", mPresenter.getId())
        intent.putExtra("statistical", true)
        intent.putExtra("type", 2)
        // The index of the tapped picture in adapter.data, the same list posted in the event.
        intent.putExtra("index", position)
        startActivity(intent)
    }

    /**
     * Used for both "isCollect" and "isCopy". Unlike the move flow, it sends no "fromId".
     */
    override fun startFavoriteActivity(model: CircleButtonModel, type: String) {
        val intent = Intent(activity, ChooseFavoritesActivity::class.java)
        intent.putExtra("url", if (model.pictureModel?.urlList.isNullOrEmpty()) "" else model.pictureModel?.urlList!![0])
        intent.putExtra("platformId", model.pictureModel?.platformId)
        intent.putExtra("id", model.pictureModel?.unionId)
        intent.putExtra("type", type)
        startActivityForResult(intent, REQUEST_CODE)
        activity!!.overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
    }

    /**
     * MAIN_ORDERED delivers on the main thread and queues the event, even when it is posted from
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onEventBus(event: BaseEventBean) {
        // Ids 4 and 6 both reload the list from the first page. Every other id is ignored.
        when (event.eventId) {
            4 -> {
                mPresenter.getFirstPictureList()
            }
            6 -> {
                mPresenter.getFirstPictureList()
            }
        }
    }
}
