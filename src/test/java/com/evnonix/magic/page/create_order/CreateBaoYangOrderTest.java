/*
 * Fills in the maintenance order form that the home screen's 保养 service opens. serviceIntent finds
 * the service by name in the server's config, lets Router open its link from a bare activity and
 * returns the intent it started, so the form is built as the app would open it. chooseCar answers
 * the car chooser with a brand, series and model result, and pickBuyTime confirms the buy-time
 * dialog's first offer. The tests check the order that gets placed, the inline login, the
 * prefilled second visit and the order in which missing fields are reported.
 */
package com.evnonix.magic.page.create_order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.api.CarApi;
import com.evnonix.magic.app.Router;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.page.create_order.choose_car.ChooseCarActivity;
import com.evnonix.magic.page.order.activity.OrderDetailActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.evnonix.magic.account.Logins.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateBaoYangOrderTest extends AppTest {

    /** The intent the app's router builds for the home screen's service of this name. */
    static Intent serviceIntent(String name) {
        // Each call asks the server for the config anew and builds a throwaway Activity only to
        // give Router a context to start from.
        for (JsonElement e : ask("/v1/sys/config", "{}").getAsJsonArray("services")) {
            JsonObject service = e.getAsJsonObject();
            if (service.get("name").getAsString().equals(name)) {
                Activity home = Robolectric.buildActivity(Activity.class).setup().get();
                Router.getInstance().open(home, service.get("link").getAsString());
                return nextStartedActivity();
            }
        }
        throw new AssertionError("no service " + name);
    }

    static void chooseCar(CreateBaoYangOrderActivity activity, long brandId, long serieId, long modelId, String modelName) {
        // Tapping the model row must start ChooseCarActivity; its result is then delivered
        // straight to the form as if that activity had returned RESULT_OK.
        tap(activity.findViewById(R.id.ll_baoyang_car_series_container));
        Intent chooser = nextStartedActivity();
        assertEquals(ChooseCarActivity.class.getName(), chooser.getComponent().getClassName());
        // Only ids and names are filled; the form joins brand, series and model, so 宝马, 3系 and
        // "2015款 320Li 时尚型" show as "宝马3系 2015款 320Li 时尚型".
        CarApi.CarBrand brand = new CarApi.CarBrand();
        brand.id = brandId;
        brand.brand = "宝马";
        CarApi.CarSeries serie = new CarApi.CarSeries();
        serie.id = serieId;
        serie.serie = "3系";
        CarApi.CarModel model = new CarApi.CarModel();
        model.id = modelId;
        model.model = modelName;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("brand", brand).putExtra("serie", serie).putExtra("model", model));
    }

    /** Opens the buy-time dialog and confirms what it offers first. */
    static void pickBuyTime(CreateBaoYangOrderActivity activity) {
        tap(activity.findViewById(R.id.ll_baoyang_car_buy_time_container));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.yes));
        // Confirming closes the dialog.
        assertFalse(dialog.isShowing());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aLoggedOutUserLogsInInlineOrdersForTheChosenCarAndFindsTheCarNextTime() {
        String mobile = "13511010001";
        CreateBaoYangOrderActivity activity = Robolectric.buildActivity(CreateBaoYangOrderActivity.class,
                serviceIntent("保养")).setup().get();
        assertEquals("保养", activity.getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_view).getVisibility());

        chooseCar(activity, 2, 201, 20101, "2015款 320Li 时尚型");
        assertEquals("宝马3系 2015款 320Li 时尚型", text(activity, R.id.tv_baoyang_car_model));
        pickBuyTime(activity);
        // The first offer is January of the current year, shown as the year followed by 年-1月.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年-1月", text(activity, R.id.tv_baoyang_car_buy_time));
        ((EditText) activity.findViewById(R.id.tv_baoyang_car_miles)).setText("12000");
        ((EditText) activity.findViewById(R.id.et_login_phone)).setText(mobile);
        tap(activity.findViewById(R.id.tv_login_get_code));
        // The server records the code it issued per mobile; the poll waits until one exists.
        waitFor("the SMS code", () -> server.lastSecCode(mobile) != null);
        // four digits typed finish the input and submit the form
        ((EditText) activity.findViewById(R.id.et_login_code)).setText(server.lastSecCode(mobile));

        // Nothing else is tapped: the typed code logs in and places the order, which opens
        // OrderDetailActivity with the order as a serializable extra.
        Intent detail = nextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        Order order = (Order) detail.getSerializableExtra("order");
        assertEquals(3, order.serviceId);
        // The order carries the model id given to chooseCar and the typed mileage.
        assertEquals(20101, order.car.carId);
        assertEquals(12000, order.car.mileages);
        Calendar bought = Calendar.getInstance();
        // startTime is in seconds, so it is scaled to milliseconds; it must fall in January of
        // this year, the picker's first offer.
        bought.setTimeInMillis(order.car.startTime * 1000);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), bought.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, bought.get(Calendar.MONTH));
        assertTrue(activity.isFinishing());
        assertTrue(AccountManager.getInstance().isLoggedIn());

        // A second form opened the same way comes prefilled with the car and buy time of the
        // first, and hides the login view now that the user is logged in.
        CreateBaoYangOrderActivity again = Robolectric.buildActivity(CreateBaoYangOrderActivity.class,
                serviceIntent("保养")).setup().get();
        assertEquals("宝马3系 2015款 320Li 时尚型", text(again, R.id.tv_baoyang_car_model));
        assertEquals(text(activity, R.id.tv_baoyang_car_buy_time), text(again, R.id.tv_baoyang_car_buy_time));
        assertEquals(View.GONE, again.findViewById(R.id.login_view).getVisibility());
    }

    @Test
    public void theFormAsksForModelTimeAndMileageInTurnAndAnOrderTheServerRefusesKeepsItOpen() {
        logIn("13511010002");
        CreateBaoYangOrderActivity activity = Robolectric.buildActivity(CreateBaoYangOrderActivity.class,
                serviceIntent("保养")).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.login_view).getVisibility());
        // The submit button keeps its btn_login id while the login view is hidden.
        View submit = activity.findViewById(R.id.btn_login);

        // Each tap names the first missing field, in the order model, buy time, mileage.
        tap(submit);
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        // A model id the server does not know, so the order will be refused.
        chooseCar(activity, 2, 201, 99999, "不存在的车型");
        tap(submit);
        assertEquals("请选择购车时间", ShadowToast.getTextOfLatestToast());
        pickBuyTime(activity);
        tap(submit);
        assertEquals("请输入行驶里程", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.tv_baoyang_car_miles)).setText("8000");
        tap(submit);

        // The refusal shows as the server's message; no activity starts and the form stays open.
        waitFor("the server's refusal", () -> "车型不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
