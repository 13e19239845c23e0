/*
 * Adds an ak query parameter to each request, picked at random from ConfigManager's list or a
 * fixed literal when that list is null or empty, plus output=json; call arguments pass through
 * unchanged.
 */
package com.evnonix.magic.view.widget;

import java.util.List;

import retrofit.RequestInterceptor;
import retrofit.RestMethodInfo;

import com.evnonix.magic.app.ConfigManager;

/**
 * Ak 拦截器
 *
 */
public final class AkQueryInterceptor implements RequestInterceptor {

  @Override
  public void intercept(RequestFacade request) {
    List<String> aks = ConfigManager.getInstance().getBaiduAks();
    if (null != aks && aks.size() > 0){
      try {
        // Math.random() is below 1, so the index stays in 0..size-1; e.g. 3 keys and 0.7 give
        // index 2.
        int index = (int)(Math.random() * aks.size());
        request.addQueryParam("ak", aks.get(index));
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      request.addQueryParam("ak", "YOUR_AK");
    }
    request.addQueryParam("output", "json");
  }

  @Override
  public Object[] interceptArgs(RestMethodInfo methodInfo, Object[] origin) {
    return origin;
  }

}
