/*
 * Maps one entry of the flights list by key name onto seven nested objects: position, speed,
 * departure, arrival, aircraft, airline and flight. The getters return those nested objects as
 * they are, so a chained call such as getDeparture().getIataCode() throws NullPointerException
 * when the departure key was absent; test each level first.
 */
package sylaza.flight.statustrack.ModelApiFol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One flight of the flights API's list; every part stays null when its key is absent.
 */
public class MyFlightDatum {

    @SerializedName("geography")
    @Expose
    private Geography geography;

    @SerializedName("speed")
    @Expose
    private Speed speed;

    @SerializedName("departure")
    @Expose
    private Departure departure;

    @SerializedName("arrival")
    @Expose
    private Arrival arrival;

    @SerializedName("aircraft")
    @Expose
    private Aircraft aircraft;

    @SerializedName("airline")
    @Expose
    private Airline airline;

    @SerializedName("flight")
    @Expose
    private Flight flight;

    public Geography getGeography() {
        return geography;
    }

    public Speed getSpeed() {
        return speed;
    }

    public Departure getDeparture() {
        return departure;
    }

    public Arrival getArrival() {
        return arrival;
    }

    public Aircraft getAircraft() {
        return aircraft;
    }

    public Airline getAirline() {
        return airline;
    }

    public Flight getFlight() {
        return flight;
    }

}
