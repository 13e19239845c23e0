// Stand-in for the app's backend (stubs/server): upload keys, the Qiniu form upload (POST "/"
// multipart with token, key, file and crc32, answering {"key","hash"} as Qiniu does), the stored
// files, and a plain licence "recognition" that answers from what it knows of an uploaded key.
package com.evnonix.magic.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import sun.misc.Unsafe;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Issues upload tokens that are kept in a map with a one-hour deadline. Form uploads must present
 * one of those tokens, pass the optional crc32 check, and are then stored by key. recognize
 * answers only from those stored bytes, so uploadKey must come before qiniuUpload, and an upload
 * must come before recognize.
 */
final class Uploads {

    static final String BUCKET = "magic-images";

    /** A Qiniu-style reply: HTTP status and a JSON body. */
    static final class QiniuReply {
        final int status;
        final JsonObject body;

        QiniuReply(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }
    }

    private final Catalog catalog;
    /** upload token -> deadline (seconds) */
    private final Map<String, Long> tokens = new HashMap<>();
    /** false while a test says the licence photos show no readable licence */
    boolean licencesReadable = true;
    /** stored files by key (uploads, and files the server publishes such as patches) */
    final Map<String, byte[]> files = new LinkedHashMap<>();

    Uploads(Catalog catalog) {
        this.catalog = catalog;
    }

    /** /v1/sys/upload_key: a Qiniu upload token "accessKey:sign:policy" for the image bucket. */
    JsonObject uploadKey(JsonObject body) throws Json.ApiError {
        long type = Json.number(body, "type", 2);
        if (type != 2) {
            throw new Json.ApiError(400, "不支持的上传类型" + type);
        }
        long deadline = Accounts.now() + 3600;
        String policy = Base64.getUrlEncoder().encodeToString(
                Json.object("scope", BUCKET, "deadline", deadline).toString().getBytes(StandardCharsets.UTF_8));
        String sign = Base64.getUrlEncoder().encodeToString(Payments.digest("SHA-1", policy + System.nanoTime()));
        String token = "standin-access-key:" + sign + ":" + policy;
        tokens.put(token, deadline);
        return Json.object("upload_key", token);
    }

    /** POST "/" multipart/form-data, the Qiniu form upload. */
    QiniuReply qiniuUpload(String contentType, byte[] body) {
        Map<String, byte[]> fields = multipart(contentType, body);
        if (fields == null) {
            return new QiniuReply(400, Json.object("error", "invalid multipart format"));
        }
        String token = fields.containsKey("token") ? new String(fields.get("token"), StandardCharsets.UTF_8) : null;
        // Only presence in this map and the deadline are checked. Qiniu itself verifies the
        // token's signature with the account's secret key and checks that the key falls within the
        // policy's scope; neither happens here.
        Long deadline = token == null ? null : tokens.get(token);
        if (deadline == null) {
            return new QiniuReply(401, Json.object("error", "bad token"));
        }
        if (deadline < Accounts.now()) {
            return new QiniuReply(401, Json.object("error", "expired token"));
        }
        byte[] file = fields.get("file");
        if (file == null) {
            return new QiniuReply(400, Json.object("error", "file is empty"));
        }
        if (fields.containsKey("crc32")) {
            CRC32 crc = new CRC32();
            crc.update(file);
            if (!new String(fields.get("crc32"), StandardCharsets.UTF_8).trim().equals(String.valueOf(crc.getValue()))) {
                return new QiniuReply(406, Json.object("error", "crc32 not match"));
            }
        }
        String hash = etag(file);
        String key = fields.containsKey("key") ? new String(fields.get("key"), StandardCharsets.UTF_8) : hash;
        if (files.containsKey(key) && !etag(files.get(key)).equals(hash)) {
            return new QiniuReply(614, Json.object("error", "file exists"));
        }
        files.put(key, file);
        return new QiniuReply(200, Json.object("key", key, "hash", hash));
    }

    /**
     * Sets a reply header under its exact name. Qiniu's SDK takes a reply for its server's only when
     * it finds "X-Reqid" spelt so, and the JDK server's Headers would send it as "X-reqid".
     */
    static void setExactHeader(Headers headers, String name, String value) {
        try {
            Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Unsafe unsafe = (Unsafe) theUnsafe.get(null);
            @SuppressWarnings("unchecked")
            Map<String, List<String>> map = (Map<String, List<String>>) unsafe.getObject(headers,
                    unsafe.objectFieldOffset(Headers.class.getDeclaredField("map")));
            map.put(name, new ArrayList<>(Collections.singletonList(value)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Qiniu's etag of a small file: url-safe base64 of 0x16 and the SHA-1 of the bytes. */
    private static String etag(byte[] data) {
        try {
            byte[] sha1 = java.security.MessageDigest.getInstance("SHA-1").digest(data);
            byte[] out = new byte[sha1.length + 1];
            out[0] = 0x16;
            System.arraycopy(sha1, 0, out, 1, sha1.length);
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** name -> bytes of the parts, or null when the body is not multipart. */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data")) {
            return null;
        }
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                boundary = p.substring(9);
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) {
            return null;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new LinkedHashMap<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) {
                return null;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headerEnd + 4);
            if (next < 0) {
                return null;
            }
            String name = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition")) {
                    int i = line.indexOf("name=\"");
                    if (i >= 0) {
                        name = line.substring(i + 6, line.indexOf('"', i + 6));
                    }
                }
            }
            if (name != null) {
                ByteArrayOutputStream value = new ByteArrayOutputStream();
                value.write(body, headerEnd + 4, next - headerEnd - 4);
                parts.put(name, value.toByteArray());
            }
            pos = next + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static boolean isImage(byte[] data) {
        return data.length > 4 && ((data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8
                || (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G');
    }

    /**
     * /v1/support/recognize_licence {img_type, url}: the url is the uploaded key (or a link ending in
     * it). Reading a licence from a photo can't be rebuilt: an image this server holds answers one of
     * the licences of data.json, chosen by its content; anything else is refused, and so is every
     * photo while a test says the photos show no readable licence.
     */
    JsonObject recognize(JsonObject body) throws Json.ApiError {
        String url = Json.string(body, "url", "").trim();
        String key = url.contains("/") ? url.substring(url.lastIndexOf('/') + 1) : url;
        byte[] data = files.get(key);
        if (data == null) {
            throw new Json.ApiError(4601, "未找到上传的图片");
        }
        if (!isImage(data) || !licencesReadable) {
            throw new Json.ApiError(4602, "无法识别行驶证，请重新拍摄");
        }
        JsonArray cars = catalog.list("cars");
        JsonObject car = cars.get(Math.floorMod(java.util.Arrays.hashCode(data), cars.size())).getAsJsonObject();
        return Json.object("license", Json.object("vin", car.get("vin").getAsString(),
                "car_no", car.get("car_no").getAsString(), "engine_no", car.get("engine_no").getAsString()));
    }
}
