/*
 * Lets the user pick a city in two steps: a sticky-header province list filled from data the
 * loader fetches, and a second list that slides in over it with the cities of the tapped province.
 * The loader made in createPresenter feeds onModelChanged, which builds the province adapter
 * together with any city passed in under the "city" extra. Picking a city returns it under the
 * "city" extra with RESULT_OK and ends the activity. Touches behind the panel, touches on the
 * province list and the back key close the city panel first.
 */
package com.evnonix.magic.page.create_order.weizhang;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.magic.R;
import com.evnonix.magic.api.SupportApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.common.activity.BaseModelActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.common.data.AbstractLoadTask;
import com.evnonix.magic.common.data.DataSource;
import com.evnonix.magic.page.create_order.weizhang.adapter.CityListAdapter;
import com.evnonix.magic.page.create_order.weizhang.adapter.ProvinceListAdapter;

import java.io.Serializable;

import rx.Observable;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@Route(route = "order/weizhang/city_list")
public class CityListActivity extends BaseModelActivity {


    /**
     * 省市列表
     */
    @Bind(R.id.lv_weizhang_province)
    StickyListHeadersListView mListProvince;

    /**
     * 城市信息
     */
    @Bind(R.id.lv_weizhang_city)
    ListView mListCity;

    /**
     * Holds the sliding city panel; its visibility is what onKeyDown checks.
     */
    @Bind(R.id.fl_above)
    FrameLayout mFrameLayoutAbove;

    /**
     * Layer behind the panel; any touch on it closes the panel.
     */
    @Bind(R.id.fl_behind)
    FrameLayout mFrameLayoutBehind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarStyle(ToolbarStyle.RETURN_TITLE);
        setTitle("选择城市");
        setContentView(R.layout.activity_weizhang_city_list);
        ButterKnife.bind(this);

        // 点击省份时滑入该省的城市列表
        mListProvince.setOnItemClickListener((parent, view, position, id) -> {
            // When the adapter is wrapped with headers and footers, the raw position is shifted
            // past the headers, and header or footer rows are ignored; e.g. with 2 headers, 1
            // footer and 10 rows, positions 0–1 return at once, and position 9 gives relPos 7,
            // which is not below 7 real items, so it also returns.
            int relPos = position;
            if (mListProvince.getAdapter() instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter adapter = (HeaderViewListAdapter) mListProvince.getAdapter();
                int numHeaders = adapter.getHeadersCount();
                if (position < numHeaders) {
                    return;
                }
                relPos = position - numHeaders;
                int numFooters = adapter.getFootersCount();
                int actCount = adapter.getCount() - numHeaders - numFooters;
                if (relPos >= actCount) {
                    return;
                }
            }
            Object obj = mListProvince.getAdapter().getItem(relPos);
            // A city row in the province list ends the activity without setting a result; every
            // other row is treated as a province.
            if (obj instanceof SupportApi.WeiZhangCityInfo) {
                finish();
            } else {
                SupportApi.WeiZhangProvince province = (SupportApi.WeiZhangProvince) obj;
                CityListAdapter cityAdapter = new CityListAdapter(this, province.cityList);
                mListCity.setAdapter(cityAdapter);
                // Slides the panel from one full width to its right into place.
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F);
                animation.setDuration(500L);
                // Keeps the panel at its end position after the 500 ms run; hideCityPanel must
                // clear this.
                animation.setFillAfter(true);
                mFrameLayoutAbove.setVisibility(View.VISIBLE);
                mFrameLayoutAbove.startAnimation(animation);
            }
        });
        mListCity.setOnItemClickListener(CityItemClickListener.create(this));

        // Returning true consumes every touch on the background, so it only closes the panel.
        mFrameLayoutBehind.setOnTouchListener((v, event) -> {
            hideCityPanel();
            return true;
        });

        mListProvince.setOnTouchListener((v, event) -> {
            hideCityPanel();
            // Returning false lets the list still scroll and deliver item clicks after the panel
            // is hidden.
            return false;
        });
    }

    @Override
    protected final DataSource createPresenter() {
        return new CityListLoader();
    }

    @Override
    public final void onModelChanged(DataSource model) {
        super.onModelChanged(model);
        // The cast holds because createPresenter always returns a CityListLoader.
        CityListLoader loader = (CityListLoader) model;
        SupportApi.WeiZhangCityList cityData = loader.getData();
        // A missing extra gives null, which the cast passes on unchanged to the adapter.
        Serializable currentCity = getIntent().getSerializableExtra("city");
        ProvinceListAdapter adapter = new ProvinceListAdapter(this, cityData.list, (SupportApi.WeiZhangCityInfo) currentCity);
        mListProvince.setAdapter(adapter);
        mListProvince.setFastScrollEnabled(true);
    }

    /**
     * Uses the same header and footer mapping as province clicks; only a WeiZhangCityInfo row
     * returns a result, and any other item does nothing.
     */
    static void onCityItemClick(CityListActivity activity, int position) {
        int relPos = position;
        if (activity.mListCity.getAdapter() instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter adapter = (HeaderViewListAdapter) activity.mListCity.getAdapter();
            int numHeaders = adapter.getHeadersCount();
            if (position < numHeaders) {
                return;
            }
            relPos = position - numHeaders;
            int numFooters = adapter.getFootersCount();
            int actCount = adapter.getCount() - numHeaders - numFooters;
            if (relPos >= actCount) {
                return;
            }
        }
        Object obj = activity.mListCity.getAdapter().getItem(relPos);
        if (obj instanceof SupportApi.WeiZhangCityInfo) {
            SupportApi.WeiZhangCityInfo cityData = (SupportApi.WeiZhangCityInfo) obj;
            Intent intent = new Intent();
            intent.putExtra("city", cityData);
            activity.setResult(RESULT_OK, intent);
            activity.finish();
        }
    }

    final void hideCityPanel() {
        // Clearing the animation drops the state kept by setFillAfter, so hiding takes effect at
        // once and the next slide-in starts from scratch.
        mFrameLayoutAbove.clearAnimation();
        mFrameLayoutAbove.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open city panel first; only a second press reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mFrameLayoutAbove.getVisibility() == View.VISIBLE) {
            hideCityPanel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches the city list through SupportApi from the app's shared REST adapter; the loaded data
     * reaches onModelChanged via getData.
     */
    private final class CityListLoader extends AbstractLoadTask<SupportApi.WeiZhangCityList> {
        @Override
        protected final Observable<SupportApi.WeiZhangCityList> createObservable() {
            return AppContainer.getInstance().getRestAdapter().create(SupportApi.class).getWeiZhangCityList();
        }
    }
}
