package miveren.hlibs.java;

/**
 * Small time helpers.
 */
public class Ults {
    /**
     * The current time in whole seconds since the epoch.
     */
    public static int getIntTimeSpan() {
        // Divides before the cast, since the millisecond count would not fit in an int.
        return (int) (System.currentTimeMillis() / 1000);
    }
}
