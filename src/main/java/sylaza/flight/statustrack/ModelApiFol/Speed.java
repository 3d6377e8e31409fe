/*
 * Gson-mapped holder for three speed readings, filled from the JSON keys horizontal, isGround and
 * vertical through the SerializedName annotations.
 */
package sylaza.flight.statustrack.ModelApiFol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Speed {

    @SerializedName("horizontal")
    @Expose
    private Double horizontal;
    /**
     * This is an Integer, not a Boolean, so it holds whatever number the JSON carries. All three
     * fields are boxed types, so they stay null when their key is absent.
     */
    @SerializedName("isGround")
    @Expose
    private Integer isGround;
    @SerializedName("vertical")
    @Expose
    private Double vertical;

    public Double getHorizontal() {
        return horizontal;
    }

    public void setHorizontal(Double horizontal) {
        this.horizontal = horizontal;
    }

    public Integer getIsGround() {
        return isGround;
    }

    public void setIsGround(Integer isGround) {
        this.isGround = isGround;
    }

    public Double getVertical() {
        return vertical;
    }

    public void setVertical(Double vertical) {
        this.vertical = vertical;
    }

}
