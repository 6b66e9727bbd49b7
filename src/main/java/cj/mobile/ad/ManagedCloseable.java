/*
 * Closeable subtype that adds no members of its own.
 */
package cj.mobile.ad;

import java.io.Closeable;

public interface ManagedCloseable extends Closeable {
}
