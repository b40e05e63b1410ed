/*
 * Lets the user reorder favorites by dragging rows and then submit the new order. loadData asks
 * the presenter for the favorites. onGetFavoritesSuccess keeps the original list and hands the
 * adapter a separate copy, so drags reorder only the copy. When each drag ends, compareList checks
 * the copy against the original by id and enables the finish button only while the order differs.
 * Tapping finish sends the adapter's current order to the presenter, and onUpdateSuccess posts an
 * EventBus event and closes the screen.
 */
package com.elnedex.elnedex.mvp.favorites.view.activity

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.favorites.impl.FavoritesSortContract
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean
import com.elnedex.elnedex.mvp.favorites.presenter.FavoritesSortPresenter
import com.elnedex.elnedex.mvp.favorites.view.adapter.CustomSortFavoritesAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_favorites_sort.*
import org.greenrobot.eventbus.EventBus

class FavoritesSortActivity : BaseInjectActivity<FavoritesSortPresenter>(), FavoritesSortContract.View {

    /**
     * Order as loaded from the presenter, never reordered by drags. It stays null until
     * onGetFavoritesSuccess runs.
     */
    private var mFavoritesList: ArrayList<PictureFavoritesBean>? = null
    private lateinit var mFavoritesAdapter : CustomSortFavoritesAdapter

    // True when both lists hold the same favorites in the same order
    private fun compareList(
        oldList: ArrayList<PictureFavoritesBean>?,
        newList: ArrayList<PictureFavoritesBean>?
    ): Boolean {
        // Kotlin's == calls ArrayList.equals, so two nulls or two lists whose elements are equal
        // one by one return true here.
        if (oldList == newList) {
            return true
        }
        // Past the equality check, a null or empty list on either side can only mean a mismatch,
        // since two empty lists were already equal.
        if (oldList.isNullOrEmpty() || newList.isNullOrEmpty()) {
            return false
        }
        if (oldList.size != newList.size) {
            return false
        }
        // Ids are compared position by position. For example, [a,b,c] against [b,a,c] fails at
        // index 0, while dragging a row away and back again yields true.
        for ((index, value) in oldList.withIndex()) {
            if (value.id != newList.getOrNull(index)?.id) {
                return false
            }
        }
        return true
    }

    override fun loadData() {
        super.loadData()
        mPresenter.getCustomSortFavorites()
    }
    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_favorites_sort
    }

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setColor(this, -1, 0)
    }

    override fun initWidget() {
        super.initWidget()
        mTvBack.setOnClickListener {
            finish()
        }
        mRvList.layoutManager = LinearLayoutManager(this)
        mFavoritesAdapter = CustomSortFavoritesAdapter(this, R.layout.item_custom_sort_favorites)
        mRvList.adapter = mFavoritesAdapter
        mFavoritesAdapter.setOnLoadMoreListener({

        }, mRvList)
        mRvList.addItemDecoration(
            RecyclerItemDecoration(
                17,
                AppUtils.dp2px(5F)
            )
        )
        mFavoritesAdapter.setOnItemDragListener(object : OnItemDragListener{
            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?,
                from: Int,
                target: RecyclerView.ViewHolder?,
                to: Int
            ) {

            }

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                // Lifts the dragged row so it draws above its neighbours; onItemDragEnd resets it
                // to 0.
                viewHolder?.itemView?.translationZ = 20F
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                viewHolder?.itemView?.translationZ = 0F

                // The cast holds because setNewData was given an ArrayList. If the user drags rows
                // back to the loaded order, finish is disabled again.
                val compare = compareList(mFavoritesList, mFavoritesAdapter.data as ArrayList<PictureFavoritesBean>)
                mTvFinish.isEnabled = !compare
            }

        })

        // Moves are limited to vertical drags, and ItemDragAndSwipeCallback applies them to the
        // adapter's data.
        val helper = ItemTouchHelper(ItemDragAndSwipeCallback(mFavoritesAdapter).apply {
            setDragMoveFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN)
        })
        helper.attachToRecyclerView(mRvList)
        // The helper is attached to the list first, and rows are then dragged from the view with
        // id mRlContainer.
        mFavoritesAdapter.enableDragItem(helper, R.id.mRlContainer, true)
        mTvFinish.setOnClickListener {
            mPresenter.postUpdateSort(mFavoritesAdapter.data)
        }
    }

    override fun onUpdateSuccess() {
        EventBus.getDefault().post(BaseEventBean(33))
        finish()
    }

    override fun onGetFavoritesSuccess(favoritesList: ArrayList<PictureFavoritesBean>) {
        mFavoritesList = favoritesList
        // Passes a copy so that adapter moves leave mFavoritesList in its original order for
        // comparison.
        mFavoritesAdapter.setNewData(ArrayList(favoritesList))
        // The whole list arrives in one call, so load-more is ended at once.
        mFavoritesAdapter.loadMoreEnd()
    }

    override fun finish() {
        super.finish()
        // Called right after super.finish(), so the close animation replaces the default exit
        // transition.
        overridePendingTransition(0, R.anim.activity_pop_close)
    }
}
