/*
 * Gives every screen a shared shell. onCreate sets the base layout, inflates the subclass layout
 * into flBaseRoot, calls the open hooks in a fixed order, registers with App and EventBus, and
 * adds a toast overlay to the decor view. A counter drives the shared loading view, and touches
 * outside a focused EditText hide the keyboard. The overlay is shown through the
 * EventBaseTouchModel event and resized in onResume while ToastUtils reports a toast.
 */
package com.elnedex.elnedex.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.elnedex.elnedex.App
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.home.model.EventBaseTouchModel
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.utils.ToastManager
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.IconFontTextView
import com.elnedex.elnedex.widget.MultipleStatusView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Subclasses must provide getLayoutId; the other open hooks default to doing nothing.
 */
abstract class BaseActivity: RxAppCompatActivity() {


    /***********************ToastUtils ********************/
    private var layout: View? = null

    /***********************ToastUtils ********************/

    //是否有返回键
    protected open val mBack = true
    //显示状态的View
    protected var mLayoutStatusView: MultipleStatusView? = null
    /**
     * Stays null when the base layout has no toolbar view, in which case initToolbar is not
     * called.
     */
    protected var mToolbar: ConstraintLayout? = null
    //上下文
    protected var mContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so overrides cannot rely on any views yet.
        setScreenOrientation()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        //将布局添加到容器中
        layoutInflater.inflate(getLayoutId(), findViewById<FrameLayout>(R.id.flBaseRoot))
        mToolbar = findViewById(R.id.toolbar)
        this.mContext=this
        initStatusBar()
        // Injection, presenter and variables are set up before initWidget and loadDatas, so those
        // can use them.
        initInject()
        initPresenter()
        initVariables()
        //添加到关键中，方便结束
        App.instance.addActivity(this)
        mToolbar?.let {
            initToolbar()
        }
        initWidget()
        //注册 eventBus
        EventBus.getDefault().register(this)
        // Data loading starts before initListener, and the retry listener is attached only if a
        // hook has assigned mLayoutStatusView by now.
        loadDatas()
        initListener()
        //初始化ToastUtil
        val mToastLayout = findViewById<LinearLayout>(R.id.mLlToast)
        ToastManager.initToast(mToastLayout,this)
        /***********************ToastUtils ********************/
        val inflater = LayoutInflater.from(mContext)
        val decorView: ViewGroup = window.decorView as ViewGroup
        // Inflating against the decor view with attachToRoot false still gives the overlay layout
        // params from that parent, which the cast below relies on. The view is added only after
        // its height is set to 70 dp plus the status bar height.
        layout = inflater.inflate(R.layout.item_base_onclick, decorView, false)
        val params = layout?.layoutParams as ViewGroup.LayoutParams
        params.height = AppUtils.dp2px(70f) + StatusBarUtil.getStatusBarHeight(mContext!!)
        //点击吐司（“查看收藏夹”），拦截下层点击
        layout?.setOnClickListener { if (ToastUtils.isShowing()) ToastUtils.onToastClick() }
        val decorView2: ViewGroup = window.decorView as ViewGroup
        decorView2.addView(layout)
        /***********************ToastUtils ********************/
    }

    /**
     * 设置屏幕方向
     */
    open fun setScreenOrientation()
    {
        try
        {
            //强制为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        catch (e:Exception) {
            e.printStackTrace();
        }
    }


    /**
     * 获取数据
     */
    open fun loadDatas() {
        loadData()
    }
    /**
     * Assigned in the init block. A retry reloads through loadData, not loadDatas, so overrides of
     * loadDatas do not run on retry.
     */
    open val mRetryClickListener: View.OnClickListener

    /**
     * Calling with no views does nothing; the same holds for visible and inVisible.
     */
    fun gone(vararg views: View) {
        if (views != null && views.size > 0) {
            for (view in views) {
                view.visibility = View.GONE
            }
        }
    }

    init {
        mRetryClickListener = View.OnClickListener {
            loadData()
        }
    }

    fun visible(vararg views: View) {
        if (views != null && views.size > 0) {
            for (view in views) {
                view.visibility = View.VISIBLE
            }
        }
    }


    fun inVisible(vararg views: View) {
        if (views != null && views.size > 0) {
            for (view in views) {
                view.visibility = View.INVISIBLE
            }
        }
    }

    //初始化Listener监听
    private fun initListener() {
        if (mLayoutStatusView != null) {
            mLayoutStatusView!!.setOnRetryClickListener(mRetryClickListener)
        }

    }

    open fun loadData() {}

    /***************************** 普通加载dialog */
    var mLoadingCount:Int=0
    /**
     * Loading calls nest: two showLoading calls and one hideLoading leave the count at 1 and the
     * view visible. hideLoading never drops it below 0.
     */
    fun showLoading() {
        ++mLoadingCount
        updateLoadingStatus()
    }

    fun hideLoading() {
        if (mLoadingCount>0) {
            mLoadingCount--
        }
        updateLoadingStatus()
    }

    open fun updateLoadingStatus() {

        if (mLoadingCount>0) {
            // Requires a viewLoading view in the current layout, or the non-null assertion throws.
            // Visibility is only written when it changes.
            if (findViewById<RelativeLayout>(R.id.viewLoading)!!.visibility != View.VISIBLE) {
                findViewById<RelativeLayout>(R.id.viewLoading)!!.visibility = View.VISIBLE
            }
        } else {
            if (findViewById<RelativeLayout>(R.id.viewLoading)!!.visibility != View.GONE) {
                findViewById<RelativeLayout>(R.id.viewLoading)!!.visibility = View.GONE
            }
        }
    }

    /***************************** 普通加载dialog */

    open fun initRecyclerView() {

    }

    open fun initStatusBar() {

    }

    open fun initWidget() {

    }

    open fun initVariables() {

    }

    open fun initPresenter() {

    }

    abstract fun getLayoutId() : Int

    open fun initInject() {

    }

    /**
     * 初始化标题
     */
    open fun initToolbar() {
        // Requires an mTvBack view; tapping it finishes the activity.
        findViewById<IconFontTextView>(R.id.mTvBack).setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        App.instance.removeActivity(this)
        //注销 eventBus
        EventBus.getDefault().unregister(this)
    }

    /**
     * 点击空白区域关闭软键盘
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Runs on every touch before normal dispatch, and the keyboard check never consumes the
        // event.
        hideSoftKb(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     *  隐藏软键盘
     */
    open fun hideSoftKb(ev: MotionEvent) {
        // Hides only when focus is on an EditText and the touch falls outside it.
        if (isShouldHideInput(this.currentFocus, ev)) {
            val mSoftManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            mSoftManager.hideSoftInputFromWindow(this.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * 点击是否为输入框内容,因为必须是光标才可以输入
     */
    private fun isTouchView(view: View?, event: MotionEvent?): Boolean {
        if (view != null && event != null) {
            val leftTop = intArrayOf(0, 0)
            //获取EditTv在整个界面中所在的位置
            view.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + view.height
            val right = left + view.width
            // Bounds are strict, so a touch on the edge counts as outside. For a view at (100,
            // 200) sized 300 by 50, only 100 < x < 400 and 200 < y < 250 is inside.
            return event.rawX > left && event.rawX < right && event.rawY > top && event.rawY < bottom
        }
        return false
    }

    private fun isShouldHideInput(v: View?, event: MotionEvent?): Boolean {
        if (v != null && v is EditText) {
            return !isTouchView(v, event)
        }
        return false
    }

    @Subscribe
    fun onBaseViewShow(eventBean: EventBaseTouchModel) {
        layout?.visibility = if (eventBean.isshowing) View.VISIBLE else View.GONE
        // Each event also schedules a hide after 3500 ms, so an overlay shown with isshowing true
        // disappears then even without a later event.
        layout?.postDelayed({ layout?.visibility = View.GONE }, 3500)
    }

    /***************************** ToastUtils */
    fun showToast(text:String?,isLoading: Boolean?,isClick:Boolean?){
        val mToastLayout = findViewById<LinearLayout>(R.id.mLlToast)
        ToastManager.showToast(text,mToastLayout,isLoading,isClick)
    }

    fun showToast(text:String?){
        // Passes null for both flags, leaving their handling to ToastManager.
        showToast(text,null,null)
    }


    /***************************** ToastUtils */


    /***************************** ToastUtils */
    override fun onResume() {
        super.onResume()
        // Only while a toast is showing, the overlay's top margin and height are copied from
        // ToastUtils so it sits over the toast.
        if (ToastUtils.isShowing()) {
            val mLayoutParams = (layout?.layoutParams) as ViewGroup.MarginLayoutParams
            mLayoutParams.topMargin = ToastUtils.getToastLocation()
            (layout?.layoutParams as ViewGroup.LayoutParams).height = ToastUtils.getToastHeight()

        }
    }
    /***************************** ToastUtils */

}
