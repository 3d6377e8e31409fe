/*
 * Gathers static helpers that the screens call with their own Context: a permission gate, GPS and
 * network checks, intents for sharing, rating and location settings, short toasts, time formatting
 * and layout parameters. checkPermission and getGpsManager cast the Context to Activity, so they
 * need an Activity and throw ClassCastException with any other Context. The layout helpers read
 * the live display metrics on every call, so their results follow the current screen size and
 * orientation.
 */
package sylaza.flight.statustrack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers. Sizes are given in pixels of a 1080 x 1920 design and scaled to the screen.
 */
public class SYLAZA_MyUtils {
    Context cn;

    public SYLAZA_MyUtils(Context cn) {
        this.cn = cn;
    }

    /**
     * True when every permission is granted; otherwise asks for the missing ones and gives false.
     */
    public static boolean checkPermission(Context cn, String[] permissions) {
        // An empty array requests nothing and returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(cn, permission) != PackageManager.PERMISSION_GRANTED) {
                // On the first missing permission the whole array, not just that one, is requested
                // under request code 1, and the answer reaches the activity's
                // onRequestPermissionsResult later, so false here means the answer is still to
                // come.
                ActivityCompat.requestPermissions((Activity) cn, permissions, 1);
                return false;
            }
        }
        return true;
    }

    public static boolean hasGpsEnable(Context cn) {
        LocationManager lm = (LocationManager) cn.getSystemService(Context.LOCATION_SERVICE);
        // A null service gives false instead of throwing, so a device without location support
        // reads as GPS off.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Opens the location settings so the user can turn GPS on; the result comes back under
     * requestCode.
     */
    public static void getGpsManager(Context cn, int requestCode) {
        ((Activity) cn).startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    public static void share(Context cn) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link is built from the running package name, so it follows the installed application
        // id without editing.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + cn.getPackageName());
        cn.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void rate(Context cn) {
        // A market: URI needs an installed app that handles it; with none, startActivity throws
        // ActivityNotFoundException.
        cn.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + cn.getPackageName())));
    }

    public static boolean isNetworkConnected(Context cn) {
        ConnectivityManager cm = (ConnectivityManager) cn.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives a null info and so false; a network that exists but is still
        // connecting also gives false.
        return info != null && info.isConnected();
    }

    public static void Toast(Context cn, String msg) {
        android.widget.Toast.makeText(cn, msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    static int width(Context cn, int w) {
        // Multiplying before dividing keeps the fraction until the end: on a 720-pixel-wide
        // screen, w = 540 gives 720 * 540 / 1080 = 360, and w = 100 gives 72000 / 1080 = 66 after
        // integer truncation.
        return cn.getResources().getDisplayMetrics().widthPixels * w / 1080;
    }

    static int height(Context cn, int h) {
        // The same scaling against 1920: a 1280-pixel-high screen with h = 960 gives 1280 * 960 /
        // 1920 = 640.
        return cn.getResources().getDisplayMetrics().heightPixels * h / 1920;
    }

    public static LinearLayout.LayoutParams getParamsL(Context cn, int w, int h) {
        return new LinearLayout.LayoutParams(width(cn, w), height(cn, h));
    }

    /**
     * Both sides take the scaled width, so the view stays square on any screen.
     */
    public static LinearLayout.LayoutParams getParamsLSquare(Context cn, int size) {
        // On a 720 x 1600 screen size 200 gives 133 x 133, while getParamsL(cn, 200, 200) would
        // give 133 x 166 because the height scales against 1920.
        return new LinearLayout.LayoutParams(width(cn, size), width(cn, size));
    }

    public static RelativeLayout.LayoutParams getParamsR(Context cn, int w, int h) {
        return new RelativeLayout.LayoutParams(width(cn, w), height(cn, h));
    }

    public static String gettimestring(long millis, String pattern) {
        // Locale.US keeps digits and AM/PM markers in their English forms whatever the device
        // language; the time zone is the JVM default, and an invalid pattern throws
        // IllegalArgumentException. A new formatter on each call means no SimpleDateFormat, which
        // is not thread-safe, is shared between threads.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
