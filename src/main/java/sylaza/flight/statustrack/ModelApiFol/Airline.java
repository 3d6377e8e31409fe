/*
 * Holds the iataCode and icaoCode that Gson reads from a flight's airline object; each stays null
 * when its key is missing, and the getters return it unchanged.
 */
package sylaza.flight.statustrack.ModelApiFol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Airline {

    @SerializedName("iataCode")
    @Expose
    private String iataCode;

    @SerializedName("icaoCode")
    @Expose
    private String icaoCode;

    public String getIataCode() {
        return iataCode;
    }

    public String getIcaoCode() {
        return icaoCode;
    }

}
