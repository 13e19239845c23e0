package com.evnonix.magic.page.create_order.choose_car;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.evnonix.magic.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Binds the six views by id. findRequiredView makes a missing id fail at bind time rather than
 * when the field is first used.
 */
public class ChooseCarActivity$$ViewBinder<T extends ChooseCarActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		target.mFrameLayoutAbove = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_above, "field 'mFrameLayoutAbove'"), R.id.fl_above, "field 'mFrameLayoutAbove'");
		target.mFrameLayoutMiddle = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_middle, "field 'mFrameLayoutMiddle'"), R.id.fl_middle, "field 'mFrameLayoutMiddle'");
		target.mFrameLayoutBehind = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_behind, "field 'mFrameLayoutBehind'"), R.id.fl_behind, "field 'mFrameLayoutBehind'");
		target.mListViewAbove = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_carlife_above, "field 'mListViewAbove'"), R.id.lv_carlife_above, "field 'mListViewAbove'");
		target.mListViewMiddle = (StickyListHeadersListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_carlife_middle, "field 'mListViewMiddle'"), R.id.lv_carlife_middle, "field 'mListViewMiddle'");
		target.mListViewBehind = (StickyListHeadersListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_carlife_behind, "field 'mListViewBehind'"), R.id.lv_carlife_behind, "field 'mListViewBehind'");
	}

	@Override
	public void unbind(T target) {
		// Unbinding nulls every bound field, so the activity no longer holds its views.
		target.mFrameLayoutAbove = null;
		target.mFrameLayoutMiddle = null;
		target.mFrameLayoutBehind = null;
		target.mListViewAbove = null;
		target.mListViewMiddle = null;
		target.mListViewBehind = null;
	}
}
