/*
 * A fragment screen where the user picks an airport through a separate search screen and then
 * opens a departure or arrival list for it. On creation it finds its views, resizes them, wires
 * click handlers and ads, then loads every named airport row from the database into the shared
 * static list on a background thread while a progress layout is shown. The picked airport comes
 * back through onActivityResult under REQ_SEARCH and is kept in selectedAirmodel, which the
 * departure and arrival buttons need before they can start the list screen. Back navigation shows
 * an interstitial first when one is loaded and finishes the activity once it is closed.
 */
package sylaza.flight.statustrack.FragmentFol;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import sylaza.flight.statustrack.ModelFol.AirModel;
import sylaza.flight.statustrack.R;
import sylaza.flight.statustrack.SYLAZA_DataBaseHelperCopy;
import sylaza.flight.statustrack.SYLAZA_DepArrList;
import sylaza.flight.statustrack.SYLAZA_MainActivity;
import sylaza.flight.statustrack.SYLAZA_MyUtils;
import sylaza.flight.statustrack.SYLAZA_SearchPage;

public class SYLAZA_SearchByAirport extends Fragment {
    /**
     * Request code that ties the search screen launch to its result in onActivityResult.
     */
    private static final int REQ_SEARCH = 10;
    /**
     * Static, so it outlives this fragment and is shared by every instance; dbdata refills it only
     * when the query returns at least one row.
     */
    public static ArrayList<AirModel> allAirport = new ArrayList<>();

    ImageView btndepature, btnarrival, btnback, btnnext, btnclose;
    TextView btnairport;
    LinearLayout layedttext, layprogress;
    /**
     * Null means no airport is chosen; the departure and arrival buttons check this before
     * starting the list screen.
     */
    AirModel selectedAirmodel = null;
    AdView adView;
    InterstitialAd interstitialAd;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sylaza_search_by_airport, container, false);
        // init must run first, because resize and click use the views it looks up.
        init(view);
        resize();
        click();

        loadBanner(view);
        loadInterstitial();

        // onPreExecute and onPostExecute run on the UI thread, so the progress layout is shown
        // before the database read and hidden after it, while dbdata runs off the UI thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                layprogress.setVisibility(View.VISIBLE);
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                dbdata();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                layprogress.setVisibility(View.GONE);
            }
        }.execute();
        return view;
    }

    /**
     * Creates and opens the database through the helper, copies the airport rows into allAirport,
     * then closes the cursor and the helper.
     */
    void dbdata() {
        SYLAZA_DataBaseHelperCopy myDbHelper = new SYLAZA_DataBaseHelperCopy(getActivity());
        try {
            myDbHelper.createDatabase();
            myDbHelper.openDatabase();

        } catch (Exception e) {
            // No airport is loaded when the database can't be created or opened.
            e.printStackTrace();
            return;
        }
        Cursor cursor = myDbHelper.getAllAirport();
        if (cursor.moveToFirst()) {
            // The list is cleared only after a first row exists, so an empty result leaves the
            // earlier contents in place.
            allAirport.clear();
            do {
                String name = cursor.getString(1);
                // Rows with an empty name are skipped; columns 1 to 4 are read as name, IATA code,
                // ICAO code and country.
                if (name.length() > 0) {
                    String iata = cursor.getString(2);
                    String icao = cursor.getString(3);
                    String country = cursor.getString(4);
                    // Coordinates are set to 0.0 and the city is empty, because this query
                    // supplies none of them.
                    allAirport.add(new AirModel(name, iata, icao, 0.0, 0.0, country, ""));
                }
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the helper, whose database it reads from.
        cursor.close();
        myDbHelper.close();
    }

    void click() {
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the screen back into the same unselected state that a cancelled search
                // leaves in onActivityResult.
                selectedAirmodel = null;
                btnairport.setText("Select Airport Name");
                btnairport.setTextColor(getActivity().getResources().getColor(R.color.text_grey));
                btnclose.setVisibility(View.GONE);
            }
        });
        btnairport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent searchairport = new Intent(getActivity(), SYLAZA_SearchPage.class);
                searchairport.putExtra("which", 1);
                startActivityForResult(searchairport, REQ_SEARCH);
            }
        });
        btndepature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedAirmodel != null) {
                    // The chosen AirModel travels as the "model" extra; "isdep" true asks the list
                    // screen for departures, and the arrival button below sends false.
                    startActivity(new Intent(getActivity(), SYLAZA_DepArrList.class).putExtra("model", selectedAirmodel).putExtra("isdep", true));
                } else {
                    SYLAZA_MyUtils.Toast(getActivity(), "Please Select Airport");
                }
            }
        });

        btnarrival.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectedAirmodel != null) {
                    startActivity(new Intent(getActivity(), SYLAZA_DepArrList.class).putExtra("model", selectedAirmodel).putExtra("isdep", false));
                } else {
                    SYLAZA_MyUtils.Toast(getActivity(), "Please Select Airport");
                }
            }
        });
    }

    private void resize() {
        // These sizes from SYLAZA_MyUtils replace the layout params set in the XML.
        LinearLayout.LayoutParams params = SYLAZA_MyUtils.getParamsL(getActivity(), 386, 94);
        btndepature.setLayoutParams(params);
        btnarrival.setLayoutParams(params);
        LinearLayout.LayoutParams paramsBtn = SYLAZA_MyUtils.getParamsL(getActivity(), 55, 40);
        btnback.setLayoutParams(paramsBtn);
        btnnext.setLayoutParams(paramsBtn);
        LinearLayout.LayoutParams paramsedt = SYLAZA_MyUtils.getParamsL(getActivity(), 943, 105);
        layedttext.setLayoutParams(paramsedt);
        LinearLayout.LayoutParams paramsClose = SYLAZA_MyUtils.getParamsLSquare(getActivity(), 68);
        btnclose.setLayoutParams(paramsClose);
    }

    void init(View view) {
        btndepature = view.findViewById(R.id.btndepaturel);
        btnarrival = view.findViewById(R.id.btnarrival);
        btnairport = view.findViewById(R.id.btnairport);
        btnclose = view.findViewById(R.id.btnclose);
        btnback = view.findViewById(R.id.btnback);
        btnnext = view.findViewById(R.id.btnnext);
        layedttext = view.findViewById(R.id.layedttext);
        layprogress = view.findViewById(R.id.layprogress);
        // Hidden until the background load's onPreExecute shows it.
        layprogress.setVisibility(View.GONE);
    }

    /**
     * Not a Fragment override; it is reached from the back button's click handler.
     */
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {

            // The listener is set just before showing, so the activity finishes only after the
            // user closes the ad.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    getActivity().finish();
                }
            });
            interstitialAd.show();
        } else {

            getActivity().finish();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are passed to super and otherwise ignored.
        if (requestCode == REQ_SEARCH) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The search screen is expected to return an AirModel under "model"; for example
                // IATA "ABC", name "North Field" and country "Land" give the label "(ABC) North
                // Field - Land".
                selectedAirmodel = (AirModel) data.getExtras().get("model");
                String label = "(" + selectedAirmodel.getIata() + ") " + selectedAirmodel.getName() + " - " + selectedAirmodel.getCountry();
                btnairport.setText(label);
                btnairport.setTextColor(Color.BLACK);
                btnclose.setVisibility(View.VISIBLE);
            } else {
                selectedAirmodel = null;
                btnairport.setText("Select Airport Name");
                btnairport.setTextColor(getActivity().getResources().getColor(R.color.text_grey));
                btnclose.setVisibility(View.GONE);
            }
        }
    }

    private void loadBanner(View view) {
        adView = view.findViewById(R.id.adView);

        // The banner loads only when SYLAZA_MainActivity.isfromplay is set; otherwise the view
        // stays without an ad.
        if (SYLAZA_MainActivity.isfromplay) {
            adView.loadAd(ConsentSDK.getAdRequest(getActivity()));
        }
    }

    private void loadInterstitial() {

        // The ad unit id is always set, but the ad loads only under isfromplay; without it
        // isLoaded stays false and onBackPressed finishes directly.
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));

        if (SYLAZA_MainActivity.isfromplay) {
            interstitialAd.loadAd(ConsentSDK.getAdRequest(getActivity()));
        }

    }
}
