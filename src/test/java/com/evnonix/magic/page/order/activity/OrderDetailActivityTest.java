/*
 * Tests the order detail screen in two ways. orderAt and openById create real orders through
 * OrderApi on the test server, move them along with server calls, and load the screen by id. built
 * and openWith make orders from JSON locally and hand them to the screen, so that each step,
 * style, cancel and refund combination can be checked without a server. row and body find a step's
 * row and status view by step id through the list's adapter, and pollInterval advances the main
 * looper so that the screen's periodic refresh picks up server changes.
 */
package com.evnonix.magic.page.order.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.account.Logins;
import com.evnonix.magic.api.OrderApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.common.data.LifecycleAware;
import com.evnonix.magic.hybrid.JsBridgeActivity;
import com.evnonix.magic.model.DeliverAddress;
import com.evnonix.magic.model.DrivingLicence;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.model.order.OrderImage;
import com.evnonix.magic.page.order.view.BookingOrderView;
import com.evnonix.magic.page.order.view.CommentView;
import com.evnonix.magic.page.order.view.CompleteView;
import com.evnonix.magic.page.order.view.DemandView;
import com.evnonix.magic.page.order.view.MapTrackView;
import com.evnonix.magic.page.order.view.OrderCanceldView;
import com.evnonix.magic.page.order.view.OrderDetailItemForJJZView;
import com.evnonix.magic.page.order.view.PayOrderForBYView;
import com.evnonix.magic.page.order.view.PayOrderForWZView;
import com.evnonix.magic.page.order.view.ServicingView;
import com.evnonix.magic.page.pay.activity.PayActivity;
import com.evnonix.magic.utils.JsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailActivityTest extends AppTest {

    private static OrderApi api() {
        // Builds the API from the app's shared rest adapter, so calls carry whatever account
        // Logins.logIn set up.
        return AppContainer.getInstance().getRestAdapter().create(OrderApi.class);
    }

    /** A new order of the user (type 7, an on-site service) moved on to the step, as the staff would. */
    private static Order orderAt(String mobile, int step) {
        // Signs this mobile in first, so the order is created for that user.
        Logins.logIn(mobile);
        Order order = api().createCommonOrder(7).toBlocking().first();
        // A new order already sits at step 5, as openedByIdItShowsTheOrderAndFollowsIt asserts, so
        // only later steps need the server to move it.
        if (step != 5) {
            server.setOrderStep(String.valueOf(order.id), step);
        }
        return order;
    }

    private static OrderDetailActivity openById(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("order_id", id);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // Loading by id is asynchronous, so callers get the screen only once currentOrder is set.
        waitFor("the order", () -> detail.currentOrder != null);
        return detail;
    }

    /**
     * The order goes in as an extra, so the screen shows it at once and doesn't wait for a load.
     */
    private static OrderDetailActivity openWith(Order order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("order_id", order.id);
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    /**
     * An order as the server sends it: the steps of the flow before the current one done, the current one with
     * the status, the rest waiting; more fields in extra.
     */
    private static Order built(int style, int[] flow, int current, int status, String extra) {
        StringBuilder steps = new StringBuilder();
        boolean before = true;
        for (int id : flow) {
            // Each flow step gets status 2 before the current one, the given status at the current
            // one, and 0 after it. For example, MAINTAIN with current 30 and status 1 gives 5:2,
            // 10:2, 20:2, 30:1, 40:0, 50:0, 60:0 and 70:0.
            int s = id == current ? status : before ? 2 : 0;
            // Once the current step is passed, before stays false. If current isn't in the flow,
            // every step comes out as 2.
            before &= id != current;
            steps.append(steps.length() == 0 ? "" : ",").append("{\"step\":").append(id).append(",\"status\":").append(s)
                    .append(",\"content\":\"s").append(id).append("\",\"sub_content\":\"d").append(id).append("\"}");
        }
        // The extra text is spliced in after "items", so it must start with a comma. The empty
        // service, comment and items keep those fields non-null.
        return JsonUtils.gsonNoExclusion.fromJson("{\"id\":1,\"type\":7,\"style\":" + style + ",\"steps\":[" + steps
                + "],\"current_step\":{\"step\":" + current + ",\"status\":" + status + "},\"service\":{},\"comment\":{},"
                + "\"items\":[]" + extra + "}", Order.class);
    }

    /**
     * The style 1 flow used by most local orders. Its steps line up with the views array in
     * eachStepAndStyleShowsItsOwnView.
     */
    private static final int[] MAINTAIN = {5, 10, 20, 30, 40, 50, 60, 70};

    /** The row the detail's list shows for the step. */
    private static View row(OrderDetailActivity detail, int stepId) {
        // The step's index in currentOrder.steps is used as the adapter position, so this relies
        // on the adapter listing the steps in that order.
        ListView list = (ListView) detail.findViewById(R.id.lv_order_detail);
        for (int i = 0; i < detail.currentOrder.steps.size(); i++) {
            if (detail.currentOrder.steps.get(i).id == stepId) {
                // getView builds a fresh row, so steps off screen can be checked too. The fresh
                // row reflects the adapter's state at the time of the call, not an earlier one.
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no step " + stepId);
    }

    /** The status view under the step's row. */
    private static View body(OrderDetailActivity detail, int stepId) {
        // The step body holds a single status view, and its class shows which kind of step is
        // drawn.
        return ((ViewGroup) row(detail, stepId).findViewById(R.id.fl_step_body)).getChildAt(0);
    }

    private static int currentStep(OrderDetailActivity detail) {
        return detail.currentOrder.getCurrentStep().id;
    }

    /** Lets the detail's poll interval pass. */
    private static void pollInterval() {
        // Runs every main-looper task due within ten seconds, so a refresh scheduled for that
        // interval fires. The reply is then waited for with waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void openedByIdItShowsTheOrderAndFollowsIt() {
        Order order = orderAt("13900090002", 5);
        OrderDetailActivity detail = openById(order.id);
        // A newly created order starts at step 5 with the demand view. The later step 10 is still
        // drawn in the gray used for steps not reached yet.
        assertEquals(5, currentStep(detail));
        assertTrue(body(detail, 5) instanceof DemandView);
        assertEquals(gray(), stepName(detail, 10).getCurrentTextColor());

        server.setOrderStep(String.valueOf(order.id), 10);
        pollInterval();
        waitFor("the next step", () -> currentStep(detail) == 10);
        assertTrue(body(detail, 10) instanceof BookingOrderView);
        assertNotEquals(gray(), stepName(detail, 10).getCurrentTextColor());
        // After the poll, step 10 is no longer gray and step 5, now done, is gray.
        assertEquals(gray(), stepName(detail, 5).getCurrentTextColor());
    }

    @Test
    public void anOrderHandedInIsShownAndThenPolled() {
        Logins.logIn("13900090001");
        DrivingLicence licence = new DrivingLicence();
        licence.carNO = "冀J90001";
        licence.engineNO = "E90001";
        licence.vin = "LFV2A21K0F3090001";
        DeliverAddress delivery = new DeliverAddress();
        delivery.name = "张三";
        delivery.mobile = "13900090001";
        delivery.address = "朝阳路1号";
        // Creating this kind of order returns one already at step 50, waiting for payment, so the
        // pay button shows.
        Order created = api().createJinJingZhengOrder(5, licence, delivery, "110101199001011234").toBlocking().first();
        OrderDetailActivity detail = openWith(created);
        assertEquals(50, currentStep(detail));
        assertEquals(View.VISIBLE, row(detail, 50).findViewById(R.id.btn_pay).getVisibility());
        assertEquals(gray(), stepName(detail, 70).getCurrentTextColor());

        server.markPaid(String.valueOf(created.id));
        pollInterval();
        // Once paid, this flow jumps to step 70.
        waitFor("the detail to follow the order", () -> currentStep(detail) == 70);
        assertEquals(View.GONE, row(detail, 50).findViewById(R.id.btn_pay).getVisibility());
        assertNotEquals(gray(), stepName(detail, 70).getCurrentTextColor());
    }

    private static int gray() {
        // The gray that marks steps that aren't current.
        return RuntimeEnvironment.getApplication().getResources().getColor(R.color.d);
    }

    private static TextView stepName(OrderDetailActivity detail, int stepId) {
        return (TextView) row(detail, stepId).findViewById(R.id.tv_step_name);
    }

    @Test
    public void pollingStopsOnceTheOrderWaitsForTheUserOrIsOver() {
        // Still polled: step 30 in progress, and step 70 in progress.
        assertTrue(polls(built(1, MAINTAIN, 30, 1, "")));
        assertTrue(polls(built(1, MAINTAIN, 70, 1, "")));
        // Polling stops at step 60 in progress, once step 70 is done, and when the order is
        // canceled.
        assertFalse(polls(built(1, MAINTAIN, 60, 1, "")));
        assertFalse(polls(built(1, MAINTAIN, 70, 2, "")));
        assertFalse(polls(built(1, MAINTAIN, 10, 2, ",\"cancel\":{\"step\":10,\"title\":\"c\"}")));
        // A refund in progress (status 1) keeps polling even after step 70 is done. A finished
        // refund (status 2) stops it.
        assertTrue(polls(built(1, MAINTAIN, 70, 2, ",\"refund\":{\"status\":1}")));
        assertFalse(polls(built(1, MAINTAIN, 70, 2, ",\"refund\":{\"status\":2}")));
    }

    private static boolean polls(Order order) {
        // Opens a fresh screen for each order and reads whether its presenter is polling right
        // after setup.
        return ((LifecycleAware) openWith(order).getPresenter()).isPolling();
    }

    @Test
    public void eachStepAndStyleShowsItsOwnView() {
        // A done step 70 marks every earlier step as done, so each step has a status view.
        OrderDetailActivity maintain = openWith(built(1, MAINTAIN, 70, 2, ""));
        // Parallel to MAINTAIN: 5 demand, 10 booking, 20 and 40 map track, 30 servicing, 50 pay,
        // 60 comment, 70 complete.
        Class<?>[] views = {DemandView.class, BookingOrderView.class, MapTrackView.class, ServicingView.class,
                MapTrackView.class, PayOrderForBYView.class, CommentView.class, CompleteView.class};
        for (int i = 0; i < MAINTAIN.length; i++) {
            assertEquals(views[i], body(maintain, MAINTAIN[i]).getClass());
        }
        // a step not reached yet shows no status view
        assertEquals(View.GONE, row(openWith(built(1, MAINTAIN, 10, 1, "")), 20).findViewById(R.id.fl_step_body).getVisibility());

        // Style 2 uses its own pay view at step 50. Style 3 swaps the whole step 50 row rather
        // than its body.
        assertEquals(PayOrderForWZView.class, body(openWith(built(2, new int[]{5, 50, 30, 60, 70}, 50, 1, "")), 50).getClass());
        assertTrue(row(openWith(built(3, new int[]{5, 50, 70}, 50, 1, "")), 50) instanceof OrderDetailItemForJJZView);

        // A cancel adds step 100, whose view shows the cancel's content as the reason. A finished
        // refund adds step 110 drawn with the complete view.
        OrderDetailActivity canceled = openWith(built(1, MAINTAIN, 5, 1, ",\"cancel\":{\"step\":5,\"title\":\"c\",\"content\":\"why\"}"));
        assertEquals(OrderCanceldView.class, body(canceled, 100).getClass());
        assertEquals("why", ((TextView) body(canceled, 100).findViewById(R.id.tv_cancel_reason)).getText().toString());
        assertEquals(CompleteView.class, body(openWith(built(1, MAINTAIN, 70, 2, ",\"refund\":{\"status\":2,\"content\":\"r\"}")), 110).getClass());
    }

    @Test
    public void aStepTextEndingInItsSeparatorShowsItsTitleAlone() {
        // The refund content is the title followed by the separator and nothing else. The title is
        // shown without the separator, and the empty description is hidden.
        View complete = body(openWith(built(1, MAINTAIN, 70, 2, ",\"refund\":{\"status\":2,\"content\":\"退款完成|\"}")), 110);
        assertEquals("退款完成", ((TextView) complete.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, complete.findViewById(R.id.tv_desc).getVisibility());
    }

    @Test
    public void aCanceledOrderShowsItsCancelOnceAfterTheScreenIsRecreated() {
        Order canceled = built(1, MAINTAIN, 5, 1, ",\"cancel\":{\"step\":5,\"title\":\"c\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order", canceled);
        ActivityController<OrderDetailActivity> screen = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        // Recreating the screen rebuilds it from the same intent.
        screen.recreate();
        // The cancel step is added only once: the 8 flow steps plus one makes 9, not 10.
        assertEquals(MAINTAIN.length + 1, screen.get().currentOrder.steps.size());
    }

    @Test
    public void cancelIsOfferedWhileTheOrderAllowsItAndCancelsIt() {
        // Cancel is refused for style 1 at step 10, offered for style 3 at step 50 in progress,
        // refused once that step is done, and refused for an order already canceled.
        assertFalse(openWith(built(1, MAINTAIN, 10, 1, "")).canCancelOrder());
        assertTrue(openWith(built(3, new int[]{5, 50, 70}, 50, 1, "")).canCancelOrder());
        assertFalse(openWith(built(3, new int[]{5, 50, 70}, 50, 2, "")).canCancelOrder());
        assertFalse(openWith(built(1, MAINTAIN, 5, 1, ",\"cancel\":{\"step\":5}")).canCancelOrder());

        Order order = orderAt("13900090003", 5);
        OrderDetailActivity detail = openById(order.id);
        // A fresh order at step 5 can be canceled.
        assertTrue(detail.canCancelOrder());
        // what the confirm dialog's positive button runs (the dialog's texts are blank, so DialogUtils refuses it)
        CancelOrderCallback.create(detail).onConfirm();
        waitFor("the canceled order", () -> detail.currentOrder.isOrderCanceled());
        // The canceled order moves to step 100, and the server's copy is canceled too.
        assertEquals(100, currentStep(detail));
        assertEquals(OrderCanceldView.class, body(detail, 100).getClass());
        assertFalse(detail.canCancelOrder());
        assertTrue(api().queryOrderStatus(order.id).toBlocking().first().isOrderCanceled());
    }

    @Test
    public void aNewIntentForAnotherOrderShowsThatOrder() {
        Order first = orderAt("13900090008", 5);
        // A second order for the same signed-in user, of type 12.
        Order second = api().createCommonOrder(12).toBlocking().first();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", first.id);
        ActivityController<OrderDetailActivity> screen = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        waitFor("the first order", () -> screen.get().currentOrder != null);
        // Copies the first intent with only the id changed; the screen must switch to the second
        // order.
        screen.newIntent(new Intent(intent).putExtra("order_id", second.id));
        waitFor("the second order", () -> screen.get().currentOrder.id == second.id);
    }

    @Test
    public void thePayStepOpensThePayScreen() {
        Order order = orderAt("13900090004", 50);
        OrderDetailActivity detail = openById(order.id);
        View pay = body(detail, 50).findViewById(R.id.btn_pay);
        assertEquals(View.VISIBLE, pay.getVisibility());
        pay.performClick();
        Intent started = nextStartedActivity();
        assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(order.id, started.getLongExtra("order_id", 0));

        server.markPaid(String.valueOf(order.id));
        pollInterval();
        waitFor("the paid order", () -> currentStep(detail) == 60);
        assertEquals(View.GONE, body(detail, 50).findViewById(R.id.btn_pay).getVisibility());
    }

    @Test
    public void aFinishedOrderIsRatedWithStars() {
        Order order = orderAt("13900090005", 60);
        OrderDetailActivity detail = openById(order.id);
        View comment = body(detail, 60);
        View form = comment.findViewById(R.id.ll_commenting);
        // The comment form stays hidden until all three ratings are chosen, and the third star
        // click reveals it.
        comment.findViewById(R.id.cv_punctuality).findViewById(R.id.iv_star5).performClick();
        comment.findViewById(R.id.cv_attitude).findViewById(R.id.iv_star4).performClick();
        assertEquals(View.GONE, form.getVisibility());
        comment.findViewById(R.id.cv_professional).findViewById(R.id.iv_star3).performClick();
        assertEquals(View.VISIBLE, form.getVisibility());
        ((EditText) comment.findViewById(R.id.et_comment_content)).setText("准时");
        // Submitting sends the ratings and text, and the order moves on to step 70.
        comment.findViewById(R.id.btn_submit).performClick();

        waitFor("the rated order", () -> currentStep(detail) == 70);
        Order stored = api().queryOrderStatus(order.id).toBlocking().first();
        assertEquals("准时", stored.comment.content);
        assertEquals(5, stored.comment.punctuality);
        assertEquals(4, stored.comment.attitude);
        assertEquals(3, stored.comment.professional);
        // Once rated, step 60 shows the stored comment and disables the stars.
        View rated = body(detail, 60);
        assertEquals(View.VISIBLE, rated.findViewById(R.id.ll_commented).getVisibility());
        assertEquals("准时", ((TextView) rated.findViewById(R.id.tv_comment_content)).getText().toString());
        assertFalse(rated.findViewById(R.id.cv_punctuality).isEnabled());
    }

    @Test
    public void servicePhotosShowOnceTheServiceIsDoneAndOpenInTheViewer() {
        Order order = orderAt("13900090006", 30);
        OrderDetailActivity detail = openById(order.id);
        // During servicing, the photo grid is hidden.
        assertEquals(View.GONE, body(detail, 30).findViewById(R.id.gv_carimgs).getVisibility());

        server.setOrderStep(String.valueOf(order.id), 40);
        pollInterval();
        waitFor("the next step", () -> currentStep(detail) == 40);
        // After step 40, the server's two service photos show under step 30.
        GridView grid = (GridView) body(detail, 30).findViewById(R.id.gv_carimgs);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        // Tapping position 1 opens the viewer with index 1 and the full image list, and the viewer
        // shows that image's title.
        grid.performItemClick(null, 1, 1);
        Intent viewer = nextStartedActivity();
        assertEquals(ServiceProcessActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("index", 0));
        @SuppressWarnings("unchecked")
        ArrayList<OrderImage> images = (ArrayList<OrderImage>) viewer.getSerializableExtra("images");
        ServiceProcessActivity photos = Robolectric.buildActivity(ServiceProcessActivity.class, viewer).setup().get();
        assertEquals(images.get(1).title, ((TextView) photos.findViewById(R.id.tv_desc)).getText().toString());
    }

    @Test
    public void theCarTraceShowsOnTheMapAndItsWindowOpensTheShop() {
        // The map trace button is hidden at step 10 and at step 50, and shown for the server order
        // at step 20.
        assertEquals(View.GONE, openWith(built(1, MAINTAIN, 10, 1, "")).findViewById(R.id.iv_map_trace).getVisibility());
        assertEquals(View.GONE, openWith(built(1, MAINTAIN, 50, 1, "")).findViewById(R.id.iv_map_trace).getVisibility());

        Order order = orderAt("13900090007", 20);
        OrderDetailActivity detail = openById(order.id);
        View mapTrace = detail.findViewById(R.id.iv_map_trace);
        assertEquals(View.VISIBLE, mapTrace.getVisibility());
        mapTrace.performClick();
        Intent trace = nextStartedActivity();
        assertEquals(MapTraceActivity.class.getName(), trace.getComponent().getClassName());

        MapTraceActivity map = Robolectric.buildActivity(MapTraceActivity.class, trace).setup().get();
        // The trace screen is titled with the name of the current step.
        assertEquals(detail.currentOrder.getCurrentStep().name,
                ((TextView) map.findViewById(R.id.tv_toolbar_title)).getText().toString());
        BaiduMap baiduMap = map.mMapView.getMap();
        // One overlay more than the two of the next test, where the car has reported no position.
        assertEquals(3, baiduMap.getOverlays().size());
        // The info window shows the shop's name, and tapping it opens the shop's url in the web
        // bridge.
        View window = baiduMap.getInfoWindow().getView();
        assertEquals(detail.currentOrder.shop.name, ((TextView) window.findViewById(R.id.tv_name)).getText().toString());
        window.performClick();
        Intent shop = nextStartedActivity();
        assertEquals(JsBridgeActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(detail.currentOrder.shop.url, shop.getStringExtra("url"));
    }

    @Test
    public void theCarTraceOpensBeforeTheCarReportsWhereItIs() {
        String[] extras = {",\"shop\":{\"name\":\"店\",\"location\":{\"latitude\":39.9,\"longitude\":116.4}}", ""};
        // the owner's and the shop's markers, with no position from the car yet; then no shop location either
        for (int i = 0; i < extras.length; i++) {
            openWith(built(1, MAINTAIN, 20, 1, extras[i])).findViewById(R.id.iv_map_trace).performClick();
            MapTraceActivity map = Robolectric.buildActivity(MapTraceActivity.class, nextStartedActivity()).setup().get();
            // With a shop location there are 2 overlays (i = 0). Without one, only the owner's
            // marker is left (i = 1).
            assertEquals(2 - i, map.mMapView.getMap().getOverlays().size());
        }
    }
}
