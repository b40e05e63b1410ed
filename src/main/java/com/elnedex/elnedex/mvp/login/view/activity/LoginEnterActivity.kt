/*
 * Shows the entry screen that sits in front of login. Before the base setup runs it finishes the
 * activities App tracks; then initWidget registers this screen, clears the stored user info and
 * search history, and wires the login button. A tap opens LoginActivity, and a long press opens a
 * bottom dialog that picks the server type, stored under "http_type". Two background image views
 * are sized from the screen and slide diagonally without end. The copy is placed one travel step
 * up and to the right of the first, so the pair tiles the motion.
 */
package com.elnedex.elnedex.mvp.login.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.RadioGroup
import android.widget.TextView

import com.elnedex.elnedex.App
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseActivity
import com.elnedex.elnedex.base.BaseBottomDialog
import com.elnedex.elnedex.constants.Constants
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.SpUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_enter_login.*
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sqrt

class LoginEnterActivity : BaseActivity() {


    override fun initStatusBar() {
        StatusBarUtil.setTransparentForWindow(this)
    }

    override  fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the other activities are finished before the base class
        // does its own setup.
        App.instance.finishActivities()
        super.onCreate(savedInstanceState)
    }

    override fun initWidget() {
        App.instance.addTempActivity(this)
        clearCache()
        mTvLogin.setOnClickListener{
            startActivity(Intent(this@LoginEnterActivity,LoginActivity::class.java))
        }
        // A long press on the same button opens the server switch, so the button carries two
        // actions.
        mTvLogin.setOnLongClickListener(HttpTypeLongClickListener(this))
        setBackground()
    }

    private fun setBackground() {
        val screenWidth = AppUtils.getScreenWidth()
        val screenHeight = AppUtils.getScreenHeight()
        val alpha  = atan(screenHeight.toDouble()/screenWidth)
        val imageLogo = AppUtils.dp2px(5f)
        // Since cos(alpha - PI/4) = (w + h) / (diagonal * sqrt 2), d reduces to (w + h) / sqrt 2
        // plus 5dp. For example, 1080x1920 gives 3000 / 1.414 ≈ 2121 px plus the 5dp.
        val d = sqrt((screenWidth * screenWidth + screenHeight * screenHeight).toDouble())*cos(alpha-PI/4) + imageLogo
        val d1 = 1.9840425531914894 * d
         // Shifting x and y each by d1 / sqrt 2 moves the view d1 along the 45° diagonal, which
         // equals the height given to it just below.
         setAnimation(mIvDynamic,d1/sqrt(2.0))

        var layoutParas = mIvDynamic.layoutParams as FrameLayout.LayoutParams
        layoutParas.width = d.toInt()
        layoutParas.height = d1.toInt()
        mIvDynamic.layoutParams = layoutParas
        val mDynamicCopyWidth = d
        val mDynamicCopyHeight = d1
        val d3 = d1 / sqrt(2.0)
        val d4 = d1 / sqrt(2.0)
        layoutParas = mIvDynamicCopy.layoutParams as FrameLayout.LayoutParams
        layoutParas.width = mDynamicCopyWidth.toInt()
        layoutParas.height = mDynamicCopyHeight.toInt()
        layoutParas = mIvDynamicCopy.layoutParams as FrameLayout.LayoutParams
        // The margins put the copy exactly one travel step (d1 / sqrt 2) right and up from the
        // first image, so the copy slides into the first image's start point as the loop ends. The
        // +1 nudges both margins by a pixel.
        layoutParas.leftMargin = d3.toInt() + 1
        layoutParas.topMargin = -d4.toInt() + 1
        mIvDynamicCopy.layoutParams = layoutParas
        setAnimation(mIvDynamicCopy,d1/sqrt(2.0))
    }

    /**
     * Slides the view from its place to (-off, +off), down and to the left, over 60 s at constant
     * speed. A repeatCount of -1 repeats it forever, and each cycle snaps back to the start.
     */
    private fun setAnimation(view: View, off: Double) {
        val toXDelta = -off.toFloat()
        val toYDelta = off.toFloat()
        val animation = TranslateAnimation(0f,toXDelta,0f,toYDelta)
        animation.duration = 60000
        animation.fillBefore = true
        animation.interpolator = LinearInterpolator()
        animation.repeatCount = -1
        view.startAnimation(animation)
    }

    /**
     * 清除登录用户信息和搜索历史
     */
    private fun clearCache() {
        HomePresenter.mGender = "男装"//默认选择男装
        SpUserInfoUtils.clearPreference()
        App.instance.deleteFile(Constants.SEARCH_HISTORY)
    }

    override fun getLayoutId() = R.layout.activity_enter_login

    /**
     * http切换(测试.预发.线上环境切换)
     */
    private class HttpTypeLongClickListener constructor(private val activity:LoginEnterActivity) : View.OnLongClickListener{
        override fun onLongClick(v: View?): Boolean {
            // The dialog reads and writes the preference itself, so nothing flows back to this
            // activity here.
            val dialog = ChangeHttpTypeDialog(this,activity, R.layout.dialog_change_http_type)
            dialog.show()
            // Returning true consumes the long press, so the click listener that opens
            // LoginActivity does not fire as well.
            return true
        }

        private class ChangeHttpTypeDialog(private val listener: HttpTypeLongClickListener,context: Context,layoutResId:Int): BaseBottomDialog(context,layoutResId){
            override fun initView(rootView: View) {
                // A local: BaseBottomDialog calls initView from its constructor, before fields are set.
                var httpType by SpUtils("http_type",1)
                // Preselects the stored type, which defaults to 1. Any other value leaves no
                // button checked.
                when(httpType){
                    1 -> rootView.findViewById<RadioGroup>(R.id.mRgMenu).check(R.id.mRbTest)
                    2 -> rootView.findViewById<RadioGroup>(R.id.mRgMenu).check(R.id.mRbGray)
                    3 -> rootView.findViewById<RadioGroup>(R.id.mRgMenu).check(R.id.mRbProd)
                }
                rootView.findViewById<TextView>(R.id.mTvConfirm).setOnClickListener {
                    dismiss()
                    // Assigning through the SpUtils delegate writes the choice to preferences. If
                    // no button is checked, the stored value is left unchanged.
                    when(rootView.findViewById<RadioGroup>(R.id.mRgMenu).checkedRadioButtonId){
                        R.id.mRbTest -> httpType = 1
                        R.id.mRbGray -> httpType = 2
                        R.id.mRbProd -> httpType = 3
                    }
                    ToastUtils.showToast("切换服务器成功,杀掉进程重启后生效")
                }

                rootView.findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
                    dismiss()
                }
            }
        }
    }
}
