/*
 * Keeps receiver lists keyed by identifier and calls each one in turn with an action string, on
 * the caller's thread.
 */
package cj.mobile.ad;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** In-process broadcasts of ad events, addressed by the ad's broadcast identifier. */
public final class BroadcastHelper {
    public interface Receiver {
        void onBroadcast(String action);
    }

    public static final Map<String, List<Receiver>> receivers = new ConcurrentHashMap<>();

    public static void register(String identifier, Receiver receiver) {
        // computeIfAbsent creates each list atomically. Registering the same receiver twice adds
        // it twice, so it is then called twice.
        receivers.computeIfAbsent(identifier, k -> new CopyOnWriteArrayList<>()).add(receiver);
    }

    public static void unregister(String identifier, Receiver receiver) {
        List<Receiver> list = receivers.get(identifier);
        // List.remove drops only the first matching entry, and an emptied list stays in the map.
        if (list != null) list.remove(receiver);
    }

    /** Sends action to the receivers registered under identifier. */
    public static void broadcast(String identifier, String action) {
        List<Receiver> list = receivers.get(identifier);
        if (list == null) return;
        // A copy-on-write list iterates over a snapshot, so a receiver may unregister during a
        // broadcast without causing an exception.
        for (Receiver receiver : list) receiver.onBroadcast(action);
    }
}
