/*
 * Lists the user's orders in pages of 20 through OrderListPageLoader. loadMode selects all orders
 * or the in-progress ones, and it sets both the title and the request. Tapping a row sets
 * pendingRefresh and opens the order detail. The next onResume then fetches again every order
 * already loaded, in one request, and OrderListLoadAction swaps those orders into the list.
 */
package com.evnonix.magic.page.order_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evnonix.magic.R;
import com.evnonix.magic.api.OrderApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.common.activity.BaseListViewActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.common.adapter.BaseListAdapter;
import com.evnonix.magic.common.adapter.DataListAdapter;
import com.evnonix.magic.common.data.DataSource;
import com.evnonix.magic.common.data.PagedDataSource;
import com.evnonix.magic.model.OrderSimpleInfo;
import com.evnonix.magic.page.order.activity.OrderDetailActivity;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

// 载入订单列表的页面
// 从订单详情页面返回的时候, 需要重新载入一次已经加载的数据
@Route(route = "order/list")
public class OrderListActivity extends BaseListViewActivity {
    /**
     * Set by onItemClick and cleared by the next onResume, whether or not a refresh was actually
     * sent.
     */
    private boolean pendingRefresh = false;

    public static void start(Context context, int loadMode) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra("loadMode", loadMode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadMode 2 gives the in-progress title; any other value gives the plain order title.
        setToolbarStyle(ToolbarStyle.RETURN_TITLE, getLoadMode() == 2 ? "进行中的订单" : "订单");
        setContentView(R.layout.activity_list);
        getListView().setPullRefreshEnable(true);

        // 需要设置空布局
        final View emptyLayout = getLayoutInflater().inflate(R.layout.view_order_empty, null);
        getStateViewManager().setEmptyView(emptyLayout);
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        DataListAdapter adapter = new DataListAdapter<>(this, R.layout.adapter_order_list_item);
        adapter.setItemBinder(OrderItemBinder.create(adapter));
        return adapter;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (pendingRefresh) {
            // 清空已经加入的元素
            OrderListPageLoader pageLoader = (OrderListPageLoader) getPresenter();
            // Refreshes only when the first load has finished, no page is in flight and there is
            // at least one item, so it can't race a page load. It asks for page 1 with a page size
            // equal to the current count. After two pages of 20 that is getOrderList(1, 40, mode),
            // one request covering everything shown.
            if (pageLoader.isLoaded() && !pageLoader.isLoading() && pageLoader.getItems().size() > 0) {
                Observable<OrderApi.OrderListResponse> request = AppContainer.getInstance().getRestAdapter().create(OrderApi.class)
                        .getOrderList(1, pageLoader.getItems().size(), getLoadMode());
                // The result is observed on the main thread because OrderListLoadAction changes
                // the item list and notifies the adapter.
                addSubscription(request.observeOn(AndroidSchedulers.mainThread()).subscribe(OrderListLoadAction.create(this, pageLoader), EmptyAction.getInstance()));
            }
            // 清空刷新的标记
            pendingRefresh = false;
        }
    }

    @Override
    protected final DataSource createPresenter() {
        return new OrderListPageLoader();
    }

    @Override
    protected final void onItemClick(View view, int position, Object data) {
        super.onItemClick(view, position, data);
        // 以便 OrderListActivity 页面回到前台的时候, 需要刷新一次
        this.pendingRefresh = true;
        OrderSimpleInfo order = (OrderSimpleInfo) data;
        OrderDetailActivity.startById(this, order.id, order.type);
    }

    private int getLoadMode() {
        // 1: 所有订单
        // 2: 进行中的订单
        return getIntent().getIntExtra("loadMode", 0x01);
    }

    /**
     * Inner class, so requestPage reads the activity's loadMode through getLoadMode.
     */
    final class OrderListPageLoader extends PagedDataSource<OrderSimpleInfo> {
        private OrderApi api;

        public OrderListPageLoader() {
            super(20);
            this.api = AppContainer.getInstance().getRestAdapter().create(OrderApi.class);
        }

        @Override
        protected final Observable requestPage(int pageIndex, int pageSize) {
            // Adds one to pageIndex; the first server page is 1, as in the refresh request in
            // onResume.
            return api.getOrderList(pageIndex + 1, pageSize, getLoadMode());
        }

        @Override
        protected final List<OrderSimpleInfo> parseItems(Object data) {
            // The response's orders list becomes the items added for that page.
            return ((OrderApi.OrderListResponse) data).orders;
        }

        @Override
        protected final boolean hasMore(Object data, List set) {
            // Only has_more equal to 1 allows another page; any other value ends paging.
            return ((OrderApi.OrderListResponse) data).page.has_more == 1;
        }
    }
}
