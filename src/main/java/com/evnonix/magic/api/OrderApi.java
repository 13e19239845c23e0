/*
 * Retrofit endpoints for the order lifecycle: paged listing, creating orders of several kinds,
 * polling status, cancelling, commenting, and listing the advisors who served the user. Create,
 * status and cancel replies are all parsed into the same Order model, so callers handle the
 * returned order the same way whichever call produced it. Request bodies mix typed models such as
 * DrivingLicence and DeliverAddress with raw org.json values.
 */
package com.evnonix.magic.api;

import com.google.gson.annotations.SerializedName;
import com.evnonix.magic.model.DeliverAddress;
import com.evnonix.magic.model.DrivingLicence;
import com.evnonix.magic.model.OrderSimpleInfo;
import com.evnonix.magic.model.PageResult;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.model.order.OrderComment;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.http.JsonField;
import retrofit.http.POST;

import rx.Observable;

public interface OrderApi {

    /**
     * page_index and page_size select the page, and mode is passed through as given. The reply
     * pairs the orders with a PageResult.
     */
    @POST("/v1/order/list")
    Observable<OrderListResponse> getOrderList(@JsonField("page_index") int page_index, @JsonField("page_size") int page_size, @JsonField("mode") int mode);

    @POST("/v1/order/create")
    Observable<Order> createJinJingZhengOrder(@JsonField("type") int type,
                                     @JsonField("driving_licence") DrivingLicence licence,
                                     @JsonField("delivery") DeliverAddress deliverAddress,
                                     @JsonField("id_card") String id_card);

    /**
     * Four create methods POST to create_demand and differ only in which fields accompany type;
     * createJinJingZhengOrder alone uses the create path.
     */
    @POST("/v1/order/create_demand")
    Observable<Order> createBaoYangOrder(@JsonField("type") int type,
                                         @JsonField("car") JSONObject carJson);

    @POST("/v1/order/create_demand")
    Observable<Order> createAdvisorOrder(@JsonField("type") int type,
                                         @JsonField("advisor_id") long advisor_id);

    @POST("/v1/order/create_demand")
    Observable<Order> createCommonOrder(@JsonField("type") int type);

    @POST("/v1/order/create_demand")
    Observable<Order> createWeiZhangOrder(@JsonField("type") int type,
                                          @JsonField("driving_licence") DrivingLicence licence,
                                          @JsonField("paccancy_list") JSONArray peccancylist);

    @POST("/v1/order/status")
    Observable<Order> queryOrderStatus(@JsonField("order_id") long order_id);

    /**
     * punctuality, attitude and professional are sent as separate int ratings alongside the text
     * content.
     */
    @POST("/v1/order/add_comment")
    Observable<OrderComment> addComment(@JsonField("order_id") long order_id, @JsonField("content") String content, @JsonField("punctuality") int punctuality, @JsonField("attitude") int attitude, @JsonField("professional") int professional);

    @POST("/v1/order/cancel")
    Observable<Order> cancelOrder(@JsonField("order_id") long order_id);

    @POST("/v1/order/serviced_advisors")
    Observable<ServiceAdvisorResponse> getServiceAdvisors();

    class ServiceAdvisorOrder implements Serializable {
        public String type_name;
        public long create_time;
    }

    class ServiceAdvisor implements Serializable {
        public long id;
        public String name;
        public String headimg;
        public int status;
    }

    class ServiceAdvisorInfo implements Serializable {
        public ServiceAdvisor advisor;
        public ServiceAdvisorOrder order;
    }

    /**
     * processing_order_num is read into doingNumberForOrder, and advisors pairs each advisor with
     * an order summary.
     */
    class ServiceAdvisorResponse implements Serializable {
        @SerializedName("processing_order_num")
        public int doingNumberForOrder;
        public List<ServiceAdvisorInfo> advisors;
    }

    class OrderListResponse implements Serializable {
        public List<OrderSimpleInfo> orders;

        public PageResult page;
    }
}
