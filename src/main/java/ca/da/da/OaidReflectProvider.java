/*
 * Finds an identifier provider class by reflection once, when this class loads, and answers OAID
 * requests by calling its getOAID(Context) method. The static block fills three shared fields in
 * order. If a step throws, the fields after it stay null, and isAvailable then reports false.
 * getOaid returns a result whose oaid is null when the call fails or returns nothing.
 */
package ca.da.da;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * oaid provider
 */
public final class OaidReflectProvider implements OaidProvider {
    public static Class<?> oaidClass;
    public static Object providerInstance;
    public static Method oaidMethod;

    static {
        try {
            oaidClass = Class.forName("com.android.id.impl.IdProviderImpl");
            providerInstance = oaidClass.newInstance();
            // Only reached after the class was found and an instance was created.
            oaidMethod = oaidClass.getMethod("getOAID", Context.class);
        } catch (Exception e) {
            String tag = LogTags.TAG;
            LogText.Builder.of("Api#static reflect exception! ").append(e.getMessage());
        }
    }

    public static boolean isAvailable() {
        return oaidClass != null && providerInstance != null && oaidMethod != null;
    }

    @Override
    public boolean isSupported(Context context) {
        return isAvailable();
    }

    @Override
    public OaidResult getOaid(Context ctx) {
        try {
            OaidResult result = new OaidResult();
            String oaid = null;
            if (providerInstance != null && oaidMethod != null) {
                try {
                    Object o = oaidMethod.invoke(providerInstance, ctx);
                    if (o != null) {
                        // A return value that is not a String throws ClassCastException here,
                        // which the inner catch swallows, so oaid stays null.
                        oaid = (String) o;
                    }
                } catch (Exception e) {
                }
            }
            result.oaid = oaid;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // Reached only if building the result object fails; a failed reflective call is caught
            // above and gives a non-null result.
            return null;
        }
    }
}
