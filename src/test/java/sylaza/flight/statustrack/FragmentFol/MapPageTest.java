/*
 * Drives the map page of the pager under Robolectric against the data FlightDataServer serves.
 * Marker views are found among the map surface's children by content description, and taps reach
 * them as real down/up touch events at their drawn centers, so the page's own touch handling
 * decides what is hit. The first test feeds a location fix, then checks the camera, the marker
 * counts, the info panel a marker tap fills, and closing by an outside tap and by back; the second
 * checks that zoom 4 draws no markers and asks the user to zoom.
 */
package sylaza.flight.statustrack.FragmentFol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import sylaza.flight.statustrack.AppTest;
import sylaza.flight.statustrack.PagerTest;
import sylaza.flight.statustrack.SYLAZA_MyPagerPage;

/**
 * The qualifiers fix the screen at 360 x 640 dp with xxhdpi's 3x density, that is 1080 x 1920
 * pixels, so SYLAZA_MyUtils scales design sizes by exactly 1 and tap coordinates come out the same
 * on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MapPageTest extends AppTest {

    /** The marker views on the map whose title is the given one. */
    static int markers(ViewGroup surface, String title) {
        // A count rather than a yes/no, so a duplicate marker for the same content description
        // shows up as 2 instead of passing.
        int found = 0;
        for (int i = 0; i < surface.getChildCount(); i++) {
            found += title.equals(surface.getChildAt(i).getContentDescription()) ? 1 : 0;
        }
        return found;
    }

    static View marker(ViewGroup surface, String title) {
        for (int i = 0; i < surface.getChildCount(); i++) {
            if (title.equals(surface.getChildAt(i).getContentDescription())) {
                return surface.getChildAt(i);
            }
        }
        // Failing here names the missing marker instead of leaving a null view to fail later
        // inside getHitRect.
        throw new AssertionError("no marker " + title);
    }

    /** A finger tap: down and up dispatched to the window at a point of the surface. */
    static void tap(ViewGroup surface, float x, float y) throws InterruptedException {
        int[] at = new int[2];
        // x and y are relative to the surface, while the root view expects window coordinates;
        // adding the surface's window offset turns, say, (10, 100) on a surface at (0, 210) into
        // (10, 310).
        surface.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up carry the same event time, so the pair reads as a tap and never as a
            // long press.
            surface.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0));
        }
        // A condition that is already true still idles the main looper once for 20 ms, letting the
        // click handlers these events post run before the caller asserts.
        waitFor(() -> true);
    }

    /** A finger tap at the middle of where the marker is drawn. */
    static void tapMarker(ViewGroup surface, String title) throws InterruptedException {
        Rect drawn = new Rect();
        // getHitRect reports bounds in the parent's coordinates, here the surface, which matches
        // the offsets tap expects.
        marker(surface, title).getHitRect(drawn);
        tap(surface, drawn.exactCenterX(), drawn.exactCenterY());
    }

    @Test
    public void flightsNearTheFixShowAndATapFillsTheInfoPanel() throws Exception {
        SYLAZA_MyPagerPage pager = PagerTest.openPager();
        // Page 0 of the pager is the map fragment.
        SYLAZA_MapPage map = (SYLAZA_MapPage) pager.getSupportFragmentManager().getFragments().get(0);
        // The fix is sent only once the map exists and all 30 airport rows are in allAir, so the
        // marker counts below rest on the full list.
        waitFor(() -> map.googleMap != null && map.allAir.size() == 30);
        ViewGroup surface = (ViewGroup) map.getChildFragmentManager().findFragmentById(sylaza.flight.statustrack.R.id.map).getView();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.47);
        fix.setLongitude(-0.45);
        LocationManager locationManager = (LocationManager) pager.getSystemService(Context.LOCATION_SERVICE);
        // The fix is simulated again on each pass of the wait, so one sent before the page starts
        // listening for location is not the only one it can receive.
        waitFor(() -> {
            shadowOf(locationManager).simulateLocation(fix);
            return map.allMarker.size() == 8;
        });
        // The camera moves to the fix at zoom 5.5.
        assertEquals(51.47, map.googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(5.5f, map.googleMap.getCameraPosition().zoom, 0);
        // Of the 8 markers, three carry the content description United Kingdom and none United
        // States.
        assertEquals(3, markers(surface, "United Kingdom"));
        assertEquals(0, markers(surface, "United States"));
        // The camera settling there again draws each airport once, not twice.
        map.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51.47, -0.45), 5.5f));
        // One idle pass lets the animation's camera callbacks run before the markers are counted
        // again.
        waitFor(() -> true);
        assertEquals(3, markers(surface, "United Kingdom"));

        // Tapping this marker opens the info panel and hides the pager's bottom bar.
        tapMarker(surface, "JFK");
        assertEquals(View.VISIBLE, map.layinfo.getVisibility());
        assertEquals(View.GONE, SYLAZA_MyPagerPage.laybottom.getVisibility());
        assertEquals("British Airways", map.setairlines.getText().toString());
        assertEquals("B772", map.setaircraft.getText().toString());
        // Numeric fields show the double's toString, so 870.0 keeps its trailing .0 before the KT
        // suffix.
        assertEquals("10668.0", map.setaltitude.getText().toString());
        assertEquals("870.0 KT", map.setspeed.getText().toString());
        assertEquals("285.0 °", map.setheading.getText().toString());
        assertEquals("London Heathrow Airport", map.setdepature.getText().toString());
        assertEquals("United Kingdom", map.setcountrydep.getText().toString());
        assertEquals("US", map.setisocodearr.getText().toString());
        // The times are read only after the marker-click progress view has gone away, not together
        // with the other fields.
        waitFor(() -> map.layprogressmarkerclick.getVisibility() == View.GONE);
        assertEquals("08:25:00", map.setdepTime.getText().toString());
        assertEquals("11:10:00", map.setarrTime.getText().toString());

        // The open panel covers the lower half of the map: a tap above it closes it.
        tap(surface, 10, surface.getHeight() / 3f);
        assertEquals(View.GONE, map.layinfo.getVisibility());
        assertEquals(View.VISIBLE, SYLAZA_MyPagerPage.laybottom.getVisibility());

        tapMarker(surface, "BCN");
        waitFor(() -> map.layprogressmarkerclick.getVisibility() == View.GONE);
        // This flight's answer carries no departure time, so the panel shows N/A.
        assertEquals("N/A", map.setdepTime.getText().toString());
        assertEquals("Barcelona El Prat Airport", map.setarrival.getText().toString());

        // The first back press closes the open panel without finishing; only the second, with no
        // panel open, finishes the activity.
        pager.onBackPressed();
        assertEquals(View.GONE, map.layinfo.getVisibility());
        assertFalse(pager.isFinishing());
        pager.onBackPressed();
        assertTrue(pager.isFinishing());
    }

    @Test
    public void belowZoomFiveAsksToZoom() throws Exception {
        SYLAZA_MyPagerPage pager = PagerTest.openPager();
        SYLAZA_MapPage map = (SYLAZA_MapPage) pager.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> map.googleMap != null);
        waitFor(() -> {
            // The zoom-4 camera move is requested again on every pass of the wait until the toast
            // shows.
            map.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51.47, -0.45), 4));
            return "Please Zoom to Load Flight Details".equals(ShadowToast.getTextOfLatestToast());
        });
        // At that zoom no markers are drawn.
        assertEquals(0, map.allMarker.size());
    }
}
