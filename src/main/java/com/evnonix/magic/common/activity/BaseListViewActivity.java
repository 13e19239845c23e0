/*
 * Turns BaseModelActivity into a list screen with pull-to-refresh and load-more. getListView
 * lazily finds R.id.list, installs the adapter and binds it to the presenter cast to
 * PagedDataSource. The refresh listener sets isRefreshing or isLoadingMore before it starts a
 * load. The model callbacks read those flags to decide whether a finished load or an error changes
 * the page state or only updates the list. onDataLoaded ends both indicators, sets load-more from
 * hasNext and clears the flags.
 */
package com.evnonix.magic.common.activity;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.evnonix.magic.R;
import com.evnonix.magic.common.adapter.BaseListAdapter;
import com.evnonix.magic.common.adapter.DataListAdapter;
import com.evnonix.magic.common.data.DataSource;
import com.evnonix.magic.common.data.PagedDataSource;
import com.evnonix.magic.view.widget.RefreshListView;

import java.util.List;

/**
 * A base list view activity.
 */
public abstract class BaseListViewActivity extends BaseModelActivity implements PagedDataSource.ListCallback {

    private RefreshListView listView;
    /**
     * True from onLoadMore until the next onDataLoaded or onModelError.
     */
    private boolean isLoadingMore = false;
    /**
     * True from a pull refresh until the next onDataLoaded or onModelError.
     */
    private boolean isRefreshing = false;
    ////////////////////////////////////////////////////////////////////////////////////////////////
    /** ListView support. */

    public final RefreshListView getListView() {
        // The first call wires the list. Pull-refresh and load-more start off, and the adapter is
        // bound to the presenter, which must be a PagedDataSource or the cast throws. Returns null
        // when the layout has no R.id.list.
        if (listView == null) {
            listView = (RefreshListView) findViewById(R.id.list);

            if (listView != null) {
                listView.setRefreshListViewListener(refreshListener);
                listView.setPullLoadEnable(false);
                listView.setPullRefreshEnable(false);
                BaseListAdapter adapter = createAdapter();
                listView.setAdapter(adapter);
                ((DataListAdapter)adapter).setDataSource((PagedDataSource) getPresenter());
                listView.setOnItemClickListener(new RefreshListView.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The tag is the unwrapped adapter's item at the clicked position.
                        BaseListViewActivity.this.onItemClick(view, position, getAdapter().getItem(position));
                    }
                });
            }
        }
        return listView;
    }

    /**
     * Runs the PagedDataSource refresh, then super.refresh also calls presenter.load, so both run on
     * each refresh.
     */
    @Override
    public final void refresh() {
        ((PagedDataSource) getPresenter()).refresh();
        super.refresh();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /** Adapter support. */

    public final BaseListAdapter getAdapter() {
        // When the list has header or footer views, its adapter is a HeaderViewListAdapter, so the
        // BaseListAdapter is taken out of it.
        ListAdapter adapter = getListView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ?
                (BaseListAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter() : ((BaseListAdapter) adapter);
    }

    /**
     * An override must still return a DataListAdapter, because getListView casts the result in
     * order to give it the data source.
     */
    protected BaseListAdapter createAdapter() {
        return new DataListAdapter<>(this);
    }

    /**
     * Empty by default; subclasses override it to react to taps, receiving the item as tag.
     */
    protected void onItemClick(View view, int position, Object tag) {

    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /** Model listener. */

    @Override
    public void onModelLoaded(DataSource source) {
        // While a pull refresh or a load-more is running, the page state is not updated from the
        // presenter, so the list remains on screen.
        if (!isRefreshing && !isLoadingMore) {
            super.onModelLoaded(source);
        }
    }

    @Override
    public void onDataLoaded(int page, List data, boolean hasNext) {
        getListView().finishLoadMore();
        getListView().finishRefreshing();
        // Load-more is enabled only while the source reports another page; hasNext false on the
        // last page turns it off.
        if (hasNext) {
            getListView().setPullLoadEnable(true);
        } else {
            getListView().setPullLoadEnable(false);
        }
        getAdapter().notifyDataSetChanged();
        isRefreshing = false;
        isLoadingMore = false;
    }

    @Override
    public final void onModelError(DataSource source, Throwable e) {
        getListView().finishLoadMore();
        getListView().finishRefreshing();

        // A failed load-more shows the list's load error, and a failed pull refresh only stops its
        // indicator. Only an error from a normal load reaches super, which updates the page state
        // and reports the error.
        if (isLoadingMore) {
            getListView().showLoadError();
        } else {
            if (!isRefreshing) {
                super.onModelError(source, e);
            }
        }
        isRefreshing = false;
        isLoadingMore = false;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /** RefreshListener */

    private RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            // These flags steer onModelLoaded and onModelError. They stay set until the gesture's
            // load ends (onDataLoaded or onModelError).
            isRefreshing = true;
            isLoadingMore = false;
            // Any load-more indicator is ended before the refresh starts.
            getListView().finishLoadMore();
            refresh();
        }

        @Override
        public void onLoadMore() {
            isRefreshing = false;
            // Only the next page is requested; onDataLoaded or onModelError ends the load.
            isLoadingMore = true;
            ((PagedDataSource) getPresenter()).loadMore();
        }
    };
}
