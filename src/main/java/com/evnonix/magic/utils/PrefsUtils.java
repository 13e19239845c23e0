/*
 * Stateless static helper; the private constructor blocks instances, and apply only delegates to
 * the editor's own apply.
 */
package com.evnonix.magic.utils;

import android.content.SharedPreferences;

/**
 * Saving of SharedPreferences edits.
 */
public final class PrefsUtils {

    private PrefsUtils() {
    }

    /**
     * Writes the editor's changes in the background.
     */
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
