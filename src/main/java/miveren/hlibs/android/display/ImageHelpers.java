package miveren.hlibs.android.display;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap loading helpers.
 */
public class ImageHelpers {
    /**
     * Decodes the image file; null when it cannot be read.
     */
    public static Bitmap loadBitmap(String path) {
        // The file is decoded at full size with no sampling, so memory use grows with the image's
        // pixel count.
        return BitmapFactory.decodeFile(path);
    }
}
