/*
 * Two kinds of tracking event: a tracking URL and a quartile event.
 */
package cj.mobile.ad;

public enum TrackingEventType {
    TRACKING_URL,
    QUARTILE_EVENT
}
