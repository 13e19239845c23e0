/*
 * Checks the launch path end to end. It first asks the server's /v1/sys/config for the names of
 * the services it serves. It then builds WelcomeActivity and expects it to start HomeActivity. It
 * waits until ConfigManager holds as many services as the server listed, builds HomeActivity from
 * the captured intent, and compares the names in its service list, in order, with the server's.
 */
package com.evnonix.magic.page.welcome;

import android.content.Intent;
import android.widget.ListView;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.api.SysApi;
import com.evnonix.magic.app.ConfigManager;
import com.evnonix.magic.page.home.activity.HomeActivity;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTest {

    @Test
    public void launcherGoesThroughTheSplashToTheHomeScreenWithTheServersServices() {
        List<String> served = new ArrayList<>();
        for (JsonElement service : ask("/v1/sys/config", "{}").getAsJsonArray("services")) {
            served.add(service.getAsJsonObject().get("name").getAsString());
        }
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent next = nextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Only the count is awaited, so this wait keeps the list comparison below from racing the
        // config fetch; names and order are checked against the rows afterwards.
        waitFor("the config", () -> ConfigManager.getInstance().getConfig().services.size() == served.size());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ListView list = (ListView) home.findViewById(R.id.lv_service_list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((SysApi.Service) list.getAdapter().getItem(i)).name);
        }
        assertEquals(served, shown);
    }
}
