/*
 * Callback contract that reports a click with its position and SearchByBothMod.
 */
package sylaza.flight.statustrack.InterfaceFol;

import sylaza.flight.statustrack.ModelFol.SearchByBothMod;

public interface SYLAZA_OnSearchBothItem {
    void onClick(int pos, SearchByBothMod item);
}
