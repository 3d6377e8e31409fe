/*
 * Lets the user pick an airline, enter a flight number and a date, and then looks up that flight's
 * status in a remote JSON feed. When the view is created, the fragment binds its views, sizes them
 * and wires their listeners. It then loads ads, fills the date with today, and refills the static
 * airline list from a bundled database on a background task while a progress layer is shown.
 * Picking an airline starts a search activity, and onActivityResult stores the AirModel it
 * returns. The search button builds the request URL from that model's IATA code, the trimmed
 * flight number and the date text. It parses the reply into FlightDetailMod and TimesDepArrMod and
 * opens the result activity with them.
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
import android.widget.EditText;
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

import org.json.JSONException;
import org.json.JSONObject;

import sylaza.flight.statustrack.AsyncFol.SYLAZA_AsyncGetJSON;
import sylaza.flight.statustrack.ModelFol.AirModel;
import sylaza.flight.statustrack.ModelFol.FlightDetailMod;
import sylaza.flight.statustrack.ModelFol.TimesDepArrMod;
import sylaza.flight.statustrack.R;
import sylaza.flight.statustrack.SYLAZA_DataBaseHelperCopy;
import sylaza.flight.statustrack.SYLAZA_MainActivity;
import sylaza.flight.statustrack.SYLAZA_MyUtils;
import sylaza.flight.statustrack.SYLAZA_SearchByFlightResult;
import sylaza.flight.statustrack.SYLAZA_SearchPage;

public class SYLAZA_SearchByFlight extends Fragment {

    EditText edtflightnumber;
    /**
     * Request code for the airline search activity; onActivityResult ignores results that carry
     * any other code.
     */
    private static final int REQ_SEARCH = 10;
    /**
     * Static, so it outlives this fragment and is shared by every instance. getdbdata clears and
     * refills it only when the table has at least one row.
     */
    public static ArrayList<AirModel> allAirlines = new ArrayList<>();
    /**
     * Null means no airline is chosen. The search button refuses to build a request while it is
     * null.
     */
    AirModel selectedAirmodel;
    ImageView btnsearch,btncloseflightname,btndate,btnback,btnnext;
    TextView btnflightname;
    LinearLayout layprogress,layedtdate,layedtflightname;
    TextView setdate;
    /**
     * Holds the last picked date, so the picker reopens on it. It is set in onCreateView before
     * click() can use it.
     */
    private Calendar myCalendar;
    AdView adView;
    /**
     * Created in loadInterstitial. onBackPressed dereferences it, so loadInterstitial must have
     * run first, which onCreateView ensures.
     */
    InterstitialAd interstitialAd;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.sylaza_search_by_flight,container,false);
        myCalendar = Calendar.getInstance();
        // init runs before resize and click because both use the view fields it assigns.
        init(view);
        resize();
        click();

        loadBanner(view);
        loadInterstitial();

        // Seeds the date field in the same yyyy/MM/dd form that the date picker writes and the
        // search URL expects.
        String dateString = SYLAZA_MyUtils.gettimestring(System.currentTimeMillis(), "yyyy/MM/dd");
        setdate.setText(dateString);
        AsyncTask<Void, Void, Void> bg = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {

                super.onPreExecute();
                // Runs on the UI thread before the background work starts, so the touch-swallowing
                // layer is up while the list loads.
                layprogress.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... params) {

                getdbdata();

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

                super.onPostExecute(aVoid);
                // Runs even when getdbdata returned early on a database failure, so the layer
                // never stays stuck.
                layprogress.setVisibility(View.GONE);

            }
        };
        bg.execute();

        return  view;
    }
    /**
     * This runs on the AsyncTask worker thread and must not touch views. A failure to create or
     * open the database is printed, and no airline is loaded.
     */
    void getdbdata() {


        SYLAZA_DataBaseHelperCopy dataBaseHelperCopy = new SYLAZA_DataBaseHelperCopy(getActivity());

        try {
            dataBaseHelperCopy.createDatabase();
            dataBaseHelperCopy.openDatabase();

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        Cursor cursor = dataBaseHelperCopy.getAllAirlines();

        // On an empty cursor moveToFirst is false, the list is not cleared, and whatever an
        // earlier load put in it stays.
        if (cursor.moveToFirst()) {

            allAirlines.clear();

            do {

                String name = cursor.getString(1);

                // Rows with an empty name are skipped. Column 1 is the name, 2 the IATA code, 3
                // the ICAO code and 4 the country.
                if (name.length() > 0) {

                    String iata = cursor.getString(2);
                    String icao = cursor.getString(3);
                    String country = cursor.getString(4);


                    // The query supplies only these four columns, so the coordinates are passed as
                    // 0.0 and the last field as an empty string.
                    allAirlines.add(new AirModel(name, iata, icao, 0.0, 0.0, country, ""));

                }

            } while (cursor.moveToNext());
        }
        // The cursor is closed before its helper, and on every path that reaches the query.
        cursor.close();
        dataBaseHelperCopy.close();


    }

    void  click(){

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity at once, without the interstitial path that
                // onBackPressed takes.
                getActivity().finish();
            }
        });

        // Swallows touches so the views below stay inactive while loading
        layprogress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        btnflightname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), SYLAZA_SearchPage.class);
                // Extra value 2 is passed to the search page. The chosen airline comes back
                // through onActivityResult under REQ_SEARCH.
                intent.putExtra("which", 2);
                startActivityForResult(intent, REQ_SEARCH);
            }
        });
        btncloseflightname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resets to the same unselected state as the cancel branch of onActivityResult.
                selectedAirmodel = null;
                btnflightname.setText("Select Flight Name");
                btnflightname.setTextColor(getActivity().getResources().getColor(R.color.text_grey));
                btncloseflightname.setVisibility(View.GONE);

            }
        });

        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               String flightnumber = edtflightnumber.getText().toString().trim();
               final String date = setdate.getText().toString();

               // All three inputs are required. The date is filled when the view is created, so in
               // practice the carrier and flight number decide this. The flight number is trimmed
               // first, so a whitespace-only one fails the length check.
               if ((selectedAirmodel != null)
                        && (flightnumber.length() > 0)
                        && (date.length() > 0)){

                   // Shown before the request starts. Both the parse path and the catch path hide
                   // it again.
                   layprogress.setVisibility(View.VISIBLE);

                   // The date is formatted yyyy/MM/dd, so its slashes make year, month and day
                   // separate path segments after the carrier code and flight number.
                   String url = "https://www.flightstats.com/v2/api-next/flight-tracker/"+selectedAirmodel.getIata()+"/"+flightnumber+"/"+date+"/?rqid=lohqn3qtdri";
                    Log.e("AAA",""+url);

                    // The callback updates views and starts an activity with the parsed result.
                    SYLAZA_AsyncGetJSON bg = new SYLAZA_AsyncGetJSON(getActivity(), url, new SYLAZA_AsyncGetJSON.OnLoadQuery() {
                        @Override
                        public void onLoaded(Boolean isSuccess, String queryAPI) {

                            // Parsing is attempted whatever isSuccess says. Any missing key other
                            // than gate, terminal or baggage, or a non-JSON body, throws
                            // JSONException, and the catch reports "No Flight Found" and hides the
                            // progress layer.
                            Log.e("AAA","isSuccess : "+isSuccess);

                                try {

                                    // getString and getJSONObject throw on a missing key. Gate,
                                    // terminal and baggage are often not assigned yet, so a missing
                                    // one reads as the text "null", as an API null does.
                                    JSONObject jsonObject = new JSONObject(queryAPI);

                                    JSONObject jdata = jsonObject.getJSONObject("data");
                                    JSONObject jflightNote = jdata.getJSONObject("flightNote");

                                    String message = jflightNote.getString("message");

                                    JSONObject jstatus = jdata.getJSONObject("status");
                                    String status = jstatus.getString("status");

                                    // getBoolean throws JSONException when the key is absent or
                                    // not boolean-like, which sends the whole lookup to the catch.
                                    Boolean isLanded = jdata.getBoolean("isLanded");
                                    Boolean isScheduled = jdata.getBoolean("isScheduled");


                                    JSONObject jDepartureAirport = jdata.getJSONObject("departureAirport");


                                    String depGate = jDepartureAirport.optString("gate", "null");
                                    String depTerminal = jDepartureAirport.optString("terminal", "null");
                                    String depairname = jDepartureAirport.getString("name");
                                    String depaircity = jDepartureAirport.getString("city");

                                    // All four times start as the text "null". Scheduled times are
                                    // always filled below, while actual times are filled only once
                                    // the flight has landed.
                                    TimesDepArrMod timesDepArrMod = new TimesDepArrMod(isScheduled,"null","null","null","null");

                                    // estimatedActual is read only for landed flights. For a
                                    // flight not yet landed, the departure actual time stays
                                    // "null".
                                    if(isLanded)
                                    {
                                        String dasttime = jDepartureAirport.getJSONObject("times").getJSONObject("estimatedActual").getString("time");
                                        String dastampm = jDepartureAirport.getJSONObject("times").getJSONObject("estimatedActual").getString("ampm");
                                        // Time and marker are joined with a space; for example,
                                        // time "10:45" and ampm "PM" give "10:45 PM".
                                        timesDepArrMod.setDasttime(dasttime + " " + dastampm);
                                    }

                                    JSONObject jdeptimesScheduled = jDepartureAirport.getJSONObject("times").getJSONObject("scheduled");
                                    String dschtime = jdeptimesScheduled.getString("time");
                                    String dschampm = jdeptimesScheduled.getString("ampm");
                                    // The departure timezone is taken from the scheduled block,
                                    // not from the actual one.
                                    String depTimezone = jdeptimesScheduled.getString("timezone");
                                    timesDepArrMod.setDschtime(dschtime + " " + dschampm);



                                    JSONObject jarriAirport = jdata.getJSONObject("arrivalAirport");


                                    String arrGate =  jarriAirport.optString("gate", "null");
                                    String arrTerminal =  jarriAirport.optString("terminal", "null");
                                    String arrBaggage =  jarriAirport.optString("baggage", "null");
                                    String arrairname =  jarriAirport.getString("name");
                                    String arraircity =  jarriAirport.getString("city");


                                    // Same landed-only rule as on the departure side, applied to
                                    // the arrival actual time.
                                    if(isLanded) {
                                        String arrasttime =  jarriAirport.getJSONObject("times").getJSONObject("estimatedActual").getString("time");
                                        String arrastampm =  jarriAirport.getJSONObject("times").getJSONObject("estimatedActual").getString("ampm");
                                        timesDepArrMod.setAasttime(arrasttime + " " + arrastampm);
                                    }


                                    JSONObject jarrtimesScheduled = jarriAirport.getJSONObject("times").getJSONObject("scheduled");
                                    String aschtime = jarrtimesScheduled.getString("time");
                                    String aschampm = jarrtimesScheduled.getString("ampm");
                                    String arrTimezone = jarrtimesScheduled.getString("timezone");
                                    timesDepArrMod.setAschtime(aschtime + " " + aschampm);

                                    // ticketHeader and its iconURL are required, so a reply
                                    // without them ends in "No Flight Found" even when every other
                                    // field parsed.
                                    JSONObject jticketHeader = jdata.getJSONObject("ticketHeader");
                                    String iconURL = jticketHeader.getString("iconURL");



                                    // Hidden only after every required key has been read, just
                                    // before the result screen opens.
                                    layprogress.setVisibility(View.GONE);
                                    // Arguments are positional, so departure and arrival values
                                    // must stay in this order. Passing the model through putExtra
                                    // requires it to be Serializable or Parcelable.
                                    FlightDetailMod detailMod = new FlightDetailMod(depairname, depaircity, depTimezone, depGate, depTerminal, arrairname, arraircity, arrTimezone, arrGate, arrTerminal, timesDepArrMod, iconURL, message, status,isLanded, arrBaggage);


                                    Intent intent = new Intent(getActivity(),SYLAZA_SearchByFlightResult.class);
                                    intent.putExtra("model",detailMod);
                                    startActivity(intent);

                                    Log.e("AAA","");
                                }
                                catch (JSONException e) {
                                    e.printStackTrace();

                                    // An empty body, or a failed request whose text is not JSON,
                                    // also ends here.
                                    SYLAZA_MyUtils.Toast(getActivity(), "No Flight Found");

                                    layprogress.setVisibility(View.GONE);

                                }

                        }
                    });
                    bg.execute();

               }
               else {
                   // Shown when the airline or flight number is missing; no request is made.
                   SYLAZA_MyUtils.Toast(getActivity(),"Fill Details");
               }


            }
        });
        btndate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Writes the pick back into myCalendar so the next dialog opens on it. monthOfYear
                // is zero-based, like Calendar.MONTH, so index 0 formats as 01.
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        String selected = SYLAZA_MyUtils.gettimestring(myCalendar.getTimeInMillis(), "yyyy/MM/dd");

                        setdate.setText(selected);
                    }

                };

                // Opens on myCalendar, which holds the current time until the user picks a date.
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();


            }
        });






    }

    private void resize() {

        // One params object is set on three views, so changing its fields later would resize all
        // three together.
        LinearLayout.LayoutParams LP943x105 = SYLAZA_MyUtils.getParamsL(getActivity(), 943, 105);
        layedtflightname.setLayoutParams(LP943x105);
        edtflightnumber.setLayoutParams(LP943x105);
        layedtdate.setLayoutParams(LP943x105);

        LinearLayout.LayoutParams LP321x95 = SYLAZA_MyUtils.getParamsL(getActivity(), 321, 95);
        btnsearch.setLayoutParams(LP321x95);

        // The square helper takes a single size and is used for both width and height.
        LinearLayout.LayoutParams LP52x52 = SYLAZA_MyUtils.getParamsLSquare(getActivity(), 52);
        btndate.setLayoutParams(LP52x52);

        LinearLayout.LayoutParams LP55x40 = SYLAZA_MyUtils.getParamsL(getActivity(), 55, 40);
        btnback.setLayoutParams(LP55x40);
        btnnext.setLayoutParams(LP55x40);

        LinearLayout.LayoutParams LP68x68 = SYLAZA_MyUtils.getParamsLSquare(getActivity(), 68);
        btncloseflightname.setLayoutParams(LP68x68);


    }

    void init(View view){

        // Each id must exist in sylaza_search_by_flight. A missing one leaves its field null, and
        // resize or click would then fail.
        btnsearch =view.findViewById(R.id.btnsearch);

        edtflightnumber =view.findViewById(R.id.edtflightnumber);

        layprogress =view.findViewById(R.id.layprogress);
        layedtflightname =view.findViewById(R.id.layedtflightname);
        layedtdate =view.findViewById(R.id.layedtdate);


        btnflightname = view.findViewById(R.id.btnflightname);
        btncloseflightname = view.findViewById(R.id.btncloseflightname);

        setdate = view.findViewById(R.id.setdate);
        btndate = view.findViewById(R.id.btndate);

        btnback =view.findViewById(R.id.btnback);
        btnnext =view.findViewById(R.id.btnnext);

    }


    /**
     * This is not a Fragment override, so it runs only when other code calls it. If an
     * interstitial is ready, the activity finishes when the ad closes; otherwise it finishes at
     * once.
     */
    public void onBackPressed() {

        if(interstitialAd.isLoaded()){
            // The listener is attached before show so that closing the ad always triggers finish.
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {

                    getActivity().finish();

                }
            });
            interstitialAd.show();
        }
        else {
            getActivity().finish();
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_SEARCH) {

            // A cancelled search, or one with no data, clears the selection the same way the close
            // button does.
            if (resultCode == getActivity().RESULT_OK && data != null) {
                // The search activity must return an AirModel under the key "model"; otherwise
                // this cast fails.
                selectedAirmodel = (AirModel) data.getExtras().get("model");


                String iata = selectedAirmodel.getIata();
                String stringcon = "";

                // An empty IATA code drops the bracketed prefix. IATA "XY", name "Name" and
                // country "Land" give "(XY) Name - Land".
                if(iata.length() > 0){
                    stringcon+="("+iata+")"+" ";
                }

                stringcon+=selectedAirmodel.getName()+ " - " + selectedAirmodel.getCountry();

                btnflightname.setText(stringcon);
                btnflightname.setTextColor(Color.BLACK);
                // The close button is visible only while an airline is selected.
                btncloseflightname.setVisibility(View.VISIBLE);

            } else {

                selectedAirmodel = null;
                btnflightname.setText("Select Flight Name");
                btnflightname.setTextColor(getActivity().getResources().getColor(R.color.text_grey));
                btncloseflightname.setVisibility(View.GONE);

            }

        }


    }
    private void loadBanner(View view) {

        adView = view.findViewById(R.id.adView);

        // The banner loads only when the flag is set; otherwise the ad view stays empty.
        if(SYLAZA_MainActivity.isfromplay) {
            adView.loadAd(ConsentSDK.getAdRequest(getActivity()));
        }
    }
    private void loadInterstitial() {

        interstitialAd = new InterstitialAd(getContext());
        // The unit id is always set, but without the flag no ad is requested, so isLoaded stays
        // false and onBackPressed finishes straight away.
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
        if(SYLAZA_MainActivity.isfromplay) {
            interstitialAd.loadAd(ConsentSDK.getAdRequest(getActivity()));
        }

    }









}
