/*
 * LinearLayout that draws its own dividers from the divider, showDividers and dividerPadding
 * attributes. During measuring, space for each divider is reserved by writing its size into a
 * child's margin. onDraw later paints the divider into that margin, so both steps rely on
 * hasDividerAt giving the same answer. Dividers are horizontal bars in a vertical layout and
 * vertical bars in a horizontal one, and every divider except the first is inset by
 * dividerPadding.
 */
package com.evnonix.magic.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class IcsLinearLayout extends LinearLayout {

    /**
     * The order matters: TypedArray lookups use index 0 for the drawable, 1 for the show flags and
     * 2 for the padding.
     */
    private static final int[] ATTRS = new int[] {
            android.R.attr.divider,
            android.R.attr.showDividers,
            android.R.attr.dividerPadding
    };

    private Drawable divider;
    private int dividerWidth;
    private int dividerHeight;
    /**
     * Bit mask of LinearLayout SHOW_DIVIDER_* flags, where 0 shows none.
     */
    private int showDividers;
    private int dividerPadding;

    public IcsLinearLayout(Context context) {
        super(context);
    }

    public IcsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        setDividerDrawable(a.getDrawable(0));
        dividerPadding = a.getDimensionPixelSize(2, 0);
        showDividers = a.getInteger(1, 0);
        a.recycle();
    }

    public IcsLinearLayout(Context context, int theme) {
        super(context);
        // Attrs are null, so values come only from the given style resource.
        TypedArray a = context.obtainStyledAttributes(null, ATTRS, theme, 0);
        setDividerDrawable(a.getDrawable(0));
        dividerPadding = a.getDimensionPixelSize(2, 0);
        showDividers = a.getInteger(1, 0);
        a.recycle();
    }

    @Override
    public void setDividerDrawable(Drawable divider) {
        // The same instance needs no recomputing and no new layout.
        if (divider == this.divider) {
            return;
        }
        this.divider = divider;
        if (divider != null) {
            dividerWidth = divider.getIntrinsicWidth();
            dividerHeight = divider.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // onDraw runs only while a divider is set.
        setWillNotDraw(divider == null);
        // Margins set in measureChildWithMargins depend on the divider size, so layout must run
        // again.
        requestLayout();
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final int index = indexOfChild(child);
        final int orientation = getOrientation();
        final LayoutParams params = (LayoutParams) child.getLayoutParams();
        // Replaces any top or left margin the child had with the divider size, and the divider is
        // later drawn inside that margin.
        if (hasDividerAt(index)) {
            if (orientation == VERTICAL) {
                    params.topMargin = dividerHeight;
            } else {
                params.leftMargin = dividerWidth;
            }
        }
        final int count = getChildCount();
        // Only the last child also takes the end divider, in its bottom or right margin.
        if (index == count - 1 && hasDividerAt(count)) {
            if (orientation == VERTICAL) {
                    params.bottomMargin = dividerHeight;
            } else {
                params.rightMargin = dividerWidth;
            }
        }
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (divider != null) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                final int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    final View child = getChildAt(i);
                    if (child != null && child.getVisibility() != View.GONE && hasDividerAt(i)) {
                        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                        // Subtracting the margin places the divider in the gap reserved during
                        // measuring.
                        int top = child.getTop() - lp.topMargin;
                        // Only the divider at index 0 spans the full width, and later ones are
                        // inset.
                        drawHorizontalDivider(canvas, i != 0, top);
                    }
                }
                // With no children, count is 0, so this tests the beginning flag instead.
                // getChildAt then returns null, which places the bar just above the bottom
                // padding.
                if (hasDividerAt(count)) {
                    final View child = getChildAt(count - 1);
                    int bottom = 0;
                    if (child == null) {
                        bottom = getHeight() - getPaddingBottom() - dividerHeight;
                    } else {
                        // A child's bottom excludes its margin, so the end divider fills the
                        // bottom margin reserved for it.
                        bottom = child.getBottom();
                    }
                    drawHorizontalDivider(canvas, false, bottom);
                }
            } else {
                final int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    final View child = getChildAt(i);
                    if (child != null && child.getVisibility() != View.GONE && hasDividerAt(i)) {
                        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                        int left = child.getLeft() - lp.leftMargin;
                        drawVerticalDivider(canvas, i != 0, left);
                    }
                }
                if (hasDividerAt(count)) {
                    final View child = getChildAt(count - 1);
                    int left = 0;
                    if (child == null) {
                        left = getWidth() - getPaddingRight() - dividerWidth;
                    } else {
                        left = child.getRight() ;
                    }
                    drawVerticalDivider(canvas, false, left);
                }
            }
        }
        super.onDraw(canvas);
    }

    private void drawHorizontalDivider(Canvas canvas, boolean inset, int top) {
        if (!inset) {
            divider.setBounds(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + dividerHeight);
        } else {
            divider.setBounds(getPaddingLeft() + dividerPadding, top,
                    getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);
        }
        divider.draw(canvas);
    }

    private void drawVerticalDivider(Canvas canvas, boolean inset, int left) {
        if (inset) {
            divider.setBounds(left, getPaddingTop() + dividerPadding,
                    left + dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
        } else {
            divider.setBounds(left, getPaddingTop(), left + dividerWidth, getHeight() - getPaddingBottom());
        }
        divider.draw(canvas);
    }

    private boolean hasDividerAt(int childIndex) {
        boolean ret = false;
        // Index 0 means the beginning divider and index getChildCount() the end one. These checks
        // come first, so a layout with no children never reaches the middle case.
        if (childIndex == 0) {
            if ((showDividers & SHOW_DIVIDER_BEGINNING) != 0) {
                ret = true;
            }
        } else if (childIndex == getChildCount()) {
            if ((showDividers & SHOW_DIVIDER_END) != 0) {
                ret = true;
            }
        } else {
            // A middle divider appears only if some earlier child is not GONE. Example: for
            // children A (GONE), B and C with middle set, B gets no divider and C gets one.
            if ((showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
                boolean hasVisibleViewBefore = false;
                for (int i = childIndex - 1; i >= 0; i--) {
                    if (getChildAt(i).getVisibility() != GONE) {
                        hasVisibleViewBefore = true;
                        break;
                    }
                }
                ret = hasVisibleViewBefore;
            }
        }
        return ret;
    }
}
