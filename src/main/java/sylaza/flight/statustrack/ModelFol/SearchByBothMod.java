/*
 * A serializable holder of five strings that the constructor sets together and that are read or
 * replaced through getters and setters. It is the item type handed to
 * SYLAZA_OnSearchBothItem.onClick.
 */
package sylaza.flight.statustrack.ModelFol;

import java.io.Serializable;

public class SearchByBothMod implements Serializable {

    /**
     * The constructor sits above the field declaration. Instance fields are in scope across the
     * whole class body, so these assignments work wherever the fields are declared.
     */
    public SearchByBothMod(String dtime, String atime, String airlineiata, String airlinesname, String flightnumber) {
        this.dtime = dtime;
        this.atime = atime;
        this.airlineiata = airlineiata;
        this.airlinesname = airlinesname;
        this.flightnumber = flightnumber;
    }

    /**
     * flightnumber is a String here, so a value keeps its exact text, leading zeros included, and
     * nothing is parsed.
     */
    String dtime, atime, airlineiata, airlinesname, flightnumber;

    public String getDtime() {
        return dtime;
    }

    public void setDtime(String dtime) {
        this.dtime = dtime;
    }

    public String getAtime() {
        return atime;
    }

    public void setAtime(String atime) {
        this.atime = atime;
    }

    public String getAirlineiata() {
        return airlineiata;
    }

    public void setAirlineiata(String airlineiata) {
        this.airlineiata = airlineiata;
    }

    public String getAirlinesname() {
        return airlinesname;
    }

    public void setAirlinesname(String airlinesname) {
        this.airlinesname = airlinesname;
    }

    public String getFlightnumber() {
        return flightnumber;
    }

    public void setFlightnumber(String flightnumber) {
        this.flightnumber = flightnumber;
    }
}
