/*
 * Holds a flight's position values, read from the JSON keys latitude, longitude, altitude and
 * direction. Each is a boxed Double, so a missing key leaves it null, and unboxing that into a
 * double throws NullPointerException; test a getter's result before doing arithmetic on it.
 */
package sylaza.flight.statustrack.ModelApiFol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Geography {

    @SerializedName("latitude")
    @Expose
    private Double latitude;

    @SerializedName("longitude")
    @Expose
    private Double longitude;

    @SerializedName("altitude")
    @Expose
    private Double altitude;

    @SerializedName("direction")
    @Expose
    private Double direction;

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getAltitude() {
        return altitude;
    }

    public Double getDirection() {
        return direction;
    }

}
