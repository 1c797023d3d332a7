/*
 * Looks up NewsMediaPage's video container, image and play button inside the given source through
 * ButterKnife's Finder and assigns them to the target's fields; the returned Unbinder nulls them
 * again. Each lookup is required and typed, so a missing id or a view of another class makes
 * binding fail. unbind may run once; a second call throws IllegalStateException because target was
 * cleared.
 */
package com.valraro.verstappen.ui.news;

import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valraro.tfimageview.TFImageView;
import com.valraro.verstappen.R;

public class NewsMediaPage$$ViewBinder<T extends NewsMediaPage> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new NewsMediaPageUnbinder<>(target, finder,source);
  }

  protected static class NewsMediaPageUnbinder<T extends NewsMediaPage> implements Unbinder {

    protected T target;

    protected NewsMediaPageUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mVideoContainer = finder.findRequiredViewAsType(source, R.id.detail_video_container, "field 'mVideoContainer'", ViewGroup.class);
      target.mVideoImage = finder.findRequiredViewAsType(source, R.id.media_video_image, "field 'mVideoImage'", TFImageView.class);
      target.mVideoPlayButton = finder.findRequiredViewAsType(source, R.id.detail_video_play_button, "field 'mVideoPlayButton'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mVideoContainer = null;
      target.mVideoImage = null;
      target.mVideoPlayButton = null;

      this.target = null;
    }
  }
}
