/*
 * Sets per-item spacing for RecyclerView lists and grids by filling the offsets rect in
 * getItemOffsets, with the integer mType choosing one of many fixed spacing rules. Each rule first
 * checks or casts the layout manager or the item's layout params. It then decides which sides of
 * outRect get mDecoration, or a fraction or multiple of it, from the item's position, its
 * staggered span index or the adapter's item count. The instance holds no mutable state. mType
 * must match the layout the list really uses, or the rule returns early or, for a few rules,
 * throws on a cast.
 */
package com.elnedex.elnedex.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Item spacing for several list and grid layouts; [mType] picks the layout rule,
 * [mDecoration] is the spacing in pixels and [mTop] a top spacing in dp.
 */
class RecyclerItemDecoration(
    private val mType: Int,
    private val mDecoration: Int,
    private val mTop: Int = 0
) : RecyclerView.ItemDecoration() {
    /**
     * RecyclerView calls this for each child during layout, and a value of mType with no branch
     * sets no offsets. Rules use getChildLayoutPosition for column and row checks but
     * getChildAdapterPosition when comparing against the adapter's item count.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        when (mType) {
            1 -> {
                // The as? cast is only a type check that returns early for other layout managers;
                // its result is unused.
                parent.layoutManager as? StaggeredGridLayoutManager ?: return
                // Position 0 is left with no offsets; later items are spaced by column.
                if (parent.getChildLayoutPosition(view) == 0) {
                    return
                }
                val layoutParams =
                    view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                // Staggered items go into whichever column is shortest, so position parity does
                // not reveal the column, but spanIndex does. With two spans, left-column items get
                // space on the right and right-column items on the left, giving a middle gap of 2
                // * mDecoration and no outer margin.
                if (layoutParams.spanIndex % 2 == 0) {
                    outRect.right = mDecoration
                } else {
                    outRect.left = mDecoration
                }
            }
            2 -> {
                if (parent.layoutManager !is GridLayoutManager) {
                    return
                }
                // Assumes two spans of width one, so even positions are the left column. The space
                // goes on the outer edges here (left column left, right column right), unlike rule
                // 11, which puts it on the inner side.
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.left = mDecoration
                } else {
                    outRect.right = mDecoration
                }
            }
            3 -> {
                if (parent.layoutManager !is LinearLayoutManager) {
                    return
                }
                val itemCount = parent.adapter?.itemCount ?: 0
                // Every item except the last gets bottom space, so gaps appear only between items.
                if (parent.getChildAdapterPosition(view) == itemCount - 1) {
                    return
                }
                outRect.bottom = mDecoration
            }
            4 -> {
                if (parent.layoutManager !is GridLayoutManager) {
                    return
                }
                // The first two positions form the top row of a two-span grid, so only they get a
                // top margin.
                if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1) {
                    outRect.top = mDecoration
                }
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.left = mDecoration
                } else {
                    outRect.right = mDecoration
                }
            }
            5 -> {
                if (parent.layoutManager !is LinearLayoutManager) {
                    return
                }
                val itemCount = parent.adapter?.itemCount ?: 0
                // Only the last item gets space below it, leaving room after the end of the list.
                if (parent.getChildAdapterPosition(view) == itemCount - 1) {
                    outRect.bottom = mDecoration
                }
            }
            6 -> {
                if (parent.layoutManager !is LinearLayoutManager) {
                    return
                }
                val itemCount = parent.adapter?.itemCount ?: 0
                // A single item gets only a left margin. With more items the last gets a right
                // margin and the first a left margin, so only the outer ends are padded. Rule 18
                // differs by giving a lone item both sides.
                if (itemCount == 1) {
                    outRect.left = mDecoration
                } else {
                    if (parent.getChildAdapterPosition(view) == itemCount - 1) {
                        outRect.right = mDecoration
                    } else if (parent.getChildLayoutPosition(view) == 0) {
                        outRect.left = mDecoration
                    }
                }
            }
            7 -> {
                parent.layoutManager as? GridLayoutManager ?: return
                // Three-column grid where each item gives up the same total inset, so column
                // widths stay equal. With mDecoration = 30 the middle column gets 10 on each side
                // and the outer columns 20 on their inner side, so both gaps are 20 + 10 = 30.
                // Integer division rounds down, so 10 gives 3 and 6.
                if (parent.getChildLayoutPosition(view) % 3 == 1) {
                    outRect.left = mDecoration * 2 / 6
                    outRect.right = mDecoration * 2 / 6
                } else {
                    if (parent.getChildLayoutPosition(view) % 3 == 0) {
                        outRect.right = mDecoration * 2 / 3
                    } else if (parent.getChildLayoutPosition(view) % 3 == 2) {
                        outRect.left = mDecoration * 2 / 3
                    }
                }
                // Bottom space on every item separates the rows.
                outRect.bottom = mDecoration
            }
            8 -> {
                if (parent.layoutManager !is GridLayoutManager) {
                    return
                }
                if (parent.getChildLayoutPosition(view) == 0) {
                    return
                }
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.left = mDecoration
                } else {
                    outRect.right = mDecoration
                }
            }
            9 -> {
                parent.layoutManager as? GridLayoutManager ?: return
                // Positions 0 to 2 are the first row of the three-column grid and get the top
                // margin; mTop goes through AppUtils.dp2px before use.
                if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1 || parent.getChildLayoutPosition(
                        view
                    ) == 2
                ) {
                    outRect.top = AppUtils.dp2px(mTop)
                }
                if (parent.getChildLayoutPosition(view) % 3 == 1) {
                    outRect.left = mDecoration * 2 / 6
                    outRect.right = mDecoration * 2 / 6
                } else {
                    if (parent.getChildLayoutPosition(view) % 3 == 0) {
                        outRect.right = mDecoration * 2 / 3
                    } else if (parent.getChildLayoutPosition(view) % 3 == 2) {
                        outRect.left = mDecoration * 2 / 3
                    }
                }
                outRect.bottom = mDecoration
            }
            10 -> {
                // Same as rule 1, except that position 0 is spaced like any other item.
                parent.layoutManager as? StaggeredGridLayoutManager ?: return
                val layoutParams =
                    view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                if (layoutParams.spanIndex % 2 == 0) {
                    outRect.right = mDecoration
                } else {
                    outRect.left = mDecoration
                }
            }
            11 -> {
                if (parent.layoutManager !is GridLayoutManager) {
                    return
                }
                // The opposite sides to rule 2: space goes on the inner edges, so the middle gap
                // is 2 * mDecoration and the outer edges are flush.
                if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1) {
                    outRect.top = AppUtils.dp2px(mTop)
                }
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.right = mDecoration
                } else {
                    outRect.left = mDecoration
                }
            }
            12 -> {
                parent.layoutManager as? StaggeredGridLayoutManager ?: return
                val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                // The top margin for positions 0 and 1 assumes they land in different columns of
                // the first row.
                if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1) {
                    outRect.top = AppUtils.dp2px(mTop)
                }
                if (layoutParams.spanIndex % 2 == 0) {
                    outRect.right = mDecoration
                } else {
                    outRect.left = mDecoration
                }
            }
            13 -> {
                parent.layoutManager as? LinearLayoutManager ?: return
                // Only the first item gets a left offset, padding the start of the list.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = mDecoration
                }
            }
            14 -> {
                parent.layoutManager as? StaggeredGridLayoutManager ?: return
                val layoutParams =
                    view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                // Position 0 gets no offsets, so the first spaced row is positions 1 and 2, which
                // is why they get the top margin.
                if (parent.getChildLayoutPosition(view) == 0) {
                    return
                }
                if (parent.getChildLayoutPosition(view) == 1 || parent.getChildLayoutPosition(view) == 2) {
                    outRect.top = AppUtils.dp2px(mTop)
                }
                if (layoutParams.spanIndex % 2 == 0) {
                    outRect.right = mDecoration
                } else {
                    outRect.left = mDecoration
                }
                // Bottom space is twice the side spacing.
                outRect.bottom = mDecoration * 2
            }
            15 -> {
                if (parent.layoutManager !is LinearLayoutManager) {
                    return
                }
                val itemCount = parent.adapter?.itemCount ?: 0
                // Every item except the last gets right space, so gaps appear only between
                // neighbouring items.
                if (parent.getChildAdapterPosition(view) == itemCount - 1) {
                    return
                }
                outRect.right = mDecoration
            }
            // Rule 12 plus a bottom gap of 2 * mDecoration on each item.
            16 -> {
                parent.layoutManager as? StaggeredGridLayoutManager ?: return
                val layoutParams =
                    view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1) {
                    outRect.top = AppUtils.dp2px(mTop)
                }
                if (layoutParams.spanIndex % 2 == 0) {
                    outRect.right = mDecoration
                } else {
                    outRect.left = mDecoration
                }
                outRect.bottom = mDecoration * 2
            }
            17 -> {
                if (parent.layoutManager !is LinearLayoutManager) {
                    return
                }
                // Only the first item gets top space.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = mDecoration
                }
            }
            18 -> {
                if (parent.layoutManager !is LinearLayoutManager) {
                    return
                }
                // The first item gets left space and the last gets right space; a single item is
                // both, so it gets both.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = mDecoration
                }
                val itemCount = parent.adapter?.itemCount ?: 0
                if (parent.getChildAdapterPosition(view) == itemCount - 1) {
                    outRect.right = mDecoration
                }
            }
            19 -> {
                parent.layoutManager as? GridLayoutManager ?: return
                // Half the spacing on each side makes neighbouring cells add up to mDecoration,
                // with half on the outer edges. For example, 15 gives 7 per side through integer
                // division, so the gap is 14.
                outRect.left = mDecoration / 2
                outRect.right = mDecoration / 2
                outRect.bottom = mDecoration
            }
            20 -> {
                if (parent.layoutManager !is GridLayoutManager) {
                    return
                }
                if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1) {
                    // A fixed top margin of 6 passed to dp2px, independent of mTop.
                    outRect.top = AppUtils.dp2px(6.0f)
                }
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.left = mDecoration
                } else {
                    outRect.right = mDecoration
                }
            }
            21 -> {
                // There is no layout manager check, so this cast throws ClassCastException unless
                // the item has staggered layout params.
                val p = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                if (p.spanIndex % 2 == 0) {
                    // Half spacing on the inner side of each column gives a middle gap of
                    // mDecoration, matching the bottom gap.
                    outRect.right = mDecoration / 2
                } else {
                    outRect.left = mDecoration / 2
                }
                outRect.bottom = mDecoration
            }
            22 -> {
                val layoutParams =
                    view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                // Like rule 21, but position 0 gets no offsets.
                if (parent.getChildLayoutPosition(view) == 0) {
                    return
                }
                if (layoutParams.spanIndex % 2 == 0) {
                    outRect.right = mDecoration / 2
                } else {
                    outRect.left = mDecoration / 2
                }
                outRect.bottom = mDecoration
            }
            23 -> {
                parent.layoutManager as? StaggeredGridLayoutManager ?: return
                val layoutParams =
                    view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                if (parent.getChildLayoutPosition(view) == 0) {
                    return
                }
                // The inner side gets mDecoration and the outer side a fixed 14 passed through
                // dp2px, so the middle gap is 2 * mDecoration.
                if (layoutParams.spanIndex % 2 == 0) {
                    outRect.right = mDecoration
                    outRect.left = AppUtils.dp2px(14f)
                } else {
                    outRect.right = AppUtils.dp2px(14f)
                    outRect.left = mDecoration
                }
            }
            24 -> {
                // the cast requires grid layout params
                view.layoutParams as GridLayoutManager.LayoutParams
                // Positions after 1 get no offsets in this rule.
                if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1) {
                    outRect.left = mDecoration
                }
            }
            25 -> {
                if (parent.layoutManager !is LinearLayoutManager) {
                    return
                }
                // Only adapter position 1, the second item, gets top space; the first item gets
                // none.
                if (parent.getChildAdapterPosition(view) == 1) {
                    outRect.top = mDecoration
                }
            }
            26 -> {
                parent.layoutManager as? GridLayoutManager ?: return
                if (parent.getChildLayoutPosition(view) == 0) {
                    return
                }
                // Rule 7 shifted by one. Position 0 returns above with nothing, so positions 1, 2
                // and 3 form the first row, with % 3 == 1 the left column, 2 the middle and 0 the
                // right.
                if (parent.getChildLayoutPosition(view) % 3 == 2) {
                    outRect.left = mDecoration * 2 / 6
                    outRect.right = mDecoration * 2 / 6
                } else {
                    if (parent.getChildLayoutPosition(view) % 3 == 1) {
                        outRect.right = mDecoration * 2 / 3
                    } else if (parent.getChildLayoutPosition(view) % 3 == 0) {
                        outRect.left = mDecoration * 2 / 3
                    }
                }
                outRect.bottom = mDecoration
            }
            27 -> {
                if (parent.layoutManager !is LinearLayoutManager) {
                    return
                }
                if (parent.getChildAdapterPosition(view) == 0) {
                    // The first item gets left 2 * mDecoration and right mDecoration, and every
                    // other item the reverse. With mDecoration = 5, the gap after the first item
                    // is 5 + 5 = 10 and every later gap is 10 + 5 = 15.
                    outRect.left = mDecoration * 2
                    outRect.right = mDecoration
                    return
                }
                outRect.left = mDecoration
                outRect.right = mDecoration * 2
            }
            28 -> {
                if (parent.layoutManager !is LinearLayoutManager) {
                    return
                }
                if (parent.getChildAdapterPosition(view) == 0) {
                    // The first item gets a fixed 14 through dp2px on the left. All items get
                    // mDecoration on their inner sides, so gaps between items are 2 * mDecoration.
                    outRect.left = AppUtils.dp2px(14f)
                    outRect.right = mDecoration
                    return
                }
                outRect.left = mDecoration
                outRect.right = mDecoration
            }

        }
    }
}
