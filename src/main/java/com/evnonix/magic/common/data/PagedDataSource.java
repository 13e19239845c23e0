/*
 * Keeps a growing list of items that are loaded page by page through requestPage. load asks for
 * nextPageIndex. onResult parses the response, clears the list on page 0, appends the page and
 * advances nextPageIndex. It then tells ListCallback views, before the base class sends
 * onModelChanged. reset and refresh return to page 0.
 */
package com.evnonix.magic.common.data;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * A data source that loads a list page by page. Page indexes start at 0; page 0 replaces the
 * items, later pages are appended.
 */
public abstract class PagedDataSource<T> extends DataSource {

    /**
     * Told after each page, before onModelChanged, when the registered view implements it.
     */
    public interface ListCallback {
        void onDataLoaded(int page, List data, boolean hasNext);
    }

    private final int pageSize;
    private final List<T> items = new ArrayList<>();
    private int pageIndex;
    private int nextPageIndex;
    private boolean loaded;
    private boolean more = true;

    public PagedDataSource() {
        this(20);
    }

    public PagedDataSource(int pageSize) {
        this.pageSize = pageSize;
    }

    protected abstract Observable requestPage(int pageIndex, int pageSize);

    protected abstract List<T> parseItems(Object response);

    /**
     * Whether another page follows the one just parsed.
     */
    protected boolean hasMore(Object response, List<T> items) {
        // Example: with pageSize 20, a page of 20 items gives true, so one more page is asked for
        // even if it comes back empty; a page of 7 gives false.
        return items.size() >= pageSize;
    }

    /**
     * Called with a load's error before the views hear onModelError.
     */
    protected void interceptError(Throwable e) {
    }

    /**
     * Loads the next page due: page 0 first and after a reset. Ignored while a page loads.
     */
    @Override
    public void load() {
        // load does not check hasMore; callers decide whether they want a next page.
        if (isLoading()) {
            return;
        }
        pageIndex = nextPageIndex;
        subscribe(requestPage(pageIndex, pageSize), false);
    }

    public void refresh() {
        reset();
        load();
    }

    public void loadMore() {
        load();
    }

    /**
     * Stops a running load and starts again from page 0. The items stay until page 0 arrives.
     */
    public void reset() {
        // Cancelling first clears loading, so the load call in refresh gets past the isLoading
        // guard.
        cancel();
        pageIndex = 0;
        nextPageIndex = 0;
        loaded = false;
        more = true;
    }

    /**
     * The live list of loaded items.
     */
    public List<T> getItems() {
        return items;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean hasMore() {
        return more;
    }

    /**
     * The index of the page loading or last loaded.
     */
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public boolean isEmpty() {
        return loaded && !isLoading() && getError() == null && items.isEmpty();
    }

    @Override
    void onResult(Object response) {
        List<T> page = parseItems(response);
        // A null parse counts as an empty page. It still marks the source loaded, and with a
        // positive page size the default hasMore ends paging.
        if (page == null) {
            page = new ArrayList<>();
        }
        boolean hasNext = hasMore(response, page);
        if (pageIndex == 0) {
            items.clear();
        }
        items.addAll(page);
        loaded = true;
        more = hasNext;
        // Advanced only on a result, so the next load asks for a failed page again.
        nextPageIndex = pageIndex + 1;
        for (PresenterView view : getViews()) {
            if (view instanceof ListCallback) {
                ((ListCallback) view).onDataLoaded(pageIndex, page, hasNext);
            }
        }
    }

    @Override
    void onFailed(Throwable e) {
        interceptError(e);
    }
}
