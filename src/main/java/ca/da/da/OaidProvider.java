package ca.da.da;

import android.content.Context;

/**
 * A source of the device's OAID.
 */
public interface OaidProvider {
    boolean isSupported(Context context);

    OaidResult getOaid(Context context);
}
