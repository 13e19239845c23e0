/*
 * Deferred load-more step posted by RefreshListView.loadMore; it calls onLoadMore only if the list
 * is still loading more and has a listener.
 */
package com.evnonix.magic.view.widget;

final class LoadMoreRunnable implements Runnable {

  private final RefreshListView mListView;

  private LoadMoreRunnable(RefreshListView listView) {
    mListView = listView;
  }

  public static Runnable create(RefreshListView listView) {
    return new LoadMoreRunnable(listView);
  }

  @Override
  public final void run() {
    if (mListView.loadingMore && (null != mListView.listener)){
      mListView.listener.onLoadMore();
    }
  }

}
