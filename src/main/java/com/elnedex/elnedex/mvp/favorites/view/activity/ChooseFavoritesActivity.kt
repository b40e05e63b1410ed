/*
 * Lists the user's favorite folders for one picture and lets the user put the picture into a
 * tapped folder or open the screen that creates a new one. The view is attached to the presenter
 * and the presenter is initialized with the launching intent; results then come back through
 * setCoverImage, onGetFavoritesSuccess, onAddSuccess and the error callback. Once the list is
 * loaded, the "create" entry is offered either as a fixed bottom bar or as a list footer,
 * depending on whether the rows reach the bar. Before the creation screen opens, a sticky
 * BatchFavoriteModel is posted for it to read. EventBus events with id 4 or 6 close this screen
 * with RESULT_OK.
 */
package com.elnedex.elnedex.mvp.favorites.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.favorites.impl.FavoritePictureContract
import com.elnedex.elnedex.mvp.favorites.model.BatchFavoriteModel
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean
import com.elnedex.elnedex.mvp.favorites.presenter.FavoritePicturePresenter
import com.elnedex.elnedex.mvp.favorites.view.adapter.AddFavoritesAdapter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.utils.ToastUtils

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_choose_favorites.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *@描述 选择收藏夹
 */
class ChooseFavoritesActivity : BaseInjectActivity<FavoritePicturePresenter>(), FavoritePictureContract.View {


    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mAdapter: AddFavoritesAdapter

    private lateinit var mFooterView: View

    /**
     * The toast mode follows the presenter's mType: "isMove" and "isCopy" are passed through, and
     * any other value, including null, is reported as "isCollect". The cover comes from the "url"
     * extra and may be null.
     */
    override fun onAddSuccess(name: String, id: String) {
        val imgUrl = intent?.getStringExtra("url")
        when {
            mPresenter.mType == "isMove" -> {
                ToastUtils.showToast(
                        this,
                        name,
                        id,
                        imgUrl,
                        "isMove"
                )
            }
            mPresenter.mType == "isCopy" -> {
                ToastUtils.showToast(
                        this,
                        name,
                        id,
                        imgUrl,
                        "isCopy"
                )
            }
            else -> {
                ToastUtils.showToast(
                        this,
                        name,
                        id,
                        imgUrl,
                        "isCollect"
                )
            }
        }
    }


    /**
     * The view is attached before init is given the launching intent.
     */
    override fun initPresenter() {
        mPresenter.attachView(this)
        mPresenter.init(intent)
    }

    override fun initStatusBar() {
        StatusBarUtil.setColor(this@ChooseFavoritesActivity, Color.WHITE, 0)
    }

    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initWidget() {
        mTvBack.setText(R.string.icon_common_close)
        mTvTitle.visibility = View.VISIBLE
        mTvTitle.setText(R.string.choose_favorites)


        mLayoutManager = LinearLayoutManager(this)
        mRvList.layoutManager = mLayoutManager

        mAdapter = AddFavoritesAdapter(
                this,
                R.layout.item_add_favorites
        )
        mRvList.adapter = mAdapter

        // The footer is inflated with mRvList as its parent but is not attached to it, so the
        // adapter can add or remove it later in isShowBottom.
        mFooterView = layoutInflater.inflate(R.layout.footer_add_favorites, mRvList, false)

        // Only a collect value of true blocks the tap and shows a toast; null or false goes on to
        // the presenter.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data[position] as PictureFavoritesBean
            if (data.collect == true){//已经收藏过
                ToastUtils.showToast(getString(R.string.can_not_collect))
                return@setOnItemClickListener
            }
            mPresenter.favoritePicture(data)
        }
        mFooterView.setOnClickListener {//新建收藏夹
            startCreateFavorites()
        }
        mClCreate.setOnClickListener {//新建收藏夹
            startCreateFavorites()
        }

        // INVISIBLE rather than GONE keeps the bar in the layout, so checkIsShowBottom can read
        // its window position before choosing between the bar and the footer.
        mClCreate.visibility = View.INVISIBLE
    }

    /**
     * Passes the cover URL, the media type, the presenter's mode as "enterType" and the fixed type
     * 4 to CreateFavoritesActivity.
     */
    private fun startCreateFavorites(){
        val imgUrl = intent?.getStringExtra("url")
        val enterType = mPresenter.mType
        val intent = Intent(this, CreateFavoritesActivity::class.java)
        intent.putExtra("cover", imgUrl)
        intent.putExtra("mediaType", mPresenter.mMediaType)
        intent.putExtra("enterType", enterType)
        intent.putExtra("type", 4)
        val basePictureBean = BasePictureBean(
                platformId = mPresenter.mPlatformId,
                unionId = mPresenter.mUnionId,
                isSelected = true
        )
        // The event is posted as sticky, so the creation screen's sticky subscriber still gets it
        // after registering later. It carries only the current picture, marked selected, along
        // with the presenter's move flag and source folder id.
        EventBus.getDefault().postSticky(
                BatchFavoriteModel(
                        mPresenter.mIsMove,
                        mPresenter.mFromId,
                        listOf(
                                basePictureBean
                        ),
                        0
                )
        )
        startActivity(intent)
        overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
    }

    /**
     * The size argument is 80dp converted to pixels.
     */
    override fun setCoverImage(url: String?) {
        GlideUtil.loadImage(url, mIvCover, AppUtils.dp2px(80f))
    }

    /**
     * A null list counts as size 0, which shows the footer and hides the bar.
     */
    override fun onGetFavoritesSuccess(list: ArrayList<PictureFavoritesBean>?) {
        mAdapter.setNewData(list)
        checkIsShowBottom(list?.size ?: 0)
    }

    /**
     * The check is posted to mRvList so it runs after the new rows are laid out. For example, a
     * last visible row at y=900 with height 120 ends at 1020; if the bar's top is at 1000, they
     * overlap and the bar is shown.
     */
    private fun checkIsShowBottom(size: Int) {
        if (size == 0) {
            isShowBottom(false)
            return
        }
        mRvList.post {
            val layoutManager = mRvList.layoutManager as LinearLayoutManager
            val lastPosition = layoutManager.findLastVisibleItemPosition()
            val lastItemView = layoutManager.findViewByPosition(lastPosition)
            lastItemView?.let {
                val itemLocation = IntArray(2)
                it.getLocationInWindow(itemLocation)
                val location = IntArray(2)
                mClCreate.getLocationInWindow(location)
                // If the rows reach below the bar's top, the list overlaps it: keep the fixed bar
                // and drop the footer. Otherwise the create entry is shown as a list footer. If
                // there is no view at that position, visibility stays as it was.
                if (it.height + itemLocation[1] > location[1]) {
                    isShowBottom(true)
                } else {
                    isShowBottom(false)
                }
            }
        }

    }

    /**
     * Exactly one create entry is offered at a time: true removes the footer and shows the bar,
     * and false sets the footer and hides the bar with GONE. Visibility is only written when it
     * actually changes.
     */
    private fun isShowBottom(isShowBottom: Boolean) {
        if (isShowBottom) {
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
     * The error text is only shown as a toast; the adapter keeps whatever data it already had.
     */
    override fun onGetFavoritesErrorEmpty(errorDesc: String?) {
        showToast(errorDesc)
    }

    /**
     * Returns RESULT_OK with an empty Intent and then closes through the overridden finish.
     */
    override fun finishActivity() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_choose_favorites

    /**
     * Runs after every finish call, including those triggered by events, so the closing animation
     * always plays.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activity_pop_close)
    }


    /**
     * Ids 4 and 6 are handled the same way; any other id is ignored. CreateFavoritesActivity posts
     * 4 after a save of type 2, 4 or 5, and 6 after a move.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onThreadEvent(event: BaseEventBean) {
        when (event.eventId) {
            4 -> {
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
            6 -> {
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * mLoadingCount comes from the base class; any positive count shows the loading overlay, and
     * zero or less hides it.
     */
    override fun updateLoadingStatus() {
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
