/*
 * Tests the licence form shared by the WeiZhang and JinJingZheng flows. When next is tapped, the
 * form checks the plate, then the engine number, then the VIN. It stops at the first problem with
 * a toast and starts nothing. The JinJingZheng form also refuses a plate under province 京. The
 * last part shows that what was typed comes back when the form is opened again after being
 * stopped.
 */
package com.evnonix.magic.page.create_order.licence;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.page.create_order.jinjingzheng.JinJingZhengCarLicenceEditActivity;
import com.evnonix.magic.page.create_order.weizhang.WeiZhangCarLicenceEditActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.evnonix.magic.account.Logins.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CarLicenceFormTest extends AppTest {

    /**
     * Fills all three fields in one step, and an empty string clears a field.
     */
    private static void type(CarLicenceEditBaseActivity form, String number, String vin, String engine) {
        ((EditText) form.findViewById(R.id.et_driving_licence_car_number)).setText(number);
        ((EditText) form.findViewById(R.id.et_driving_licence_vin_code)).setText(vin);
        ((EditText) form.findViewById(R.id.et_driving_licence_engine_number)).setText(engine);
    }

    private static String text(CarLicenceEditBaseActivity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    @Test
    public void theFormChecksPlateEngineNumberAndVinInTurnAndTheEntryPermitRefusesBeijingPlates() {
        logIn("13900120021");
        WeiZhangCarLicenceEditActivity form = Robolectric.buildActivity(WeiZhangCarLicenceEditActivity.class).setup().get();
        // The WeiZhang form starts with the province 京.
        assertEquals("京", text(form, R.id.tv_driving_licence_province));
        tap(form.findViewById(R.id.ll_driving_licence_camera_container));
        // The camera screen is answered with result code 100 and no data, which returns the form
        // to the front.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), 100, null);
        // Each row gives the plate, VIN, engine number and expected toast, with the other fields
        // valid. Too short a plate or a hyphen fails the plate check. A hyphen in the engine
        // number or an asterisk in the VIN fails that field's check.
        String[][] refused = {
                {"", "LHGCM56307A024680", "H24680", "请输入车牌号码"},
                {"C2468", "LHGCM56307A024680", "H24680", "请输入正确的车牌号"},
                {"C2468-", "LHGCM56307A024680", "H24680", "请输入正确的车牌号"},
                {"C24680", "LHGCM56307A024680", "", "请输入发动机号"},
                {"C24680", "LHGCM56307A024680", "H2-680", "请输入有效的发动机号"},
                {"C24680", "", "H24680", "请输入车架号"},
                {"C24680", "LHGCM56307A02468*", "H24680", "请输入有效的车架号"},
        };
        for (String[] licence : refused) {
            type(form, licence[0], licence[1], licence[2]);
            tap(form.findViewById(R.id.btn_next));
            // The assertion message names the inputs, so a failing row is easy to find.
            assertEquals(licence[0] + "/" + licence[1] + "/" + licence[2], licence[3], ShadowToast.getTextOfLatestToast());
            // No screen is started for any refused input.
            assertNull(shadowOf(form).getNextStartedActivity());
        }

        ActivityController<JinJingZhengCarLicenceEditActivity> permit = Robolectric.buildActivity(JinJingZhengCarLicenceEditActivity.class).setup();
        tap(permit.get().findViewById(R.id.ll_driving_licence_camera_container));
        shadowOf(permit.get()).receiveResult(shadowOf(permit.get()).getNextStartedActivity(), 100, null);
        tap(permit.get().findViewById(R.id.tv_driving_licence_province));
        // Opening the province grid and picking position 0 sets the province to 京, which the
        // reopened form shows later.
        shadowOf((android.widget.GridView) permit.get().findViewById(R.id.gv_driving_licence_province)).performItemClick(0);
        type(permit.get(), "A12345", "LFV2A21K0F3012345", "E12345");
        tap(permit.get().findViewById(R.id.btn_next));
        // The plate itself is valid, but the JinJingZheng form refuses it for its province.
        assertEquals("北京车牌不需要办理进京证", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(permit.get()).getNextStartedActivity());

        // what was typed comes back the next time the form opens
        type(permit.get(), "A1234", "", "E12345");
        // The form is paused and stopped before a new one is built, and the new form shows the
        // province and fields typed here.
        permit.pause().stop();
        JinJingZhengCarLicenceEditActivity again = Robolectric.buildActivity(JinJingZhengCarLicenceEditActivity.class).setup().get();
        // The restored form still shows its next button.
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_next).getVisibility());
        assertEquals("京", text(again, R.id.tv_driving_licence_province));
        assertEquals("A1234", text(again, R.id.et_driving_licence_car_number));
        assertEquals("E12345", text(again, R.id.et_driving_licence_engine_number));
    }
}
