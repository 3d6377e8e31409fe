/*
 * Covers the pager activity reached from the launch screen: the bottom buttons' page switching and
 * pressed icons, and back finishing it from every search page, including after recreation.
 * openPager is shared by the other page tests, so its waiting and intent handling set the state
 * they all start from.
 */
package sylaza.flight.statustrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PagerTest extends AppTest {

    /** Opens the pager as the launch screen's start button does. */
    public static SYLAZA_MyPagerPage openPager() throws Exception {
        SYLAZA_MainActivity main = Robolectric.setupActivity(SYLAZA_MainActivity.class);
        // The start button opens the pager only once flights are loaded, so this waits for
        // alflight to fill first.
        waitFor(() -> SYLAZA_MainActivity.alflight.size() > 0);
        // Earlier queued starts are dropped so that the intent taken below is the pager's.
        shadowOf(main).clearNextStartedActivities();
        main.btnstart.performClick();
        return Robolectric.buildActivity(SYLAZA_MyPagerPage.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static int shown(ImageView button) {
        // Icons are compared by the resource id the drawable was created from.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bottomButtonsSwitchAndHighlightPages() throws Exception {
        SYLAZA_MyPagerPage pager = openPager();
        ImageView[] buttons = {pager.btnmap, pager.btnairport, pager.btnflight, pager.btnroute};
        int[] pressed = {R.drawable.map_press, R.drawable.airport_press, R.drawable.flight_press, R.drawable.route_press};
        int[] plain = {R.drawable.map, R.drawable.airport, R.drawable.flight, R.drawable.route};
        // The order 3, 1, 2, 0 reaches every page from a different one and ends on the map, so
        // each switch must change both the page and which icon is pressed.
        for (int page : new int[]{3, 1, 2, 0}) {
            buttons[page].performClick();
            waitFor(() -> true);
            assertEquals(page, pager.viewPager.getCurrentItem());
            // selFrag must follow the current page's fragment.
            assertEquals(pager.allfragment.get(page), pager.selFrag);
            for (int i = 0; i < 4; i++) {
                // Exactly one button shows its pressed icon, the one for the current page.
                assertEquals(i == page ? pressed[i] : plain[i], shown(buttons[i]));
            }
        }
    }

    @Test
    public void backOnEverySearchPageClosesThePager() throws Exception {
        // Pages 1 to 3 are the search pages; each gets a new pager, so one finish does not affect
        // the next.
        for (int page = 1; page < 4; page++) {
            SYLAZA_MyPagerPage pager = openPager();
            pager.viewPager.setCurrentItem(page);
            waitFor(() -> true);
            pager.onBackPressed();
            assertTrue(pager.isFinishing());
        }
    }

    @Test
    public void backStillClosesThePagerOnceItIsRecreated() throws Exception {
        ActivityController<SYLAZA_MyPagerPage> controller = Robolectric.buildActivity(SYLAZA_MyPagerPage.class, openPager().getIntent()).setup();
        controller.get().viewPager.setCurrentItem(2);
        waitFor(() -> true);
        // recreate() rebuilds the activity and its fragments from saved state; the page index must
        // survive, and back must still finish the new instance.
        SYLAZA_MyPagerPage pager = controller.recreate().get();
        waitFor(() -> true);
        assertEquals(2, pager.viewPager.getCurrentItem());
        pager.onBackPressed();
        assertTrue(pager.isFinishing());
    }
}
