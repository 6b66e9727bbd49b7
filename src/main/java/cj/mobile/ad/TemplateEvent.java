/*
 * Serializable copy of an EventData's type and URL; a null data throws.
 */
package cj.mobile.ad;

import java.io.Serializable;

public class TemplateEvent implements Serializable {
    public String type;
    public String url;

    public TemplateEvent(EventData data) {
        type = data.type;
        url = data.url;
    }
}
