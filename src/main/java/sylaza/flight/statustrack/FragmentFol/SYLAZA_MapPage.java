/*
 * Shows a map of live flights and airports near the camera and opens a detail panel for a tapped
 * flight. On creation a background task reads airports from the database copy into allAir, and a
 * location request is built. When the map is ready, afterMapReady runs on the main thread: it
 * starts location updates, which move the camera, and it installs a camera-idle listener. At zoom
 * 5 or more, each idle redraws flight markers from SYLAZA_MainActivity.alflight and airport
 * markers from allAir, keeping only those within 1,000 km of the camera target. allMarker and
 * alSelectedFlight are filled together, so a tapped marker's index finds its flight; a map click
 * or onmyback hides the panel again.
 */
package sylaza.flight.statustrack.FragmentFol;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sylaza.flight.statustrack.AsyncFol.SYLAZA_AsyncGetTiming;
import sylaza.flight.statustrack.ModelApiFol.MyFlightDatum;
import sylaza.flight.statustrack.ModelFol.AirModel;
import sylaza.flight.statustrack.R;
import sylaza.flight.statustrack.SYLAZA_DataBaseHelperCopy;
import sylaza.flight.statustrack.SYLAZA_MainActivity;
import sylaza.flight.statustrack.SYLAZA_MyPagerPage;
import sylaza.flight.statustrack.SYLAZA_MyUtils;

public class SYLAZA_MapPage extends Fragment implements OnMapReadyCallback {

    GoogleMap googleMap;
    /**
     * Static, so onmyback and the click handlers reach the panel through the class; it holds the
     * panel of the most recently created view.
     */
    public static LinearLayout layinfo;
    /**
     * Built in onCreateView but only passed to the location client in afterMapReady, so updates
     * start after googleMap is set.
     */
    LocationRequest locationRequest;
    FusedLocationProviderClient fusedLocationClient;
    /**
     * Created in resize and registered in afterMapReady; each result moves the camera.
     */
    private LocationCallback locationCallback;
    Location mylocation;
    TextView setcountrydep, setcountryarriv, setarrivalcode, setdepaturecode, setarrival, setdepature, setspeed, setheading;
    TextView setairlines, setaircraft, setaltitude, setisocodedep, setisocodearr, setdepTime, setarrTime;
    SYLAZA_DataBaseHelperCopy dbcopy;
    /** Filled by the loading task's thread while onCameraIdle reads it on the main thread. */
    List<AirModel> allAir = Collections.synchronizedList(new ArrayList<AirModel>());
    ArrayList<AirModel> alSelectedAir = new ArrayList<>();
    /**
     * Parallel to allMarker: entry i is the flight drawn as marker i, and markerClick depends on
     * this pairing.
     */
    ArrayList<MyFlightDatum> alSelectedFlight = new ArrayList<>();
    ArrayList<Marker> allMarker = new ArrayList<>();
    /**
     * Airport markers of the last camera idle, kept so they can be removed before the next redraw.
     */
    ArrayList<Marker> allAirMarker = new ArrayList<>();
    LinearLayout layprogress, layplaneround, layprogressmarkerclick;
    /**
     * The timing request of the latest tapped flight; a new tap cancels it before starting
     * another.
     */
    SYLAZA_AsyncGetTiming SYLAZAAsyncGetTiming;
    ImageView imgdep, imgarr, imgplaneround;
    RelativeLayout laybottomcard;
    View setline;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sylaza_map_page, container, false);
        // init must run before resize, because resize sets layout params on the views that init
        // looks up.
        init(v);
        resize();
        layinfo.setVisibility(View.GONE);
        SYLAZA_MyPagerPage.setbottomvis(View.VISIBLE);
        layprogress.setVisibility(View.VISIBLE);
        Log.e("AAA", "flight details : " + SYLAZA_MainActivity.alflight.size());
        // Reads the airport table off the main thread, showing the progress layout until dbdata
        // returns.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                layprogress.setVisibility(View.VISIBLE);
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
        locationRequest = LocationRequest.create();
        // Updates every 500 ms at high accuracy, and the request expires after 10,000 ms, so the
        // camera only follows the user for about ten seconds.
        locationRequest.setExpirationDuration(10000);
        locationRequest.setInterval(500).setFastestInterval(500);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());


        return v;
    }

    /**
     * Columns 1 to 7 of each row become one AirModel. Column 0 is not read. A failure to create or
     * open the database is printed, and no airport is loaded.
     */
    void dbdata() {
        // The same helper is later queried by markerClick for airlines and airports, so a tap only
        // finds rows once this assignment has run.
        dbcopy = new SYLAZA_DataBaseHelperCopy(getActivity());
        try {
            dbcopy.createDatabase();
            dbcopy.openDatabase();

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Cursor c = dbcopy.getAlldata();

        // An empty cursor skips the loop, leaving allAir empty, so no airport markers are drawn.
        if (c.moveToFirst()) {
            do {


                String name = c.getString(1);
                String iata = c.getString(2);
                String icao = c.getString(3);
                double lat = c.getDouble(4);
                double log = c.getDouble(5);
                String country = c.getString(6);
                String city = c.getString(7);
                AirModel model = new AirModel(name, iata, icao, lat, log, country, city);
                // Rows are added one at a time, so a camera idle during loading draws only the
                // airports read so far.
                allAir.add(model);

            } while (c.moveToNext());

        }
        c.close();

    }

    private void resize() {
        LinearLayout.LayoutParams p = SYLAZA_MyUtils.getParamsL(getActivity(), 64,
                58);

        // Both images share the same params object p.
        imgdep.setLayoutParams(p);
        imgarr.setLayoutParams(p);
        LinearLayout.LayoutParams p1 = SYLAZA_MyUtils.getParamsLSquare(getActivity(), 116);
        imgplaneround.setLayoutParams(p1);
        LinearLayout.LayoutParams p2 = SYLAZA_MyUtils.getParamsL(getActivity(), 426,
                116);
        layplaneround.setLayoutParams(p2);
        RelativeLayout.LayoutParams p5 = SYLAZA_MyUtils.getParamsR(getActivity(), 1080, 1044);
        // Keeps the info panel pinned to the bottom of its RelativeLayout parent.
        p5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layinfo.setLayoutParams(p5);
        LinearLayout.LayoutParams p3 = SYLAZA_MyUtils.getParamsL(getActivity(), 1080,
                1020);
        laybottomcard.setLayoutParams(p3);
        LinearLayout.LayoutParams p4 = SYLAZA_MyUtils.getParamsL(getActivity(), 3,
                371);
        setline.setLayoutParams(p4);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                List<Location> allloc = locationResult.getLocations();
                // LocationResult lists fixes from oldest to newest, so the last entry is the
                // newest one.
                if (allloc.size() >= 1) {
                    mylocation = allloc.get(allloc.size() - 1);
                } else {
                    mylocation = locationResult.getLastLocation();
                }

                // The camera goes to mylocation, which is the newest reported fix when the list is
                // non-empty. With a maximum zoom of 21 the zoom is 21 / 2 - 5 = 5.5, just above
                // the threshold of 5 in onCameraIdle, so the flights near the user load once the
                // camera settles.
                if (locationResult.getLastLocation() != null)
                    //show current location
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mylocation.getLatitude(), mylocation.getLongitude()), googleMap.getMaxZoomLevel() / 2 - 5));
                else {
                    SYLAZA_MyUtils.Toast(getActivity(), "Loaction not found");
                }
            }
        };

    }

    void init(View v) {

        // The map is a nested fragment, so it is found through the child fragment manager;
        // getMapAsync later calls onMapReady on the main thread.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        layinfo = v.findViewById(R.id.layinfo);

        setarrivalcode = v.findViewById(R.id.setarrivalcode);
        setdepaturecode = v.findViewById(R.id.setdeparturecode);
        setarrival = v.findViewById(R.id.setarrival);
        setdepature = v.findViewById(R.id.setdepature);
        setspeed = v.findViewById(R.id.setspeed);
        setheading = v.findViewById(R.id.setheading);
        setcountrydep = v.findViewById(R.id.setcountrydep);
        setcountryarriv = v.findViewById(R.id.setcountryarriv);
        setdepTime = v.findViewById(R.id.setdepTime);
        setarrTime = v.findViewById(R.id.setarrTime);
        layprogressmarkerclick = v.findViewById(R.id.layprogressmarkerclick);
        layprogress = v.findViewById(R.id.layprogress);
        setaltitude = v.findViewById(R.id.setaltitude);
        setaircraft = v.findViewById(R.id.setaircraft);
        setairlines = v.findViewById(R.id.setairlines);
        setisocodedep = v.findViewById(R.id.setisocodedep);
        setisocodearr = v.findViewById(R.id.setisocodearr);
        imgdep = v.findViewById(R.id.imgdep);
        imgarr = v.findViewById(R.id.imgarr);
        imgplaneround = v.findViewById(R.id.imgplaneround);
        layplaneround = v.findViewById(R.id.layplaneround);
        laybottomcard = v.findViewById(R.id.laybottomcard);
        setline = v.findViewById(R.id.setline);

        // consume clicks on the info panel so they don't reach the map
        layinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Stored before afterMapReady runs, because every marker, circle and camera call goes
        // through this field.
        this.googleMap = googleMap;

        // AsyncReady does no work in the background; it only shows progress and then calls
        // afterMapReady in onPostExecute on the main thread.
        new AsyncReady().execute();
    }

    class AsyncReady extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layprogress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            afterMapReady();
            layprogress.setVisibility(View.GONE);
        }
    }

    protected Marker createMarker(LatLng pos, String title, String snippet, int res) {
        // The anchor of 0.5, 0.5 centres the icon on the position, so the rotation set for flight
        // markers turns the plane about its own location.
        return googleMap.addMarker(new MarkerOptions().position(pos).anchor(0.5f, 0.5f).title(title).snippet(snippet).icon(BitmapDescriptorFactory.fromResource(res)));
    }

    GoogleMap.OnMarkerClickListener markerClick = new GoogleMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // The info window is shown by hand because returning true below suppresses the default
            // behaviour.
            marker.showInfoWindow();
            int index = allMarker.indexOf(marker);
            // Airport markers are not in allMarker, so a tap on one shows only its info window and
            // returns here.
            if (index < 0) {
                return true;
            }

            layprogressmarkerclick.setVisibility(View.VISIBLE);
            if (SYLAZAAsyncGetTiming != null) {
                SYLAZAAsyncGetTiming.cancel(true);
            }

            // Relies on alSelectedFlight having the same order as allMarker, since both are filled
            // in the same loop of onCameraIdle.
            MyFlightDatum m = alSelectedFlight.get(index);
            String aircraft = m.getAircraft().getIataCode();
            // An empty IATA aircraft code is shown as "N/A".
            if (aircraft.length() > 0) {
            } else {
                aircraft = "N/A";
            }


            setaircraft.setText(aircraft);

            String arriviata = m.getArrival().getIataCode();
            String depiata = m.getDeparture().getIataCode();
            String depicao = m.getDeparture().getIcaoCode();
            setaltitude.setText(m.getGeography().getAltitude().toString());

            Cursor clrs = dbcopy.getAirlines(m.getAirline().getIcaoCode());
            // If no airline row matches the ICAO code, setairlines keeps whatever text it showed
            // before.
            if (clrs.moveToFirst()) {
                String name = clrs.getString(0);
                setairlines.setText(name);
            }
            clrs.close();

            Log.e("AAA", "dep iata : " + depiata);
            Log.e("AAA", "dep icao : " + depicao);
            String airlineiata = m.getAirline().getIataCode();
            String airlineicao = m.getAirline().getIcaoCode();
            Log.e("AAA", "airlines iata : " + airlineiata);
            Log.e("AAA", "airlines icao : " + airlineicao);

            String no = m.getFlight().getNumber();
            Log.e("AAA", "Flight Number : " + no);


            String url;
            // When the departure IATA and ICAO codes are equal ignoring case, such as both "ABC",
            // only the IATA parameter is sent; otherwise both are sent.
            if (depiata.equalsIgnoreCase(depicao)) {
                url = "https://aviation-edge.com/v2/public/routes?key=YOUR_API_KEY&departureIata=" + depiata + "&airlineIata=" + airlineiata + "&airlineIcao=" + airlineicao + "&flightNumber=" + no;

            } else {
                url = "https://aviation-edge.com/v2/public/routes?key=YOUR_API_KEY&departureIata=" + depiata + "&departureIcao=" + depicao + "&airlineIata=" + airlineiata + "&airlineIcao=" + airlineicao + "&flightNumber=" + no;

            }


            // onFetch fills the departure and arrival times and hides the small progress shown at
            // the start of this tap.
            SYLAZAAsyncGetTiming = new SYLAZA_AsyncGetTiming(getActivity(), url, new SYLAZA_AsyncGetTiming.OnTimingFind() {
                @Override
                public void onFetch(String depTime, String arrTime) {
                    Log.e("AAA", "");
                    setdepTime.setText(depTime);
                    setarrTime.setText(arrTime);

                    layprogressmarkerclick.setVisibility(View.GONE);
                }
            });
            SYLAZAAsyncGetTiming.execute();


            String speed = m.getSpeed().getHorizontal().toString();
            String heading = m.getGeography().getDirection().toString();

            // These defaults stay in the panel when the IATA lookups below return no row.
            String arrival = "Unknown";
            String departure = "Unknown";
            String country1 = "Unknown";
            String country2 = "Unknown";
            String ISOC1 = "N/A";
            String ISOC2 = "N/A";


            // Each getdatafromiata row supplies the name in column 0, the country in column 2 and
            // the ISO code in column 3; column 1 is not read.
            Cursor c = dbcopy.getdatafromiata(arriviata);
            if (c.moveToFirst()) {
                arrival = c.getString(0);
                country2 = c.getString(2);
                ISOC2 = c.getString(3);

            }
            c.close();

            c = dbcopy.getdatafromiata(depiata);
            if (c.moveToFirst()) {
                departure = c.getString(0);
                country1 = c.getString(2);
                ISOC1 = c.getString(3);
            }
            c.close();


            setisocodedep.setText(ISOC1);
            setisocodearr.setText(ISOC2);
            setcountrydep.setText(country1);
            setcountryarriv.setText(country2);

            setarrivalcode.setText(arriviata);
            setdepaturecode.setText(depiata);


            // Speed is labelled in knots and heading in degrees, with values taken from toString
            // of the flight data.
            setspeed.setText(speed + " KT");
            setheading.setText(heading + " °");

            setarrival.setText(arrival);
            setdepature.setText(departure);


            layinfo.setVisibility(View.VISIBLE);
            // The pager's bottom bar is hidden while the panel is open; mapclick and onmyback show
            // it again.
            SYLAZA_MyPagerPage.setbottomvis(View.GONE);


            return true;
        }
    };

    /**
     * Location.distanceBetween gives the distance in metres, the same unit as the circle radius.
     * The comparison is strict, so a point exactly on the edge is left out.
     */
    private boolean isCircleContains(Circle circle, LatLng point) {
        double r = circle.getRadius();
        LatLng center = circle.getCenter();
        double centerLat = center.latitude;
        double centerLng = center.longitude;
        double pointLat = point.latitude;
        double pointLng = point.longitude;
        float[] results = new float[1];
        Location.distanceBetween(centerLat, centerLng, pointLat, pointLng, results);
        // With the 1,000,000 m circle from onCameraIdle, a point 999 km from the centre is drawn
        // and one exactly 1,000 km away is not.
        return (results[0] < r);
    }

    /**
     * At most one circle exists, because each camera idle removes the previous one before adding a
     * new one.
     */
    private Circle circle;

    /**
     * Location permission is not checked here; setMyLocationEnabled and requestLocationUpdates
     * need it to be granted already.
     */
    @SuppressLint("MissingPermission")
    void afterMapReady() {

        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.setOnMarkerClickListener(markerClick);

        // A null looper delivers callbacks on the calling thread, here the main thread, so the
        // callback can touch the map.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {

                float zoom = googleMap.getCameraPosition().zoom;
                Log.e("AAA", "Zoom : " + zoom);
                // Below zoom 5, for example 4.9, a toast is shown and the markers of the last
                // redraw stay on the map.
                if (zoom < 5) {
                    SYLAZA_MyUtils.Toast(getActivity(), "Please Zoom to Load Flight Details");
                    return;
                }

                if (circle != null) {
                    circle.remove();
                }
                LatLng center = googleMap.getCameraPosition().target;
                // The circle is transparent; it is only used for its centre and its 1,000,000 m
                // radius in isCircleContains.
                circle = googleMap.addCircle(new CircleOptions().center(center).radius(1000000).strokeColor(Color.TRANSPARENT).fillColor(Color.TRANSPARENT));
                // Clears the flight markers and their flight list together, so the parallel
                // indexes restart from zero.
                removeallflightmarker();
                for (int i = 0; i < SYLAZA_MainActivity.alflight.size(); i++) {
                    MyFlightDatum m = SYLAZA_MainActivity.alflight.get(i);
                    LatLng pos = new LatLng(m.getGeography().getLatitude(), m.getGeography().getLongitude());
                    if (isCircleContains(circle, pos)) {
                        Marker selectedMarker = createMarker(pos, m.getArrival().getIataCode(), m.getDeparture().getIataCode(), R.drawable.boing_blue_light_75);
                        // Rotates the plane icon by the flight's direction in degrees.
                        selectedMarker.setRotation((float) m.getGeography().getDirection().doubleValue());
                        allMarker.add(selectedMarker);
                        alSelectedFlight.add(m);
                    }
                }

                // The airport markers of the last idle are removed before they are drawn again.
                for (Marker ma : allAirMarker) {
                    ma.remove();
                }
                allAirMarker.clear();
                // allAir is a synchronized list, so each get is safe against the loading thread
                // adding rows.
                for (int i = 0; i < allAir.size(); i++) {
                    AirModel m = allAir.get(i);
                    LatLng pos = new LatLng(m.getLat(), m.getLog());
                    if (isCircleContains(circle, pos)) {
                        // Airport markers use the country as title and the airport name as
                        // snippet.
                        allAirMarker.add(createMarker(pos, m.getCountry(), m.getName(), R.drawable.station));
                    }
                }


            }
        });

        // Installed after the idle listener; tapping empty map closes the panel.
        googleMap.setOnMapClickListener(new mapclick());
        layprogress.setVisibility(View.GONE);
    }

    /**
     * Removes every flight marker from the map and empties both parallel lists, so an old index
     * cannot point into a new list.
     */
    void removeallflightmarker() {
        for (Marker ma : allMarker) {
            ma.remove();
        }
        allMarker.clear();
        alSelectedFlight.clear();
    }

    class mapclick implements GoogleMap.OnMapClickListener {
        @Override
        public void onMapClick(LatLng latLng) {
            // Reverses what markerClick opened: the panel is hidden and the pager's bottom bar is
            // shown.
            layinfo.setVisibility(View.GONE);
            SYLAZA_MyPagerPage.setbottomvis(View.VISIBLE);
        }
    }

    /**
     * The first back press closes an open panel; the next one finishes the activity.
     */
    public void onmyback() {

        if (layinfo.getVisibility() == View.VISIBLE) {
            layinfo.setVisibility(View.GONE);
            SYLAZA_MyPagerPage.setbottomvis(View.VISIBLE);
        } else {
            getActivity().finish();
        }
    }


}
