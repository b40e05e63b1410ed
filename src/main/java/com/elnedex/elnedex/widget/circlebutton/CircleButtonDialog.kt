/*
 * Shows a transparent, undimmed dialog over an activity: a translucent backdrop with the pressed
 * view cut out, one CircleButtonView per entry of the model's buttonEvents, and a title label
 * placed above or below the touch point. onCreate sets up the window style, backdrop, buttons and
 * title in that order. Every touch the dialog receives is forwarded to each button view. A
 * button's callback dismisses the dialog, and when the touch has ended it reports the event code
 * and model to the lateinit listener, which setOnTouchEvent must assign first.
 */
package com.elnedex.elnedex.widget.circlebutton

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.StatusBarUtil

/**
 * 悬浮球 弹出页面
 */
class CircleButtonDialog(context: Activity, var mModel: CircleButtonModel) : Dialog(context) {
    var mActivity :Activity? =context
    /**
     * Null until onCreate runs initButton, so touches that arrive earlier reach no view.
     */
    var mViewList : ArrayList<CircleButtonView>? =null

    private  lateinit var mOnEventTouchEnd:(eventCode:Int,model: CircleButtonModel)->Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_circle_button)
        initDialogStyle()
        initBg()
        initButton()
        initTitle()
    }
    /**
     * True when touchY is within the status bar height, BASE_RADIUS, half of 60dp and 80dp of the
     * top; the title then goes below the touch.
     */
    private fun isShowAtDown():Boolean{
        return mModel.touchY <= CircleButtonView.BASE_RADIUS + StatusBarUtil.getStatusBarHeight(context)+ AppUtils.dp2px(60f)/2 + AppUtils.dp2px(80f)
    }
    private fun initTitle(){
        val layoutParams = findViewById<TextView>(R.id.mTvTitle).layoutParams as FrameLayout.LayoutParams
        // If touchX is more than half the screen width, the title goes to the left edge; otherwise
        // it goes to the right edge.
        if (mModel.touchX / AppUtils.getScreenWidth() > 0.5)
            layoutParams.gravity = Gravity.LEFT
        else
            layoutParams.gravity = Gravity.RIGHT
        // Below the touch, the margin adds BASE_RADIUS and 100dp and subtracts twice the status
        // bar height; above it, it subtracts the status bar height, BASE_RADIUS and 100dp.
        layoutParams.topMargin = if (isShowAtDown())
            (mModel.touchY - StatusBarUtil.getStatusBarHeight(context) * 2 + CircleButtonView.BASE_RADIUS + AppUtils.dp2px(100f)).toInt()
        else
            (mModel.touchY - StatusBarUtil.getStatusBarHeight(context) - CircleButtonView.BASE_RADIUS - AppUtils.dp2px(100f)).toInt()
        findViewById<TextView>(R.id.mTvTitle).layoutParams = layoutParams
    }
    private fun initBg(){
        // touchView must be non-null or this throws.
        val view = CircleButtonDialogBgView(context, mModel.touchView!!)
        view.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        findViewById<FrameLayout>(R.id.mFlRoot).addView(view)
    }

    private fun initButton() {
        mViewList= ArrayList()
        for ((index, _) in mModel.buttonEvents.withIndex()) {
            val view= LayoutInflater.from(context).inflate(R.layout.layout_circle_button,findViewById<FrameLayout>(R.id.mFlContent),false) as CircleButtonView
            view.initView(mModel, index, this)
            // Any callback closes the dialog, and the isShowing check keeps it from being
            // dismissed twice; only a finished touch reaches the listener, and null arguments
            // throw here.
            view.setTouchCallBack { isTouchEnd, eventCode, model ->
                if (isShowing){
                    dismiss()
                }
                if (isTouchEnd!!)
                    mOnEventTouchEnd(eventCode!!,model!!)
            }
            view.setOnTitleStatusChangeListener {isShow, type ->
                if (isShow!!){
                    findViewById<TextView>(R.id.mTvTitle).visibility = View.VISIBLE
                    // Types not listed keep the previous text but still make the title visible.
                    when(type){
                        1 -> findViewById<TextView>(R.id.mTvTitle).text = "下载"
                        2->findViewById<TextView>(R.id.mTvTitle).text = "收藏"
                        4->findViewById<TextView>(R.id.mTvTitle).text = "删除"
                        5->findViewById<TextView>(R.id.mTvTitle).text = "复制"
                        7->findViewById<TextView>(R.id.mTvTitle).text = "移动"
                        3->findViewById<TextView>(R.id.mTvTitle).text = "编辑"
                        8->findViewById<TextView>(R.id.mTvTitle).text = "排序"
                        6->findViewById<TextView>(R.id.mTvTitle).text = "删除"
                    }
                }else{
                    findViewById<TextView>(R.id.mTvTitle).visibility = View.GONE
                }
            }
            findViewById<FrameLayout>(R.id.mFlContent).addView(view)
            mViewList?.add(view)
        }
    }

    private fun initDialogStyle() {
        val h = getContextRect(mActivity!!)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The window is full width and as tall as the activity's visible display frame.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, h)
        window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }
    private fun getContextRect(activity: Activity): Int {
        val outRect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(outRect)
        return outRect.height() //获得可见区域高度
    }

    /**
     * super is not called, so Dialog's default cancel-on-outside-touch never runs.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        mViewList?.forEach {
            it.handleEventAction(event)
        }
        return false
    }

    fun setOnTouchEvent(onEventTouchEnd: (eventCode: Int, model: CircleButtonModel) -> Unit) {
        mOnEventTouchEnd= onEventTouchEnd
    }
}
