/*
 * Wires the message list screen's line image to its activity field. bind looks the view up by id
 * in the source, fails if it is absent, and casts it. unbind sets the field back to null.
 */
package com.evnonix.magic.page.message_list;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.magic.R;

public class MessageListActivity$$ViewBinder<T extends com.evnonix.magic.page.message_list.MessageListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_message_list_line, "field 'mImageViewLine'");
        target.mImageViewLine = finder.castView(view, R.id.iv_message_list_line, "field 'mImageViewLine'");
    }

    @Override public void unbind(T target) {
        target.mImageViewLine = null;
    }
}
