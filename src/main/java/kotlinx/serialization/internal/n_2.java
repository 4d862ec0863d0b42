/*
 * Contract for a type that exposes a non-null set of strings.
 */
package kotlinx.serialization.internal;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface n_2 {
   @NotNull
   Set<String> a();
}
