/*
 * Lets the user pick a car in three steps on stacked panels: brands in the behind list, series in
 * the middle panel and models in the top panel. BrandListTask from createPresenter fills the brand
 * list. A brand click loads series through CarApi and slides the middle panel in; a series click
 * loads models and slides the top panel in; a model click returns brand, series and model as
 * RESULT_OK extras. pageState (0 brand, 1 series, 2 model) is shared by the loaders, the collapse
 * methods and the Back handler, which steps back one level at a time.
 */
package com.evnonix.magic.page.create_order.choose_car;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.magic.R;
import com.evnonix.magic.api.CarApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.common.activity.BaseModelActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.common.data.AbstractLoadTask;
import com.evnonix.magic.common.data.DataSource;
import com.evnonix.magic.utils.CollectionUtils;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/*
 * 下单流程选车页：依次选择品牌、车系、车型，并回传选择结果
 */

@Route(route = "common/choose_car")
public class ChooseCarActivity extends BaseModelActivity {

	@Bind(R.id.lv_carlife_above)
	ListView mListViewAbove;

	@Bind(R.id.lv_carlife_middle)
	StickyListHeadersListView mListViewMiddle;

	@Bind(R.id.lv_carlife_behind)
	StickyListHeadersListView mListViewBehind;

	@Bind(R.id.fl_above)
	FrameLayout mFrameLayoutAbove;

	@Bind(R.id.fl_middle)
	FrameLayout mFrameLayoutMiddle;

	@Bind(R.id.fl_behind)
	FrameLayout mFrameLayoutBehind;

	/**
	 * The latest picks; all three are sent as extras when a model is clicked, so a brand and a
	 * series are chosen first.
	 */
	CarApi.CarBrand selectedBrand;

	CarApi.CarModel selectedModel;

	CarApi.CarSeries selectedSeries;

	CarApi carApi;

	/**
	 * The brand and series rows currently painted #d9d9d9, kept so the next pick can repaint them
	 * white.
	 */
	View brandItemView;

	View seriesItemView;

	// 0：选择品牌界面 1：选择车系界面 2选择车型界面
	int pageState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setToolbarStyle(ToolbarStyle.RETURN_TITLE, "选择车型");
		setContentView(R.layout.activity_choose_car);
		// Binding must follow setContentView so that the layout's views exist for the lookups.
		ButterKnife.bind(this);

		View footerView = View.inflate(this, R.layout.view_car_list_footer, null);
		// The footer is added before any adapter is set; brand click positions later have to skip
		// it.
		mListViewBehind.addFooterView(footerView);
		carApi = AppContainer.getInstance().getRestAdapter().create(CarApi.class);

		//触摸品牌列表区域时收起车系和车型列表
		mFrameLayoutBehind.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				collapseSeriesAndModels();
				// Returning true consumes the touch on the frame, whereas the list listeners below
				// return false so the lists still scroll and receive clicks.
				return true;
			}
		});

		//触摸车系列表区域时收起车型列表
		mFrameLayoutMiddle.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				collapseModels();
				return true;
			}
		});

		//触摸品牌列表时收起车系和车型列表，事件继续交给列表处理
		mListViewBehind.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				collapseSeriesAndModels();
				return false;
			}
		});

		//触摸车系列表时收起车型列表并清除车系高亮，事件继续交给列表处理
		mListViewMiddle.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				collapseModels();
				clearSeriesHighlight();
				return false;
			}
		});
	}

	/**
	 * 收起车型列表，回到车系选择状态
	 */
	final void collapseModels() {
		// clearAnimation drops the slide animation, whose fillAfter would otherwise keep its
		// transform, before the panel is hidden.
		mFrameLayoutAbove.clearAnimation();
		mFrameLayoutAbove.setVisibility(View.GONE);
		pageState = 1;
	}

	/**
	 * 收起车系和车型列表，回到品牌选择状态
	 */
	final void collapseSeriesAndModels() {
		mFrameLayoutAbove.clearAnimation();
		mFrameLayoutMiddle.clearAnimation();

		mFrameLayoutMiddle.setVisibility(View.GONE);
		mFrameLayoutAbove.setVisibility(View.GONE);
		// Only the brand highlight is cleared here; the series highlight stays until
		// clearSeriesHighlight runs.
		clearBrandHighlight();
		pageState = 0;
	}

	/**
	 * 清除车系条目的高亮
	 */
	final void clearSeriesHighlight() {
		if (seriesItemView != null) seriesItemView.setBackgroundColor(Color.WHITE);
	}

	final void clearBrandHighlight() {
		if (brandItemView != null) brandItemView.setBackgroundColor(Color.WHITE);
	}

	@Override
	protected final DataSource createPresenter() {
		return new BrandListTask();
	}

	private final class BrandListTask extends AbstractLoadTask {

		@Override
		protected final Observable<CarApi.CarBrandResult> createObservable() {
			return carApi.loadCarBrandList();
		}

		@Override
		protected final void onLoaded(Object object) {
			// super.onLoaded runs before the empty check, so the base task sees the result even
			// when no brands are shown.
			CarApi.CarBrandResult result = (CarApi.CarBrandResult) object;
			super.onLoaded(result);
			// When CollectionUtils.isNotEmpty reports false, the list gets no adapter and no click
			// listener, so no later step can start.
			if (!CollectionUtils.isNotEmpty(result.results)) return;
			CarBrandAdapter adapter = new CarBrandAdapter(ChooseCarActivity.this, result.results);
			mListViewBehind.setAdapter(adapter);
			mListViewBehind.setFastScrollEnabled(true);
			mListViewBehind.setOnItemClickListener(BrandClickListener.create(ChooseCarActivity.this));
			pageState = 0;
		}
	}

	/**
	 * 返回键逐级收起车型、车系列表，在品牌列表时执行默认返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// Back never reaches the superclass; at state 0, goBack leaves the page instead. Other
		// keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pageState == 2) {
				collapseModels();
				res = true;
			} else if (pageState == 1) {
				collapseSeriesAndModels();
				res = true;
			} else {
				goBack();
				res = true;
			}
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	/**
	 * 品牌条目点击：高亮该条目并加载品牌下的车系
	 */
	static void onBrandItemClick(ChooseCarActivity activity, View view, int position) {
		// If the wrapped list's adapter is a HeaderViewListAdapter, click positions count header rows. Header and footer
		// clicks are ignored and the rest are shifted. With 1 header, 10 brands and 1 footer,
		// count is 12: position 0 and 11 are ignored, and 1..10 become 0..9.
		if (activity.mListViewBehind.getWrappedList().getAdapter() instanceof HeaderViewListAdapter) {
			HeaderViewListAdapter adapter = (HeaderViewListAdapter) activity.mListViewBehind.getWrappedList().getAdapter();
			if (position < adapter.getHeadersCount()) {
				return;
			}
			position -= adapter.getHeadersCount();
			if (position >= adapter.getCount() - adapter.getHeadersCount() - adapter.getFootersCount()) {
				return;
			}
		}
		activity.selectedBrand = (CarApi.CarBrand) activity.mListViewBehind.getAdapter().getItem(position);
		// The previous brand row is repainted white before the new row is stored and grayed, so
		// only one brand row stays highlighted.
		activity.clearBrandHighlight();
		activity.brandItemView = view;
		view.setBackgroundColor(Color.parseColor("#d9d9d9"));
		activity.showLoading("", true);
		// The series request is keyed by the brand's id and observed on the main thread, because
		// onSeriesLoaded updates views.
		activity.addSubscription(activity.carApi.loadCarSerieList(activity.selectedBrand.id).observeOn(AndroidSchedulers.mainThread())
				.subscribe(SeriesResultAction.create(activity), SeriesErrorAction.create(activity)));
	}

	/**
	 * 车系加载完成：从右侧滑入车系列表
	 */
	static void onSeriesLoaded(ChooseCarActivity activity, CarApi.CarSeriesResult result) {
		activity.dismissLoading();
		List<CarApi.CarSeries> results = result.results;
		CarSeriesAdapter adapter = new CarSeriesAdapter(activity, results);
		activity.mListViewMiddle.setAdapter(adapter);
		// Moves from one full own width to the right (x 1.0 relative to self) back to 0 over 500
		// ms, so the panel slides in from the right; fillAfter keeps the end position.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F,
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		animation.setDuration(500L);
		animation.setFillAfter(true);
		activity.mFrameLayoutMiddle.setVisibility(View.VISIBLE);
		activity.mFrameLayoutMiddle.startAnimation(animation);
		// The listener gets the same results list the adapter shows, so onSeriesItemClick can
		// index it by position.
		activity.mListViewMiddle.setOnItemClickListener(SeriesClickListener.create(activity, results));
		activity.pageState = 1;
	}

	/**
	 * 车系条目点击：高亮该条目并加载车系下的车型
	 */
	static void onSeriesItemClick(ChooseCarActivity activity, List list, View view, int position) {
		// No header or footer shift is made here: this class adds none to the series list, so
		// position maps straight into the list.
		activity.selectedSeries = (CarApi.CarSeries) list.get(position);
		activity.clearSeriesHighlight();
		activity.seriesItemView = view;
		view.setBackgroundColor(Color.parseColor("#d9d9d9"));
		activity.showLoading("", true);
		activity.addSubscription(activity.carApi.loadCarModelList(activity.selectedSeries.id).observeOn(AndroidSchedulers.mainThread())
				.subscribe(ModelResultAction.create(activity), ModelErrorAction.create(activity)));
	}

	/**
	 * 车型加载完成：从右侧滑入车型列表
	 */
	static void onModelsLoaded(ChooseCarActivity activity, CarApi.CarModelResult result) {
		activity.dismissLoading();
		List<CarApi.CarModel> results = result.results;
		CarModelAdapter adapter = new CarModelAdapter(activity, results);
		activity.mListViewAbove.setAdapter(adapter);
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F,
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		animation.setDuration(500L);
		animation.setFillAfter(true);
		activity.mFrameLayoutAbove.setVisibility(View.VISIBLE);
		activity.mFrameLayoutAbove.startAnimation(animation);
		activity.mListViewAbove.setOnItemClickListener(ModelClickListener.create(activity, results));
		// pageState 2 makes Back and a touch on the middle frame collapse only the model panel
		// first.
		activity.pageState = 2;
	}

	/**
	 * 车型条目点击：回传选中的品牌、车系和车型
	 */
	static void onModelItemClick(ChooseCarActivity activity, List list, int position) {
		// The three selected objects become the "brand", "serie" and "model" extras; setResult
		// comes before finish so the caller receives them.
		activity.selectedModel = (CarApi.CarModel) list.get(position);
		Intent intent = new Intent();
		intent.putExtra("brand", activity.selectedBrand);
		intent.putExtra("serie", activity.selectedSeries);
		intent.putExtra("model", activity.selectedModel);
		activity.setResult(RESULT_OK, intent);
		activity.finish();
	}

}
