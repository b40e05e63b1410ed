/*
 * Shows the user's favorite pictures in one of three modes that share one layout: a flat
 * three-column grid with a collect-date label, or two-column grids of groups by platform or by
 * category. loadData reads the stored mode, and onTypeChange shows that mode's RecyclerView, hides
 * the others and asks the presenter for data only while that adapter is still empty. Presenter
 * results come back through the contract callbacks, which fill the matching adapter, turn on its
 * empty view and call onRefreshFinish on the parent HomeMineFragment. The flat list is also posted
 * over EventBus for the picture detail screen, and BaseEventBean ids 3, 4 and 7 trigger a reload.
 */
package com.elnedex.elnedex.mvp.favorites.view.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.base.BasePictureFragment
import com.elnedex.elnedex.mvp.favorites.impl.MineFavoritePictureContract
import com.elnedex.elnedex.mvp.favorites.model.FavoritePictureGroupBean
import com.elnedex.elnedex.mvp.favorites.presenter.MineFavoritePicturePresenter
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritePictureGroupDetailActivity
import com.elnedex.elnedex.mvp.favorites.view.adapter.FavoritePictureAdapter
import com.elnedex.elnedex.mvp.favorites.view.adapter.FavoritePictureGroupAdapter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.view.fragment.HomeMineFragment
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.mvp.picture.view.activity.FavoritesPictureDetailListActivity
import com.elnedex.elnedex.mvp.search.view.activity.SearchActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.DateUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.widget.TrackLogManager
import kotlinx.android.synthetic.main.fragment_mine_favorite_picture.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.text.SimpleDateFormat
import java.util.Calendar

class MineFavoritePictureFragment : BasePictureFragment<MineFavoritePicturePresenter>(),
    MineFavoritePictureContract.View {

    private lateinit var mCategoryAdapter: FavoritePictureGroupAdapter
    private lateinit var mPlatformAdapter: FavoritePictureGroupAdapter
    private var mHomeMineFragment: HomeMineFragment? = null
    /**
     * Position of the first visible item when the date label was last set. Starting at -1 makes
     * the first scroll over a non-empty list update the label, while an empty list, which also
     * reports -1, leaves it alone.
     */
    var mPosition = -1

    override var currentPage: String = "user_images"

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()
        initCategoryGroupList()
        initPlatformGroupList()

        // Updates the date label while scrolling; the check in setDateText limits this to one
        // update each time the top item changes.
        mRvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                setDateText()
            }
        })
    }

    private fun setDateText() {
        // The cast holds because createLayoutManager returns a GridLayoutManager; getOrNull turns
        // -1 or an out-of-range position into null instead of throwing.
        val firstVisible = (mLayoutManager as GridLayoutManager).findFirstVisibleItemPosition()
        val bean = mPictureAdapter?.data?.getOrNull(firstVisible)
        if (firstVisible != mPosition) {
            setDateText(bean)
            mPosition = firstVisible
        }
    }

    private fun initCategoryGroupList() {
        //分类列表
        mRvCategory.layoutManager = GridLayoutManager(activity, 2)
        this.mCategoryAdapter = FavoritePictureGroupAdapter(R.layout.item_favorite_picture_group)
        mRvCategory.adapter = this.mCategoryAdapter
        // Group lists arrive in a single response, so the load-more handler does nothing and the
        // success callback calls loadMoreEnd right after setting the data.
        this.mCategoryAdapter.setOnLoadMoreListener({
        }, mRvCategory)
        mRvCategory.addItemDecoration(
            RecyclerItemDecoration(
                2,
                AppUtils.dp2px(11.5f)
            )
        )
        val empty = layoutInflater.inflate(R.layout.empty_favorite_picture, null)
        empty.findViewById<TextView>(R.id.mTvSearch).setOnClickListener {
            val intent = Intent(activity, SearchActivity::class.java)
            startActivity(intent)
        }
        mCategoryAdapter.setEmptyView(empty)
        // The empty view stays off until the first result or error arrives, so a grid that has not
        // loaded yet shows no empty page; the callbacks turn it on before setNewData.
        mCategoryAdapter.isUseEmpty(false)
        mCategoryAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val mIntent = Intent(activity, FavoritePictureGroupDetailActivity::class.java)
                val item = adapter.data[position] as FavoritePictureGroupBean
                // Type 2 matches the category mode number used in onTypeChange; only the group's
                // typeName is sent, with no id.
                mIntent.putExtra("type", 2)
                mIntent.putExtra("title", item.typeName)
                startActivity(mIntent)
            }
        })
    }

    private fun initPlatformGroupList() {
        //平台列表
        mRvPlatform.layoutManager = GridLayoutManager(activity, 2)
        this.mPlatformAdapter = FavoritePictureGroupAdapter(R.layout.item_favorite_picture_group)
        mRvPlatform.adapter = this.mPlatformAdapter
        this.mPlatformAdapter.setOnLoadMoreListener({
        }, mRvPlatform)
        mRvPlatform.addItemDecoration(
            RecyclerItemDecoration(
                2,
                AppUtils.dp2px(11.5f)
            )
        )
        val empty = layoutInflater.inflate(R.layout.empty_favorite_picture, null)
        empty.findViewById<TextView>(R.id.mTvSearch).setOnClickListener {
            val intent = Intent(activity, SearchActivity::class.java)
            startActivity(intent)
        }
        mPlatformAdapter.setEmptyView(empty)
        mPlatformAdapter.isUseEmpty(false)
        mPlatformAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val mIntent = Intent(activity, FavoritePictureGroupDetailActivity::class.java)
                val item = adapter.data[position] as FavoritePictureGroupBean
                // Platform groups also send platformId, and type 1 matches the platform mode
                // number used in onTypeChange.
                mIntent.putExtra("platformId", item.platformId)
                mIntent.putExtra("type", 1)
                mIntent.putExtra("title", item.typeName)
                startActivity(mIntent)
            }
        })
    }

    private fun setDateText(bean: BasePictureBean?) {
        // If parsing fails, the exception is swallowed and the label keeps its previous text.
        try {
            val formatter = SimpleDateFormat(DateUtils.YMD_BREAK)
            val date = formatter.parse(bean?.collectTime)
            val instance = Calendar.getInstance()
            instance.time = date
            val i = instance.get(Calendar.YEAR)
            // Calendar months are zero-based, so a March date gives 2 here and is shown as 3.
            val i1 = instance.get(Calendar.MONTH) + 1
            val i2 = instance.get(Calendar.DAY_OF_MONTH)
            // Year, month and day are each followed by their unit character, with no zero padding,
            // so a single-digit month or day shows one digit.
            mTvDate.text = "${i}年${i1}月${i2}日"
        } catch (e: Exception) {
        }
    }


    override fun loadData() {
        super.loadData()
        // A delegated property backed by stored user preferences, with default 0. A value of 1
        // selects platform groups, 2 selects category groups, and 0 or any other value selects the
        // flat list.
        var type by SpUserInfoUtils("favoritePictureType", 0)
        onTypeChange(type)
    }

    override fun onListResultEmptyError() {
        super.onListResultEmptyError()
        // With the empty view turned on, clearing the data shows it. EventBus subscribers then
        // receive a null list with false as the last argument.
        this.mPictureAdapter?.isUseEmpty(true)
        this.mPictureAdapter?.setNewData(null)
        this.mHomeMineFragment?.onRefreshFinish()
        EventBus.getDefault().post(BigPictureListEventDataModel(mSourcePage,null,true,false))
    }

    override fun onNewListResult(data: ArrayList<BasePictureBean>?, noMore: Boolean) {
        this.mHomeMineFragment?.onRefreshFinish()
        (mRvList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        this.mPictureAdapter?.isUseEmpty(true)
        super.onNewListResult(data, noMore)
        // The date label follows the first item of the new page and is hidden when there is
        // nothing to date or a grouped view shows.
        if (data.isNullOrEmpty()) {
            mTvDate.visibility = View.GONE
        } else {
            // The label shows only while the flat list is visible, so a result that arrives while
            // a group view is on screen does not make it appear there.
            mTvDate.visibility = if (mRvList.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            // The first item of the new data is used because the list was just scrolled to
            // position 0.
            setDateText(data.firstOrNull())
        }
        // Subscribers receive the new list with the negated noMore as the last argument, which is
        // true while more pages remain.
        EventBus.getDefault().post(BigPictureListEventDataModel(mSourcePage,data,true,!noMore))
    }

    override fun createAdapter(): BasePictureAdapter {
        val pictureAdapter = FavoritePictureAdapter(this, R.layout.item_picture)
        val empty = layoutInflater.inflate(R.layout.empty_favorite_picture, null)
        empty.findViewById<TextView>(R.id.mTvSearch).setOnClickListener {
            val intent = Intent(activity, SearchActivity::class.java)
            startActivity(intent)
        }
        pictureAdapter.setEmptyView(empty)
        pictureAdapter.isUseEmpty(false)
        return pictureAdapter
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Three columns for the flat list; setDateText casts this to GridLayoutManager, so it must
        // stay one.
        return GridLayoutManager(this.mContext, 3)
    }

    override fun createItemDecoration(): RecyclerItemDecoration {
        return RecyclerItemDecoration(
            19,
            AppUtils.dp2px(1.0f)
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_favorite_picture
    }

    @Subscribe
    fun onEventBus(event: BaseEventBean) {
        when (event.eventId) {
            // For these ids the flat list always reloads, but each group list reloads only if it
            // already holds data, so a mode never opened stays unloaded until onTypeChange
            // requests it.
            3, 4, 7 -> {
                mPresenter.getFirstPictureList()
                if (!mCategoryAdapter.data.isNullOrEmpty()){
                    mPresenter.getFavoritePictureWithCategory()
                }
                if (!mPlatformAdapter.data.isNullOrEmpty()){
                    mPresenter.getFavoritePictureWithPlatform()
                }
            }
        }
    }

    /**
     * Called from loadData with the stored type. Each branch hides the other two lists, and only
     * list mode shows the date label.
     */
    fun onTypeChange(type: Int) {
        when (type) {
            1 -> {
                //按平台分组
                mRvPlatform.visibility = View.VISIBLE
                mRvCategory.visibility = View.GONE
                mRvList.visibility = View.GONE
                mTvDate.visibility = View.GONE
                if (mPlatformAdapter.data.isNullOrEmpty()) {
                    mPresenter.getFavoritePictureWithPlatform()
                }
            }
            2 -> {
                //按分类分组
                mRvPlatform.visibility = View.GONE
                mRvCategory.visibility = View.VISIBLE
                mRvList.visibility = View.GONE
                mTvDate.visibility = View.GONE
                if (mCategoryAdapter.data.isNullOrEmpty()) {
                    mPresenter.getFavoritePictureWithCategory()
                }
            }
            else -> {
                //列表模式
                mRvPlatform.visibility = View.GONE
                mRvCategory.visibility = View.GONE
                mRvList.visibility = View.VISIBLE
                mTvDate.visibility = View.VISIBLE
                // The first page is requested only when nothing is loaded yet, so switching back
                // to a mode keeps its existing data.
                if (mPictureAdapter?.data.isNullOrEmpty()) {
                    mPresenter.getFirstPictureList(true)
                }
            }
        }
    }



    /**
     * An error empties the adapter and shows its empty view, and still notifies the parent through
     * onRefreshFinish.
     */
    override fun onGetCategoryError() {
        mCategoryAdapter.isUseEmpty(true)
        mCategoryAdapter.setNewData(null)
        mHomeMineFragment?.onRefreshFinish()
    }

    override fun onGetPlatformError() {
        mPlatformAdapter.isUseEmpty(true)
        mPlatformAdapter.setNewData(null)
        mHomeMineFragment?.onRefreshFinish()
    }

    override fun onGetPlatformGroupSuccess(list: ArrayList<FavoritePictureGroupBean>?) {
        mHomeMineFragment?.onRefreshFinish()
        mPlatformAdapter.isUseEmpty(true)
        mPlatformAdapter.setNewData(list)
        // All groups arrive at once, so load-more is ended right away.
        mPlatformAdapter.loadMoreEnd()
        (mRvPlatform.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
    }

    override fun onGetCategoryGroupSuccess(list: ArrayList<FavoritePictureGroupBean>?) {
        mHomeMineFragment?.onRefreshFinish()
        mCategoryAdapter.isUseEmpty(true)
        mCategoryAdapter.setNewData(list)
        mCategoryAdapter.loadMoreEnd()
        (mRvCategory.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
    }

    /**
     * Until this is set, every mHomeMineFragment call is skipped by the null-safe operator.
     */
    fun setParentFragment(homeMineFragment: HomeMineFragment) {
        this.mHomeMineFragment = homeMineFragment
    }

    /**
     * Follows the same reload rule as onEventBus, but passes false to the presenter calls where
     * onTypeChange passes true.
     */
    fun onRefresh() {
        mPresenter.getFirstPictureList(false)
        if (!this.mCategoryAdapter.data.isNullOrEmpty()) {
            mPresenter.getFavoritePictureWithCategory(false)
        }
        if (!this.mPlatformAdapter.data.isNullOrEmpty()) {
            mPresenter.getFavoritePictureWithPlatform(false)
        }
    }

    /**
     * as? gives null for any other layout manager, so each scroll call runs only when its cast
     * matches; a GridLayoutManager matches both.
     */
    fun scrollToTop() {
        hideLoading()
        (mRvList.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
        (mRvList.layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(0, 0)
    }

    override fun startActivityWithTransition(view: View, position: Int, adapter: BasePictureAdapter) {
        TrackLogManager.writeTrackLog("imagelist_largemode")
        val intent = Intent(activity, FavoritesPictureDetailListActivity::class.java)
        // The column width is passed as a string and is blank when mPictureAdapter is null.
        val columnWidth = mPictureAdapter?.getPictureWidth()?.toString() ?: ""
        // Posted as sticky so the detail activity, which subscribes after it starts, still
        // receives the current list; the last argument is true while more pages can load.
        EventBus.getDefault().postSticky(
            BigPictureListEventDataModel(
                mSourcePage,
                adapter.data,
                true,
                !adapter.isLoadMoreEnd
            )
        )
        intent.putExtra("pictureWidth", columnWidth)
        intent.putExtra("title", getString(R.string.picture))
        // index points at the tapped item within the same data just posted.
        intent.putExtra("index", position)
        intent.putExtra("type", 1)
        startActivity(intent)
    }
}
