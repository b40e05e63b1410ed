/*
 * Shows a help screen for binding or including a blogger. The "isInclude" intent extra picks both
 * the layout and the title. After the base class inflates the views, the two guide images get
 * heights that fit the screen width. getLayoutId and initWidget read the same extra, so a missing
 * extra falls back to the bind variant in both.
 */
package com.elnedex.elnedex.mvp.ins.view.activity

import android.graphics.Color
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_bind_blogger_helper.*

class BindBloggerHelperActivity: BaseActivity() {
    override fun getLayoutId(): Int {
        return if (intent?.getBooleanExtra("isInclude",false) == true){
            R.layout.activity_include_blogger_helper
        }else{
            R.layout.activity_bind_blogger_helper
        }
    }

    override fun initStatusBar() {
        StatusBarUtil.setColor(this, Color.WHITE,0)
    }

    override fun initWidget() {
        super.initWidget()

        mTvTitle.visibility = View.VISIBLE
        // A null intent or a missing extra both count as false, which matches the layout chosen in
        // getLayoutId.
        val isInclude = intent?.getBooleanExtra("isInclude",false) ?: false
        mTvTitle.text = if (isInclude) getString(R.string.include_helper_title) else getString(R.string.bind_helper_title)

        // Scale the guide images to the screen width minus the horizontal margins, keeping their aspect ratio
        val bind1Bitmap = mIvOne.drawable.toBitmap()
        // Example: a 1080 px screen with 48 dp = 144 px margins gives 936 px of width, so a
        // 600x1200 bitmap gets height 936*1200/600 = 1872. The multiply runs before the integer
        // divide, so less is lost to rounding.
        mIvOne.layoutParams.height = (AppUtils.getScreenWidth() - AppUtils.dp2px(48.0f)) * bind1Bitmap.height / bind1Bitmap.width
        val bind2Bitmap = mIvTwo.drawable.toBitmap()
        mIvTwo.layoutParams.height = (AppUtils.getScreenWidth() - AppUtils.dp2px(48.0f)) * bind2Bitmap.height / bind2Bitmap.width

    }
}
