/*
 * Shared Gson instances, plus helpers that write into org.json objects and copy a JSONObject's
 * entries into Intent extras according to each value's type.
 */
package com.evnonix.magic.utils;

import android.content.Intent;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    public final static Gson gson = new GsonBuilder().create();
    public final static Gson gsonNoExclusion = new GsonBuilder().addDeserializationExclusionStrategy(new ExclusionStrategy() {

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    public static void putJson(JSONObject jsonObj, String key, Object value){
        try {
            // A JSONException, for example from a null key or a NaN or infinite number, is printed
            // and swallowed, and the object is left unchanged.
            jsonObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putJsonExtras(Intent intent, JSONObject json) {
        // Each key is copied with the putExtra overload that matches its runtime type. Nested
        // JSONObjects, JSON null and other types match no branch and are not copied.
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                Object value = json.get(key);
                if (value instanceof Boolean) {
                    intent.putExtra(key, (boolean) value);
                } else if (value instanceof Byte) {
                    intent.putExtra(key, (byte) value);
                } else if (value instanceof Character) {
                    intent.putExtra(key, (char) value);
                } else if (value instanceof Double) {
                    intent.putExtra(key, (double) value);
                } else if (value instanceof Float) {
                    intent.putExtra(key, (float) value);
                } else if (value instanceof Integer) {
                    intent.putExtra(key, (int) value);
                } else if (value instanceof Long) {
                    intent.putExtra(key, (long) value);
                } else if (value instanceof Short) {
                    intent.putExtra(key, (short) value);
                } else if (value instanceof String) {
                    intent.putExtra(key, (String) value);
                } else if (value instanceof JSONArray) {
                    // Array items that are JSONObjects are dropped. The list type is chosen from
                    // the first remaining item, so ["a","b"] becomes a String list extra and [1,2]
                    // an Integer list extra. An empty result, or a first item of another type such
                    // as Double, adds nothing.
                    JSONArray array = (JSONArray) value;
                    ArrayList list = new ArrayList();
                    for (int i = 0; i < array.length(); i++) {
                        Object item = array.get(i);
                        if (!(item instanceof JSONObject)) {
                            list.add(array.get(i));
                        }
                    }
                    if (list.size() == 0) {
                        // skip
                    } else if (list.get(0) instanceof String) {
                        intent.putStringArrayListExtra(key, list);
                    } else if (list.get(0) instanceof Integer) {
                        intent.putIntegerArrayListExtra(key, list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
