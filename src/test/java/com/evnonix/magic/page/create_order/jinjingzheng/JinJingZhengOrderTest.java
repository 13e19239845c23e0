/*
 * Walks the JinJingZheng order flow through its screens. The entry activity routes to the intro,
 * or straight to the confirm screen when a licence, an ID number and an address are all known. The
 * first test goes through intro, licence form, ID, delivery address and confirm, then checks the
 * created order and that the earlier screens finished. It then logs out and back in to show that
 * the next order starts at confirm, filled from the profile the server kept. The second test fills
 * OrderEditInfoCache by hand to show that all three pieces are needed to skip ahead.
 */
package com.evnonix.magic.page.create_order.jinjingzheng;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.common.cache.ConfigCache;
import com.evnonix.magic.model.DeliverAddress;
import com.evnonix.magic.model.DrivingLicence;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.page.create_order.CreateJinJingZhengOrderActivity;
import com.evnonix.magic.page.create_order.cache.OrderEditInfoCache;
import com.evnonix.magic.page.create_order.licence.recognize.CarLicenceRecognizeActivity;
import com.evnonix.magic.page.order.activity.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.evnonix.magic.account.Logins.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JinJingZhengOrderTest extends AppTest {

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads from the given activity's own shadow, so each step checks what that screen started
     * rather than the application-wide queue.
     */
    private static Intent startedFrom(android.app.Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void theFirstPermitGoesFromTheIntroThroughLicenceIdAndAddressToTheOrderAndTheNextStartsAtTheConfirmScreen() {
        String mobile = "13900120011";
        logIn(mobile);
        CreateJinJingZhengOrderActivity entry = Robolectric.buildActivity(CreateJinJingZhengOrderActivity.class).setup().get();
        // The entry screen only routes: it starts the next screen and finishes at once.
        Intent introIntent = startedFrom(entry, JinJingZhengIntroActivity.class);
        assertTrue(entry.isFinishing());

        ActivityController<JinJingZhengIntroActivity> intro = Robolectric.buildActivity(JinJingZhengIntroActivity.class, introIntent).setup();
        // The brief loads asynchronously, and the price text stays empty until it arrives.
        waitFor("the brief", () -> text(intro.get(), R.id.tv_jinjingzheng_confirm_price).length() > 0);
        assertEquals("¥199/次（7天）", text(intro.get(), R.id.tv_jinjingzheng_confirm_price));
        assertEquals("快递到家", text(intro.get(), R.id.tv_jinjingzheng_confirm_deliver_type));
        tap(intro.get().findViewById(R.id.btn_next));
        Intent formIntent = startedFrom(intro.get(), JinJingZhengCarLicenceEditActivity.class);

        ActivityController<JinJingZhengCarLicenceEditActivity> form = Robolectric.buildActivity(JinJingZhengCarLicenceEditActivity.class, formIntent).setup();
        // The JinJingZheng licence form starts with the province 冀.
        assertEquals("冀", text(form.get(), R.id.tv_driving_licence_province));
        tap(form.get().findViewById(R.id.ll_driving_licence_camera_container));
        // The camera screen it opened is answered with result code 100 and no data, so the form is
        // back in front before the fields are typed.
        shadowOf(form.get()).receiveResult(startedFrom(form.get(), CarLicenceRecognizeActivity.class), 100, null);
        ((EditText) form.get().findViewById(R.id.et_driving_licence_car_number)).setText("D13579");
        ((EditText) form.get().findViewById(R.id.et_driving_licence_vin_code)).setText("LVSHCFAE1DF613579");
        ((EditText) form.get().findViewById(R.id.et_driving_licence_engine_number)).setText("K13579");
        tap(form.get().findViewById(R.id.btn_next));
        Intent idIntent = startedFrom(form.get(), JinJingZhengIDActivity.class);
        // Paused and stopped as when the ID screen covers it, yet it must still be finishing once
        // the order is created.
        form.pause().stop();

        JinJingZhengIDActivity id = Robolectric.buildActivity(JinJingZhengIDActivity.class, idIntent).setup().get();
        ((EditText) id.findViewById(R.id.et_jinjingzheng_idcard)).setText("130102198506120039");
        tap(id.findViewById(R.id.btn_next));
        Intent addressIntent = startedFrom(id, DeliverAddressEditActivity.class);
        // The ID screen finishes as soon as it moves on, unlike the form and address screens,
        // which are only stopped.
        assertTrue(id.isFinishing());

        ActivityController<DeliverAddressEditActivity> address = Robolectric.buildActivity(DeliverAddressEditActivity.class, addressIntent).setup();
        ((EditText) address.get().findViewById(R.id.et_jinjingzheng_deliver_address)).setText("石家庄市长安区中山东路1号");
        ((EditText) address.get().findViewById(R.id.et_jinjingzheng_deliver_mobile)).setText(mobile);
        ((EditText) address.get().findViewById(R.id.et_jinjingzheng_deliver_person)).setText("张三");
        tap(address.get().findViewById(R.id.btn_next));
        Intent confirmIntent = startedFrom(address.get(), JinJingZhengConfirmActivity.class);
        address.pause().stop();

        JinJingZhengConfirmActivity confirm = Robolectric.buildActivity(JinJingZhengConfirmActivity.class, confirmIntent).setup().get();
        // The plate on the confirm screen joins the form's province with the typed number.
        assertEquals("冀D13579", text(confirm, R.id.tv_jinjingzheng_confirm_car_number));
        assertEquals("130102198506120039", text(confirm, R.id.tv_jinjingzheng_confirm_idcard));
        assertEquals("张三", text(confirm, R.id.tv_jinjingzheng_confirm_name));
        tap(confirm.findViewById(R.id.btn_create_order));
        // Creating the order starts the detail screen, read here from the application-wide queue.
        Intent detail = nextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        Order order = (Order) detail.getSerializableExtra("order");
        // The order carries serviceId 5 along with the typed licence and address.
        assertEquals(5, order.serviceId);
        assertEquals("冀D13579", order.drivingLicense.carNO);
        assertEquals("石家庄市长安区中山东路1号", order.delivery.address);
        assertTrue(confirm.isFinishing());
        // After the order is created, the earlier form and address screens are finishing too,
        // although they were only stopped.
        assertTrue(form.get().isFinishing());
        assertTrue(address.get().isFinishing());

        // logging out clears the edit cache; the profile the server kept from the order fills the next one
        AccountManager.getInstance().logout();
        logIn(mobile);
        CreateJinJingZhengOrderActivity again = Robolectric.buildActivity(CreateJinJingZhengOrderActivity.class).setup().get();
        // The confirm screen is started directly with the extras licence, address and idNumber.
        Intent next = startedFrom(again, JinJingZhengConfirmActivity.class);
        assertEquals("冀D13579", ((DrivingLicence) next.getSerializableExtra("licence")).carNO);
        assertEquals("张三", ((DeliverAddress) next.getSerializableExtra("address")).name);
        assertEquals("130102198506120039", next.getStringExtra("idNumber"));
    }

    @Test
    public void whatWasTypedEarlierInTheFlowLeadsStraightToConfirmOnlyWhenAllThreeAreThere() {
        logIn("13900120012");
        // ConfigCache.config edits the cached OrderEditInfoCache through the callback. Only
        // licence and address are set here, with idNumber left out.
        ConfigCache.config(OrderEditInfoCache.class, cache -> {
            DrivingLicence licence = new DrivingLicence();
            licence.carNO = "津E24681";
            licence.vin = "LSVAM4187C2024681";
            licence.engineNO = "M24681";
            ((OrderEditInfoCache) cache).licence = licence;
            DeliverAddress address = new DeliverAddress();
            address.address = "天津市和平区南京路2号";
            address.mobile = "13900120012";
            address.name = "李四";
            ((OrderEditInfoCache) cache).address = address;
        });
        CreateJinJingZhengOrderActivity entry = Robolectric.buildActivity(CreateJinJingZhengOrderActivity.class).setup().get();
        // With the ID number missing, the entry still routes to the intro.
        startedFrom(entry, JinJingZhengIntroActivity.class);

        // Adding only the ID number completes the three pieces, so the next launch goes straight
        // to confirm and carries all three as extras.
        ConfigCache.config(OrderEditInfoCache.class, cache -> ((OrderEditInfoCache) cache).idNumber = "11010519491231002X");
        entry = Robolectric.buildActivity(CreateJinJingZhengOrderActivity.class).setup().get();
        Intent confirm = startedFrom(entry, JinJingZhengConfirmActivity.class);
        assertEquals("津E24681", ((DrivingLicence) confirm.getSerializableExtra("licence")).carNO);
        assertEquals("李四", ((DeliverAddress) confirm.getSerializableExtra("address")).name);
        assertEquals("11010519491231002X", confirm.getStringExtra("idNumber"));
    }
}
