/*
 * Lists three agreements, and each row tap hands a fixed page address to Router.open with this
 * activity as context. ButterKnife.bind in onCreate is what attaches those row listeners, since
 * the class has no bound fields.
 */
package com.evnonix.magic.page.setting;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.magic.R;
import com.evnonix.magic.app.Router;
import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;

@Route(route = "setting/protocol")
public class ProtocolActivity extends BaseActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarStyle(ToolbarStyle.RETURN_TITLE);
        setTitle("协议");

        setContentView(R.layout.activity_protocol);
        ButterKnife.bind(this);
    }

    /**
     * Each handler only opens its own page; none checks the result or finishes this screen.
     */
    @OnClick(R.id.ll_protocol_register) void onRegisterClick() {
        Router.getInstance().open(this, "http://www.app.example/license/register.shtml");
    }

    @OnClick(R.id.ll_protocol_service) void onServiceClick() {
        Router.getInstance().open(this, "http://www.app.example/license/service.shtml");
    }

    @OnClick(R.id.ll_protocol_insure) void onInsureClick() {
        Router.getInstance().open(this, "http://www.app.example/license/insurance.shtml");
    }
}
