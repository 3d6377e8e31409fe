/*
 * Shows flight search results, labelling each row "(IATA) airline name flight number" with
 * departure and arrival times beneath. For example, "AB", "Air Sample" and "12" give "(AB) Air
 * Sample 12". Each bind resizes the row and two icons via SYLAZA_MyUtils.getParamsL, fills the
 * text, and wires a click that passes the position and its SearchByBothMod to the listener
 * supplied at construction.
 */
package sylaza.flight.statustrack.AdapterFol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sylaza.flight.statustrack.InterfaceFol.SYLAZA_OnSearchBothItem;
import sylaza.flight.statustrack.ModelFol.SearchByBothMod;
import sylaza.flight.statustrack.R;
import sylaza.flight.statustrack.SYLAZA_MyUtils;

public class SYLAZA_Ad_DisplayFlightList extends RecyclerView.Adapter<SYLAZA_Ad_DisplayFlightList.Holder> {
    Context cn;
    /**
     * Held by reference and only read here, so the rows reflect the caller's list.
     */
    ArrayList<SearchByBothMod> allflight = new ArrayList<>();
    SYLAZA_OnSearchBothItem SYLAZAOnSearchBothItem;
    public SYLAZA_Ad_DisplayFlightList(Context cn, ArrayList<SearchByBothMod> allflight, SYLAZA_OnSearchBothItem SYLAZAOnSearchBothItem) {
        this.cn = cn;
        this.allflight = allflight;
        this.SYLAZAOnSearchBothItem = SYLAZAOnSearchBothItem;
    }
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(cn).inflate(R.layout.sylaza_ad_displayflightlist, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        resize(holder);
        SearchByBothMod model = allflight.get(position);
        String iata=model.getAirlineiata();
        String name=model.getAirlinesname();
        String fn=model.getFlightnumber();
        // Fields are concatenated, so a null one appears as the text "null".
        holder.setairlinesname.setText("("+iata+") "+name+" "+fn);
        holder.setdtime.setText(model.getDtime());
        holder.setatime.setText(model.getAtime());
        holder.laymain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the item at tap time using the position captured during this bind.
                SYLAZAOnSearchBothItem.onClick(position,allflight.get(position));
            }
        });
    }
    private void resize(Holder holder) {
        // The departure and arrival list passes 221 here instead of 190.
        LinearLayout.LayoutParams lp = SYLAZA_MyUtils.getParamsL(cn, 1005, 190);
        holder.laymain.setLayoutParams(lp);
        lp = SYLAZA_MyUtils.getParamsL(cn, 45, 41);
        holder.imgdep.setLayoutParams(lp);
        holder.imgarr.setLayoutParams(lp);
    }
    @Override
    public int getItemCount() {
        return allflight.size();
    }

    /**
     * Caches the row container, the three text views and both icons from the inflated layout.
     */
    public class Holder extends RecyclerView.ViewHolder{
        LinearLayout laymain;
        TextView setdtime,setatime,setairlinesname;
        ImageView imgdep,imgarr;
        public Holder(@NonNull View itemView) {
            super(itemView);

            laymain = itemView.findViewById(R.id.laymain);

            setdtime = itemView.findViewById(R.id.setdtime);
            setatime = itemView.findViewById(R.id.setatime);
            setairlinesname = itemView.findViewById(R.id.setairlinesname);
            imgdep = itemView.findViewById(R.id.imgdep);
            imgarr = itemView.findViewById(R.id.imgarr);
        }
    }
}
