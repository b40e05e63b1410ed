/*
 * Fades and then hides the memo and total views inside the app bar as it scrolls up, and the
 * parent behavior handles everything else. On the first dependent-view change it measures the
 * collapsing toolbar once and caches the collapsible height. After that, each change maps the
 * bar's offset to an alpha.
 */
package com.elnedex.elnedex.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.elnedex.elnedex.R
import com.elnedex.elnedex.widget.FolderTextView

import kotlin.math.abs

class FixAppBarLayoutBehavior : HomeBehavior {

  constructor() : super()
  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  private var mIsLoaded = false
  private var mMaxHeight: Int = 0

  override fun onDependentViewChanged(parent: CoordinatorLayout, child: AppBarLayout, dependency: View): Boolean {
    if (!mIsLoaded) {
      getInitViewLayout(child)
    }
    // The views are fully faded after a seventh of the collapsible range. For example, with
    // mMaxHeight 700 the divisor is 100, so y = -50 gives percent 0.5 and alpha 0.5.
    val percent = abs(child.y) / (mMaxHeight / 7)
    child.findViewById<FolderTextView>(R.id.mTvMemo).alpha = 1 - percent
    child.findViewById<TextView>(R.id.mTvTotal).alpha = 1 - percent
    // GONE removes the views from layout, not just from drawing, so the bar's content no longer
    // reserves their space.
    if (percent >= 1) {
      child.findViewById<FolderTextView>(R.id.mTvMemo).visibility = View.GONE
      child.findViewById<TextView>(R.id.mTvTotal).visibility = View.GONE
    } else {
      child.findViewById<FolderTextView>(R.id.mTvMemo).visibility = View.VISIBLE
      child.findViewById<TextView>(R.id.mTvTotal).visibility = View.VISIBLE
    }
    return super.onDependentViewChanged(parent, child, dependency)
  }

  private fun getInitViewLayout(dependency: View) {
    val mToolbarMinHeight = AppUtils.dp2px(44f)
    val toolbarLayout = dependency.findViewById<CollapsingToolbarLayout>(R.id.mCltTitle)
    // This needs the toolbar already laid out, and because it runs only once, later height changes
    // are not picked up. The 44 dp is subtracted from the full height.
    mMaxHeight = toolbarLayout.height - mToolbarMinHeight
    mIsLoaded = true
  }
}
