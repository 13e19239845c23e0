/*
 * Checks a 15- or 18-char Chinese resident id number; on the first failing rule it shows a toast
 * and returns false. The rules run in this order: length; digits only, with an optional trailing
 * X; a known two-digit region prefix; a birth year from 1900 to the current year; a month from 1
 * to 12; a day from 1 to 31; and, for 18-char ids only, a weighted check code.
 */
package com.evnonix.magic.utils;

import android.content.Context;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public final class IdCardUtils
{

    /**
     * Keys are the first two digits of an id. Only key membership is checked; the names are never
     * read here.
     */
    static final Map<Integer, String> PROVINCE_NAMES = new HashMap<Integer, String>();
    static {
        PROVINCE_NAMES.put(11, "北京");
        PROVINCE_NAMES.put(12, "天津");
        PROVINCE_NAMES.put(13, "河北");
        PROVINCE_NAMES.put(14, "山西");
        PROVINCE_NAMES.put(15, "内蒙古");
        PROVINCE_NAMES.put(21, "辽宁");
        PROVINCE_NAMES.put(22, "吉林");
        PROVINCE_NAMES.put(23, "黑龙江");
        PROVINCE_NAMES.put(31, "上海");
        PROVINCE_NAMES.put(32, "江苏");
        PROVINCE_NAMES.put(33, "浙江");
        PROVINCE_NAMES.put(34, "安徽");
        PROVINCE_NAMES.put(35, "福建");
        PROVINCE_NAMES.put(36, "江西");
        PROVINCE_NAMES.put(37, "山东");
        PROVINCE_NAMES.put(41, "河南");
        PROVINCE_NAMES.put(42, "湖北");
        PROVINCE_NAMES.put(43, "湖南");
        PROVINCE_NAMES.put(44, "广东");
        PROVINCE_NAMES.put(45, "广西");
        PROVINCE_NAMES.put(46, "海南");
        PROVINCE_NAMES.put(50, "重庆");
        PROVINCE_NAMES.put(51, "四川");
        PROVINCE_NAMES.put(52, "贵州");
        PROVINCE_NAMES.put(53, "云南");
        PROVINCE_NAMES.put(54, "西藏");
        PROVINCE_NAMES.put(61, "陕西");
        PROVINCE_NAMES.put(62, "甘肃");
        PROVINCE_NAMES.put(63, "青海");
        PROVINCE_NAMES.put(64, "宁夏");
        PROVINCE_NAMES.put(65, "新疆");
        PROVINCE_NAMES.put(71, "台湾");
        PROVINCE_NAMES.put(81, "香港");
        PROVINCE_NAMES.put(82, "澳门");
        PROVINCE_NAMES.put(91, "外国");
    }

    /**
     * Indexed by the weighted sum mod 11. The entries are stored as char codes, so they compare
     * directly with id chars. For example, a sum of 57 gives 57 % 11 = 2, so the last char must be
     * X.
     */
    static final int[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

    /**
     * Holds one weight for each of the first 17 positions of an 18-char id.
     */
    static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

    public static boolean validateIdCard(Context context, String idCard) {
        if (idCard == null || !(idCard.length() == 15 || idCard.length() == 18)) {
            ToastUtils.showToast(context, "请输入18位身份证号");
            return false;
        }

        int sum = 0;
        // Upper-casing lets a trailing lowercase x pass as X.
        char[] cdata = idCard.toUpperCase().toCharArray();
        for (int i=0; i<cdata.length; i++) {
            // A trailing X ends the loop early. Nothing is lost, because the last position is
            // never added to the sum.
            if (i == cdata.length-1 && cdata[i] == 'X') {
                break;
            }
            if (cdata[i] < '0' || cdata[i] > '9') {
                ToastUtils.showToast(context, "请输入有效的身份证号");
                return false;
            }

            // The last char is the check code and is left out of the sum. For 15-char ids the sum
            // is still computed but never used.
            if (i < cdata.length-1) {
                sum += ((cdata[i] - '0') * WEIGHTS[i]);
            }
        }

        // The digit loop has already passed here, so the first 14 chars are all digits and neither
        // this parse nor the date parses can throw.
        String provinceCode = idCard.substring(0, 2);
        if (!PROVINCE_NAMES.containsKey(Integer.valueOf(provinceCode))) {
            ToastUtils.showToast(context, "请输入有效的身份证号");
            return false;
        }

        int year;
        if (idCard.length() == 15) {
            // 15-char ids were issued to people born in the 1900s: the year is 19 followed by id
            // digits 7 and 8.
            year = Integer.parseInt("19" + idCard.substring(6, 8));
        } else {
            year = Integer.parseInt(idCard.substring(6, 10));
        }
        if (year < 1900 || year > Calendar.getInstance().get(Calendar.YEAR)) {
            ToastUtils.showToast(context, "请输入有效的身份证号");
            return false;
        }
        int month;
        if (idCard.length() == 15) {
            month = Integer.parseInt(idCard.substring(8, 10));
        } else {
            month = Integer.parseInt(idCard.substring(10, 12));
        }
        if (month <= 0 || month > 12) {
            ToastUtils.showToast(context, "请输入有效的身份证号");
            return false;
        }
        int day;
        if (idCard.length() == 15) {
            day = Integer.parseInt(idCard.substring(10, 12));
        } else {
            day = Integer.parseInt(idCard.substring(12, 14));
        }
        if (day <= 0 || day > 31) {
            ToastUtils.showToast(context, "请输入有效的身份证号");
            return false;
        }

        // The last char of an 18-char id must equal the check code picked by the weighted sum. A
        // 15-char id carries no check code.
        if (idCard.length() == 18 && cdata[cdata.length-1] != CHECK_CODES[sum % 11]) {
            ToastUtils.showToast(context, "请输入有效的身份证号");
            return false;
        }
        return true;

    }

}
