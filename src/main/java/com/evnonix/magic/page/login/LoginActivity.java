/*
 * Routed login screen that reuses the base login flow and closes itself once login succeeds.
 */
package com.evnonix.magic.page.login;

import android.os.Bundle;

import com.evnonix.magic.common.activity.Route;

@Route(route = "user/login")
public class LoginActivity extends BaseLoginActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setTitle("登录");
    }

    @Override
    protected final  void onLoggedIn()
    {
        finish();
    }
}
