package sylaza.flight.statustrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void launchLoadsFlightsAndHidesProgress() throws Exception {
        ActivityController<SYLAZA_MainActivity> controller = Robolectric.buildActivity(SYLAZA_MainActivity.class).create();
        SYLAZA_MainActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.layprogress.getVisibility());
        controller.start().resume().visible();
        waitFor(() -> activity.layprogress.getVisibility() == View.GONE);
        assertEquals(12, SYLAZA_MainActivity.alflight.size());
    }
}
