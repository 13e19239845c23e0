/*
 * Shows one order's progress as a list of step views. The order comes from saved state or the
 * intent and is drawn at once, or it is fetched by its id through OrderDetailLoader. Loads, bus
 * updates and cancel results all render through showOrder. showOrder fills in missing parts,
 * appends refund or cancel steps, and updates the toolbar, the list and the map trace button. The
 * toolbar action either confirms and requests cancellation, with the result coming back through
 * small callback classes, or reports an event and phones customer service. currentOrder is the
 * state that the adapter, the toolbar and the map trace checks all read.
 */
package com.evnonix.magic.page.order.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.evnonix.magic.R;
import com.evnonix.magic.api.OrderApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.common.activity.BaseModelActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.common.data.DataSource;
import com.evnonix.magic.common.data.LifecycleAware;
import com.evnonix.magic.log.Analytics;
import com.evnonix.magic.log.Event;
import com.evnonix.magic.model.DeliverAddress;
import com.evnonix.magic.model.DrivingLicence;
import com.evnonix.magic.model.Location;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.model.order.OrderAppointment;
import com.evnonix.magic.model.order.OrderExpress;
import com.evnonix.magic.model.order.OrderPrice;
import com.evnonix.magic.model.order.OrderShop;
import com.evnonix.magic.model.order.OrderStep;
import com.evnonix.magic.page.order.holder.OrderIdHolder;
import com.evnonix.magic.page.order.holder.OrderHolder;
import com.evnonix.magic.page.order.view.BaseStatusView;
import com.evnonix.magic.page.order.view.OrderDetailItemForJJZView;
import com.evnonix.magic.page.order.view.OrderDetailItemView;
import com.evnonix.magic.utils.PhoneCallUtils;
import com.evnonix.magic.utils.ToastUtils;
import com.evnonix.magic.view.dialog.DialogUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@Route(route = "order/detail")
public class OrderDetailActivity extends BaseModelActivity {
    @Bind(R.id.lv_order_detail) ListView mListView;
    @Bind(R.id.iv_map_trace) ImageView mImageViewMapTrace;

    /**
     * One adapter is kept for the screen's life; each render swaps the order inside it instead of
     * building a new adapter.
     */
    private OrderStepAdapter stepAdapter;
    /**
     * Kept so a second tap cannot stack another confirm dialog, and so onDestroy can dismiss it.
     */
    Dialog dialog;
    /**
     * Stays null until an order comes from saved state, the intent or the loader;
     * onSaveInstanceState stores it.
     */
    Order currentOrder;

    /**
     * Passes only the id and the type. With no "order" extra, onCreate draws nothing and waits for
     * the loader to fetch by order_id.
     */
    public static void startById(Activity activity, long orderId, int type) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    public static void startWithOrder(Activity activity, Order order) {
        // The repeat content is toasted on the calling screen only when its status is 1 and its
        // content is non-empty.
        if (order.repeat != null && order.repeat.status == 1 && !TextUtils.isEmpty(order.repeat.content)) {
            ToastUtils.showToast(activity, order.repeat.content);
        }
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        // The whole order travels in the intent so the detail can draw at once. The id is also
        // stored under the same key that startById uses, so the loader can fetch the order again.
        intent.putExtra("order", order);
        intent.putExtra("order_id", order.id);
        intent.putExtra("type", order.serviceId);
        activity.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar action is wired before any order exists. It is hidden just below until
        // showOrder makes it visible.
        setToolbarStyle(ToolbarStyle.RETURN_TITLE_TEXT, "", "", OrderDetailClickListener.create(this));
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);

        getToolbarWrapper().setRightVisible(false);

        // Registered before the first render so OrderIdHolder and OrderHolder events reach
        // onReload and onUpdate; it is unregistered in onDestroy.
        bus.register(this);

        // The adapter must be set before any render, because showOrder calls stepAdapter.setOrder.
        stepAdapter = new OrderStepAdapter(this);
        mListView.setAdapter(stepAdapter);

        // Saved state takes priority over the intent. After recreation, the last order shown is
        // restored rather than the one the screen was opened with.
        if (savedInstanceState != null) {
            currentOrder = (Order) savedInstanceState.getSerializable("order");
        } else {
            currentOrder = (Order) getIntent().getSerializableExtra("order");
        }

        // A known order goes through the loader's onLoaded, so it takes the same render path as
        // fetched data.
        if (currentOrder != null) {
            ((OrderDetailLoader) getPresenter()).onLoaded(currentOrder);
        }
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that later fetches in createObservable read the new intent's
        // order_id.
        setIntent(intent);
        refresh();
    }

    @Override protected void onDestroy() {
        if (OrderDetailActivity.isDialogShowing(dialog)) {
            dialog.dismiss();
        }
        bus.unregister(this);
        super.onDestroy();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentOrder != null) {
            outState.putSerializable("order", currentOrder);
        }
    }

    /**
     * An order already in hand, from saved state or the intent, means this is not a first load;
     * otherwise the base class decides.
     */
    @Override protected final boolean isFirstLoad() {
        return currentOrder == null && super.isFirstLoad();
    }

    @Subscribe public void onReload(OrderIdHolder event) {
        refresh();
    }

    @Subscribe public void onUpdate(OrderHolder holder) {
        showOrder(holder.order, true);
    }

    /**
     * True only while the current step id lies between STEP_TAKECAR and STEP_BACKCAR inclusive. It
     * controls both the button's visibility and whether a click does anything.
     */
    private boolean canShowMapTrace() {
        boolean result = false;
        if (currentOrder != null) {
            OrderStep step = currentOrder.getCurrentStep();
            if (step != null && step.id >= OrderStep.STEP_TAKECAR && step.id <= OrderStep.STEP_BACKCAR) {
                result = true;
            }
        }
        return result;
    }

    @OnClick(R.id.iv_map_trace) public void jumpToMapTrace() {
        if (canShowMapTrace()) {
            Location ownerLocation;
            Location shopLocation;
            Location currentLocation;
            int direction;

            OrderStep currentStep = currentOrder.getCurrentStep();
            // At STEP_BACKCAR the back-car appointment supplies the locations and direction is 1.
            // Every other step in range uses the take-car appointment with direction 0. showOrder
            // has already replaced missing appointments and shop with empty objects.
            if (currentStep.id == OrderStep.STEP_BACKCAR) {
                ownerLocation = currentOrder.backCarAppointment.location;
                shopLocation = currentOrder.shop.location;
                currentLocation = currentOrder.backCarAppointment.currentLocation;
                direction = 1;
            } else {
                ownerLocation = currentOrder.takeCarAppointment.location;
                shopLocation = currentOrder.shop.location;
                currentLocation = currentOrder.takeCarAppointment.currentLocation;
                direction = 0;
            }

            MapTraceActivity.start(this,
                    currentStep.name,
                    ownerLocation, shopLocation, currentLocation,
                    currentOrder.shop.name,
                    currentOrder.shop.url,
                    direction
            );
        }
    }

    /**
     * Never true with no order, or once the order is canceled or refunded. Certificate orders can
     * be canceled before STEP_PAY, or at STEP_PAY while its status is STATUS_DOING. For example,
     * once the STEP_PAY step leaves STATUS_DOING, the order can no longer be canceled. Other
     * styles can be canceled only at STEP_DEMAND.
     */
    final boolean canCancelOrder() {
        if (currentOrder == null || currentOrder.isOrderCanceled() || currentOrder.isOrderRefund()) {
            return false;
        } else {
            if (currentOrder.style == Order.STYLE_CERTIFICATE) {
                return currentOrder.currentStep.id < OrderStep.STEP_PAY || currentOrder.currentStep.id == OrderStep.STEP_PAY && currentOrder.currentStep.status == OrderStep.STATUS_DOING;
            } else {
                return currentOrder.currentStep.id == OrderStep.STEP_DEMAND;
            }
        }
    }

    private static boolean isDialogShowing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    // An order kept over a recreation already holds the refund or cancel step added when it was shown
    private static boolean hasStep(Order order, int stepId) {
        // A linear scan over steps, which showOrder has already made non-null before calling.
        for (OrderStep step : order.steps) {
            if (step.id == stepId) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected final DataSource createPresenter() {
        // The same loader fetches by id and also receives the orders that onCreate renders
        // directly.
        return new OrderDetailLoader();
    }

    /**
     * Missing parts are replaced in place with empty objects, so the views and the map trace code
     * can read their fields without null checks. The caller's Order object is changed by this.
     */
    private void showOrder(Order order, boolean scrollToCurrent) {
        if (order.steps == null) {
            order.steps = new ArrayList<OrderStep>();
        }
        if (order.price == null) {
            order.price = new OrderPrice();
        }
        if (order.takeCarAppointment == null) {
            order.takeCarAppointment = new OrderAppointment();
        }
        if (order.takeCarAppointment.location == null) {
            order.takeCarAppointment.location = new Location();
        }
        if (order.backCarAppointment == null) {
            order.backCarAppointment = new OrderAppointment();
        }
        if (order.backCarAppointment.location == null) {
            order.backCarAppointment.location = new Location();
        }
        if (order.drivingLicense == null) {
            order.drivingLicense = new DrivingLicence();
        }
        if (order.delivery == null) {
            order.delivery = new DeliverAddress();
        }
        if (order.shop == null) {
            order.shop = new OrderShop();
        }
        if (order.express == null) {
            order.express = new OrderExpress();
        }

        currentOrder = order;
        // Each render appends at most one refund step and one cancel step; the hasStep checks stop
        // an order drawn again from gaining duplicates.
        if (currentOrder.isOrderRefund() && !hasStep(currentOrder, OrderStep.STEP_REFUND)) {
            OrderStep orderStep = new OrderStep();
            orderStep.id = OrderStep.STEP_REFUND;
            orderStep.name = "";
            orderStep.status = order.refund.status;
            orderStep.desc = order.refund.content;
            currentOrder.steps.add(orderStep);
        }
        if (currentOrder.isOrderCanceled() && !hasStep(currentOrder, OrderStep.STEP_CANCEL)) {
            OrderStep orderStep = new OrderStep();
            orderStep.id = OrderStep.STEP_CANCEL;
            orderStep.name = order.cancel.title;
            orderStep.desc = order.cancel.content;
            orderStep.time = order.cancel.time;
            currentOrder.steps.add(orderStep);
        }

        // The right action appears only once an order is on screen.
        getToolbarWrapper().setRightVisible(true);
        if (canCancelOrder()) {
            getToolbarWrapper().setRightIcon(null).setRightText("");
        } else {
            getToolbarWrapper().setRightIcon(null).setRightText("");
        }

        // Title set
        if (!TextUtils.isEmpty(currentOrder.demandName)) {
            // An empty demandName leaves the previous title in place.
            getToolbarWrapper().setTitle(currentOrder.demandName);
        }

        // setOrder also notifies the list, so the rows redraw from the new steps.
        stepAdapter.setOrder(currentOrder);

        if (scrollToCurrent) {
            OrderStep current = currentOrder.getCurrentStep();
            if (current != null) {
                // The position is the current step's index in steps, and the list scrolls to bring
                // that row into view.
                int position = currentOrder.steps.indexOf(current);
                mListView.setSelection(position);
            }
        }

        // Recomputed on every render, so the button hides once the order leaves the take-car to
        // back-car range.
        mImageViewMapTrace.setVisibility(canShowMapTrace() ? View.VISIBLE : View.GONE);
    }

    // Toolbar action: offer to cancel the order while allowed, otherwise call customer service
    static void onToolbarActionClick(OrderDetailActivity activity) {
        if (activity.canCancelOrder()) {
            // An open dialog blocks a new one, so repeated taps show a single confirm dialog.
            if (activity.currentOrder != null && !isDialogShowing(activity.dialog)) {
                activity.dialog = DialogUtils.showConfirmDialog(activity,
                        "",
                        activity.currentOrder.style == Order.STYLE_CERTIFICATE ? "" : "",
                        "",
                        "",
                        CancelOrderCallback.create(activity),
                        null, null);
            }
        } else {
            // The analytics event is sent only when an order is known, but the service call is
            // placed either way.
            if (activity.currentOrder != null) {
                OrderStep orderStep = activity.currentOrder.getCurrentStep();
                Analytics.report(new Event("call_kefu")
                        .addParam("orderID", activity.currentOrder.id)
                        .addParam("orderState", orderStep == null ? "" : orderStep.name));
            }

            PhoneCallUtils.callServicePhone(activity);
        }
    }

    static void requestCancelOrder(OrderDetailActivity activity) {
        OrderApi api = AppContainer.getInstance().getRestAdapter().create(OrderApi.class);
        // Loading is shown before subscribing; both the success and the error path dismiss it.
        activity.showLoading(null, false);
        // The result is observed on the main thread because both callbacks touch views. Success
        // reaches onOrderCanceled through OrderReloadAction, and errors reach onCancelOrderFailed
        // through OrderErrorAction.
        activity.addSubscription(api.cancelOrder(activity.currentOrder.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OrderReloadAction.create(activity), OrderErrorAction.create(activity)));
    }

    static void onOrderCanceled(OrderDetailActivity activity, Order order) {
        activity.dismissLoading();
        // The order returned by the cancel call is rendered and scrolled to its current step, so a
        // cancel step added by showOrder comes into view.
        activity.showOrder(order, true);
    }

    static void onCancelOrderFailed(OrderDetailActivity activity, Throwable throwable) {
        activity.dismissLoading();
        activity.handleError(throwable);
    }

    final class OrderDetailLoader extends LifecycleAware<Order> {
        @Override protected final void onLoaded(Order value) {
            // Rendering happens before super.onLoaded. Scrolling to the current step is requested
            // only while hasLoaded() is false, so later reloads keep the user's position.
            showOrder(value, !hasLoaded());
            super.onLoaded(value);
        }

        public OrderDetailLoader() {
            super();
        }

        @Override protected final Observable<Order> createObservable() {
            return AppContainer.getInstance().getRestAdapter()
                    .create(OrderApi.class)
                    .queryOrderStatus(getIntent().getLongExtra("order_id", 0L));
        }

        @Override public final boolean isPolling() {
            Order order = getData();
            // With no data yet, or no current step, this reports no polling.
            if (order == null) {
                return false;
            }

            OrderStep currentStep = order.getCurrentStep();
            if (currentStep == null) {
                return false;
            }

            // Polling goes on until the order reaches a final state: the comment step, the cancel
            // step, or refund or completion with STATUS_COMPLETE. For example, a refund still in
            // progress keeps polling.
            return !(currentStep.id == OrderStep.STEP_COMMENT ||
                    currentStep.id == OrderStep.STEP_CANCEL || //取消
                    (currentStep.id == OrderStep.STEP_REFUND && currentStep.status == OrderStep.STATUS_COMPLETE) ||// 退款
                    (currentStep.id == OrderStep.STEP_COMPLETE && currentStep.status == OrderStep.STATUS_COMPLETE));
        }
    }

    /**
     * Lists the order's steps, building one status view per step id and reusing it on later
     * renders.
     */
    private static final class OrderStepAdapter extends BaseAdapter {
        private Context context;
        private Order order;
        private SparseArray<View> viewCache = new SparseArray<View>();

        public OrderStepAdapter(Context context) {
            this.context = context;
            // An empty placeholder order makes getCount return 0 until the first setOrder.
            order = new Order();
            order.steps = new ArrayList<OrderStep>();
        }

        public final void setOrder(Order order) {
            this.order = order;
            notifyDataSetChanged();
        }

        @Override public final int getCount() {
            return order.steps.size();
        }

        @Override public final Object getItem(int position) {
            return order.steps.get(position);
        }

        @Override public final long getItemId(int position) {
            return position;
        }

        @Override public final View getView(int position, View convertView, ViewGroup parent) {
            OrderStep step = order.steps.get(position);
            final BaseStatusView result;

            // Views are cached by step id, not by position, and convertView is not used. For
            // example, steps with ids 3 and 5 each keep their own view however the list scrolls.
            // The row type, certificate or plain, is chosen when a step's view is first built.
            View cachedView = viewCache.get(step.id);
            if (cachedView == null) {
                if (order.style == Order.STYLE_CERTIFICATE) {
                    result = new OrderDetailItemForJJZView(context, order, step);
                } else {
                    result = new OrderDetailItemView(context, order, step);
                }
                viewCache.put(step.id, result);
            } else {
                result = (BaseStatusView) cachedView;
            }

            // A reused view is refreshed with the latest step and order before it is returned.
            result.update(step, order);
            return result;
        }
    }
}
