/*
 * Shows an indexed, letter-grouped list of brands for picking one and returns the choice to the
 * host activity. initWidget reads the current brand, platform, scroll position and page name from
 * the arguments, hands platform and page name to the presenter, wires search and click handling,
 * then asks the presenter for the list. The presenter answers through setBrandData or
 * showNetEmpty, which switch between the list and the empty panel. Search text is debounced and
 * passed to the presenter's filterList. The search subscription is created in initWidget and must
 * be disposed in onDestroyView.
 */
package com.elnedex.elnedex.mvp.index.view.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding2.widget.RxTextView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.mvp.index.impl.IndexBrandDesignerContract
import com.elnedex.elnedex.mvp.index.model.IndexBrandBean
import com.elnedex.elnedex.mvp.index.presenter.IndexBrandDesignerPresenter
import com.elnedex.elnedex.mvp.index.view.IndexBrandActivity
import com.elnedex.elnedex.mvp.index.view.adapter.IndexBrandAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.widget.CloseEditText
import com.elnedex.elnedex.widget.indexablerv.IndexableLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class IndexBrandDesignerFragment : BaseInjectFragment<IndexBrandDesignerPresenter>(),
    IndexBrandDesignerContract.View {

    /**
     * Built from the incoming arguments and marked in the adapter before the list loads, so the
     * current brand shows as selected.
     */
    private var mSelectedItem: IndexBrandBean? = null

    private lateinit var mBrandAdapter: IndexBrandAdapter

    /**
     * Target row from the arguments; setBrandData scrolls so that the row just before it sits at
     * the top, e.g. 5 puts adapter position 4 at the top with zero offset.
     */
    private var mSelectPosition = 0

    private lateinit var mLayoutManager: LinearLayoutManager

    /**
     * Kept so the text-change stream can be stopped before re-subscribing and when the view is
     * destroyed.
     */
    private var mSearchDisposable: Disposable? = null

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()
        val brand = arguments?.getString("brand")
        val showBrand = arguments?.getString("showBrand")
        mSelectedItem = IndexBrandBean(showBrand, name = brand)

        // The elvis covers a missing arguments bundle; a missing key already falls back to 0.
        val platformId = arguments?.getInt("platform", 0) ?: 0
        mPresenter.setPlatformId(platformId)
        mSelectPosition = arguments?.getInt("position") ?: 0

        mPresenter.mPageName = arguments?.getString("pageName") ?: "brandselection"

        // 搜索
        requireView().findViewById<TextView>(R.id.tvSearch).setOnClickListener {
            // Tapping the search label swaps it for the edit field and opens the keyboard.
            it.visibility = View.GONE
            requireView().findViewById<CloseEditText>(R.id.etSearch).visibility = View.VISIBLE
            // 弹起键盘
            AppUtils.openKeybord(requireView().findViewById<CloseEditText>(R.id.etSearch), mActivity!!)
        }

        // Dropping any earlier subscription keeps a repeated initWidget from leaving two streams
        // calling filterList.
        mSearchDisposable?.dispose()
        // RxBinding's textChanges emits the current text on subscribe and then each change;
        // debounce lets through only text left unchanged for 500 ms, so even the initial empty
        // text reaches filterList once.
        mSearchDisposable = RxTextView.textChanges(requireView().findViewById<CloseEditText>(R.id.etSearch))
            .debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .switchMap(SearchTextMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                //当搜索框调节时，更新界面
                mPresenter.filterList(it)
            }


        mBrandAdapter = IndexBrandAdapter(activity!!)
        mLayoutManager = LinearLayoutManager(activity!!)
        requireView().findViewById<IndexableLayout>(R.id.mIlBrand).layoutManager = mLayoutManager
        requireView().findViewById<IndexableLayout>(R.id.mIlBrand).setAdapter(mBrandAdapter)
        requireView().findViewById<IndexableLayout>(R.id.mIlBrand).setCompareMode(2)
        requireView().findViewById<IndexableLayout>(R.id.mIlBrand).showAllLetter(false)

        // 点击
        mBrandAdapter.setOnItemContentClickListener { _, _, originalPos, entity ->
            if (entity.name == mBrandAdapter.getSelectedItem()?.name) {
                mBrandAdapter.selectItem(null)
                (mActivity as? IndexBrandActivity)?.clearBrandData()

            } else {
                // Any other brand is returned as an OK result carrying its name, display name,
                // type 3 and its original position, and the host is finished.
                val intent = Intent()
                intent.putExtra("brand", entity.name)
                intent.putExtra("showBrand", entity.showName)
                intent.putExtra("type", 3)
                intent.putExtra("position", originalPos)
                mActivity?.setResult(Activity.RESULT_OK, intent)
                mActivity?.finish()
            }
        }

        // 搜索栏点击搜索
        requireView().findViewById<CloseEditText>(R.id.etSearch).setOnEditorActionListener { _, _, _ ->
            if (requireView().findViewById<CloseEditText>(R.id.etSearch).text.isNullOrBlank()) {
                requireView().findViewById<TextView>(R.id.tvCancel).visibility = View.GONE
                requireView().findViewById<CloseEditText>(R.id.etSearch).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvSearch).visibility = View.VISIBLE
            }
            AppUtils.hideInputMethod(activity!!, requireView().findViewById<CloseEditText>(R.id.etSearch))
            false
        }

        // The selection is set before loading so the adapter can mark it when the data arrives.
        mBrandAdapter.selectItem(mSelectedItem)
        mPresenter.getBrandList(true)
    }


    override fun setBrandData(cityList: ArrayList<IndexBrandBean>) {
        // With no brands, the empty message depends on the search box: blank text means there is
        // no data, non-blank text means the search found nothing.
        if(cityList.isNullOrEmpty()){
            requireView().findViewById<IndexableLayout>(R.id.mIlBrand).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.mLlEmpty).visibility = View.VISIBLE
            if(requireView().findViewById<CloseEditText>(R.id.etSearch).text.isNullOrBlank()){
                requireView().findViewById<TextView>(R.id.mTvMsg).text = getString(R.string.default_empty_data)
            }else{
                requireView().findViewById<TextView>(R.id.mTvMsg).text = getString(R.string.empty_search)
            }
        }else{
            requireView().findViewById<IndexableLayout>(R.id.mIlBrand).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.mLlEmpty).visibility = View.GONE
            // Loading stays visible until setDatas finishes; only then is the scroll applied and
            // loading hidden.
            showLoading()
            mBrandAdapter.setDatas(cityList) {
                mLayoutManager.scrollToPositionWithOffset(mSelectPosition - 1, AppUtils.dp2px(0.toFloat()))
                hideLoading()
            }
        }

    }

    /**
     * Always shows the default empty message, whatever is typed in the search box.
     */
    override fun showNetEmpty() {
        requireView().findViewById<IndexableLayout>(R.id.mIlBrand).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.mLlEmpty).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.mTvMsg).text = getString(R.string.default_empty_data)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_index_brand
    }

    /**
     * Disposing before super stops debounced emissions from calling the presenter after the view
     * is gone.
     */
    override fun onDestroyView() {
        mSearchDisposable?.dispose()
        mSearchDisposable = null
        super.onDestroyView()
    }
}
