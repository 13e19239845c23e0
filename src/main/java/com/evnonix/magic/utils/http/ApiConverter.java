/*
 * Reads the whole body as text and parses it into a JSON tree. checkReply then raises any server
 * error from a top-level object, and only after that is the tree bound to the target type with
 * Gson. toBody goes the other way through the same Gson. BaiduConverter replaces only checkReply.
 */
package com.evnonix.magic.utils.http;

import com.evnonix.magic.utils.exception.ApiIssueException;
import com.evnonix.magic.utils.exception.SerializableCastException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Converter of the magic and common hosts. A reply is the response class's JSON itself; a reply whose
 * top-level object has a non-zero int "code" is a server error and becomes an ApiIssueException carrying
 * "code" and "msg" (wrapped in a ConversionException; ApiErrorHandler takes it out again). A body that does
 * not convert to the type throws SerializableCastException. A Void reply converts to null.
 */
public class ApiConverter implements Converter {

    private final Gson gson;

    public ApiConverter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        String text;
        try {
            // A read failure becomes a ConversionException, so it leaves with the other conversion
            // failures.
            text = readText(body);
        } catch (IOException e) {
            throw new ConversionException(e);
        }
        JsonElement element;
        try {
            element = new JsonParser().parse(text);
        } catch (JsonParseException e) {
            // Example: a plain-text reply to a Void call returns null, but for any other type it
            // throws SerializableCastException.
            if (type == Void.class) {
                return null;
            }
            throw new SerializableCastException(typeName(type));
        }
        // Arrays and bare values skip the error check.
        if (element.isJsonObject()) {
            checkReply(element.getAsJsonObject());
        }
        // Void is handled after checkReply, so a Void call still fails on a non-zero code.
        if (type == Void.class) {
            return null;
        }
        try {
            return gson.fromJson(element, type);
        } catch (JsonParseException e) {
            throw new SerializableCastException(typeName(type));
        }
    }

    /** Throws the server's error that the reply carries: a non-zero int "code", with its "msg". */
    protected void checkReply(JsonObject object) throws ConversionException {
        // Example: {"code":401,"msg":"x"} throws with 401 and "x"; {"code":0}, no "code" at all,
        // or "code":"5" as a string all give 0 and pass.
        int code = errorCode(object, "code");
        if (code != 0) {
            throw new ConversionException(new ApiIssueException(object, code, text(object, "msg")));
        }
    }

    /** The int under the key when it is a non-zero number, else 0. */
    static int errorCode(JsonObject object, String key) {
        JsonElement code = object.get(key);
        return code != null && code.isJsonPrimitive() && ((JsonPrimitive) code).isNumber() ? code.getAsInt() : 0;
    }

    /** The text under the key, "" when there is none. */
    static String text(JsonObject object, String key) {
        JsonElement text = object.get(key);
        // A missing key or JSON null gives ""; a number is returned as its text.
        return text == null || text.isJsonNull() ? "" : text.getAsString();
    }

    @Override
    public TypedOutput toBody(Object object) {
        return new JsonRequestBody(gson.toJson(object));
    }

    static String typeName(Type type) {
        // A Class gives its name; any other type, such as a parameterized one, gives its toString.
        return type instanceof Class ? ((Class<?>) type).getName() : type.toString();
    }

    /**
     * The body as text, in the charset its content type names (UTF-8 when it names none).
     */
    static String readText(TypedInput body) throws IOException {
        String charset = "UTF-8";
        String mimeType = body.mimeType();
        if (mimeType != null) {
            for (String part : mimeType.split(";")) {
                String trimmed = part.trim();
                // Matching ignores case, the length test skips a bare "charset=", quotes are
                // dropped and the last charset part wins; "text/json; Charset=\"GBK\"" reads as
                // GBK.
                if (trimmed.toLowerCase().startsWith("charset=") && trimmed.length() > 8) {
                    charset = trimmed.substring(8).replace("\"", "");
                }
            }
        }
        InputStream in = body.in();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // An unknown charset name throws UnsupportedEncodingException, an IOException, which
            // fromBody wraps in a ConversionException.
            return out.toString(charset);
        } finally {
            // The stream is closed even when reading or decoding fails.
            in.close();
        }
    }
}
