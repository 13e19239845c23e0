/*
 * Editor screen for the user's name. It starts from the name passed in the intent and focuses the
 * field with the soft keyboard. When the user leaves through goBack, it returns the trimmed text
 * as the result.
 */
package com.evnonix.magic.page.user_center;

import android.content.Intent;
import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.magic.R;
import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.view.widget.ClearableEditText;

@Route(route = "user/info/name/edit")
public class UserNameInputActivity extends BaseActivity {

    @Bind(R.id.et_user_info_name)
    ClearableEditText mEditTextName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarStyle(ToolbarStyle.RETURN_TITLE);
        setTitle("姓名");
        setContentView(R.layout.activity_user_info_name_edit);
        ButterKnife.bind(this);
        mEditTextName.setText(getIntent().getStringExtra("name"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        showSoftInput(mEditTextName);
        // Moves the cursor to the end of the prefilled text; an empty field is left as is.
        if (mEditTextName.getText().length() > 0) {
            mEditTextName.setSelection(mEditTextName.getText().length());
        }
    }

    /**
     * Leaving through goBack always reports RESULT_OK with the trimmed text, even an unchanged or
     * empty name, so the caller sends an update each time.
     */
    @Override
    public final void goBack() {
        Intent intent = new Intent();
        intent.putExtra("name", mEditTextName.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }
}
