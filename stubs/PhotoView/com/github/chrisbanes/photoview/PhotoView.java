// Stand-in for PhotoView (com.github.chrisbanes.photoview.PhotoView): an ImageView (usable from XML)
// that shows its image fitted and centred, and lets the user zoom it between 1x and 3x by pinching
// (around the fingers) and move it while zoomed. Taps and double taps go to the listener set with
// setOnDoubleTapListener; without one a double tap toggles between 1x and 3x. setScale zooms around a
// point, animated or not. Scale changes are reported to the OnScaleChangedListener.
package com.github.chrisbanes.photoview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    /** Told of every change of scale: the factor applied and the point it was applied around. */
    public interface OnScaleChangedListener {
        void onScaleChange(float scaleFactor, float focusX, float focusY);
    }

    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;

    /** Fits the drawable into the view. */
    private final Matrix mBaseMatrix = new Matrix();
    /** The user's zoom and move on top of the fit. */
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private float mScale = 1.0f;

    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private GestureDetector.OnDoubleTapListener mDoubleTapListener;
    private OnScaleChangedListener mScaleChangeListener;
    private ValueAnimator mAnimator;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(@NonNull ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (Float.isNaN(factor) || Float.isInfinite(factor)) return false;
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * factor));
                scaleBy(target / mScale, target, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
                if (mScaleDetector.isInProgress() || mScale <= MIN_SCALE) return false;
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                boolean atEdge = keepInBounds();
                applyMatrix();
                ViewParent parent = getParent();
                // At an edge the parent (e.g. a pager) may take the swipe.
                if (parent != null) parent.requestDisallowInterceptTouchEvent(!atEdge);
                return true;
            }

            @Override
            public void onLongPress(@NonNull MotionEvent e) {
                performLongClick();
            }
        });
        mGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
                if (mDoubleTapListener != null) return mDoubleTapListener.onSingleTapConfirmed(e);
                return performClick();
            }

            @Override
            public boolean onDoubleTap(@NonNull MotionEvent e) {
                if (mDoubleTapListener != null) return mDoubleTapListener.onDoubleTap(e);
                setScale(mScale < MAX_SCALE ? MAX_SCALE : MIN_SCALE, e.getX(), e.getY(), true);
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(@NonNull MotionEvent e) {
                return mDoubleTapListener != null && mDoubleTapListener.onDoubleTapEvent(e);
            }
        });
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        mDoubleTapListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        mScaleChangeListener = listener;
    }

    public float getScale() {
        return mScale;
    }

    /** Zooms to the scale (kept within 1x..3x) around the point in the view. */
    public void setScale(final float scale, final float focalX, final float focalY, boolean animate) {
        final float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        if (mAnimator != null) mAnimator.cancel();
        if (!animate) {
            scaleBy(target / mScale, target, focalX, focalY);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mScale, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float next = animation.getAnimatedFraction() >= 1f ? target : (Float) animation.getAnimatedValue();
                scaleBy(next / mScale, next, focalX, focalY);
            }
        });
        mAnimator.start();
    }

    private void scaleBy(float factor, float newScale, float focusX, float focusY) {
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        mScale = newScale;
        keepInBounds();
        applyMatrix();
        if (mScaleChangeListener != null) mScaleChangeListener.onScaleChange(factor, focusX, focusY);
    }

    /** Moves the image back so it covers the view (or is centred where smaller); true if at an edge. */
    private boolean keepInBounds() {
        Drawable d = getDrawable();
        if (d == null) return true;
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mDrawMatrix.mapRect(rect);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx;
        if (rect.width() <= width) dx = (width - rect.width()) / 2 - rect.left;
        else if (rect.left > 0) dx = -rect.left;
        else if (rect.right < width) dx = width - rect.right;
        else dx = 0;
        float dy;
        if (rect.height() <= height) dy = (height - rect.height()) / 2 - rect.top;
        else if (rect.top > 0) dy = -rect.top;
        else if (rect.bottom < height) dy = height - rect.bottom;
        else dy = 0;
        mSuppMatrix.postTranslate(dx, dy);
        return rect.width() <= width || rect.left + dx >= 0 || rect.right + dx <= width;
    }

    private void applyMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    /** Fits the drawable, centred, and drops any zoom. */
    private void resetMatrix() {
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        mScale = 1.0f;
        Drawable d = getDrawable();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && width > 0 && height > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The matrix is this view's own; other scale types are ignored.
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor sets android:src before this class's fields exist.
        if (mBaseMatrix != null) resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mAnimator != null) mAnimator.cancel();
        if (event.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }
}
