/*
 * Parsed server response: template type, item and event lists, headline, subtitle and primary
 * item.
 */
package cj.mobile.ad;

import java.util.List;

public class ServerResponse {
    public Integer templateType;
    public List items;
    public List events;
    public TextData headline;
    public TextData subtitle;
    public ItemData primaryItem;
}
