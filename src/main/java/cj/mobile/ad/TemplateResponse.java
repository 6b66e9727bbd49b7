/*
 * Builds a typed template response from a server response by copying its template type, wrapping
 * each item and event, and taking headline text, subtitle text and an optional primary item. Any
 * throwable during conversion is logged and ends the copy, so later fields keep their defaults.
 */
package cj.mobile.ad;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts raw server template data into typed response objects.
 */
public class TemplateResponse implements Serializable {
    public int templateType;
    public List<TemplateItem> items;
    public List<TemplateEvent> events;

    public String headline = "";
    public String subtitle = "";
    public TemplateItem primaryItem = null;

    public TemplateResponse(ServerResponse serverResponse) {
        // With null input, items and events stay null while headline and subtitle stay empty.
        if (serverResponse == null) return;

        try {
            // A missing template type becomes 0.
            templateType = serverResponse.templateType != null ? serverResponse.templateType : 0;
            // Debug dumping has its own catch so a failure there does not stop conversion.
            try {
                if (DebugLog.isEnabled()) {
                    ResponseDumper.dump(serverResponse);
                    DebugLog.log("server返回数据 template_type = " + templateType);
                }
            } catch (Throwable ignored) {
            }

            // Once conversion gets here, absent server lists give empty lists rather than null.
            items = new ArrayList<>();
            if (serverResponse.items != null) {
                for (ItemData i : (List<ItemData>) serverResponse.items) {
                    items.add(new TemplateItem(i));
                }
            }

            events = new ArrayList<>();
            if (serverResponse.events != null) {
                for (EventData e : (List<EventData>) serverResponse.events) {
                    events.add(new TemplateEvent(e));
                }
            }

            // Headline stays empty if absent, but becomes null if the server headline has null
            // text.
            if (serverResponse.headline != null) headline = serverResponse.headline.text;
            if (serverResponse.subtitle != null) subtitle = serverResponse.subtitle.text;
            if (serverResponse.primaryItem != null) primaryItem = new TemplateItem(serverResponse.primaryItem);
        } catch (Throwable throwable) {
            DebugLog.error("cjsdkad", throwable);
        }
    }
}
