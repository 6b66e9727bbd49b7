/*
 * Wraps one value, readable through the field or get().
 */
package cj.mobile.talnobex;

/** Holds one decoded value. */
public class Resource<T> {
    public final T value;

    public Resource(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
