/*
 * Binds the travel track info layout. Its ConstraintLayout root holds two background views, date,
 * title and tribune title texts, a track image and a PageIndicatorView. bind looks up all seven
 * children in order and stops at the first missing id, which it names in a NullPointerException.
 * The two backgrounds must exist but are not stored, so only five children are exposed as fields.
 */
package com.valraro.verstappen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valraro.verstappen.R;
import com.valraro.verstappen.ui.views.PageIndicatorView;

public final class TravelTrackInfoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateText;

  /**
   * Looked up with the PageIndicatorView type, so a different view at page_indicator throws
   * ClassCastException in bind.
   */
  @NonNull
  public final PageIndicatorView pageIndicator;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView trackImage;

  @NonNull
  public final TextView tribuneTitleText;

  private TravelTrackInfoBinding(@NonNull ConstraintLayout rootView, @NonNull View backgroundBottom,
      @NonNull View backgroundTop, @NonNull TextView dateText,
      @NonNull PageIndicatorView pageIndicator, @NonNull TextView titleText,
      @NonNull ImageView trackImage, @NonNull TextView tribuneTitleText) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.pageIndicator = pageIndicator;
    this.titleText = titleText;
    this.trackImage = trackImage;
    this.tribuneTitleText = tribuneTitleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TravelTrackInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand, so bind sees this layout's root. This class has no
    // parent-less inflate, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.travel_track_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TravelTrackInfoBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    // Lookups run in order. For example, a layout lacking background_top stops there before date,
    // and the message names background_top, not any later id.
    missingId: {
      id = R.id.background_bottom;
      View backgroundBottom = rootView.findViewById(id);
      if (backgroundBottom == null) {
        break missingId;
      }

      id = R.id.background_top;
      View backgroundTop = rootView.findViewById(id);
      if (backgroundTop == null) {
        break missingId;
      }

      id = R.id.date;
      TextView dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.page_indicator;
      PageIndicatorView pageIndicator = rootView.findViewById(id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.track_image;
      ImageView trackImage = rootView.findViewById(id);
      if (trackImage == null) {
        break missingId;
      }

      id = R.id.tribune_title;
      TextView tribuneTitleText = rootView.findViewById(id);
      if (tribuneTitleText == null) {
        break missingId;
      }

      return new TravelTrackInfoBinding((ConstraintLayout) rootView, backgroundBottom,
          backgroundTop, dateText, pageIndicator, titleText, trackImage, tribuneTitleText);
    }
    // id holds the failed lookup when this runs, because every successful path returns above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
