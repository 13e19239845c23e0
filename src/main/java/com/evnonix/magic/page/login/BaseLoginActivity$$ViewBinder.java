/*
 * Connects BaseLoginActivity's view fields and click handlers to its layout by id. bind looks up
 * each required view in the source, casts it into the matching field, and attaches debounced click
 * listeners that call the activity's handlers. unbind clears the fields again. A missing view
 * makes findRequiredView fail with the given description, which names the field or method that
 * needed it.
 */
package com.evnonix.magic.page.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.magic.R;

public class BaseLoginActivity$$ViewBinder<T extends BaseLoginActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.login_view, "field 'mLoginView'");
        target.mLoginView = finder.castView(view, R.id.login_view, "field 'mLoginView'");
        view = finder.findRequiredView(source, R.id.tv_login_car_brand, "field 'mTextViewCarBrand'");
        target.mTextViewCarBrand = finder.castView(view, R.id.tv_login_car_brand, "field 'mTextViewCarBrand'");
        view = finder.findRequiredView(source, R.id.tv_login_input_tip, "field 'mTextViewInputTip'");
        target.mTextViewInputTip = finder.castView(view, R.id.tv_login_input_tip, "field 'mTextViewInputTip'");
        // The login button is stored in a field and also receives a click handler, so the
        // description names both.
        view = finder.findRequiredView(source, R.id.btn_login, "field 'mButtonLogin' and method " +
                "'onLoginAction'");
        target.mButtonLogin = finder.castView(view, R.id.btn_login, "field 'mButtonLogin'");
        // The debouncing listener ignores clicks that come in quick succession, so one tap starts
        // at most one login.
        view.setOnClickListener(new
                DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onLoginAction();
            }
        });
        // The brand row is only a click target and gets no field.
        view = finder.findRequiredView(source, R.id.ll_login_brand_container, "method 'onChooseCarBrand'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onChooseCarBrand();
            }
        });
    }

    @Override
    public void unbind(T target)
    {
        // Only the fields are cleared; the click listeners stay on the views.
        target.mLoginView = null;
        target.mTextViewCarBrand = null;
        target.mTextViewInputTip = null;
        target.mButtonLogin = null;
    }
}
