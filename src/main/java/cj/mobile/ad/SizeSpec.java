/*
 * Parses a comma-separated size spec into a nested Spec. Width and height are parsed inside one
 * try, so "abc,20" leaves both at 0, while "100,x,wm" gives width 100, height 0 and watermark
 * "wm". A missing part keeps its default: 0 for the numbers and null for the watermark.
 */
package cj.mobile.ad;

import java.io.Serializable;

/** Size spec "w,h[,watermark]". */
public class SizeSpec implements Serializable {
    public final Spec spec = new Spec();

    public SizeSpec(String text) {
        // A null text throws NullPointerException here; an empty text splits to one empty part,
        // which fails to parse and leaves width at 0.
        String[] parts = text.split(",");
        try {
            if (parts.length > 0) spec.width = Integer.parseInt(parts[0].trim());
            if (parts.length > 1) spec.height = Integer.parseInt(parts[1].trim());
        } catch (NumberFormatException ignored) {
        }
        if (parts.length > 2) spec.watermark = parts[2].trim();
    }

    public static class Spec implements Serializable {
        public int width;
        public int height;
        public String watermark;
    }
}
