// Stand-in for the guideview library's GuideBuilder (com.binioter.guideview), in the modified form
// this app calls: it collects the settings of a Guide and creates it.
package com.binioter.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {

    View mTargetView;
    int mAlpha = 127;
    boolean mOutsideTouchable;
    boolean mOverlayTarget;
    int mPaddingLeft;
    int mPaddingTop;
    int mPaddingRight;
    int mPaddingBottom;
    boolean mShowAtTop;
    boolean mAutoDismissWithDelay;
    boolean mTouchAutoDismiss = true;
    boolean mHasNext;
    MaskView mMaskView;
    OnVisibilityChangedListener mListener;
    final List<Component> mComponents = new ArrayList<>();

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    /** The view left uncovered by the mask. */
    public GuideBuilder setTargetView(View view) {
        mTargetView = view;
        return this;
    }

    /** Opacity of the mask, 0 to 255. */
    public GuideBuilder setAlpha(int alpha) {
        mAlpha = alpha;
        return this;
    }

    /** Touches on the mask pass through to the screen below it. */
    public GuideBuilder setOutsideTouchable(boolean touchable) {
        mOutsideTouchable = touchable;
        return this;
    }

    /** The mask covers the target too, instead of leaving it cut out. */
    public GuideBuilder setOverlayTarget(boolean overlay) {
        mOverlayTarget = overlay;
        return this;
    }

    public GuideBuilder setHighTargetPaddingLeft(int padding) {
        mPaddingLeft = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingTop(int padding) {
        mPaddingTop = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingRight(int padding) {
        mPaddingRight = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingBottom(int padding) {
        mPaddingBottom = padding;
        return this;
    }

    /** The mask goes over the whole window (decor view) instead of the activity's content. */
    public GuideBuilder isShowAtTop(boolean showAtTop) {
        mShowAtTop = showAtTop;
        return this;
    }

    /** The guide dismisses itself after a delay. */
    public GuideBuilder isAutoDismissWhitDelay(boolean autoDismiss) {
        mAutoDismissWithDelay = autoDismiss;
        return this;
    }

    /** A touch on the mask dismisses the guide. */
    public GuideBuilder isTouchAutoDismiss(boolean touchDismiss) {
        mTouchAutoDismiss = touchDismiss;
        return this;
    }

    /** Another step follows: dismissing keeps the mask on screen for it. */
    public GuideBuilder hasNext(boolean hasNext) {
        mHasNext = hasNext;
        return this;
    }

    /** Reuses the mask of an earlier step. */
    public GuideBuilder setMaskView(MaskView maskView) {
        mMaskView = maskView;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        mListener = listener;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        mComponents.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
