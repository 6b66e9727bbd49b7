/*
 * Serializable holder for a numeric slot id and a placement id, with no logic.
 */
package cj.mobile.ad;

import java.io.Serializable;

public class AdSlot2 implements Serializable {
    public int slotId;
    public String placementId;
}
