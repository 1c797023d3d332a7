/*
 * Looks up drawable resource ids by name at runtime.
 */
package com.valraro.verstappen.livedata;

import com.valraro.verstappen.App;

import timber.log.Timber;

public final class DrawableUtils {

    /**
     * A null or empty name logs and returns 0. An unknown name also yields 0 from getIdentifier,
     * but without the log.
     */
    public static int getDrawableResId(final String imageName) {
        final Integer id = imageName != null && !imageName.isEmpty() ? App.getInstance().getResources().getIdentifier(imageName,
                "drawable", App.getInstance().getPackageName()) : null;

        if (id == null) {
            Timber.e("The drawable named %s does not exist", imageName);
            return 0;
        }

        return id;
    }

}
