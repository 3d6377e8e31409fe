/*
 * A serializable holder of one flag and four time strings, nested inside FlightDetailMod and
 * serialized with it, so it must keep implementing Serializable.
 */
package sylaza.flight.statustrack.ModelFol;

import java.io.Serializable;

public class TimesDepArrMod implements Serializable {

    /**
     * A boxed Boolean, so null is possible and distinct from false. Callers testing it directly
     * must check for null first.
     */
    Boolean isschedule;
    /**
     * Times are kept as raw Strings with no parsing or format check, so any comparison or
     * arithmetic on them is left to the code that reads these values.
     */
    String dschtime, aschtime, dasttime, aasttime;

    public TimesDepArrMod(Boolean isschedule, String dschtime, String aschtime, String dasttime, String aasttime) {
        this.isschedule = isschedule;
        this.dschtime = dschtime;
        this.aschtime = aschtime;
        this.dasttime = dasttime;
        this.aasttime = aasttime;
    }

    public Boolean getIsschedule() {
        return isschedule;
    }

    public void setIsschedule(Boolean isschedule) {
        this.isschedule = isschedule;
    }

    public String getDschtime() {
        return dschtime;
    }

    public void setDschtime(String dschtime) {
        this.dschtime = dschtime;
    }

    public String getAschtime() {
        return aschtime;
    }

    public void setAschtime(String aschtime) {
        this.aschtime = aschtime;
    }

    public String getDasttime() {
        return dasttime;
    }

    public void setDasttime(String dasttime) {
        this.dasttime = dasttime;
    }

    public String getAasttime() {
        return aasttime;
    }

    public void setAasttime(String aasttime) {
        this.aasttime = aasttime;
    }
}
