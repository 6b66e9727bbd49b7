package cj.mobile.ad;

import android.content.Intent;

public final class BroadcastHelper {
    public static android.content.Context context;

    /** Sends action to the receivers of identifier (in-app broadcast). */
    public static void broadcast(String identifier, String action) {
        if (context == null) return;
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("broadcastIdentifier", identifier);
        context.sendBroadcast(intent);
    }
}
