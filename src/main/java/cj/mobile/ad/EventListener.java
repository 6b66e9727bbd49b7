/*
 * Receives an event object together with its event name.
 */
package cj.mobile.ad;

public interface EventListener {
    void onEvent(Object eventData, String event);
}
