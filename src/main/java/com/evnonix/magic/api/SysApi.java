/*
 * Retrofit endpoints for app-level startup and upkeep: the startup cover, sending a device token
 * with an action and device type, checking for an update, fetching a hot patch, and loading remote
 * configuration. The update and patch calls both send a system name and version string and get
 * back a version and url, and the patch also carries an md5.
 */
package com.evnonix.magic.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import retrofit.http.JsonField;
import retrofit.http.POST;

import rx.Observable;

public interface SysApi {

    @POST("/v1/sys/cover")
    Observable<StartupResult> startup();

    @POST("/v1/sys/update_token")
    Observable<TokenResult> deviceToken(@JsonField("action") String action,
                                        @JsonField("type") String device_type,
                                        @JsonField("token") String token);

    @POST("/v1/sys/check_update")
    Observable<UpdateResult> checkUpdate(@JsonField("system") String system, @JsonField("version") String version);

    @POST("/v1/sys/patch")
    Observable<HotPatch> getHotPatch(@JsonField("system") String system, @JsonField("version") String version);

    @POST("/v1/sys/config")
    Observable<Config> getConfig();

    class Config implements Serializable {
        public String hotlines;
        public String api_channel;
        public String brief;
        public List<Service> services;
        public List<String> baidu_aks;
        /**
         * push_status maps a string key to a Boolean flag. A key missing from the map makes
         * Map.get return null rather than false.
         */
        public Map<String, Boolean> push_status;
    }

    class Service implements Serializable {
        public String name;
        public String desc;
        public String img;
        public String brief_url;
        public String link;
    }

    class UpdateResult implements Serializable {
        public boolean update;
        /**
         * The JSON key force is read into force_update.
         */
        @SerializedName("force")
        public boolean force_update;
        public UpdateRelease release;
    }

    class UpdateRelease implements Serializable {
        public String version;
        public String url;
        public String content;
    }

    class TokenResult implements Serializable {
        public boolean success;
    }

    class StartupResult implements Serializable {
        public String imgUrl;
        public int showTime;
        public String link;
    }

    class HotPatch implements Serializable {
        public String version;
        public String url;
        public String md5;
    }

}
