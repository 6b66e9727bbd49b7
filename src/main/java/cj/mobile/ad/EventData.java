/*
 * Plain holder for an event's type and URL strings.
 */
package cj.mobile.ad;

public class EventData {
    public String type;
    public String url;
}
