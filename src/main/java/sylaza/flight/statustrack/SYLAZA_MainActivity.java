/*
 * Runs the start screen: it binds and sizes the views, wires the menu and start buttons, and
 * starts fetching en-route flights into the static list alflight, which outlives this activity. Ad
 * loading waits on consent. When consent has not been recorded and the user is online inside the
 * EEA, the consent dialog runs first and goToMain follows its answer. Otherwise goToMain runs at
 * once. Both ad kinds are requested only when isStoreVersion, read by init into isfromplay, found
 * an accepted installer. The start button opens the pager screen only once the flight list is
 * filled, showing a loaded interstitial first.
 */
package sylaza.flight.statustrack;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sylaza.flight.statustrack.AsyncFol.SYLAZA_AsyncGetFlightData;
import sylaza.flight.statustrack.ModelApiFol.MyFlightDatum;

public class SYLAZA_MainActivity extends AppCompatActivity {

    ImageView btnstart, btnmenu, btnshare, btnrate, btnpp;
    Context cn = this;
    LinearLayout laymenu, laysub, layprogress;
    /**
     * Static, so the value set by init stays visible to loadInterstitial and loadNativeAds through
     * the class name; it is false until init runs.
     */
    public static boolean isfromplay = false;
    Boolean isdataload = false;
    ImageView setimg;

    /**
     * Passed to SYLAZA_MyUtils.checkPermission at startup and on each start tap; a tap goes on
     * only when that call returns true.
     */
    String[] permission = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ConsentSDK consentSDK;
    /**
     * Replaced by a new instance on each loadInterstitial call.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.sylaza_activity_main);

        // init must run before the ads load below, which read the isfromplay flag it sets, and
        // before resize, click and callapi, because they use the views it assigns.
        init();
        initConsentSDK(this);
        // Consent is asked only once, because setPref makes isConsentDone true after the first
        // answer. Offline or outside the EEA, ads start without the dialog.
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(this)) {
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    // The answer is recorded before the dialog is dismissed, so later launches
                    // skip it; goToMain then starts ad loading under the chosen consent.
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });
        } else {
            goToMain();
        }

        resize();
        click();
        // The result is ignored here; the start button checks again before opening the pager.
        SYLAZA_MyUtils.checkPermission(cn, permission);
        if (!SYLAZA_MyUtils.hasGpsEnable(cn)) {
            SYLAZA_MyUtils.getGpsManager(cn, 10);
        }

        // Starts the fetch right away, so the list is usually ready by the time the start button
        // is tapped.
        callapi();

    }

    void makeDb() {
        SYLAZA_DataBaseHelperCopy mydbhelper = new SYLAZA_DataBaseHelperCopy(cn);
        try {
            mydbhelper.createDatabase();
            mydbhelper.openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String jsonlocation = AssetJSONFile("airlines.json", cn);
            JSONArray jsonArray = new JSONArray(jsonlocation);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                int id = obj.getInt("airlineId");
                String name = obj.getString("nameAirline");
                String iatacode = obj.getString("codeIataAirline");
                String icaocode = obj.getString("codeIcaoAirline");
                int size = obj.getInt("sizeAirline");
                String country = obj.getString("nameCountry");
                long adId = mydbhelper.addDataAirlines(id, name, iatacode, icaocode, size, country);
                Log.e("AAA", "" + adId);
            }

        } catch (Exception e) {


            e.printStackTrace();
        }
    }

    /**
     * Reads the whole asset into one byte array sized by available() and decodes it with the
     * platform default charset; an asset that cannot be opened throws IOException to the caller.
     */
    public static String AssetJSONFile(String filename, Context context) throws IOException {
        AssetManager manager = context.getAssets();
        InputStream file = manager.open(filename);
        byte[] formArray = new byte[file.available()];
        file.read(formArray);
        file.close();
        return new String(formArray);
    }


    void click() {
        btnmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // INVISIBLE keeps the submenu's space, so the row does not shift; the menu
                // background shows only while the submenu is open.
                if (laysub.getVisibility() == View.VISIBLE) {
                    btnmenu.setImageResource(R.drawable.more);
                    laysub.setVisibility(View.INVISIBLE);
                    laymenu.setBackgroundResource(0);
                } else {
                    btnmenu.setImageResource(R.drawable.more_inside);
                    laysub.setVisibility(View.VISIBLE);
                    laymenu.setBackgroundResource(R.drawable.more_bg);
                }
            }
        });
        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SYLAZA_MyUtils.share(cn);
            }
        });
        btnrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SYLAZA_MyUtils.rate(cn);
            }
        });
        btnpp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(cn, SYLAZA_PrivacyPage.class));
            }
        });
        btnstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SYLAZA_MyUtils.checkPermission(cn, permission) && SYLAZA_MyUtils.isNetworkConnected(cn)) {

                    // An empty list means the fetch has not finished or has failed, so the tap
                    // retries it instead of opening an empty pager.
                    if (alflight.size() > 0) {
                        if (interstitialAd.isLoaded()) {
                            // The pager opens only after the ad closes, and a new interstitial is
                            // loaded for the next tap.
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    startActivity(new Intent(cn, SYLAZA_MyPagerPage.class));
                                    loadInterstitial();
                                }

                            });
                            interstitialAd.show();
                        } else {
                            // With no ad ready (still loading, not a store install, or failed),
                            // the pager opens directly.
                            startActivity(new Intent(cn, SYLAZA_MyPagerPage.class));
                        }

                    } else {
                        SYLAZA_MyUtils.Toast(cn, "data is loading");
                        callapi();
                    }
                }
            }
        });
        // An empty listener makes the progress overlay clickable, so it absorbs taps while visible
        // and the start button beneath cannot be pressed during a fetch.
        layprogress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Flips the submenu once from its layout state, so a layout that shows laysub at first
        // starts collapsed, with the more icon.
        btnmenu.performClick();
    }

    SYLAZA_AsyncGetFlightData SYLAZAAsyncGetFlightData;
    /**
     * Static, so fetched flights survive this activity and later instances skip refetching; it is
     * filled only by callapi's success callback.
     */
    public static ArrayList<MyFlightDatum> alflight = new ArrayList<>();

    void callapi() {
        // Fetches only when online and the list is still empty, so repeat calls after a successful
        // load do nothing.
        if (SYLAZA_MyUtils.isNetworkConnected(cn) && alflight.size() <= 0) {
            layprogress.setVisibility(View.VISIBLE);
            SYLAZAAsyncGetFlightData = new SYLAZA_AsyncGetFlightData(cn, "http://aviation-edge.com/v2/public/flights?key=YOUR_API_KEY&limit=2222&status=en-route", new SYLAZA_AsyncGetFlightData.OnFetchFlightData() {
                @Override
                public void onSuccess(ArrayList<MyFlightDatum> al) {
                    // Clearing before addAll makes a second success replace the list instead of
                    // appending duplicates.
                    alflight.clear();
                    alflight.addAll(al);
                    isdataload = true;
                    layprogress.setVisibility(View.GONE);
                }

                @Override
                public void onfail(String failmsg) {
                    // The list stays empty on failure, so the next start tap calls callapi again.
                    SYLAZA_MyUtils.Toast(cn, "fail to load data");
                    Log.e("AAA", "resonse error " + failmsg);
                    isdataload = true;
                    layprogress.setVisibility(View.GONE);
                }
            });
            SYLAZAAsyncGetFlightData.execute();
        }
    }

    void init() {

        // Read first, because the ad loaders check this flag when goToMain runs.
        isfromplay = isStoreVersion(this);
        btnstart = findViewById(R.id.btnstart);
        setimg = findViewById(R.id.setimg);
        layprogress = findViewById(R.id.layprogress);
        layprogress.setVisibility(View.GONE);
        laymenu = findViewById(R.id.laymore);
        laysub = findViewById(R.id.laysub);
        btnmenu = findViewById(R.id.btnmore);
        btnshare = findViewById(R.id.btnshare);
        btnrate = findViewById(R.id.btnrate);
        btnpp = findViewById(R.id.btnpp);
        // The setimg image is hidden when a network is present and stays visible offline.
        if (isNetworkAvailable()) {
            setimg.setVisibility(View.GONE);
        }
    }

    void resize() {
        // Each view gets layout params built by SYLAZA_MyUtils from a pair of numbers.
        LinearLayout.LayoutParams ll = SYLAZA_MyUtils.getParamsL(cn, 656, 246);
        btnstart.setLayoutParams(ll);
        LinearLayout.LayoutParams llsel = SYLAZA_MyUtils.getParamsL(cn, 1080, 1265);
        setimg.setLayoutParams(llsel);
        LinearLayout.LayoutParams llmain = SYLAZA_MyUtils.getParamsL(cn, 501, 100);
        laymenu.setLayoutParams(llmain);
        // The four small buttons share this one params object, so any later change to it affects
        // all of them.
        LinearLayout.LayoutParams llsub = SYLAZA_MyUtils.getParamsLSquare(cn, 70);
        btnmenu.setLayoutParams(llsub);
        btnshare.setLayoutParams(llsub);
        btnrate.setLayoutParams(llsub);
        btnpp.setLayoutParams(llsub);


    }


    private void loadInterstitial() {
        // A new object each time, because an interstitial that has been shown cannot be shown
        // again.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
        // The ad unit is always set, but a request is made only for store installs; otherwise
        // isLoaded stays false and the start button skips the ad.
        if (SYLAZA_MainActivity.isfromplay) {

            interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
        }

    }

    private void initConsentSDK(Context context) {

        // Built once per activity; the checkConsent call in onCreate runs on this instance.
        consentSDK = new ConsentSDK.Builder(this)

                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_link)) // Add your privacy policy url
                .addPublisherId(getString(R.string.admob_publisher_id)) // Add your admob publisher id
                .build();
    }

    /**
     * Called either directly from onCreate or from the consent callback, so both ad kinds are
     * requested only after consent is settled.
     */
    private void goToMain() {
        loadInterstitial();
        initNativeAdvanceAds();


    }

    /**
     * Stores the flag that isConsentDone reads; nothing here clears it.
     */
    void setPref() {
        SharedPreferences.Editor editor = getSharedPreferences("consentpreff",
                MODE_PRIVATE).edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    boolean isConsentDone() {
        SharedPreferences prefs = getSharedPreferences("consentpreff", MODE_PRIVATE);
        return prefs.getBoolean("isDone", false);
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, which counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }


    private FrameLayout flNativeAds;
    private AdLoader adLoader;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private UnifiedNativeAdView nativeAdView;

    private void initNativeAdvanceAds() {

        flNativeAds = findViewById(R.id.flNativeAds);
        // The container stays GONE until an ad arrives, so no empty ad frame is shown.
        flNativeAds.setVisibility(View.GONE);

        nativeAdView = findViewById(R.id.ad_view);
        // Registers the subviews with the ad view so the SDK can attach the ad's content, clicks
        // and impressions to them; populateNativeAdView relies on these being set.
        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));

        loadNativeAds();

    }

    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {

                super.onVideoEnd();
            }
        });

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        // A missing icon hides the icon view but keeps its space, so the layout does not shift.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // The ad is handed to the view last, so the SDK sees the filled subviews when it registers
        // the ad.
        adView.setNativeAd(nativeAd);
    }

    private void loadNativeAds() {
        // Video ads start with sound.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        adLoader = new AdLoader.Builder(this, getString(R.string.admob_native_id)).forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Fills the view only once the loader has finished loading, so a
                        // half-finished batch is not shown.
                        if (!adLoader.isLoading()) {
                            flNativeAds.setVisibility(View.VISIBLE);
                            populateNativeAdView(unifiedNativeAd, nativeAdView);
                        }
                    }
                })
                .withAdListener(
                        new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                        + " load another.");
                                adLoader.isLoading();
                            }
                        })
                .withNativeAdOptions(adOptions)
                .build();

        // As with the interstitial, native ads are requested only for store installs; otherwise
        // the container stays hidden.
        if (SYLAZA_MainActivity.isfromplay) {

            adLoader.loadAd(ConsentSDK.getAdRequest(this));
        }


    }


    /**
     * Returns true only when the installer package name is non-empty and is one of the two listed;
     * a null installer, as for manual installs, or any exception during lookup gives false.
     */
    public static boolean isStoreVersion(Context context) {
        List<String> validInstallers = new ArrayList<>(
                Arrays.asList("com.android.vending", "com.google.android.feedback"));

        try {
            final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

            return !TextUtils.isEmpty(installer) && validInstallers.contains(installer);
        } catch (Exception e) {
            return false;
        }
    }


}
