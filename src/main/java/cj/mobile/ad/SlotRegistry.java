/*
 * Registry of AdSlot2 entries keyed by int id.
 */
package cj.mobile.ad;

import android.util.SparseArray;

public class SlotRegistry {
    public final SparseArray<AdSlot2> slots = new SparseArray<>();
}
