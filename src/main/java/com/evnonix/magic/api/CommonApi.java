/*
 * Retrofit endpoints for account and profile work: request a verification code for a mobile
 * number, log in with that mobile and code to receive a ticket, fetch or update user info by uid,
 * get an upload key by int type, and resolve coordinates to an address. Each call POSTs its
 * @JsonField-tagged arguments and emits the parsed reply through an RxJava Observable.
 */
package com.evnonix.magic.api;

import com.google.gson.annotations.SerializedName;
import com.evnonix.magic.model.DeliverAddress;
import com.evnonix.magic.model.DrivingLicence;
import com.evnonix.magic.model.POIAddressInfo;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

import retrofit.http.JsonField;
import retrofit.http.POST;

import rx.Observable;

public interface CommonApi {

    @POST("/v1/user/seccode")
    Observable<MobileAuthCodeResult> getMobileAuthCode(@JsonField("mobile") String mobile);

    @POST("/v1/user/login")
    Observable<CommonLoginResult> login(@JsonField("mobile") String mobile, @JsonField("code") String code);

    @POST("/v1/user/info")
    Observable<UglyUserInfo> getUserInfo(@JsonField("requirement") String requirement, @JsonField("uid") long uid);

    @POST("/v1/sys/upload_key")
    Observable<UploadTokenResponse> getUploadToken(@JsonField("type") int type);

    /**
     * magic_basic is sent as a raw org.json JSONObject, so its keys are whatever the caller
     * builds, unlike the typed UserInfoBasic that getUserInfo reads back.
     */
    @POST("/v1/user/updateinfo")
    Observable<BaseResponse> updateUserInfo(@JsonField("uid") long uid, @JsonField("magic_basic") JSONObject magicBasic);

    @POST("/v1/geo/location")
    Observable<GeoLocationResponse> getGeoLocation(@JsonField("latitude") double latitude, @JsonField("longitude") double longitude);

    class CommonLoginResult implements Serializable {
        public String ticket;
    }

    class MobileAuthCodeResult implements Serializable {
        public String tip;
    }

    class UploadTokenResponse implements Serializable {
        @SerializedName("upload_key")
        public String uploadToken;
    }

    class GeoLocationResponse implements Serializable {
        @SerializedName("addr_info")
        public POIAddressInfo poi;
    }

    /**
     * Groups the three magic_* sections of the user info reply. Any section absent from the JSON
     * stays null after Gson parsing, so callers must check each one before use.
     */
    class UglyUserInfo implements Serializable {
        @SerializedName("magic_basic")
        public UserInfoBasic basic;
        @SerializedName("magic_cars_list")
        public List<DrivingLicence> licenceList;
        @SerializedName("magic_deliver_addr_list")
        public List<DeliverAddress> addressList;
    }

    class UserInfoBasic implements Serializable{
        public long uid;
        public String mobile;
        public String name;
        public String headimg;
        public int sex;
        @SerializedName("id_card")
        public String idNumber;
    }
}
