/*
 * Holds the iataCode that Gson reads from a flight's aircraft object; it stays null when the key
 * is missing.
 */
package sylaza.flight.statustrack.ModelApiFol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Aircraft {

    @SerializedName("iataCode")
    @Expose
    private String iataCode;

    public String getIataCode() {
        return iataCode;
    }

}
