/*
 * Edit text that shows a tinted clear icon in its right compound-drawable slot while it is focused
 * and non-empty, and empties the text when that icon is tapped. It registers itself as its own
 * touch, focus and text listener. The public touch and focus setters store the caller's listeners
 * in fields, so callers still get events without replacing those registrations.
 */
package com.evnonix.magic.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evnonix.magic.R;

/**
 * 右侧带有清除按钮的edittext
 */
public class ClearableEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {

    private Drawable clearIcon;

    /**
     * Caller listeners, which receive events after the widget's own handling.
     */
    private View.OnTouchListener touchListener;
    private View.OnFocusChangeListener focusListener;

    public ClearableEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        // Stores the listener instead of registering it, because the view's real focus listener
        // must stay this widget, set through super in init.
        focusListener = l;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        touchListener = l;
    }

    private void init(Context context) {
        clearIcon = ContextCompat.getDrawable(context, R.drawable.icon_clear);
        clearIcon = DrawableCompat.wrap(clearIcon);
        // Tinted with the hint color, and wrapped first so the tint applies to the wrapper.
        DrawableCompat.setTint(clearIcon, this.getCurrentHintTextColor());
        // The intrinsic height is used for both sides, giving a square icon.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicHeight(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

        if (focusListener != null) {
            focusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        // The hit zone is the icon-wide strip just left of the right padding, tested only while
        // the icon is shown. Every event in that zone is consumed, so down and move events never
        // reach the caller's listener, and the text is cleared only on ACTION_UP.
        if (clearIcon.isVisible() && x > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                // Setting empty text fires onTextChanged, which hides the icon while focused.
                setText("");
            }
            return true;
        } else return touchListener != null && touchListener.onTouch(v, event);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Changes made while unfocused, such as setText from code, never show the icon.
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void setClearIconVisible(boolean visible) {
        clearIcon.setVisible(visible, false);
        final Drawable[] compoundDrawables = getCompoundDrawables();
        // Index 2 is the right slot, and the other three are passed back so existing drawables
        // stay.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], visible ? clearIcon : null, compoundDrawables[3]);
    }

}
