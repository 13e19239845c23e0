/*
 * A ListView with a pull-down refresh header and an optional load-more footer. Touch moves at the
 * top of the list stretch the header row. A release past loadingHeight enters the refreshing state
 * and posts RefreshListener.onRefresh after 400 ms, and a Scroller stepped from computeScroll
 * animates the header to its resting height. The footer is added by setPullLoadEnable; loadMore,
 * reached by scrolling near the end or by tapping the footer, sets loadingMore and posts a
 * LoadMoreRunnable. The caller ends each cycle with finishRefreshing, finishLoadMore or
 * showLoadError, and outside scroll listeners are forwarded rather than registered.
 */
package com.evnonix.magic.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.evnonix.magic.R;

/**
 * 1、下拉刷新 2、点击更多
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

  private Context context;
  /**
   * Raw screen y of the previous touch event, or -1 when no gesture baseline exists; onTouchEvent
   * seeds it from the first event it sees.
   */
  private float lastY = -1;// save event y
  private boolean pullRefreshEnabled = true; // pull refresh enabled
  /**
   * True from a release past loadingHeight until finishRefreshing; it blocks auto-load and makes
   * the header rest at loadingHeight.
   */
  private boolean refreshing = false; // is refreshing.
  /**
   * Assumes exactly one header row, the pull header added in init, ahead of the data when
   * translating visible positions.
   */
  private boolean hasHeaderOffset = true; // 第一行是 header
  /**
   * Package-visible so LoadMoreRunnable can check, when it runs, that the load was not ended
   * first; true from loadMore until finishLoadMore.
   */
  boolean loadingMore;
  private boolean loadMoreEnabled = false; // the footer is added when it is enabled
  /** 是否自动加载更多 */
  private boolean autoLoadMore = true;
  /** 是否已经设置 adapter*/
  private boolean adapterSet = false;
  /** 判断是否有底部FooterView的offset值 */
  private boolean hasFooterOffset = true;
  /** 列表中的数目 **/
  private int totalItemCount;
  /**
   * Header height that separates pull from release-to-refresh and at which the header rests while
   * refreshing; maxHeaderHeight caps the pull. Both come from dimension resources in init.
   */
  private int loadingHeight;
  private int maxHeaderHeight;

  /**
   * Set by the first drag and not cleared anywhere in this class; until then, onScroll calls
   * caused by layout alone do not start a load.
   */
  private boolean touchMoved = false;

  private RefreshHeaderView headerView;
  private RefreshFooterView footerView;
  private OnScrollListener scrollListener;
  RefreshListener listener;
  private Scroller scroller;
  /**
   * Only mode 0 lets computeScroll apply scroller positions to the header; animateHeader sets it.
   */
  private int headerScrollMode;

  /**
   * Main-thread handler for the delayed load-more and refresh posts; starting a refresh clears all
   * of its pending posts.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  private View emptyFooter;

  public RefreshListView(Context context) {
    super(context);

    init(context);
  }

  public RefreshListView(Context context, AttributeSet attrs) {
    super(context, attrs);

    init(context);
  }

  public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    init(context);
  }

  private void init(Context context) {
    this.context = context;

    scroller = new Scroller(context, new DecelerateInterpolator());
    // The list is its own scroll listener; the overridden setOnScrollListener only stores the
    // caller's listener for forwarding, so this registration stays in place.
    super.setOnScrollListener(this);

    // init header view
    headerView = new RefreshHeaderView(context);
    addHeaderView(headerView);

    // init footer view
    footerView = new RefreshFooterView(context);

    loadingHeight = this.context.getResources().getDimensionPixelSize(R.dimen.refresh_listview_header_loading_height);
    maxHeaderHeight = this.context.getResources().getDimensionPixelSize(R.dimen.refresh_listview_header_max_height);

    setOverScrollMode(OVER_SCROLL_NEVER);
  }

  /**
   * Only swaps the reference; the view is attached when load-more is next enabled, and a footer
   * already attached stays.
   */
  public void setFooterView(RefreshFooterView footerView) {
    this.footerView = footerView;
  }

  @Override
  public void setAdapter(ListAdapter adapter) {
    if (!adapterSet) {
      adapterSet = true;
    }
    super.setAdapter(adapter);
  }

  /** 得到真正的第一个Item Position,返回值=index-Header.Size */
  public int getFirstVisiblePosition() {
    // Raw position 0 is the header, so raw 0 and 1 both map to data index 0, and raw 5 maps to 4.
    int position = super.getFirstVisiblePosition();
    if (hasHeaderOffset) {
      if (position <= 1) {
        return 0;
      } else {
        return position - 1;
      }
    } else {
      return position;
    }
  }

  /** 得到真正的最后一个Item Position,返回值=index-(Header.Size+Footer.Size) */
  public int getLastVisiblePosition() {
    int position = super.getLastVisiblePosition();
    // totalItemCount comes from onScroll and counts header and footer rows, so a last position of
    // count - 1 is the footer and steps back one. Example: a header, 20 items and a footer give
    // count 22; raw 21 becomes 20, then 19 after the header shift.
    if (hasFooterOffset && position == totalItemCount - 1) {
      position--;
    }
    if (hasHeaderOffset) {
      if (position > 0) {
        return position - 1;
      } else {
        return 0;
      }
    } else {
      return position;
    }
  }

  /**
   * Header row whose content height grows with the pull, while bottom gravity keeps the arrow,
   * spinner and text at the visible bottom edge. States: 0 hidden content, 1 pull to refresh, 2
   * release to refresh, 3 refreshing.
   */
  public static class RefreshHeaderView extends LinearLayout {
    private final int animDuration;
    private Animation flipUpAnimation;
    private Animation flipDownAnimation;
    /** head view */
    private FrameLayout contentView;
    private ProgressBar progressBar;
    private ImageView arrowImage;
    private TextView statusText;
    /** header view state */
    private int state = 0;

    public RefreshHeaderView(Context context) {
      super(context.getApplicationContext());

      this.animDuration = 200;

      Context applicationContext = context.getApplicationContext();

      LinearLayout.LayoutParams layoutParams
        = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
      contentView = (FrameLayout) LayoutInflater.from(applicationContext).inflate(R.layout.refresh_listview_header,
          null);
      addView(contentView, layoutParams);
      setGravity(Gravity.BOTTOM);

      progressBar = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
      arrowImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
      statusText = (TextView) findViewById(R.id.pull_to_refresh_text);

      flipUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
      flipUpAnimation.setDuration(animDuration);
      // fillAfter keeps the arrow in its rotated pose after the flip ends.
      flipUpAnimation.setFillAfter(true);

      flipDownAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
      flipDownAnimation.setDuration(animDuration);
      flipDownAnimation.setFillAfter(true);
    }

    public void setState(int state) {
      switch (state) {
        case 0:// 初始状态
          contentView.setVisibility(INVISIBLE);
          break;
        case 1:// 下拉刷新
          contentView.setVisibility(VISIBLE);
          arrowImage.setVisibility(VISIBLE);
          progressBar.setVisibility(INVISIBLE);
          // Coming back from release flips the arrow down again; coming from refreshing just drops
          // any animation.
          if (this.state == 2) {
            arrowImage.startAnimation(flipDownAnimation);
          }
          if (this.state == 3) {
            arrowImage.clearAnimation();
          }
          statusText.setText("下拉刷新");
          break;
        case 2:// 松开刷新
          contentView.setVisibility(VISIBLE);
          arrowImage.setVisibility(VISIBLE);
          progressBar.setVisibility(INVISIBLE);
          // Only entering this state flips the arrow and sets the text, so repeated MOVE events do
          // not restart the flip.
          if (this.state != 2) {
            arrowImage.clearAnimation();
            arrowImage.startAnimation(flipUpAnimation);
            statusText.setText("松开刷新");
          }
          break;
        case 3:// 正在刷新
          contentView.setVisibility(VISIBLE);
          arrowImage.clearAnimation();
          arrowImage.setVisibility(INVISIBLE);
          progressBar.setVisibility(VISIBLE);
          statusText.setText("刷新中...");
          break;
      }
      this.state = state;
    }

    public void setVisibleHeight(int height) {
      // Negative heights clamp to 0; the new height shows after the next layout pass.
      if (height < 0) {
        height = 0;
      }
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
      lp.height = height;
      contentView.setLayoutParams(lp);
    }

    /**
     * Returns the laid-out height, which trails setVisibleHeight until the next layout pass.
     */
    public final int getVisibleHeight() {
      return contentView.getHeight();
    }
  }

  /**
   * Footer row with states 0 idle, 2 loading with spinner and 3 load error; any other value is
   * stored without changing the views. It starts GONE.
   */
  public static class RefreshFooterView extends LinearLayout {
    protected Context context;
    protected TextView statusText;
    protected ProgressBar progressBar;
    protected int state;

    public RefreshFooterView(Context context) {
      super(context.getApplicationContext());
      this.context = context.getApplicationContext();
      LinearLayout footerView
        = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.refresh_listview_footer, null);
      addView(footerView);
      footerView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      statusText = (TextView) footerView.findViewById(R.id.refresh_list_footer_text);
      progressBar = (ProgressBar) footerView.findViewById(R.id.refresh_list_footer_progressbar);
      setVisibility(GONE);
    }

    public void setState(int state) {
      this.state = state;

      if (state == 2) {
        statusText.setText("加载中...");
        progressBar.setVisibility(VISIBLE);
      } else if (state == 0) {
        statusText.setText("查看更多");
        progressBar.setVisibility(INVISIBLE);
      } else if (state == 3) {
        statusText.setText("获取数据失败，点击重试");
        progressBar.setVisibility(INVISIBLE);
      }
    }

    public final int getState() {
      return state;
    }
  }

  /**
   * disable or enable pull refresh feature
   *
   * @param enable or not
   */
  public void setPullRefreshEnable(boolean enable) {
    pullRefreshEnabled = enable;
    if (!pullRefreshEnabled) {
      headerView.setVisibility(GONE);
    } else {
      headerView.setVisibility(VISIBLE);
    }
  }

  /**
   * 底部加载View是否显示
   * loading更多
   * @param visible
   */
  public void setLoadMoreViewVisible(boolean visible) {
    if (visible) {
      footerView.setVisibility(VISIBLE);
    } else {
      footerView.setVisibility(GONE);
    }
  }

  /**
   * 是否自动加载更多
   * @param autoLoadMore
   */
  public void setEnableAutoLoadMore(boolean autoLoadMore) {
    this.autoLoadMore = autoLoadMore;
  }

  /**
   * enable or disable pull up load more feature
   *
   * @param enable or not
   */
  public void setPullLoadEnable(boolean enable) {
    if (null != emptyFooter){
      removeFooterView(emptyFooter);
      emptyFooter.setVisibility(GONE);
      emptyFooter = null;
    }
    // Nothing changes when the flag already matches, so repeated calls neither add the footer
    // twice nor reset its state.
    if (loadMoreEnabled != enable) {
      loadMoreEnabled = enable;
      if (!loadMoreEnabled) {

        // Disabling ends any load in progress before the footer row is removed.
        finishLoadMore();
        removeFooterView(footerView);
        footerView.setState(0);
        footerView.setVisibility(GONE);
      } else {
        // Enabling clears any stale loading flag so the first loadMore can proceed.
        loadingMore = false;
        addFooterView(footerView);
        footerView.setState(0);
        footerView.setVisibility(VISIBLE);
        // clicking the footer also loads more
        footerView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            loadMore();
          }
        });
      }
    }
  }

  /** 设置事件监听　*/
  public void setRefreshListViewListener(RefreshListener listener) {
    this.listener = listener;
  }

  public interface RefreshListener {
    public void onRefresh();

    public void onLoadMore();
  }

  /**
   * Set item click event listener
   * @param listener
   */
  public void setOnItemClickListener(final ItemClickListener listener) {
    // Translates raw positions to data indices and drops clicks on header and footer rows. With 1
    // header, 20 items and 1 footer, the wrapped adapter counts 22: raw 1 gives 0, and raw 21
    // gives 20, which is not below 22 - 1 - 1 and is dropped. The listener called is this method's
    // parameter, not the RefreshListener field.
    super.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (RefreshListView.this.getAdapter() instanceof HeaderViewListAdapter) {
          HeaderViewListAdapter adapter = (HeaderViewListAdapter) RefreshListView.this.getAdapter();
          if (position < adapter.getHeadersCount()) {
            return;
          }
          position = position - adapter.getHeadersCount();
          if (position >= adapter.getCount() - adapter.getHeadersCount() - adapter.getFootersCount()) {
            return;
          }
        }
        listener.onItemClick(view, position);
      }
    });
  }

  /**
   * Item click listener
   */
  public interface ItemClickListener {
    /**
     * Item click
     * @param view
     * @param position
     */
    void onItemClick(View view, int position );
  }

  /**
   * load more
   */
  public final void loadMore() {
    // The guard lets a load started by scrolling, a footer tap or a direct call run only once
    // until finishLoadMore clears loadingMore. The runnable checks the flag again after 200 ms, so
    // finishLoadMore or a refresh in that window drops the call.
    if (loadMoreEnabled && !loadingMore && null != footerView) {
      loadingMore = true;// 防止重复加载
      setLoadMoreViewVisible(true);
      footerView.setState(2);// 显示正在加载
      // 0.2秒后执行加载
      handler.postDelayed(LoadMoreRunnable.create(this), 200);
    }
  }

  /**
   * 结束刷新
   */
  public final void finishRefreshing() {
    if (refreshing) {
      // Cleared before animateHeader so the animation targets height 0 rather than loadingHeight.
      refreshing = false;
      animateHeader();
      headerView.setState(1);
    }
  }

  /**
   * 结束 footer 数据加载
   */
  public final void finishLoadMore() {
    // Also returns the footer from the error or loading state to idle.
    loadingMore = false;
    if (null != footerView){
      footerView.setState(0);
    }
  }

  /**
   * Animates from the current laid-out height to loadingHeight while refreshing, or to 0
   * otherwise, over 300 ms; e.g. a visible height of 300 with loadingHeight 180 gives a delta of
   * -120. A running animation is cut off first so the new one starts from where the header is now.
   */
  private void animateHeader() {
    final int height;
    if (refreshing) {
      height = loadingHeight;
    } else {
      height = 0;
    }

    headerScrollMode = 0;

    if (!scroller.isFinished()) {
      scroller.forceFinished(true);
    }

    int visibleHeight = headerView.getVisibleHeight();
    int deltaHeight = height - visibleHeight;
    scroller.startScroll(0, visibleHeight, 0, deltaHeight, 300);
    // The redraw leads to computeScroll, which applies each animation step.
    invalidate();
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // A gesture whose DOWN this method did not see still gets a baseline from its first event
    // here.
    if (lastY == -1) {
      lastY = ev.getRawY();
    }
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        lastY = ev.getRawY();
        break;

      case MotionEvent.ACTION_MOVE:
        touchMoved = true;
        float deltaY = ev.getRawY() - lastY;
        deltaY = deltaY / 2f; // rate = 0.5;
        lastY = ev.getRawY();
        // Uses the raw position, so 0 means the header row itself is on screen; an open header
        // also shrinks when the finger moves up.
        if ((super.getFirstVisiblePosition() == 0) && pullRefreshEnabled && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
          // Together with the halving above, the header grows by a third of the finger movement: a
          // 90 px drag adds 30 px, up to maxHeaderHeight.
          int height = (int) (deltaY / 1.5f) + headerView.getVisibleHeight();
          if (height > maxHeaderHeight) {
            height = maxHeaderHeight;
          }
          headerView.setVisibleHeight(height);
          if (pullRefreshEnabled && !refreshing) {
            if (headerView.getVisibleHeight() > loadingHeight) {
              headerView.setState(2); // 显示松开刷新
            } else {
              headerView.setState(1); // 显示下拉刷新
            }
          }
          // Pins the list to its header row while the header is stretched.
          setSelection(0);
          invalidate();
        }
        break;

      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        lastY = -1;
        // At the top, a release past loadingHeight starts a refresh and settles the header at
        // loadingHeight; otherwise the header slides back to 0. While already refreshing, a header
        // pulled past loadingHeight shrinks back to it and a shorter one is left as is.
        if ((super.getFirstVisiblePosition() == 0) && pullRefreshEnabled) {
          if (!refreshing) {
            // 如果大于刷新高度就刷新
            if (headerView.getVisibleHeight() > loadingHeight) {
              if (pullRefreshEnabled && !refreshing && null != headerView) {
                refreshing = true;
                headerView.setState(3);
                if (null != listener){
                  // Clears every pending post on this handler, including a pending load-more
                  // runnable, whose load is then over.
                  handler.removeCallbacksAndMessages(null);// 保证只有一次刷新的请求
                  finishLoadMore();
                    // onRefresh runs 400 ms after release; the listener is read again at that
                    // point, so clearing it before then skips the call.
                    handler.postDelayed(new Runnable() {
                      public void run() {
                      if (null != listener){
                        listener.onRefresh();
                      }
                      }
                    }, 400);
                }
              }
            }else{//没刷新就回到高度为0的位置
              animateHeader();
              break;
            }
            animateHeader(); //回到正常的高度
          } else {//正在刷新，恢复到刷新的高度
            if (headerView.getVisibleHeight() > loadingHeight) {
              animateHeader();
            }
          }
        }
        break;
    }

    // Every event still reaches ListView, so normal scrolling and clicks keep working alongside
    // the header pull.
    return super.onTouchEvent(ev);
  }

  @Override
  public void computeScroll() {
    // While the scroller runs, each frame sets the header height and requests another frame.
    if (scroller.computeScrollOffset()) {
      if (headerScrollMode == 0) {
        headerView.setVisibleHeight(scroller.getCurrY());
      }
      postInvalidate();
    }

    super.computeScroll();
  }



  @Override
  public void setOnScrollListener(OnScrollListener l) {
    // Stores the caller's listener for forwarding instead of replacing this list as the registered
    // listener.
    scrollListener = l;
  }

  @Override
  public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    if (scrollListener != null) {
      scrollListener.onScrollStateChanged(absListView, scrollState);
    }
  }

  @Override
  public void onScroll(AbsListView absListView, int first, int visible, int count) {
    // count includes the header and footer rows; getLastVisiblePosition relies on this value.
    totalItemCount = count;

    if (scrollListener != null) {
      scrollListener.onScroll(absListView, first, visible, count);
    }

    // Fires when the last visible row is within one row of the total, e.g. first 10, visible 11
    // and count 22 give 21 >= 21.
    if (first + visible >= count - 1) {
      boolean footerError = footerView != null && footerView.getState() == 3;
      // A footer in the error state blocks auto-load, as do an active refresh or load.
      if (autoLoadMore && loadMoreEnabled && !loadingMore && touchMoved && !refreshing && !footerError) {
        loadMore();
      }
    }
  }

  /**
   * 显示加载失败
   */
  public final void showLoadError() {
    // Leaves loadingMore untouched, so loadMore stays blocked until finishLoadMore.
    if (footerView != null) {
      footerView.setState(3);
    }
  }
}
