/*
 * Serializable wrapper that keeps its source object as given.
 */
package cj.mobile.ad;

import java.io.Serializable;

public class EndCard implements Serializable {
    public final Object source;

    public EndCard(Object source) {
        this.source = source;
    }
}
