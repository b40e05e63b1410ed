// Stand-in for the guideview library (com.binioter.guideview), in the modified form this app calls:
// a tip shown by a Guide next to its target, with an optional pointer view (getGsView).
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    /** Anchors: the side of the target the view sits on. */
    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;

    /** Fit positions: how the view lines up with the target along that side. */
    int FIT_START = 16;
    int FIT_END = 32;
    int FIT_CENTER = 48;

    /** The tip itself. */
    View getView(LayoutInflater inflater);

    /** The pointer between the target and the tip, placed by its own MaskView.LayoutParams; may be null. */
    View getGsView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    /** Offsets in dp. */
    int getXOffset();

    int getYOffset();
}
