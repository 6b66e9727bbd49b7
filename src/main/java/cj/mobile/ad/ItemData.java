/*
 * Plain data holder for an item's title and URL, which TemplateItem copies field by field.
 */
package cj.mobile.ad;

public class ItemData {
    public String title;
    public String url;
}
