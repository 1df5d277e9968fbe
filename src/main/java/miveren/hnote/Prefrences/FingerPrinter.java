/*
 * Bottom sheet that asks for a fingerprint and can also offer three quick-note buttons. On API 23
 * and up, with the fingerprint service present and permission granted, the constructor makes an
 * AndroidKeyStore AES key through generateKey, wraps the cipher from cipherInit in a CryptoObject,
 * and starts FingerprintManager.authenticate. Each of the three callbacks cancels the shared
 * CancellationSignal, tints the icon red or green and dismisses the sheet 800 ms later; only
 * success sets the public success flag. onStop cancels a scan that is still running.
 */
package miveren.hnote.Prefrences;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import miveren.hnote.Activity.AddNote;
import miveren.hnote.Activity.PictureNote;
import miveren.hnote.Activity.VoiceNote;
import miveren.hnote.R;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class FingerPrinter extends BottomSheetDialog {
    private TextView txtHelptext;
    private ImageView imgFingerPrint;
    private KeyStore keyStore;
    /**
     * Alias shared by generateKey, which stores the key, and cipherInit, which reads it back; both
     * must use the same one.
     */
    private static final String KEY_NAME = "hnote";
    private Cipher cipher;
    /**
     * Null until authentication starts, which the early return can skip; onStop relies on that
     * null check.
     */
    private CancellationSignal cancellationSignal;
    /**
     * Set true only in onAuthenticationSucceeded; it stays false on error, after a failed read,
     * below API 23, or without the service or permission.
     */
    public boolean success = false;
    private KeyGenerator keyGenerator;
    /**
     * Stays null when key or cipher setup fails, and is passed to authenticate as it is.
     */
    private FingerprintManager.CryptoObject cryptoObject;

    public FingerPrinter(@NonNull final Context context,boolean showwidget) {
        super(context);
        this.setContentView(R.layout.sheet_fingerprinter);
        if(!showwidget){
            // With showwidget false the quick-note panel is hidden; its buttons still get
            // listeners below.
            findViewById(R.id.pnQuickNote).setVisibility(View.GONE);
        }
        // Each button starts its screen with FLAG_ACTIVITY_NEW_TASK, dismisses the sheet, then
        // finishes the host, so context must be an Activity or the click throws
        // ClassCastException.
        findViewById(R.id.btnAddNote).setOnClickListener(v->{
            Intent intent = new Intent(context, AddNote.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            dismiss();
            ((Activity)context).finish();
        });
        findViewById(R.id.btnAddVoice).setOnClickListener(v->{
            Intent intent = new Intent(context, VoiceNote.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            dismiss();
            ((Activity)context).finish();
        });
        findViewById(R.id.btnAddImage).setOnClickListener(v->{
            Intent intent = new Intent(context, PictureNote.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            dismiss();
            ((Activity)context).finish();
        });
        this.imgFingerPrint = findViewById(R.id.imgFingerPrint);
        this.txtHelptext = findViewById(R.id.txtHelptext);
        // Below API 23 the sheet only shows its layout and success stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager)getContext().getSystemService(Context.FINGERPRINT_SERVICE);
            // Without fingerprint hardware or the USE_FINGERPRINT permission the constructor returns
            // before creating a key or starting authentication.
            if (fingerprintManager == null || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                return ;
            }
            // A new key is generated on every construction under the same alias, KEY_NAME. It must
            // exist before cipherInit reads it.
            // If the key was permanently invalidated or can't be made, for instance with no
            // fingerprint enrolled, cryptoObject stays null and authentication runs without a
            // crypto object.
            try {
                this.generateKey();
                if (this.cipherInit()) {
                    this.cryptoObject = new FingerprintManager.CryptoObject(cipher);

                }
            } catch (RuntimeException ignored) {
            }
            // One signal serves the whole attempt: every callback and onStop cancel this same
            // instance.
            this.cancellationSignal = new CancellationSignal();
            fingerprintManager.authenticate(this.cryptoObject, this.cancellationSignal, 0, new FingerprintManager.AuthenticationCallback(){
                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    cancellationSignal.cancel();
                    imgFingerPrint.setImageResource(R.drawable.ic_fingerprint_red);
                    new Handler().postDelayed(() -> dismiss(), 800);

                }

                @Override
                public void onAuthenticationFailed() {
                    // Cancelling here ends the attempt after one unrecognised finger, so the sheet
                    // turns red and closes with success still false.
                    cancellationSignal.cancel();
                    imgFingerPrint.setImageResource(R.drawable.ic_fingerprint_red);
                    new Handler().postDelayed(() -> dismiss(), 800);

                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    // success is set before the delayed dismiss, so it is already true when the
                    // sheet closes.
                    success = true;
                    cancellationSignal.cancel();
                    imgFingerPrint.setImageResource(R.drawable.ic_fingerprint_green);
                    new Handler().postDelayed(() -> dismiss(), 800);

                }
            }, null);
        }
    }
    /**
     * Hides the quick-note panel.
     */
    public FingerPrinter(@NonNull final Context context) {
        this(context,false);
    }
    /**
     * A sheet closed before a finger is read stops listening for one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (cancellationSignal != null) cancellationSignal.cancel();
    }
    protected void generateKey() {
        try {
            this.keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            ;
        }

        try {
            // Checked errors here and below become RuntimeException, which the constructor's catch
            // absorbs.
            this.keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to get KeyGenerator instance", e);
        }

        try {
            this.keyStore.load(null);
            // The key is bound to user authentication, which is why it can later be permanently
            // invalidated, and its CBC mode and PKCS7 padding must match the transformation
            // cipherInit asks for.
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).
                    setBlockModes(KeyProperties.BLOCK_MODE_CBC).setUserAuthenticationRequired(true).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7).build());
            this.keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Needs generateKey to have run so keyStore is set. It returns true once the cipher is ready
     * to encrypt with the stored key, false only for a permanently invalidated key, and throws
     * RuntimeException for any other failure.
     */
    public boolean cipherInit() {
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {
            // The AndroidKeyStore must be loaded, here with a null parameter, before getKey; the
            // key has no password, hence the null.
            this.keyStore.load(null);
            SecretKey key = (SecretKey)this.keyStore.getKey(KEY_NAME, null);
            // No IV is passed; in encrypt mode the cipher generates its own.
            this.cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }
}
