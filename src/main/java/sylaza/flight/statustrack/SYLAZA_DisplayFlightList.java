/*
 * Takes a list of SearchByBothMod and a date from the intent, shows the list through
 * SYLAZA_Ad_DisplayFlightList and passes each tapped row to recycleClick. recycleClick builds a
 * flight-tracker request from the carrier code, flight number and date, and fetches it with
 * SYLAZA_AsyncGetJSON. It then reduces the data object to a FlightDetailMod holding airport names,
 * cities, time zones, gates, terminals, baggage, times, status and note. The progress overlay
 * stays up from the request until parsing ends, whether it succeeds or fails.
 */
package sylaza.flight.statustrack;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import sylaza.flight.statustrack.AdapterFol.SYLAZA_Ad_DisplayFlightList;
import sylaza.flight.statustrack.AsyncFol.SYLAZA_AsyncGetJSON;
import sylaza.flight.statustrack.InterfaceFol.SYLAZA_OnSearchBothItem;
import sylaza.flight.statustrack.ModelFol.FlightDetailMod;
import sylaza.flight.statustrack.ModelFol.SearchByBothMod;
import sylaza.flight.statustrack.ModelFol.TimesDepArrMod;

/**
 * Shows the flights passed in as "list". Tapping one fetches that flight's status and opens
 * SYLAZA_SearchByFlightResult with the result.
 */
public class SYLAZA_DisplayFlightList extends AppCompatActivity {
	Context cn=SYLAZA_DisplayFlightList.this;
	RecyclerView recyclerView;
	SYLAZA_Ad_DisplayFlightList SYLAZAAd_displayFlightList;
	LinearLayout layprogress;
	ArrayList<SearchByBothMod> allflight=new ArrayList<>();
	ImageView btnback,btnnext;
	private String date;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.sylaza_display_flight_list);
		init();
		// The "list" extra is cast without a check and must be an ArrayList of SearchByBothMod; it
		// replaces the empty list the field started with.
		allflight=(ArrayList<SearchByBothMod>)getIntent().getExtras().get("list");
		// The date is put into the URL path as it is, so it must already be in the form the
		// endpoint expects.
		date=getIntent().getStringExtra("date");
		Log.e("AAA","");
		SYLAZAAd_displayFlightList=new SYLAZA_Ad_DisplayFlightList(cn, allflight, new SYLAZA_OnSearchBothItem() {
			@Override
			public void onClick(int i, SearchByBothMod objModelSearchBoth) {
				Log.e("AAA","");
				recycleClick(objModelSearchBoth);
			}
		});
		recyclerView.setAdapter(SYLAZAAd_displayFlightList);
	}

	void recycleClick(SearchByBothMod objModelSearchBoth){
		// Carrier AA, flight number 100 and date D give the path segments AA/100/D, followed by a
		// fixed query string.
		String flurl="https://www.flightstats.com/v2/api-next/flight-tracker/"+objModelSearchBoth.getAirlineiata()
				+"/"+objModelSearchBoth.getFlightnumber()+"/"+date+"/?rqid=lohqn3qtdri";
		// While the overlay is up it takes every tap, so another row cannot start a second request
		// until one of the branches below hides it.
		layprogress.setVisibility(View.VISIBLE);
		Log.e("AAA",""+flurl);
		new SYLAZA_AsyncGetJSON(cn, flurl, new SYLAZA_AsyncGetJSON.OnLoadQuery() {
			@Override
			public void onLoaded(Boolean isSuccess, String result) {
				Log.e("AAA","isSuccess : "+isSuccess);
				// isSuccess is only logged. A body missing any key read below, other than gate,
				// terminal or baggage, lands in the JSONException branch, which hides the progress
				// and shows "No Flight Found". A missing gate, terminal or baggage reads as the
				// text "null", as an API null does.
				try {
					JSONObject object=new JSONObject(result);
					// Every value below is read from the nested data object; no other top-level
					// key is used.
					object=object.getJSONObject("data");

					JSONObject fl=object.getJSONObject("flightNote");String msg=fl.getString("message");
					JSONObject st=object.getJSONObject("status");String status=st.getString("status");
					Boolean isLanded=object.getBoolean("isLanded");
					Boolean isScheduled=object.getBoolean("isScheduled");

					JSONObject da=object.getJSONObject("departureAirport");
					String dGate=da.optString("gate", "null");
					String dTerminal=da.optString("terminal", "null");
					String dname=da.getString("name");
					String dcity=da.getString("city");
					// All four time slots start as the text "null". The estimated or actual ones
					// are filled only when isLanded is true, so a flight that has not landed keeps
					// "null" in them.
					TimesDepArrMod timesDepArrMod=new TimesDepArrMod(isScheduled,"null","null","null","null");
					if (isLanded) {
						JSONObject t=da.getJSONObject("times");
						JSONObject eA=t.getJSONObject("estimatedActual");
						// Each time joins the clock value and the ampm value with a space, so
						// "9:40" and "PM" become "9:40 PM".
						String tdsatime=eA.getString("time");String tdsaampm=eA.getString("ampm");
						timesDepArrMod.setDasttime(tdsatime+" "+tdsaampm);
					}
					JSONObject t=da.getJSONObject("times");
					JSONObject s=t.getJSONObject("scheduled");
					String tdschtime=s.getString("time");String tdschampm=s.getString("ampm");
					timesDepArrMod.setDschtime(tdschtime+" "+tdschampm);
					// The departure time zone is taken from the scheduled block, not from the
					// estimated or actual block.
					String dtimezone=s.getString("timezone");

					JSONObject aa=object.getJSONObject("arrivalAirport");
					String aGate=aa.optString("gate", "null");
					String aTerminal=aa.optString("terminal", "null");
					String aBaggage=aa.optString("baggage", "null");
					String aname=aa.getString("name");
					String acity=aa.getString("city");
					if (isLanded) {
						JSONObject t1=aa.getJSONObject("times");
						JSONObject eA1=t1.getJSONObject("estimatedActual");
						String tasatime=eA1.getString("time");String tasaampm=eA1.getString("ampm");
						timesDepArrMod.setAasttime(tasatime+" "+tasaampm);
					}
					// Scheduled arrival times are read whether or not the flight has landed, so a
					// missing scheduled block sends the whole parse to the catch.
					JSONObject t1=aa.getJSONObject("times");
					JSONObject s1=t1.getJSONObject("scheduled");
					String taschtime=s1.getString("time");String taschampm=s1.getString("ampm");
					timesDepArrMod.setAschtime(taschtime+" "+taschampm);
					String atimezone=s1.getString("timezone");

					JSONObject headerobj=object.getJSONObject("ticketHeader");
					// iconURL is passed to the result screen as the image address.
					String imgurl=headerobj.getString("iconURL");

					// The overlay is hidden only once every read has succeeded, just before the
					// result screen starts.
					layprogress.setVisibility(View.GONE);

					FlightDetailMod mod = new FlightDetailMod(dname, dcity, dtimezone, dGate , dTerminal
							, aname, acity, atimezone, aGate, aTerminal, timesDepArrMod,imgurl,msg,status,isLanded,aBaggage);
					Intent i=new Intent(cn,SYLAZA_SearchByFlightResult.class);
					// Passed under "model", the key SYLAZA_SearchByFlightResult reads.
					i.putExtra("model",mod);
					startActivity(i);
					Log.e("AAA","");

				} catch (JSONException e) {
					e.printStackTrace();
					SYLAZA_MyUtils.Toast(cn,"No Flight Found");
					layprogress.setVisibility(View.GONE);
				}
			}
		}).execute();
	}

	private void init() {
		layprogress=findViewById(R.id.layprogress);
		recyclerView=findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(cn, RecyclerView.VERTICAL, false));
		btnback=findViewById(R.id.btnback);btnnext=findViewById(R.id.btnnext);
		// Both buttons share one LayoutParams object; btnnext gets no click listener in this
		// screen.
		LinearLayout.LayoutParams parms=SYLAZA_MyUtils.getParamsL(cn,55,40);
		btnback.setLayoutParams(parms);btnnext.setLayoutParams(parms);

		// swallow taps while the progress overlay is shown
		layprogress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
