/*
 * Lets the user narrow a list by brand, region, season and category, then hands the chosen filters
 * back to the calling screen as a JSON string map. The shared state is mParamsMap, decoded from
 * the "filterParams" extra. Each of the four FilterItemView rows writes into it, and each change
 * calls requestCount, which asks the presenter for a matching count that comes back through
 * setPublishCount. Region, season and category lists are inflated into each row's content frame
 * and filled when the presenter calls the set*List methods. Brand is picked in IndexBrandActivity
 * and arrives through onActivityResult. The lateinit adapters are created in initWidget, so the
 * list setters and click handlers rely on it having run first.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.reflect.TypeToken
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.index.view.IndexBrandActivity
import com.elnedex.elnedex.mvp.picture.impl.PublishMeetingFilterContract
import com.elnedex.elnedex.mvp.picture.model.CommonRegionBean
import com.elnedex.elnedex.mvp.picture.model.CommonTypeBean
import com.elnedex.elnedex.mvp.picture.model.FilterCityBean
import com.elnedex.elnedex.mvp.picture.presenter.PublishMeetingFilterPresenter
import com.elnedex.elnedex.mvp.picture.view.adapter.FilterRegionAdapter
import com.elnedex.elnedex.mvp.picture.view.adapter.FilterSeasonAdapter
import com.elnedex.elnedex.mvp.picture.view.adapter.FilterTypeAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.FilterItemView
import com.elnedex.elnedex.widget.MaxHeightRecyclerView
import kotlinx.android.synthetic.main.activity_publish_meeting_filter.*
import kotlinx.android.synthetic.main.layout_max_recycler.view.*

class PublishMeetingFilterActivity : BaseInjectActivity<PublishMeetingFilterPresenter>(),PublishMeetingFilterContract.View{
    // Keys written here are city, rootCity, showClassify, season, brand and showBrand; a blank
    // value counts as unset when requestCount checks for filters.
    private lateinit var mParamsMap: HashMap<String, String>
    // Filled in init order: season, then type, then region.
    var mMaxViewList= ArrayList<MaxHeightRecyclerView>()
    // Rows that take part in the one-open-at-a-time rule set up in initWidget.
    var mFilterItemList= ArrayList<FilterItemView>()
    //上个页面点击筛选的位置
    var mPosition=0
    // Matched in onActivityResult so that only the brand picker's result is handled.
    var mRequestCode=111

    //处理分类列表
    private lateinit var mTypeAdapter:FilterTypeAdapter
    //处理城市列表
    private lateinit var mRegionAdapter:FilterRegionAdapter
    //处理季节列表
    private lateinit var mSeasonAdapter:FilterSeasonAdapter

    // Sent to the brand picker as "type", replaced by the picker's result and returned to the
    // caller on finish.
    var mBrandType=0

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_publish_meeting_filter
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()
        // Missing int extras fall back to 0.
        val stringExtra = intent?.getStringExtra("filterParams")
        mPosition=intent?.getIntExtra("position",0)?:0
        mBrandType=intent?.getIntExtra("brandType",0)?:0
        // A missing or blank string, or a parse that yields null, gives an empty map, so later
        // lookups return null and are read as "".
        mParamsMap = if (stringExtra.isNullOrBlank()) {
            HashMap()
        } else {
            val type = object : TypeToken<HashMap<String, String>>() {
            }.type
            GsonUtil.fromJson<HashMap<String, String>>(stringExtra, type) ?: HashMap()
        }
        mFilterItemList.add(mFiBrand)
        mFilterItemList.add(mFiRegion)
        mFilterItemList.add(mFiSeason)
        mFilterItemList.add(mFiType)

        // When a row expands (isCollapse false), every other expanded row is toggled shut. For
        // example, with Region open, expanding Season collapses Region.
        mFilterItemList.forEach {filterItem->
            filterItem.addOnImageStatusChangeListener(object :FilterItemView.OnStatusChangeListener{
                override fun onStatusChange(isCollapse: Boolean) {
                    if (!isCollapse){
                        mFilterItemList.forEach {
                            if (it!=filterItem&&!it.isCollapse()){
                                it.changeStatus()
                            }
                        }
                    }
                }
            })
        }
        // These must run before any list arrives, because they create the lateinit adapters that
        // the presenter callbacks use.
        initSeason()
        initType()
        initRegion()
        initBrand()
        // After clearing, requestCount finds no filters and resets the label without contacting
        // the presenter.
        mTvReset.setOnClickListener {
            mParamsMap.clear()
            mTypeAdapter.selectItem("")
            mRegionAdapter.selectItem(null)
            mSeasonAdapter.selectItem("")
            mFiType.setValue("")
            mFiBrand.setValue("")
            mFiSeason.setValue("")
            mFiRegion.setValue("")
            requestCount()
        }
        mTvFinish.setOnClickListener {
            val intent=Intent()
            // The whole map is returned, blank values included; only requestCount skips blanks.
            intent.putExtra("filterParams",GsonUtil.toJson(mParamsMap))
            intent.putExtra("position",mPosition)
            intent.putExtra("brandType",mBrandType)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
        mFiType.setOnClickListener {
            mPresenter.getTypeList()
        }
        mFiRegion.setOnClickListener {
            mPresenter.getRegionList()
        }
        mFiSeason.setOnClickListener {
            mPresenter.getSeasonList()
        }
        // The picker gets the current brand selection, and its answer comes back under
        // mRequestCode.
        mFiBrand.setOnClickListener {
            val intent=Intent(this,IndexBrandActivity::class.java)
            intent.putExtra("platform",2)
            intent.putExtra("showBrand",mParamsMap["showBrand"])
            intent.putExtra("brand",mParamsMap["brand"])
            intent.putExtra("type",mBrandType)
            intent.putExtra("position",mPosition)
            intent.putExtra("pageName","runway")
            startActivityForResult(intent,mRequestCode)
        }
        mTvBack.setOnClickListener {
            finish()
        }
        // Shows a count for filters restored from the incoming extra.
        requestCount()
    }

    private fun initBrand() {
        // Receives null when no brand was passed in.
        mFiBrand.setValue(mParamsMap["showBrand"])
    }

    private fun initRegion() {
        val layoutInflater = layoutInflater
        // With attachToRoot true, inflate returns the mFlContent frame, so mRvList is looked up
        // inside that frame.
        val maxHeightRecyclerView =
            layoutInflater.inflate(R.layout.layout_max_recycler, mFiRegion.findViewById<FrameLayout>(R.id.mFlContent), true).mRvList as MaxHeightRecyclerView
        mMaxViewList.add(maxHeightRecyclerView)
        mRegionAdapter = FilterRegionAdapter(R.layout.item_filter_region)
        // Clicks act only on items whose selected flag is true. They select the whole root region
        // by passing a FilterCityBean that carries only rootCity.
        mRegionAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as CommonRegionBean
            if (item.selected != true) return@setOnItemClickListener
            val title = item.root ?: ""
            mRegionAdapter.selectItem(FilterCityBean(rootCity = title))
            setRegionSelectedText(mFiRegion)
        }
        // Restores the label, preferring rootCity when it is non-blank. With city "X" and rootCity
        // "", the label reads "X".
        val city = mParamsMap["city"] ?: ""
        val rootCity = mParamsMap["rootCity"] ?: ""
        val filterCityBean = FilterCityBean(city, rootCity)
        val title = if (filterCityBean.rootCity.isNullOrBlank()) {
            filterCityBean.city
        } else {
            filterCityBean.rootCity
        }
        mFiRegion.setValue(title)
        mRegionAdapter.selectItem(filterCityBean)
        maxHeightRecyclerView.adapter = mRegionAdapter
        maxHeightRecyclerView.addItemDecoration(RecyclerItemDecoration(17, AppUtils.dp2px(20f)))
        maxHeightRecyclerView.layoutManager = LinearLayoutManager(this)
        // Clicks on a city inside a region come through this callback and sync the same way.
        mRegionAdapter.setOnSubItemClick {
            setRegionSelectedText(mFiRegion)
        }
    }

    private fun setRegionSelectedText(mFiRegion: FilterItemView) {
        val select = mRegionAdapter.getSelectItem()
        // The Elvis operator skips only null, so an empty rootCity is shown as an empty label
        // rather than falling back to city.
        var title =select?.rootCity?: select?.city
        mFiRegion.setValue(title)
        // Both keys are always rewritten, as "" when nothing is selected.
        mParamsMap["city"]=select?.city?:""
        mParamsMap["rootCity"]=select?.rootCity?:""
        requestCount()
    }

    private fun initType() {
        val layoutInflater = layoutInflater
        val maxHeightRecyclerView = layoutInflater.inflate(R.layout.layout_max_recycler, mFiType.findViewById<FrameLayout>(R.id.mFlContent), true).mRvList as MaxHeightRecyclerView
        mMaxViewList.add(maxHeightRecyclerView)
        // The cast holds because the list was attached to a FrameLayout.
        val layoutParams = maxHeightRecyclerView.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = AppUtils.dp2px(20f)
        layoutParams.bottomMargin = AppUtils.dp2px(20f)
        layoutParams.leftMargin = AppUtils.dp2px(9f)
        layoutParams.rightMargin = AppUtils.dp2px(9f)
        maxHeightRecyclerView.layoutManager = GridLayoutManager(this, 3)
        mTypeAdapter = FilterTypeAdapter(R.layout.item_filter_text)
        val showClassify = mParamsMap["showClassify"]?:""
        mFiType.setValue(showClassify)
        mTypeAdapter.selectItem(showClassify)
        maxHeightRecyclerView.adapter = mTypeAdapter
        // The stored value is whatever the adapter reports as selected after selectItem, not the
        // raw item name.
        mTypeAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as CommonTypeBean
            mTypeAdapter.selectItem(item.name?:"")
            mFiType.setValue(mTypeAdapter.getSelectItem())
            mParamsMap["showClassify"]=mTypeAdapter.getSelectItem()
            requestCount()
        }
    }

    private fun initSeason() {
        val layoutInflater = layoutInflater
        val maxHeightRecyclerView = layoutInflater.inflate(R.layout.layout_max_recycler, mFiSeason.findViewById<FrameLayout>(R.id.mFlContent), true).mRvList as MaxHeightRecyclerView
        mMaxViewList.add(maxHeightRecyclerView)
        mSeasonAdapter = FilterSeasonAdapter(R.layout.item_filter_text)
        mSeasonAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as String
            mSeasonAdapter.selectItem(item)
            mFiSeason.setValue(mSeasonAdapter.getSelectItem())
            mParamsMap["season"]=mSeasonAdapter.getSelectItem()
            requestCount()
        }
        val season = mParamsMap["season"]?:""
        mFiSeason.setValue(season)
        mSeasonAdapter.selectItem(season)
        maxHeightRecyclerView.adapter = mSeasonAdapter
        maxHeightRecyclerView.layoutManager = GridLayoutManager(this, 2)
        // In this two-column grid, positions 0 and 1 get top padding, the last two positions get
        // bottom padding, even positions get a left inset and odd positions a right inset. With 5
        // items, positions 3 and 4 both get bottom padding, even though position 3 sits in the
        // second of three rows.
        maxHeightRecyclerView.addItemDecoration(object :RecyclerView.ItemDecoration(){
            override fun getItemOffsets(outRect: Rect, view: View, parent: androidx.recyclerview.widget.RecyclerView, state: androidx.recyclerview.widget.RecyclerView.State) {
                // Is 0 when the list has no adapter, so no position matches the last-two checks.
                val count = parent.adapter?.itemCount ?: 0
                if (parent.getChildLayoutPosition(view)==0||parent.getChildLayoutPosition(view)==1){
                    outRect.top=AppUtils.dp2px(15f)
                }
                if (parent.getChildLayoutPosition(view)==(count-1)){
                    outRect.bottom=AppUtils.dp2px(15f)
                }else if (parent.getChildLayoutPosition(view)==(count-2)){
                    outRect.bottom=AppUtils.dp2px(15f)
                }
                if (parent.getChildLayoutPosition(view)%2==0){
                    outRect.left= AppUtils.dp2px(9f)
                }else{
                    outRect.right= AppUtils.dp2px(9f)
                }
            }
        })
    }

    // Fetches all three lists up front, so they are filled before any row is expanded.
    override fun loadData() {
        super.loadData()
        mPresenter.getTypeList(false)
        mPresenter.getRegionList(false)
        mPresenter.getSeasonList(false)
    }

    override fun setRegionList(mRegionList: ArrayList<CommonRegionBean>) {
        // Replaces the adapter's data wholesale; the selection set in initRegion stays with the
        // adapter.
        mRegionAdapter.setNewData(mRegionList)
    }

    override fun setTypeList(mTypeList: ArrayList<CommonTypeBean>) {
        mTypeAdapter.setNewData(mTypeList)
    }

    override fun setSeasonList(mSeasonList: ArrayList<String>) {
        mSeasonAdapter.setNewData(mSeasonList)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes leave the filters unchanged.
        if (requestCode==mRequestCode&&resultCode== Activity.RESULT_OK&&data!=null){
            val brand = data.getStringExtra("brand")?:""
            val showBrand = data.getStringExtra("showBrand")?:""
            // The picker's position and type overwrite local state and are what finish sends back.
            mPosition=data.getIntExtra("position",0)
            mFiBrand.setValue(showBrand)
            mParamsMap["brand"]=brand
            mParamsMap["showBrand"]=showBrand
            mBrandType=data.getIntExtra("type",0)
            requestCount()
        }
    }

    private fun requestCount() {
        // The copy exists only to test for a non-blank entry. The presenter still receives the
        // full mParamsMap. For example, {season:"", city:""} yields an empty copy, so the label
        // resets and no request is sent.
        val map=LinkedHashMap<String,String>().apply {
            mParamsMap.forEach {
                if (!it.value.isBlank()){
                    this.put(it.key,it.value)
                }
            }
        }
        if (map.isEmpty()){
            mTvFinish.setText(R.string.finish)
            return
        }
        mPresenter.getFilterResultCount(mParamsMap)
    }

    override fun setPublishCount(result: String?) {
        // A null or blank count shows the plain finish label; otherwise the count is prefixed, as
        // in "(12个结果) 完成".
        if (result.isNullOrBlank()){
            mTvFinish.setText(R.string.finish)
        }else{
            mTvFinish.text="("+result+"个结果) 完成"
        }

    }

    // Every exit path (back, finish and reset-then-finish) gets the same closing animation,
    // because all of them go through this override.
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activity_pop_close)
    }
}
