/*
 * Shows a two-level category browser driven by the presenter. getCategoryList is called on load
 * and again on event 23, and its result arrives in onGetCategorySuccess, which marks the first
 * entry selected and fills the first list. That adapter's callback passes whatever it emits to the
 * second grid via setNewData. Tapping a grid item opens SearchActivity with that category and
 * writes a track log, the search bar opens SearchActivity with a shared-element transition, and
 * the camera icon asks for permissions before opening CameraActivity. initWidget registers with
 * EventBus once per view, and onDestroyView unregisters and disposes the permission subscription.
 */
package com.elnedex.elnedex.mvp.home.view.fragment

import android.app.ActivityOptions
import android.content.Intent
import android.util.Pair
import android.view.View

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tbruyelle.rxpermissions2.RxPermissions
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.home.impl.HomeKindContract
import com.elnedex.elnedex.mvp.home.model.CategoryListBean
import com.elnedex.elnedex.mvp.home.presenter.HomeKindPresenter
import com.elnedex.elnedex.mvp.home.view.adapter.KindFirstAdapter
import com.elnedex.elnedex.mvp.home.view.adapter.KindSecondAdapter
import com.elnedex.elnedex.mvp.photo.view.CameraActivity
import com.elnedex.elnedex.mvp.search.view.activity.SearchActivity
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.IconFontTextView
import com.elnedex.elnedex.widget.TrackLogManager

import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomeKindFragment : BaseInjectFragment<HomeKindPresenter>(), HomeKindContract.View {

    private lateinit var mFirstAdapter: KindFirstAdapter
    private lateinit var mSecondAdapter: KindSecondAdapter
    /**
     * Holds the most recent permission subscription so onDestroyView can dispose it; each camera
     * tap reassigns it.
     */
    internal var mDisposable: Disposable? = null

    override fun initInject() = fragmentComponent.inject(this)

    override fun initPresenter() {
        mPresenter.attachView(this)
    }


    override fun loadData() {
        super.loadData()
        mPresenter.getCategoryList()
    }

    override fun initWidget() {
        super.initWidget()
        // Sizes the placeholder view to the status bar height; the params are assigned back so the
        // view picks up the new height.
        val statusParams = requireView().findViewById<View>(R.id.mViewStatus).layoutParams
        statusParams.height = StatusBarUtil.getStatusBarHeight(activity!!)
        requireView().findViewById<View>(R.id.mViewStatus).layoutParams = statusParams
        // EventBus rejects a second registration of the same subscriber, so this relies on the
        // matching unregister in onDestroyView before initWidget runs again.
        EventBus.getDefault().register(this)


        requireView().findViewById<RecyclerView>(R.id.mRvFirst).layoutManager =
            LinearLayoutManager(context)
        // Two columns, so second-level categories are laid out in pairs.
        requireView().findViewById<RecyclerView>(R.id.mRvSecond).layoutManager =
            GridLayoutManager(context, 2)


        // The callback reads mSecondAdapter, which is only assigned on the next statement; if it
        // fired before then, the lateinit access would throw.
        mFirstAdapter = KindFirstAdapter(R.layout.item_root_category) {
            mSecondAdapter.setNewData(it)
        }

        mSecondAdapter = KindSecondAdapter(this@HomeKindFragment, R.layout.item_category)
        requireView().findViewById<RecyclerView>(R.id.mRvSecond).adapter = mSecondAdapter
        requireView().findViewById<RecyclerView>(R.id.mRvFirst).adapter = mFirstAdapter

        // Keeps a single selection: every entry is cleared, the tapped one is set, and the whole
        // list is redrawn; the cast assumes all entries are CategoryListBean.
        mFirstAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as CategoryListBean

            adapter.data.forEach {
                (it as CategoryListBean).isSelected = false
            }
            item.isSelected = true
            adapter.notifyDataSetChanged()

        }


        // Sends the tapped category's name with type 1 to SearchActivity, then logs the same name
        // under the second-category click code.
        mSecondAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as CategoryListBean
            val mIntent = Intent(activity, SearchActivity::class.java)
            mIntent.putExtra("category", item.name)
            mIntent.putExtra("type", 1)
            startActivity(mIntent)
            TrackLogManager.writeUserTrackLog(
                dataType = "category",
                targetTag = item.name,
                code = ApiConstants.SECOND_CATEGORY_CLICK_EVENT_CODE
            )
        }

        requireView().findViewById<View>(R.id.viewEditBg).setOnClickListener {
            startActivityWithTransition()
        }

        requireView().findViewById<IconFontTextView>(R.id.mIvCamera).setOnClickListener {
            val rxPermission = RxPermissions(this@HomeKindFragment)
            // requestEachCombined emits one result for all three permissions: granted only if
            // every one is granted, rationale if any denial can still be asked again, otherwise
            // the else branch.
            mDisposable = rxPermission.requestEachCombined(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA
            )
                .subscribe { permission ->
                    when {
                        permission.granted -> {
                            val intent = Intent(activity, CameraActivity::class.java)
                            startActivity(intent)
                            // Called right after startActivity so the custom open animation
                            // replaces the default one.
                            activity?.overridePendingTransition(
                                R.anim.activity_pop_open,
                                R.anim.activity_pop_stay
                            )
                        }
                        permission.shouldShowRequestPermissionRationale -> {
                            ToastUtils.showToast("请先授权所需权限")
                        }
                        else -> {
                            ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                        }
                    }
                }
        }
    }

    /**
     * makeSceneTransitionAnimation matches views by name, so each view gets the same transition
     * name as its pair's string before the options bundle is built.
     */
    private fun startActivityWithTransition() {
        val p1 = Pair<View, String>(requireView().findViewById(R.id.etSearch), "etSearch")
        val p2 = Pair<View, String>(requireView().findViewById(R.id.ivSearch), "ivSearch")
        val p3 = Pair<View, String>(requireView().findViewById(R.id.viewEditBg), "viewEditBg")
        ViewCompat.setTransitionName(requireView().findViewById(R.id.etSearch), "etSearch")
        ViewCompat.setTransitionName(requireView().findViewById(R.id.ivSearch), "ivSearch")
        ViewCompat.setTransitionName(requireView().findViewById(R.id.viewEditBg), "viewEditBg")
        val i = Intent(activity, SearchActivity::class.java)
        val ops = ActivityOptions.makeSceneTransitionAnimation(activity, p1, p2, p3).toBundle()

        // This flag is the only extra on this path, unlike the grid tap, which sends category and
        // type.
        i.putExtra("isNeedDistribute", true)
        startActivity(i, ops)
    }

    /**
     * A null or empty list skips the selection step and is passed to setNewData unchanged.
     */
    override fun onGetCategorySuccess(mCategoryList: List<CategoryListBean>?) {
        if (!mCategoryList.isNullOrEmpty()) {
            mCategoryList[0].isSelected = true
        }
        mFirstAdapter.setNewData(mCategoryList)
    }


    override fun getLayoutId() = R.layout.fragment_home_kind

    @Subscribe
    fun onRefreshContent(baseEvent: BaseEventBean) {
        // Events with any other eventId are ignored.
        if (baseEvent.eventId == 23) {
            mPresenter.getCategoryList()
        }
    }

    /**
     * Unregistering and disposing here keeps event callbacks and permission results from reaching
     * a fragment whose view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        mDisposable?.dispose()
        mDisposable = null
    }
}
