/*
 * Builds a ToolbarWrapper for one of six ToolbarStyle values, and holds the finish step that the
 * left-button listeners share. Each style picks a left icon: the back arrow for the RETURN_*
 * styles and the close icon for the CLOSE_* styles. It also picks a left listener that ends the
 * activity, and what the right side shows: nothing, a text, or an icon resource. Each build starts
 * with init() on a new wrapper and ends by setting the title.
 */
package com.evnonix.magic.common.activity;

import android.view.View;

import com.evnonix.magic.R;

final class ToolbarFactory {

    /**
     * rightValue and rightClickListener are ignored for RETURN_TITLE and CLOSE_TITLE, whose right
     * side is hidden. The *_TEXT styles need a non-null rightValue, whose toString() becomes the
     * right text. The *_ICON styles need rightValue to be an Integer drawable id.
     */
    public static ToolbarWrapper create(BaseActivity activity,
                                        ToolbarStyle style,
                                        CharSequence title,
                                        Object rightValue,
                                        View.OnClickListener rightClickListener) {
        ToolbarWrapper tool = null;
        if (style == ToolbarStyle.RETURN_TITLE) {
            // The left text is set to empty in every branch, so only the icon shows on the left.
            tool = new ToolbarWrapper(activity)
                    .init()
                    .setLeftText("")
                    .setLeftIcon(R.drawable.back_black_arrow)
                    .setLeftClickListener(ReturnTitleClickListener.create(activity))
                    .setRightVisible(false)
                    .setTitle(title);
        } else if (style == ToolbarStyle.RETURN_TITLE_TEXT) {
            // The right icon is set to null, so the right side shows only the text taken from
            // rightValue.
            tool = new ToolbarWrapper(activity)
                    .init()
                    .setLeftText("")
                    .setLeftIcon(R.drawable.back_black_arrow)
                    .setLeftClickListener(ReturnTitleTextClickListener.create(activity))
                    .setRightVisible(true)
                    .setRightText(rightValue.toString())
                    .setRightIcon(null)
                    .setRightClickListener(rightClickListener)
                    .setTitle(title);
        } else if (style == ToolbarStyle.RETURN_TITLE_ICON) {
            // rightValue is cast to Integer here, so any other type throws ClassCastException. The
            // right text is emptied so that only the icon shows.
            tool = new ToolbarWrapper(activity)
                    .init()
                    .setLeftText("")
                    .setLeftIcon(R.drawable.back_black_arrow)
                    .setLeftClickListener(ReturnTitleIconClickListener.create(activity))
                    .setRightVisible(true)
                    .setRightText("")
                    .setRightIconRes((Integer) rightValue)
                    .setRightClickListener(rightClickListener)
                    .setTitle(title);
        } else if (style == ToolbarStyle.CLOSE_TITLE) {
            tool = new ToolbarWrapper(activity)
                    .init()
                    .setLeftText("")
                    .setLeftIcon(R.drawable.icon_close)
                    .setLeftClickListener(CloseTitleClickListener.create(activity))
                    .setRightVisible(false)
                    .setTitle(title);
        } else if (style == ToolbarStyle.CLOSE_TITLE_TEXT) {
            tool = new ToolbarWrapper(activity)
                    .init()
                    .setLeftText("")
                    .setLeftIcon(R.drawable.icon_close)
                    .setLeftClickListener(CloseTitleTextClickListener.create(activity))
                    .setRightVisible(true)
                    .setRightText(rightValue.toString())
                    .setRightIcon(null)
                    .setRightClickListener(rightClickListener)
                    .setTitle(title);
        } else if (style == ToolbarStyle.CLOSE_TITLE_ICON) {
            tool = new ToolbarWrapper(activity)
                    .init()
                    .setLeftText("")
                    .setLeftIcon(R.drawable.icon_close)
                    .setLeftClickListener(CloseTitleIconClickListener.create(activity))
                    .setRightVisible(true)
                    .setRightText("")
                    .setRightIconRes((Integer) rightValue)
                    .setRightClickListener(rightClickListener)
                    .setTitle(title);
        } else {
            // A null style also ends up here, because null matches none of the == checks above.
            throw new IllegalArgumentException("style参数非法，不支持该toolbar样式");
        }
        return tool;
    }

    /**
     * Shared by all six left-button listeners. It hides the soft keyboard first and then calls
     * goBack on the same activity.
     */
    static void finishActivity(BaseActivity activity) {
        activity.hideKeyboard();
        activity.goBack();
    }
}
