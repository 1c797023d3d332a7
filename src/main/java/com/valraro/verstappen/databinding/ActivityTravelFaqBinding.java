/*
 * Holds the eight child views of the travel FAQ layout plus its ConstraintLayout root, all exposed
 * as fields. inflate builds the layout, and bind resolves each child by id in a fixed order from
 * back to tribune_title. The first id not found stops the lookups and is reported by resource name
 * in a NullPointerException. Each lookup is assigned to a declared view type, so a view of another
 * type fails with ClassCastException.
 */
package com.valraro.verstappen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valraro.verstappen.R;

public final class ActivityTravelFaqBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final LinearLayout questionContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView trackImage;

  @NonNull
  public final TextView tribuneTitleText;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is null.
   */
  private ActivityTravelFaqBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView dateText, @NonNull ImageView logoImage,
      @NonNull LinearLayout questionContainer, @NonNull ScrollView scrollView,
      @NonNull TextView titleText, @NonNull ImageView trackImage,
      @NonNull TextView tribuneTitleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.dateText = dateText;
    this.logoImage = logoImage;
    this.questionContainer = questionContainer;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.trackImage = trackImage;
    this.tribuneTitleText = tribuneTitleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTravelFaqBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTravelFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand when asked, so bind always sees this layout's own
    // root. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_travel_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTravelFaqBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    // Any break leaves id at the failed lookup. For example, a layout without R.id.scroll stops
    // there with id equal to R.id.scroll, and title, track_image and tribune_title are never
    // searched.
    missingId: {
      id = R.id.back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.date;
      TextView dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      // logo and title are ids that other layouts here also use, but findViewById only searches
      // this root and its descendants, so they do not clash.
      id = R.id.logo;
      ImageView logoImage = rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.question_container;
      LinearLayout questionContainer = rootView.findViewById(id);
      if (questionContainer == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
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

      return new ActivityTravelFaqBinding((ConstraintLayout) rootView, backButton, dateText,
          logoImage, questionContainer, scrollView, titleText, trackImage, tribuneTitleText);
    }
    // Reached only through a break; the resource name, not the raw integer, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
