/*
 * Shows airports in a RecyclerView as searchable suggestions: a master list stays untouched while
 * a second list drives the rows, and the Filter replaces that second list and redraws.
 * performFiltering lowercases the query, stores it for highlighting and keeps airports whose IATA,
 * name and country text contains it; publishResults installs the result. onBindViewHolder builds
 * each row's label and paints the matched part red, and a tap hands the row's position and airport
 * to the listener given at construction.
 */
package sylaza.flight.statustrack.AdapterFol;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sylaza.flight.statustrack.InterfaceFol.SYLAZA_OnMyItem;
import sylaza.flight.statustrack.ModelFol.AirModel;
import sylaza.flight.statustrack.R;

public class SYLAZA_Ad_AutoComplete extends RecyclerView.Adapter<SYLAZA_Ad_AutoComplete.Holder> implements Filterable {
    Context cn;
    /**
     * Master list; the filter always searches this one, and the adapter never changes it.
     */
    ArrayList<AirModel> alllist = new ArrayList<>();
    /**
     * Rows currently shown. It starts as a copy of every airport and is replaced by each filter
     * result, so positions and the item count refer to this list.
     */
    ArrayList<AirModel> alllistcopy = new ArrayList<>();

    /**
     * Last query in lower case, set by performFiltering and read during binding to locate the
     * highlight.
     */
    String searchtext = "";

    SYLAZA_OnMyItem  SYLAZAOnMyItem;

    public SYLAZA_Ad_AutoComplete(Context cn, ArrayList<AirModel> alllist, SYLAZA_OnMyItem SYLAZAOnMyItem) {
        this.cn = cn;
        this.alllist = alllist;
        // Copying here lets every airport show before any query is typed.
        alllistcopy.addAll(alllist);

        this.SYLAZAOnMyItem = SYLAZAOnMyItem;
    }
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(cn).inflate(R.layout.sylaza_ad_autocomplete, null, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AirModel model = alllistcopy.get(position);
        String str = "";
        // Rows with an IATA code read like "(ABC) Name - Country"; without one, only name and
        // country are joined by a space.
        if (model.getIata().length() > 0) {
            str = "(" + model.getIata() + ") " + model.getName() + " - " + model.getCountry();
        } else {
            str = model.getName() + " " + model.getCountry();
        }
        if (str.startsWith("(STV)")) {
            Log.e("AA", "");
        }

        // Highlight the matched part of the text in red
        int index = str.toLowerCase().indexOf(searchtext);
        // searchtext is already lower case, so the match ignores case. With no match (-1) or no
        // search text the plain text is shown.
        if (index < 0 || searchtext.isEmpty())
            holder.setairport.setText(str);
        else {
            String start = "";
            String end = "";

            if (index != 0) {
                start = str.substring(0, index);
            }
            if (index != str.length()) {

                // A match was found, so index plus query length is at most the label length and
                // this substring stays in range; a match at the very end yields an empty end.
                end = str.substring(index + searchtext.length(), str.length());
            }

            // Example: label "(LAX) Los Angeles" with query "los" gives index 6, start "(LAX) ",
            // red "Los", end " Angeles".
            String color = "<font color='black'>" + start + "</font><font color='red'>" + str.substring(index, searchtext.length() + index) + "</font><font color='black'>" + end;
            holder.setairport.setText(Html.fromHtml(color), TextView.BufferType.SPANNABLE);
        }

        holder.laymain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is read from the shown list at tap time, using the position captured
                // when the row was bound.
                SYLAZAOnMyItem.onClick(position, alllistcopy.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return alllistcopy.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // A null query becomes the text "null" through String.valueOf.
                searchtext=String.valueOf(charSequence).toLowerCase();
                List<AirModel> filterlist = new ArrayList<>();
                String charString = String.valueOf(charSequence).toLowerCase();
                if (charString.isEmpty()) {
                    // An empty query restores the master list itself, not a copy.
                    filterlist = alllist;
                } else {
                    List<AirModel> filtered = new ArrayList<>();
                    for (AirModel insidemain : alllist) {
                        // The match text joins IATA, name and country with spaces while the label
                        // uses brackets and a dash, so "lax los" selects "(LAX) Los Angeles" but
                        // finds no highlight and shows plain.
                        if ((insidemain.getIata() + " " + insidemain.getName().toLowerCase() + " " + insidemain.getCountry()).toLowerCase().contains(charString)) {
                            filtered.add(insidemain);
                        }
                    }

                    filterlist = filtered;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filterlist;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Both possible results are ArrayLists, so the cast holds; the redraw then rebinds
                // every row against the new list.
                alllistcopy = (ArrayList<AirModel>) filterResults.values;

                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the label and the clickable row container, looked up once per inflated view.
     */
    public class Holder extends RecyclerView.ViewHolder {
        LinearLayout laymain;
        TextView setairport;
        public Holder(@NonNull View itemView) {
            super(itemView);

            setairport=itemView.findViewById(R.id.setairport);
            laymain=itemView.findViewById(R.id.laymain);
        }
    }
}
