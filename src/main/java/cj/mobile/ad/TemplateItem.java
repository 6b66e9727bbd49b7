/*
 * Serializable copy of an ItemData's title and URL; a null data throws.
 */
package cj.mobile.ad;

import java.io.Serializable;

public class TemplateItem implements Serializable {
    public String title;
    public String url;

    public TemplateItem(ItemData data) {
        title = data.title;
        url = data.url;
    }
}
