/*
 * Turns the shared car-licence edit screen into the permit's licence step. It sets its own title
 * and default province, and labels the button by whether a nonzero "requestCode" extra was passed.
 * On submit it runs the permit-specific check, then either returns the licence to the caller or
 * moves on to JinJingZhengIDActivity.
 */
package com.evnonix.magic.page.create_order.jinjingzheng;

import android.content.Intent;
import android.os.Bundle;

import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.model.DrivingLicence;
import com.evnonix.magic.page.create_order.licence.CarLicenceEditBaseActivity;
import com.evnonix.magic.utils.ToastUtils;

@Route(route = "order/jinjingzheng/driving_licence/edit")
public class JinJingZhengCarLicenceEditActivity extends CarLicenceEditBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("进京证");
        // JinJingZhengConfirmActivity opens this screen with requestCode 1, so the button reads
        // "确认" for an edit and "下一步" inside the forward flow.
        if (getIntent().getIntExtra("requestCode", 0) != 0){
            mButtonNextStep.setText("确认");
        }else{
            mButtonNextStep.setText("下一步");
        }
    }

    @Override
    protected final String getDefaultProvince() {
        return "冀";
    }

    @Override
    protected final void submitLicence(DrivingLicence licence) {
        try {
            // If the check fails, its message is shown as a toast and the method returns. Nothing
            // is sent back or started.
            licence.checkJJZValid();
        } catch (Exception e) {
            ToastUtils.showToast(this, e.getMessage());
            return;
        }
        if (getIntent().getIntExtra("requestCode", 0) != 0){
            Intent data = new Intent();
            data.putExtra("licence", licence);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // Only the licence is passed forward; later screens carry it along with their own
            // extras.
            Intent intent = new Intent(this, JinJingZhengIDActivity.class);
            intent.putExtra("licence", licence);
            startActivity(intent);
        }
    }
}
