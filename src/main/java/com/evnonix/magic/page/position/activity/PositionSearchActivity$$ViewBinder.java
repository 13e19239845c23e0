/*
 * Wires seven view fields of a PositionSearchActivity to views found in the given source by layout
 * id, and clears them again. bind pairs each lookup with a cast to the field's declared type.
 * unbind resets the same seven fields to null so the activity stops holding its views.
 */
package com.evnonix.magic.page.position.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.magic.R;

public class PositionSearchActivity$$ViewBinder<T extends PositionSearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent, so every
        // id here must exist in the inflated layout. castView then checks the found view against
        // the field's type.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.lv_position, "field 'mListViewPosition'");
        target.mListViewPosition = finder.castView(view, R.id.lv_position, "field 'mListViewPosition'");
        view = finder.findRequiredView(source, R.id.et_search, "field 'mEditTextSearch'");
        target.mEditTextSearch = finder.castView(view, R.id.et_search, "field 'mEditTextSearch'");
        view = finder.findRequiredView(source, R.id.btn_search_clear, "field 'mButtonSearchClear'");
        target.mButtonSearchClear = finder.castView(view, R.id.btn_search_clear, "field 'mButtonSearchClear'");
        view = finder.findRequiredView(source, R.id.btn_history_clear, "field 'mButtonHistoryClear'");
        target.mButtonHistoryClear = finder.castView(view, R.id.btn_history_clear, "field 'mButtonHistoryClear'");
        view = finder.findRequiredView(source, R.id.tv_notice, "field 'mTextViewNotice'");
        target.mTextViewNotice = finder.castView(view, R.id.tv_notice, "field 'mTextViewNotice'");
        view = finder.findRequiredView(source, R.id.btn_return, "field 'mButtonReturn'");
        target.mButtonReturn = finder.castView(view, R.id.btn_return, "field 'mButtonReturn'");
    }

    @Override
    public void unbind(T target) {
        // This list must name exactly the fields set in bind, or a view released by unbind stays
        // referenced.
        target.mToolbar = null;
        target.mListViewPosition = null;
        target.mEditTextSearch = null;
        target.mButtonSearchClear = null;
        target.mButtonHistoryClear = null;
        target.mTextViewNotice = null;
        target.mButtonReturn = null;
    }
}
