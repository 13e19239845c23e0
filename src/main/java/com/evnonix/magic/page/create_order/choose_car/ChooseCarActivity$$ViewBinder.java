/*
 * Connects the six layout fields of ChooseCarActivity to their views for ButterKnife. bind looks
 * up each id through the Finder as a required view, casts it to the field's type and stores it on
 * the target; the quoted field text goes into the error raised when a view is missing. unbind sets
 * the same six fields back to null, so the target no longer refers to the views.
 */
package com.evnonix.magic.page.create_order.choose_car;

import butterknife.ButterKnife;

import com.evnonix.magic.R;

public class ChooseCarActivity$$ViewBinder<T extends ChooseCarActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		target.mFrameLayoutAbove = finder.castView(finder.findRequiredView(source, R.id.fl_above, "field 'mFrameLayoutAbove'"), R.id.fl_above, "field 'mFrameLayoutAbove'");
		target.mFrameLayoutMiddle = finder.castView(finder.findRequiredView(source, R.id.fl_middle, "field 'mFrameLayoutMiddle'"), R.id.fl_middle, "field 'mFrameLayoutMiddle'");
		target.mFrameLayoutBehind = finder.castView(finder.findRequiredView(source, R.id.fl_behind, "field 'mFrameLayoutBehind'"), R.id.fl_behind, "field 'mFrameLayoutBehind'");
		target.mListViewAbove = finder.castView(finder.findRequiredView(source, R.id.lv_carlife_above, "field 'mListViewAbove'"), R.id.lv_carlife_above, "field 'mListViewAbove'");
		target.mListViewMiddle = finder.castView(finder.findRequiredView(source, R.id.lv_carlife_middle, "field 'mListViewMiddle'"), R.id.lv_carlife_middle, "field 'mListViewMiddle'");
		target.mListViewBehind = finder.castView(finder.findRequiredView(source, R.id.lv_carlife_behind, "field 'mListViewBehind'"), R.id.lv_carlife_behind, "field 'mListViewBehind'");
	}

	@Override
	public void unbind(T target) {
		target.mFrameLayoutAbove = null;
		target.mFrameLayoutMiddle = null;
		target.mFrameLayoutBehind = null;
		target.mListViewAbove = null;
		target.mListViewMiddle = null;
		target.mListViewBehind = null;
	}
}
