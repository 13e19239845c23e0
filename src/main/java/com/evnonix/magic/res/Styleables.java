package com.evnonix.magic.res;

import com.evnonix.magic.R;

/**
 * Attribute sets of the app's own views (res/values/attrs.xml). Each array lists the attributes in
 * the order of the indices its view reads, which is also their declaration order and so ascending
 * by id, as obtainStyledAttributes needs.
 */
public final class Styleables {

    /**
     * 0 bordered (boolean), 1 borderWidth (dimension), 2 borderColor (color).
     */
    public static final int[] MaskImageView = {
            R.attr.bordered, R.attr.borderWidth, R.attr.borderColor
    };

    /**
     * 0 topLeftRadius, 1 bottomLeftRadius, 2 topRightRadius, 3 bottomRightRadius (dimensions).
     */
    public static final int[] ArcPathImageView = {
            R.attr.topLeftRadius, R.attr.bottomLeftRadius, R.attr.topRightRadius, R.attr.bottomRightRadius
    };

    /**
     * 0 starTitle (string), 1 score (integer), 2 minScore (integer).
     */
    public static final int[] CommentStarView = {
            R.attr.starTitle, R.attr.score, R.attr.minScore
    };

    private Styleables() {
    }
}
