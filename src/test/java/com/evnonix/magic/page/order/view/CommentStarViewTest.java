/*
 * Builds a CommentStarView from XML attributes for its title, minimum score and score. It then
 * clicks the five star images and checks three things: the score, how many stars show the red
 * drawable, and how often the score listener fires. redStars reads each star's drawable resource
 * back through Robolectric, so it checks the drawn state independently of getScore.
 */
package com.evnonix.magic.page.order.view;

import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CommentStarViewTest extends AppTest {

    private static final int[] STARS = {R.id.iv_star1, R.id.iv_star2, R.id.iv_star3, R.id.iv_star4, R.id.iv_star5};

    /**
     * Counts the stars whose drawable was created from icon_star_red; with score 3 the first three
     * of the five ids match, giving 3.
     */
    private static int redStars(CommentStarView view) {
        int red = 0;
        for (int id : STARS) {
            ImageView star = (ImageView) view.findViewById(id);
            if (shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.icon_star_red) {
                red++;
            }
        }
        return red;
    }

    @Test
    public void starsSetTheScoreFromTheMinimumUpWhileEnabledAndTellTheListener() {
        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.starTitle, "准时")
                .addAttribute(R.attr.minScore, "2")
                .addAttribute(R.attr.score, "3")
                .build();
        CommentStarView view = new CommentStarView(RuntimeEnvironment.getApplication(), attributes);
        int[] heard = {0};
        view.setScoreChangedListener(() -> heard[0]++);
        assertEquals("准时", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, view.getScore());
        assertEquals(3, redStars(view));

        view.findViewById(R.id.iv_star5).performClick();
        assertEquals(5, view.getScore());
        assertEquals(5, redStars(view));
        assertEquals(1, heard[0]);

        // With minScore 2, a click on star 1 leaves the score at 5. Clicking star 5 again repeats
        // the current score. The listener count stays at 1 through both, so here it fires only on
        // a real change.
        view.findViewById(R.id.iv_star1).performClick();
        assertEquals(5, view.getScore());
        view.findViewById(R.id.iv_star5).performClick();
        assertEquals(1, heard[0]);

        // While disabled, a star click is ignored. Once re-enabled, star 2, equal to the minimum,
        // is accepted: score 2, two red stars and the second listener call.
        view.setEnabled(false);
        view.findViewById(R.id.iv_star2).performClick();
        assertEquals(5, view.getScore());
        view.setEnabled(true);
        view.findViewById(R.id.iv_star2).performClick();
        assertEquals(2, view.getScore());
        assertEquals(2, redStars(view));
        assertEquals(2, heard[0]);
    }
}
