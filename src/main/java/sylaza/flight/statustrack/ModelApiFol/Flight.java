/*
 * Holds the flight number as a String read from the JSON key number, or null when that key is
 * absent.
 */
package sylaza.flight.statustrack.ModelApiFol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Flight {

    @SerializedName("number")
    @Expose
    private String number;

    public String getNumber() {
        return number;
    }

}
