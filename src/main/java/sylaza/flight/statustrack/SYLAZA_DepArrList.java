/*
 * Lists the routes that depart from, or arrive at, one airport. onCreate reads an AirModel and an
 * isdep flag from the intent, builds a routes request on that airport's IATA code and starts
 * SYLAZA_AsyncGetJSON. The callback parses the returned JSON array into DepArrMod rows in alllist,
 * which the adapter shares, and then refreshes the list. On a failed load it shows a toast and
 * closes the screen.
 */
package sylaza.flight.statustrack;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sylaza.flight.statustrack.AdapterFol.SYLAZA_Ad_DepArr;
import sylaza.flight.statustrack.AsyncFol.SYLAZA_AsyncGetJSON;
import sylaza.flight.statustrack.ModelFol.AirModel;
import sylaza.flight.statustrack.ModelFol.DepArrMod;

public class SYLAZA_DepArrList extends AppCompatActivity {
	Context cn=SYLAZA_DepArrList.this;
	RecyclerView recyclerView;
	AdView adView;
	SYLAZA_Ad_DepArr SYLAZAAd_depArr;
	ArrayList<DepArrMod> alllist=new ArrayList<>();
	LinearLayout layprogress;
	ImageView btnback,btnnext;
	SYLAZA_AsyncGetJSON SYLAZAAsyncGetJSON;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.sylaza_dep_arr_list);
		init();
		resize();
		loadBanner();
		// The intent must carry an AirModel under "model"; its IATA code becomes the query value.
		AirModel am=(AirModel)getIntent().getSerializableExtra("model");
		// Defaults to true, which picks the departureIata parameter; false picks arrivalIata, so
		// an airport with code DEL and isdep false queries arrivalIata=DEL.
		boolean isdep=getIntent().getBooleanExtra("isdep",true);
		String prm;
		if (isdep){prm="departureIata";}else {prm="arrivalIata";}
		layprogress.setVisibility(View.VISIBLE);
		String url="http://aviation-edge.com/v2/public/routes?key=YOUR_API_KEY&"+prm+"="+am.getIata();
		// Emptied before the fetch so that the shared list holds only the rows from this request.
		alllist.clear();
		SYLAZAAsyncGetJSON=new SYLAZA_AsyncGetJSON(cn,url, new SYLAZA_AsyncGetJSON.OnLoadQuery() {
			@Override
			public void onLoaded(Boolean isSuccess, String result) {
				// The progress view is hidden first, whichever branch follows.
				layprogress.setVisibility(View.GONE);
				if (isSuccess){
					try {
						JSONArray jsonArray=new JSONArray(result);
						// Each element must have all nine keys. A missing key throws and ends the
						// loop before notifyDataSetChanged, so rows already added stay in the list
						// but are not shown until something refreshes it.
						for (int k = 0; k <jsonArray.length() ; k++) {
							JSONObject object=jsonArray.getJSONObject(k);
							String departureIata=object.getString("departureIata");
							String departureIcao=object.getString("departureIcao");
							String departureTime=object.getString("departureTime");
							String arrivalIata=object.getString("arrivalIata");
							String arrivalIcao=object.getString("arrivalIcao");
							String arrivalTime=object.getString("arrivalTime");
							String airlineIata=object.getString("airlineIata");
							String airlineIcao=object.getString("airlineIcao");
							int flightNumber=object.getInt("flightNumber");
							alllist.add(new DepArrMod(departureIata,departureIcao,departureTime,arrivalIata,arrivalIcao,arrivalTime,airlineIata,airlineIcao,flightNumber));
						}
						SYLAZAAd_depArr.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						SYLAZA_MyUtils.Toast(cn,"Contact Developer");
					}
				}else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SYLAZA_MyUtils.Toast(cn,"Loading Fail");
							finish();
						}
					});
				}
			}
		});
		SYLAZAAsyncGetJSON.execute();
		// The adapter wraps the same alllist object the callback fills, which is why
		// notifyDataSetChanged is enough to show the parsed rows.
		SYLAZAAd_depArr=new SYLAZA_Ad_DepArr(cn,alllist);
		recyclerView.setAdapter(SYLAZAAd_depArr);
	}
	private void resize() {
		// Both buttons share one LayoutParams object built by getParamsL.
		LinearLayout.LayoutParams parms=SYLAZA_MyUtils.getParamsL(cn,55,40);
		btnback.setLayoutParams(parms);btnnext.setLayoutParams(parms);
	}
	void init(){
		recyclerView=findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(cn, RecyclerView.VERTICAL, false));
		layprogress=findViewById(R.id.layprogress);
		btnback=findViewById(R.id.btnback);btnnext=findViewById(R.id.btnnext);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	private void loadBanner() {
		adView = findViewById(R.id.adView);
		// A banner is requested only when isfromplay is set; otherwise the ad view stays empty.
		if (SYLAZA_MainActivity.isfromplay) {
			adView.loadAd(ConsentSDK.getAdRequest(this));
		}
	}
}
