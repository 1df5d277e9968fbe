package miveren.hlibs.java;

/**
 * Callback that takes one value.
 */
public interface A<T> {
    /**
     * This is the only method, so a lambda can implement the interface.
     */
    void a(T t);
}
