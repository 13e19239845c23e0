/*
 * GET endpoints, with their arguments sent as URL query parameters, for place suggestions by query
 * text and region and for locating a city from latitude and longitude. PlaceResult carries a
 * status and message beside the result list.
 */
package com.evnonix.magic.api;

import com.evnonix.magic.model.NewCity;
import com.evnonix.magic.model.PlaceBean;

import java.io.Serializable;
import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface PlaceService {

    @GET("/place/v2/suggestion")
    Observable<PlaceResult> getPlace(@Query("query") String query, @Query("region") String region);

    @GET("/v3/misc/location_info")
    Observable<NewCity> getLocateCity(@Query("latitude") double latitude, @Query("longitude") double longitude);


    class PlaceResult implements Serializable {
        public int status;
        public String message;
        public List<PlaceBean> result;
    }
}
