package com.evnonix.magic.utils.http;

import com.evnonix.magic.utils.exception.BaiduIssueException;
import com.evnonix.magic.utils.exception.SerializableCastException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Converter of the Baidu web API: {"status":0,"message":...,...} is parsed whole into the type. A non-zero
 * "status" becomes a BaiduIssueException (wrapped in a ConversionException; BaiduErrorHandler fills in the
 * URL). A body that does not convert to the type throws SerializableCastException.
 */
public class BaiduConverter implements Converter {

    private final Gson gson;

    public BaiduConverter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        String text;
        try {
            text = ApiConverter.readText(body);
        } catch (IOException e) {
            throw new ConversionException(e);
        }
        JsonElement element;
        try {
            element = new JsonParser().parse(text);
        } catch (JsonParseException e) {
            throw new SerializableCastException(ApiConverter.typeName(type));
        }
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            JsonElement status = object.get("status");
            if (status != null && status.isJsonPrimitive() && ((JsonPrimitive) status).isNumber() && status.getAsInt() != 0) {
                JsonElement message = object.get("message");
                throw new ConversionException(new BaiduIssueException("", status.getAsInt(),
                        message == null || message.isJsonNull() ? "" : message.getAsString()));
            }
        }
        if (type == Void.class) {
            return null;
        }
        try {
            return gson.fromJson(element, type);
        } catch (JsonParseException e) {
            throw new SerializableCastException(ApiConverter.typeName(type));
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        return new JsonRequestBody(gson.toJson(object));
    }
}
