/*
 * Defines a second opt-in marker, available from Kotlin 2.2, that gates the newer builder methods
 * and ReturnsNotNullEffect; it is kept in class files but hidden from runtime reflection.
 */
package contracts;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.RequiresOptIn;
import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;

@kotlin.annotation.MustBeDocumented
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@Documented
@Retention(RetentionPolicy.CLASS)
@RequiresOptIn
@SinceKotlin(version = "2.2")
public @interface ExperimentalContractsV2 {
}
