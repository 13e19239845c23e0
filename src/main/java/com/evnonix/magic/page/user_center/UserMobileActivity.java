/*
 * Routed under user/mobile; it adds nothing to the base activity.
 */
package com.evnonix.magic.page.user_center;

import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.common.activity.Route;

@Route(route = "user/mobile")
public class UserMobileActivity extends BaseActivity {


}
