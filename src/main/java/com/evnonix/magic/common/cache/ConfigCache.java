/*
 * Keeps one config object per config class, cached in memory and stored as Gson JSON under the
 * entry "content" in a SharedPreferences file named by the cache key. Classes marked @UserCache
 * get a key that ends with the logged-in user's id. On logout, the singleton's account listener
 * drops those entries whose annotation sets clearWhenLogout, both in memory and on disk. All
 * static methods go through the lazily created singleton, so its constructor runs on first use.
 */
package com.evnonix.magic.common.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.evnonix.magic.TTYCApplication;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.utils.JsonUtils;
import com.evnonix.magic.utils.PrefsUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfigCache implements Serializable {

    /**
     * Maps a cache key from getCacheKey to the config instance. Callers get this same object back,
     * so changing it in place changes what later callers see.
     */
    HashMap<String, Object> mConfigMap = new HashMap<>();
    private ConfigAccountListener mAccountManagerListener = new ConfigAccountListener();
    private static ConfigCache sSharedInstance;

    /**
     * Runs once, on the first getInstance call, and registers the listener that clears user caches
     * on logout.
     */
    ConfigCache() {
        AccountManager.getInstance().addListener(mAccountManagerListener);
    }

    /**
     * 获取配置。先在内存缓存中读，没有则从文件中读，文件中也没有则返回默认配置。
     *
     * @param cls    需要获取的配置的Class
     * @return 需要获取配置。有文件则从文件读，没文件则返回默认的配置文件。
     */
    public static <T> T defaultConfig(Class<T> cls) {
        // Returns null if the file holds nothing readable and cls.newInstance() throws, for example
        // with no accessible no-arg constructor. Failures are not cached, so the next call tries
        // again.
        T config = null;
        // For a @UserCache class the key depends on the login state at the moment of the call. A
        // different user therefore reads and writes a different entry.
        String key = getCacheKey(cls);
        if (getInstance().mConfigMap.containsKey(key)) {
            config = (T) getInstance().mConfigMap.get(key);
        } else {
            try {
                // 从文件中加载配置文件
                config = createConfigInstanceFromCache(cls);
                if (config == null) {
                    config = cls.newInstance();
                }
                // The new instance is cached even when it came from the constructor rather than
                // the file, so later calls return this same object without reading prefs again.
                getInstance().mConfigMap.put(key, config);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    /**
     * 删除缓存中的配置文件
     */
    public static void deleteConfig(Class cls) {
        getInstance().mConfigMap.remove(getCacheKey(cls));
        // The key is worked out at call time, so for a @UserCache class this clears only the
        // current user's entry. Other users' files are left alone.
        SharedPreferences sharedPreferences = TTYCApplication.getInstance().getSharedPreferences(getCacheKey(cls), Context.MODE_PRIVATE);
        PrefsUtils.apply(sharedPreferences.edit().remove("content"));
    }

    /**
     * 获取配置。callback不为空时立即回调，之后保存配置。
     */
    public static <T> void config(Class<T> cls, ConfigCallback<T> callback) {
        // save runs only when a callback is given and runs after it. Edits the callback makes to
        // the cached object are therefore both kept in memory and written to disk.
        T config = defaultConfig(cls);
        if (callback != null) {
            callback.onConfigReady(config);
            save(config);
        }
    }

    public static void save(Object config) {
        // The file name comes from the runtime class of config. The write replaces the whole
        // "content" JSON and does not touch mConfigMap.
        SharedPreferences sharedPreferences = TTYCApplication.getInstance().getSharedPreferences(getCacheKey(config.getClass()), Context.MODE_PRIVATE);
        PrefsUtils.apply(sharedPreferences.edit().putString("content", JsonUtils.gson.toJson(config)));
    }

    private static <T> T createConfigInstanceFromCache(Class<T> cls) {
        SharedPreferences sharedPreferences = TTYCApplication.getInstance().getSharedPreferences(getCacheKey(cls), Context.MODE_PRIVATE);
        // A missing or empty entry gives null, which makes defaultConfig fall back to a new
        // instance.
        String cache = sharedPreferences.getString("content", null);
        if (!TextUtils.isEmpty(cache)) {
            try {
                return JsonUtils.gson.fromJson(cache, cls);
            } catch (JsonParseException e) {
                // Content this class cannot read counts as none, so the default config is used.
                e.printStackTrace();
            }
        }
        return null;
    }

    private static String getCacheKey(Class cls) {
        // For example, class a.B without @UserCache always has the key "a.B". If it is annotated
        // and user 42 is logged in, the key is "a.B42". If it is annotated and nobody is logged
        // in, the key is "a.B".
        boolean isUserConfig = cls.getAnnotation(UserCache.class) != null;
        String key;
        if (!isUserConfig) {
            key = cls.getName();
        } else {
            String uid = "";
            if (AccountManager.getInstance().isLoggedIn()) {
                uid += AccountManager.getInstance().getUserInfo().id;
            }
            key = cls.getName() + uid;
        }
        return key;
    }

    private static ConfigCache getInstance() {
        if (sSharedInstance == null) {
            sSharedInstance = new ConfigCache();
        }
        return sSharedInstance;
    }

    public interface ConfigCallback<T> {
        void onConfigReady(T data);
    }

    /**
     * A non-static inner class, so it works on the mConfigMap of the ConfigCache instance that
     * registered it.
     */
    private final class ConfigAccountListener implements AccountManager.AccountListener {

        @Override
        public final void onLogin() {

        }

        @Override
        public final void onLogout() {
            // The keys are copied first because entries are removed from mConfigMap during the
            // loop. The user is already logged out here, so the keys kept with the entries (which
            // hold the user's id) are used, not getCacheKey.
            List<String> keyList = new ArrayList<>(mConfigMap.keySet());
            for (String key : keyList) {
                // The annotation is read from the runtime class of the cached value.
                UserCache userCache = mConfigMap.get(key).getClass().getAnnotation(UserCache.class);
                // clearWhenLogout defaults to false, so entries of a class with a bare @UserCache
                // survive logout.
                if (userCache != null && userCache.clearWhenLogout()) {
                    mConfigMap.remove(key);
                    PrefsUtils.apply(TTYCApplication.getInstance().getSharedPreferences(key, Context.MODE_PRIVATE).edit().remove("content"));
                }
            }
        }

        @Override
        public final void onUserInfoChanged() {
        }
    }
}
