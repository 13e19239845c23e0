/*
 * Collects a delivery address, mobile number and recipient name for a permit order. The fields are
 * prefilled from an "address" intent extra, or from the cached OrderEditInfoCache when that extra
 * is absent. Whatever is typed is written back to that cache on every pause. The next button reads
 * the trimmed fields into a new DeliverAddress and validates it. A caller that passed a nonzero
 * "requestCode" extra gets the address back as the result; otherwise the address, together with
 * the idNumber and licence extras this screen received, goes forward to
 * JinJingZhengConfirmActivity. Enter on the keyboard walks focus from address to mobile to person,
 * then hides the keyboard.
 */
package com.evnonix.magic.page.create_order.jinjingzheng;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.magic.R;
import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.common.cache.ConfigCache;
import com.evnonix.magic.model.DeliverAddress;
import com.evnonix.magic.page.create_order.cache.OrderEditInfoCache;
import com.evnonix.magic.utils.ToastUtils;
import com.evnonix.magic.view.widget.ClearableEditText;

@Route(route = "order/jinjingzheng/address/edit")
public class DeliverAddressEditActivity extends BaseActivity {

    @Bind(R.id.et_jinjingzheng_deliver_address)
    ClearableEditText mEditTextAddress;

    @Bind(R.id.et_jinjingzheng_deliver_mobile)
    ClearableEditText mEditTextMobile;

    @Bind(R.id.et_jinjingzheng_deliver_person)
    ClearableEditText mEditTextPerson;

    @Bind(R.id.btn_next)
    Button mButtonNextStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarStyle(ToolbarStyle.RETURN_TITLE);
        setTitle("收件信息");
        setContentView(R.layout.activity_jinjingzheng_address_edit);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and the listener setup below needs the fields non-null.
        ButterKnife.bind(this);

        // Enter on each field moves on to the next one; on the last field it finishes input
        mEditTextAddress.setOnEditorActionListener(AddressEditorActionListener.of(this));
        mEditTextMobile.setOnEditorActionListener(MobileEditorActionListener.of(this));
        mEditTextPerson.setOnEditorActionListener(PersonEditorActionListener.of(this));

        // An address passed by the caller takes priority; the cache is only read when the extra is
        // missing.
        DeliverAddress address = (DeliverAddress) getIntent().getSerializableExtra("address");
        if (address == null) {
            OrderEditInfoCache cache = ConfigCache.defaultConfig(OrderEditInfoCache.class);
            assert cache != null;
            address = cache.address;
        }
        // The address can still be null if the cache holds none. The fields then stay empty and
        // the button keeps its layout label instead of "确认".
        if (address != null) {
            mEditTextAddress.setText(address.address);
            mEditTextMobile.setText(address.mobile);
            mEditTextPerson.setText(address.name);
            mButtonNextStep.setText("确认");
        }
    }

    @OnClick(R.id.btn_next)
    void onNextClick() {
        // Any exception in this block, such as the one checkValid throws for an incomplete
        // address, ends up as a toast of its message and the screen stays open.
        try {
            DeliverAddress address = readAddress();
            address.checkValid();
            // JinJingZhengConfirmActivity opens this screen with requestCode 2, so that path
            // returns the edited address. A launch without the extra reads 0 and continues the
            // forward flow.
            if (getIntent().getIntExtra("requestCode", 0) != 0) {
                Intent data = new Intent();
                data.putExtra("address", address);
                setResult(RESULT_OK, data);
                finish();
            } else {
                Intent intent = new Intent(this, JinJingZhengConfirmActivity.class);
                // idNumber and licence are only relayed from this activity's own intent; when the
                // previous screen did not set them, they arrive as null.
                intent.putExtra("idNumber", getIntent().getStringExtra("idNumber"));
                intent.putExtra("address", address);
                intent.putExtra("licence", getIntent().getSerializableExtra("licence"));
                startActivity(intent);
            }
        } catch (Exception e) {
            ToastUtils.showToast(this, e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        // The cache is saved without checkValid, so partly typed or empty fields are kept as well.
        // This happens before super.onPause.
        DeliverAddress address = readAddress();
        // The callback is built with the address captured at this moment, not a reference to the
        // live fields.
        ConfigCache.config(OrderEditInfoCache.class, SaveAddressCallback.of(address));
        super.onPause();
    }

    /**
     * The three editor handlers are static and get the activity passed in. Each consumes only an
     * Enter key event and returns true; a null event, as sent by an IME action button, returns
     * false so default handling runs.
     */
    static boolean onAddressEditorAction(DeliverAddressEditActivity activity, KeyEvent event) {
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            activity.moveFocusTo(activity.mEditTextMobile);
            return true;
        }
        return false;
    }

    static boolean onMobileEditorAction(DeliverAddressEditActivity activity, KeyEvent event) {
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            activity.moveFocusTo(activity.mEditTextPerson);
            return true;
        }
        return false;
    }

    static boolean onPersonEditorAction(DeliverAddressEditActivity activity, KeyEvent event) {
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            activity.hideKeyboard();
            return true;
        }
        return false;
    }

    /**
     * Overwrites whatever address the cache held before; a null address clears it.
     */
    static void saveAddress(DeliverAddress address, OrderEditInfoCache cache) {
        cache.address = address;
    }

    private void moveFocusTo(ClearableEditText editText) {
        editText.requestFocus();
        // Setting the selection to the text length puts the cursor at the end; for "13800" that is
        // position 5, after the last digit.
        editText.setSelection(editText.getText().length());
    }

    private DeliverAddress readAddress() {
        // Every field is trimmed, so "  Room 1  " is stored as "Room 1". The method always returns
        // a fresh object and never validates.
        String address = mEditTextAddress.getText().toString().trim();
        String mobile = mEditTextMobile.getText().toString().trim();
        String name = mEditTextPerson.getText().toString().trim();
        DeliverAddress addr = new DeliverAddress();
        addr.address = address;
        addr.mobile = mobile;
        addr.name = name;
        return addr;
    }

}
