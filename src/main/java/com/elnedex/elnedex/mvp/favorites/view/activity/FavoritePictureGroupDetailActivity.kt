/*
 * Shows the pictures of one favorite picture group in a two-column staggered grid, and supplies
 * the adapter, layout manager and decoration that the base picture activity asks for. The title
 * comes from the "title" extra, the presenter receives the whole intent, and loading asks the
 * presenter for the first page. Deleting a picture opens a bottom dialog whose confirm action
 * passes the picture's unionId to the presenter. Opening a picture stashes the adapter's current
 * list in a sticky EventBus event and starts the favorites detail list screen. When an event with
 * id 4 is delivered, the first page is reloaded.
 */
package com.elnedex.elnedex.mvp.favorites.view.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BasePictureActivity
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.mvp.favorites.impl.FavoritePictureGroupDetailContract
import com.elnedex.elnedex.mvp.favorites.presenter.FavoritePictureGroupDetailPresenter
import com.elnedex.elnedex.mvp.favorites.view.adapter.FavoritePictureGroupDetailAdapter
import com.elnedex.elnedex.mvp.favorites.view.dialog.CommonBottomDialog
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.mvp.picture.view.activity.FavoritesPictureDetailListActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.IconFontTextView
import com.elnedex.elnedex.widget.TrackLogManager
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel
import com.elnedex.elnedex.widget.circlebutton.CircleRecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FavoritePictureGroupDetailActivity : BasePictureActivity<FavoritePictureGroupDetailPresenter>(), FavoritePictureGroupDetailContract.View {

    private var mTitle: String? = null
    private var mDeleteDialog: CommonBottomDialog? = null

    override fun createAdapter(): BasePictureAdapter = FavoritePictureGroupDetailAdapter(this, R.layout.item_picture)

    /**
     * Two vertical spans, so pictures of different heights pack into whichever column is shorter.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

    override fun createItemDecoration(): RecyclerItemDecoration = RecyclerItemDecoration(21, AppUtils.dp2px(5f))

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initWidget() {
        super.initWidget()
        // A missing extra falls back to an empty string, so the title view never gets null, and
        // the same value is later forwarded as the detail screen's "title" extra.
        mTitle = intent?.getStringExtra("title") ?: ""
        findViewById<TextView>(R.id.mTvTitle).text = mTitle
        findViewById<IconFontTextView>(R.id.mTvBack).setOnClickListener {
            finish()
        }

        initRecycler(findViewById<CircleRecyclerView>(R.id.mRvList))
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
        // The presenter reads its own parameters from the full intent, so no extras are unpacked
        // here.
        mPresenter.init(intent)
    }

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }

    override fun getLayoutId(): Int = R.layout.activity_favorite_picture_group_detail

    override fun loadData() {
        super.loadData()
        mPresenter.getFirstPictureList(true)
    }

    override fun deletePicture(model: CircleButtonModel) {
        super.deletePicture(model)
        // A new dialog is built on each delete request, and the field keeps only the latest one so
        // that onDestroy can dismiss it; a null pictureModel or unionId sends an empty id.
        mDeleteDialog = CommonBottomDialog(this, R.layout.dialog_delete_picture) {
            mPresenter.deletePicture(model.pictureModel?.unionId ?: "")
            mDeleteDialog?.dismiss()
        }
        mDeleteDialog?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        mDeleteDialog?.dismiss()
    }

    @Subscribe
    fun onEventBusPost(event: BaseEventBean) {
        // Only id 4 is handled; every other event id is ignored.
        when(event.eventId) {
            4 -> {
                mPresenter.getFirstPictureList(true)
            }
        }
    }

    override fun startActivityWithTransition(view: View, position: Int, adapter: BasePictureAdapter) {
        TrackLogManager.writeTrackLog("imagelist_largemode")
        val intent: Intent = Intent(this, FavoritesPictureDetailListActivity::class.java)
        // Null if either the adapter or its width is null, which then becomes an empty string
        // extra.
        val pictureWidth: String = mPictureAdapter?.getPictureWidth()?.toString() ?: ""

        //利用EventBus作为中介 把图片暂存
        EventBus.getDefault().postSticky(BigPictureListEventDataModel(mSourcePage, adapter.data, true, !adapter.isLoadMoreEnd))

        // The sticky post keeps the event for the detail screen to read after it starts; its last
        // argument is true while the adapter has not reached its load-more end, so paging can
        // continue there.
        intent.putExtra("pictureWidth", pictureWidth)
        intent.putExtra("title", mTitle)
        intent.putExtra("index", position)
        intent.putExtra("type", 1)
        startActivity(intent)
    }
}
