/*
 * Records an ad session's event reports in memory and validates an ad. bind must run before
 * reporting so the AdData points back to this manager. Each report copies the caller's parameters,
 * adds the event name and the ad's action, keeps the entry in insertion order in reports and logs
 * it.
 */
package cj.mobile.ad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Keeps the reports of one ad's session; nothing is sent anywhere. */
public class SessionManagerImpl implements VerifyCallback, AdVerifier {
    public AdData adData;
    public final List<HashMap> reports = new ArrayList<>();

    public void bind(AdData adData) {
        this.adData = adData;
        adData.sessionManager = this;
    }

    public void report(AdData adData, String event, HashMap params) {
        // Copying keeps the caller's map unchanged; a null params throws NullPointerException
        // here.
        HashMap entry = new HashMap(params);
        entry.put("event", event);
        entry.put("action", adData.action);
        reports.add(entry);
        DebugLog.log("report " + entry);
    }

    @Override
    public boolean check(AdData adData, String activityName, Object extra) {
        // activityName and extra do not affect the result; only a non-null, valid ad passes.
        return adData != null && adData.isValid();
    }
}
