/*
 * Exercises the HTTP stack as AppContainer builds it: interfaces created from its adapters send
 * requests to the test server, and the test reads back what that server recorded. The first test
 * checks that arguments marked as JSON fields are sent as a single JSON object, with a null
 * argument left out. The second checks that failures reach an Rx subscriber as the app's exception
 * types. Both rely on errorOf, which only sees an error delivered before subscribe returns, so the
 * calls must finish on the calling thread.
 */
package com.evnonix.magic.common.http;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.api.BaseResponse;
import com.evnonix.magic.api.CommonApi;
import com.evnonix.magic.api.OrderApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.model.DrivingLicence;
import com.evnonix.magic.utils.exception.ApiIssueException;
import com.evnonix.magic.utils.exception.SerializableCastException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.junit.Test;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.JsonField;
import retrofit.http.POST;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The HTTP layer as AppContainer builds its adapters, against the backend stand-in. */
public class JsonRequestInterceptorTest extends AppTest {

    interface Odd {
        @POST("/v1/sys/config")
        Observable<List<String>> configAsList();

        @POST("/v1/misc/feedback")
        Observable<BaseResponse> mixed(@JsonField("content") String content, @Body String other);
    }

    /**
     * Stores the onError throwable in a one-element array because a lambda can only capture
     * effectively final locals; returns null when no error arrived before subscribe returned.
     */
    private static Throwable errorOf(Observable<?> call) {
        Throwable[] error = new Throwable[1];
        call.subscribe(reply -> { }, e -> error[0] = e);
        return error[0];
    }

    @Test
    public void jsonFieldArgumentsArriveAsOneJsonBody() {
        DrivingLicence licence = new DrivingLicence();
        licence.carNO = "冀A12345";
        licence.vin = "LFV2A21K0F3012345";
        licence.engineNO = "E12345";
        OrderApi orders = AppContainer.getInstance().getRestAdapter().create(OrderApi.class);
        // The call's outcome is ignored; only the body the server recorded for the path is
        // checked, where the licence's carNO appears as car_no under driving_licence and the
        // JSONArray as paccancy_list.
        errorOf(orders.createWeiZhangOrder(4, licence, new JSONArray().put("p1").put("p2")));
        JsonObject sent = new JsonParser().parse(server.lastBody("/v1/order/create_demand")).getAsJsonObject();
        assertEquals(4, sent.get("type").getAsInt());
        assertEquals("冀A12345", sent.getAsJsonObject("driving_licence").get("car_no").getAsString());
        assertEquals("p2", sent.getAsJsonArray("paccancy_list").get(1).getAsString());

        // The null third argument must leave its key out of the body entirely, not send it as a
        // JSON null, since has() would be true for a null member.
        errorOf(orders.createJinJingZhengOrder(5, licence, null, "110101199003071234"));
        sent = new JsonParser().parse(server.lastBody("/v1/order/create")).getAsJsonObject();
        assertFalse(sent.has("delivery"));
        assertEquals("110101199003071234", sent.get("id_card").getAsString());
    }

    @Test
    public void errorsReachTheSubscriberAsTheAppsExceptions() {
        CommonApi common = AppContainer.getInstance().getCommonRestAdapter().create(CommonApi.class);
        // The login is refused, and the exception's message must equal the msg field the server
        // answers when asked directly with the same body.
        Throwable refused = errorOf(common.login("13900000001", "0000"));
        assertTrue(String.valueOf(refused), refused instanceof ApiIssueException);
        assertEquals(ask("/v1/user/login", "{\"mobile\":\"13900000001\",\"code\":\"0000\"}").get("msg").getAsString(),
                refused.getMessage());

        Odd odd = AppContainer.getInstance().getRestAdapter().create(Odd.class);
        // A List reply can't be converted, so the delivered error wraps a
        // SerializableCastException as its cause.
        Throwable unconverted = errorOf(odd.configAsList());
        assertTrue(String.valueOf(unconverted), unconverted.getCause() instanceof SerializableCastException);

        // Mixing JSON fields with a raw body is rejected, surfacing as an IllegalArgumentException
        // cause.
        Throwable mixed = errorOf(odd.mixed("text", "other"));
        assertTrue(String.valueOf(mixed), mixed.getCause() instanceof IllegalArgumentException);
    }
}
