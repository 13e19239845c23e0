/*
 * List footer that reads as a link to view handled violations and changes its text and spinner
 * with the footer state. State 2 shows a loading text with the spinner visible, state 0 shows the
 * link text, and state 3 shows a tap-to-retry failure message; both of the last two hide the
 * spinner. Any other state keeps the text and spinner as they were after the superclass update.
 */
package com.evnonix.magic.page.create_order.weizhang;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.evnonix.magic.R;
import com.evnonix.magic.utils.StorageUtils;
import com.evnonix.magic.view.widget.RefreshListView;

public class WeiZhangListFooterView extends RefreshListView.RefreshFooterView {

    public WeiZhangListFooterView(Context context) {
        super(context);
        // Starts on the link text, with 15dp vertical margins converted to pixels and a text size
        // taken in pixels from R.dimen.F, so getDimension's already-converted value is not scaled
        // a second time.
        statusText.setText("查看已处理违章");
        ((LinearLayout.LayoutParams) statusText.getLayoutParams()).setMargins(0, StorageUtils.dpToPx(getContext(), 15f), 0, StorageUtils.dpToPx(getContext(), 15f));
        statusText.setTextColor(getContext().getResources().getColor(R.color.d));
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.F));
    }

    @Override
    public void setState(int state) {
        super.setState(state);
        // Runs after super.setState, so the text and spinner chosen below are the last ones
        // applied for the known states.
        this.state = state;

        if (state == 2) {
            statusText.setText("加载中...");
            progressBar.setVisibility(View.VISIBLE);
        } else if (state == 0) {
            statusText.setText("查看已处理违章");
            progressBar.setVisibility(View.INVISIBLE);
        } else if (state == 3) {
            statusText.setText("获取数据失败，点击重试");
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
