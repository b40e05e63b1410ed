/*
 * Creates a new favorites folder from the entered name and description and, depending on the
 * presenter's type, may also put a picture into it or move one into it. The presenter is attached
 * and initialized with the intent, and it can also receive a sticky BatchFavoriteModel through
 * onEventBusPost. Tapping create passes the trimmed text to saveFavoritesInfo. Results arrive in
 * onSaveSuccess or onMoveSuccess, which post EventBus ids for other screens and then finish.
 */
package com.elnedex.elnedex.mvp.favorites.view.activity

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.favorites.impl.CreateFavoritesContract
import com.elnedex.elnedex.mvp.favorites.model.BatchFavoriteModel
import com.elnedex.elnedex.mvp.favorites.presenter.CreateFavoritesPresenter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.TrackLogManager

import kotlinx.android.synthetic.main.activity_create_favorites.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 *@描述 创建收藏夹
 */
class CreateFavoritesActivity : BaseInjectActivity<CreateFavoritesPresenter>(), CreateFavoritesContract.View {

    /**
     * Read from the "cover" extra and used only as the image in the result toasts.
     */
    private var mCover: String? = null


    override fun initStatusBar() {
        StatusBarUtil.setColor(this@CreateFavoritesActivity, Color.WHITE, 0)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
        // Each edit re-enables create only when the name is not null, empty or whitespace-only.
        mEtName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mTvCreate.isEnabled = !s.isNullOrBlank()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        mCover = intent?.getStringExtra("cover")
        mPresenter.init(intent)

    }

    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initWidget() {
        mTvTitle.text = getString(R.string.create_favorites)
        mTvCreate.text = getString(R.string.create)
        mTvCreate.setOnClickListener {
            // Both fields are trimmed before being passed, so surrounding spaces never reach the
            // presenter.
            val des = mEtDes.text.trim().toString()
            val name = mEtName.text.trim().toString()
            mPresenter.saveFavoritesInfo(des, name)
        }
        AppUtils.openKeybord(mEtName, this)

    }

    /**
     * The toast uses the entered name, the returned string s, the cover and the presenter's
     * mEnterType. Event 3 is posted, then event 6, which closes ChooseFavoritesActivity.
     */
    override fun onMoveSuccess(s: String) {
        ToastUtils.showToast(
                this,
                mEtName.text.toString(),
                s,
                mCover,
                mPresenter.mEnterType
        )
        EventBus.getDefault().post(BaseEventBean(3))
        EventBus.getDefault().post(BaseEventBean(6))
        finish()
    }

    /**
     * Type 1 posts event 2 and shows a plain success toast. Types 2, 4 and 5 post event 4, which
     * closes ChooseFavoritesActivity, and show the folder toast. Any other type posts nothing, but
     * the screen still finishes.
     */
    override fun onSaveSuccess(s: String) {
        when (mPresenter.getType()) {
            1 -> {//仅仅创建
                EventBus.getDefault().post(BaseEventBean(2))
                ToastUtils.showToast(getString(R.string.create_success))
            }
            2 -> {//创建并收藏
                EventBus.getDefault().post(BaseEventBean(4))
                ToastUtils.showToast(
                        this,
                        mEtName.text.toString(),
                        s,
                        mCover,
                        mPresenter.mEnterType
                )
            }
            4 -> {//选择收藏夹选项创建
                EventBus.getDefault().post(BaseEventBean(4))
                ToastUtils.showToast(
                        this,
                        mEtName.text.toString(),
                        s,
                        mCover,
                        mPresenter.mEnterType
                )

            }
            5 -> {
                EventBus.getDefault().post(BaseEventBean(4))
                ToastUtils.showToast(
                        this,
                        mEtName.text.toString(),
                        s,
                        mCover,
                        mPresenter.mEnterType
                )
            }
        }
        finish()
    }

    /**
     * As a sticky subscriber, it also receives the most recent BatchFavoriteModel posted before
     * this screen registered, such as the one from ChooseFavoritesActivity.startCreateFavorites.
     */
    @Subscribe(sticky = true)
    fun onEventBusPost(eventBean: BatchFavoriteModel) {
        mPresenter.initBatchParams(eventBean)

    }

    override fun getLayoutId(): Int = R.layout.activity_create_favorites


    /**
     * Plays the closing animation after every finish, including those from onSaveSuccess and
     * onMoveSuccess.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activity_pop_close)
    }

    /**
     * Writes the "favorites_create" track log on each resume, not only on the first open.
     */
    override fun onResume() {
        super.onResume()
        TrackLogManager.writeTrackLog("favorites_create")
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
