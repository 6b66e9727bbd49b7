/*
 * Serializable click setting read from a loosely typed source.
 */
package cj.mobile.ad;

import java.io.Serializable;

public class ClickConfig implements Serializable {
    public int type;

    public ClickConfig(Object source) {
        // A value that is not a number leaves type at 0; intValue truncates, so 2.9 gives 2.
        if (source instanceof Number) type = ((Number) source).intValue();
    }
}
