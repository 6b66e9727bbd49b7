/*
 * Serializable wrapper that keeps its source object as given.
 */
package cj.mobile.ad;

import java.io.Serializable;

public class ExtraConfig implements Serializable {
    public final Object source;

    public ExtraConfig(Object source) {
        this.source = source;
    }
}
