/*
 * HashMap of String keys to arbitrary values, used as request extras.
 */
package cj.mobile.ad;

import java.util.HashMap;

public class RequestExtras extends HashMap<String, Object> {
}
