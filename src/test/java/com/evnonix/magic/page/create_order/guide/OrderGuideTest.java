/*
 * Tests the service brief screen, which loads a service's brief page into a WebView and has a
 * button that opens the order for that service's link. launch starts the screen through its static
 * launch method from a bare activity, then rebuilds it from the started intent. With an empty url,
 * the error layout and a network toast show instead of the page. With an empty link, the button
 * only finishes the screen.
 */
package com.evnonix.magic.page.create_order.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.page.create_order.CreateCommonOrderActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderGuideTest extends AppTest {

    static OrderGuideActivity launch(String url, String link) {
        // A plain host activity is needed because OrderGuideActivity.launch starts from an
        // activity, and the intent it starts is then fed to a new controller.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        OrderGuideActivity.launch(home, url, link);
        return Robolectric.buildActivity(OrderGuideActivity.class, nextStartedActivity()).setup().get();
    }

    @Test
    public void theServicesBriefPageShowsAndItsButtonOpensTheOrder() throws Exception {
        JsonObject service = null;
        // Picks the first configured service with a non-empty brief_url. If none has one, service
        // stays null and the test fails on the next use.
        for (JsonElement e : ask("/v1/sys/config", "{}").getAsJsonArray("services")) {
            if (!e.getAsJsonObject().get("brief_url").getAsString().isEmpty()) {
                service = e.getAsJsonObject();
                break;
            }
        }
        String url = service.get("brief_url").getAsString();
        OrderGuideActivity guide = launch(url, service.get("link").getAsString());
        // The title matches the config's name, even though only the url and link are passed in.
        assertEquals(service.get("name").getAsString(), guide.getTitle().toString());
        WebView page = (WebView) guide.findViewById(R.id.webview);
        // getLastLoadedUrl shows that the url reached the WebView unchanged.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.layout_error).getVisibility());

        guide.findViewById(R.id.btn_call).performClick();
        Intent order = nextStartedActivity();
        assertEquals(CreateCommonOrderActivity.class.getName(), order.getComponent().getClassName());
        // The type in the order's json_params must equal the type in the json_params query
        // parameter of the service link, so the button carries the link's parameters into the
        // order intent.
        assertEquals(new JSONObject(order.getStringExtra("json_params")).getInt("type"),
                new JSONObject(android.net.Uri.parse(service.get("link").getAsString()).getQueryParameter("json_params")).getInt("type"));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void withoutAPageTheErrorShowsAndAButtonWithoutALinkOnlyCloses() {
        // An empty url and link stand for a service without a brief page.
        OrderGuideActivity guide = launch("", "");
        assertEquals(View.VISIBLE, guide.findViewById(R.id.layout_error).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.webview).getVisibility());
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());

        guide.findViewById(R.id.btn_call).performClick();
        // Idling the main looper runs any work posted by the click before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(guide.isFinishing());
    }
}
