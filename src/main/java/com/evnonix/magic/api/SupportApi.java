/*
 * Retrofit endpoints for licence and violation support: recognise a driving licence from an image
 * url, list provinces with their cities, and fetch violation records for a licence in one city. A
 * city name from getWeiZhangCityList and the DrivingLicence from recogniseLicence match the types
 * getPeccancyRecordList takes for city_name and driving_licence.
 */
package com.evnonix.magic.api;

import com.google.gson.annotations.SerializedName;
import com.evnonix.magic.model.DrivingLicence;

import java.io.Serializable;
import java.util.List;

import retrofit.http.JsonField;
import retrofit.http.POST;

import rx.Observable;

public interface SupportApi {

    @POST("/v1/support/recognize_licence")
    Observable<RecognizeLicenceResult> recogniseLicence(@JsonField("img_type") String img_type,
                                                        @JsonField("url") String url);

    class RecognizeLicenceResult implements Serializable {
        @SerializedName("license")
        public DrivingLicence licence;
    }

    @POST("/v1/support/peccancy_city_list")
    Observable<WeiZhangCityList> getWeiZhangCityList();

    class WeiZhangCityList implements Serializable {

        @SerializedName("result")
        public List<WeiZhangProvince> list;
    }

    class WeiZhangProvince implements Serializable {
        public String name;
        public String letter;
        @SerializedName("cities")
        public List<WeiZhangCityInfo> cityList;
    }

    class WeiZhangCityInfo implements Serializable {
        @SerializedName("city_name")
        public String name;
        /**
         * enable is an int flag per city rather than a boolean.
         */
        public int enable;
    }

    @POST("/v1/support/peccancy_list")
    Observable<PeccancyRecordList> getPeccancyRecordList(
            @JsonField("handled") int handled,
            @JsonField("city_name") String city_name,
            @JsonField("driving_licence") DrivingLicence licence);

    class PeccancyRecord implements Serializable {
        public String id;
        public String code;
        public int handled;
        public String date;
        public String area;
        public String act;
        public int money;
        /**
         * The JSON key fen is read into point. money and point are ints, while id, code and date
         * stay strings.
         */
        @SerializedName("fen")
        public int point;
    }

    class PeccancyRecordList implements Serializable {
        @SerializedName("peccancies")
        public List<PeccancyRecord> records;
    }

}
