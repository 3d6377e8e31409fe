/*
 * Prints an indented tree of the launch screen's visible views with their id names, texts and
 * image resources, once the layprogress view stops being visible within the 20 seconds
 * AppTest.waitFor allows. Only views with an id or text get a line, but every visible view's
 * children are walked, so a layout without an id adds an indent level without a line of its own.
 */
package sylaza.flight.statustrack;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.FlightDataServer;

/**
 * Not a test: the app's start in its host here. With the flight data stand-in running, Robolectric
 * creates the launcher activity that the manifest names, lets it load, and prints what the launch
 * screen shows. README: mvn -B -q test -Dtest=LaunchHost
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchHost {

    @Test
    public void start() throws Exception {
        // The server is started here directly because this class does not extend AppTest and so
        // skips its setup.
        FlightDataServer.start();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the launcher intent, so whichever activity the manifest declares is
        // the one launched; a component that is not an Activity fails here with
        // ClassCastException.
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so the window has views to
        // print.
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        View progress = activity.findViewById(R.id.layprogress);
        AppTest.waitFor(() -> progress.getVisibility() != View.VISIBLE);
        System.out.println("Launch screen of " + main.getSimpleName() + ":");
        print(activity.getWindow().getDecorView(), "  ");
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("Flights loaded: " + SYLAZA_MainActivity.alflight.size());
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // getId() > 0 skips views without an id (NO_ID is -1), for which getResourceEntryName
        // would throw.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        // Views with neither an id nor text print nothing themselves, but their children are still
        // walked below.
        if (!id.isEmpty() || view instanceof TextView) {
            String shows = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            // An ImageView with a drawable prints that drawable's resource entry name in brackets;
            // a drawable with no resource id (0) adds nothing.
            if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
                int art = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
                shows = art > 0 ? " [" + view.getResources().getResourceEntryName(art) + "]" : "";
            }
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + shows);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level adds two spaces, so nesting depth shows as indentation.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
