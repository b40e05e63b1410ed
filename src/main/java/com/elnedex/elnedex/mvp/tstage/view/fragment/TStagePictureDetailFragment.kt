/*
 * Shows one show's pictures in a vertical list and pages them through TStageDetailPresent, using
 * filter values read from the fragment's arguments. initWidget builds the list in initRecycler
 * before passing the filters to the presenter with initParams. The first page is requested once,
 * either by getData or by loadData, depending on whether the view exists yet, and the shared flags
 * mIsNeedLoad and mIsLoadData decide which. Tapping an item opens PreviewPictureActivity with a
 * shared-element transition. Adapter events open a CircleButtonDialog, which receives the list's
 * touches while it is showing.
 */
package com.elnedex.elnedex.mvp.tstage.view.fragment

import android.app.ActivityOptions
import android.content.DialogInterface
import android.content.Intent
import android.util.Pair
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.base.BasePictureFragment
import com.elnedex.elnedex.mvp.picture.view.activity.PreviewPictureActivity
import com.elnedex.elnedex.mvp.tstage.imp.TStageDetailContract
import com.elnedex.elnedex.mvp.tstage.present.TStageDetailPresent
import com.elnedex.elnedex.mvp.tstage.view.adapter.TStageDetailAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.widget.circlebutton.CircleButtonDialog
import com.elnedex.elnedex.widget.circlebutton.CircleRecyclerView

class TStagePictureDetailFragment : BasePictureFragment<TStageDetailPresent>(), TStageDetailContract.View {
    override fun initWidget() {
        super.initWidget()

        val brand: String? = arguments?.getString("brand")
        val city: String? = arguments?.getString("city")
        val type: String? = arguments?.getString("type")
        val season: String? = arguments?.getString("season")
        val showId: String? = arguments?.getString("showId")
        // With no arguments bundle every filter is null and isHot falls back to false.
        val isHot: Boolean = arguments?.getBoolean("isHot", false) ?: false

        // Joins the non-blank values of season, city and type with "/". For example, season "SS",
        // a blank city and type "Men" give "SS/Men", and with only a city set the result is just
        // that city, with no leading slash.
        val sb = StringBuilder()
        sb.append(season ?: "")
        if (!city.isNullOrBlank()) {
            if (!sb.isBlank()) {
                sb.append("/")
            }
            sb.append(city)
        }
        if (!type.isNullOrBlank()) {
            if (!sb.isBlank()) {
                sb.append("/")
            }
            sb.append(type)
        }

        initRecycler()

        // The filters reach the presenter only after the list exists, so a later
        // getFirstPictureList call pages with them.
        mPresenter.initParams(brand, city, season, isHot, type, showId)
    }

    override fun loadData() {
        super.loadData()
        // This fetches only if getData already ran and set mIsLoadData while the view was still
        // missing. If getData has not run yet, nothing is fetched here.
        if (mIsLoadData && mIsNeedLoad) {
            mPresenter.getFirstPictureList(false)
        }
    }

    override fun startActivityWithTransition(view: View, position: Int, adapter: BasePictureAdapter) {
    }

    override fun createAdapter(): BasePictureAdapter {
        // activity!! throws if the fragment is detached. requireView throws if the view has not
        // been created.
        val pictureAdapter = TStageDetailAdapter(activity!!, R.layout.item_t_stage, requireView().findViewById(R.id.mRvList))
        pictureAdapter.setOnItemClick { position, t, imageView, itemView ->
            val intent = Intent(mActivity, PreviewPictureActivity::class.java)
            // Without an image view the whole list is used as the shared element
            val bundle = if (imageView == null) {
                // The tapped row and the whole list share the same name "picture$position", and
                // the list is passed as the shared element.
                ViewCompat.setTransitionName(itemView!!, "picture$position")
                ActivityOptions.makeSceneTransitionAnimation(mActivity, Pair<View, String>(requireView().findViewById<CircleRecyclerView>(R.id.mRvList)!!, "picture$position")).toBundle()
            } else {
                ViewCompat.setTransitionName(itemView!!, "picture$position")
                ViewCompat.setTransitionName(imageView, "picture$position")
                ActivityOptions.makeSceneTransitionAnimation(mActivity, Pair<View, String>(imageView, "picture$position")).toBundle()
            }

            // A missing mainUrl becomes an empty string, so the urls list keeps one entry per
            // picture, in order. When t is null, urls is null.
            val urls: ArrayList<String>? = t?.map { it.mainUrl ?: "" } as? ArrayList<String>
            intent.putStringArrayListExtra("urls", urls)
            intent.putExtra("data", GsonUtil.toJson(t))
            // Passes the screen width to the preview activity under the key "cacheSize".
            intent.putExtra("cacheSize", AppUtils.screenWidth)
            intent.putExtra("transitionName", "picture$position")
            intent.putExtra("index", position)
            mActivity?.startActivity(intent, bundle)
        }

        return pictureAdapter
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
    }

    override fun createItemDecoration(): RecyclerItemDecoration {
        // Zero in all three values, so items are not spaced apart.
        return RecyclerItemDecoration(0, 0, 0)
    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    /**
     * Setting this to false from outside stops both getData and loadData from fetching the first
     * page.
     */
    var mIsNeedLoad: Boolean = true
    private var mIsLoadData: Boolean = false
    fun getData() {
        // The first page is fetched at most once here; the flag keeps repeated calls from fetching
        // again. Called before the pager has made this page's view, loadData fetches it instead.
        if (mIsNeedLoad && !mIsLoadData) {
            mIsLoadData = true
            // The flag is set even when the view is null, so the later loadData call performs this
            // skipped fetch.
            if (view != null) mPresenter.getFirstPictureList(false)
        }
    }


    override fun initRecycler() {
        // While the circle button dialog is showing, touches are forwarded to it
        requireView().findViewById<CircleRecyclerView>(R.id.mRvList).setTouchBackListener { event ->

            if (getDialog()?.isShowing == true) {
                getDialog()?.onTouchEvent(event)
                return@setTouchBackListener false
            }
            return@setTouchBackListener true
        }


        // The layout manager has to be set on the list before the adapter is attached below.
        mLayoutManager = createLayoutManager()
        requireView().findViewById<CircleRecyclerView>(R.id.mRvList).layoutManager = mLayoutManager

        requireView().findViewById<CircleRecyclerView>(R.id.mRvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })

        mPictureAdapter = createAdapter()
        requireView().findViewById<CircleRecyclerView>(R.id.mRvList).adapter = mPictureAdapter

        mPictureAdapter?.attachEvent {
            // Each event replaces the dialog with a new one. Its show and dismiss listeners report
            // the open state through onOnDialogStatusChanged, and the touch listener above reads
            // the same dialog.
            setDialog(CircleButtonDialog(mActivity, it))
            getDialog()?.setOnTouchEvent(mOnTouchEventEnd)
            getDialog()?.setOnShowListener(object : DialogInterface.OnShowListener {
                override fun onShow(p0: DialogInterface?) {
                    onOnDialogStatusChanged(true)
                }
            })
            getDialog()?.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(p0: DialogInterface?) {
                    onOnDialogStatusChanged(false)
                }
            })
            getDialog()?.show()
        }

        // Further pages come from getNextPictureList, and the adapter is tied to this same list.
        mPictureAdapter?.setOnLoadMoreListener({
            mPresenter.getNextPictureList()
        }, requireView().findViewById<CircleRecyclerView>(R.id.mRvList))


        val mRecyclerItemDecoration = createItemDecoration()
        requireView().findViewById<CircleRecyclerView>(R.id.mRvList).addItemDecoration(mRecyclerItemDecoration)

        // Item load animations are switched off for this list.
        mPictureAdapter?.closeLoadAnimation()

        mPictureAdapter?.setPreLoadNumber(15)
    }

    override fun getLayoutId(): Int {
        // The layout has to contain a CircleRecyclerView with the id mRvList, because every lookup
        // above depends on it.
        return R.layout.layout_circle_recycler
    }

}
