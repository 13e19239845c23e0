/*
 * Starts a UnionPay-style card payment through UmpayActivity by means of a view-less fragment
 * added to the host activity. Only a fragment or activity receives onActivityResult. startPay
 * finds or adds the fragment by tag and hands it the listener. The fragment's onCreate launches
 * the payment screen, and onActivityResult reports the outcome and removes the fragment. The
 * context must be an AppCompatActivity.
 */
package com.evnonix.magic.page.pay.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.evnonix.magic.page.pay.intf.PayContract;
import com.umpay.creditcard.android.UmpayActivity;

public final class UmPayAdapter extends PayAdapter<String> {
    // 运行一个 Fragment 在页面后台执行 startActivityForResult
    public static final class PhantomFragment extends Fragment {
        /**
         * startPay sets this right after scheduling the add. The transaction runs later, so the
         * listener is in place before onCreate or any result.
         */
        private PayContract.Listener listener;

        @Override
        public final void onCreate(Bundle state) {
            super.onCreate(state);

            Intent intent = new Intent(getActivity(), UmpayActivity.class);
            intent.putExtra("tradeNo", this.getArguments().getString("payParams"));
            intent.putExtra("payType", 1);
            startActivityForResult(intent, 100);
        }

        private void notifyFailure(String message) {
            if (this.listener != null) {
                this.listener.onError(message);
            }
        }

        @Override
        public final void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            if (requestCode == 100) {
                // Success needs result code 88888 and umpResultCode "0000"; every other result
                // reports a generic failure.
                if (resultCode == 88888) {
                    String resultCode1 = data.getStringExtra("umpResultCode");
                    data.getStringExtra("umpResultMessage");
                    //支付成功
                    if (resultCode1.equals("0000")) {
                        if (this.listener != null) {
                            this.listener.onSuccess();
                        }
                    } else {
                        notifyFailure("支付失败");
                    }
                } else {
                    notifyFailure("支付失败");
                }
                // Removing the fragment lets the next startPay add a new one that carries new
                // arguments.
                this.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    private PhantomFragment phantomFragment = null;

    public UmPayAdapter(Context context) {
        super(context);
    }

    @Override
    protected final boolean validate(String data) {
        return !TextUtils.isEmpty(data);
    }

    @Override
    protected final void startPay(String data) {
        AppCompatActivity activity = (AppCompatActivity) this.context;

        // If a fragment with this tag already exists, it keeps its original arguments and no new
        // payment screen is started. Only its listener is replaced.
        this.phantomFragment = (PhantomFragment) activity.getSupportFragmentManager().findFragmentByTag("UmPayAdapter_PhantomFragment");
        if (this.phantomFragment == null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            this.phantomFragment = new PhantomFragment();
            Bundle bundle = new Bundle();
            bundle.putString("payParams", data);
            this.phantomFragment.setArguments(bundle);

            // Added with a tag and no container, so it has no view. commitAllowingStateLoss lets
            // the add proceed even after the activity's state was saved.
            fragmentManager.beginTransaction().add(this.phantomFragment, "UmPayAdapter_PhantomFragment").commitAllowingStateLoss();
        }
        this.phantomFragment.listener = this.listener;
    }
}
