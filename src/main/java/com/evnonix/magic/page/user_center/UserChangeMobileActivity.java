/*
 * Screen registered under the user/mobile/change route; its onCreate does nothing beyond the base
 * activity's setup.
 */
package com.evnonix.magic.page.user_center;

import android.os.Bundle;

import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.common.activity.Route;

@Route(route = "user/mobile/change")
public class UserChangeMobileActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
