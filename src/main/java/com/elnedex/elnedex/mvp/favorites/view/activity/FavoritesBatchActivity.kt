/*
 * Lets the user pick many pictures from a paged 4-column grid and apply one batch action to them:
 * delete, download, copy, move or collect. Each BasePictureBean in the grid adapter's data carries
 * its own isSelected flag, and the horizontal top strip is rebuilt from the selected items after
 * every change. Taps, drags and the select-all toggle all update those flags and then call
 * onSelectedStatusChange, which sets the title count, the select-all icon, the mode in
 * mIsSelectedAll and the enabled state of the bottom buttons. Pages come from the presenter
 * through onNewListResult and onAddListResult. Copy, move and collect pass the selection to
 * ChooseBatchFavoritesActivity as a sticky EventBus post.
 */
package com.elnedex.elnedex.mvp.favorites.view.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.tbruyelle.rxpermissions2.RxPermissions
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.favorites.impl.FavoritesBatchContract
import com.elnedex.elnedex.mvp.favorites.model.BatchFavoriteModel
import com.elnedex.elnedex.mvp.favorites.presenter.FavoritesBatchPresenter
import com.elnedex.elnedex.mvp.favorites.view.adapter.FavoritesBatchPictureAdapter
import com.elnedex.elnedex.mvp.favorites.view.adapter.FavoritesBatchTopPictureAdapter
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomFavoritesCannotSelectDialog
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomTwoTypeDialog
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.DragSelectTouchListener
import com.elnedex.elnedex.widget.TrackLogManager

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_favorites_batch.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import kotlin.math.abs

/**
 * Selection follows two sets of rules. For type "Favorites" there is no cap, and select-all can
 * cover pictures that are not loaded yet (modes 1 and 2). For any other type, at most
 * mSelectedLimitedNum (2000) loaded pictures can be selected, and reaching the cap shows
 * mDialogCannotSelect.
 */
class FavoritesBatchActivity : BaseInjectActivity<FavoritesBatchPresenter>(),
    FavoritesBatchContract.View {

    //动态权限申请的订阅
    private var mDisposable: Disposable? = null
    //删除确认对话框
    private var mDialogCommon: BottomTwoTypeDialog? = null
    //当前是否已无更多数据
    private var mNotMoreData = true
    //选择模式：0为逐张选择，1为全选后部分取消，2为全选
    private var mIsSelectedAll = 0
    //已选图片列表
    private lateinit var mTopPictureAdapter: FavoritesBatchTopPictureAdapter
    //用于展示所有的图片
    private lateinit var mPictureAdapter: FavoritesBatchPictureAdapter
    //已选图片的数目
    var mSelectNum = 0
    //最大可选数目
    private val mSelectedLimitedNum = 2000
    //超过最大可选数目提示框
    private var mDialogCannotSelect: BottomFavoritesCannotSelectDialog? = null
    /**
     * Page name used for track logging, set from the "type" extra in initPresenter. Each
     * bottom-button handler also uses it to choose which id goes into the log.
     */
    private var currentPage = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_favorites_batch
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
        // Missing extras become empty strings, so the presenter always gets non-null id and type.
        mPresenter.init(intent.getStringExtra("id") ?: "", intent.getStringExtra("type") ?: "")
        // Example: type "9" gives "brand_batch". A missing or unknown type gives
        // "favorites_batch", which makes the log handlers use mPresenter.getId().
        currentPage = when(intent.getStringExtra("type") ?: ""){
            "2"-> "runway_batch"
            "7"->"market_batch"
            "9"->"brand_batch"
            else->"favorites_batch"
        }
    }

    override fun initStatusBar() {
        super.initStatusBar()
        // Sets the status bar to white with alpha 0.
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }

    override fun initWidget() {
        super.initWidget()
        //全选按钮
        mLlSelectAll.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The flag is flipped first because changeButtonStatus reads the new state to
                // choose between select-all and clear-all.
                mLlSelectAll.isSelected = !mLlSelectAll.isSelected
                changeButtonStatus()
            }
        })
        //设置上面的RecyclerView
        mRvTop.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The top strip lists the current selection. It gets a load-more listener only while a
        // select-all mode is active (see setLoadMore).
        mTopPictureAdapter = FavoritesBatchTopPictureAdapter(R.layout.item_batch_top_picture)
        // With a preload number of 15, load-more fires when the strip scrolls within 15 items of
        // its end.
        mTopPictureAdapter.setPreLoadNumber(15)
        mRvTop.adapter = mTopPictureAdapter

        //设置图片列表
        mRvList.layoutManager = GridLayoutManager(this, 4)
        mPictureAdapter = FavoritesBatchPictureAdapter(R.layout.item_batch_picture)
        // Adds grid spacing built from AppUtils.dp2px(1F).
        mRvList.addItemDecoration(RecyclerItemDecoration(19, AppUtils.dp2px(1F)))
        mRvList.adapter = mPictureAdapter
        // When the grid nears its end, the presenter fetches the next page. The result comes back
        // through onAddListResult or onListResultNextError.
        mPictureAdapter.setOnLoadMoreListener(
            object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    mPresenter.loadNextPageList()
                }
            }, mRvList
        )
        mPictureAdapter.closeLoadAnimation()
        // Starts the next-page request while 15 items are still unseen, so scrolling rarely hits
        // the end.
        mPictureAdapter.setPreLoadNumber(15)
        //滑动选择监听器
        val eventDispatcher = DragSelectTouchListener()
        //开始拖动时切换起始项的选中状态，并返回新状态
        eventDispatcher.setStartListener {
            // Returns the state the touched item should take. An index outside the data counts as
            // unselected, so the result is true and the write below is skipped by getOrNull.
            val value = !(mPictureAdapter.data.getOrNull(it)?.isSelected ?: false)
            // Only selecting is capped, never deselecting, and only for non-Favorites types. If
            // 2000 items are already selected, the item stays as it is and the dialog shows, but
            // value is still returned to the drag listener.
            if (mPresenter.getType() != "Favorites" && value &&
                mPictureAdapter.data.count { bean -> bean.isSelected == true } >= mSelectedLimitedNum
            ) {
                // The dialog is built once on first need and reused by the drag, range and click
                // paths.
                if (mDialogCannotSelect == null) {
                    mDialogCannotSelect = BottomFavoritesCannotSelectDialog(
                        this@FavoritesBatchActivity,
                        R.layout.dialog_change_favorites_manager
                    )
                }
                mDialogCannotSelect?.show()
            } else {
                mPictureAdapter.data.getOrNull(it)?.isSelected = value
            }
            // Redraws the grid only. The title, top strip and buttons are updated once, when the
            // drag stops.
            mPictureAdapter.notifyDataSetChanged()
            value
        }
        //停止回调
        eventDispatcher.setStopListener {
            // Runs once at the end of a drag, so the title, top strip and buttons are recomputed a
            // single time, not for every range step.
            onSelectedStatusChange()
        }
        mRvList.addOnItemTouchListener(eventDispatcher)
        //选择区间变化的回调
        eventDispatcher.setSelectListener { start, end, isSelected ->
            if (mPresenter.getType() != "Favorites" && isSelected) {
                val currentSelectCollection =
                    mPictureAdapter.data.filter { it.isSelected == true }
                // The range is trimmed so the total stays at the cap. Example: 1990 selected,
                // start 10, end 30 gives 1990 + 20 = 2010, which is 10 over, so the adapter
                // receives end 20.
                if (currentSelectCollection.size + abs(end - start) > mSelectedLimitedNum) {
                    mPictureAdapter.notifySelectedStatus(
                        start,
                        end - (currentSelectCollection.size + abs(end - start) - mSelectedLimitedNum),
                        isSelected
                    )
                    if (mDialogCannotSelect == null) {
                        mDialogCannotSelect = BottomFavoritesCannotSelectDialog(
                            this,
                            R.layout.dialog_change_favorites_manager
                        )
                    }
                    mDialogCannotSelect?.show()
                } else {
                    // Within the cap, the whole dragged range is handed to the adapter unchanged.
                    mPictureAdapter.notifySelectedStatus(start, end, isSelected)
                }
            } else {
                // Deselecting, or any drag in Favorites, is never trimmed.
                mPictureAdapter.notifySelectedStatus(start, end, isSelected)
            }
        }
        //点击监听器
        mPictureAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                // New state for the tapped item. An out-of-range index reads as unselected.
                val value = !(mPictureAdapter.data.getOrNull(i)?.isSelected ?: false)
                if ("Favorites" != mPresenter.getType() && value) {
                    val currentSelectCollection = mPictureAdapter.data.filter { it.isSelected == true }
                    // The cap applies only when selecting. With 2000 already selected, one more
                    // would exceed it, so the tap shows the dialog and returns before any state
                    // changes.
                    if (currentSelectCollection.size + 1 > mSelectedLimitedNum) {
                        if (mDialogCannotSelect == null) {
                            mDialogCannotSelect = BottomFavoritesCannotSelectDialog(
                                this@FavoritesBatchActivity,
                                R.layout.dialog_change_favorites_manager
                            )
                        }
                        mDialogCannotSelect?.show()
                        return
                    }
                }
                mPictureAdapter.data.getOrNull(i)?.isSelected = value
                mPictureAdapter.notifyDataSetChanged()
                // Recomputes title, mode, top strip and buttons after a single tap.
                onSelectedStatusChange()
            }
        })
        //底部按钮设置
        mLlDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The track log gets two values: an id chosen by currentPage, then the selected
                // count from mSelectNum.
                val list = arrayListOf<String>()
                list.add(when (currentPage) {
                    "favorites_batch" -> mPresenter.getId()
                    "brand_batch" -> mPresenter.mModel?.brand ?: ""
                    else -> mPresenter.mModel?.showId ?: ""
                })
                list.add(mSelectNum.toString())
                TrackLogManager.writeUserTrackLog(
                    currentPage, null,
                    "删除", null, ApiConstants.BATCH_DETAIL_CLICK_EVENT_CODE, list
                )
                // A new confirm dialog is built on each tap. Its two choices differ only in the
                // last argument to deletePictures, 0 or 1. Both pass the select-all mode and the
                // whole loaded list with its flags.
                mDialogCommon = BottomTwoTypeDialog(
                    this@FavoritesBatchActivity,
                    R.layout.dialog_favorites_batch_delete_picture,
                    {
                        mPresenter.deletePictures(mIsSelectedAll, mPictureAdapter.data, 0)
                    },
                    {
                        mPresenter.deletePictures(mIsSelectedAll, mPictureAdapter.data, 1)
                    }
                )
                mDialogCommon?.show()
            }
        })
        mLlDownload.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val list = arrayListOf<String>()
                // Unlike the other handlers, download also logs the brand for "market_batch".
                list.add(when (currentPage) {
                    "favorites_batch" -> mPresenter.getId()
                    "brand_batch","market_batch"-> mPresenter.mModel?.brand ?: ""
                    else -> mPresenter.mModel?.showId ?: ""
                })
                list.add(mSelectNum.toString())
                TrackLogManager.writeUserTrackLog(
                    currentPage, null,
                    "下载", null, ApiConstants.BATCH_DETAIL_CLICK_EVENT_CODE, list
                )
                // requestEachCombined emits a single Permission for both storage permissions. It
                // is granted only if both are granted. It shows the rationale case if either was
                // denied without "don't ask again"; otherwise it falls to the settings hint.
                val rxPermissions = RxPermissions(this@FavoritesBatchActivity)
                // The subscription is kept so onDestroy can dispose it.
                mDisposable =
                    rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe { permission ->
                            if (permission.granted) {
                                // Passes the mode and the full loaded list. onStartDownload then
                                // closes this screen.
                                mPresenter.startDownload(mIsSelectedAll, mPictureAdapter.data)
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                ToastUtils.showToast("请先授权所需权限")
                            } else {
                                ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                            }
                        }
            }
        })

        mLlCopy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val list = arrayListOf<String>()
                list.add(when (currentPage) {
                    "favorites_batch" -> mPresenter.getId()
                    "brand_batch"-> mPresenter.mModel?.brand ?: ""
                    else -> mPresenter.mModel?.showId ?: ""
                })
                list.add(mSelectNum.toString())
                TrackLogManager.writeUserTrackLog(
                    currentPage, null,
                    "复制", null, ApiConstants.BATCH_DETAIL_CLICK_EVENT_CODE, list
                )
                val intent = Intent(this@FavoritesBatchActivity, ChooseBatchFavoritesActivity::class.java)
                //发送数据至ChooseBatchFavoritesActivity
                EventBus.getDefault().postSticky(
                    BatchFavoriteModel(
                        false,
                        mPresenter.getFavoritesId(),
                        mPictureAdapter.data,
                        mIsSelectedAll
                    )
                )
                // Copy and move differ only in the first BatchFavoriteModel argument (false here,
                // true for move) and in this "type" extra.
                intent.putExtra("type", "isCopy")
                intent.putExtra("isBatch", true)
                startActivity(intent)
                overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
            }
        })
        mLlMove.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val list = arrayListOf<String>()
                list.add(when (currentPage) {
                    "favorites_batch" -> mPresenter.getId()
                    "brand_batch"-> mPresenter.mModel?.brand ?: ""
                    else -> mPresenter.mModel?.showId ?: ""
                })
                list.add(mSelectNum.toString())
                TrackLogManager.writeUserTrackLog(
                    currentPage, null,
                    "移动", null, ApiConstants.BATCH_DETAIL_CLICK_EVENT_CODE, list
                )
                val intent = Intent(
                    this@FavoritesBatchActivity,
                    ChooseBatchFavoritesActivity::class.java
                )
                //发送数据至ChooseBatchFavoritesActivity
                EventBus.getDefault().postSticky(
                    BatchFavoriteModel(
                        true,
                        mPresenter.getFavoritesId(),
                        mPictureAdapter.data,
                        mIsSelectedAll
                    )
                )
                // Marks the target screen as a move. The model posted above carries true as its
                // first argument.
                intent.putExtra("type", "isMove")
                intent.putExtra("isBatch", true)
                startActivity(intent)
                overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
            }
        })
        mLlCollect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val list = arrayListOf<String>()
                list.add(when (currentPage) {
                    "favorites_batch" -> mPresenter.getId()
                    "brand_batch"-> mPresenter.mModel?.brand ?: ""
                    else -> mPresenter.mModel?.showId ?: ""
                })
                list.add(mSelectNum.toString())
                TrackLogManager.writeUserTrackLog(
                    currentPage, null,
                    "收藏", null, ApiConstants.BATCH_DETAIL_CLICK_EVENT_CODE, list
                )
                val intent =
                    Intent(this@FavoritesBatchActivity, ChooseBatchFavoritesActivity::class.java)
                //发送数据至ChooseBatchFavoritesActivity
                val model = mPresenter.mModel ?: BatchFavoriteModel()
                model?.isMove = false
                model?.select = mIsSelectedAll
                model?.pictureBean = mPictureAdapter.data
                EventBus.getDefault().postSticky(model)
                intent.putExtra("type", "isCollect")
                intent.putExtra("isBatch", true)
                startActivity(intent)
                overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
            }
        })
        // Buttons start disabled because nothing is selected yet.
        setBottomButtonVisibility()
        setBottomButtonStatus(false)

        // Non-Favorites screens hide the select-all text and icon, so the select-all modes are
        // only reached in Favorites.
        if ("Favorites" != mPresenter.getType()) {
            mTvSelectAll.visibility = View.GONE
            mTvIconSelect.visibility = View.GONE
        }
    }

    /**
     * 选择状态变化，需要处理按钮颜色、数字显示、top列表显示
     */
    private fun onSelectedStatusChange() {
        // Computes selection state only from loaded pictures. Pictures not loaded yet are counted
        // only in modes 1 and 2, through mPresenter.mTotal.
        val currentSelectCollection = mPictureAdapter.data.filter { it.isSelected == true }
        // mNotMoreData means every page is loaded. With all pages loaded and nothing selected, the
        // state resets fully to mode 0 with a zero count.
        if (mNotMoreData && currentSelectCollection.isEmpty()) {
            mTvTitle.text = "选择图片"
            mLlSelectAll.isSelected = false
            mTvIconSelect.setText(R.string.icon_filter_normal)
            mTvIconSelect.setTextColor(AppUtils.getColor(R.color.gray_dc))
            mIsSelectedAll = 0
            mSelectNum = 0
        } else {
            // In mode 0 the count is simply the number of selected loaded pictures.
            if (mIsSelectedAll == 0) {
                val value = if (currentSelectCollection.isEmpty()) {
                    mSelectNum = 0
                    "选择图片"
                } else {
                    mSelectNum = currentSelectCollection.size
                    "已选择${currentSelectCollection.size}张"
                }
                mTvTitle.text = value
                val currentSelectUnCollection = mPictureAdapter.data.filter { it.isSelected != true }
                // If every page is loaded and all pictures are selected by hand, the screen
                // switches to select-all. Only Favorites moves to mode 2.
                if (mNotMoreData && currentSelectUnCollection.isEmpty()) {
                    mTvIconSelect.setText(R.string.icon_filter_selected)
                    mTvIconSelect.setTextColor(AppUtils.getColor(R.color.app_color))
                    mLlSelectAll.isSelected = true
                    if (mPresenter.mType == "Favorites") {
                        mIsSelectedAll = 2
                    }
                }
            } else {
                // Modes 1 and 2 count what is excluded. Example: mTotal 500 with 3 loaded pictures
                // unselected gives 497, and any unloaded pictures count as selected.
                val currentSelectUnCollection = mPictureAdapter.data.filter {
                    it.isSelected != true
                }
                // No exclusions means full select-all (mode 2, count equal to mTotal). Otherwise
                // it is mode 1, select-all minus exclusions.
                if (currentSelectUnCollection.isEmpty()) {
                    mTvIconSelect.setText(R.string.icon_filter_selected)
                    mTvIconSelect.setTextColor(AppUtils.getColor(R.color.app_color))
                    mLlSelectAll.isSelected = true
                    if (mPresenter.mType == "Favorites") {
                        mIsSelectedAll = 2
                    }
                    mSelectNum = mPresenter.mTotal - currentSelectUnCollection.size
                    mTvTitle.text = "已选择${mSelectNum}张"
                } else {
                    mTvIconSelect.setText(R.string.icon_filter_normal)
                    mTvIconSelect.setTextColor(AppUtils.getColor(R.color.gray_dc))
                    mLlSelectAll.isSelected = false
                    if (mPresenter.mType == "Favorites") {
                        mIsSelectedAll = 1
                    }

                    mSelectNum = mPresenter.mTotal - currentSelectUnCollection.size
                    mTvTitle.text = "已选择${mSelectNum}张"
                }
            }
        }
        // Load-more is first removed from the top strip and added back only in a select-all mode.
        // There, scrolling the strip pulls further grid pages, which arrive already selected.
        mTopPictureAdapter.setOnLoadMoreListener(null, mRvList)
        mTopPictureAdapter.setNewData(currentSelectCollection)
        if (mIsSelectedAll != 0) {
            setLoadMore()
        }
        // Enabled state depends only on loaded selected pictures. In mode 1, if every loaded
        // picture is deselected, the buttons are disabled even when the count is above zero.
        setBottomButtonStatus(currentSelectCollection.isNotEmpty())
    }

    /**
     * 改变全选按钮状态
     */
    private fun changeButtonStatus() {
        // Called right after the toggle's isSelected flips, so the branch follows the new state.
        if (mLlSelectAll.isSelected) {
            mTvIconSelect.setText(R.string.icon_filter_selected)
            mTvIconSelect.setTextColor(AppUtils.getColor(R.color.app_color))
            onSelectedAll()
        } else {
            mTvIconSelect.setText(R.string.icon_filter_normal)
            mTvIconSelect.setTextColor(AppUtils.getColor(R.color.gray_dc))
            onUnSelectedAll()
        }
    }

    /**
     * 取消全选
     */
    private fun onUnSelectedAll() {
        // Clears every loaded flag and returns to mode 0. The filtered list is therefore empty,
        // which clears the top strip.
        mIsSelectedAll = 0
        val pictures = mPictureAdapter.data
        pictures.forEach {
            it.isSelected = false
        }
        val currentSelectCollection = pictures.filter { it.isSelected == true }
        mPictureAdapter.notifyDataSetChanged()
        mTopPictureAdapter.setNewData(currentSelectCollection)
        mTopPictureAdapter.setOnLoadMoreListener(null, mRvList)
        mSelectNum = 0
        mTvTitle.text = "选择图片"
        setBottomButtonStatus(false)
    }

    /**
     * 全选
     */
    private fun onSelectedAll() {
        // Mode 2 is set only for Favorites. For other types the select-all controls are hidden,
        // but mIsSelectedAll would stay unchanged here.
        if (mPresenter.mType == "Favorites") {
            mIsSelectedAll = 2
        }
        val pictures = mPictureAdapter.data
        pictures.forEach {
            it.isSelected = true
        }
        val currentSelectCollection = pictures.filter { it.isSelected == true }
        mPictureAdapter.notifyDataSetChanged()
        mTopPictureAdapter.setOnLoadMoreListener(null, mRvList)
        mTopPictureAdapter.setNewData(currentSelectCollection)
        // The count is the server total, not the loaded size, so pictures not yet loaded are
        // included. Pages loaded later are marked selected in onNewListResult and onAddListResult.
        mSelectNum = mPresenter.mTotal
        mTvTitle.text = "已选择${mPresenter.mTotal}张"
        // Lets the top strip keep fetching pages while everything is selected.
        setLoadMore()
        setBottomButtonStatus(true)
    }

    /**
     * 设置底部按钮显示
     */
    private fun setBottomButtonVisibility() {
        // Favorites shows delete, move and copy next to download. Other types show only download
        // and collect.
        if ("Favorites" == mPresenter.getType()) {
            mLlDelete.visibility = View.VISIBLE
            mLlMove.visibility = View.VISIBLE
            mLlCollect.visibility = View.GONE
            mLlCopy.visibility = View.VISIBLE
        } else {
            mLlDelete.visibility = View.GONE
            mLlMove.visibility = View.GONE
            // Both remaining buttons stop sharing width by weight and wrap their content, padded
            // by AppUtils.dp2px(35F) on each side.
            val params = mLlCollect.layoutParams as LinearLayout.LayoutParams
            params.weight = 0F
            val paramsDownload = mLlDownload.layoutParams as LinearLayout.LayoutParams
            paramsDownload.weight = 0F
            paramsDownload.width = LinearLayout.LayoutParams.WRAP_CONTENT
            // Moves download in from the start by a third of the screen minus its padding.
            // Example: a 1080 px screen gives 360 px minus AppUtils.dp2px(35F).
            paramsDownload.marginStart = AppUtils.getScreenWidth() / 3 - AppUtils.dp2px(35F)
            mLlDownload.setPadding(
                AppUtils.dp2px(35F),
                0,
                AppUtils.dp2px(35F),
                0
            )
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT
            mLlCollect.setPadding(
                AppUtils.dp2px(35F),
                0,
                AppUtils.dp2px(35F),
                0
            )
            mLlCollect.visibility = View.VISIBLE
            mLlCopy.visibility = View.GONE
        }
    }

    /**
     * 设置底部按钮状态
     */
    private fun setBottomButtonStatus(isEnabled: Boolean) {
        // Hidden buttons are switched as well, so one call covers both layouts. Each container is
        // switched along with its icon and text views.
        mLlDelete.isEnabled = isEnabled
        mTvDelete.isEnabled = isEnabled
        mTvIconDelete.isEnabled = isEnabled
        mLlDownload.isEnabled = isEnabled
        mTvIconDownload.isEnabled = isEnabled
        mTvDownload.isEnabled = isEnabled
        mLlCopy.isEnabled = isEnabled
        mTvIconCopy.isEnabled = isEnabled
        mTvCopy.isEnabled = isEnabled
        mLlMove.isEnabled = isEnabled
        mTvIconMove.isEnabled = isEnabled
        mTvMove.isEnabled = isEnabled
        mLlCollect.isEnabled = isEnabled
        mTvCollect.isEnabled = isEnabled
        mTvIconCollect.isEnabled = isEnabled
    }

    /**
     * 设置加载更多
     */
    private fun setLoadMore() {
        // The listener asks the presenter for the next page. The new pictures reach both lists
        // through onAddListResult.
        mTopPictureAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                mPresenter.loadNextPageList()
            }
        }, mRvList)
        // With every page loaded, the strip is ended right away, so it makes no useless request.
        if (mNotMoreData) {
            mTopPictureAdapter.loadMoreEnd()
        }
    }

    override fun loadData() {
        super.loadData()
        // Fetches the first page after the base class's own loading. The result arrives in
        // onNewListResult or onListResultEmptyError.
        mPresenter.loadFirstPageList()
    }

    /**
     * 删除成功
     */
    override fun onDeleteSuccess() {
        // Closes the screen once the presenter reports that the delete succeeded.
        finish()
    }

    /**
     * 列表为空数据的处理
     */
    override fun onListResultEmptyError() {
        // Passing null clears the grid.
        mPictureAdapter.setNewData(null)
    }

    /**
     * 访问下一页时的错误处理
     */
    override fun onListResultNextError() {
        // Ends load-more on the grid after a failed next page, so the grid does not retry
        // automatically.
        mPictureAdapter.loadMoreEnd()
    }

    /**
     * 首页数据的处理
     */
    override fun onNewListResult(list: ArrayList<BasePictureBean>?, hasNotMore: Boolean) {
        // mNotMoreData is stored first because the selection logic uses it to decide whether all
        // pictures are known.
        mNotMoreData = hasNotMore
        mPictureAdapter.setNewData(list)
        // In a select-all mode, newly loaded pictures start selected and the top strip shows them
        // all.
        if (mIsSelectedAll != 0) {
            val pictures = mPictureAdapter.data
            pictures.forEach {
                it.isSelected = true
            }
            mTopPictureAdapter.setNewData(pictures)
        }
        if (hasNotMore) {
            mPictureAdapter.loadMoreEnd()
            // The top strip's load-more state is touched only while its listener is set, which
            // happens only in select-all modes.
            if (mTopPictureAdapter.isLoadMoreEnable) {
                mTopPictureAdapter.loadMoreEnd()
            }
        } else {
            if (mTopPictureAdapter.isLoadMoreEnable) {
                mTopPictureAdapter.loadMoreComplete()
            }
            mPictureAdapter.loadMoreComplete()
        }
    }

    /**
     * 下一页数据的处理
     */
    override fun onAddListResult(list: ArrayList<BasePictureBean>?, hasNotMore: Boolean) {
        // Unlike onNewListResult, the title and count are not recomputed here. In modes 1 and 2
        // they come from mTotal, so new selected pages do not change them.
        mNotMoreData = hasNotMore
        // A null or empty page adds nothing but still updates the load-more state below.
        if (!list.isNullOrEmpty()) {
            mPictureAdapter.addData(list)
            if (mIsSelectedAll != 0) {
                val pictures = mPictureAdapter.data
                pictures.forEach {
                    it.isSelected = true
                }
                mTopPictureAdapter.setNewData(pictures)
            }
        }
        if (hasNotMore) {
            mPictureAdapter.loadMoreEnd()
            if (mTopPictureAdapter.isLoadMoreEnable) {
                mTopPictureAdapter.loadMoreEnd()
            }
        } else {
            if (mTopPictureAdapter.isLoadMoreEnable) {
                mTopPictureAdapter.loadMoreComplete()
            }
            mPictureAdapter.loadMoreComplete()
        }
    }

    /**
     * EventBus 事件处理
     */
    @Subscribe
    fun onEventBusPost(event: BaseEventBean) {
        // Any other eventId is ignored.
        if (event.eventId == 3 || event.eventId == 4) {
            finish()
        }
    }

    /**
     * 开始下载
     */
    override fun onStartDownload() {
        // Closes the screen once the presenter reports that the download has started.
        finish()
    }

    /**
     * 接收批量收藏数据
     * @param event 选中的数据
     */
    @Subscribe(sticky = true)
    fun onPostEvent(event: BatchFavoriteModel) {
        // Being sticky, it also receives a model posted before this activity subscribed. The model
        // is handed to the presenter, and the collect handler later reads it as mPresenter.mModel.
        mPresenter.setmModel(event)
    }

    override fun finish() {
        // Sets the exit animation: none for the screen underneath, pop-close for this one.
        overridePendingTransition(0, R.anim.activity_pop_close)
        super.finish()
    }

    override fun onDestroy() {
        // Dismisses the delete dialog and disposes the permission subscription, so neither
        // outlives the activity.
        super.onDestroy()
        if (mDialogCommon != null)
            mDialogCommon?.dismiss()
        mDisposable?.dispose()
    }
}
