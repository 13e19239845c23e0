/*
 * Sex chooser screen: tapping a row finishes with RESULT_OK and an int extra named sex, 1 for the
 * male row and 2 for the female row, which UserInfoActivity reads and saves.
 */
package com.evnonix.magic.page.user_center;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.magic.R;
import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;

@Route(route = "user/info/sex/edit")
public class UserSexChooseActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarStyle(ToolbarStyle.RETURN_TITLE);
        setTitle("性别");
        setContentView(R.layout.activity_user_info_sex_choose);
        // Binding here only wires the two click handlers, since this activity has no bound fields.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.ll_user_info_sex_male)
    void onMaleClick() {
        Intent intent = new Intent();
        // These codes must match updateSexText in UserInfoActivity, which shows the second label
        // only for 2.
        intent.putExtra("sex", 1);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.ll_user_info_sex_female)
    void onFemaleClick() {
        Intent intent = new Intent();
        intent.putExtra("sex", 2);
        setResult(RESULT_OK, intent);
        finish();
    }
}
