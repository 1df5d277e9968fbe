package miveren.hlibs.java;

/**
 * Callback that takes two values and returns a result.
 */
public interface F1<T1, T2, R> {
    /**
     * This is the only method, so a lambda can implement the interface.
     */
    R a(T1 t1, T2 t2);
}
