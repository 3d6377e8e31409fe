/*
 * A mutable, serializable holder for one flight's details: the d-prefixed and a-prefixed name,
 * city, timezone, gate and terminal strings, a nested TimesDepArrMod, and imgurl, message, status,
 * islanded and abaggage. It is built in one step by the sixteen-argument constructor. Afterwards
 * any field can be replaced on its own through its setter.
 */
package sylaza.flight.statustrack.ModelFol;

import java.io.Serializable;

/**
 * Java serialization walks the whole object graph, so the nested TimesDepArrMod must stay
 * Serializable too. No serialVersionUID is declared, so the JVM derives one from the class shape,
 * and adding or renaming fields changes it so earlier serialized forms no longer read back.
 */
public class FlightDetailMod implements Serializable {

    String dname, dcity, dtimezone, dgate, dterminal;
    String aname, acity, atimezone, agate, aterminal;
    TimesDepArrMod timesDepArrMod;
    String imgurl, message, status;
    /**
     * A boxed Boolean can be null, and a condition such as if (getIslanded()) throws
     * NullPointerException when it is unset.
     */
    Boolean islanded;
    String abaggage;

    /**
     * The parameters are positional, and the first ten are Strings in a row, so swapping two of
     * them compiles silently. For example, passing a dgate value where dterminal belongs just
     * stores each value under the other name.
     */
    public FlightDetailMod(String dname, String dcity, String dtimezone, String dgate, String dterminal, String aname, String acity, String atimezone, String agate, String aterminal, TimesDepArrMod timesDepArrMod, String imgurl, String message, String status, Boolean islanded, String abaggage) {
        this.dname = dname;
        this.dcity = dcity;
        this.dtimezone = dtimezone;
        this.dgate = dgate;
        this.dterminal = dterminal;
        this.aname = aname;
        this.acity = acity;
        this.atimezone = atimezone;
        this.agate = agate;
        this.aterminal = aterminal;
        this.timesDepArrMod = timesDepArrMod;
        this.imgurl = imgurl;
        this.message = message;
        this.status = status;
        this.islanded = islanded;
        this.abaggage = abaggage;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public String getDcity() {
        return dcity;
    }

    public void setDcity(String dcity) {
        this.dcity = dcity;
    }

    public String getDtimezone() {
        return dtimezone;
    }

    public void setDtimezone(String dtimezone) {
        this.dtimezone = dtimezone;
    }

    public String getDgate() {
        return dgate;
    }

    public void setDgate(String dgate) {
        this.dgate = dgate;
    }

    public String getDterminal() {
        return dterminal;
    }

    public void setDterminal(String dterminal) {
        this.dterminal = dterminal;
    }

    public String getAname() {
        return aname;
    }

    public void setAname(String aname) {
        this.aname = aname;
    }

    public String getAcity() {
        return acity;
    }

    public void setAcity(String acity) {
        this.acity = acity;
    }

    public String getAtimezone() {
        return atimezone;
    }

    public void setAtimezone(String atimezone) {
        this.atimezone = atimezone;
    }

    public String getAgate() {
        return agate;
    }

    public void setAgate(String agate) {
        this.agate = agate;
    }

    public String getAterminal() {
        return aterminal;
    }

    public void setAterminal(String aterminal) {
        this.aterminal = aterminal;
    }

    public TimesDepArrMod getTimesDepArrMod() {
        return timesDepArrMod;
    }

    public void setTimesDepArrMod(TimesDepArrMod timesDepArrMod) {
        this.timesDepArrMod = timesDepArrMod;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getIslanded() {
        return islanded;
    }

    public void setIslanded(Boolean islanded) {
        this.islanded = islanded;
    }

    public String getAbaggage() {
        return abaggage;
    }

    public void setAbaggage(String abaggage) {
        this.abaggage = abaggage;
    }
}
