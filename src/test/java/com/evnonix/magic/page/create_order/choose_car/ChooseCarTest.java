/*
 * Tests the three-level car picker, where brands, series and models each load from the test server
 * into their own list. Choosing a brand shows the series panel, and choosing a series shows the
 * model panel. Choosing a model finishes the activity with RESULT_OK, carrying the chosen brand,
 * series and model as serializable extras. The shared helpers are openWithBrands, which waits for
 * the brand adapter, and tapRow, which waits for a row to be laid out because the lists fill
 * asynchronously. The tests also cover the brand adapter's header grouping, its fast-scroll
 * section lookup, and how back closes the series panel before leaving the activity.
 */
package com.evnonix.magic.page.create_order.choose_car;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.api.CarApi;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChooseCarTest extends AppTest {

    /** Taps row {@code position} of a list, as a finger on the laid-out row would. */
    static void tapRow(ListView list, int position) {
        // Child views exist only for laid-out rows, so the index is relative to the first visible
        // position. For example, position 5 with first visible 3 needs at least three children and
        // uses child 2.
        waitFor("row " + position + " laid out", () -> list.getChildCount() > position - list.getFirstVisiblePosition());
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // performItemClick goes through the list's item-click listener with the real row view and
        // its id, as a touch would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * Builds and sets up the picker and returns only once the brand adapter is set, so callers can
     * read counts and items at once.
     */
    static ChooseCarActivity openWithBrands() {
        ChooseCarActivity activity = Robolectric.buildActivity(ChooseCarActivity.class).setup().get();
        StickyListHeadersListView brands = (StickyListHeadersListView) activity.findViewById(R.id.lv_carlife_behind);
        waitFor("the brand list", () -> brands.getAdapter() != null);
        return activity;
    }

    @Test
    public void brandThenSeriesThenModelGoBackToTheCaller() {
        // Asks the server directly for the brand list so its size can be compared with the count
        // the screen shows.
        JsonArray served = ask("/v1/support/car_brand", "{}").getAsJsonArray("results");
        ChooseCarActivity activity = openWithBrands();
        StickyListHeadersListView brands = (StickyListHeadersListView) activity.findViewById(R.id.lv_carlife_behind);
        assertEquals(served.size(), brands.getAdapter().getCount());
        assertEquals("宝马", ((CarApi.CarBrand) brands.getAdapter().getItem(1)).brand);

        // getWrappedList is the plain ListView inside the sticky-header view, and item clicks are
        // dispatched on it.
        tapRow(brands.getWrappedList(), 1);
        StickyListHeadersListView series = (StickyListHeadersListView) activity.findViewById(R.id.lv_carlife_middle);
        waitFor("the series", () -> series.getAdapter() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_middle).getVisibility());
        // The series list fills only after the brand tap loads it, so the test waits for its
        // adapter before reading the first series.
        assertEquals("3系", ((CarApi.CarSeries) series.getAdapter().getItem(0)).serie);

        tapRow(series.getWrappedList(), 0);
        ListView models = (ListView) activity.findViewById(R.id.lv_carlife_above);
        waitFor("the models", () -> models.getAdapter() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_above).getVisibility());
        tapRow(models, 0);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // Ids 2, 201 and 20101 are the fixture ids of the brand, series and model at the tapped
        // positions.
        assertEquals(2, ((CarApi.CarBrand) result.getSerializableExtra("brand")).id);
        assertEquals(201, ((CarApi.CarSeries) result.getSerializableExtra("serie")).id);
        assertEquals(20101, ((CarApi.CarModel) result.getSerializableExtra("model")).id);
    }

    @Test
    public void everyBrandFallsUnderTheHashHeaderWhileTheFastScrollerJumpsByInitial() {
        ChooseCarActivity activity = openWithBrands();
        StickyListHeadersListView brands = (StickyListHeadersListView) activity.findViewById(R.id.lv_carlife_behind);
        CarBrandAdapter adapter = (CarBrandAdapter) brands.getAdapter();
        // StringUtils.matchesPattern's regex is blank, so no initial counts as a letter: one "#" group.
        for (int i = 0; i < adapter.getCount(); i++) {
            // getHeaderId returns the header character for a row, and every row yields '#'.
            assertEquals('#', adapter.getHeaderId(i));
            TextView header = (TextView) adapter.getHeaderView(i, null, brands).findViewById(R.id.tv_adapter_list_header);
            assertEquals("#", header.getText().toString());
        }
        // The fast scroller's section index is a character's index in this string, with '#' at 0
        // and the letters from 1.
        String sections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        // In the fixture order, B lands on position 1 and D on position 3.
        assertEquals(1, adapter.getPositionForSection(sections.indexOf('B')));
        assertEquals(3, adapter.getPositionForSection(sections.indexOf('D')));
        // no brand under E: the scroller stays at the last hit
        assertEquals(3, adapter.getPositionForSection(sections.indexOf('E')));
    }

    @Test
    public void aTapOnTheFooterIsIgnoredAndBackClosesTheSeriesBeforeLeaving() {
        ChooseCarActivity activity = openWithBrands();
        StickyListHeadersListView brands = (StickyListHeadersListView) activity.findViewById(R.id.lv_carlife_behind);
        View middle = activity.findViewById(R.id.fl_middle);
        // Position equal to the adapter count lies one past the last brand, so this taps the
        // footer row of the wrapped list.
        tapRow(brands.getWrappedList(), brands.getAdapter().getCount());
        // The series panel stays hidden, which shows the footer tap did nothing.
        assertEquals(View.GONE, middle.getVisibility());

        tapRow(brands.getWrappedList(), 0);
        waitFor("the series", () -> middle.getVisibility() == View.VISIBLE);
        // The first back only hides the series panel, and a second back is needed to finish the
        // activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.GONE, middle.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }
}
