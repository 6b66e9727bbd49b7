/*
 * Holder for one piece of text, such as a headline or subtitle.
 */
package cj.mobile.ad;

public class TextData {
    public String text;
}
