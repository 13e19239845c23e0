/*
 * Checks that the promotion notice list shows what the server's promote_notice endpoint returns,
 * in the same order and with each title and image. Tapping a notice must open its target screen.
 * The test asks the server directly for the notices and compares them row by row against the list,
 * which row finds among the laid-out children.
 */
package com.evnonix.magic.page.message_list;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.hybrid.JsBridgeActivity;
import com.evnonix.magic.page.create_order.CreateBaoYangOrderActivity;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessageListTest extends AppTest {

    /** The row of the list showing the notice at the position, or null while it is not laid out. */
    private static View row(ListView list, int position) {
        // Only rows currently laid out are children, so a row scrolled off screen yields null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // List positions count header views, so the header count is taken off to get the
            // notice index. The title view check skips any child that isn't a notice row.
            if (list.getPositionForView(child) - list.getHeaderViewsCount() == position
                    && child.findViewById(R.id.tv_message_list_item_title) != null) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void theNoticesShowWithTheirImagesAndATapOpensItsLink() {
        // The same notices the screen loads, fetched directly so the test knows the expected
        // titles and links.
        JsonArray notices = ask("/v1/misc/promote_notice", "{}").getAsJsonArray("promotiones");
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        ListView list = messages.getListView();
        // Waits until both the adapter holds every notice and the last one has a laid-out row;
        // until then row() could return null.
        waitFor("the notices", () -> messages.getAdapter().getCount() == notices.size() && row(list, notices.size() - 1) != null);
        for (int i = 0; i < notices.size(); i++) {
            View row = row(list, i);
            assertEquals(notices.get(i).getAsJsonObject().get("title").getAsString(),
                    ((TextView) row.findViewById(R.id.tv_message_list_item_title)).getText().toString());
            ImageView image = (ImageView) row.findViewById(R.id.iv_message_list_item_image);
            // Images load after the rows, so each one is waited for separately.
            waitFor("the image of notice " + i, () -> image.getDrawable() != null);
        }

        // Item clicks also count headers, so the first notice is at the header count. The first
        // notice leads to the maintenance order screen, and the second opens the web bridge with
        // its link as "url".
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreateBaoYangOrderActivity.class.getName(), first.getComponent().getClassName());
        shadowOf(list).performItemClick(list.getHeaderViewsCount() + 1);
        Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JsBridgeActivity.class.getName(), second.getComponent().getClassName());
        assertEquals(notices.get(1).getAsJsonObject().get("link").getAsString(), second.getStringExtra("url"));
    }
}
