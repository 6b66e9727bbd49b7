/*
 * Serializable wrapper around one source object, kept exactly as given.
 */
package cj.mobile.ad;

import java.io.Serializable;

public class RewardConfig implements Serializable {
    public final Object source;

    public RewardConfig(Object source) {
        this.source = source;
    }
}
