/*
 * Click listener that calls reload on the hosting JsBridgeActivity; instances come only from
 * create, since the constructor is private.
 */
package com.evnonix.magic.hybrid;

import android.view.View;

/**
 * 刷新点击监听器
 */
final class ReloadClickListener implements View.OnClickListener {
  private final JsBridgeActivity activity;

  private ReloadClickListener(JsBridgeActivity activity) {
    this.activity = activity;
  }

  /**
   * 创建刷新监听器
   *
   * @param activity 宿主Activity
   */
  public static View.OnClickListener create(JsBridgeActivity activity) {
    return new ReloadClickListener(activity);
  }

  @Override
  public final void onClick(View v) {
    activity.reload();

  }
}
