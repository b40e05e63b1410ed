// Stand-in for the guideview library's Guide (com.binioter.guideview), in the modified form this
// app calls: a dimmed overlay over the activity with the target cut out and the components placed
// around it; a touch or a timer dismisses it as set, and the listener is told.
package com.binioter.guideview;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

public class Guide {

    private static final long DISMISS_DELAY_MS = 3000;

    /** The mask this guide draws on: the builder's, or one made by show. */
    public MaskView mMaskView;

    private final GuideBuilder mConfig;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDismissRunnable = this::dismiss;
    private final List<View> mAddedViews = new ArrayList<>();
    private boolean mIsNeedTimer = true;
    private boolean mIsNeedTouch = true;
    private boolean mIsNeedHideView;
    private boolean mShown;

    Guide(GuideBuilder config) {
        mConfig = config;
        mMaskView = config.mMaskView;
    }

    /** Whether the builder's delayed dismissal may run. */
    public void setmIsNeedTimer(boolean needTimer) {
        mIsNeedTimer = needTimer;
        if (!needTimer) {
            mHandler.removeCallbacks(mDismissRunnable);
        }
    }

    /** Whether a touch on the mask may dismiss the guide. */
    public void setmIsNeedTouch(boolean needTouch) {
        mIsNeedTouch = needTouch;
    }

    /** Hides the target view when the guide is dismissed. */
    public void setIsmIsNeedHideView(boolean needHideView) {
        mIsNeedHideView = needHideView;
    }

    public void show(Activity activity) {
        if (activity == null || mShown) {
            return;
        }
        ViewGroup root = mConfig.mShowAtTop
                ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        if (mMaskView == null) {
            mMaskView = new MaskView(activity);
        }
        mMaskView.setMaskAlpha(mConfig.mAlpha);
        mMaskView.setOverlayTarget(mConfig.mOverlayTarget);
        View target = mConfig.mTargetView;
        if (target != null) {
            int[] location = new int[2];
            target.getLocationInWindow(location);
            mMaskView.setTargetRect(new Rect(location[0] - mConfig.mPaddingLeft,
                    location[1] - mConfig.mPaddingTop,
                    location[0] + target.getWidth() + mConfig.mPaddingRight,
                    location[1] + target.getHeight() + mConfig.mPaddingBottom));
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : mConfig.mComponents) {
            View pointer = component.getGsView(inflater);
            if (pointer != null) {
                addToMask(pointer, pointer.getLayoutParams() instanceof MaskView.LayoutParams
                        ? (MaskView.LayoutParams) pointer.getLayoutParams()
                        : sizedLike(pointer));
            }
            View view = component.getView(inflater);
            if (view != null) {
                MaskView.LayoutParams lp = sizedLike(view);
                lp.targetAnchor = component.getAnchor();
                lp.targetParentPosition = component.getFitPosition();
                lp.offsetX = component.getXOffset();
                lp.offsetY = component.getYOffset();
                lp.pointer = pointer;
                addToMask(view, lp);
            }
        }
        mMaskView.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                    && mConfig.mTouchAutoDismiss && mIsNeedTouch) {
                v.post(mDismissRunnable);
            }
            // consumed unless touches may reach the screen below
            return !mConfig.mOutsideTouchable;
        });
        if (mMaskView.getParent() == null) {
            root.addView(mMaskView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mShown = true;
        if (mConfig.mListener != null) {
            mConfig.mListener.onShown();
        }
        if (mConfig.mAutoDismissWithDelay && mIsNeedTimer) {
            mHandler.postDelayed(mDismissRunnable, DISMISS_DELAY_MS);
        }
    }

    private static MaskView.LayoutParams sizedLike(View view) {
        ViewGroup.LayoutParams given = view.getLayoutParams();
        return given == null
                ? new MaskView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new MaskView.LayoutParams(given.width, given.height);
    }

    private void addToMask(View view, MaskView.LayoutParams lp) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        mMaskView.addView(view, lp);
        mAddedViews.add(view);
    }

    public void dismiss() {
        if (!mShown) {
            return;
        }
        mShown = false;
        mHandler.removeCallbacks(mDismissRunnable);
        for (View view : mAddedViews) {
            mMaskView.removeView(view);
        }
        mAddedViews.clear();
        mMaskView.setOnTouchListener(null);
        if (!mConfig.mHasNext && mMaskView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mMaskView.getParent()).removeView(mMaskView);
        }
        if (mIsNeedHideView && mConfig.mTargetView != null) {
            mConfig.mTargetView.setVisibility(View.GONE);
        }
        if (mConfig.mListener != null) {
            mConfig.mListener.onDismiss();
        }
    }
}
