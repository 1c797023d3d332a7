/*
 * Loads an image through Glide, with an optional thumbnail request and optional caller tweaks,
 * into this view. It refuses to load when the hosting Activity is finishing or destroyed.
 * Otherwise it clears any earlier request on the view, builds the new one, attaches the thumbnail,
 * applies the configurer and starts it. The boolean result tells the caller whether a load was
 * started.
 */
package com.valraro.tfimageview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * An image view that loads its content through Glide and declines to start a load once its Activity
 * is going away.
 */
public class TFImageView extends AppCompatImageView {

    /**
     * Called with the built request after any thumbnail is attached and before the request starts,
     * so options set here apply to the main request.
     */
    public interface RequestConfigurer {
        void configure(RequestBuilder<Drawable> builder);
    }

    public TFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A context that is not an Activity, such as an application context, counts as available.
     * isDestroyed is only checked on API 17 and later, because older platforms do not have it.
     */
    private boolean isActivityUnavailable() {
        if (!(getContext() instanceof Activity)) {
            return false;
        }

        Activity activity = (Activity) getContext();
        boolean finishing = activity.isFinishing();
        boolean destroyed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed();

        return finishing || destroyed;
    }

    public boolean load(@Nullable Object url) {
        return loadWithThumbnail(url, null, null);
    }

    public boolean loadWithThumbnail(@Nullable Object url,
                                     @Nullable Object thumbnailUrl,
                                     @Nullable RequestConfigurer configurer) {

        if (isActivityUnavailable()) {
            return false;
        }

        // Cancels the view's previous request, so an earlier, slower load cannot overwrite the new
        // image.
        Glide.with(this).clear(this);
        RequestBuilder<Drawable> request = Glide.with(this).load(url);
        if (thumbnailUrl != null) {
            request.thumbnail(Glide.with(this).load(thumbnailUrl));
        }
        if (configurer != null) {
            configurer.configure(request);
        }
        request.into(this);
        return true;
    }
}
