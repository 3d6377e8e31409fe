/*
 * Callback contract that reports a click with its position and AirModel.
 */
package sylaza.flight.statustrack.InterfaceFol;

import sylaza.flight.statustrack.ModelFol.AirModel;

public interface SYLAZA_OnMyItem {
    void onClick(int pos, AirModel item);
}
