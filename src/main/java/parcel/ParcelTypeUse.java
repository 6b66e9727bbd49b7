/*
 * Type-use annotation recorded in class files but not exposed to runtime reflection; unlike
 * ParcelTypeHint, tools that read bytecode can still see it.
 */
package parcel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.TYPE})
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE_USE})
public @interface ParcelTypeUse {}
