/*
 * Exposes one shared instance through CREATOR; the implicit public constructor still permits
 * others.
 */
package parcel;

import org.jetbrains.annotations.NotNull;

public final class ParcelSupport {

	@NotNull
	public static final ParcelSupport CREATOR = new ParcelSupport();
}
