/*
 * Shows the about screen and opens the developer settings after enough logo taps. onCreate fills
 * the hotline and version text after ButterKnife.bind, then rewrites the layout's own intro text
 * through toHalfWidth; onLogoClick counts taps in clickCount.
 */
package com.evnonix.magic.page.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.magic.R;
import com.evnonix.magic.app.ConfigManager;
import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;

@Route(route = "setting/about_us")
public class AboutUsActivity extends BaseActivity {

    @Bind(R.id.tv_about_us_version)
    TextView mTextViewVersion;

    @Bind(R.id.tv_about_us_hotline)
    TextView mTextViewHotline;

    @Bind(R.id.tv_about_us_intro_top)
    TextView mTextViewIntro;

    private int clickCount;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarStyle(ToolbarStyle.RETURN_TITLE);
        setTitle("关于我们");

        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);

        mTextViewHotline.setText("咨询电话： " + ConfigManager.getInstance().getHotlines());
        mTextViewVersion.setText(getResources().getText(R.string.app_name) + "  v" + "1.0.1");

        String introTop = mTextViewIntro.getText().toString();
        introTop = toHalfWidth(introTop);
        mTextViewIntro.setText(introTop);
    }

    @OnClick(R.id.iv_about_us_logo) void onLogoClick() {
        clickCount++;
        // clickCount is never reset, so the 12th tap opens DevSettingActivity and each later tap
        // opens it again.
        if (clickCount >= 12) {
            startActivity(new Intent(this, DevSettingActivity.class));
        }
    }

    /**
     * Works one code unit at a time: 12288 becomes 32, and values 65281 to 65374 drop by 65248,
     * e.g. 65281 becomes 33 and 65374 becomes 126; all other characters, including 65280 and
     * 65375, are kept.
     */
    private static String toHalfWidth(String src) {
        char[] chars = src.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == 12288) {
                chars[i] = (char) 32;
                continue;
            }
            if (chars[i] > 65280 && chars[i] < 65375) {
                chars[i] = (char) (chars[i] - 65248);
            }
        }
        return new String(chars);
    }

}
