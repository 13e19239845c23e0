/*
 * Checks IdCardUtils.validateIdCard, which returns false and shows a toast when it rejects a
 * number. The refused helper asserts both and labels each failure with the number tested. Accepted
 * cases include 18-digit numbers ending in a digit or a lower-case x check character, and 15-digit
 * numbers.
 */
package com.evnonix.magic.utils;

import android.content.Context;

import com.evnonix.magic.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IdCardUtilsTest extends AppTest {

    private static void refused(String idNumber, String toast) {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(idNumber, IdCardUtils.validateIdCard(context, idNumber));
        assertEquals(idNumber, toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void idNumbersOfBothLengthsNeedAKnownProvinceAPastDateAndTheCheckDigit() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(IdCardUtils.validateIdCard(context, "130102198506120039"));
        assertTrue(IdCardUtils.validateIdCard(context, "11010519491231002x"));
        // a 15-digit number's year is of the 1900s (05 is 1905, 85 is 1985) and it has no check digit
        assertTrue(IdCardUtils.validateIdCard(context, "130102050612005"));
        assertTrue(IdCardUtils.validateIdCard(context, "130102850612003"));
        assertTrue(IdCardUtils.validateIdCard(context, "130102990612004"));

        // Seventeen digits get the length message; every other rejection below shares the validity
        // message.
        refused("13010219850612003", "请输入18位身份证号");
        // Only the last character differs from the accepted 130102198506120039, so this tests the
        // checksum; the next line shows that an X is refused where the check value is 9.
        refused("130102198506120038", "请输入有效的身份证号");
        refused("13010219850612003X", "请输入有效的身份证号");
        // An X placed among the digits, rather than at the end, is refused.
        refused("1301021985061200X9", "请输入有效的身份证号");
        // In order: province 99 is unknown, then month 13, day 32, the future year 2099, and a
        // 15-digit number with month 13.
        refused("990102198506120039", "请输入有效的身份证号");
        refused("130102198513120037", "请输入有效的身份证号");
        refused("130102198506320030", "请输入有效的身份证号");
        refused("130102209906120039", "请输入有效的身份证号");
        refused("130102051312008", "请输入有效的身份证号");
    }
}
