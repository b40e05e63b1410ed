/*
 * Shows a filter screen whose only visible section is season (brand and category are hidden), and
 * returns the chosen values to the caller. Incoming values arrive as a JSON map in the
 * "filterParams" extra and go into mParamsMap. Each selection or reset updates the map and calls
 * requestCount, which asks the presenter for a result count. The presenter answers through
 * setMarketCount, which relabels the finish button. Finishing sends the map back as JSON with
 * RESULT_OK.
 */
package com.elnedex.elnedex.mvp.market.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.market.impl.MarketFilterContract
import com.elnedex.elnedex.mvp.market.presenter.MarketFilterPresenter
import com.elnedex.elnedex.mvp.picture.view.adapter.FilterSeasonAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.FilterItemView
import com.elnedex.elnedex.widget.IconFontTextView
import com.elnedex.elnedex.widget.MaxHeightRecyclerView

class MarketFilterActivity : BaseInjectActivity<MarketFilterPresenter>(), MarketFilterContract.View {

    private lateinit var mSeasonAdapter: FilterSeasonAdapter
    var mMaxViewList = arrayListOf<MaxHeightRecyclerView>()
    var mFilterItemList = arrayListOf<FilterItemView>()
    /**
     * Filter key to chosen value; entries may hold blank strings, which requestCount treats as
     * unset but which are still returned to the caller.
     */
    private lateinit var mParamsMap: HashMap<String, String>

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_brand_filter
    }

    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()


        // Plain let, not ?.let, so a missing extra reaches isNullOrBlank and becomes an empty map;
        // a Gson null result also falls back to an empty map.
        mParamsMap = intent?.getStringExtra("filterParams").let {
            if (it.isNullOrBlank())
                HashMap()
            else
                GsonUtil.fromJson<HashMap<String, String>>(it, object : TypeToken<java.util.HashMap<String, String>>() {}.type)
                        ?: HashMap()
        }

        mFilterItemList.add(findViewById(R.id.mFiBrand))
        mFilterItemList.add(findViewById(R.id.mFiSeason))
        mFilterItemList.add(findViewById(R.id.mFiCategory))

        // Accordion behaviour: when one item expands, every other expanded item is toggled closed.
        // Inside the listener, it is the outer item, because the inner lambda names its parameter.
        mFilterItemList.forEach {
            it.addOnImageStatusChangeListener(object :FilterItemView.OnStatusChangeListener{
                override fun onStatusChange(isCollapse: Boolean) {
                    if (!isCollapse) {
                        mFilterItemList.forEach foreach2@{ filterItemView ->
                            if (filterItemView == it) {
                                // Skips the item that just expanded so it is not collapsed again.
                                return@foreach2
                            }
                            if (!filterItemView.isCollapse()) {
                                filterItemView.changeStatus()
                            }
                        }
                    }
                }
            })
        }

        // Must run after mParamsMap is set, because initSeason reads the incoming "season" value,
        // and before any click can reach mSeasonAdapter.
        initSeason()
        initBrand()
        initCategory()


        findViewById<IconFontTextView>(R.id.mTvBack).setOnClickListener {
            finish()
        }
        // Clears every key, deselects the season, then requestCount sees an empty map and restores
        // the plain label without calling the presenter.
        findViewById<TextView>(R.id.mTvReset).setOnClickListener {
            mParamsMap.clear()
            mSeasonAdapter.selectItem("")
            findViewById<FilterItemView>(R.id.mFiSeason).setValue("")
            requestCount()
        }
        findViewById<TextView>(R.id.mTvFinish).setOnClickListener {
            val intent = Intent()
            intent.putExtra("filterParams", GsonUtil.toJson(mParamsMap))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        // Tapping the season section asks the presenter for the season list again; the result
        // arrives through setSeasonList.
        findViewById<FilterItemView>(R.id.mFiSeason).setOnClickListener {
            mPresenter.getSeasonList()
        }

        requestCount()
    }

    private fun initCategory() {

        findViewById<FilterItemView>(R.id.mFiCategory).visibility = View.GONE

    }

    private fun initBrand() {
        findViewById<FilterItemView>(R.id.mFiBrand).visibility = View.GONE
    }

    private fun initSeason() {
        val layoutInflater = layoutInflater

        // With attachToRoot true, inflate returns the mFlContent frame, so the list is looked up
        // inside that frame.
        val view = layoutInflater.inflate(R.layout.layout_max_recycler,
                findViewById<FilterItemView>(R.id.mFiSeason).findViewById<FrameLayout>(R.id.mFlContent), true)

        val mRecyclerView: MaxHeightRecyclerView = view.findViewById<RecyclerView>(R.id.mRvList) as MaxHeightRecyclerView
        mMaxViewList.add(mRecyclerView)


        mSeasonAdapter = FilterSeasonAdapter(R.layout.item_filter_text)

        mSeasonAdapter.setOnItemClickListener { adapter, view1, position ->
            val item = adapter.data[position] as String
            mSeasonAdapter.selectItem(item)

            findViewById<FilterItemView>(R.id.mFiSeason).setValue(mSeasonAdapter.getSelectItem())
            // Stores whatever the adapter reports as selected after selectItem, not the tapped
            // item directly.
            mParamsMap["season"] = mSeasonAdapter.getSelectItem()
            requestCount()
        }

        // Restores the incoming selection by value before the adapter has data, so it can apply
        // once setSeasonList fills the list.
        val s = mParamsMap["season"] ?: ""
        findViewById<FilterItemView>(R.id.mFiSeason).setValue(s)
        mSeasonAdapter.selectItem(s)
        mRecyclerView.adapter = mSeasonAdapter
        mRecyclerView.layoutManager = GridLayoutManager(this@MarketFilterActivity, 2)
        mRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Uses the adapter's total item count, not the number of attached children, so the
                // last row can be detected while scrolling.
                val childCount = parent.adapter?.itemCount ?: 0
                // Two-column spacing. For example, with 6 items, positions 0 and 1 get 15dp on
                // top, positions 4 and 5 get 15dp at the bottom, even positions get 9dp on the
                // left and odd positions get 9dp on the right.
                if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1) {
                    outRect.top = AppUtils.dp2px(15f)
                }
                if (parent.getChildLayoutPosition(view) == childCount - 1
                        || parent.getChildLayoutPosition(view) == childCount - 2) {
                    outRect.bottom = AppUtils.dp2px(15f)
                }
                //2 表示一行2列
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.left = AppUtils.dp2px(9f)
                } else {
                    outRect.right = AppUtils.dp2px(9f)
                }
            }
        })
    }

    override fun loadData() {
        super.loadData()
        // Loads the season list when the screen first loads data, passing false.
        mPresenter.getSeasonList(false)
    }

    override fun setSeasonList(mSeasonList: ArrayList<String>) {
        // Replaces the whole list; the selection set earlier by value stays with the adapter.
        mSeasonAdapter.setNewData(mSeasonList)
    }


    private fun requestCount() {
        // Only the check ignores blanks. For example, {"season": ""} resets the label, while any
        // non-blank value sends the full map, blanks included, to the presenter.
        val map = mParamsMap.filter { it.value.isNotBlank() }
        if (map.isEmpty()) {
            findViewById<TextView>(R.id.mTvFinish).setText(R.string.finish)
            return
        }
        mPresenter.getFilterResultCount(mParamsMap)
    }

    override fun setMarketCount(result: String?) {
        if (result == null || result.isBlank()) {
            findViewById<TextView>(R.id.mTvFinish).setText(R.string.finish)
        } else {
            // For example, a result of "12" gives "(12个结果) 完成"; null or blank keeps the plain
            // finish text.
            findViewById<TextView>(R.id.mTvFinish).text = "(${result}个结果) 完成"
        }
    }


    override fun finish() {
        super.finish()
        // Runs on every finish path (back, done, system) so the close animation always plays.
        overridePendingTransition(0, R.anim.activity_pop_close)
    }


}
