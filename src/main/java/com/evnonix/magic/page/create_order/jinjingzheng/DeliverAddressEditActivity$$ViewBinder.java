/*
 * Wires the delivery-address edit screen's views into the activity. bind looks up the three text
 * fields and the next button by id and stores each in its field. It also attaches the button's
 * click handler, and unbind clears the four stored fields.
 */
package com.evnonix.magic.page.create_order.jinjingzheng;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.magic.R;

public class DeliverAddressEditActivity$$ViewBinder<T extends DeliverAddressEditActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the layout has no view with this id, and the quoted
        // description names the field in that error; castView does the same when the view is not
        // of the field's type.
        view = finder.findRequiredView(source, R.id.et_jinjingzheng_deliver_address, "field 'mEditTextAddress'");
        target.mEditTextAddress = finder.castView(view, R.id.et_jinjingzheng_deliver_address, "field 'mEditTextAddress'");
        view = finder.findRequiredView(source, R.id.et_jinjingzheng_deliver_mobile, "field 'mEditTextMobile'");
        target.mEditTextMobile = finder.castView(view, R.id.et_jinjingzheng_deliver_mobile, "field 'mEditTextMobile'");
        view = finder.findRequiredView(source, R.id.et_jinjingzheng_deliver_person, "field 'mEditTextPerson'");
        target.mEditTextPerson = finder.castView(view, R.id.et_jinjingzheng_deliver_person, "field 'mEditTextPerson'");
        view = finder.findRequiredView(source, R.id.btn_next, "field 'mButtonNextStep' and method 'onNextClick'");
        target.mButtonNextStep = finder.castView(view, R.id.btn_next, "field 'mButtonNextStep'");
        // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession,
        // so one rapid double tap reaches onNextClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onNextClick();
            }
        });

    }

    @Override
    public void unbind(T target) {
        // Nulling the fields stops the activity holding on to its views after teardown; the click
        // listener on the button is left in place.
        target.mEditTextAddress = null;
        target.mEditTextMobile=null;
        target.mEditTextPerson=null;
        target.mButtonNextStep=null;
    }

}
