/*
 * Builds a toolbar view with a left button, a title and a right button, and sets them through
 * chained calls. init inflates the layout from getLayoutId and lets ButterKnife fill the four
 * bound fields. Every setter then writes straight to one of those views and returns the wrapper.
 * The fields stay null until init, so init must come first, and getView hands the bound toolbar to
 * the caller to place.
 */
package com.evnonix.magic.common.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.magic.R;

/**
 * Wraps the toolbar layout: a left button, a centered title and a right button. The setters return
 * the wrapper so they can be chained after {@link #init()}.
 */
public class ToolbarWrapper {

    /**
     * Package-private so the generated binder in the same package can assign them.
     */
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_toolbar_left)
    TextView mTextViewLeft;
    @Bind(R.id.tv_toolbar_title)
    TextView mTextViewTitle;
    @Bind(R.id.tv_toolbar_right)
    TextView mTextViewRight;

    private final Context context;

    public ToolbarWrapper(Context context) {
        this.context = context;
    }

    /**
     * A subclass may return another layout, but it must hold the same four ids or binding fails.
     */
    protected int getLayoutId() {
        return R.layout.view_toolbar;
    }

    /**
     * Inflates the layout and binds its views. Call before any setter.
     */
    public ToolbarWrapper init() {
        // Inflated with no parent, so the view belongs nowhere until the caller adds the toolbar.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        ButterKnife.bind(this, view);
        return this;
    }

    public ToolbarWrapper setLeftText(CharSequence text) {
        mTextViewLeft.setText(text);
        return this;
    }

    public ToolbarWrapper setLeftIcon(int resId) {
        // Puts the icon on the left of the text; 0 sets no drawable, which clears an earlier icon.
        mTextViewLeft.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        return this;
    }

    public ToolbarWrapper setLeftClickListener(View.OnClickListener listener) {
        mTextViewLeft.setOnClickListener(listener);
        return this;
    }

    public ToolbarWrapper setRightVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button takes no room in the layout.
        mTextViewRight.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ToolbarWrapper setRightText(CharSequence text) {
        mTextViewRight.setText(text);
        return this;
    }

    public ToolbarWrapper setRightIcon(Drawable icon) {
        mTextViewRight.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        return this;
    }

    public ToolbarWrapper setRightIconRes(int resId) {
        mTextViewRight.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        return this;
    }

    public ToolbarWrapper setRightClickListener(View.OnClickListener listener) {
        mTextViewRight.setOnClickListener(listener);
        return this;
    }

    public ToolbarWrapper setTitle(CharSequence title) {
        mTextViewTitle.setText(title);
        return this;
    }

    public Toolbar getView() {
        return mToolbar;
    }
}
