/*
 * Base for order-status cards: a FrameLayout holding the current Order and OrderStep, which
 * subclasses inflate in initView and fill in bindData. The constructor stores the data and calls
 * initView but never bindData, so content appears only once update is called. setViewGrayStyle
 * recolors text across the subtree using a gray read once at construction.
 */
package com.evnonix.magic.page.order.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnonix.magic.R;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.model.order.OrderStep;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseStatusView extends FrameLayout {
    protected Order order;
    protected OrderStep orderStep;
    private int grayColor;

    public BaseStatusView(Context context, Order order, OrderStep orderStep) {
        super(context);
        this.order = order;
        this.orderStep = orderStep;
        grayColor = getResources().getColor(R.color.d);
        // initView runs inside this constructor, before a subclass's own field initializers, so
        // anything it stores in a subclass field that has an initializer is overwritten
        // afterwards.
        initView();
    }

    protected void initView() {
    }

    public final void update(OrderStep orderStep, Order order) {
        this.order = order;
        this.orderStep = orderStep;
        bindData(orderStep, order);
    }

    abstract protected void bindData(OrderStep orderStep, Order order);

    public void setViewGrayStyle() {
        setChildViewGray(this);
    }

    /**
     * Walks vg depth-first; exclusions match by identity, and an excluded ViewGroup is skipped
     * with all its children. A MaintainView gets its own setTextColor and is not descended into.
     */
    public final void setChildViewGray(ViewGroup vg, View... exclude) {
        int count = vg.getChildCount();

        for (int i = 0; i < count; i++) {
            View child = vg.getChildAt(i);
            boolean ignore = false;
            if (exclude != null && exclude.length != 0) {
                for (View ignored : exclude) {
                    if (ignored == child) {
                        ignore = true;
                        break;
                    }
                }
            }

            if (ignore) continue;
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(grayColor);
            } else if (child instanceof MaintainView) {
                ((MaintainView) child).setTextColor(grayColor);
            } else if (child instanceof ViewGroup) {
                setChildViewGray((ViewGroup) child, exclude);
            }
        }
    }

    public final void setTextWithUnderLine(TextView textView) {
        // setFlags replaces every paint flag with this one, dropping any strike-through.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    public final void setTextWithDeleteLine(TextView textView) {
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    protected static String formatTime(long time) {
        // time is in seconds and 0 means unset, giving an empty string; for example 90 becomes
        // Date(90000), printed in the default time zone.
        if (time == 0) {
            return "";
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
            return formatter.format(new Date(time * 1000));
        }
    }
}
