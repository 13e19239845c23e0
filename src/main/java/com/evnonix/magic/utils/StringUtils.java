/*
 * String checks: blank text, a phone number's length and leading digits, and the ordering of
 * dotted version strings.
 */
package com.evnonix.magic.utils;

import android.text.TextUtils;

public final class StringUtils {
    public static boolean isBlank(CharSequence text) {
        // Other whitespace, such as a non-breaking space, makes the text non-blank.
        if (text == null || text.length() == 0) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            switch (ch) {
                case ' ':
                case '\t':
                case '\r':
                case '\n':
                    continue;
                default:
                    return false;
            }
        }
        return true;
    }

    public static boolean isPhoneNumber(String phoneNumber) {
        boolean isValid = true;
        // Both checks must pass: exactly 11 characters, starting with 1, 999 or 8. The other
        // characters are not checked, and a null argument throws.
        if (phoneNumber.length() != 11) {
            isValid = false;
        }
        if (!phoneNumber.startsWith("1") &&
                !phoneNumber.startsWith("999") &&
                !phoneNumber.startsWith("8")) {
            isValid = false;
        }
        return isValid;
    }

    public static int compareVersion(String left, String right) {
        String[] currentParts = left.split("\\.");
        String[] requiredParts = right.split("\\.");
        int minParts = Math.min(currentParts.length, requiredParts.length);
        int compareResult = 0;
        for (int i = 0; i < minParts; i++) {
            // Parts are compared by length first and then lexically, which orders digit strings
            // numerically. For example, "1.10" against "1.9" gives 2-1=1 at the second part. When
            // all shared parts are equal, the part count decides, so "1.0" sorts before "1.0.1".
            compareResult = currentParts[i].length() - requiredParts[i].length();
            if (compareResult != 0) {
                break;
            }
            compareResult = currentParts[i].compareTo(requiredParts[i]);
            if (compareResult != 0) {
                break;
            }
        }

        return compareResult == 0 ? currentParts.length - requiredParts.length : compareResult;
    }

    public static boolean matchesPattern(String text) {
        return !TextUtils.isEmpty(text) && text.matches("");
    }
}
