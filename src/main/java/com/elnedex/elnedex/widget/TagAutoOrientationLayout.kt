/*
 * Places each child so its mTagClickPointView lines up with a point from the TagLocation stored in
 * the child's tag. Measurement is FrameLayout's own, after which the children are measured again
 * with the parent's specs. In onLayout, a child is placed to the left or right of the point and
 * centered on its y; children whose tag is not a TagLocation are not positioned there.
 */
package com.elnedex.elnedex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.elnedex.elnedex.R

class TagAutoOrientationLayout : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (index in 0..childCount) {
            // Indexes with no child give null and are skipped.
            val childView = this.getChildAt(index) ?: continue
            val tagLocation = childView.tag as? TagLocation
            // Each child must contain this view, since the result is assigned to a non-null View.
            val circleView: View = childView.findViewById(R.id.mTagClickPointView)
            val circleViewWidth = circleView.measuredWidth / 2

            tagLocation?.apply {
                // Left: the child's right edge sits half a circle width past x. With l=0, x=100,
                // circle 20 and child 80 wide, the child spans 30 to 110.
                if (isLeft) {
                    val left = (l + (x + circleViewWidth)).toInt()
                    val top = (t + (y - childView.measuredHeight / 2)).toInt()
                    val bottom = childView.measuredHeight + top
                    childView.layout(left - childView.measuredWidth, top, left, bottom)
                } else {
                    val top = (t +(y - childView.measuredHeight / 2)).toInt()
                    val left = (l + (x - circleViewWidth)).toInt()
                    childView.layout(left, top, left + childView.measuredWidth, top + childView.measuredHeight)
                }
            }
        }
    }

}
