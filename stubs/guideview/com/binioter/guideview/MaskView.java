// Stand-in for the guideview library's MaskView (com.binioter.guideview): a ViewGroup that dims the
// screen except for a target rectangle and places its children around that rectangle.
package com.binioter.guideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class MaskView extends ViewGroup {

    /** The target in window coordinates (as getGlobalVisibleRect gives it); empty for none. */
    private final Rect mTargetRect = new Rect();
    private final Rect mLocalTarget = new Rect();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final int[] mLocation = new int[2];
    private boolean mOverlayTarget;

    public MaskView(Context context) {
        super(context);
        setWillNotDraw(false);
        mPaint.setColor(Color.argb(127, 0, 0, 0));
    }

    /** Moves the cut-out to this rectangle, given in window coordinates. */
    public void setTargetRect(Rect rect) {
        mTargetRect.set(rect);
        requestLayout();
        invalidate();
    }

    void setMaskAlpha(int alpha) {
        mPaint.setColor(Color.argb(Math.max(0, Math.min(255, alpha)), 0, 0, 0));
        invalidate();
    }

    void setOverlayTarget(boolean overlayTarget) {
        mOverlayTarget = overlayTarget;
        invalidate();
    }

    private Rect localTarget() {
        getLocationInWindow(mLocation);
        mLocalTarget.set(mTargetRect);
        mLocalTarget.offset(-mLocation[0], -mLocation[1]);
        return mLocalTarget;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Rect target = localTarget();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int x = align(lp.targetParentPosition, target.left, target.right, w);
            int y = align(lp.targetParentPosition, target.top, target.bottom, h);
            // a pointer sits between the target and its tip, so the tip moves out by its size
            View pointer = lp.pointer != null && lp.pointer.getParent() == this
                    && lp.pointer.getVisibility() != GONE ? lp.pointer : null;
            switch (lp.targetAnchor) {
                case Component.ANCHOR_LEFT:
                    x = target.left - w - (pointer == null ? 0 : pointer.getMeasuredWidth());
                    break;
                case Component.ANCHOR_TOP:
                    y = target.top - h - (pointer == null ? 0 : pointer.getMeasuredHeight());
                    break;
                case Component.ANCHOR_RIGHT:
                    x = target.right + (pointer == null ? 0 : pointer.getMeasuredWidth());
                    break;
                case Component.ANCHOR_OVER:
                    y = target.centerY() - h / 2;
                    break;
                default: // ANCHOR_BOTTOM
                    y = target.bottom + (pointer == null ? 0 : pointer.getMeasuredHeight());
                    break;
            }
            x += Math.round(lp.offsetX * density);
            y += Math.round(lp.offsetY * density);
            // Here children are pulled back inside the mask's bounds; the library's MaskView lays
            // them out at the target position plus offset and leaves them there even when that is
            // off screen.
            x = Math.max(0, Math.min(x, getWidth() - w));
            y = Math.max(0, Math.min(y, getHeight() - h));
            child.layout(x, y, x + w, y + h);
        }
    }

    /** Lines a view of the given size up with the target span [start, end] by the fit position. */
    private static int align(int fit, int start, int end, int size) {
        if (fit == Component.FIT_START) {
            return start;
        } else if (fit == Component.FIT_END) {
            return end - size;
        }
        return (start + end) / 2 - size / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        mPath.setFillType(Path.FillType.EVEN_ODD);
        mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        Rect target = localTarget();
        if (!mOverlayTarget && !target.isEmpty()) {
            mPath.addRect(target.left, target.top, target.right, target.bottom, Path.Direction.CW);
        }
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        /** Side of the target (Component.ANCHOR_*). */
        public int targetAnchor = Component.ANCHOR_BOTTOM;
        /** Alignment along that side (Component.FIT_*). */
        public int targetParentPosition = Component.FIT_CENTER;
        /** Offsets in dp. */
        public int offsetX;
        public int offsetY;
        /** The pointer view that sits between the target and this view, if any. */
        View pointer;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
