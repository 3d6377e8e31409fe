/*
 * A plain mutable value holder that a caller fills once through the nine-argument constructor and
 * then reads or changes through paired getters and setters. Unlike the sibling model classes it
 * does not implement Serializable, so it cannot be carried through Java serialization the way they
 * can.
 */
package sylaza.flight.statustrack.ModelFol;

public class DepArrMod {

    /**
     * These fields are package-private, so code in this package can read them directly without the
     * getters. Each may be null, since the constructor does no checks.
     */
    String diata, dicao, dtime, aiata, aicao, atime, airlineIata, airlineIcao;
    /**
     * A primitive int can never be null and is kept numeric, whereas SearchByBothMod keeps its
     * flight number as a String.
     */
    int flightNumber;

    public DepArrMod(String diata, String dicao, String dtime, String aiata, String aicao, String atime, String airlineIata, String airlineIcao, int flightNumber) {
        this.diata = diata;
        this.dicao = dicao;
        this.dtime = dtime;
        this.aiata = aiata;
        this.aicao = aicao;
        this.atime = atime;
        this.airlineIata = airlineIata;
        this.airlineIcao = airlineIcao;
        this.flightNumber = flightNumber;
    }

    public String getDiata() {
        return diata;
    }

    public void setDiata(String diata) {
        this.diata = diata;
    }

    public String getDicao() {
        return dicao;
    }

    public void setDicao(String dicao) {
        this.dicao = dicao;
    }

    public String getDtime() {
        return dtime;
    }

    public void setDtime(String dtime) {
        this.dtime = dtime;
    }

    public String getAiata() {
        return aiata;
    }

    public void setAiata(String aiata) {
        this.aiata = aiata;
    }

    public String getAicao() {
        return aicao;
    }

    public void setAicao(String aicao) {
        this.aicao = aicao;
    }

    public String getAtime() {
        return atime;
    }

    public void setAtime(String atime) {
        this.atime = atime;
    }

    public String getAirlineIata() {
        return airlineIata;
    }

    public void setAirlineIata(String airlineIata) {
        this.airlineIata = airlineIata;
    }

    public String getAirlineIcao() {
        return airlineIcao;
    }

    public void setAirlineIcao(String airlineIcao) {
        this.airlineIcao = airlineIcao;
    }

    public int getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(int flightNumber) {
        this.flightNumber = flightNumber;
    }
}
