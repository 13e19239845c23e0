/*
 * Shows a car's traffic-violation records for one city and lets the user pick unhandled ones to
 * turn into a service order. A paged loader fetches records using the city name and the driving
 * licence passed in the intent. Each first page pre-selects all unhandled records into
 * selectedIds; row clicks toggle that set, the item binder reads it, and order creation sends it.
 * The city starts from a saved cache and changes through CityListActivity, which clears the state
 * and reloads. Load callbacks keep the count line, the create-order bar and the not-available tip
 * in step with the loaded records and the city's enable flag.
 */
package com.evnonix.magic.page.create_order.weizhang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.magic.R;
import com.evnonix.magic.api.OrderApi;
import com.evnonix.magic.api.SupportApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.common.adapter.BaseListAdapter;
import com.evnonix.magic.common.adapter.DataListAdapter;
import com.evnonix.magic.common.activity.BaseListViewActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.common.cache.ConfigCache;
import com.evnonix.magic.common.data.DataSource;
import com.evnonix.magic.common.data.PagedDataSource;
import com.evnonix.magic.model.DrivingLicence;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.page.create_order.cache.WeiZhangLastCityCache;
import com.evnonix.magic.utils.ToastUtils;
import com.evnonix.magic.utils.exception.ApiIssueException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@Route(route = "order/weizhang/list")
public class WeiZhangListActivity extends BaseListViewActivity {
    @Bind(R.id.tv_weizhang_count_tip)
    TextView mTextViewCount;
    @Bind(R.id.tv_weizhang_city)
    TextView mTextViewCity;
    @Bind(R.id.ll_weizhang_list_create_order_container)
    LinearLayout mLayoutOrderContainer;
    @Bind(R.id.tv_weizhang_not_open_tip)
    TextView mTextViewNotOpenTip;
    @Bind(R.id.fl_weizhang_list_container)
    FrameLayout mLayoutListContainer;
    /**
     * Ids of the records chosen for the order. Only unhandled records are added, both on row
     * clicks and on first-page loads; because it is a set, a second tap on the same row removes
     * the id.
     */
    HashSet<String> selectedIds = new HashSet<>();
    /**
     * The city being queried: its name goes into every page request, and its enable flag decides
     * whether the order bar or the not-available tip can appear.
     */
    private SupportApi.WeiZhangCityInfo cityInfo;
    private DrivingLicence licence;
    private TextView errorHintView;

    @Override
    protected final DataSource createPresenter() {
        return new PeccancyRecordLoader();
    }

    @OnClick(R.id.btn_create_order)
    void onCreateOrder() {
        // With an empty selection nothing is sent; a toast asks the user to choose violations
        // first.
        if (selectedIds.size() == 0) {
            ToastUtils.showToast(this, "请选择要处理的违章");
        } else {
            // The set is copied into a list so it can be sent as a JSON array of ids along with
            // the licence.
            ArrayList<String> list = new ArrayList<>(selectedIds);
            //需要哪些信息来创建一个代办违章订单
            OrderApi orderApi = AppContainer.getInstance().getRestAdapter().create(OrderApi.class);
            Observable<Order> observable = orderApi.createWeiZhangOrder(4, licence, new JSONArray(list));
            // Results arrive on the main thread because both actions touch views and finish
            // activities.
            Subscription subscription = observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(OrderCreatedAction.create(this), OrderErrorAction.create(this));
            addSubscription(subscription);
            // The loading dialog shown here is closed by whichever action runs, success or error.
            showLoading("", false);
        }
    }

    @OnClick(R.id.tv_weizhang_city)
    void onChooseCity() {
        Intent intent = new Intent(this, CityListActivity.class);
        intent.putExtra("city", cityInfo);
        // Request code 1 is what onActivityResult checks to recognise the picker's reply; the
        // current city is sent along as the "city" extra.
        startActivityForResult(intent, 1);
    }

    @Override
    protected final void onItemClick(View view, int position, Object item) {
        super.onItemClick(view, position, item);
        SupportApi.PeccancyRecord record = (SupportApi.PeccancyRecord) item;
        if (record.handled == 1) {
            //如果性质已经被处理，点击就不会有任何反应
        } else {
            // Toggles the selection and updates only this row's icon in place rather than
            // rebinding the list; the count line is then redrawn for either branch.
            if (selectedIds.contains(record.id)) {
                selectedIds.remove(record.id);
                getAdapter().setImageResource(view, R.id.iv_weizhang_item_check, R.drawable.ic_check_normal);
            } else {
                selectedIds.add(record.id);
                getAdapter().setImageResource(view, R.id.iv_weizhang_item_check, R.drawable.ic_check_checked);
            }
            updateCountText();
        }
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        // Rows use adapter_weizhang_list and are filled by ItemBindingListener, which needs the
        // adapter itself to set check icons, so the binder is attached after the adapter is built.
        DataListAdapter adapter = new DataListAdapter(this, R.layout.adapter_weizhang_list);
        adapter.setItemBinder(ItemBindingListener.create(this, adapter));
        return adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarStyle(ToolbarStyle.RETURN_TITLE);
        setContentView(R.layout.activity_weizhang_list);
        ButterKnife.bind(this);

        // The intent must carry a DrivingLicence under "licence": its carNO becomes the title, and
        // the object goes into every record request and the order.
        licence = (DrivingLicence) getIntent().getSerializableExtra("licence");
        // The starting city comes from the last-city cache; only its name and enable flag are
        // copied into a new city object.
        WeiZhangLastCityCache cache = ConfigCache.defaultConfig(WeiZhangLastCityCache.class);
        assert cache != null;
        cityInfo = new SupportApi.WeiZhangCityInfo();
        cityInfo.name = cache.name;
        cityInfo.enable = cache.enable;

        setTitle(licence.carNO);
        // The empty view offers an underlined link to check handled records; onDataLoaded changes
        // its visibility and the hint text on each load.
        ViewGroup emptyView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.view_weizhang_list_empty, null);
        TextView checkHandledText = (TextView) emptyView.findViewById(R.id.tv_weizhang_list_empty_check_handled);
        checkHandledText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        checkHandledText.getPaint().setAntiAlias(true);
        checkHandledText.setOnClickListener(CheckHandledClickListener.create(this));

        // Only the error hint view is kept, because onModelChanged and interceptError rewrite its
        // text.
        ViewGroup errorView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.view_weizhang_list_error, null);
        errorHintView = (TextView) errorView.findViewById(R.id.tv_error_hint);

        getStateViewManager().setEmptyView(emptyView);
        getStateViewManager().setErrorView(errorView);
        getStateViewManager().setContainer(mLayoutListContainer);
        // Auto load-more is turned off, and the custom footer labels the next-page action as
        // viewing handled violations.
        getListView().setEnableAutoLoadMore(false);
        getListView().setFooterView(new WeiZhangListFooterView(this));

        // Both lines are drawn once here, before any records load, and are redrawn later by the
        // load callbacks.
        updateCityText();
        updateCountText();
    }

    private void updateCountText() {
        int totalUnhandled = countUnhandled();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableStringBuilder unhandledText = new SpannableStringBuilder(String.valueOf(totalUnhandled));
        unhandledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.a)), 0, unhandledText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder selectedText = new SpannableStringBuilder(selectedIds.size() + "");
        selectedText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.a)), 0, selectedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(unhandledText);
        builder.append("条未处理　已选");
        builder.append(selectedText);
        builder.append("条");
        mTextViewCount.setText(builder);
    }

    /**
     * Counts the loader's current items whose handled flag is not 1; for example, 5 records of
     * which 2 are handled give 3.
     */
    private int countUnhandled() {
        //获取到所有违章记录
        List<SupportApi.PeccancyRecord> records = ((PagedDataSource) getPresenter()).getItems();
        //计算未处理的违章记录
        int totalUnhandled = 0;
        for (SupportApi.PeccancyRecord record : records) {
            if (record.handled != 1) {
                totalUnhandled++;
            }
        }
        return totalUnhandled;
    }

    private void updateCityText() {
        mTextViewCity.setText("查询城市：" + cityInfo.name);
    }

    @Override
    public final void onModelLoaded(DataSource model) {
        super.onModelLoaded(model);
        if (!((PeccancyRecordLoader) model).hasMore()) {
            updateCountText();
            mLayoutOrderContainer.setVisibility(View.GONE);
            mTextViewNotOpenTip.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onModelChanged(DataSource model) {
        super.onModelChanged(model);
        updateCountText();
        // The order bar needs an enabled city (enable 1) and at least one unhandled record, while
        // the tip needs a city that is not enabled and at least one unhandled record, so with zero
        // unhandled records both stay hidden. For example, enable 0 with 3 unhandled records shows
        // only the tip naming the city.
        if (cityInfo.enable == 1 && countUnhandled() > 0) {
            mLayoutOrderContainer.setVisibility(View.VISIBLE);
        } else {
            mLayoutOrderContainer.setVisibility(View.GONE);
        }

        if (cityInfo.enable != 1 && countUnhandled() > 0) {
            mTextViewNotOpenTip.setText("管家暂时不能处理" + cityInfo.name + "地区的违章");
            mTextViewNotOpenTip.setVisibility(View.VISIBLE);
        } else {
            mTextViewNotOpenTip.setVisibility(View.GONE);
        }

        // Restores the default hint and tap-to-reload, undoing what interceptError sets for an API
        // error, so a later failure of another kind can be retried by tapping.
        errorHintView.setText("加载失败\n点击屏幕重新加载");
        getStateViewManager().getErrorView().setOnClickListener(ReloadClickListener.create(this));
    }

    @Override
    public final boolean interceptError(Throwable e) {
        // For an ApiIssueException the server's message replaces the hint and the error view's
        // click listener is removed; other errors keep whatever hint and listener were set before.
        // True is returned for every error.
        if (e instanceof ApiIssueException) {
            String message = e.getMessage();
            errorHintView.setText(message);
            getStateViewManager().getErrorView().setOnClickListener(null);
        }
        return true;
    }

    @Override
    public final void onDataLoaded(int page, List data, boolean hasMore) {
        super.onDataLoaded(page, data, hasMore);
        // A first page replaces the selection with all of its unhandled records; for example,
        // records a (handled 0) and b (handled 1) leave selectedIds as {a}.
        if (page == 0) {
            selectedIds.clear();
            List<SupportApi.PeccancyRecord> records = (List<SupportApi.PeccancyRecord>) data;
            for (SupportApi.PeccancyRecord record : records) {
                if (record.handled != 1) {
                    selectedIds.add(record.id);
                }
            }
            getListView().setPullLoadEnable(true);
            //没有数据的时候所做的额外工作
            ViewGroup emptyView = (ViewGroup) getStateViewManager().getEmptyView();
            // The empty view's wording depends on the page. After a first page it says the city
            // has no unhandled violations and shows the check-handled link; after a later page it
            // says the city has no records at all and hides the link.
            TextView checkHandledText = (TextView) emptyView.findViewById(R.id.tv_weizhang_list_empty_check_handled);
            TextView emptyText = (TextView) emptyView.findViewById(R.id.tv_weizhang_list_empty_hint);
            checkHandledText.setVisibility(View.VISIBLE);
            emptyText.setText("当前城市没有未处理违章");
        } else {
            Log.e("xxxx", "objects count:" + data.size());
            ViewGroup emptyView = (ViewGroup) getStateViewManager().getEmptyView();
            TextView checkHandledText = (TextView) emptyView.findViewById(R.id.tv_weizhang_list_empty_check_handled);
            TextView emptyText = (TextView) emptyView.findViewById(R.id.tv_weizhang_list_empty_hint);
            checkHandledText.setVisibility(View.INVISIBLE);
            emptyText.setText("当前城市没有违章记录");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed reply to request 1 is handled; cancelling the picker keeps the current
        // city and list.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            SupportApi.WeiZhangCityInfo newCity =
                    (SupportApi.WeiZhangCityInfo) data.getSerializableExtra("city");
            // Choosing the same city again, compared without regard to case, changes nothing. A
            // different city is saved to the cache, hides the order bar and tip, and drops the
            // selection. The loader is then emptied and the adapter notified, so the old city's
            // rows disappear before the new request returns.
            if (!newCity.name.equalsIgnoreCase(cityInfo.name)) {
                cityInfo = newCity;
                // The next list starts in the city picked here.
                WeiZhangLastCityCache cache = ConfigCache.defaultConfig(WeiZhangLastCityCache.class);
                cache.name = newCity.name;
                cache.enable = newCity.enable;
                ConfigCache.save(cache);
                updateCityText();
                mLayoutOrderContainer.setVisibility(View.GONE);
                mTextViewNotOpenTip.setVisibility(View.GONE);
                selectedIds.clear();
                updateCountText();
                //重置之前加载的数据
                ((PagedDataSource) getPresenter()).reset();
                ((PagedDataSource) getPresenter()).getItems().clear();
                getAdapter().notifyDataSetChanged();
                //重新加载
                refresh();
            }
        }
    }

    /**
     * Loads records 20 per page. It reads cityInfo and licence each time a page is requested, so a
     * city change followed by refresh queries the new city.
     */
    private final class PeccancyRecordLoader extends PagedDataSource<SupportApi.PeccancyRecord> {
        public PeccancyRecordLoader() {
            super(20);
        }

        @Override
        protected final Observable requestPage(int pageNum, int pageSize) {
            SupportApi supportApi = AppContainer.getInstance().getRestAdapter().create(SupportApi.class);
            // Page 0 sends 0 as the first argument, and every later page sends 1; pageSize is not
            // part of the request.
            if (pageNum == 0) {
                return supportApi.getPeccancyRecordList(0, cityInfo.name, licence);
            } else {
                return supportApi.getPeccancyRecordList(1, cityInfo.name, licence);
            }
        }

        @Override
        protected final List<SupportApi.PeccancyRecord> parseItems(Object object) {
            // The response wraps the records; its records field becomes this page's items.
            SupportApi.PeccancyRecordList recordList = (SupportApi.PeccancyRecordList) object;
            return recordList.records;
        }
    }
}
