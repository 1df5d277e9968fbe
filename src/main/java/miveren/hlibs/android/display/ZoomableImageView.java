/*
 * An AppCompatImageView with the two constructors needed to create it in code or inflate it from
 * XML; it adds no behavior of its own.
 */
package miveren.hlibs.android.display;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for full-screen pictures in layouts.
 */
public class ZoomableImageView extends AppCompatImageView {
    public ZoomableImageView(Context context) {
        super(context);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
