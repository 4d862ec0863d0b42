/*
 * A generic interface whose single method returns a value of type T.
 */
package app.annotation;

public interface Supplier<T> {
    T get();
}
