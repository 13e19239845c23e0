/*
 * A StickyListHeadersListView that can host its own FastScroller. Once enabled, the scroller draws
 * over the list, sees every touch before the list does, follows size and adapter changes, and is
 * shown again on each fling.
 */
package com.evnonix.magic.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Spec List View
 */
public class SpecialListView extends StickyListHeadersListView{
  private boolean fastScroll = false; // Fast scroller status
  private FastScroller fastScroller = null; // FastScroller object
  private GestureDetector gestureDetector = null;

  public SpecialListView(Context context) {
    super(context);
  }

  public SpecialListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SpecialListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void setFastScrollEnabled(boolean enabled) {
    fastScroll = enabled;
    // Enabling creates one scroller and starts its fade-in, and repeated enables keep the existing
    // one. Disabling lets a held strip fade and drops the reference, so the scroller no longer
    // draws or takes touches here.
    if (fastScroll) {
      if (fastScroller == null) {
        fastScroller = new FastScroller(getContext(), this);
        fastScroller.show();
      }
    } else {
      if (fastScroller != null) {
        fastScroller.hide();
        fastScroller = null;
      }
    }
  }

  @Override
  public void draw(Canvas canvas) {
    // Drawn after the list so the index and bubble sit on top.
    super.draw(canvas);
    if (fastScroller != null) {
      fastScroller.draw(canvas);
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (fastScroller != null) {
      // Events the scroller consumes go no further, neither to the fling detector nor to the list.
      if (fastScroller.onTouchEvent(ev)) {
        return true;
      }
    }

    if (gestureDetector == null) {
      // Created on the first touch; a fling shows the scroller again, restarting its full-opacity
      // hold if it was waiting or fading.
      gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
          if (fastScroller != null) {
            fastScroller.show();
          }
          return super.onFling(e1, e2, velocityX, velocityY);
        }
      });
    }
    gestureDetector.onTouchEvent(ev);

    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void setAdapter(StickyListHeadersAdapter adapter) {
    super.setAdapter(adapter);
    // Only a SectionIndexer adapter replaces the scroller's sections.
    if (fastScroller != null) {
      fastScroller.setAdapter(adapter);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (fastScroller != null) {
      // Passes the new size on so the strip and bubble use the laid-out dimensions.
      fastScroller.onSizeChanged(w, h);
    }
  }
}
