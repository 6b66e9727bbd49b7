/*
 * Serializable wrapper around one video source object.
 */
package cj.mobile.ad;

import java.io.Serializable;

public class VideoConfig implements Serializable {
    public final Object source;

    public VideoConfig(Object source) {
        this.source = source;
    }
}
