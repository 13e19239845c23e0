/*
 * Collects an ID number for a 进京证 order, prefilled from the intent or else from the cached
 * OrderEditInfoCache. On click it validates the number, writes it back to that cache, and then
 * either opens DeliverAddressEditActivity or returns the number as a result. The requestCode extra
 * picks the path: the static start helper sets it to 3 and launches for result, while a launch
 * without that extra reads 0 and continues the order flow forward.
 */
package com.evnonix.magic.page.create_order.jinjingzheng;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.magic.R;
import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.common.cache.ConfigCache;
import com.evnonix.magic.page.create_order.cache.OrderEditInfoCache;
import com.evnonix.magic.utils.IdCardUtils;

@Route(route = "order/jinjingzheng/idcard")
public class JinJingZhengIDActivity extends BaseActivity {

    @Bind(R.id.et_jinjingzheng_idcard)
    EditText mJinjingzhengIDCard;
    @Bind(R.id.btn_next)
    Button mNext;

    /**
     * Only the starting value for the field; the click handler reads the field text, not this.
     */
    String idNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarStyle(ToolbarStyle.RETURN_TITLE);
        setTitle("进京证");
        setContentView(R.layout.activity_jinjingzheng_idcard);
        ButterKnife.bind(this);

        idNumber = getIntent().getStringExtra("idNumber");

        // An intent value wins, and the cache is read only when the extra is missing or empty.
        if (TextUtils.isEmpty(idNumber)) {
            OrderEditInfoCache cache = ConfigCache.defaultConfig(OrderEditInfoCache.class);
            assert cache != null;
            idNumber = cache.idNumber;
        }

        // When a number was found, the field is filled, the cursor is placed at the end of the
        // trimmed text, and the button label becomes 确认.
        if (!TextUtils.isEmpty(idNumber)) {
            mJinjingzhengIDCard.setText(idNumber);
            mJinjingzhengIDCard.setSelection(mJinjingzhengIDCard.getText().toString().trim().length());
            mNext.setText("确认");
        }

        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding whitespace is dropped before both validation and storage.
                final String idNumber = mJinjingzhengIDCard.getText().toString().trim();
                // On invalid input nothing below runs and the screen stays open.
                if (IdCardUtils.validateIdCard(JinJingZhengIDActivity.this, idNumber)) {
                    // The number is stored in the cache before navigating, so a later visit
                    // without an idNumber extra is prefilled with it.
                    ConfigCache.config(OrderEditInfoCache.class, new ConfigCache.ConfigCallback() {
                        /**
                         * 被设置时的操作
                         *
                         * @param cache 即将被设定的 Cache
                         */
                        @Override
                        public final void onConfigReady(Object cache) {
                            ((OrderEditInfoCache) cache).idNumber = idNumber;
                        }
                    });


                    Intent intent = new Intent();
                    intent.putExtra("idNumber", idNumber);
                    // 0 is the default when no requestCode extra exists; start() sets 3, so that
                    // launch skips the address screen and returns the number through setResult.
                    if (getIntent().getIntExtra("requestCode", 0) == 0) {
                        intent.setClass(JinJingZhengIDActivity.this, DeliverAddressEditActivity.class);
                        // The licence extra is passed through as received from whoever launched
                        // this screen.
                        intent.putExtra("licence", getIntent().getSerializableExtra("licence"));

                        startActivity(intent);
                    } else {
                        intent.setClass(JinJingZhengIDActivity.this, JinJingZhengConfirmActivity.class);
                        setResult(RESULT_OK, intent);
                    }

                    // Both branches close this screen; in the result branch this is what delivers
                    // RESULT_OK and the idNumber extra to the caller.
                    finish();
                }
            }
        });

    }

    /**
     * Uses request code 3 and stores the same value as an extra, which routes the click handler to
     * the result branch.
     */
    public static void start(BaseActivity activity, String idNumber) {
        Intent intent = new Intent();
        intent.setClass(activity, JinJingZhengIDActivity.class);
        intent.putExtra("idNumber", idNumber);
        intent.putExtra("requestCode", 3);
        activity.startActivityForResult(intent, 3);
    }

}
