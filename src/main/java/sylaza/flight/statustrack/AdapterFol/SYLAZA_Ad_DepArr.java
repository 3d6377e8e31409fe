/*
 * Lists departure and arrival flights, one row per DepArrMod, filling in names from a local
 * database. Each bind sizes the row and icons through SYLAZA_MyUtils.getParamsL and writes the
 * flight number, IATA codes and times. It then runs three lookups on the helper made in the
 * constructor: the airline name by ICAO code, and the departure and arrival airport names by IATA
 * code. Each lookup reads the first column of the first row, shows "-" when no row exists, and
 * closes its cursor in a finally block.
 */
package sylaza.flight.statustrack.AdapterFol;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sylaza.flight.statustrack.ModelFol.DepArrMod;
import sylaza.flight.statustrack.R;
import sylaza.flight.statustrack.SYLAZA_DataBaseHelperCopy;
import sylaza.flight.statustrack.SYLAZA_MyUtils;

public class SYLAZA_Ad_DepArr extends RecyclerView.Adapter<SYLAZA_Ad_DepArr.Holder> {
    Context cn;
    ArrayList<DepArrMod> alllist = new ArrayList<>();

    /**
     * One helper per adapter, reused by every bind.
     */
    SYLAZA_DataBaseHelperCopy db;
    public SYLAZA_Ad_DepArr(Context cn, ArrayList<DepArrMod> alllist) {
        this.cn = cn;
        this.alllist = alllist;

        db= new SYLAZA_DataBaseHelperCopy(cn);
    }
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(cn).inflate(R.layout.sylaza_ad_deparr, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        resize(holder);
        DepArrMod model = alllist.get(position);
        // Appending "" converts the value to a String before it is shown.
        holder.setflightnumber.setText(model.getFlightNumber() + "");
        holder.setdiata.setText(model.getDiata());
        holder.setaiata.setText(model.getAiata());
        String dtime = model.getDtime();
        String atime = model.getAtime();

        // Times that arrive as the literal text "null", in any letter case, are shown as "N/A".
        if (dtime.equalsIgnoreCase("null")) {
            dtime = "N/A";
        }
        if (atime.equalsIgnoreCase("null")) {
            atime = "N/A";
        }

        holder.setdtime.setText(dtime);
        holder.setatime.setText(atime);


        Cursor cursor = null;

        try {
            cursor = db.getAirlines(model.getAirlineIcao());
            String str = "-";
            // A fresh cursor sits before its first row, so moveToNext here behaves like the
            // moveToFirst calls below.
            if (cursor.moveToNext()) {
                str = cursor.getString(0);
            }
            holder.setairlinesname.setText(str);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Cursor cd = null;

        try {
            cd = db.getdatafromiata(model.getDiata());
            String strd = "-";
            if (cd.moveToFirst()) {
                strd = cd.getString(0);
            }
            holder.setdairportname.setText(strd);
        } finally {
            if (cd != null) {
                cd.close();
            }
        }

        Cursor ca = null;

        try {
            ca = db.getdatafromiata(model.getAiata());
            String stra = "-";
            if (ca.moveToFirst()) {
                stra = ca.getString(0);
            }
            holder.setaairportname.setText(stra);
        } finally {
            if (ca != null) {
                ca.close();
            }
        }
    }
    private void resize(Holder holder) {
        // The row and both icons are sized again on every bind from the fixed values passed to
        // getParamsL.
        LinearLayout.LayoutParams lp = SYLAZA_MyUtils.getParamsL(cn, 1005, 221);
        holder.laymain.setLayoutParams(lp);
        // One params object is shared by both plane icons.
        lp = SYLAZA_MyUtils.getParamsL(cn, 45, 41);
        holder.imgdep.setLayoutParams(lp);
        holder.imgarr.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        return alllist.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        /**
         * View references are found once when the row is inflated and reused when it is rebound.
         */
        TextView setairlinesname,setflightnumber,setdiata,setdairportname,setdtime,setaiata,setaairportname,setatime;
        LinearLayout laymain;
        ImageView imgdep,imgarr;
        public Holder(@NonNull View itemView) {
            super(itemView);
            setflightnumber = itemView.findViewById(R.id.setflightnumber);
            setairlinesname = itemView.findViewById(R.id.setairlinesname);
            setdiata = itemView.findViewById(R.id.setdiata);
            setdtime = itemView.findViewById(R.id.setdtime);
            setaiata = itemView.findViewById(R.id.setaiata);
            setatime = itemView.findViewById(R.id.setatime);
            setdairportname = itemView.findViewById(R.id.setdairportname);
            setaairportname = itemView.findViewById(R.id.setaairportname);
            laymain = itemView.findViewById(R.id.laymain);
            imgdep = itemView.findViewById(R.id.imgdep);
            imgarr = itemView.findViewById(R.id.imgarr);
        }
    }
}
