/*
 * Lets the user pick a favorites folder for a batch of pictures, or open the screen that creates a
 * new folder. A sticky BatchFavoriteModel event reaches onPostEvent and hands the batch to the
 * presenter. The presenter calls back onGetFavoritesSuccess to fill the folder list, and
 * onNewListResult and onAddListResult to fill a horizontal strip of the batch's pictures, loading
 * further pages through loadNextFavoritePictures. The first picture's URL is kept in mCoverImg and
 * reused by the create screen and by the success toast. After layout, the create entry is shown
 * either as a list footer or as a fixed bottom bar.
 */
package com.elnedex.elnedex.mvp.favorites.view.activity

import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.favorites.impl.FavoriteBatchPictureContract
import com.elnedex.elnedex.mvp.favorites.model.BatchFavoriteModel
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean
import com.elnedex.elnedex.mvp.favorites.presenter.FavoriteBatchPicturePresenter
import com.elnedex.elnedex.mvp.favorites.view.adapter.AddFavoritesAdapter
import com.elnedex.elnedex.mvp.favorites.view.adapter.FavoritesBatchTopPictureAdapter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.KhLog
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_batch_choose_favorites.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @desc : 批量收藏选择收藏夹
 *
 **/
class ChooseBatchFavoritesActivity : BaseInjectActivity<FavoriteBatchPicturePresenter>(), FavoriteBatchPictureContract.View {

    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mAdapter: AddFavoritesAdapter
    private lateinit var mFooterView: View
    private lateinit var mTopPictureAdapter: FavoritesBatchTopPictureAdapter
    /**
     * Holds the mainUrl of the first picture from the latest onNewListResult. It is null until
     * then, and also when that list is null or empty.
     */
    private var mCoverImg: String?= null

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initStatusBar() {
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }

    override fun initInject() {
        getActivityComponent()
            .inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_batch_choose_favorites
    }

    override fun initWidget() {
        mTvBack.setText(R.string.icon_common_close)
        mTvTitle.visibility = View.VISIBLE
        mTvTitle.setText(R.string.choose_favorites)

        mLayoutManager = LinearLayoutManager(this)
        mRvList.layoutManager = mLayoutManager
        // A null intent or a missing extra both give false. The flag is passed into the folder
        // adapter.
        val isBatch = intent?.getBooleanExtra("isBatch", false)?: false
        mAdapter = AddFavoritesAdapter(this, R.layout.item_add_favorites,isBatch)
        mRvList.adapter = mAdapter
        mFooterView = layoutInflater.inflate(R.layout.footer_add_favorites, mRvList, false)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as PictureFavoritesBean
            // A folder with existStatus 2 only shows the can_not_collect toast. Any other status
            // sends the folder to the presenter.
            if (item.existStatus == 2) {
                ToastUtils.showToast(getString(R.string.can_not_collect))
            } else {
                // isNullOrEmpty is also true when mModel is null, so a null model and a blank
                // brand both take the favoritePicture path.
                if(mPresenter.mModel?.brand.isNullOrEmpty()) {
                    mPresenter.favoritePicture(item)
                } else {
                    mPresenter.brandFavoritePicture(item)
                }

            }
        }
        mFooterView.setOnClickListener { startCreateFavorites() }

        mClCreate.setOnClickListener { startCreateFavorites() }
        // INVISIBLE keeps the bar laid out, so checkIsShowBottom can read its real window position
        // before it decides whether to show the bar.
        mClCreate.visibility = View.INVISIBLE

        mRvCover.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        mTopPictureAdapter = FavoritesBatchTopPictureAdapter(R.layout.item_batch_top_picture)
        // Load-more fires once the strip is scrolled to within 15 items of its end.
        mTopPictureAdapter.setPreLoadNumber(15)

        mRvCover.adapter = mTopPictureAdapter
        mTopPictureAdapter.setOnLoadMoreListener(
            { mPresenter.loadNextFavoritePictures() },
            mRvCover
        )

    }

    /**
     * The create screen gets type 2 for plain favorites and type 5 when the model has a brand,
     * plus the current cover URL, which may be null.
     */
    private fun startCreateFavorites() {
        val intent = Intent(this, CreateFavoritesActivity::class.java)
        if (mPresenter.mModel?.brand.isNullOrEmpty()) {
            intent.putExtra("type", 2)
        } else {
            intent.putExtra("type", 5)
        }
        intent.putExtra("cover", mCoverImg)
        // The post is sticky, so the create screen still receives the event model even though it
        // subscribes after this call.
        EventBus.getDefault().postSticky(mPresenter.getEventModel())
        startActivity(intent)
        overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
    }

    override fun onGetFavoritesSuccess(list: ArrayList<PictureFavoritesBean>?) {

        // findLast returns the last folder whose existStatus is not 0, not an index. The result is
        // null when the list is null or every status is 0.
        val lastIndexOfOrNull = list?.findLast { it.existStatus != 0 }
        mAdapter.setLinePosition(lastIndexOfOrNull)
        mAdapter.setNewData(list)
        // A null list counts as size 0, so the footer is shown.
        checkIsShowBottom(list?.size ?: 0)
    }

    private fun checkIsShowBottom(size: Int) {

        if (size == 0) {
            isShowBottom(false)
            return
        }
        // 这个操作用于延时，等待item显示出来，再去判断是否已经滑动到最后一个item
        mRvList.post {
            val layoutManager = mRvList.layoutManager as LinearLayoutManager
            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            KhLog.e("当前ITEM position：$lastVisiblePosition item总数：${mRvList.childCount}")

            // When no item is visible, the position is -1 and this returns null, so neither the
            // footer nor the bar is changed.
            val childAt = layoutManager.findViewByPosition(lastVisiblePosition)

            if (childAt != null) {
                val itemLocationPoint = IntArray(2)

                childAt.getLocationInWindow(itemLocationPoint)
                val bottomViewLocationPoint = IntArray(2)
                mClCreate.getLocationInWindow(bottomViewLocationPoint)

                // Example: an item at y=1500 with height 200 ends at 1700. The bar top is at 1600,
                // and 1700 > 1600, so the list overflows the bar area. The footer is removed and
                // the bar is shown. Otherwise the footer is kept and the bar is hidden.
                if (itemLocationPoint[1] + childAt.height > bottomViewLocationPoint[1]) {
                    isShowBottom(true)
                } else {
                    isShowBottom(false)
                }

            }
        }
    }

    /**
     * 显示底部按钮或列表Footer
     */
    private fun isShowBottom(show: Boolean) {
        if (show) {
            mAdapter.removeAllFooterView()
            if (mClCreate.visibility != View.VISIBLE) {
                mClCreate.visibility = View.VISIBLE
            }
        } else {
            mAdapter.setFooterView(mFooterView)
            if (mClCreate.visibility != View.GONE) {
                mClCreate.visibility = View.GONE
            }
        }
    }

    /**
     * 是否显示底部 之前布局区域,防止Footer遮挡数据，将用不上了
     */
    private fun isShowFooter(size: Int): Boolean {
        if (size == 0) {
            return true
        }
        var viewLinTop = mViewLine.top
        // item项 集合高
        val itemTotalHeight: Int = size * AppUtils.dp2px(72f)
        // 状态栏高
        val statusBarHeight: Int = StatusBarUtil.getStatusBarHeight(this)
        // Example at 3 px per dp: top 100, 5 items × 216 = 1080, status bar 75, total 1255. The
        // screen is 2000 − 216 = 1784. Since 1255 is not greater than 1784, the method returns
        // true.
        return if (viewLinTop + itemTotalHeight + statusBarHeight > AppUtils.getScreenHeight() - AppUtils.dp2px(72f)
        ) {
            false
        } else true
    }

    override fun onGetFavoritesErrorEmpty(errorDesc: String?) {
        showToast(errorDesc)
    }

    override fun finishActivity() {
        finish()
    }

    /**
     * Every finish path, including finishActivity and the event handler, plays the close
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activity_pop_close)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onThreadEvent(event: BaseEventBean) {
        // Only event ids 4 and 6 close this screen. All other ids are ignored.
        if (event.eventId == 4 || event.eventId == 6) {
            finish()
        }
    }

    /**
     * No threadMode is given, so EventBus uses its default and runs this on the posting thread.
     */
    @Subscribe(sticky = true)
    fun onPostEvent(event: BatchFavoriteModel) {
        mPresenter.init(event)
    }



    /**
     * Both error callbacks end load-more, which stops the strip from requesting further pages.
     */
    override fun onListResultEmptyError() {
        mTopPictureAdapter.loadMoreEnd()
    }

    override fun onListResultNextError() {
        mTopPictureAdapter.loadMoreEnd()
     }

    override fun onNewListResult(list: List<BasePictureBean>?, hasNotMore: Boolean) {
        // The cover is replaced on every fresh list, so a later empty result clears it.
        mCoverImg = list?.firstOrNull()?.mainUrl
        mTopPictureAdapter.setNewData(list)
        if (hasNotMore) {
            mTopPictureAdapter.loadMoreEnd()
        } else {
            mTopPictureAdapter.loadMoreComplete()
        }
    }

    override fun onAddListResult(list: List<BasePictureBean>?, hasNotMore: Boolean) {
        // Empty pages add nothing, but the load-more state is still updated below.
        if (!list.isNullOrEmpty()) {
            mTopPictureAdapter.addData(list)
        }
        if (hasNotMore) {
            mTopPictureAdapter.loadMoreEnd()
        } else {
            mTopPictureAdapter.loadMoreComplete()
        }
    }

    override fun onAddSuccess(name: String, id: String) {
        // Any value other than isMove or isCopy, or no extra at all, produces the isCollect toast.
        when(intent?.getStringExtra("type")) {
            "isMove" -> {
                ToastUtils.showToast(this, name, id,mCoverImg,  "isMove")
            }
            "isCopy" -> {
                ToastUtils.showToast(this, name, id,mCoverImg,  "isCopy")
            }
            else -> {
                ToastUtils.showToast(this, name, id,mCoverImg,  "isCollect")
            }
        }

    }

    override fun updateLoadingStatus() {
        // mLoadingCount comes from the base class. Any positive count shows the loading overlay.
        // The visibility checks skip redundant updates.
        if (mLoadingCount > 0) {
            if (mViewLoading.visibility != View.VISIBLE) {
                mViewLoading.visibility = View.VISIBLE
            }
        } else {
            if (mViewLoading.visibility != View.GONE) {
                mViewLoading.visibility = View.GONE
            }
        }
    }

}
