/*
 * Marker annotation for classes that stays readable through runtime reflection; the paired Java
 * and Kotlin meta-annotations state the same retention and target for both compilers.
 */
package kotlinx.serialization.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlinx.serialization.InternalSerializationApi;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@InternalSerializationApi
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.RUNTIME)
@kotlin.annotation.Target(allowedTargets = {kotlin.annotation.AnnotationTarget.CLASS})
public @interface n1_2 {
}
