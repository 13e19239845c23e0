/*
 * Lists recommended service advisors, with an optional tag line built from a name extra.
 * BaseListViewActivity drives the list: createAdapter supplies a DataListAdapter whose rows
 * AdvisorItemBinder fills. createPresenter supplies AdvisorDataSource, which fetches advisors from
 * MiscApi. A row's call button places an order through AdvisorOrderListener.
 */
package com.evnonix.magic.page.create_order.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.magic.R;
import com.evnonix.magic.api.MiscApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.common.adapter.BaseListAdapter;
import com.evnonix.magic.common.adapter.DataListAdapter;
import com.evnonix.magic.common.activity.BaseListViewActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.common.data.DataSource;
import com.evnonix.magic.common.data.PagedDataSource;

import java.util.List;

import rx.Observable;

@Route(route = "order/recommend_advisor")
public class RecommendAdvisorActivity extends BaseListViewActivity {
    @Bind(R.id.tv_tag)
    TextView mTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarStyle(ToolbarStyle.RETURN_TITLE, "指定管家服务");

        setContentView(R.layout.activity_recommend_advisor);
        // bind must come after setContentView so that mTag exists before it is set below.
        ButterKnife.bind(this);

        // Pull-to-refresh is off, and an empty result shows view_order_empty through the state
        // view manager.
        getListView()
                .setPullRefreshEnable(false);

        getStateViewManager()
                .setEmptyView(getLayoutInflater().inflate(R.layout.view_order_empty, null));

        String name = getIntent().getStringExtra("name");
        // Without a name the tag view keeps its text from the layout.
        if (!TextUtils.isEmpty(name)) {
            mTag.setText(String.format("管家%s由于工作变动无法为您提供服务。", name));
        }
    }

    /**
     * name may be null, in which case onCreate leaves mTag unchanged.
     */
    public static void launch(Activity activity, String name) {
        Intent intent = new Intent(activity, RecommendAdvisorActivity.class);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        DataListAdapter adapter = new DataListAdapter<>(this, R.layout.adapter_recommend_advisor);
        // The binder is given this activity so its listeners can show loading and start the order
        // flow.
        adapter.setItemBinder(AdvisorItemBinder.create(this, adapter));
        return adapter;
    }

    @Override
    protected final DataSource createPresenter() {
        return new AdvisorDataSource();
    }

    @Override
    protected final void onItemClick(View itemView, int position, Object row) {
        super.onItemClick(itemView, position, row);
    }

    final class AdvisorDataSource extends PagedDataSource<MiscApi.ServiceAdvisor> {
        /**
         * Each data source instance creates its own MiscApi from the shared rest adapter.
         */
        private MiscApi api = AppContainer.getInstance()
                .getRestAdapter()
                .create(MiscApi.class);


        public AdvisorDataSource() {
            super(20);
        }

        /**
         * pageIndex and pageSize are not sent, so every fetch requests the same list.
         */
        @Override
        protected final Observable requestPage(int pageIndex, int pageSize) {
            return api.recommendAdvisors();
        }

        @Override
        protected final List<MiscApi.ServiceAdvisor> parseItems(Object response) {
            // The response must be a ServiceAdvisorResponse; any other type throws
            // ClassCastException.
            return ((MiscApi.ServiceAdvisorResponse)response).advisors;
        }
    }
}
