/*
 * Shows the signed-in user's name, sex and masked mobile number, and lets the user edit the name
 * and sex. Tapping a row starts an editor screen for a result. onActivityResult shows the returned
 * value at once, then sends it with updateUserInfo and observes the reply on the main thread. The
 * save actions copy the value into the account's cached UserInfo only on success, and the error
 * actions route failures back to handleError.
 */
package com.evnonix.magic.page.user_center;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.magic.R;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.account.UserInfo;
import com.evnonix.magic.api.CommonApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.utils.StorageUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

@Route(route = "user/info")
public class UserInfoActivity extends BaseActivity {

    /**
     * These codes tell onActivityResult which editor returned, so they must stay distinct.
     */
    private static final int REQUEST_CODE_NAME = 1;
    private static final int REQUEST_CODE_SEX = 2;

    @Bind(R.id.tv_user_info_name)
    TextView mTextViewName;
    @Bind(R.id.tv_user_info_sex)
    TextView mTextViewSex;
    @Bind(R.id.tv_user_info_mobile)
    TextView mTextViewMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarStyle(ToolbarStyle.RETURN_TITLE);
        setTitle("个人信息");
        setContentView(R.layout.activity_user_info);
        // Binding must follow setContentView, because the binder looks views up in the inflated
        // layout; the fields used below are null before it.
        ButterKnife.bind(this);

        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        updateSexText(userInfo.sex);
        mTextViewMobile.setText(StorageUtils.maskPhoneNumber(userInfo.mobile));
        mTextViewName.setText(userInfo.name);
    }

    @OnClick(R.id.ll_user_info_name_container)
    void onClickName() {
        Intent intent = new Intent(this, UserNameInputActivity.class);
        // The name currently shown becomes the editor's starting text.
        intent.putExtra("name", mTextViewName.getText().toString());
        startActivityForResult(intent, REQUEST_CODE_NAME);
    }

    @OnClick(R.id.ll_user_info_sex_container)
    void onClickSex() {
        Intent intent = new Intent(this, UserSexChooseActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SEX);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is checked as well, so a non-OK return sends no request, and data is
        // read only inside these branches.
        if (requestCode == REQUEST_CODE_NAME && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            // The label changes immediately, while the cached UserInfo changes only when the
            // request succeeds, in UserNameSaveAction.
            mTextViewName.setText(name);
            JSONObject body = new JSONObject();
            try {
                body.put("name", name);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            CommonApi commonApi = AppContainer.getInstance().getCommonRestAdapter().create(CommonApi.class);
            addSubscription(commonApi.updateUserInfo(AccountManager.getInstance().getUserInfo().id, body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(UserNameSaveAction.create(name),
                            UserNameErrorAction.create(this))
            );
        } else if (requestCode == REQUEST_CODE_SEX && resultCode == RESULT_OK) {
            // This falls back to 1 when the extra is absent; the chooser returns only 1 or 2.
            int sex = data.getIntExtra("sex", 1);
            updateSexText(sex);
            JSONObject body = new JSONObject();
            try {
                body.put("sex", sex);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            CommonApi commonApi = AppContainer.getInstance().getCommonRestAdapter().create(CommonApi.class);
            addSubscription(commonApi.updateUserInfo(AccountManager.getInstance().getUserInfo().id, body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(UserSexSaveAction.create(sex),
                            UserSexErrorAction.create(this))
            );
        }
    }

    /**
     * Any value other than 2 shows the first label, so 0, 1 or an unknown code all display it;
     * only 2 shows the second.
     */
    private void updateSexText(int sex) {
        if (sex != 2) {
            mTextViewSex.setText("男");
        } else {
            mTextViewSex.setText("女");
        }
    }
}
