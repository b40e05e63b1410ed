/*
 * Lets the user edit search filters passed in through the "params" extra and returns them with
 * RESULT_OK when Done is tapped. On start, and after each reset, the presenter loads filter
 * groups. The screen binds them to a list in which at most one group is open at a time, then asks
 * for a result count that it shows on the Done button. The presenter can replace the shared params
 * object through setRequestParams. initPresenter must set the params before loadData uses them.
 */
package com.elnedex.elnedex.mvp.search.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.search.impl.SearchFilterContract
import com.elnedex.elnedex.mvp.search.model.SearchFilterModelFormatBean
import com.elnedex.elnedex.mvp.search.model.SearchFilterRequestParams
import com.elnedex.elnedex.mvp.search.presenter.SearchFilterPresenter
import com.elnedex.elnedex.mvp.search.view.adapter.SearchFilterModelAdapter
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_search_filter.*

class SearchFilterActivity : BaseInjectActivity<SearchFilterPresenter>(), SearchFilterContract.View {
    override fun getLayoutId(): Int {
        return com.elnedex.elnedex.R.layout.activity_search_filter
    }

    // Created in initWidget; being lateinit, any presenter callback that reaches it earlier would
    // throw.
    private lateinit var mFilterModelAdapter: SearchFilterModelAdapter
    // Current filter state, read by each presenter call, replaced by reset or setRequestParams,
    // and returned on Done.
    private lateinit var mSearchRequestParams: SearchFilterRequestParams

    override fun isShowAllColor(isShowAllColor: Boolean?) {
        mFilterModelAdapter.isShowAllColor(isShowAllColor)
    }

    // Later loads, count requests and the Done result all use the object passed here.
    override fun setRequestParams(searchFilterRequestParams: SearchFilterRequestParams) {
        mSearchRequestParams = searchFilterRequestParams
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
        // The "params" extra is required. Without it the activity shows an error and finishes.
        mSearchRequestParams =
            intent?.getParcelableExtra<SearchFilterRequestParams>("params")
                ?: run {
                    ToastUtils.showToast(getString(com.elnedex.elnedex.R.string.system_error))
                    finish()
                    // Returning here leaves mSearchRequestParams uninitialized, which loadData
                    // checks for.
                    return
                }
    }
    override fun  initStatusBar(){
        super.initStatusBar()
        StatusBarUtil.setColor(this,Color.WHITE,0)
    }

    override fun loadData() {
        super.loadData()
        // Without the params extra the screen is already finishing.
        if (!::mSearchRequestParams.isInitialized) return
        // The first load passes null as the collapse argument, whereas reset passes true.
        mPresenter.getFilterData(null, mSearchRequestParams)
    }

    override fun initWidget() {
        super.initWidget()
        mRvList.layoutManager = LinearLayoutManager(this)
        mFilterModelAdapter = SearchFilterModelAdapter(this)
        mRvList.adapter = mFilterModelAdapter
        mFilterModelAdapter.setOnItemClickListener { adapter, view, position ->
            val list = mFilterModelAdapter.data as ArrayList<SearchFilterModelFormatBean>
            val bean = list[position]
            // Items of type 1 ignore taps.
            if (bean.type == 1) return@setOnItemClickListener
            // Example: tapping a collapsed group at position 3 collapses every group, opens that
            // one and scrolls it to the top, while tapping the open group only closes it, so all
            // groups end up collapsed.
            if (bean.isCollapse) {
                //折叠其他项
                for (b in list) {
                    b.isCollapse = true
                }
                bean.isCollapse = false
                adapter.notifyDataSetChanged()
                //滚动到顶部
                (mRvList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
            } else {
                //折叠当前项
                bean.isCollapse = true
                adapter.notifyDataSetChanged()
            }
        }
        mTvReset.setOnClickListener {
            if (mPresenter.isFilterParamsEmpty(mSearchRequestParams)) {
                //已经是空的 重新勾选keyword中给的数据
                mFilterModelAdapter.notifySelected(mSearchRequestParams)
            } else {
                //有选中数据需要清空 重新请求筛选数据列表
                val params = SearchFilterRequestParams()
                params.keyWords = mSearchRequestParams.keyWords
                mSearchRequestParams = params
                // Reloads with collapse set to true, and onGetFilterModelSuccess then refreshes
                // the count.
                mPresenter.getFilterData(true, mSearchRequestParams)
            }

        }

        mTvFinish.setOnClickListener {
            //完成
            val intent = Intent()
            // The same "params" key is used on input and output.
            intent.putExtra("params", mSearchRequestParams)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        mTvBack.setOnClickListener {
            // Back ends the screen without setResult, so the caller receives the default canceled
            // result.
            finish()
        }
    }

    override fun onGetFilterModelSuccess(dataList: ArrayList<SearchFilterModelFormatBean>) {
        mFilterModelAdapter.bindData(dataList, mSearchRequestParams)
        // Each successful load chains a count request, so the Done label follows every reload.
        mPresenter.requestSearchResultCount(mSearchRequestParams)
    }

    //刷新下筛选条件页的列表
    fun getFilterModelList(collapse: Boolean) {
        // Reloads the groups with the current params and forwards collapse to the presenter.
        mPresenter.getFilterData(collapse, mSearchRequestParams)
    }

    //请求筛选结果数量
    fun requestSearchResultCount() {
        mPresenter.requestSearchResultCount(mSearchRequestParams)
    }

    override fun onGetResultCountSuccess(value: Int?) {
        // Example: null shows the plain finish text, 7200 shows "(5000+个结果) 完成", and 12 shows
        // "(12个结果) 完成".
        when {
            value == null -> {
                mTvFinish.setText(R.string.finish)
            }
            value >= 5000 -> {
                mTvFinish.text = "(5000+个结果) 完成"
            }
            else -> {
                mTvFinish.text = "(${value}个结果) 完成"
            }
        }
    }

    override fun finish() {
        super.finish()
        // Every way of leaving the screen, including the missing-params error, plays this close
        // animation.
        overridePendingTransition(0, R.anim.activity_pop_close)
    }

}
