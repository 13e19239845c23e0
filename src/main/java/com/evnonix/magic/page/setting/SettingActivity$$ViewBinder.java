/*
 * Binds SettingActivity's logout button, three text views and seven tappable rows to the layout.
 * bind resolves each id in source through the finder. The logout button is both stored in
 * mButtonLogout and given a debounced listener that calls onLogoutClick. The rows only get
 * listeners that call their handlers on the target. unbind nulls the four fields and leaves all
 * eight listeners attached.
 */
package com.evnonix.magic.page.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.magic.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A single lookup serves both the field and the click handler, which is why the description
    // names both.
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'mButtonLogout' and method 'onLogoutClick'");
    target.mButtonLogout = finder.castView(view, R.id.btn_logout, "field 'mButtonLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
    // onCreate uses these text views right after bind; a missing id fails here with the quoted
    // description rather than later as a null field.
    view = finder.findRequiredView(source, R.id.tv_setting_hot_line, "field 'mTextViewHotLine'");
    target.mTextViewHotLine = finder.castView(view, R.id.tv_setting_hot_line, "field 'mTextViewHotLine'");
    view = finder.findRequiredView(source, R.id.tv_setting_cache_size, "field 'mTextViewCacheSize'");
    target.mTextViewCacheSize = finder.castView(view, R.id.tv_setting_cache_size, "field 'mTextViewCacheSize'");
    view = finder.findRequiredView(source, R.id.tv_setting_version_now, "field 'mTextViewVersion'");
    target.mTextViewVersion = finder.castView(view, R.id.tv_setting_version_now, "field 'mTextViewVersion'");
    // Rows from here on are not kept in fields; only their listeners reference target, through the
    // final parameter each anonymous class captures.
    view = finder.findRequiredView(source, R.id.ll_setting_feedback, "method 'onFeedBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFeedBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_setting_clear_cache, "method 'onClearCacheClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClearCacheClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_setting_rate, "method 'onRateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_setting_protocol, "method 'onProtocolClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onProtocolClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_setting_service_call, "method 'onServiceCallClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onServiceCallClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_setting_about_us, "method 'onAboutUsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAboutUsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_setting_check_upgrade, "method 'onCheckUpgradeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckUpgradeClick();
      }
    });
  }

  /**
   * The row listeners still hold target after this runs, because only the fields are cleared.
   */
  @Override public void unbind(T target) {
    target.mButtonLogout = null;
    target.mTextViewHotLine = null;
    target.mTextViewCacheSize = null;
    target.mTextViewVersion = null;
  }
}
