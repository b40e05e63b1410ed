/*
 * Shows one favorite folder's videos in a two-column staggered grid and sends long-press menu
 * actions either to the presenter or to other screens. initWidget reads the folder id and name
 * from the host activity's intent and sets the presenter's media type. loadData then asks the
 * presenter for the first page, and the presenter reports the total back through setPictureTotal.
 * Menu actions arrive in mOnTouchEventEnd, keyed by an integer type. Copy, collect and move open
 * ChooseFavoritesActivity with a shared set of extras plus a type string, while delete goes
 * through a confirmation dialog. Tapping an item hands the adapter's whole list to
 * PoVideoListActivity as a sticky EventBus event.
 */
package com.elnedex.elnedex.mvp.favorites.view.fragment

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView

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
import com.elnedex.elnedex.mvp.favorites.view.adapter.FavoriteDetailVideoAdapter
import com.elnedex.elnedex.mvp.favorites.view.dialog.CommonBottomDialog
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.mvp.picture.view.activity.PoVideoListActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.TrackLogManager
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FavoriteDetailVideoFragment : BasePictureFragment<FavoriteDetailPicturePresenter>(), FavoriteDetailPictureContract.View {
    /**
     * Request code passed with every ChooseFavoritesActivity launch made from this fragment.
     */
    var REQUEST_CODE = 99

    private var mName = ""

    /**
     * The host is cast to FavoritesDetailActivity without a check, so hosting this fragment in any
     * other activity makes the cast throw ClassCastException.
     */
    override fun setPictureTotal(total: Int) {
        (activity as FavoritesDetailActivity).resetVideoTotal(total)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun loadData() {
        super.loadData()
        // Fetches the first page for whatever folder id the presenter holds; initWidget stores
        // that id from the intent.
        mPresenter.getFirstPictureList()
    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initWidget() {
        super.initWidget()
        // The value 1 here matches the mediaType extra sent to ChooseFavoritesActivity below.
        mPresenter.mMediaType = 1
        // When the name or id extra is missing, the stored value is an empty string instead of
        // null.
        mName = activity!!.intent.getStringExtra("name") ?: ""
        mPresenter.setId(activity!!.intent.getStringExtra("id") ?: "")

    }

    override fun getLayoutId(): Int = R.layout.layout_circle_recycler

    override fun createAdapter(): BasePictureAdapter {
        val mAdapter = FavoriteDetailVideoAdapter(activity!!)

        // The empty view's button posts a BaseEventBean with id 74 on the default EventBus.
        // isUseEmpty(false) below keeps the adapter from showing this view for now.
        val emptyView = layoutInflater.inflate(R.layout.empty_favorite_picture, null)
        emptyView.findViewById<TextView>(R.id.mTvSearch).setOnClickListener {
            EventBus.getDefault().post(BaseEventBean(74))
        }
        emptyView.findViewById<TextView>(R.id.mTvTitle).text = getString(R.string.empty_video)
        // The search button is hidden only when HomePresenter.mGender equals this exact string and
        // is shown for any other value.
        if (HomePresenter.mGender == "童装") {
            emptyView.findViewById<TextView>(R.id.mTvSearch).visibility = View.GONE
        } else {
            emptyView.findViewById<TextView>(R.id.mTvSearch).visibility = View.VISIBLE
        }
        emptyView.findViewById<TextView>(R.id.mTvSearch).text = getString(R.string.to_watch_video)


        mAdapter.emptyView = emptyView
        mAdapter.isUseEmpty(false)

        return mAdapter
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun createItemDecoration(): RecyclerItemDecoration {
        return RecyclerItemDecoration(10, AppUtils.dp2px(2f))
    }

    /**
     * The tracking list holds blogId, unionId and position. A null picture model gives "" for the
     * first two and the text "null" for position, because toString is called on a null Int?. Only
     * the delete branch writes this list to the log.
     */
    override var mOnTouchEventEnd: (Int, CircleButtonModel) -> Unit = { type: Int, model: CircleButtonModel ->
        //打点
        val list = ArrayList<String>()
        list.add(model.pictureModel?.blogId ?: "")
        list.add(model.pictureModel?.unionId ?: "")
        list.add(model.pictureModel?.position.toString())

        when (type) {
            2 -> {
                startFavoriteActivity(model, "isCollect")
            }
            1 -> {
                // requestEachCombined emits a single combined result, so the download starts only
                // when both storage permissions are granted. A denial that can still be asked
                // again shows the first toast, and any other denial shows the settings hint.
                val rxPermissions = RxPermissions(this)
                mDisposable = rxPermissions
                    .requestEachCombined(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .subscribe { permission ->
                        if (permission.granted) {
                            showToast("下载中", true, true)
                            // The whole urlList is downloaded; a null picture model or null list
                            // passes an empty list instead.
                            mPresenter.startDownload(activity!!, model.pictureModel?.urlList ?: arrayListOf())
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtils.showToast("请先授权所需权限")
                        } else {
                            ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                        }
                    }
            }
            5 -> {
                startFavoriteActivity(model, "isCopy")
            }
            6 -> {
                // The log entry is written before the dialog opens, so it is recorded even when
                // the user does not confirm the delete.
                TrackLogManager.writeUserTrackLog(currentPage, null, "删除", null, ApiConstants.PICTURE_LIST_LONG_CLICK_EVENT_CODE, list)
                // deletePicture runs only from the dialog's confirm callback, with unionId or ""
                // when it is absent. The dialog then dismisses itself.
                mDialogCommon = CommonBottomDialog(activity!!, R.layout.dialog_delete_picture) {
                    mPresenter.deletePicture(model.pictureModel?.unionId ?: "")
                    mDialogCommon?.dismiss()
                }

                mDialogCommon?.show()
            }
            7 -> {
                startFavoriteActivityWithMove(model)
            }
        }
    }

    private fun startFavoriteActivityWithMove(model: CircleButtonModel) {
        val intent = Intent(activity, ChooseFavoritesActivity::class.java)
        // url is the first element of urlList, or "" when the list is null or empty. Casting
        // platformId to Serializable? picks the Serializable overload of putExtra, so a null value
        // still goes through.
        val url = if (model.pictureModel?.urlList.isNullOrEmpty()) "" else model.pictureModel?.urlList!![0]
        intent.putExtra("mediaType", 1)
        intent.putExtra("url", url)
        intent.putExtra("platformId", model.pictureModel?.platformId as Serializable?)
        intent.putExtra("id", model.pictureModel?.unionId)
        intent.putExtra("type", "isMove")
        // Only the move path sends the source folder id as fromId.
        intent.putExtra("fromId", mPresenter.getId())
        startActivityForResult(intent, REQUEST_CODE)
        activity!!.overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
    }

    override fun doPictureSuccess() {

    }

    override fun startFavoriteActivity(model: CircleButtonModel, type: String) {
        val intent = Intent(activity, ChooseFavoritesActivity::class.java)
        val url = if (model.pictureModel?.urlList.isNullOrEmpty()) "" else model.pictureModel?.urlList!![0]
        intent.putExtra("mediaType", 1)
        intent.putExtra("url", url)
        intent.putExtra("platformId", model.pictureModel?.platformId as Serializable?)
        intent.putExtra("id", model.pictureModel?.unionId)

        intent.putExtra("type", type)
        startActivityForResult(intent, REQUEST_CODE)
        activity!!.overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)

    }

    /**
     * MAIN_ORDERED delivers the event on the main thread, queued after the poster returns. Event
     * ids 4 and 6 both reload the first page, and every other id is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onEventBus(event: BaseEventBean) {
        when (event.eventId) {
            4 -> {
                mPresenter.getFirstPictureList()
            }
            6 -> {
                mPresenter.getFirstPictureList()
            }
        }
    }

    override fun startActivityWithTransition(view: View, position: Int, adapter: BasePictureAdapter) {
        val list = ArrayList<String>()
        list.add(position.toString())

        // Logs the tapped position under the page name "favorites_detail".
        TrackLogManager.writeUserTrackLog("favorites_detail", null, null, null, ApiConstants.PICTURE_LIST_CLICK_EVENT_CODE, list)

        val intent = Intent(activity, PoVideoListActivity::class.java)
        // Posted as sticky before startActivity so that PoVideoListActivity can still receive the
        // list after it subscribes. The index extra then picks the starting item within that list.
        EventBus.getDefault().postSticky(BigPictureListEventDataModel("favorites_detail", adapter.data, true, false))
        intent.putExtra("folderId", mPresenter.getId())
        intent.putExtra("type", 2)
        intent.putExtra("title", mName)
        intent.putExtra("index", position)
        startActivity(intent)

    }
}
