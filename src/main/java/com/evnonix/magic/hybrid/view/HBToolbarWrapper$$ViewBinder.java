/*
 * Wires HBToolbarWrapper's three right-side TextView fields to their views by resource id, on top
 * of the base toolbar binding, and clears those fields again on unbind.
 */
package com.evnonix.magic.hybrid.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnonix.magic.R;
import com.evnonix.magic.common.activity.ToolbarWrapper$$ViewBinder;

public class HBToolbarWrapper$$ViewBinder<T extends HBToolbarWrapper> extends ToolbarWrapper$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the inherited toolbar fields are set too; each
    // findRequiredView call fails with the quoted field description if the id is missing from the
    // source view.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_toolbar_right_item_1, "field 'mTextViewRightButton1'");
    target.mTextViewRightButton1 = finder.castView(view, R.id.tv_toolbar_right_item_1, "field 'mTextViewRightButton1'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_right_item_2, "field 'mTextViewRightButton2'");
    target.mTextViewRightButton2 = finder.castView(view, R.id.tv_toolbar_right_item_2, "field 'mTextViewRightButton2'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_right_item_3, "field 'mTextViewRightButton3'");
    target.mTextViewRightButton3 = finder.castView(view, R.id.tv_toolbar_right_item_3, "field 'mTextViewRightButton3'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops the view references after the base fields are released.
    target.mTextViewRightButton1 = null;
    target.mTextViewRightButton2 = null;
    target.mTextViewRightButton3 = null;
  }
}
