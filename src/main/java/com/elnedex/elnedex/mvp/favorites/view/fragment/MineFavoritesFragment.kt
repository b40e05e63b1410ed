/*
 * Shows the user's favorite collections inside the "mine" home tab as a list or a two-column grid,
 * and opens the detail, edit, sort and search screens from it. The injected presenter loads the
 * data and reports back through onGetFavoritesSuccess or onGetFavoritesErrorEmpty, and both tell
 * the parent HomeMineFragment that the refresh has finished. EventBus events 2, 3, 4 and 35
 * trigger a reload, which is deferred through mNeedRefresh while mIsVisible is false and run later
 * by onVisibleStatusChange(true). The adapter opens a circle-button menu; touches on the list are
 * forwarded to it, and mOnTouchEventEnd receives the state that was picked. The EventBus
 * registration made in initWidget is undone in onDestroyView.
 */
package com.elnedex.elnedex.mvp.favorites.view.fragment

import android.content.Intent
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.favorites.impl.MineFavoritesContract
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean
import com.elnedex.elnedex.mvp.favorites.presenter.MineFavoritesPresenter
import com.elnedex.elnedex.mvp.favorites.view.activity.EditFavoritesActivity
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesDetailActivity
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesSortActivity
import com.elnedex.elnedex.mvp.favorites.view.adapter.MineFavoritesAdapter
import com.elnedex.elnedex.mvp.favorites.view.dialog.CommonBottomDialog
import com.elnedex.elnedex.mvp.home.view.fragment.HomeMineFragment
import com.elnedex.elnedex.mvp.search.view.activity.SearchActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.TrackLogManager
import com.elnedex.elnedex.widget.circlebutton.CircleButtonDialog
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel

import kotlinx.android.synthetic.main.fragment_mine_favorites.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

//主页-我的 背景收藏集合
class MineFavoritesFragment : BaseInjectFragment<MineFavoritesPresenter>(), MineFavoritesContract.View {
    /**
     * Assigned in initWidget, so onStyleChange, showGuide and setRefreshStatus must not run before
     * it.
     */
    private lateinit var mAdapter: MineFavoritesAdapter
    /**
     * Null until the adapter first asks for the menu. It is kept so list touches can be forwarded
     * while it shows and so onDestroyView can dismiss it.
     */
    private var mCircleButtonDialog: CircleButtonDialog? = null

    /**
     * Stays null unless setParentFragment is called, and then the refresh-finished calls are
     * skipped.
     */
    private var mHomeMineFragment: HomeMineFragment? = null

    override fun getLayoutId(): Int = R.layout.fragment_mine_favorites

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()
        EventBus.getDefault().register(this)
        // While the circle menu is showing, each touch is handed to the dialog and the listener
        // returns false. Otherwise it returns true.
        mRvList.setTouchBackListener { event ->
            val ev = if (mCircleButtonDialog?.isShowing == true) {
                // Throws if the list passes a null event while the menu is open.
                mCircleButtonDialog?.onTouchEvent(event!!)
                false
            } else {
                true
            }
            ev
        }

        mRvList.layoutManager = LinearLayoutManager(mContext)
        mAdapter = MineFavoritesAdapter(this, R.layout.item_mine_favorites_list) { circleButtonModel ->
            mCircleButtonDialog = CircleButtonDialog(activity!!, circleButtonModel)
            mCircleButtonDialog?.setOnTouchEvent(mOnTouchEventEnd)
            mCircleButtonDialog?.show()
        }
        mRvList.adapter = mAdapter

        //空列表视图展示
        val emptyView = layoutInflater.inflate(R.layout.empty_favorite_picture, null)
        emptyView.findViewById<TextView>(R.id.mTvSearch).setOnClickListener {
            val intent = Intent(activity, SearchActivity::class.java)
            startActivity(intent)
        }
        mAdapter.setEmptyView(emptyView)
        // The empty view stays off until the first successful load, so the placeholder does not
        // show before any data arrives.
        mAdapter.isUseEmpty(false)
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as PictureFavoritesBean
            val intent = Intent(activity, FavoritesDetailActivity::class.java)
            // Passes the collection's id, name, memo and total under these keys.
            intent.putExtra("id", item.id)
            intent.putExtra("name", item.name)
            intent.putExtra("memo", item.memo)
            intent.putExtra("total", item.total)
            startActivity(intent)
        }

        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
            }
        }, mRvList)
    }

    override fun loadData() {
        super.loadData()
        // Reads the saved sort under "favoritesSort", with 1 as the delegate's default.
        var spSort by SpUserInfoUtils("favoritesSort", 1)
        mPresenter.changeSort(spSort)
    }

    override fun onGetFavoritesSuccess(list: ArrayList<PictureFavoritesBean>?) {
        // From now on an empty or null result shows the search placeholder.
        mAdapter.isUseEmpty(true)
        mAdapter.setNewData(list)
        // Load-more is ended after every load, so each result is shown as one page.
        mAdapter.loadMoreEnd()
        // The saved style is reapplied after each load because onStyleChange does nothing while
        // the data is empty, so a style chosen before any data existed only takes effect here.
        var spStyle by SpUserInfoUtils("favoritesStyle", 0)
        onStyleChange(spStyle)
        (mRvList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        mHomeMineFragment?.onRefreshFinish()
    }

    override fun onGetFavoritesErrorEmpty(errorDesc: String?) {
        ToastUtils.showToast(errorDesc)
        mHomeMineFragment?.onRefreshFinish()
    }

    override fun onDeleteSuccess() {
        // Event 3 is also handled by onBusEvent in this class, so a delete reloads this list at
        // once or marks it for reload.
        EventBus.getDefault().post(BaseEventBean(3))
        EventBus.getDefault().post(BaseEventBean(7))
    }

    private var mNeedRefresh: Boolean = false
    @Subscribe
    fun onBusEvent(event: BaseEventBean) {
        when (event.eventId) {
            // For example, event 3 while hidden leaves mNeedRefresh true, and the reload runs on
            // the next onVisibleStatusChange(true). The same event while visible reloads now and
            // clears the flag.
            2, 3, 4, 35 -> {
                var needRefresh = false
                if (mIsVisible) {
                    mPresenter.getMyFavorites(false)
                } else {
                    needRefresh = true
                }
                mNeedRefresh = needRefresh
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses an open menu so it does not outlive the view.
        if (mCircleButtonDialog != null && mCircleButtonDialog!!.isShowing) {
            mCircleButtonDialog?.dismiss()
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Handles menu state 4 (delete after a confirmation), 3 (edit) and 8 (sort). Other states do
     * nothing. list holds the single collection id, or "" when the model has none, for the track
     * log.
     */
    private var mOnTouchEventEnd: (Int, CircleButtonModel) -> Unit = { state, model ->
        val list = ArrayList<String>()
        list.add(model.favoritesModel?.id ?: "")
        when (state) {
            4 -> {
                //删除收藏夹
                TrackLogManager.writeUserTrackLog(
                        "user_favorites", targetTag = "删除",
                        code = ApiConstants.FAVORITES_LONG_CLICK_EVENT_CODE, list = list
                )
                // Deletion happens only when the confirm callback runs. After a successful delete,
                // onDeleteSuccess posts the refresh events.
                mDialogCommon = CommonBottomDialog(
                        activity!!,
                        R.layout.dialog_delete_favorites
                ) {
                    mPresenter.deleteFavorites(model.favoritesModel?.id ?: "")
                    mDialogCommon?.dismiss()
                }
                mDialogCommon?.show()
            }

            3 -> {
                //编辑收藏夹
                TrackLogManager.writeUserTrackLog(
                        "user_favorites", targetTag = "编辑",
                        code = ApiConstants.FAVORITES_LONG_CLICK_EVENT_CODE, list = list
                )
                val intent = Intent(activity, EditFavoritesActivity::class.java)
                intent.putExtra("id", model.favoritesModel?.id ?: "")
                intent.putExtra("name", model.favoritesModel?.name)
                intent.putExtra("des", model.favoritesModel?.memo)
                // The edit screen receives type 3 together with the id, name and memo, the memo
                // being sent as "des".
                intent.putExtra("type", 3)
                startActivity(intent)
                activity?.overridePendingTransition(
                        R.anim.activity_pop_open,
                        R.anim.activity_pop_stay
                )
            }

            8 -> {
                //排序
                TrackLogManager.writeUserTrackLog(
                        "user_favorites", targetTag = "排序",
                        code = ApiConstants.FAVORITES_LONG_CLICK_EVENT_CODE, list = list
                )
                val intent = Intent(activity, FavoritesSortActivity::class.java)
                startActivity(intent)
                activity?.overridePendingTransition(
                        R.anim.activity_pop_open,
                        R.anim.activity_pop_stay
                )
            }
        }
    }

    private var mDialogCommon: CommonBottomDialog?= null

    /**
     * Style 1 switches to a two-column grid with 11.5dp side padding. Any other value gives a
     * linear list with 14dp side padding. Nothing changes while there is no data, and the adapter
     * is told the style so its items can match.
     */
    fun onStyleChange(style: Int) {
        val data = mAdapter.data
        if (data.isNullOrEmpty()) {
            return
        }
        if (style == 1) {
            mRvList.layoutManager = GridLayoutManager(context, 2)
            val padding = AppUtils.dp2px(11.5f)
            mRvList.setPadding(padding, 0, padding, 0)
        } else {
            mRvList.layoutManager = LinearLayoutManager(context)
            val padding = AppUtils.dp2px(14f)
            mRvList.setPadding(padding, 0, padding, 0)
        }
        mAdapter.onStyleChange(style)
    }


     /**
      * The presenter handles the new sort, as it does for the saved sort in loadData.
      */
     fun onSortChange(sort: Int) {
        mPresenter.changeSort(sort)
    }

    fun onRefresh() {
        mPresenter.getMyFavorites(false)
    }

    fun setParentFragment(homeMineFragment: HomeMineFragment) {
        this.mHomeMineFragment = homeMineFragment
    }

    /**
     * A grid matches both casts and is scrolled to the top twice. A linear list matches only the
     * first.
     */
    fun scrollToTop() {
        hideLoading()
        (mRvList.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
        (mRvList.layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(0, 0)
    }

    fun showGuide() {
        mAdapter.notifyDataSetChanged()
    }


    /**
     * Clearing mIsVisible here and in onStop makes bus events that arrive while the fragment is in
     * the background defer their reload.
     */
    override fun onPause() {
        super.onPause()
        mIsVisible = false
    }

    override fun onStop() {
        super.onStop()
        mIsVisible = false
    }

    /**
     * For example, if mNeedRefresh was set while hidden, calling this with true clears the flag
     * and reloads once. Calling it with false only records that the fragment is hidden.
     */
    fun onVisibleStatusChange(isVisible: Boolean) {
        mIsVisible = isVisible
        if (mIsVisible && mNeedRefresh) {
            mNeedRefresh = false
            mPresenter.getMyFavorites(false)
        }
    }

    fun setRefreshStatus(isRefresh: Boolean) {
        mAdapter.setRefreshStatus(isRefresh)
    }
}
