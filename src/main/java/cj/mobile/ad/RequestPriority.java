/*
 * Request priorities in rising order; ordinals 0 to 3 follow declaration order.
 */
package cj.mobile.ad;

public enum RequestPriority {
    LOW,
    NORMAL,
    HIGH,
    IMMEDIATE
}
