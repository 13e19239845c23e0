/*
 * Wires DevSettingActivity's three check-mark images and three row taps to the layout. bind
 * resolves each id in source through the finder and stores the cast images in the target's fields.
 * It then gives each of the test, slave and online rows a debounced listener that calls the
 * matching handler on the target. unbind nulls only the image fields; the row listeners stay on
 * their views.
 */
package com.evnonix.magic.page.setting;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.magic.R;

public class DevSettingActivity$$ViewBinder<T extends DevSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the layout must
    // contain every id bound here.
    view = finder.findRequiredView(source, R.id.iv_dev_setting_check_test, "field 'mImageViewTestApiCheck'");
    target.mImageViewTestApiCheck = finder.castView(view, R.id.iv_dev_setting_check_test, "field 'mImageViewTestApiCheck'");
    view = finder.findRequiredView(source, R.id.iv_dev_setting_check_slave, "field 'mImageViewSlaveApiCheck'");
    target.mImageViewSlaveApiCheck = finder.castView(view, R.id.iv_dev_setting_check_slave, "field 'mImageViewSlaveApiCheck'");
    view = finder.findRequiredView(source, R.id.iv_dev_setting_check_online, "field 'mImageViewOnlineApiCheck'");
    target.mImageViewOnlineApiCheck = finder.castView(view, R.id.iv_dev_setting_check_online, "field 'mImageViewOnlineApiCheck'");
    // The row views are not kept in fields; only their listeners hold a reference to target.
    view = finder.findRequiredView(source, R.id.ll_dev_setting_api_test, "method 'onTestApiEvnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTestApiEvnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_dev_setting_api_slave, "method 'onSlaveApiEvnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSlaveApiEvnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_dev_setting_api_online, "method 'onOnlineApiEvnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOnlineApiEvnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mImageViewTestApiCheck = null;
    target.mImageViewSlaveApiCheck = null;
    target.mImageViewOnlineApiCheck = null;
  }
}
