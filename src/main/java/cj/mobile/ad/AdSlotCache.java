package cj.mobile.ad;

import android.util.SparseArray;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import org.json.JSONObject;

public class AdSlotCache {
	@nullness.NeverNull
	public static final SlotRegistry registry = new SlotRegistry();
    /**
     * Built once on first access; synchronized mode makes concurrent first reads get the same
     * instance.
     */
    @nullness.NeverNull
    public static final Lazy lazyValue = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, LazyFactory.INSTANCE);
    @nullness.MaybeNull
    public SparseArray cache;
    @nullness.MaybeNull
    public SparseArray slots;
    @nullness.MaybeNull
    public ArrayList pendingItems;
    @nullness.MaybeNull
    public JSONObject extraData;

    /**
     * Null when slots is unset or holds nothing under slotId; stored entries must be AdSlot2.
     */
    @nullness.MaybeNull
    public final AdSlot2 getSlot(int slotId) {
        return slots != null ? (AdSlot2)slots.get(slotId) : null;
    }
}
