/*
 * Loads car data in a chain of POST calls. Brands are loaded first. A CarBrand id is passed to
 * loadCarSerieList, and a CarSeries id is passed to loadCarModelList. Each call emits, through an
 * RxJava Observable, a wrapper whose results list holds the items for that level.
 */
package com.evnonix.magic.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import retrofit.http.JsonField;
import retrofit.http.POST;

import rx.Observable;

public interface CarApi {
    @POST("/v1/support/car_brand")
    Observable<CarBrandResult> loadCarBrandList();

    @POST("/v1/support/car_series")
    Observable<CarSeriesResult> loadCarSerieList(@JsonField("brand_id") long brand_id);

    @POST("/v1/support/car_model")
    Observable<CarModelResult> loadCarModelList(@JsonField("serie_id") long serie_id);

    class CarBrandResult implements Serializable {
        public List<CarBrand> results;
    }

    class CarBrand implements Serializable {
        @SerializedName("brand_id")
        public long id;
        public String brand;
        /**
         * The JSON key title is read into initial here, while CarSeries keeps its title field
         * under its own name.
         */
        @SerializedName("title")
        public String initial;
    }

    class CarSeriesResult implements Serializable {
        public List<CarSeries> results;
    }

    class CarSeries implements Serializable {
        @SerializedName("serie_id")
        public long id;
        public String serie;
        public String title;
    }

    class CarModelResult implements Serializable {
        public List<CarModel> results;
    }

    class CarModel implements Serializable {
        @SerializedName("model_id")
        public long id;
        public String model;
    }
}
