/*
 * Connects ButlerView's two view fields to the views found by id in the given source, and clears
 * them again on unbind. Each lookup is a required one, so bind fails when either id is absent from
 * the source hierarchy.
 */
package com.evnonix.magic.page.home.view;

import android.view.View;

import com.evnonix.magic.R;

public class ButlerView$$ViewBinder<T extends ButlerView> implements butterknife.ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.fl_page_container, "field 'mLayoutPageContainer'");
		target.mLayoutPageContainer = finder.castView(view, R.id.fl_page_container, "field 'mLayoutPageContainer'");
		view = finder.findRequiredView(source, R.id.v_butler, "field 'mViewPager'");
		target.mViewPager = finder.castView(view, R.id.v_butler, "field 'mViewPager'");
	}

	@Override
	public void unbind(T target) {
		target.mLayoutPageContainer = null;
		target.mViewPager = null;
	}
}
