/*
 * Checks the launch activity against the data FlightDataServer serves: the flight load and its
 * progress view, the start button before and after loading, the menu's share, rate and privacy
 * actions, the consent dialog inside and outside the EEA, and the interstitial request for a store
 * install. AppTest's setup starts the server, grants location and storage permissions and empties
 * SYLAZA_MainActivity.alflight before each test, so flight counts start from zero.
 */
package sylaza.flight.statustrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.FlightDataServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void launchLoadsFlightsAndHidesProgress() throws Exception {
        // Only create() runs at first, so the progress view is checked before the rest of the
        // lifecycle; after that, loading must end with the view GONE.
        ActivityController<SYLAZA_MainActivity> controller = Robolectric.buildActivity(SYLAZA_MainActivity.class).create();
        SYLAZA_MainActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.layprogress.getVisibility());
        controller.start().resume().visible();
        waitFor(() -> activity.layprogress.getVisibility() == View.GONE);
        // 12 is the number of flights the server returns for this load.
        assertEquals(12, SYLAZA_MainActivity.alflight.size());
    }

    @Test
    public void startSaysDataIsLoadingUntilFlightsLoadThenOpensPager() throws Exception {
        // With the server down, the launch load fails, shows its toast and still hides the
        // progress view.
        FlightDataServer.stop();
        SYLAZA_MainActivity activity = Robolectric.setupActivity(SYLAZA_MainActivity.class);
        waitForToast("fail to load data");
        assertEquals(View.GONE, activity.layprogress.getVisibility());
        FlightDataServer.start();
        // With the server back and alflight still empty, pressing start only toasts that data is
        // loading instead of opening the pager; alflight fills afterwards.
        activity.btnstart.performClick();
        waitForToast("data is loading");
        waitFor(() -> SYLAZA_MainActivity.alflight.size() > 0);
        // Clearing queued starts makes the next started activity the one this second click
        // produces.
        shadowOf(activity).clearNextStartedActivities();
        activity.btnstart.performClick();
        assertEquals(SYLAZA_MyPagerPage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuTogglesAndStartsShareRateAndPrivacy() throws Exception {
        SYLAZA_MainActivity activity = Robolectric.setupActivity(SYLAZA_MainActivity.class);
        // The sub-menu starts INVISIBLE, not GONE, and the menu button toggles it and swaps its
        // icon.
        assertEquals(View.INVISIBLE, activity.laysub.getVisibility());
        activity.btnmenu.performClick();
        assertEquals(View.VISIBLE, activity.laysub.getVisibility());
        assertEquals(R.drawable.more_inside, shadowOf(activity.btnmenu.getDrawable()).getCreatedFromResId());

        shadowOf(activity).clearNextStartedActivities();
        activity.btnshare.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing goes through a chooser, so the ACTION_SEND intent sits inside its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        activity.btnrate.performClick();
        // The rate link carries the app's own package name.
        assertEquals("market://details?id=sylaza.flight.statustrack", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.btnpp.performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        // The privacy intent is built into a real page to check that its WebView loads the bundled
        // asset.
        SYLAZA_PrivacyPage page = Robolectric.buildActivity(SYLAZA_PrivacyPage.class, privacy).setup().get();
        WebView web = page.findViewById(R.id.web);
        assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());

        activity.btnmenu.performClick();
        assertEquals(View.INVISIBLE, activity.laysub.getVisibility());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void consentInTheEeaIsAskedOnceAndStored() throws Exception {
        Robolectric.setupActivity(SYLAZA_MainActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());

        SYLAZA_MainActivity again = Robolectric.setupActivity(SYLAZA_MainActivity.class);
        assertTrue(again.isConsentDone());
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noConsentDialogOutsideTheEea() {
        Robolectric.setupActivity(SYLAZA_MainActivity.class);
        // With the default locale no dialog of any kind has been shown.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aStoreInstallRequestsItsInterstitialAtLaunch() {
        // Recording the store installer for the package makes launch start loading the
        // interstitial at once.
        RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName("sylaza.flight.statustrack", "com.android.vending");
        SYLAZA_MainActivity activity = Robolectric.setupActivity(SYLAZA_MainActivity.class);
        assertTrue(activity.interstitialAd.isLoading());
    }
}
