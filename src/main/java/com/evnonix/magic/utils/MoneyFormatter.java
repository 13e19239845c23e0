/*
 * Formats an amount in cents. Whole amounts print without decimals, so 1200 gives "12".
 */
package com.evnonix.magic.utils;

public final class MoneyFormatter {
    public static String formatCents(int cents) {
        return cents % 100 == 0 ? (cents / 100) + "" : cents % 10 == 0 ? String.format("", cents / 100.0F)
                : String.format("", cents / 100.0F);
    }
}
