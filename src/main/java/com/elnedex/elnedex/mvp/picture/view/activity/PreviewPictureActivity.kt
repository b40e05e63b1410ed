/*
 * Shows a full-screen, swipeable preview of the picture URLs passed in the launching Intent, with
 * a page counter and a shared-element transition name. The JSON "data" extra, when present, is
 * indexed by the pager's current item, just like the URL list, so both lists are read at the same
 * position. Dragging an image fades the backdrop, and releasing it either restores the view with
 * an animation or closes the screen. A long press opens a bottom dialog for collecting,
 * downloading one picture or downloading all pictures. Every exit path posts a BaseEventBean with
 * code 25 and the current page index on EventBus before the screen finishes.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import android.Manifest
import android.animation.ValueAnimator
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.google.gson.reflect.TypeToken
import com.tbruyelle.rxpermissions2.RxPermissions
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.favorites.view.activity.ChooseFavoritesActivity
import com.elnedex.elnedex.mvp.picture.impl.PreviewPictureContract
import com.elnedex.elnedex.mvp.picture.model.PictureSizeBean
import com.elnedex.elnedex.mvp.picture.presenter.PreviewPicturePresenter
import com.elnedex.elnedex.mvp.picture.view.adapter.PreviewPictureAdapter
import com.elnedex.elnedex.mvp.picture.view.dialog.BottomMoreDialog
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.PictureDetailRootView
import com.elnedex.elnedex.widget.TrackLogManager

import io.reactivex.disposables.Disposable

import java.io.Serializable
import java.lang.reflect.Type
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_preview_picture.*

import org.greenrobot.eventbus.EventBus

class PreviewPictureActivity : BaseInjectActivity<PreviewPicturePresenter>(), PreviewPictureContract.View {

    /**
     * Read from the "cacheSize" extra, defaulting to 0, and handed to the adapter.
     */
    private var mCacheSize : Int? = null

    private var mAdapter : PreviewPictureAdapter? = null

    private var mAnimator : ValueAnimator? = null
    private var mDisposable : Disposable? = null

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setTransparentForWindow(this)
        // On API 28 and above, window content may extend into the display cutout on the short
        // edges, so the full-screen image is not letterboxed by a notch.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp?.let {
                it.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = it // 设置给window
            }
        }
    }

    override fun initWidget() {
        super.initWidget()
        val urls = intent?.getStringArrayListExtra("urls")
        val isFile = intent?.getBooleanExtra("isFile", false)
        mCacheSize = intent?.getIntExtra("cacheSize", 0)
        var data : ArrayList<PictureSizeBean>? = null
        // A missing or blank "data" extra leaves data null, which makes canCollect false and skips
        // every track-log call in the dialog actions.
        intent?.getStringExtra("data")?.let {
            if (!it.isNullOrBlank()) {
                val type: Type = object : TypeToken<ArrayList<PictureSizeBean>>() {}.type
                data = GsonUtil.fromJson(it, type)
            }
        }
        val index = intent?.getIntExtra("index",0) ?: 0
        val transitionName = intent?.getStringExtra("transitionName") ?: ""

        // The transition name is set only when one was passed, so the pager can act as the shared
        // element of the entering transition.
        if (!transitionName.isBlank()) {
            mVpBanner.transitionName = transitionName
        }

        // The adapter is built only once and reused if initWidget runs again.
        if (mAdapter == null){
            mAdapter = PreviewPictureAdapter(this,urls,layoutInflater,mCacheSize,isFile)
        }
        mVpBanner.adapter = mAdapter
        mVpBanner.setCurrentItem(index)
        // The elvis operator binds tighter than the comparison, so the counter is hidden when
        // there are zero pictures or one picture.
        if (urls?.size ?: 0 <= 1) {
            mTvCount.visibility = View.GONE
        }
        // The counter is 1-based: index 2 of 5 URLs shows "3/5".
        mTvCount.text = "${index + 1}/${urls?.size ?: 0}"
        mVpBanner.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The counter is hidden for single or empty lists, so it is not rewritten for
                // them.
                if (urls == null || urls.isEmpty() || urls.size <= 1){
                    return
                }
                mTvCount.text = "${position + 1}/${urls.size}"
            }
        })

        mClRoot.setOnImageTouchEventListener(object : PictureDetailRootView.OnImageTouchEventListener{
            override fun onImageMoveStart() {
                mTvCount.alpha = 0f
            }

            override fun onImageMoving(moveCount: Int, offset: Float) {
                // The backdrop alpha scales with the drag offset: an offset of 0.5 gives an alpha
                // of 0.45.
                mViewBg.alpha = 0.9f * offset
            }

            override fun onFinish() {
                // The current index goes out before the exit transition, so the previous screen
                // can match the picture it returns to.
                EventBus.getDefault().post(BaseEventBean(25,mVpBanner.currentItem))
                finishAfterTransition()
            }

            override fun onBeforeFinish() {

            }

            // The drag was cancelled: the counter is shown again and the backdrop is animated back
            // to fully opaque.
            override fun onResetLayout() {
                mTvCount.alpha = 1f
                setViewStatusWithAnim()
            }

        })
        val isSinglePicture = (urls?.size ?: 0) == 1
        val canCollect = data != null
        mAdapter?.setOnClick {
            EventBus.getDefault().post(BaseEventBean(25,mVpBanner.currentItem))
            finishAfterTransition()
        }

        mAdapter?.setOnLongClick {
            // The dialog is built lazily on the first long press and reused afterwards, so
            // canCollect and isSinglePicture keep their initWidget values.
            if (mTypeDialog == null) {
                mTypeDialog = BottomMoreDialog(this@PreviewPictureActivity, R.layout.dialog_preview_picture, canCollect,
                    isSinglePicture,{
                        data?.let {
                            // The bean is picked by the pager's current item, so data is expected
                            // to line up with urls position by position.
                            val bean = data!![mVpBanner.currentItem]
                            val hashMap = arrayListOf<String>()
                            hashMap.add(bean.blogId ?: "")
                            hashMap.add(bean.id ?: "")
                            TrackLogManager.writeUserTrackLog("preview_picture", list = hashMap,code = ApiConstants.PICTURE_COLLECT_CLICK_EVENT_CODE)
                            val favoritesIntent = Intent(this@PreviewPictureActivity, ChooseFavoritesActivity::class.java)
                            favoritesIntent.putExtra("url", bean.url)
                            favoritesIntent.putExtra("platformId", bean.platform as Serializable?)
                            favoritesIntent.putExtra("id", bean.id)
                            startActivity(favoritesIntent)
                            overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
                        }
                    },{
                        data?.let {
                            val bean = data!![mVpBanner.currentItem]
                            val hashMap = arrayListOf<String>()
                            hashMap.add(bean.blogId ?: "")
                            hashMap.add(bean.id ?: "")
                            TrackLogManager.writeUserTrackLog("preview_picture", list = hashMap,code = ApiConstants.PICTURE_DOWNLOAD_CLICK_EVENT_CODE)
                        }
                        urls?.let {
                            // Only the URL at the current page index is kept; on page 2 of five
                            // URLs, the list holds a single URL.
                            val newData = it.filterIndexedTo(ArrayList<String>()) { index, _ ->  index == mVpBanner.currentItem}
                            downloadPicture(newData)
                        }
                    },{
                        data?.let {
                            val bean = data!![mVpBanner.currentItem]
                            val hashMap = arrayListOf<String>()
                            hashMap.add(bean.blogId ?: "")
                            hashMap.add(bean.id ?: "")
                            TrackLogManager.writeUserTrackLog("preview_picture", list = hashMap,code = ApiConstants.PICTURE_DOWNLOAD_ALL_CLICK_EVENT_CODE)
                        }
                        // Download all passes the complete URL list from the Intent.
                        urls?.let { downloadPicture(it) }
                    })
            }
            AppUtils.startVibrate()
            mTypeDialog?.show()
        }

    }

    /**
     * 下载图片
     */
    fun downloadPicture(urls : ArrayList<String>?) {
        // Null or empty lists return before any permission request.
        if (urls.isNullOrEmpty()) {
            return
        }
        // The subscription is kept so onDestroy can dispose it if the permission result arrives
        // after the screen is gone.
        mDisposable = RxPermissions(this)
            .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe {
                // requestEachCombined emits one combined result, which counts as granted only when
                // both storage permissions are granted.
                if (it.granted) {
                    showToast("下载中",true,true)
                    mPresenter.startDownload(urls)
                } else {
                    // A rationale is still possible when a permission was denied without "don't
                    // ask again"; otherwise the user is pointed to the system settings.
                    if (it.shouldShowRequestPermissionRationale) {
                        ToastUtils.showToast("请先授权所需权限")
                    } else {
                        ToastUtils.showToast(
                            "请先打开系统\"设置\"" + "-" + "\"应用权限\"" + "打开所需相机、相册权限\""
                        )
                    }
                }
            }
    }

    private var mTypeDialog : BottomMoreDialog? = null

    /**
     * 设置状态，带动画
     */
    private fun setViewStatusWithAnim(){
        // The animation starts from whatever alpha the drag left and returns it to 1 over 200 ms.
        mAnimator = ValueAnimator.ofFloat(mViewBg.alpha,1f)
        mAnimator?.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            mViewBg.alpha = value
        }
        mAnimator?.duration = 200
        mAnimator?.start()
    }

    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_preview_picture

    /**
     * The running animator, the open dialog and the pending permission subscription are all
     * released here.
     */
    override fun onDestroy() {
        mAnimator?.cancel()
        super.onDestroy()
        mTypeDialog?.dismiss()
        mDisposable?.dispose()
    }

    override fun onBackPressed() {
        // Back presses report the current index in the same way as tap and drag dismissal.
        EventBus.getDefault().post(BaseEventBean(25,mVpBanner.currentItem))
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        TrackLogManager.writeTrackLog("preview_picture")
    }

    /**
     * Each call to finish replaces the default exit animation with the scale-close animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activity_scale_close)
    }

}
