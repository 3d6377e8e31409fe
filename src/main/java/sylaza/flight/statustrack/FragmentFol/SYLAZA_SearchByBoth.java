/*
 * Lets the user pick a departure airport, an arrival airport, an optional airline and a date, then
 * fetches the flights on that route as JSON and opens a list screen with them. When the view is
 * created, a background task reads the airline and airport tables through
 * SYLAZA_DataBaseHelperCopy into static lists, while a progress overlay covers the form. Each
 * picker button starts a search activity for a result. onActivityResult stores the returned model
 * and relabels the button, and the matching close button undoes that. The search button builds the
 * request from the stored models and the date label, parses the reply into allflight and passes
 * that list on. Banner and interstitial ads load only when SYLAZA_MainActivity.isfromplay is set.
 */
package sylaza.flight.statustrack.FragmentFol;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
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
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sylaza.flight.statustrack.AsyncFol.SYLAZA_AsyncGetJSON;
import sylaza.flight.statustrack.ModelFol.AirModel;
import sylaza.flight.statustrack.ModelFol.SearchByBothMod;
import sylaza.flight.statustrack.R;
import sylaza.flight.statustrack.SYLAZA_DataBaseHelperCopy;
import sylaza.flight.statustrack.SYLAZA_DisplayFlightList;
import sylaza.flight.statustrack.SYLAZA_MainActivity;
import sylaza.flight.statustrack.SYLAZA_MyUtils;
import sylaza.flight.statustrack.SYLAZA_SearchPage;

public class SYLAZA_SearchByBoth extends Fragment {
    ImageView btnsearch;

    LinearLayout layprogress;
    int selectedt = 0;
    /**
     * Models returned by the picker activity; null means not chosen. A search needs both departure
     * and arrival to be non-null, while a null airline just sends an empty carrier code.
     */
    AirModel selectedDep = null, selectedArr = null, selectedAirlines = null;
    /**
     * Request codes that onActivityResult uses to tell which picker answered, so each must stay
     * distinct.
     */
    private static final int REQ_DEP = 10, REQ_ARR = 11, REQ_FLIGHT = 12;
    AdView adView;
    InterstitialAd interstitialAd;
    ImageView btndate, btnback, btnnext, btnclosedepature, btnclosearrival, btncloseflightname;
    LinearLayout layedtdate, layedtdepature, layedtarrival, layedtflightname;
    /**
     * Holds the date last chosen in the dialog, starting at the moment the view was created, so
     * reopening the dialog starts from the previous choice.
     */
    Calendar calendar;
    /**
     * The search reads setdate's text, not calendar, so the label must keep the yyyy/MM/dd form
     * that both writers give it.
     */
    TextView setdate, btndepature, btnarrival, btnflightname;
    /**
     * Static, so these lists outlive the fragment and are shared by every instance; getalldata
     * refills them each time the view is created.
     */
    public static ArrayList<AirModel> allAirport = new ArrayList<>();
    public static ArrayList<AirModel> allAirlines = new ArrayList<>();
    /**
     * Filled by the search callback and handed to SYLAZA_DisplayFlightList as the extra "list".
     */
    public static ArrayList<SearchByBothMod> allflight = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sylaza_activity_search_by_both, container, false);
        loadBanner(view);
        loadInterstitial();

        // init must run before resize and click, which use the views it looks up; calendar is only
        // read inside listeners, so setting it afterwards is fine.
        init(view);
        resize();
        click();
        calendar = Calendar.getInstance();
        // Seeds the label with today's date in the same format the date picker writes, so a search
        // works without ever opening the picker.
        String date = SYLAZA_MyUtils.gettimestring(System.currentTimeMillis(), "yyyy/MM/dd");
        setdate.setText(date);
        // Loads the lookup lists off the main thread while the overlay, shown in onPreExecute and
        // hidden in onPostExecute, blocks the form. The task returns nothing, because getalldata
        // writes straight into the static lists.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                layprogress.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                layprogress.setVisibility(View.GONE);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                getalldata();
                return null;
            }
        }.execute();
        return view;
    }

    /**
     * A database create/open error is logged, and nothing is loaded. Columns 1 to 4 are read as
     * name, IATA code, ICAO code and country, while the two numbers and the last string are fixed
     * at 0, 0 and "".
     */
    private void getalldata() {
        SYLAZA_DataBaseHelperCopy db = new SYLAZA_DataBaseHelperCopy(getActivity());
        try {
            // createDatabase has to succeed before openDatabase; a failure in either returns
            // before any cursor is read.
            db.createDatabase();
            db.openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        Cursor cursor = db.getAllAirlines();
        // The list is cleared only after the cursor has a first row, so an empty table keeps the
        // previous contents instead of emptying the list.
        if (cursor.moveToFirst()) {
            allAirlines.clear();
            do {
                String name = cursor.getString(1);
                // Rows with an empty name are skipped, so they never appear in the picker data.
                if (name.length() > 0) {
                    String iata = cursor.getString(2);
                    String icao = cursor.getString(3);
                    String country = cursor.getString(4);
                    allAirlines.add(new AirModel(name, iata, icao, 0, 0, country, ""));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Same pass for airports; the variable is reused only after the airline cursor is closed.
        cursor = db.getAllAirport();
        if (cursor.moveToFirst()) {
            allAirport.clear();
            do {
                String name = cursor.getString(1);
                if (name.length() > 0) {
                    String iata = cursor.getString(2);
                    String icao = cursor.getString(3);
                    String country = cursor.getString(4);
                    allAirport.add(new AirModel(name, iata, icao, 0, 0, country, ""));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
    }

    void click() {
        btndepature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both airport pickers send the same which value, 31, and differ only in request
                // code, which is what routes the answer to departure or arrival.
                Intent intent = new Intent(getActivity(), SYLAZA_SearchPage.class);
                intent.putExtra("which", 31);
                startActivityForResult(intent, REQ_DEP);
            }
        });

        btnarrival.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SYLAZA_SearchPage.class);
                intent.putExtra("which", 31);
                startActivityForResult(intent, REQ_ARR);
            }
        });
        btnflightname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SYLAZA_SearchPage.class);
                // The airline picker sends 33 instead of 31.
                intent.putExtra("which", 33);
                startActivityForResult(intent, REQ_FLIGHT);
            }
        });

        // Resets to the same placeholder, grey text and hidden close button as a cancelled pick in
        // onActivityResult; keep the two in step.
        btnclosedepature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDep = null;
                btndepature.setText("Select Depature Airport");
                btndepature.setTextColor(getActivity().getResources().getColor(R.color.text_grey));
                btnclosedepature.setVisibility(View.GONE);
            }
        });
        btnclosearrival.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedArr = null;
                btnarrival.setText("Select Arrival Airport");
                btnarrival.setTextColor(getActivity().getResources().getColor(R.color.text_grey));
                btnclosearrival.setVisibility(View.GONE);
            }
        });
        btncloseflightname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAirlines = null;
                btnflightname.setText("Select Flight Name");
                btnflightname.setTextColor(getActivity().getResources().getColor(R.color.text_grey));
                btncloseflightname.setVisibility(View.GONE);
            }
        });
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the activity at once, without the interstitial path that onBackPressed
                // takes.
                getActivity().finish();
            }
        });
        // Swallows touches so the views below the progress overlay stay inactive
        layprogress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The airline is optional, and the date always has text because onCreateView fills
                // it in.
                if (selectedDep != null && selectedArr != null) {
                    // The overlay shown here is hidden first thing in onLoaded, whatever the
                    // outcome.
                    layprogress.setVisibility(View.VISIBLE);
                    // Cleared before each request so results from an earlier search are not mixed
                    // in.
                    allflight.clear();
                    String fromcode = selectedDep.getIata();
                    String tocode = selectedArr.getIata();
                    // With no airline, the carrierCode parameter is sent empty, as in
                    // "?carrierCode=&numHours=24".
                    String carriercode = selectedAirlines != null ? selectedAirlines.getIata() : "";
                    String date = setdate.getText().toString();
                    // The yyyy/MM/dd label adds three path segments after the two IATA codes, so
                    // the chosen date goes straight into the route path. The remaining query
                    // values are fixed.
                    String apilink = "https://www.flightstats.com/v2/api-next/flight-tracker/route/" + fromcode + "/" + tocode + "/" + date + "?carrierCode=" + carriercode + "&numHours=24&rqid=g3djtesz4rv&hour=0";
                    new SYLAZA_AsyncGetJSON(getActivity(), apilink, new SYLAZA_AsyncGetJSON.OnLoadQuery() {
                        @Override
                        public void onLoaded(Boolean isSuccess, String response) {
                            layprogress.setVisibility(View.GONE);
                            if (isSuccess) {
                                try {
                                    // The reply must be an object whose data.flights is an array;
                                    // anything else throws JSONException and ends in "Fail
                                    // Response".
                                    JSONObject jo = new JSONObject(response);
                                    JSONObject jsonObj = jo.getJSONObject("data");
                                    JSONArray jsonArray = jsonObj.getJSONArray("flights");
                                    // Every flight needs departureTime.timeAMPM,
                                    // arrivalTime.timeAMPM and carrier fs, name and flightNumber.
                                    // A missing key throws, which ends the loop, leaves earlier
                                    // flights in allflight, and shows "Fail Response" instead of
                                    // the list.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        JSONObject obdeparture = jsonObject.getJSONObject("departureTime");
                                        String deptimeStr = obdeparture.getString("timeAMPM");
                                        JSONObject obarrival = jsonObject.getJSONObject("arrivalTime");
                                        String arrtimeStr = obarrival.getString("timeAMPM");
                                        String carrierCodestr = jsonObject.getJSONObject("carrier").getString("fs");
                                        String carrierNameStr = jsonObject.getJSONObject("carrier").getString("name");
                                        String flightNumberStr = jsonObject.getJSONObject("carrier").getString("flightNumber");
                                        allflight.add(new SearchByBothMod(deptimeStr, arrtimeStr, carrierCodestr, carrierNameStr, flightNumberStr));

                                    }
                                    // An empty flights array adds nothing and gives "No Flight
                                    // Found". The list screen gets the same date string that was
                                    // sent in the request.
                                    if (allflight.size() > 0) {
                                        startActivity(new Intent(getActivity(), SYLAZA_DisplayFlightList.class).putExtra("list", allflight).putExtra("date", date));
                                    } else {
                                        SYLAZA_MyUtils.Toast(getActivity(), "No Flight Found");
                                    }
                                    Log.e("AAA", "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Log.e("AAA", "" + e.toString());
                                    SYLAZA_MyUtils.Toast(getActivity(), "Fail Response");
                                }
                            } else {
                                // A false isSuccess from SYLAZA_AsyncGetJSON skips parsing
                                // entirely.
                                SYLAZA_MyUtils.Toast(getActivity(), "Fail Response");
                            }

                        }
                    }).execute();

                } else {
                    // Shown when departure or arrival is still unset; no request is made.
                    SYLAZA_MyUtils.Toast(getActivity(), "fill all details");
                }
            }
        });
        btndate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on calendar's current fields. DatePicker and Calendar both
                // count months from 0, so month passes through unchanged.
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Only year, month and day change; the time of day from creation stays,
                        // but the yyyy/MM/dd format drops it.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DATE, dayOfMonth);
                        String date = SYLAZA_MyUtils.gettimestring(calendar.getTimeInMillis(), "yyyy/MM/dd");
                        setdate.setText(date);
                    }
                }, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE)).show();
            }
        });
    }


    private void resize() {
        LinearLayout.LayoutParams params = SYLAZA_MyUtils.getParamsL(getActivity(), 321, 95);
        btnsearch.setLayoutParams(params);

        // One LayoutParams object is shared by all four rows, so changing it later through any one
        // of them changes all four.
        LinearLayout.LayoutParams params1 = SYLAZA_MyUtils.getParamsL(getActivity(), 943, 105);
        layedtdepature.setLayoutParams(params1);
        layedtarrival.setLayoutParams(params1);
        layedtflightname.setLayoutParams(params1);
        layedtdate.setLayoutParams(params1);

        LinearLayout.LayoutParams params2 = SYLAZA_MyUtils.getParamsLSquare(getActivity(), 52);
        btndate.setLayoutParams(params2);

        // Back and next share one params object, and so do the three close buttons below.
        LinearLayout.LayoutParams params3 = SYLAZA_MyUtils.getParamsL(getActivity(), 55, 40);
        btnback.setLayoutParams(params3);
        btnnext.setLayoutParams(params3);

        LinearLayout.LayoutParams pclose = SYLAZA_MyUtils.getParamsLSquare(getActivity(), 68);
        btncloseflightname.setLayoutParams(pclose);
        btnclosearrival.setLayoutParams(pclose);
        btnclosedepature.setLayoutParams(pclose);
    }

    void init(View view) {
        setdate = view.findViewById(R.id.setdate);
        btnsearch = view.findViewById(R.id.btnsearch);
        layprogress = view.findViewById(R.id.layprogress);
        // Hidden at first so the form shows until the loading task's onPreExecute turns the
        // overlay on.
        layprogress.setVisibility(View.GONE);

        layedtdate = view.findViewById(R.id.layedtdate);
        btndate = view.findViewById(R.id.btndate);
        btnback = view.findViewById(R.id.btnback);
        btnnext = view.findViewById(R.id.btnnext);

        layedtdepature = view.findViewById(R.id.layedtdepature);
        btnclosedepature = view.findViewById(R.id.btnclosedepature);
        btndepature = view.findViewById(R.id.btndepature);

        layedtarrival = view.findViewById(R.id.layedtarrival);
        btnclosearrival = view.findViewById(R.id.btnclosearrival);
        btnarrival = view.findViewById(R.id.btnarrival);

        layedtflightname = view.findViewById(R.id.layedtflightname);
        btncloseflightname = view.findViewById(R.id.btncloseflightname);
        btnflightname = view.findViewById(R.id.btnflightname);

    }

    /**
     * When the interstitial is loaded, finishing waits until the ad is closed. Otherwise the
     * activity is finished at once; the pager's own back hands back to here, so it is not called.
     */
    public void onBackPressed() {
        // isLoaded is false whenever isfromplay was unset, since loadInterstitial then never
        // requests an ad.
        if (interstitialAd.isLoaded()) {
            // The listener is set just before show, so the activity finishes only when this ad is
            // closed.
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
        // Any result other than OK with data, such as backing out of the picker, clears an earlier
        // choice rather than keeping it.
        if (requestCode == REQ_DEP) {
            if (resultCode == getActivity().RESULT_OK && data != null) {
                // The picker returns the chosen AirModel under the key "model".
                selectedDep = (AirModel) data.getExtras().get("model");
                String iata = selectedDep.getIata();
                // For IATA "XYZ", name "Sample Field" and country "Sample Land" the label is
                // "(XYZ) Sample Field - Sample Land"; an empty IATA drops the bracketed part.
                iata = iata.length() > 0 ? "(" + iata + ") " : "";
                String name = iata + selectedDep.getName() + " - " + selectedDep.getCountry();
                btndepature.setText(name);
                btndepature.setTextColor(Color.BLACK);
                btnclosedepature.setVisibility(View.VISIBLE);
            } else {
                selectedDep = null;
                btndepature.setText("Select Depature Airport");
                btndepature.setTextColor(getActivity().getResources().getColor(R.color.text_grey));
                btnclosedepature.setVisibility(View.GONE);
            }
        } else if (requestCode == REQ_ARR) {
            if (resultCode == getActivity().RESULT_OK && data != null) {
                // Same handling as departure, written to the arrival fields and views.
                selectedArr = (AirModel) data.getExtras().get("model");
                String iata = selectedArr.getIata();
                iata = iata.length() > 0 ? "(" + iata + ") " : "";
                String name = iata + selectedArr.getName() + " - " + selectedArr.getCountry();
                btnarrival.setText(name);
                btnarrival.setTextColor(Color.BLACK);
                btnclosearrival.setVisibility(View.VISIBLE);
            } else {
                selectedArr = null;
                btnarrival.setText("Select Arrival Airport");
                btnarrival.setTextColor(getActivity().getResources().getColor(R.color.text_grey));
                btnclosearrival.setVisibility(View.GONE);
            }
        } else if (requestCode == REQ_FLIGHT) {
            if (resultCode == getActivity().RESULT_OK && data != null) {
                // The airline model goes through the same label format, and its IATA code becomes
                // the carrierCode of the search.
                selectedAirlines = (AirModel) data.getExtras().get("model");
                String iata = selectedAirlines.getIata();
                iata = iata.length() > 0 ? "(" + iata + ") " : "";
                String name = iata + selectedAirlines.getName() + " - " + selectedAirlines.getCountry();
                btnflightname.setText(name);
                btnflightname.setTextColor(Color.BLACK);
                btncloseflightname.setVisibility(View.VISIBLE);
            } else {
                selectedAirlines = null;
                btnflightname.setText("Select Flight Name");
                btnflightname.setTextColor(getActivity().getResources().getColor(R.color.text_grey));
                btncloseflightname.setVisibility(View.GONE);
            }
        }
    }

    private void loadBanner(View view) {
        adView = view.findViewById(R.id.adView);
        // Without isfromplay the banner view stays empty, because no request is sent.
        if (SYLAZA_MainActivity.isfromplay) {
            adView.loadAd(ConsentSDK.getAdRequest(getActivity()));
        }
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(getContext());
        // The ad unit id is always set, but an ad is only requested when isfromplay is true.
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
        if (SYLAZA_MainActivity.isfromplay) {
            interstitialAd.loadAd(ConsentSDK.getAdRequest(getActivity()));
        }
    }
}
