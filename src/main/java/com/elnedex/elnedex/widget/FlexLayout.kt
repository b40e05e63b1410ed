/*
 * A LinearLayout that, after the normal LinearLayout layout, shrinks one chosen child when the
 * children overflow the space along the orientation. The chosen child is the one whose view id
 * matches a resource id read at construction from the attribute named by flexableId. onMeasure
 * first re-measures every child against this layout's own specs. onLayout then sums the measured
 * sizes plus margins; if the sum exceeds the width or height, it trims the chosen child by the
 * excess and moves each child after it back by the same amount.
 */
package com.elnedex.elnedex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class FlexLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * The attribute name is looked up in the res-auto namespace; because this is a var,
         * changing it affects only layouts constructed afterwards.
         */
        var flexableId = "flexible_id"
    }

    private var flexId = 0
    private var isHorizontal = true
    /**
     * Non-null exactly when a flexible id was found, and onLayout treats null as the signal to
     * skip all shrinking; it is refilled on each layout pass.
     */
    private var otherChildList: MutableList<View>? = null


    init {
        initAttrs(attrs)
    }


    private fun initAttrs(attrs: AttributeSet?) {
        if (attrs != null) {
            flexId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", flexableId, 0)
            // The orientation is read once here, after LinearLayout's constructor has applied the
            // XML attributes, so a later setOrientation call does not change which axis is shrunk.
            isHorizontal = orientation == HORIZONTAL
            if (flexId != 0) {
                otherChildList = ArrayList()
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (otherChildList == null) return

        val count = childCount
        var flexableChild: View? = null
        var total = 0

        // The total covers every child, including the flexible one, while the list collects only
        // the children after it, because earlier children keep their positions.
        otherChildList?.clear()
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (flexId == child.id) {
                flexableChild = child
            } else if (flexableChild != null) {
                otherChildList?.add(child)
            }

            val params = child.layoutParams as LayoutParams


            if (isHorizontal) {
                total += child.measuredWidth + params.leftMargin + params.rightMargin
            } else {
                total += child.measuredHeight + params.topMargin + params.bottomMargin
            }
        }

        if (flexableChild == null) return
        if (isHorizontal) {
            // Example: width 300, total 340 gives delta -40; the flexible child's right edge moves
            // 40 left, and every child after it shifts 40 left.
            val delta = r - l - total
            // Nothing is moved when the children fit (delta zero or positive): the flexible child
            // only ever shrinks and is never stretched.
            if (delta < 0) {
                flexableChild.layout(
                    flexableChild.left,
                    flexableChild.top,
                    flexableChild.right + delta,
                    flexableChild.bottom
                )
                if (flexableChild is TextView) {
                    // Reassigning the same text makes the TextView process its content again after
                    // its bounds were narrowed.
                    flexableChild.text = flexableChild.text
                }
                for (view in otherChildList!!) {
                    view.layout(view.left + delta, view.top, view.right + delta, view.bottom)
                }
            }
        } else {
            val delta = b - t - total
            if (delta < 0) {
                flexableChild.layout(
                    flexableChild.left,
                    flexableChild.top,
                    flexableChild.right,
                    flexableChild.bottom + delta
                )
                for (view in otherChildList!!) {
                    view.layout(view.left, view.top + delta, view.right, view.bottom + delta)
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            // Replaces the sizes LinearLayout just measured with each child's own measurement
            // against this layout's specs (padding removed, margins not), and onLayout builds its
            // total from these values.
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
        }
    }

}
