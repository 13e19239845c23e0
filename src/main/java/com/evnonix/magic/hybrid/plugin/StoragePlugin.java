/*
 * Gives bridge scripts a key-value store on SharedPreferences, with one private preference file
 * per "name" parameter. Values are saved as JSON text that wraps the value under "result". getItem
 * returns that text unchanged. getAllItems unwraps each entry and wraps the whole map once more,
 * so the script always receives an object with a "result" field. Writes go through
 * PrefsUtils.apply.
 */
package com.evnonix.magic.hybrid.plugin;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnonix.magic.hybrid.jsbridge.ResponseCallback;
import com.evnonix.magic.utils.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class StoragePlugin implements JsPlugin {
    private Context context = null;

    public StoragePlugin(Context context) {
        this.context = context;
    }

    @Override
    public final void release() {

    }

    @Override
    public final String getName() {
        return "Storage";
    }

    @Override
    public final boolean handle(String service, JSONObject params, ResponseCallback callback) {
        if ("setItem".equals(service)) {
            // A missing name reads as an empty string, so all calls without a name use the same
            // group.
            String group = params.optString("name");
            String key = params.optString("key");
            Object value = params.opt("value");
            SharedPreferences pre = this.context.getSharedPreferences(group,
                    Context.MODE_PRIVATE);

            // Values are stored wrapped as {"result": value}
            SharedPreferences.Editor ed = pre.edit();
            // Example: value 5 under key "a" is stored as the string {"result":5}.
            Map<String, Object> results = new HashMap<>();
            results.put("result", value);
            ed.putString(key, (new JSONObject(results)).toString());
            PrefsUtils.apply(ed);
        } else if ("removeItem".equals(service)) {
            String group = params.optString("name");
            String key = params.optString("key");
            SharedPreferences pre = this.context.getSharedPreferences(group,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = pre.edit();
            ed.remove(key);
            PrefsUtils.apply(ed);
        } else if ("clear".equals(service)) {
            String group = params.optString("name");
            SharedPreferences pre = this.context.getSharedPreferences(group,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = pre.edit();
            ed.clear();
            PrefsUtils.apply(ed);
        } else if ("getItem".equals(service)) {
            String group = params.optString("name");
            String key = params.optString("key");
            SharedPreferences pre = this.context.getSharedPreferences(group,
                    Context.MODE_PRIVATE);
            // A missing key returns {"result":null}, keeping the same wrapped shape as stored
            // values.
            String item = pre.getString(key, "{\"result\":null}");
            if (callback != null) {
                callback.onResponse(item);
            }
        } else if ("getAllItems".equals(service)) {
            String group = params.optString("name");
            readAllItems(group, callback);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Builds {"result": {key: value, ...}} from every entry in the group and sends it as text.
     * Each stored string is parsed and its "result" field taken; an entry that is not valid JSON
     * is skipped after its stack trace is printed.
     */
    private void readAllItems(String group, ResponseCallback callback) {
        SharedPreferences pre = this.context.getSharedPreferences(group,
                Context.MODE_PRIVATE);
        Map<String, ?> map = pre.getAll();
        JSONObject object = new JSONObject();
        for (String key : map.keySet()) {
            String val = pre.getString(key, "");
            try {
                object.put(key, new JSONObject(val).opt("result"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With no callback the group is still read, but nothing is sent.
        if (callback != null) {
            JSONObject toSend = new JSONObject();
            try {
                toSend.put("result", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onResponse(toSend.toString());
        }
    }
}
