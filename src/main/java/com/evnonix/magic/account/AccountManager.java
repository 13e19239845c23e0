/*
 * Holds the signed-in user and ticket in a lazily created singleton, saving both as one JSON
 * string in private preferences and restoring them when the singleton is first created. login,
 * updateUserInfo and logout each change the in-memory state, write or clear the preferences,
 * update the crash-report user id and then notify registered listeners. refreshUserInfo fetches
 * the profile again and applies it on the main thread through updateUserInfo. showExpiredDialog
 * drives logout through a confirm dialog whose callbacks live in sibling classes.
 */
package com.evnonix.magic.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.gson.GsonBuilder;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.evnonix.magic.TTYCApplication;
import com.evnonix.magic.api.CommonApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.utils.ActivityStack;
import com.evnonix.magic.view.dialog.DialogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public final class AccountManager {

    private static AccountManager instance;

    private UserInfo userInfo;
    private String ticket;
    /**
     * Package-visible so DialogDismissCallback can clear it; it stays non-null from showing the
     * expiry dialog until the dialog is dismissed.
     */
    AlertDialog dialog;

    public interface AccountListener {
        void onUserInfoChanged();
        void onLogin();
        void onLogout();
    }

    private List<AccountListener> listeners = new ArrayList<>();

    /**
     * Pairs user and ticket so both are saved and restored as one JSON string.
     */
    private static class UserInfoCache implements Serializable {
        public UserInfo userInfo;
        public String ticket;
    }

    private AccountManager() {
        SharedPreferences preferences = TTYCApplication.appContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String userInfoString = preferences.getString("UserInfo", "");
        UserInfoCache userInfoCache;
        // With nothing saved both fields stay null, so isLoggedIn is false after a fresh install
        // or a logout.
        if (TextUtils.isEmpty(userInfoString)) {
            userInfoCache = new UserInfoCache();
        } else {
            userInfoCache = new GsonBuilder().create().fromJson(userInfoString, UserInfoCache.class);
        }
        userInfo = userInfoCache.userInfo;
        ticket = userInfoCache.ticket;
        updateCrashUser();
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        // Both are required: a saved user without a ticket, or a ticket without a user, counts as
        // logged out.
        return userInfo != null && !TextUtils.isEmpty(ticket);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getTicket() {
        return ticket;
    }

    public void updateUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // Keeps the current ticket and replaces only the profile.
        saveUserInfo(userInfo, ticket);
        updateCrashUser();
        // Listeners are iterated over a copy, so a listener may be added during a callback without
        // disturbing this loop.
        for (AccountListener listener : new ArrayList<>(listeners)) {
            listener.onUserInfoChanged();
        }
    }

    public void login(UserInfo userInfo, String ticket) {
        this.userInfo = userInfo;
        this.ticket = ticket;

        // The user id is sent as a decimal string, so id 42 becomes "42".
        TalkingDataAppCpa.onLogin(userInfo.id+"");
        saveUserInfo(userInfo, ticket);
        updateCrashUser();
        notifyLogin();
    }

    public void logout() {
        userInfo = null;
        ticket = null;
        // Clears the whole "UserInfo" preferences file instead of writing an empty cache; the
        // constructor treats either state as logged out.
        TTYCApplication.appContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().clear().apply();
        updateCrashUser();
        for (AccountListener listener : new ArrayList<>(listeners)) {
            listener.onLogout();
        }
    }

    public void refreshUserInfo() {
        if (!isLoggedIn()) {
            return;
        }
        // Failures go to NoOpSubscriber and are ignored, while a successful response is applied on
        // the main thread by UserInfoSubscriber.
        AppContainer.getInstance().getCommonRestAdapter().create(CommonApi.class)
                .getUserInfo("magic_basic,magic_cars_list,magic_deliver_addr_list", userInfo.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UserInfoSubscriber.create(this), NoOpSubscriber.getInstance());
    }

    public void showExpiredDialog() {
        Activity activity = ActivityStack.getTopActivity();
        // With no activity to show a dialog on, the user is logged out at once.
        if (activity == null) {
            logout();
        } else if (dialog == null || !dialog.isShowing()) {
            dialog = DialogUtils.showAlertDialog(activity, "", "您的帐号信息已过期，请重新登陆", "我知道了", HomeRedirectCallback.create(activity), DialogDismissCallback.create(this));
        }
    }

    public void addListener(AccountListener listener) {
        listeners.add(listener);
    }

    private void notifyLogin() {
        for (AccountListener listener : new ArrayList<>(listeners)) {
            listener.onLogin();
        }
    }

    private void updateCrashUser() {
        if (userInfo != null) {
            Crashlytics.setUserIdentifier(userInfo.id + "");
        } else {
            Crashlytics.setUserIdentifier("");
        }
    }

    private static void saveUserInfo(UserInfo userInfo, String ticket) {
        UserInfoCache userInfoCache = new UserInfoCache();
        userInfoCache.userInfo = userInfo;
        userInfoCache.ticket = ticket;
        TTYCApplication.appContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
                .putString("UserInfo", new GsonBuilder().create().toJson(userInfoCache)).apply();
    }

}
