/*
 * Base64 helpers, including a URL-safe variant, plus hex digests of strings or streams. Each
 * digest comes from MessageDigest and is turned into lowercase hex by toHex. On any exception the
 * digest methods print the trace and return an empty string instead of throwing.
 */
package com.evnonix.magic.utils;

import android.util.Base64;

import java.io.InputStream;
import java.security.MessageDigest;

public final class DigestUtils {
    public static byte[] decodeBase64(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static byte[] decodeUrlSafeBase64(String data) {
        // Maps '-' and '_' back to '+' and '/' so that the standard decoder accepts the text.
        return Base64.decode(data.replace('-', '+').replace('_', '/'), Base64.DEFAULT);
    }

    public static String encodeUrlSafeBase64(byte[] data) {
        // Encodes without line breaks or '=' padding, then swaps the URL-unsafe characters. For
        // example, bytes 0xFB 0xFF encode as "+/8", which becomes "-_8".
        return Base64.encodeToString(data, Base64.NO_WRAP | Base64.NO_PADDING).replace('/', '_').replace('+', '-');
    }

    private static String toHex(byte[] bytes) {
        // Writes two hex characters per byte. The mask with 0xf0 before the unsigned shift drops
        // the sign extension, so byte -95 (0xA1) yields 'a' and then '1'.
        char[] chars = new char[bytes.length << 1];
        char[] hexDigits = HEX_CHARS;
        int j = 0;
        for (byte value : bytes) {
            chars[j++] = hexDigits[(value & 0xf0) >>> 4];
            chars[j++] = hexDigits[value & 0xf];
        }
        return new String(chars);
    }

    public static String hexDigest(String input) {
        String output = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            output = toHex(digest.digest(input.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    public static String hexDigestOfStream(InputStream in) {
        String output = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            int size = 1024, read = 0;
            byte[] buffer = new byte[size];

            // Reads in 1024-byte chunks until read returns -1, and feeds only the bytes actually
            // read. The stream is left open for the caller.
            read = in.read(buffer, 0, size);
            while (read >= 0) {
                digest.update(buffer, 0, read);
                read = in.read(buffer, 0, size);
            }
            output = toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    private static final char[] HEX_CHARS = new char[] {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'
    };
}
