// Stand-in for the app's backend (stubs/server): small JSON helpers over Gson's tree, and the
// error a handler throws to answer {"code":<non-zero>,"msg":...}.
package com.evnonix.magic.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

final class Json {

    private Json() {
    }

    /** A reply the server gives as {"code":code,"msg":msg} with HTTP 200. */
    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static JsonElement parse(String text) {
        return new JsonParser().parse(text);
    }

    static JsonObject object(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            put(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String key, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else if (value instanceof Boolean) {
            o.addProperty(key, (Boolean) value);
        } else {
            o.addProperty(key, value.toString());
        }
    }

    static JsonObject ok() {
        return object("code", 0, "msg", "ok");
    }

    private static JsonElement raw(JsonObject o, String key) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e;
    }

    static boolean has(JsonObject o, String key) {
        return raw(o, key) != null;
    }

    static String string(JsonObject o, String key) {
        JsonElement e = raw(o, key);
        if (e == null) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String string(JsonObject o, String key, String fallback) {
        String s = string(o, key);
        return s == null ? fallback : s;
    }

    static long number(JsonObject o, String key, long fallback) throws ApiError {
        JsonElement e = raw(o, key);
        if (e == null) {
            return fallback;
        }
        try {
            if (e.isJsonPrimitive() && ((JsonPrimitive) e).isNumber()) {
                return e.getAsNumber().longValue();
            }
            return (long) Double.parseDouble(e.getAsString().trim());
        } catch (RuntimeException ex) {
            throw new ApiError(400, "参数" + key + "格式错误");
        }
    }

    static long requireNumber(JsonObject o, String key) throws ApiError {
        if (!has(o, key)) {
            throw new ApiError(400, "缺少参数" + key);
        }
        return number(o, key, 0);
    }

    static double decimal(JsonObject o, String key, double fallback) throws ApiError {
        JsonElement e = raw(o, key);
        if (e == null) {
            return fallback;
        }
        try {
            return Double.parseDouble(e.getAsString().trim());
        } catch (RuntimeException ex) {
            throw new ApiError(400, "参数" + key + "格式错误");
        }
    }

    /** A nested value, also when the client sent it as a JSON text; null when absent. */
    private static JsonElement nested(JsonObject o, String key) throws ApiError {
        JsonElement e = raw(o, key);
        if (e != null && e.isJsonPrimitive()) {
            try {
                e = parse(e.getAsString());
            } catch (RuntimeException ex) {
                throw new ApiError(400, "参数" + key + "格式错误");
            }
        }
        return e;
    }

    /** A nested object, also when the client sent it as a JSON text. */
    static JsonObject child(JsonObject o, String key) throws ApiError {
        JsonElement e = nested(o, key);
        if (e == null) {
            return null;
        }
        if (!e.isJsonObject()) {
            throw new ApiError(400, "参数" + key + "格式错误");
        }
        return e.getAsJsonObject();
    }

    /** A nested array, also when the client sent it as a JSON text. */
    static JsonArray array(JsonObject o, String key) throws ApiError {
        JsonElement e = nested(o, key);
        if (e == null) {
            return null;
        }
        if (!e.isJsonArray()) {
            throw new ApiError(400, "参数" + key + "格式错误");
        }
        return e.getAsJsonArray();
    }

    static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
