package miveren.hnote.Providers;

import android.content.Context;

import miveren.hlibs.android.helper.StorageHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the sync password another local app left for sharing in the text file "encrypt_key" on
 * the first SD path.
 */
public class LocalEncryptKeySharing {
    /**
     * The trimmed text of the file, or "" when there is no SD path, no file, or it cannot be read.
     */
    public static String readSharing(Context context) {
        String path = StorageHelper.getFirstSDPath(context);
        if (path.equals("")) return "";
        // The path and name are joined with no separator, so the path must end with one.
        File file = new File(path + "encrypt_key");
        if (!file.isFile()) return "";
        try {
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            try {
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            } finally {
                // Closes the stream even when a read throws. The outer catch then returns "".
                in.close();
            }
            // Trimmed, so a trailing newline or spaces in the file are not part of the password.
            return new String(out.toByteArray(), "UTF-8").trim();
        } catch (IOException e) {
            return "";
        }
    }
}
