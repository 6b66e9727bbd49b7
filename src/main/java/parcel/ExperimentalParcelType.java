/*
 * Type-use annotation discarded after compilation; because it is itself marked with
 * ExperimentalParcelApi, Kotlin code that applies it must opt in to that API.
 */
package parcel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.TYPE})
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE_USE})
@ExperimentalParcelApi
public @interface ExperimentalParcelType {
}
