/*
 * Retrofit endpoints for assorted content: recommended advisors, reporting an action on an
 * advisor, sending feedback text, fetching a brief by int type, and promotion notices. Every call
 * is a POST whose reply arrives through an RxJava Observable, with the nested Serializable classes
 * as the Gson targets.
 */
package com.evnonix.magic.api;

import com.google.gson.annotations.SerializedName;
import com.evnonix.magic.account.UserInfo;

import java.io.Serializable;
import java.util.List;

import retrofit.http.JsonField;
import retrofit.http.POST;

import rx.Observable;

public interface MiscApi {
    @POST("/v1/misc/recommend_advisors")
    Observable<ServiceAdvisorResponse> recommendAdvisors();

    /**
     * action is a free string sent along with the id of the advisor it applies to, and only code
     * and msg come back.
     */
    @POST("/v1/misc/info_action")
    Observable<BaseResponse> infoAction(@JsonField("action") String action, @JsonField("advisor_id") long advisor_id);

    @POST("/v1/misc/feedback")
    Observable<BaseResponse> addAdvice(@JsonField("content") String content);

    @POST("/v1/misc/brief")
    Observable<JinJingZhengBriefResponse> getJinJingZhengBrief(@JsonField("type") int type);

    @POST("/v1/misc/promote_notice")
    Observable<PromoteItemList> getPromoteNotice();

    @POST("/v1/misc/promote_notice")
    Observable<UserInfo> getUserInfo();

    class PromoteItemList implements Serializable{
        public List<PromoteItem> promotiones;
    }

    class PromoteItem implements Serializable{
        @SerializedName("img_url")
        public String imageUrl;
        public String title;
        public String desc;
        public String link;
    }

    class JinJingZhengBriefResponse implements Serializable {
        public JinJingZhengBrief brief;
    }

    class JinJingZhengBrief implements Serializable {
        public String name;
        public String time;
        public int price;
        @SerializedName("img")
        public String imageUrl;
        @SerializedName("deliver_mode")
        public String deliverMode;
        @SerializedName("validity_period")
        public String validityPeriod;
    }

    class ServiceAdvisorResponse implements Serializable {
        public List<ServiceAdvisor> advisors;
    }

    /**
     * A separate type from OrderApi.ServiceAdvisor; this one also carries mobile.
     */
    class ServiceAdvisor implements Serializable {
        public long id;
        public String headimg;
        public String mobile;
        public String name;
        public int status;
    }

}
