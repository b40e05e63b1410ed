/*
 * Shows the results of a search by picture: loadData has the presenter upload the picture named in
 * the launching intent, the presenter reports back through bindImage, onGetPictureBoxSuccess and
 * onGetCategoryEnd, and the activity passes the selected box and tag to an embedded
 * SearchPictureResultFragment. The box list from the presenter is shared state: tag clicks read
 * its selected entry, and EventBus events with id 32 change which entry is selected and then ask
 * for categories again. Dragging the picture and closing the screen post BlurryEvents tagged with
 * the page ID taken from the "blurry" extra.
 */
package com.elnedex.elnedex.mvp.photo.view

import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.util.Pair
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.photo.impl.SearchPictureContract
import com.elnedex.elnedex.mvp.photo.model.SearchPictureBoxBean
import com.elnedex.elnedex.mvp.photo.presenter.SearchPicturePresenter
import com.elnedex.elnedex.mvp.photo.view.adapter.CategoryTagAdapter
import com.elnedex.elnedex.mvp.photo.view.fragment.SearchPictureResultFragment
import com.elnedex.elnedex.mvp.picture.model.BlurryEvent
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.SearchResultScrollRootView
import com.elnedex.elnedex.widget.TrackLogManager
import com.elnedex.elnedex.widget.circlebutton.CircleRecyclerView
import java.io.File
import kotlinx.android.synthetic.main.activity_search_picture_result.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * @Description 以图搜图
 */
class SearchPictureByPictureResultActivity : BaseInjectActivity<SearchPicturePresenter>(),
    SearchPictureContract.View {

    /**
     * Created in initFragment; the safe calls below do nothing until then.
     */
    private var mSearchFragment: SearchPictureResultFragment? = null
    /**
     * Boxes from onGetPictureBoxSuccess; changeTagEvent marks the entry equal to the chosen box as
     * selected, and searches use the first selected entry.
     */
    private var mBoxList: ArrayList<SearchPictureBoxBean>? = null
    private lateinit var mCategoryTagAdapter: CategoryTagAdapter

    override fun initStatusBar() {
        // layoutInDisplayCutoutMode exists only from Android P (API 28), so older versions skip it
        // and only get the transparent window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            if (lp != null) {
                lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = lp
            }
        }
        StatusBarUtil.setTransparentForWindow(this)
        // The window is transparent, so this spacer view stands in for the status bar and takes
        // its height.
        mViewStatus.layoutParams.height = StatusBarUtil.getStatusBarHeight(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_picture_result
    }

    override fun initWidget() {
        super.initWidget()
        mSourceBlurryPageID = intent.getStringExtra("blurry")
        mTvClose.setOnClickListener {
            finish()
        }
        mClScroll.setOnImageTouchEventListener(object :
            SearchResultScrollRootView.OnImageTouchEventListener {

            // Sends the drag offset under event code 9, tagged with this page's ID.
            override fun onImageMoving(moveCount: Int, offset: Float) {
                EventBus.getDefault()
                    .post(BlurryEvent(9, offset, mSourceBlurryPageID))
            }

            override fun onFinish() {
                finish()
            }

            override fun onBeforeFinish() {
            }

            override fun onResetLayout() {
                // Sends event code 17 with a zero offset when the layout snaps back.
                EventBus.getDefault()
                    .post(BlurryEvent(17, 0f, mSourceBlurryPageID))
            }

            override fun onImageMoveStart() {
            }

        })
        // 处理分类
        initCategoryList()
        // Runs after the listeners are set, so the fragment exists before any presenter callback
        // can reach it.
        initFragment()
    }

    private fun initCategoryList() {
        mRvTagList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mCategoryTagAdapter = CategoryTagAdapter()
        mRvTagList.adapter = mCategoryTagAdapter
        // Tag点击事件
        mCategoryTagAdapter.setOnItemClickListener { adapter, _, position ->
            val tag = (adapter.data[position] as? String)
            // A null or non-String item stores an empty selectedTag, so no tag shows as selected.
            mCategoryTagAdapter.selectedTag = tag ?: ""
            mCategoryTagAdapter.notifyDataSetChanged()
            // Searches with the clicked tag and the selected box; if no box is selected, find
            // passes null.
            mSearchFragment?.onChangeLabelToSearch(mBoxList?.find {
                it.isSelected
            }, tag)
        }
    }

    private fun initFragment() {
        val fragmentManager = supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        mSearchFragment = SearchPictureResultFragment()
        ft.add(R.id.mFlFragment, mSearchFragment!!, "search")
        // Unlike commit(), commitAllowingStateLoss does not throw if the state has already been
        // saved.
        ft.commitAllowingStateLoss()
        // Runs the add at once instead of queuing it.
        fragmentManager.executePendingTransactions()
    }

    override fun loadData() {
        super.loadData()
        mPresenter.requestUploadPicture(intent)
    }

    override fun bindImage(file: File?, url: String?) {
        var showUrl = url
        if (file != null) {
            Glide.with(this).load(file).placeholder(R.color.gray_f3).into(mIvPicture)
            // With a local file, the label screen gets its absolute path instead of the URL.
            showUrl = file.absolutePath
        } else {
            Glide.with(this).load(url).placeholder(R.color.gray_f3).into(mIvPicture)
        }
        mIvPicture.setOnClickListener {
            val intent = Intent(this@SearchPictureByPictureResultActivity, LabelPictureActivity::class.java)
            intent.putExtra("url", showUrl)
            intent.putExtra("box", GsonUtil.toJson(mBoxList))
            // The view's transition name must match the name in the Pair for the shared-element
            // animation to link the two screens.
            it.transitionName = "pictureBox"
            val options = ActivityOptions.makeSceneTransitionAnimation(
                this@SearchPictureByPictureResultActivity,
                Pair(it, "pictureBox")
            )
            val bundle = options.toBundle()
            startActivity(intent, bundle)
        }
    }

    /**
     *
     * @description 筛选弹窗状态变化的回调
     * @param isShow Boolean 筛选弹窗状态是否展示
     */
    fun onOnDialogStatusChanged(isShow: Boolean) {
        if (isShow) {
            // E6 is the alpha byte, so the bar turns white at about 90% opacity while the filter
            // dialog is open.
            mViewStatus.setBackgroundColor(Color.parseColor("#E6FFFFFF"))
        } else {
            mViewStatus.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onGetPictureBoxSuccess(mImageUrl: String?, list: ArrayList<SearchPictureBoxBean>?) {
        mBoxList = list
        mSearchFragment?.initRequestUrl(mImageUrl)
    }

    override fun onGetCategoryEnd(list: ArrayList<String>?) {
        // The first tag is the default; getOrNull gives null for a null or empty list.
        val selectTag = list?.getOrNull(0)
        if (list.isNullOrEmpty()) {
            mTvTagTitle.visibility = View.GONE
            mRvTagList.visibility = View.GONE
        } else {
            mTvTagTitle.visibility = View.VISIBLE
            mRvTagList.visibility = View.VISIBLE
            mCategoryTagAdapter.selectedTag = selectTag ?: ""
            mCategoryTagAdapter.setNewData(list)
            // New tags replace the old ones, so the list scrolls back to its first item.
            val layoutManager = mRvTagList.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(0, 0)
        }
        // Runs even with no tags, so the fragment still searches the selected box with a null tag.
        mSearchFragment?.onChangeLabelToSearch(mBoxList?.find {
            it.isSelected
        }, selectTag)
    }

    @Subscribe
    fun changeTagEvent(baseEventBean: BaseEventBean) {
        // Only event id 32 is handled; other BaseEventBean events are ignored.
        if (baseEventBean.eventId == 32) {
            // 切换tag和筛选正在搜索
            // Back without a box chosen posts null: the search stays as it is.
            val box = baseEventBean.eventObj as? SearchPictureBoxBean ?: return
            mBoxList?.forEach {
                // Uses ==, so the box's equals decides the match; if nothing matches, every box is
                // left unselected.
                it.isSelected = it == box
            }
            // The result arrives in onGetCategoryEnd, which resets the tags and starts the new
            // search.
            mPresenter.getCategoryList(mBoxList)
        }
    }

    /**
     * Read once when the activity is created and checked in onDestroy.
     */
    private var mLastPage: String = TrackLogManager.mSourcePage
    private var mSourceBlurryPageID: String = ""

    /**
     * Each way of closing, whether the close button or a finished drag, goes through here, so
     * event 16 is sent once per close.
     */
    override fun finish() {
        EventBus.getDefault()
            .post(BlurryEvent(16, 0f, mSourceBlurryPageID))
        // Overriding the transition before super.finish() replaces the default exit animation with
        // activity_pop_close.
        overridePendingTransition(0, R.anim.activity_pop_close)
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The start event is logged only when the page recorded before this one contains
        // "searchwithimage".
        if (mLastPage.contains("searchwithimage")) {
            TrackLogManager.writeTrackLog("searchwithimage_start")
        }
    }

    override fun onResume() {
        super.onResume()
        // 进入图片识别结果界面
        TrackLogManager.writeTrackLog("searchwithimage_result")
    }

    fun setRecyclerView(rvList: CircleRecyclerView) {
        // Passes the given list on to the scroll root view mClScroll.
        mClScroll.setRecyclerView(rvList)
    }
}
