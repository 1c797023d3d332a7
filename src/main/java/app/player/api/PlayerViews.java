/*
 * Helpers for player views: a fixed version label, and a resize that fits a view to a video's
 * aspect ratio inside a target size.
 */
package app.player.api;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Utils class for Player view
 */
public class PlayerViews {

    private static final SimpleDateFormat TIME_COMPACT = new SimpleDateFormat("hh:mm:ss a", Locale.ROOT);
    private static final SimpleDateFormat TIME_FULL = new SimpleDateFormat("HH:mm:ss", Locale.ROOT);

    public static String getVersion() {
        return String.format("TFPlayer v%s", "2.5.4");
    }

    public static void resizeToAspect(View view, Point videoSize, Point desiredSize) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        float videoAspect = (float) videoSize.x / (float) videoSize.y;
        float containerAspect = (float) desiredSize.x / (float) desiredSize.y;
        // The video is fitted inside the target without distortion. E.g. a 1600x800 video (aspect
        // 2.0) into 1000x1000 (aspect 1.0) fills the width and gives 1000x500; a taller video
        // fills the height instead.
        if (videoAspect > containerAspect) {
            params.width = desiredSize.x;
            params.height = Math.round(((float) desiredSize.x) / videoAspect);
        } else {
            params.width = Math.round(((float) desiredSize.y) * videoAspect);
            params.height = desiredSize.y;
        }
        view.setLayoutParams(params);
    }
}
