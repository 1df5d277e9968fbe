package miveren.hnote.Common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class Ult {
    protected final static char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * A null action bar is skipped; the context parameter is not used.
     */
    public static void setUpActionBar(ActionBar actionBar, final Context context){
        if(actionBar!=null){
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
    public static long getCurTime(){
        // Returns whole seconds, not milliseconds; for example 1500 ms becomes 1.
        return System.currentTimeMillis()/1000;
    }
    public static void setUpToolbar(Toolbar toolbar, ActionBar actionBar, final Context context){
        if(actionBar!=null){
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if(toolbar!=null){
            // Toolbar navigation finishes the activity, so context must be an Activity or the cast
            // throws.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity)context).finish();
                }
            });
        }
    }
    /**
     * Hashes the platform default encoding of str; a null str throws. Returns "" only when MD5 is
     * unavailable.
     */
    static public String md5(String str){
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // Each byte is written without zero padding, so 0x0A becomes "a". The result can be
            // shorter than 32 characters and is lowercase.
            for (byte aMessageDigest : messageDigest)
                hexString.append(Integer.toHexString(0xFF & aMessageDigest));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The hex form of a fixed text encrypted with a key derived from toHash, under a fixed zero IV,
     * so the same toHash always gives the same result.
     */
    public static String sha1Hash( String toHash )
            throws NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException,
            InvalidKeySpecException, UnsupportedEncodingException,
            BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException
    {
        String hash = "";

        // The derivation uses a fixed salt, 65536 iterations and a 256-bit key.
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");

        // Sample salt
        byte[] salt = new String("hnotexnote").getBytes("UTF-8");

        // Create a key specification, the parameters being password to hash, the salt, iterations of said hasing, key length in bits
        PBEKeySpec pbeSpec = new PBEKeySpec( toHash.toCharArray(), salt, 65536, 256 );

        // Generate the key with our specification
        SecretKey secret = factory.generateSecret( pbeSpec );

        // Create a specification from the key
        SecretKeySpec secretSpec = new SecretKeySpec(secret.getEncoded(), "AES");

        // Get the cipher
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // Put the cipher into encryption mode with the given key
        cipher.init(Cipher.ENCRYPT_MODE, secretSpec, new IvParameterSpec(new byte[16]));

        // Grab the parameters from the cipher
        cipher.getParameters();

        // Generate our hash, encoding the string as UTF-8
        byte[] encrypted = cipher.doFinal("Hello, World!".getBytes( "UTF-8" ));

        // Encode the hash into hex
        hash = Ult.bytesToHex( encrypted );

        // The output is 32 hex characters, because the 13-byte input pads to two 16-byte AES
        // blocks.
        return hash;
    }

    /**
     * Writes two uppercase hex digits per byte with a leading zero; for example {0x0A, 0xFF} gives
     * "0AFF". An empty array gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
    /**
     * Does nothing with msg.
     */
    public static void w(String msg){
    }
}
