package com.evnonix.magic.hybrid.lifecycle;

import android.content.Intent;
import android.os.Bundle;

import com.evnonix.magic.hybrid.jsbridge.BridgeWebView;

/**
 * 插件接口
 */
public interface Plugin {

  /**
   * 模块挂载
   *
   * @param view WebView
   */
  void onAttach(BridgeWebView view);

  /**
   * 初始化
   * @param webView WebView
   * @param bundle  宿主传递参数
   */
  void onCreate(BridgeWebView webView, Bundle bundle);


  /**
   * 模块有结果反馈，类似于Activity的 onActivityResult
   *
   * @param webView     WebView
   * @param requestCode 请求码
   * @param resultCode  结果码
   * @param data        返回数据
   */
  boolean onActivityResult(BridgeWebView webView, int requestCode, int resultCode, Intent data);

  /**
   * 模块卸载，和 onAttach 对应
   *
   * @param view WebView
   */
  void onDetach(BridgeWebView view);

  /**
   * 保存模块状态
   *
   * @param view     WebView
   * @param outState 保存状态的Bundle
   */
  void onSaveState(BridgeWebView view, Bundle outState);

  /**
   * 返回键按下时的处理
   *
   * @param webView WebView
   */
  boolean onBackPressed(BridgeWebView webView);

}
