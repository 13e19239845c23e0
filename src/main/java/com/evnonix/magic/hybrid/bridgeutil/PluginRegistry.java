/*
 * Keeps plugins keyed by getName(), so registering a second plugin with the same name replaces the
 * first. find returns null for unknown names, and destroyAll calls release on each plugin but
 * leaves them all registered.
 */
package com.evnonix.magic.hybrid.bridgeutil;

import com.evnonix.magic.hybrid.plugin.JsPlugin;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 插件注册表
 */
public final class PluginRegistry {
  private HashMap<String, JsPlugin> plugins = new HashMap<>();

  /**
   * 注册插件
   *
   * @param plugin 插件
   */
  public final void register(JsPlugin plugin) {
    plugins.put(plugin.getName(), plugin);
  }

  /**
   * 根据name找出对应的插件
   *
   * @param name 插件名
   * @return 插件，找不到时为null
   */
  public final JsPlugin find(String name) {
    return plugins.get(name);
  }

  /**
   * 释放所有插件
   */
  public final void destroyAll() {
    Iterator<String> iterator = plugins.keySet().iterator();
    while (iterator.hasNext()) {
      plugins.get(iterator.next()).release();
    }
  }

}
