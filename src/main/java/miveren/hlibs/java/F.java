package miveren.hlibs.java;

/**
 * Callback that takes one value and returns a result, such as a predicate.
 */
public interface F<T, R> {
    /**
     * Callers unbox a Boolean result, so returning null throws there.
     */
    R a(T t);
}
