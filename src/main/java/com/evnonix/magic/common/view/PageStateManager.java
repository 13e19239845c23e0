/*
 * Switches a host ViewGroup between its own content and three overlay views for loading, empty and
 * error. setContainer must run first: it takes the container's first child as the content, hides
 * it and clears the state. Any show call made before that throws IllegalArgumentException. Each
 * show call goes through showState, which hides or removes whatever is on screen and then reveals
 * the content or inserts the chosen overlay to fill the container. Overlays that implement
 * AnimatedPage are started when added and stopped when removed, so the loading light runs only
 * while it is visible.
 */
package com.evnonix.magic.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnonix.magic.R;
import com.evnonix.magic.utils.StorageUtils;

/**
 * @ClassName: PageStateManager
 * @Description: 管理页面的内容、加载中、空、错误四种显示状态
 */
public final class PageStateManager {

	/**
	 * 当前页面状态
	 */
	private ViewState state;

	/**
	 * 页面上下文
	 */
	protected Context context;

	/**
	 *  上下文的inflater
	 */
	protected LayoutInflater inflater;

	/**
	 * 原始的内容展示区域
	 */
	protected ViewGroup container;

	/**
	 * 内容展示区域中加载的View
	 */
	private View currentView;

	/**
	 * 出错View
	 */
	private View errorView;

	/**
	 * 正在加载View
	 */
	private View loadingView;

	/**
	 * 空View
	 */
	private View emptyView;

	/**
	 * 实际内容View
	 */
	private View contentView;

	/**
	 * 初始化方法
	 * 
	 * @param context
	 *            页面上下文
	 */
	public PageStateManager(Context context) {
		this.context = context;
		// The error, empty and loading overlays are built here with no parent; only showState
		// attaches them to a container.
		inflater = LayoutInflater.from(context);

		// 设置错误页面
		errorView = inflater.inflate(R.layout.view_default_page_error, null);
		// 设置加载页面
		loadingView = new LoadingView(context);
		// 设置空页面
		emptyView = inflater.inflate(R.layout.view_default_page_empty, null);
		contentView = null;
	}

	/**
	 * Swapping containers first undoes the old one: its overlays are removed and its content is
	 * made visible again, which also puts the content back at child index 0. Passing the same
	 * container does nothing. Passing null leaves no container, so later show calls throw.
	 */
	public final void setContainer(ViewGroup newContainer) {
		if (container != newContainer) {
			// 先恢复旧的container
			if (container != null) {
				if (emptyView != null) {
					container.removeView(emptyView);
				}
				if (loadingView != null) {
					container.removeView(loadingView);
				}
				if (errorView != null) {
					container.removeView(errorView);
				}
				if (contentView != null) {
					contentView.setVisibility(View.VISIBLE);
				}
			}

			// 设置新的container
			container = newContainer;
			if (container != null && container.getChildCount() > 0) {
				// Example: a container holding only a list view makes that list the content. An
				// empty container leaves contentView null, and showContent would then throw.
				contentView = container.getChildAt(0);
			} else {
				contentView = null;
			}

			if (contentView != null) {
				contentView.setVisibility(View.GONE);
			}
			// Clearing the state makes the next show call act even if it names the state last
			// shown in the old container.
			state = null;
			currentView = null;
		}
	}

	public final View getErrorView() {
		return errorView;
	}

	/**
	 * 设置错误View
	 * 
	 * @param errorView
	 *            错误view
	 */
	public final void setErrorView(View errorView) {
		// If the replaced error view is the one on screen, state and currentView are cleared so
		// the next showError inserts the new view instead of returning early; setEmptyView keeps
		// the same rule.
		if (this.errorView != errorView) {
			if (this.errorView != null && container != null) {
				container.removeView(this.errorView);
			}
			if (currentView == this.errorView) {
				currentView = null;
				state = null;
			}
			this.errorView = errorView;
		}
	}
	
	public final View getEmptyView() {
		return emptyView;
	}
	
	/**
	 * 设置空View
	 * 
	 * @param emptyView
	 *            空view
	 */
	public final void setEmptyView(View emptyView) {
		if (this.emptyView != emptyView) {
			if (this.emptyView != null && container != null) {
				container.removeView(this.emptyView);
			}
			if (currentView == this.emptyView) {
				currentView = null;
				state = null;
			}
			this.emptyView = emptyView;
		}
	}

	/**
	 * 加载view
	 * 
	 * @param newState
	 *            新的状态
	 * @param view
	 *            该状态对应的view
	 */
	private void showState(ViewState newState, View view) {
		if (view == null) {
			throw new IllegalArgumentException("view不能为空异常！");
		}
		if (container == null) {
			throw new IllegalArgumentException("mContainerView不能为空异常！");
		}
		// Asking for the current state again does nothing, which keeps an overlay from being added
		// twice.
		if (state != null && state == newState) {
			return;
		}
		state = newState;

		// The content view is only hidden, never removed, so it keeps its place in the container;
		// overlays are detached entirely.
		if (currentView != null) {
			if (currentView == contentView) {
				currentView.setVisibility(View.GONE);
			} else {
				if (currentView instanceof AnimatedPage) {
					((AnimatedPage) currentView).stop();
				}
				container.removeView(currentView);
			}
		}
		currentView = view;
		if (currentView == contentView) {
			currentView.setVisibility(View.VISIBLE);
		} else {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// Index 0 places the overlay ahead of the hidden content in child order.
			container.addView(currentView, 0, params);
			if (currentView instanceof AnimatedPage) {
				((AnimatedPage) currentView).start();
			}
		}
	}

	public final void showError() {
		showState(ViewState.Error, errorView);
	}
	
	public final void showLoading() {
		showState(ViewState.Loading, loadingView);
	}
	
	public final void showEmpty() {
		showState(ViewState.Empty, emptyView);
	}
	
	public final void showContent() {
		showState(ViewState.Loaded, contentView);
	}

	/**
	 * 加载中视图
	 */
	private final class LoadingView extends RelativeLayout implements AnimatedPage {

		/**
		 * lightview
		 */
		private ImageView lightView;

		/**
		 * 灯光动画
		 */
		private TranslateAnimation animation;

		/**
		 * Inflates the loading layout into this view and prepares an animation that slides
		 * iv_loading_light from 0 to 250 dp along X in one second. The animation restarts forever
		 * until stop clears it.
		 */
		public LoadingView(Context context) {
			super(context);
			LayoutInflater.from(getContext()).inflate(R.layout.view_default_page_loading, this);
			lightView = (ImageView) findViewById(R.id.iv_loading_light);

			// 设置灯的动画
			int fromX = StorageUtils.dpToPx(getContext(), 0);
			int toX = StorageUtils.dpToPx(getContext(), 250);
			animation = new TranslateAnimation(fromX, toX, 0, 0);
			animation.setDuration(1000);
			animation.setRepeatCount(TranslateAnimation.INFINITE);
			animation.setRepeatMode(TranslateAnimation.RESTART);
		}

		@Override
		public final void start() {
			lightView.startAnimation(animation);
		}

		@Override
		public final void stop() {
			lightView.clearAnimation();
		}

	}
}
