/*
 * Holds the views of the travel fragment layout, including a nested ErrorLayoutBinding for the
 * error_layout child. inflate builds the layout under an optional parent, and bind resolves each
 * child by id in order. A missing child ends the lookups and is named in a NullPointerException.
 * There is no single-argument inflate, so callers always pass a parent argument, which may be null
 * when attachToParent is false.
 */
package com.valraro.verstappen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valraro.verstappen.R;

public final class FragmentTravelBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ErrorLayoutBinding errorLayout;

  /**
   * Typed as plain View, so any view class may sit at fade_background.
   */
  @NonNull
  public final View fadeBackground;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final View logoBackground;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentTravelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ErrorLayoutBinding errorLayout,
      @NonNull View fadeBackground, @NonNull ProgressBar loader, @NonNull ImageView logoImage,
      @NonNull View logoBackground, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.errorLayout = errorLayout;
    this.fadeBackground = fadeBackground;
    this.loader = loader;
    this.logoImage = logoImage;
    this.logoBackground = logoBackground;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTravelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets its layout params, but attachment happens here, so
    // bind receives this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_travel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTravelBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.background_image;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      // error_layout is found as a plain View and then handed to ErrorLayoutBinding, so its root
      // must be a LinearLayout that contains retry.
      id = R.id.error_layout;
      View errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }
      // Binds the nested layout at once. If retry is missing, ErrorLayoutBinding.bind throws its
      // own exception naming retry, and fade_background and the later ids are never looked up.
      ErrorLayoutBinding binding_errorLayout = ErrorLayoutBinding.bind(errorLayout);

      id = R.id.fade_background;
      View fadeBackground = rootView.findViewById(id);
      if (fadeBackground == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logoImage = rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.logo_background;
      View logoBackground = rootView.findViewById(id);
      if (logoBackground == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // binding_errorLayout is stored in place of the raw error view, so callers reach retry
      // through errorLayout.retryButton.
      return new FragmentTravelBinding((ConstraintLayout) rootView, backgroundImage,
          binding_errorLayout, fadeBackground, loader, logoImage, logoBackground, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
