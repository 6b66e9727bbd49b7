/*
 * Routes every LUMEN log call to Android's log under one tag. Exceptions, error codes and track
 * failures always go out as warnings. Upload, error-log and request-status entries go through
 * ALog, so they appear only while its debug flag is on. None of these methods use their Context
 * argument or uploadLog's extra argument.
 */
package com.torrotra.sdk.ling.st.log;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.List;

/** The LUMEN client's log; the log upload has no server here and stays local (logcat). */
public final class LogUtils {
    public static final String TAG = "LUMEN";

    public static void logException(String where, Exception e) {
        Log.w(TAG, where, e);
    }

    public static void uploadLog(JSONObject log, int type, int stage, int status, int extra, Context context) {
        // The JSON is appended through string concatenation, so a null log prints as the text
        // null.
        ALog.print(TAG, "log " + type + "/" + stage + "/" + status + " " + log);
    }

    public static void uploadErrorLog(Context context, int type, int stage, int status, String message) {
        ALog.print(TAG, "error log " + type + "/" + stage + "/" + status + " " + message);
    }

    public static void logRequestStatus(Context context, int type, int status, String message) {
        ALog.print(TAG, "request " + type + " status " + status + ": " + message);
    }

    public static void logErrorCode(Context context, int code, String message) {
        Log.w(TAG, "error " + code + ": " + message);
    }

    public static void logTrackFailures(Context context, List errors) {
        // The list is printed with its own toString, whatever type its elements have.
        Log.w(TAG, "track failures: " + errors);
    }
}
