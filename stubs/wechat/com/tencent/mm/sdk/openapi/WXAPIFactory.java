/*
 * Stand-in for the WeChat SDK's factory, com.tencent.mm.sdk.openapi.WXAPIFactory.
 * Written from the app's call createWXAPI(Context, appId). There is no WeChat app here. The API it makes:
 * - says WeChat is installed and supported;
 * - keeps every request given to sendReq (shares and payments), readable by a test with getTestSentRequests();
 * - answers a PayReq as WeChat does, by starting the app's <package>.wxapi.WXPayEntryActivity with the answer
 *   in the intent, which the activity passes to handleIntent and so to its onResp. The answer is errCode -2
 *   (user cancelled, unpaid) unless a test's own call set another with setTestPayAnswer (0 = paid).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

public final class WXAPIFactory {
    private static final int CANCELLED = -2;
    private static final String EXTRA_TYPE = "wxapi_resp_type";
    private static final String EXTRA_ERR_CODE = "wxapi_resp_err_code";
    private static final String EXTRA_ERR_STR = "wxapi_resp_err_str";

    private static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();
    private static int payErrCode = CANCELLED;
    private static String payErrStr;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static final class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            int errCode;
            String errStr;
            synchronized (WXAPIFactory.class) {
                sentRequests.add(req);
                errCode = payErrCode;
                errStr = payErrStr;
            }
            // Only a PayReq gets an answer here. Share requests are kept but never reach an
            // onResp, unlike WeChat, which answers a share through the app's WXEntryActivity.
            if (req instanceof PayReq) {
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_TYPE, PayResp.TYPE);
                intent.putExtra(EXTRA_ERR_CODE, errCode);
                intent.putExtra(EXTRA_ERR_STR, errStr);
                context.startActivity(intent);
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // Only this stub's own pay extras are read. An intent sent by WeChat itself is not
            // handled here, and onReq is never called, unlike the SDK, which passes WeChat's
            // requests to onReq.
            if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != PayResp.TYPE) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, CANCELLED);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            handler.onResp(resp);
            return true;
        }
    }

    // Test hooks.

    /** Every request given to sendReq so far, oldest first. */
    public static synchronized List<BaseReq> getTestSentRequests() {
        return new ArrayList<BaseReq>(sentRequests);
    }

    /** How later payments answer: errCode 0 = paid, -2 = user cancelled (the default), other = failed with errStr. */
    public static synchronized void setTestPayAnswer(int errCode, String errStr) {
        payErrCode = errCode;
        payErrStr = errStr;
    }

    /** Forgets the kept requests and sets payments back to answering "user cancelled". */
    public static synchronized void resetTest() {
        sentRequests.clear();
        payErrCode = CANCELLED;
        payErrStr = null;
    }
}
