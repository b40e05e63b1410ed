/*
 * Shows a letter-indexed brand list with a search box and returns the tapped brand to the hosting
 * activity as its result. Arguments seed the preselected brand, scroll position, platform and page
 * name; the platform and page name are handed to the presenter. The presenter answers getBrandList
 * and the debounced filterList calls through setBrandData or showNetEmpty. Both lateinit fields
 * are set in initWidget, so setBrandData relies on initWidget having run first. The search
 * subscription lives from initWidget until onDestroyView.
 */
package com.elnedex.elnedex.mvp.index.view.fragment

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding2.widget.RxTextView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.mvp.index.impl.IndexBrandAllContract
import com.elnedex.elnedex.mvp.index.model.IndexBrandBean
import com.elnedex.elnedex.mvp.index.presenter.IndexBrandAllPresenter
import com.elnedex.elnedex.mvp.index.view.IndexBrandActivity
import com.elnedex.elnedex.mvp.index.view.adapter.IndexBrandAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.widget.CloseEditText
import com.elnedex.elnedex.widget.indexablerv.EntityWrapper
import com.elnedex.elnedex.widget.indexablerv.IndexableAdapter
import com.elnedex.elnedex.widget.indexablerv.IndexableLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class IndexBrandAllFragment: BaseInjectFragment<IndexBrandAllPresenter>(),
        IndexBrandAllContract.View{

    private lateinit var mBrandAdapter: IndexBrandAdapter
    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Built from the "brand" and "showBrand" arguments; the adapter matches it by name only.
     */
    private var mSelectedItem: IndexBrandBean? = null
    /**
     * Position of the brand picked last time, as sent back in the result's "position" extra; it
     * drives the scroll once the data is laid out.
     */
    private var mSelectPosition = 0
    private var mSearchDisposable: Disposable? = null

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_index_brand
    }

    override fun initWidget() {
        super.initWidget()
        // With no arguments both fields are null, so only rows whose name is also null show as
        // selected.
        mSelectedItem = IndexBrandBean(arguments?.getString("showBrand"), name = arguments?.getString("brand"))
        mSelectPosition = arguments?.getInt("position") ?: 0
        val platform = arguments?.getInt("platform", 0) ?: 0
        mPresenter.setPlatformId(platform)
        mPresenter.mPageName = arguments?.getString("pageName") ?: "brandselection"

        // Tapping the search label swaps it for the edit field and opens the keyboard on that
        // field.
        view!!.findViewById<TextView>(R.id.tvSearch).setOnClickListener {
            view!!.findViewById<TextView>(R.id.tvSearch).visibility = View.GONE
            view!!.findViewById<CloseEditText>(R.id.etSearch).visibility = View.VISIBLE
            AppUtils.openKeybord(view!!.findViewById<CloseEditText>(R.id.etSearch) as EditText, mActivity!!)
        }

        // In the non-empty case, setBrandData hides this spinner again only after the adapter
        // reports that indexing has finished.
        showLoading()
        // Each edit restarts a 500 ms wait on the main thread, and only the text still present
        // after the pause is handed to the presenter as a string. Rapid typing therefore triggers
        // one filter call, not one per key.
        mSearchDisposable = RxTextView.textChanges(view!!.findViewById<CloseEditText>(R.id.etSearch))
                .debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread()).switchMap { t2 -> Observable.just(t2.toString()) }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    mPresenter.filterList(it)
                }

        mBrandAdapter = IndexBrandAdapter(activity!!)
        mLayoutManager = LinearLayoutManager(activity!!)
        view!!.findViewById<IndexableLayout>(R.id.mIlBrand).setLayoutManager(mLayoutManager)
        view!!.findViewById<IndexableLayout>(R.id.mIlBrand).setAdapter(mBrandAdapter)
        view!!.findViewById<IndexableLayout>(R.id.mIlBrand).setCompareMode(2)
        view!!.findViewById<IndexableLayout>(R.id.mIlBrand).showAllLetter(false)
        // A tap on the brand that is already selected clears the selection and tells the activity
        // to drop its brand data, without closing the screen. A tap on any other brand ends the
        // screen with that brand as its result.
        mBrandAdapter.setOnItemContentClickListener(object : IndexableAdapter.OnItemContentClickListener<IndexBrandBean>{
            override fun onItemClick(v: View?, originalPosition: Int, currentPosition: Int, entity: IndexBrandBean) {
                if (entity.name == mBrandAdapter.getSelectedItem()?.name) {
                    mBrandAdapter.selectItem(null)
                    (mActivity as? IndexBrandActivity)?.clearBrandData()
                } else {
                    val intent = Intent()
                    intent.run {
                        putExtra("brand", entity.name)
                        putExtra("showBrand", entity.showName)
                        putExtra("type", 0)
                        // The tapped row's position is returned so that a later launch can pass it
                        // back in as "position" and scroll to it.
                        putExtra("position", currentPosition)
                        mActivity?.setResult(Activity.RESULT_OK, this)
                        mActivity?.finish()
                    }
                }
            }
        })

        // On an editor action with an empty field, the search UI collapses back to the label; the
        // keyboard is hidden either way. Returning false lets the default action handling
        // continue.
        view!!.findViewById<CloseEditText>(R.id.etSearch).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (view!!.findViewById<CloseEditText>(R.id.etSearch).getText().isNullOrBlank()) {
                    view!!.findViewById<TextView>(R.id.tvCancel).visibility = View.GONE
                    view!!.findViewById<CloseEditText>(R.id.etSearch).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.tvSearch).visibility = View.VISIBLE
                }
                AppUtils.hideInputMethod(activity!!, view!!.findViewById<CloseEditText>(R.id.etSearch))
                return false
            }
        })

        // The selection is applied before the first load, so the rows come out already marked when
        // the data arrives.
        mBrandAdapter.selectItem(mSelectedItem)
        // The fetch starts only after the adapter and layout manager are attached, so setBrandData
        // can use them.
        mPresenter.getBrandList(true)
    }

    override fun setBrandData(cityList: ArrayList<IndexBrandBean>) {
        // An empty list shows the empty panel. Its message depends on whether the user is
        // searching: with a blank field it is the no-data text, otherwise the no-search-result
        // text.
        if (cityList.isNullOrEmpty()){
            view!!.findViewById<IndexableLayout>(R.id.mIlBrand).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.mLlEmpty).visibility = View.VISIBLE
            if (view!!.findViewById<CloseEditText>(R.id.etSearch).getText().isNullOrBlank()) {
                view!!.findViewById<TextView>(R.id.mTvMsg).text =
                        getString(R.string.default_empty_data)
            } else {
                view!!.findViewById<TextView>(R.id.mTvMsg).text =
                        getString(R.string.empty_search)
            }
            return
        }
        view!!.findViewById<IndexableLayout>(R.id.mIlBrand).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.mLlEmpty).visibility = View.GONE
        // setDatas indexes asynchronously and reports through onFinished, so the scroll waits
        // until the rows exist.
        mBrandAdapter.setDatas(cityList, object: IndexableAdapter.IndexCallback<IndexBrandBean>{
            override fun onFinished(datas: MutableList<EntityWrapper<IndexBrandBean>>?) {
                // The list scrolls to the row just before the stored position with zero offset;
                // for example, position 5 puts adapter row 4 at the top.
                mLayoutManager.scrollToPositionWithOffset(mSelectPosition - 1, AppUtils.dp2px(0f))
                hideLoading()
            }
        })
    }

    /**
     * Reached when the load fails rather than returning an empty list, so the no-data message is
     * always used here.
     */
    override fun showNetEmpty() {
        view!!.findViewById<IndexableLayout>(R.id.mIlBrand).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.mLlEmpty).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.mTvMsg).text =
                getString(R.string.default_empty_data)
    }

    override fun onDestroyView() {
        // Disposing before the view is torn down stops debounced text from reaching the presenter
        // after the views are gone.
        mSearchDisposable?.dispose()
        mSearchDisposable = null
        super.onDestroyView()
    }
}
