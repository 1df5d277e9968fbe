/*
 * Builds random strings of letters and digits, each character drawn uniformly from the
 * 62-character alphabet by one shared SecureRandom.
 */
package miveren.hlibs.android.helper;

import java.security.SecureRandom;

/**
 * Random text from SecureRandom.
 */
public class Random {
    private static final String CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * length letters and digits.
     */
    public static String getRandomString(int length) {
        // A length of 0 gives an empty string, and a negative length makes this constructor throw.
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return builder.toString();
    }
}
