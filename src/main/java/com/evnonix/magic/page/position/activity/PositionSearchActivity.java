/*
 * Lets the user pick a location, either from a stored history of past picks or from a remote place
 * search, and hands it back to the calling activity as a result. onCreate binds the views, creates
 * the place service and the history store, and fills the list with history. Each edit of the
 * search box then cancels the pending request and either restores the history or sends a new query
 * whose answer replaces the list. The showingHistory flag is shared by the list, the row binder
 * and the clear-history button. A tap on a row records it in the history before the activity
 * finishes.
 */
package com.evnonix.magic.page.position.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.magic.R;
import com.evnonix.magic.api.PlaceService;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.common.adapter.BaseListAdapter;
import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.model.Location;
import com.evnonix.magic.model.PlaceBean;
import com.evnonix.magic.utils.CollectionUtils;
import com.evnonix.magic.utils.position.CityPosition;
import com.evnonix.magic.utils.position.DbPositionBean;
import com.evnonix.magic.utils.position.PositionDao;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@Route(route = "position/search")
public class PositionSearchActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.lv_position)
    ListView mListViewPosition;
    @Bind(R.id.et_search)
    EditText mEditTextSearch;
    @Bind(R.id.btn_search_clear)
    ImageView mButtonSearchClear;
    @Bind(R.id.btn_history_clear)
    TextView mButtonHistoryClear;
    @Bind(R.id.tv_notice)
    TextView mTextViewNotice;
    @Bind(R.id.btn_return)
    ImageView mButtonReturn;

    /**
     * History locations loaded from the store; this same list object is shown again whenever the
     * search text becomes empty.
     */
    List<Location> locations;
    PositionDao positionHistory;
    BaseListAdapter<Location> locationAdapter;
    /**
     * True while the list shows history rather than search results; it chooses the row icon and
     * gates the clear-history button.
     */
    boolean showingHistory = false;
    private PlaceService placeService;
    // The request for the last keyword typed; a newer edit drops its answer.
    private Subscription searchSubscription;

    public static void start(Activity activity) {
        final Intent intent = new Intent(activity, PositionSearchActivity.class);
        // The picked location comes back to the caller's onActivityResult under request code 100,
        // in the "location" extra.
        activity.startActivityForResult(intent, 100);
    }

    //listener
    private AdapterView.OnItemClickListener itemClickListener = PoiItemClickListener.create(this);
    private TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button follows whether the box has any text, even whitespace, while the
            // query below uses trimmed text. So "  " shows the button but restores history.
            boolean show = mEditTextSearch.getText() != null && !TextUtils.isEmpty(mEditTextSearch.getText().toString());
            mButtonSearchClear.setVisibility(show ? View.VISIBLE : View.GONE);

            final String keyword = s.toString().trim();
            // Cancelling also happens when the box is emptied, so a late answer cannot replace the
            // restored history list.
            if (searchSubscription != null) {
                searchSubscription.unsubscribe();
            }

            if (TextUtils.isEmpty(keyword)) {
                showLocations(locations);
            } else {
                if (!TextUtils.isEmpty(keyword)) {
                    int cityCode = CityPosition.getInstance().getCityCode();
                    // When the city code is 0, the fixed region string is sent instead of a
                    // number; otherwise a code of 131 is sent as "131".
                    String city = cityCode == 0 ? "全国" : String.valueOf(cityCode);
                    // Results are observed on the main thread because the handler updates views;
                    // failures go to onSearchError.
                    addSubscription(searchSubscription = placeService.getPlace(keyword, city)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(PlaceResultAction.create(PositionSearchActivity.this),
                                    PositionSearchActivity.this::onSearchError));
                }
            }
        }
    };
    private View.OnClickListener clickListener = SearchClickListener.create(this);
    private BaseListAdapter.ItemBinder<Location> adapterItemBinder = ItemSelectBinder.create(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_position);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        placeService = AppContainer.getInstance().getMapRestAdapter().create(PlaceService.class);

        positionHistory = new PositionDao(this);
        // The adapter must exist before loadHistory(), which fills it through showLocations().
        locationAdapter = new BaseListAdapter<Location>(this, R.layout.adapter_publish_position, new ArrayList<Location>(), adapterItemBinder);
        mListViewPosition.setAdapter(locationAdapter);

        loadHistory();

        mButtonSearchClear.setOnClickListener(clickListener);
        mButtonHistoryClear.setOnClickListener(clickListener);
        mButtonReturn.setOnClickListener(clickListener);

        mEditTextSearch.addTextChangedListener(searchTextWatcher);
        mListViewPosition.setOnItemClickListener(itemClickListener);

    }

    @Override
    protected void onDestroy() {
        // The history store is closed here, so positionHistory must not be used after onDestroy.
        positionHistory.close();
        super.onDestroy();
    }

    private void loadHistory() {
        locations = new ArrayList<>();
        // Each stored bean contributes its location, in the order loadPositions returns them.
        for (DbPositionBean db : positionHistory.loadPositions()) {
            locations.add(db.location);
        }
        showLocations(locations);
    }

    /**
     * 设置“清除历史”按钮是否显示
     */
    final void updateHistoryClearButton() {
        // Example: with history showing and 3 rows the button is visible; after a search, or with
        // empty history, it is hidden.
        mButtonHistoryClear.setVisibility(showingHistory && locationAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void showLocations(List<Location> locations) {
        mListViewPosition.setVisibility(View.VISIBLE);
        mTextViewNotice.setVisibility(View.GONE);
        // In this class showLocations is only given the history list, so it marks the list as
        // history.
        showingHistory = true;
        locationAdapter.replaceAll(locations);
        updateHistoryClearButton();
    }

    /**
     * Static entry points that forward to this activity's private handlers, so code outside the
     * instance can reach them.
     */
    static void onPoiClick(PositionSearchActivity activity, int position) {
        activity.selectLocation(position);
    }

    static void onViewClick(PositionSearchActivity activity, View view) {
        activity.handleClick(view);
    }

    static void bindItem(PositionSearchActivity activity, View view, Location location) {
        activity.bindItem(view, location);
    }

    static void onPlaceResult(PositionSearchActivity activity, PlaceService.PlaceResult result) {
        activity.showPlaceResult(result);
    }

    // Saves the picked location to the history and returns it to the caller
    private void selectLocation(int position) {
        // The position indexes whatever the adapter currently holds, either history or search
        // results.
        Location item = (Location) locationAdapter.getItem(position);
        // A null item is not recorded, yet the activity still finishes with RESULT_OK and a null
        // "location" extra.
        if (item != null) {
            DbPositionBean bean = new DbPositionBean();
            bean.location = item;
            positionHistory.recordPosition(bean);
        }
        Intent intent = new Intent();
        intent.putExtra("location", item);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.btn_return:
                goBack();
                break;
            case R.id.btn_search_clear:
                // Setting empty text fires the text watcher, which cancels any pending search and
                // restores the history list.
                mEditTextSearch.setText("");
                break;
            case R.id.btn_history_clear:
                // The store, the backing list and the adapter are all cleared, so a later empty
                // search cannot bring the old history back.
                positionHistory.clearAll();
                locations.clear();
                locationAdapter.clear();
                updateHistoryClearButton();
                break;
            default:
                break;
        }
    }

    private void bindItem(View view, Location location) {
        // The icon reflects the mode at the moment the row is bound.
        int icon = showingHistory ? R.drawable.search_history : R.drawable.search_gray;
        locationAdapter.setImageResource(view, R.id.iv_icon, icon);
        BaseListAdapter.setText(view, R.id.adapter_publish_left, location.name);
        // The right column joins cityName and district with no separator; "A" and "B" give "AB".
        BaseListAdapter.setText(view, R.id.adapter_publish_right, location.cityName + location.district);
        BaseListAdapter.setText(view, R.id.adapter_publish_distruct, location.district);
    }

    // Shows the search results, keeping only places with a valid city id
    private void showPlaceResult(PlaceService.PlaceResult result) {
        List<PlaceBean> places = result.result;
        List<Location> found = null;
        if (CollectionUtils.isNotEmpty(places)) {
            ArrayList<Location> valid = new ArrayList<>();
            for (PlaceBean bean : places) {
                // Places with an empty city id or an id of 0 are dropped; of ids "0", "" and
                // "310", only the third is kept.
                if (!TextUtils.isEmpty(bean.cityid) && Integer.parseInt(bean.cityid) != 0) {
                    valid.add(Location.from(bean));
                }
            }
            found = valid;
        }
        // The flag is cleared before the list changes, so rows bound for results get the search
        // icon and the clear-history button hides.
        showingHistory = false;
        if (found != null && found.size() > 0) {
            mListViewPosition.setVisibility(View.VISIBLE);
            mTextViewNotice.setVisibility(View.GONE);
            locationAdapter.replaceAll(found);
        } else {
            // A null or empty result, or one where every place was filtered out, shows the notice
            // instead of the list.
            mTextViewNotice.setVisibility(View.VISIBLE);
            mListViewPosition.setVisibility(View.GONE);
            locationAdapter.clear();
        }
        updateHistoryClearButton();
    }

    private void onSearchError(Throwable throwable) {
        // The error is only printed; the list keeps whatever it showed before.
        throwable.printStackTrace();
    }

}
