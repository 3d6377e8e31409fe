/*
 * Shows the details of one flight, handed over by the launching screen as a serializable "model"
 * extra. onCreate first binds the views in init and sizes them in resize, then fills the departure
 * and arrival panels from the model. The landed flag picks the colour of the message banner.
 * Scheduled times are split into a clock part and a suffix. Gate, terminal, baggage and
 * actual-time values equal to "null" are replaced by "N/A" or by the scheduled time. Finally Glide
 * loads the model's image.
 */
package sylaza.flight.statustrack;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import sylaza.flight.statustrack.ModelFol.FlightDetailMod;

public class SYLAZA_SearchByFlightResult extends AppCompatActivity {
    /**
     * The activity itself serves as the Context for the sizing helper and for Glide.
     */
    Context cn = this;
    LinearLayout layuppercard, laydep, layarr;
    ImageView btnback, btnnext, setimgurl;
    FlightDetailMod flightDetailMod;

    TextView
            setdname, setdtime, setdtimesch, setdtimeschampm, setdtimezone, setdcity,
            setaname, setatime, setatimesch, setatimeschampm, setatimezone, setacity,
            setdgate, setdterminal, setagate, setaterminal, setabaggage, setmessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sylaza_search_by_flight_result);

        init();
        resize();

        // The caller must put a FlightDetailMod under the key "model". Every getter below reads
        // from this object, including the nested times object.
        flightDetailMod = (FlightDetailMod) getIntent().getSerializableExtra("model");

        // A landed flight gets the green banner behind the message, and any other flight gets the
        // red one.
        if (flightDetailMod.getIslanded()) {
            setmessage.setBackgroundResource(R.drawable.green_line);
        } else {
            setmessage.setBackgroundResource(R.drawable.red_line);
        }
        setmessage.setText(flightDetailMod.getMessage());

        // Scheduled times end with a 3-char AM/PM suffix shown in a separate view
        setdname.setText(flightDetailMod.getDname());
        String dschtime = flightDetailMod.getTimesDepArrMod().getDschtime();
        // The scheduled string must be at least three characters long. For example, "10:45 PM" has
        // length 8, so the clock part is characters 0 to 5 ("10:45") and the suffix is characters
        // 5 to 8 (" PM"), keeping its leading space.
        String dtime = dschtime.substring(0, dschtime.length() - 3);
        String dampm = dschtime.substring(dschtime.length() - 3, dschtime.length());
        setdtimesch.setText(dtime);
        setdtimeschampm.setText(dampm);
        setdtimezone.setText(flightDetailMod.getDtimezone());
        setdcity.setText(flightDetailMod.getDcity());

        setaname.setText(flightDetailMod.getAname());
        String aschtime = flightDetailMod.getTimesDepArrMod().getAschtime();
        String atime = aschtime.substring(0, aschtime.length() - 3);
        String aampm = aschtime.substring(aschtime.length() - 3, aschtime.length());
        setatimesch.setText(atime);
        setatimeschampm.setText(aampm);
        setatimezone.setText(flightDetailMod.getAtimezone());
        setacity.setText(flightDetailMod.getAcity());

        // The API sends the literal text "null" for missing values
        String dgate = flightDetailMod.getDgate();
        // The comparison ignores case, so "NULL" or "Null" also becomes "N/A". Any other value,
        // including an empty string, is shown unchanged.
        String dgatetext = dgate.equalsIgnoreCase("null") ? "N/A" : dgate;
        String dterminal = flightDetailMod.getDterminal();
        String dterminaltext = dterminal.equalsIgnoreCase("null") ? "N/A" : dterminal;
        String agate = flightDetailMod.getAgate();
        String agatetext = agate.equalsIgnoreCase("null") ? "N/A" : agate;
        String aterminal = flightDetailMod.getAterminal();
        String aterminaltext = aterminal.equalsIgnoreCase("null") ? "N/A" : aterminal;
        String abaggage = flightDetailMod.getAbaggage();
        String abaggagetext = abaggage.equalsIgnoreCase("null") ? "N/A" : abaggage;

        setdgate.setText(dgatetext);
        setdterminal.setText(dterminaltext);
        setagate.setText(agatetext);
        setaterminal.setText(aterminaltext);
        setabaggage.setText(abaggagetext);

        // Fall back to the scheduled time when no actual time is known
        String dasttime = flightDetailMod.getTimesDepArrMod().getDasttime();
        // Unlike the split scheduled fields above, this view shows the whole string. That is
        // either the actual time or the full scheduled time with its suffix.
        String dtimetext = dasttime.equalsIgnoreCase("null") ? flightDetailMod.getTimesDepArrMod().getDschtime() : dasttime;
        String aasttime = flightDetailMod.getTimesDepArrMod().getAasttime();
        String atimetext = aasttime.equalsIgnoreCase("null") ? flightDetailMod.getTimesDepArrMod().getAschtime() : aasttime;
        setdtime.setText(dtimetext);
        setatime.setText(atimetext);

        // Glide loads the image asynchronously into setimgurl, with the request tied to this
        // activity's lifecycle.
        Glide.with(cn).load(flightDetailMod.getImgurl()).into(setimgurl);
    }

    /**
     * Assigns every view field used by onCreate and resize, so it has to run before either of them
     * touches a view. Only btnback gets a click handler here, and it delegates to onBackPressed.
     */
    void init() {
        layuppercard = findViewById(R.id.layuppercard);
        laydep = findViewById(R.id.laydep);
        layarr = findViewById(R.id.layarr);

        setdname = findViewById(R.id.setdname);
        setdtime = findViewById(R.id.setdtime);
        setdtimesch = findViewById(R.id.setdtimesch);
        setdtimeschampm = findViewById(R.id.setdtimeschampm);
        setdtimezone = findViewById(R.id.setdtimezone);
        setdcity = findViewById(R.id.setdcity);

        setaname = findViewById(R.id.setaname);
        setatime = findViewById(R.id.setatime);
        setatimesch = findViewById(R.id.setatimesch);
        setatimeschampm = findViewById(R.id.setatimeschampm);
        setatimezone = findViewById(R.id.setatimezone);
        setacity = findViewById(R.id.setacity);

        setmessage = findViewById(R.id.setmessage);
        setimgurl = findViewById(R.id.setimgurl);

        setdgate = findViewById(R.id.setdgate);
        setdterminal = findViewById(R.id.setdterminal);
        setagate = findViewById(R.id.setagate);
        setaterminal = findViewById(R.id.setaterminal);
        setabaggage = findViewById(R.id.setabaggage);

        btnback = findViewById(R.id.btnback);
        btnnext = findViewById(R.id.btnnext);

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Applies fixed width and height pairs through SYLAZA_MyUtils.getParamsL. One params
     * instance is shared by btnback and btnnext, and another by laydep and layarr, so changing
     * either object resizes both views.
     */
    void resize() {
        LinearLayout.LayoutParams paramsL300_99 = SYLAZA_MyUtils.getParamsL(cn, 300, 99);
        // setimgurl is given a 300 by 99 size. SYLAZA_MyUtils decides how these numbers map to
        // on-screen size.
        setimgurl.setLayoutParams(paramsL300_99);

        LinearLayout.LayoutParams paramsL = SYLAZA_MyUtils.getParamsL(cn, 55, 40);
        btnback.setLayoutParams(paramsL);
        btnnext.setLayoutParams(paramsL);

        LinearLayout.LayoutParams paramsL1063_455 = SYLAZA_MyUtils.getParamsL(cn, 1063, 455);
        layuppercard.setLayoutParams(paramsL1063_455);

        LinearLayout.LayoutParams paramsL1001_90 = SYLAZA_MyUtils.getParamsL(cn, 1001, 90);
        // The message banner gets its own params object, so its size is independent of the other
        // views.
        setmessage.setLayoutParams(paramsL1001_90);

        LinearLayout.LayoutParams paramsL1005_420 = SYLAZA_MyUtils.getParamsL(cn, 1005, 420);
        laydep.setLayoutParams(paramsL1005_420);
        layarr.setLayoutParams(paramsL1005_420);
    }
}
