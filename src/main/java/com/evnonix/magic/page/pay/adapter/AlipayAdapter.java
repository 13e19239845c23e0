/*
 * Runs an Alipay payment off the main thread. startPay passes the URL-decoded order string to
 * PayTask.pay through Async.start, and AlipayResultCheck parses the raw reply. Back on the main
 * thread, AlipaySuccessAction or AlipayErrorAction reports the outcome to the listener. reset
 * drops the PayTask and unsubscribes, so no callback arrives afterwards.
 */
package com.evnonix.magic.page.pay.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.util.async.Async;

public final class AlipayAdapter extends PayAdapter<String> {
    /**
     * Package-visible so AlipayPayFunc can call pay on it. Building it requires the context to be
     * an Activity, or the cast in the constructor throws.
     */
    PayTask payTask;
    private Subscription subscription;

    // 支付结果
    static final class AlipayResult {
        // 返回的状态信息
        public int resultStatus;
        // 返回的结果
        public String result;
        // 错误信息
        public String memo;

        private AlipayResult() {}

        /**
         * Splits the reply on ';' and each entry at its first '=' only, so '=' inside a value is
         * kept, and strips every brace from the value. For example,
         * "resultStatus={9000};memo={};result={a=b}" gives status 9000, memo "" and result "a=b".
         * Unknown keys are ignored, and missing keys leave 0 or null. A non-numeric status is
         * caught and printed, and the fields parsed so far are returned.
         */
        public static AlipayResult parse(String resp) {
            AlipayResult result = new AlipayResult();

            if (!TextUtils.isEmpty(resp)) {
                String[] kvArr = resp.split(";");
                if (kvArr == null || kvArr.length == 0) return result;
                try {
                    for (String kv : kvArr) {
                        if (TextUtils.isEmpty(kv)) continue;
                        String[] keyValue = kv.split("=", 2);
                        if (keyValue == null || keyValue.length < 2) continue;
                        String key = keyValue[0];
                        String value = keyValue[1].replace("{", "").replace("}", "");

                        if (key.equalsIgnoreCase("resultStatus")) {
                            result.resultStatus = Integer.parseInt(value);
                        } else if (key.equalsIgnoreCase("memo")) {
                            result.memo = value;
                        } else if (key.equalsIgnoreCase("result")) {
                            result.result = value;
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            return result;
        }
    }

    public AlipayAdapter(Context context) {
        super(context);
        this.payTask = new PayTask((Activity) context);
    }

    @Override
    protected final boolean validate(String data) {
        return !TextUtils.isEmpty(data);
    }

    @Override
    protected final void startPay(String data) {
        // The subscription is kept so reset can cancel it.
        subscription = Async.start(AlipayPayFunc.create(this, data)).map(AlipayResultCheck.getInstance()).observeOn(AndroidSchedulers.mainThread()).subscribe(AlipaySuccessAction.create(this), AlipayErrorAction.create(this));
    }

    /**
     * Decodes as UTF-8, which also turns '+' into a space; if the charset is unsupported, the
     * input is returned unchanged.
     */
    static String decodeUrl(String url) {
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    public final void reset() {
        this.payTask = null;

        // Unsubscribing stops a late result from reaching the listener after reset.
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
