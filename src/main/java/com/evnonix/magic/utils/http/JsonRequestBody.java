/*
 * Encodes the JSON string once in the constructor and serves the same bytes to length and writeTo,
 * so the declared length always matches what is written.
 */
package com.evnonix.magic.utils.http;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import retrofit.mime.TypedOutput;

/**
 * A JSON request body, sent as UTF-8 with the content type application/json.
 */
public class JsonRequestBody implements TypedOutput {

    private final byte[] bytes;

    public JsonRequestBody(String json) {
        try {
            this.bytes = json.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not reached.
            throw new AssertionError(e);
        }
    }

    @Override
    public String mimeType() {
        return "application/json; charset=UTF-8";
    }

    @Override
    public long length() {
        // A byte count, not a character count: {"a":"é"} is 9 characters but 10 bytes.
        return bytes.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(bytes);
    }
}
