/*
 * Retrofit endpoints for paying an order. getPayInit returns a price, balance and coupon for an
 * order id, and pay submits the chosen type and amounts for that order. The coupon calls redeem a
 * code, page through the user's coupons, or page through the coupons offered for one order.
 */
package com.evnonix.magic.api;

import com.google.gson.annotations.SerializedName;
import com.evnonix.magic.model.Coupon;
import com.evnonix.magic.model.PageResult;
import com.evnonix.magic.model.PayModel;

import java.io.Serializable;
import java.util.List;

import retrofit.http.JsonField;
import retrofit.http.POST;

import rx.Observable;

public interface PayApi {
    @POST("/v1/pay/init")
    Observable<PayInitInfo> getPayInit(@JsonField("order_id") long order_id);

    /**
     * couponsum and couponid are typed Object, so the caller decides both the value and the type
     * sent for each; price and balance are longs.
     */
    @POST("/v1/pay/pre")
    Observable<PayResult> pay(@JsonField("type") int type,
                                    @JsonField("price") long price,
                                    @JsonField("balance") long balance,
                                    @JsonField("couponsum") Object couponsum,
                                    @JsonField("couponid") Object couponid,
                                    @JsonField("order_id") long order_id);

    @POST("/v1/pay/exchange_coupon")
    Observable<ExchangeCouponResponse> exchangeCoupon(@JsonField("coupon_code") String coupon_code);

    @POST("/v1/pay/coupons")
    Observable<MyCouponResponse> getMyCoupons(@JsonField("page_index") int page_index, @JsonField("page_size") int page_size);

    @POST("/v1/pay/coupon_list")
    Observable<PayCouponResponse> getPayCoupons(@JsonField("order_id") long order_id, @JsonField("page_index") int page_index, @JsonField("page_size") int page_size);

    /**
     * Holds one field per payment channel. The JSON key baifupay is read into baidupay, and weipay
     * uses the nested PayModel.Weipay type.
     */
    class PayResult implements Serializable {
        public boolean success;
        public String alipay;
        public String umpay;
        @SerializedName("baifupay")
        public String baidupay;
        public PayModel.Weipay weipay;
    }

    class PayInitInfo implements Serializable {
        public long price;
        public long balance;
        public Coupon coupon;
    }

    class MyCouponResponse implements Serializable {
        public List<Coupon> coupons;

        public PageResult page;

    }

    class PayCouponResponse implements Serializable {
        public List<Coupon> coupons;

        public PageResult page;

    }

    class ExchangeCouponResponse implements Serializable {
        @SerializedName("coupon_id")
        public long couponId;
    }

}
