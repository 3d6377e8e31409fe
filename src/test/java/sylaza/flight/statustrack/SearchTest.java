/*
 * Runs the three search pages of the pager, by airport, by flight and by route, through their
 * pickers, date dialog, validation toasts and result activities, using the data FlightDataServer
 * serves. No activity is started by the framework here: each started intent is taken from the
 * shadow, the next activity is built from it by hand, and a picker's result is fed back with
 * receiveResult. Results are checked field by field, including the N/A shown for a missing time,
 * gate or baggage belt.
 */
package sylaza.flight.statustrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDatePickerDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {

    /**
     * Some starts follow background work, so this waits until one is queued; peek leaves it in
     * place and get then removes it, so the next call sees the start after it.
     */
    static Intent next(Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static String row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition is null for a row not yet laid out, so callers wait for
        // the holder before reading.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Set by openPage and used by pick and next as the activity whose starts and results are
     * tracked.
     */
    SYLAZA_MyPagerPage pager;

    /** Opens the pager on a page and waits until that page has read the database. */
    View openPage(int number) throws Exception {
        pager = PagerTest.openPager();
        pager.viewPager.setCurrentItem(number);
        View page = pager.allfragment.get(number).getView();
        // The page's progress view going GONE marks its database read as done, so pickers and
        // buttons are used only after that.
        waitFor(() -> page.findViewById(R.id.layprogress).getVisibility() == View.GONE);
        return page;
    }

    /** Taps the picker button, types into the search page and taps the first row left. */
    void pick(View page, int button, String typed) throws Exception {
        page.findViewById(button).performClick();
        Intent request = next(pager);
        // The search activity is built by hand from the captured request, so its result has to be
        // handed back by hand too.
        SYLAZA_SearchPage search = Robolectric.buildActivity(SYLAZA_SearchPage.class, request).setup().get();
        search.edttext.setText(typed);
        // Typing filters the list; the wait needs exactly one match and its laid-out row, so a
        // typed word that matches several rows times out after 20 seconds.
        waitFor(() -> search.recyclerView.getAdapter().getItemCount() == 1 && search.recyclerView.findViewHolderForAdapterPosition(0) != null);
        search.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(search.isFinishing());
        // Passing the original request lets Robolectric deliver the result to the pager for that
        // request.
        shadowOf(pager).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    static void pickDate(View page, int year, int month, int day) throws Exception {
        page.findViewById(R.id.btndate).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        // The month is zero-based as in Calendar, so Calendar.MARCH (2) with day 5 shows as
        // 2026/03/05.
        dialog.updateDate(year, month, day);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void searchByAirportListsDeparturesAndArrivalsWithNames() throws Exception {
        View page = openPage(1);
        // Asking for departures with no airport chosen only toasts.
        page.findViewById(R.id.btndepaturel).performClick();
        waitForToast("Please Select Airport");

        pick(page, R.id.btnairport, "heathrow");
        // The picked airport shows as "(iata) name - country".
        assertEquals("(LHR) London Heathrow Airport - United Kingdom", text(page, R.id.btnairport));
        page.findViewById(R.id.btndepaturel).performClick();
        SYLAZA_DepArrList departures = Robolectric.buildActivity(SYLAZA_DepArrList.class, next(pager)).setup().get();
        // Three departures come back for this airport; the third row's holder is waited for, so
        // all three are laid out before reading.
        waitFor(() -> departures.recyclerView.getAdapter().getItemCount() == 3 && departures.recyclerView.findViewHolderForAdapterPosition(2) != null);
        assertEquals("British Airways", row(departures.recyclerView, 0, R.id.setairlinesname));
        assertEquals("117", row(departures.recyclerView, 0, R.id.setflightnumber));
        assertEquals("London Heathrow Airport", row(departures.recyclerView, 0, R.id.setdairportname));
        assertEquals("John F. Kennedy International Airport", row(departures.recyclerView, 0, R.id.setaairportname));

        page.findViewById(R.id.btnarrival).performClick();
        SYLAZA_DepArrList arrivals = Robolectric.buildActivity(SYLAZA_DepArrList.class, next(pager)).setup().get();
        // Eight arrivals come back; only the first row is read.
        waitFor(() -> arrivals.recyclerView.getAdapter().getItemCount() == 8 && arrivals.recyclerView.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Air France", row(arrivals.recyclerView, 0, R.id.setairlinesname));
        assertEquals("Paris Charles de Gaulle Airport", row(arrivals.recyclerView, 0, R.id.setdairportname));

        arrivals.findViewById(R.id.btnback).performClick();
        assertTrue(arrivals.isFinishing());
    }

    @Test
    public void departuresListClosesWhenLoadingFails() throws Exception {
        // The list takes its airport from the model extra, so one is built here without the search
        // page.
        Intent intent = new Intent().putExtra("model", new sylaza.flight.statustrack.ModelFol.AirModel("X", "LHR", "EGLL", 0, 0, "", ""));
        // With the server stopped, loading fails, toasts and finishes the list; the finally block
        // restarts the server even when an assertion fails.
        stubserver.FlightDataServer.stop();
        try {
            SYLAZA_DepArrList list = Robolectric.buildActivity(SYLAZA_DepArrList.class, intent).setup().get();
            waitForToast("Loading Fail");
            assertTrue(list.isFinishing());
        } finally {
            stubserver.FlightDataServer.start();
        }
    }

    @Test
    public void searchByFlightOpensTheLandedFlightsResult() throws Exception {
        View page = openPage(2);
        pick(page, R.id.btnflightname, "british");
        page.findViewById(R.id.btnsearch).performClick();
        // A picked airline without a flight number is refused.
        waitForToast("Fill Details");

        ((TextView) page.findViewById(R.id.edtflightnumber)).setText("999");
        page.findViewById(R.id.btnsearch).performClick();
        // A number with no matching flight only toasts.
        waitForToast("No Flight Found");

        ((TextView) page.findViewById(R.id.edtflightnumber)).setText("117");
        pickDate(page, 2026, Calendar.MARCH, 5);
        assertEquals("2026/03/05", text(page, R.id.setdate));
        page.findViewById(R.id.btnsearch).performClick();
        SYLAZA_SearchByFlightResult result = Robolectric.buildActivity(SYLAZA_SearchByFlightResult.class, next(pager)).setup().get();
        // A landed flight's message sits on the green line background.
        assertEquals("This flight has landed.", text(result, R.id.setmessage));
        assertEquals(R.drawable.green_line, shadowOf(result.findViewById(R.id.setmessage).getBackground()).getCreatedFromResId());
        assertEquals("London Heathrow Airport", text(result, R.id.setdname));
        // The scheduled departure is split into the time and " AM" with a leading space, while the
        // actual time 8:37 AM fills one view.
        assertEquals("8:25", text(result, R.id.setdtimesch));
        assertEquals(" AM", text(result, R.id.setdtimeschampm));
        assertEquals("8:37 AM", text(result, R.id.setdtime));
        assertEquals("B42", text(result, R.id.setdgate));
        assertEquals("N/A", text(result, R.id.setagate));
        assertEquals("EST", text(result, R.id.setatimezone));
        // The airline image arrives asynchronously, so its drawable is waited for.
        waitFor(() -> result.setimgurl.getDrawable() != null);

        result.findViewById(R.id.btnback).performClick();
        assertTrue(result.isFinishing());

        // This flight's answer has no baggage belt yet.
        ((TextView) page.findViewById(R.id.edtflightnumber)).setText("175");
        page.findViewById(R.id.btnsearch).performClick();
        SYLAZA_SearchByFlightResult later = Robolectric.buildActivity(SYLAZA_SearchByFlightResult.class, next(pager)).setup().get();
        assertEquals("N/A", text(later, R.id.setabaggage));
    }

    @Test
    public void searchByRouteListsFlightsAndATapOpensItsStatus() throws Exception {
        View page = openPage(3);
        // An empty route form is refused before any picker is used.
        page.findViewById(R.id.btnsearch).performClick();
        waitForToast("fill all details");

        pick(page, R.id.btndepature, "heathrow");
        pick(page, R.id.btnarrival, "kennedy");
        // A date in 2099 is in the future, so the chosen flight reads as scheduled, on the red
        // line background.
        pickDate(page, 2099, Calendar.JANUARY, 2);
        page.findViewById(R.id.btnsearch).performClick();
        SYLAZA_DisplayFlightList list = Robolectric.buildActivity(SYLAZA_DisplayFlightList.class, next(pager)).setup().get();
        // Waiting for position 2 ensures at least three rows are laid out, and by then the
        // progress view must be gone.
        waitFor(() -> list.recyclerView.findViewHolderForAdapterPosition(2) != null);
        assertEquals(View.GONE, list.findViewById(R.id.layprogress).getVisibility());
        assertEquals("(BA) British Airways 117", row(list.recyclerView, 0, R.id.setairlinesname));
        // The row's time has no space before AM, unlike the result screen's 1:20 PM.
        assertEquals("8:25AM", row(list.recyclerView, 0, R.id.setdtime));

        // The second flight's answer has no baggage belt yet.
        list.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.laymain).performClick();
        // The status activity is started from the list, so its intent is taken from the list, not
        // the pager.
        SYLAZA_SearchByFlightResult result = Robolectric.buildActivity(SYLAZA_SearchByFlightResult.class, next(list)).setup().get();
        assertEquals("This flight is scheduled for 2099-01-02.", text(result, R.id.setmessage));
        assertEquals(R.drawable.red_line, shadowOf(result.findViewById(R.id.setmessage).getBackground()).getCreatedFromResId());
        assertEquals("1:20 PM", text(result, R.id.setdtime));
        assertEquals("N/A", text(result, R.id.setabaggage));

        list.findViewById(R.id.btnback).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void searchByRouteWithAnAirlineThatDoesNotFlyItFindsNothing() throws Exception {
        View page = openPage(3);
        pick(page, R.id.btndepature, "heathrow");
        pick(page, R.id.btnarrival, "kennedy");
        // Adding an airline that does not fly this route leaves no flight, and only a toast
        // follows.
        pick(page, R.id.btnflightname, "lufthansa");
        page.findViewById(R.id.btnsearch).performClick();
        waitForToast("No Flight Found");
    }
}
