/*
 * Stand-in for PhotoView's PhotoView (com.github.chrisbanes.photoview), which is not served on
 * this machine: an image view that can be zoomed, for layouts. It attaches a PhotoViewAttacher
 * (see there) to itself and fits each new image again.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    private final PhotoViewAttacher attacher;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The attacher is still null while the super constructor sets an image from the layout.
        if (attacher != null) {
            attacher.update();
        }
    }
}
