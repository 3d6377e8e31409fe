/*
 * Lets the user pick an airport or an airline from a list that filters as they type, then returns
 * the choice to the calling screen as an activity result. The int extra "which" selects the source
 * list, which is copied from a static list on one of the search fragments. Each text change passes
 * the full text to the adapter's filter. Tapping a row puts that AirModel under "model", sets
 * RESULT_OK and finishes.
 */
package sylaza.flight.statustrack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sylaza.flight.statustrack.AdapterFol.SYLAZA_Ad_AutoComplete;
import sylaza.flight.statustrack.FragmentFol.SYLAZA_SearchByAirport;
import sylaza.flight.statustrack.FragmentFol.SYLAZA_SearchByBoth;
import sylaza.flight.statustrack.FragmentFol.SYLAZA_SearchByFlight;
import sylaza.flight.statustrack.InterfaceFol.SYLAZA_OnMyItem;
import sylaza.flight.statustrack.ModelFol.AirModel;

public class SYLAZA_SearchPage extends AppCompatActivity {

    Context cn = this;
    /**
     * This holds the mode read from the intent: 1, 2, 31 or 33 select a list. Any other value
     * leaves the list empty.
     */
    int which;
    LinearLayout layedittext;
    EditText edttext;
    ImageView btnback, btnclose, imgsearch;
    RecyclerView recyclerView;
    ArrayList<AirModel> alllist = new ArrayList<>();
    SYLAZA_Ad_AutoComplete SYLAZAAd_autoComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sylaza_search_page);

        init();
        resize();
        // When the extra is absent, the mode defaults to 1, the airport list of
        // SYLAZA_SearchByAirport.
        which = getIntent().getIntExtra("which",1);

        // addAll copies the current elements of the chosen static list into alllist. Elements
        // added to the static list later do not appear on this screen.
        alllist.clear();
        if (which == 1){
            alllist.addAll(SYLAZA_SearchByAirport.allAirport);
        }else if (which == 2){
            alllist.addAll(SYLAZA_SearchByFlight.allAirlines);
        }else if (which == 31){
            alllist.addAll(SYLAZA_SearchByBoth.allAirport);
        }else if (which == 33){
            alllist.addAll(SYLAZA_SearchByBoth.allAirlines);
        }

        // The adapter is built over alllist. Its click callback turns the chosen row into this
        // activity's result.
        SYLAZAAd_autoComplete = new SYLAZA_Ad_AutoComplete(cn, alllist, new SYLAZA_OnMyItem() {
            @Override
            public void onClick(int position, AirModel airModel) {
                // The result Intent carries no action and serves only as a container for the
                // chosen model under the key "model".
                Intent intent = new Intent();
                intent.putExtra("model",airModel);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });
        recyclerView.setAdapter(SYLAZAAd_autoComplete);

        edttext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This runs after every edit, including the programmatic setText("") from
                // btnclose, so clearing the field refilters the list as well.
                SYLAZAAd_autoComplete.getFilter().filter(editable.toString());
            }
        });
    }


    /**
     * The back button is sized by width and height. The search icon and the close button use the
     * square helper with one size value each.
     */
    private void resize() {
        LinearLayout.LayoutParams paramsL = SYLAZA_MyUtils.getParamsL(cn, 55, 40);
        btnback.setLayoutParams(paramsL);

        LinearLayout.LayoutParams paramsL939_101 = SYLAZA_MyUtils.getParamsL(cn, 939, 101);
        layedittext.setLayoutParams(paramsL939_101);

        LinearLayout.LayoutParams paramsLS = SYLAZA_MyUtils.getParamsLSquare(cn, 44);
        imgsearch.setLayoutParams(paramsLS);

        LinearLayout.LayoutParams paramsLS68 = SYLAZA_MyUtils.getParamsLSquare(cn, 68);
        btnclose.setLayoutParams(paramsLS68);
    }

    private void init() {
        btnback = findViewById(R.id.btnback);
        imgsearch = findViewById(R.id.imgsearch);
        btnclose = findViewById(R.id.btnclose);
        layedittext = findViewById(R.id.layedttext);
        edttext = findViewById(R.id.edttext);

        recyclerView = findViewById(R.id.recyclerView);
        // The rows are laid out vertically in normal, non-reversed order.
        recyclerView.setLayoutManager(new LinearLayoutManager(cn, LinearLayoutManager.VERTICAL,false));

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher, which refilters the list with the empty
                // string.
                edttext.setText("");
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
