/*
 * Connects MobileLoginView's phone field, code field and get-code label by id, and makes the
 * label's clicks call onGetCodeClick through a debounced listener. unbind clears the three fields.
 */
package com.evnonix.magic.page.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.magic.R;

public class MobileLoginView$$ViewBinder<T extends MobileLoginView> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.et_login_phone, "field 'mEditViewMobile'");
		target.mEditViewMobile = finder.castView(view, R.id.et_login_phone, "field 'mEditViewMobile'");
		view = finder.findRequiredView(source, R.id.et_login_code, "field 'mEditViewCode'");
		target.mEditViewCode = finder.castView(view, R.id.et_login_code, "field 'mEditViewCode'");
		// The get-code label is stored in a field and also receives the click handler, so the
		// description names both.
		view = finder.findRequiredView(source, R.id.tv_login_get_code, "field 'mTextViewGetCode' and method " +
				"'onGetCodeClick'");
		target.mTextViewGetCode = finder.castView(view, R.id.tv_login_get_code, "field 'mTextViewGetCode'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onGetCodeClick();
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the fields are cleared; the click listener stays on the label.
		target.mEditViewMobile = null;
		target.mEditViewCode = null;
		target.mTextViewGetCode = null;
	}
}
