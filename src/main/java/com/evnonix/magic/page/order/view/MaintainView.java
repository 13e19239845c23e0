/*
 * Lists an order's items as name and description rows under a title, with an optional shared text
 * color. Each constructor inflates and binds the same layout. bindOrder then puts a new adapter
 * over order.items into the list. bindItem fills one row and reads textColor and textColorSet from
 * the view it is given. This lets setTextColor reach rows bound later and, through
 * notifyDataSetChanged, rows already shown.
 */
package com.evnonix.magic.page.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.magic.R;
import com.evnonix.magic.common.adapter.BaseListAdapter;
import com.evnonix.magic.model.Item;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.view.widget.autoFitLayout.NoScrollListview;

public class MaintainView extends LinearLayout {

    @Bind(R.id.lv_maintain)
    NoScrollListview mListView;
    @Bind(R.id.tv_title)
    TextView mTextViewTitle;

    /**
     * Only meaningful once textColorSet is true. Before that, rows keep the colors from their
     * layout.
     */
    int textColor;
    private BaseListAdapter<Item> adapter;

    boolean textColorSet = false;

    public MaintainView(Context context) {
        super(context);
        initViews();
    }

    public MaintainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MaintainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_maintain, this);
        ButterKnife.bind(this);
    }

    public final void bindOrder(Order order) {
        // Each call builds a new adapter and replaces the list's previous one.
        adapter = new BaseListAdapter<Item>(getContext(), R.layout.listitem_matin_view,
                order.items, MaintainViewItemCallback.create(this));
        mListView.setAdapter(adapter);
    }

    /**
     * Static and given the view, so it reads that view's color state. data must be an Item or the
     * cast fails. The item's desc goes into the tv_price view.
     */
    static void bindItem(MaintainView view, View itemView, Object data) {
            Item item = (Item) data;
            TextView textViewTitle = (TextView) BaseListAdapter.findView(itemView, R.id.tv_title);
            TextView textViewPrice = (TextView) BaseListAdapter.findView(itemView, R.id.tv_price);
            textViewTitle.setText(item.name);
            textViewPrice.setText(item.desc);
            // Applied on every bind because list rows may be reused. Until a color is set, rows
            // keep their layout colors.
            if (view.textColorSet) {
                textViewTitle.setTextColor(view.textColor);
                textViewPrice.setTextColor(view.textColor);
            }
    }

    public void setTextColor(int textColor) {
        textColorSet = true;
        this.textColor = textColor;
        mTextViewTitle.setTextColor(textColor);
        // Rebinds the rows so they pick up the new color.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
