/*
 * Turns a password and a byte array into one sealed array and back again. encrypt draws a new salt
 * and IV, has key derive the AES key from the password and salt, seals the data, and packs the
 * pieces at fixed offsets. decrypt reads the salt and IV back from those offsets, derives the same
 * key again and opens the rest. The two sides share only the constants, so both must use the same
 * values for earlier output to open.
 */
package miveren.hlibs.android.systems;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password-based AES-GCM. The key is derived from the password with PBKDF2 (HMAC-SHA1, which
 * every API level from 21 has) over a random salt; the output is salt (16 bytes) | IV (12 bytes) |
 * ciphertext with its 128-bit tag.
 */
public class Encrypt {
    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final int KEY_BITS = 256;
    /**
     * key uses ITERATIONS and KEY_BITS to derive the key, so changing either of them, or the salt
     * or IV length, makes data sealed before the change fail the tag check.
     */
    private static final int ITERATIONS = 10000;
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    public static byte[] encrypt(String password, byte[] data) throws GeneralSecurityException {
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[SALT_LENGTH];
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(salt);
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The salt and IV are new on every call, so sealing the same password and data twice gives
        // different bytes each time.
        cipher.init(Cipher.ENCRYPT_MODE, key(password, salt), new GCMParameterSpec(TAG_BITS, iv));
        byte[] sealed = cipher.doFinal(data);
        byte[] out = new byte[SALT_LENGTH + IV_LENGTH + sealed.length];
        System.arraycopy(salt, 0, out, 0, SALT_LENGTH);
        System.arraycopy(iv, 0, out, SALT_LENGTH, IV_LENGTH);
        System.arraycopy(sealed, 0, out, SALT_LENGTH + IV_LENGTH, sealed.length);
        return out;
    }

    /**
     * Throws when the password is wrong or the bytes were changed, since the tag then fails.
     */
    public static byte[] decrypt(String password, byte[] data) throws GeneralSecurityException {
        // The minimum is 16 + 12 + 128/8 = 44 bytes, which is exactly what encrypting an empty
        // array produces; anything shorter cannot hold a tag.
        if (data.length < SALT_LENGTH + IV_LENGTH + TAG_BITS / 8) {
            throw new GeneralSecurityException("Encrypted data too short");
        }
        byte[] salt = Arrays.copyOfRange(data, 0, SALT_LENGTH);
        byte[] iv = Arrays.copyOfRange(data, SALT_LENGTH, SALT_LENGTH + IV_LENGTH);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key(password, salt), new GCMParameterSpec(TAG_BITS, iv));
        // This runs over every byte after offset 28, the ciphertext followed by its tag. GCM
        // returns plaintext only if the tag matches.
        return cipher.doFinal(data, SALT_LENGTH + IV_LENGTH, data.length - SALT_LENGTH - IV_LENGTH);
    }

    private static SecretKeySpec key(String password, byte[] salt) throws GeneralSecurityException {
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, KEY_BITS);
        try {
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(spec).getEncoded();
            return new SecretKeySpec(key, "AES");
        } finally {
            // Runs whether derivation succeeds or throws, and wipes the spec's copy of the
            // password chars.
            spec.clearPassword();
        }
    }
}
