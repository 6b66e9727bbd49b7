/*
 * Compile-time constants, so Java inlines their values into any code that reads them.
 */
package quaromex;

public final class QuaroMexBuildInfo {

	public static final boolean DEBUG_ENABLED = false;

	public static final String BUILD_TYPE = "release";

	public static final String LIBRARY_PACKAGE = "com.quaromex";
}
