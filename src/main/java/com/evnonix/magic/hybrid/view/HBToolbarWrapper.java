/*
 * Toolbar variant whose layout offers up to three text buttons on the right; showRightButton fills
 * them one at a time, hideRightButtons hides them all again, and the three views are bound through
 * the matching ViewBinder.
 */
package com.evnonix.magic.hybrid.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.evnonix.magic.R;
import com.evnonix.magic.common.activity.ToolbarWrapper;

public class HBToolbarWrapper extends ToolbarWrapper {

    @Bind(R.id.tv_toolbar_right_item_1)
    TextView mTextViewRightButton1;
    @Bind(R.id.tv_toolbar_right_item_2)
    TextView mTextViewRightButton2;
    @Bind(R.id.tv_toolbar_right_item_3)
    TextView mTextViewRightButton3;

    public HBToolbarWrapper(Context context) {
        super(context);
    }

    @Override
    protected final int getLayoutId() {
        // This layout must contain the three right-item ids, since the binder requires each of
        // them.
        return R.layout.view_hb_toolbar;
    }

    /**
     * 显示Toolbar的右侧按钮(最多三个)
     */
    public final void showRightButton(String title, View.OnClickListener listener) {
        // A slot counts as free only when GONE, checked in order 1, 2, 3: with slot 1 shown and
        // slot 2 GONE, the call fills slot 2. When no slot is GONE, including slots that are
        // INVISIBLE, the call does nothing.
        if (mTextViewRightButton1.getVisibility() == View.GONE) {
            mTextViewRightButton1.setVisibility(View.VISIBLE);
            mTextViewRightButton1.setText(title);
            mTextViewRightButton1.setOnClickListener(listener);
        } else if (mTextViewRightButton2.getVisibility() == View.GONE) {
            mTextViewRightButton2.setVisibility(View.VISIBLE);
            mTextViewRightButton2.setText(title);
            mTextViewRightButton2.setOnClickListener(listener);
        } else if (mTextViewRightButton3.getVisibility() == View.GONE) {
            mTextViewRightButton3.setVisibility(View.VISIBLE);
            mTextViewRightButton3.setText(title);
            mTextViewRightButton3.setOnClickListener(listener);
        }
    }

    /**
     * 隐藏Toolbar的右侧按钮
     */
    public final void hideRightButtons() {
        mTextViewRightButton1.setVisibility(View.GONE);
        mTextViewRightButton2.setVisibility(View.GONE);
        mTextViewRightButton3.setVisibility(View.GONE);
    }

}
