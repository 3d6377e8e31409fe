package sylaza.flight.statustrack.ModelFol;

import java.io.Serializable;

/**
 * One airport or airline row. It is passed between screens as an intent extra, so it stays
 * Serializable.
 */
public class AirModel implements Serializable {
    String name, iata, icao;
    double lat, log;
    String country, city;

    public AirModel(String name, String iata, String icao, double lat, double log, String country, String city) {
        this.name = name;
        this.iata = iata;
        this.icao = icao;
        this.lat = lat;
        this.log = log;
        this.country = country;
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public String getIata() {
        return iata;
    }

    public double getLat() {
        return lat;
    }

    public double getLog() {
        return log;
    }

    public String getCountry() {
        return country;
    }
}
