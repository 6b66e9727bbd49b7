/*
 * Logs a ServerResponse's template type, items and events; null fields print as "null".
 */
package cj.mobile.ad;

public final class ResponseDumper {
    public static void dump(ServerResponse response) {
        DebugLog.log("template_type=" + response.templateType + " items=" + response.items + " events=" + response.events);
    }
}
