/*
 * Enumerates payment methods, each tied to a fixed integer code. getValue and from convert between
 * a constant and that code, which is what prePay sends and what PayWayView saves.
 */
package com.evnonix.magic.page.pay.model;

public enum PayWay {
    Zero(1), WeiXin(2), Alipay(4), Umpay(5);

    private int value;

    private PayWay(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static PayWay from(int i) {
        final PayWay r;
        switch (i) {
            case 1:
                r = Zero;
                break;
            case 2:
                r = WeiXin;
                break;
            case 4:
                r = Alipay;
                break;
            case 5:
                r = Umpay;
                break;
            default:
                // Only codes 1, 2, 4 and 5 map to a constant; any other, such as 3 or 0, throws.
                throw new UnsupportedOperationException("undefined pay way");
        }
        return r;
    }
}
