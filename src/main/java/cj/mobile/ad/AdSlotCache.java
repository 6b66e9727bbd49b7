/*
 * Holds slot data in sparse arrays keyed by int, a list of pending items and extra JSON data,
 * alongside a shared static registry and a value that is created lazily and only once under
 * synchronization.
 */
package cj.mobile.ad;

import android.util.SparseArray;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import org.json.JSONObject;

public class AdSlotCache {
	@org.jetbrains.annotations.NotNull
	public static final SlotRegistry registry = new SlotRegistry();
    @org.jetbrains.annotations.NotNull
    public static final Lazy lazyValue = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, LazyFactory.INSTANCE);
    @org.jetbrains.annotations.Nullable
    public SparseArray cache;
    @org.jetbrains.annotations.Nullable
    public SparseArray slots;
    @org.jetbrains.annotations.Nullable
    public ArrayList pendingItems;
    @org.jetbrains.annotations.Nullable
    public JSONObject extraData;

    @org.jetbrains.annotations.Nullable
    public final AdSlot2 getSlot(int slotId) {
        // Returns null when the slots array is absent or has no entry for the id.
        return slots != null ? (AdSlot2)slots.get(slotId) : null;
    }
}
