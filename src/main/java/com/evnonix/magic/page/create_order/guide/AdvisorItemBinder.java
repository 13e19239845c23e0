/*
 * Fills one row of the recommended-advisor list. The row object is cast to a ServiceAdvisor, and
 * its name goes into a text view. Its call button gets a listener that places an order for that
 * advisor, and its avatar is loaded with Picasso. A new listener is attached on every bind, so a
 * reused row view never keeps the previous advisor's listener.
 */
package com.evnonix.magic.page.create_order.guide;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.squareup.picasso.Picasso;
import com.evnonix.magic.R;
import com.evnonix.magic.api.MiscApi;
import com.evnonix.magic.common.adapter.BaseListAdapter;
import com.evnonix.magic.common.adapter.DataListAdapter;
import com.evnonix.magic.view.widget.ArcPathImageView;

final class AdvisorItemBinder implements BaseListAdapter.ItemBinder {
    private final RecommendAdvisorActivity activity;
    private final DataListAdapter adapter;

    private AdvisorItemBinder(RecommendAdvisorActivity activity, DataListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public static BaseListAdapter.ItemBinder create(RecommendAdvisorActivity activity, DataListAdapter adapter) {
        return new AdvisorItemBinder(activity, adapter);
    }


    @Override
    public final void bind(int position, View itemView, Object row) {
        // The cast throws ClassCastException if the adapter ever holds any other row type.
        MiscApi.ServiceAdvisor advisor = (MiscApi.ServiceAdvisor)row;

        DataListAdapter.setText(itemView, R.id.tv_advisor_name, advisor.name);

        Button btnCall = (Button)DataListAdapter.findView(itemView, R.id.tv_advisor_call);
        btnCall.setOnClickListener(AdvisorOrderListener.create(activity, advisor));

        ArcPathImageView avatar = (ArcPathImageView)DataListAdapter.findView(itemView, R.id.iv_advisor_headimg);
        // A null or empty headimg loads the default drawable directly. Otherwise the same drawable
        // is the placeholder shown while the remote image loads.
        if (TextUtils.isEmpty(advisor.headimg)) {
            Picasso.with(activity)
                    .load(R.drawable.icon_home_butler_default)
                    .into(avatar);
        } else {
            Picasso.with(activity)
                    .load(advisor.headimg)
                    .placeholder(R.drawable.icon_home_butler_default)
                    .into(avatar);
        }
    }
}
