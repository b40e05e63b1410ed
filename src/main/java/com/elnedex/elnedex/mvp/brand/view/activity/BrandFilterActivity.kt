/*
 * Screen where the user builds a brand filter from three sections (brand, season and category) and
 * returns it to the caller as JSON. The incoming "filterParams" JSON is parsed into mParamsMap.
 * Each section reads that map to restore its selection and writes to it when the user picks
 * something. Every write calls requestCount, which asks the presenter for a result count; the
 * answer arrives in setBrandCount and is shown on the finish button. Brand choice is handed off to
 * IndexBrandActivity and read back in onActivityResult, while season and category lists come from
 * the presenter through setSeasonList and onGetCategorySuccess.
 */
package com.elnedex.elnedex.mvp.brand.view.activity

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
import com.elnedex.elnedex.mvp.brand.impl.BrandFilterContract
import com.elnedex.elnedex.mvp.brand.presenter.BrandFilterPresenter
import com.elnedex.elnedex.mvp.home.model.CategoryListBean
import com.elnedex.elnedex.mvp.index.view.IndexBrandActivity
import com.elnedex.elnedex.mvp.picture.view.adapter.FilterCategoryAdapter
import com.elnedex.elnedex.mvp.picture.view.adapter.FilterSeasonAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.FilterItemView
import com.elnedex.elnedex.widget.MaxHeightRecyclerView
import kotlinx.android.synthetic.main.activity_brand_filter.*

class BrandFilterActivity : BaseInjectActivity<BrandFilterPresenter>(), BrandFilterContract.View {
    private lateinit var mSeasonAdapter: FilterSeasonAdapter
    private lateinit var mCategoryAdapter: FilterCategoryAdapter
    var mMaxViewList: ArrayList<MaxHeightRecyclerView> =
        arrayListOf()
    var mFilterItemList: ArrayList<FilterItemView> = arrayListOf()
    // Request code for the brand picker; onActivityResult only accepts results carrying this same
    // code.
    var mRequestCode = 111

    override fun initStatusBar(){
        super.initStatusBar()
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_brand_filter
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    // Holds the filter keys brand, showBrand, season and categoryList; requestCount treats blank
    // values as unset.
    private lateinit var mParamsMap: java.util.HashMap<String, String>
    var mPosition = 0        //初始化时传参
    var mBrandType = 0       //初始化时传参
    override fun initWidget() {
        super.initWidget()
        val filter = intent?.getStringExtra("filterParams")
        mPosition = intent?.getIntExtra("position",0) ?: 0
        mBrandType = intent?.getIntExtra("brandType",0) ?: 0
        // A missing or blank extra, or JSON that Gson turns into null, gives an empty map, so
        // every section starts with no selection.
        mParamsMap = if (filter.isNullOrBlank()){
            hashMapOf()
        }else{
            val type = object : TypeToken<java.util.HashMap<String, String>>() {}.type
            GsonUtil.fromJson<java.util.HashMap<String, String>>(filter,type) ?: hashMapOf()
        }
        mFilterItemList.add(findViewById(R.id.mFiBrand))
        mFilterItemList.add(findViewById(R.id.mFiSeason))
        mFilterItemList.add(findViewById(R.id.mFiCategory))
        // Makes the sections act as an accordion: when one expands, changeStatus is called on
        // every other section that is not collapsed.
        mFilterItemList.forEach { filterItemView ->
            filterItemView.addOnImageStatusChangeListener(object : FilterItemView.OnStatusChangeListener{
                override fun onStatusChange(isCollapse: Boolean) {
                    if (!isCollapse){
                        mFilterItemList.forEach {
                            if (it != filterItemView && !it.isCollapse()){
                                it.changeStatus()
                            }
                        }
                    }
                }
            })
        }
        // These read mParamsMap, so they must run after it is parsed above.
        initSeason()
        initBrand()
        initCategory()

        mTvBack.setOnClickListener {
            finish()
        }

        // After clearing, requestCount finds no filled values and resets the button text without
        // calling the presenter.
        mTvReset.setOnClickListener {
            mParamsMap.clear()
            mSeasonAdapter.selectItem("")
            mCategoryAdapter.selectItem("")
            mFiBrand.setValue("")
            mFiSeason.setValue("")
            mFiCategory.setValue("")

            requestCount()
        }

        // Position and brandType go back too, and may have been replaced by the brand picker's
        // result.
        mTvFinish.setOnClickListener {
            val intent = Intent()
            intent.putExtra("filterParams",GsonUtil.toJson(mParamsMap))
            intent.putExtra("position",mPosition)
            intent.putExtra("brandType",mBrandType)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
        mFiCategory.setOnClickListener {
            mPresenter.getCategoryList()
        }
        mFiSeason.setOnClickListener {
            mPresenter.getSeasonList()
        }
        // Passes the current brand codes and display names to the picker; its answer comes back
        // through onActivityResult with mRequestCode.
        mFiBrand.setOnClickListener {
            val intent = Intent(this@BrandFilterActivity,IndexBrandActivity::class.java)
            intent.putExtra("brand", mParamsMap["brand"])
            intent.putExtra("showBrand", mParamsMap["showBrand"])
            intent.putExtra("platform", 9)
            intent.putExtra("type", mBrandType)
            intent.putExtra("pageName","brandselection")
            intent.putExtra("position",mPosition)
            startActivityForResult(intent,mRequestCode)
        }

        // Shows the count for any filter restored from the incoming params.
        requestCount()
    }

    private fun initCategory() {
        // With attachToRoot true, inflate returns mFlContent itself, so the lookup below searches
        // inside it. The cast throws if mRvList is not a MaxHeightRecyclerView.
        val newView = layoutInflater.inflate(R.layout.layout_max_recycler, mFiCategory.findViewById<FrameLayout>(R.id.mFlContent), true)
        val mRvList = newView.findViewById<RecyclerView>(R.id.mRvList) as MaxHeightRecyclerView
        mMaxViewList.add(mRvList)
        mCategoryAdapter = FilterCategoryAdapter(R.layout.item_filter_category)
        // The stored category string, or "" when absent, is both shown and used to preselect the
        // adapter.
        val brandCodes = mParamsMap["categoryList"] ?: ""
        mFiCategory.setValue(brandCodes)
        mCategoryAdapter.selectItem(brandCodes)
        mRvList.adapter = mCategoryAdapter
        mRvList.addItemDecoration(RecyclerItemDecoration(17,AppUtils.dp2px(20f)))
        mRvList.layoutManager = LinearLayoutManager(this@BrandFilterActivity)
        // Copies the adapter's current selection string into both the section label and the map.
        mCategoryAdapter.setOnSubItemClick {
            mFiCategory.setValue(mCategoryAdapter.getSelectItem())
            mParamsMap["categoryList"] = mCategoryAdapter.getSelectItem()
            requestCount()
        }
    }

    private fun initBrand() {
        //品牌
        mFiBrand.setValue(mParamsMap["showBrand"])
    }

    private fun initSeason() {
        //季节
        val newView = layoutInflater.inflate(R.layout.layout_max_recycler, mFiSeason.findViewById<FrameLayout>(R.id.mFlContent), true)
        val mRvList = newView.findViewById<RecyclerView>(R.id.mRvList) as MaxHeightRecyclerView
        mMaxViewList.add(mRvList)
        mSeasonAdapter = FilterSeasonAdapter(R.layout.item_filter_text)
        // The value stored is whatever getSelectItem returns after selectItem, not the tapped
        // string itself.
        mSeasonAdapter.setOnItemClickListener { _, _, position ->
            val item = mSeasonAdapter.data[position]
            mSeasonAdapter.selectItem(item)

            mFiSeason.setValue(mSeasonAdapter.getSelectItem())
            mParamsMap["season"] = mSeasonAdapter.getSelectItem()
            requestCount()
        }
        val seasonCodes = mParamsMap["season"] ?: ""
        mFiSeason.setValue(seasonCodes)
        mSeasonAdapter.selectItem(seasonCodes)
        mRvList.adapter = mSeasonAdapter
        mRvList.layoutManager = GridLayoutManager(this@BrandFilterActivity,2)
        // Spacing for the two-column grid. Positions 0 and 1 get a 15dp top; the last two
        // positions get a 15dp bottom; even positions get a 9dp left and odd ones a 9dp right. For
        // example, with 6 items, positions 4 and 5 get the bottom space.
        mRvList.addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val size = parent.adapter?.itemCount ?: 0
                if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1){
                    outRect.top = AppUtils.dp2px(15f)
                }
                if (parent.getChildLayoutPosition(view) == size - 1){
                    outRect.bottom = AppUtils.dp2px(15f)
                }else if (parent.getChildLayoutPosition(view) == size - 2){
                    outRect.bottom = AppUtils.dp2px(15f)
                }
                if (parent.getChildLayoutPosition(view) % 2 == 0){
                    outRect.left = AppUtils.dp2px(9f)
                }else{
                    outRect.right = AppUtils.dp2px(9f)
                }
            }
        })
    }

    override fun loadData() {
        super.loadData()
        // Fetches the season list once at start-up; clicking the season section fetches it again
        // without the false argument.
        mPresenter.getSeasonList(false)
    }

    override fun setSeasonList(mSeasonList: ArrayList<String>) {
        mSeasonAdapter.setNewData(mSeasonList)
    }

    override fun onGetCategorySuccess(data: List<CategoryListBean>?) {
        mCategoryAdapter.setNewData(data)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores cancelled results and those without data, so the previous brand stays. Missing
        // extras become "" and the ints fall back to 0.
        if (requestCode == mRequestCode && resultCode == Activity.RESULT_OK && data != null){
            val brand = data.getStringExtra("brand") ?: ""
            val showBrand = data.getStringExtra("showBrand") ?: ""
            mPosition = data.getIntExtra("position",0)
            mBrandType = data.getIntExtra("type",0)
            mFiBrand.setValue(showBrand)
            mParamsMap["brand"] = brand
            mParamsMap["showBrand"] = showBrand
            requestCount()
        }
    }

    private fun requestCount() {
        // Only non-blank values count. For example, {"season": ""} is treated as empty, so no
        // request is made, although a non-empty map is sent whole, blanks included.
        val filledParams = mParamsMap.filter { !it.value.isBlank() }
        if (filledParams.isEmpty()){
            mTvFinish.setText(R.string.finish)
            return
        }
        mPresenter.getFilterResultCount(mParamsMap)
    }

    // A null or blank result shows the plain finish label; for example, "12" becomes "(12个结果) 完成".
    override fun setBrandCount(result: String?) {
        if (result.isNullOrBlank()){
            mTvFinish.setText(R.string.finish)
        }else{
            mTvFinish.text = "(${result}个结果) 完成"
        }
    }

    // Every close path, including the back and finish buttons, goes through here, so each exit
    // plays activity_pop_close with no enter animation.
    override fun finish() {
        super.finish()
        overridePendingTransition( 0 ,R.anim.activity_pop_close);
    }
}
