/*
 * Reuses the shared driving licence edit screen for the traffic violation query. It sets its own
 * title and next-step button text, supplies the prompt shown above the form, and on submit opens
 * WeiZhangListActivity with the licence under the "licence" extra.
 */
package com.evnonix.magic.page.create_order.weizhang;

import android.content.Intent;
import android.os.Bundle;

import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.model.DrivingLicence;
import com.evnonix.magic.page.create_order.licence.CarLicenceEditBaseActivity;

@Route(route = "order/weizhang/driving_licence/edit")
public class WeiZhangCarLicenceEditActivity extends CarLicenceEditBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("违章");
        mButtonNextStep.setText("立即查询");
    }

    @Override
    protected final String getTopQuestionText() {
        return "请提供行驶证信息，以便为您查询违章";
    }

    @Override
    protected final void submitLicence(DrivingLicence licence) {
        Intent intent = new Intent(this, WeiZhangListActivity.class);
        intent.putExtra("licence", licence);
        // This screen is not finished, so back returns to the filled-in form.
        startActivity(intent);
    }
}
