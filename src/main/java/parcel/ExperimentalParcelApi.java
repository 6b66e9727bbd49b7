/*
 * Opt-in marker retained at runtime, so reflection can see it; Kotlin users must opt in
 * explicitly.
 */
package parcel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.RequiresOptIn;

@Retention(RetentionPolicy.RUNTIME)
@RequiresOptIn(message = "This feature is experimental and requires explicit opt-in")
public @interface ExperimentalParcelApi {
}
