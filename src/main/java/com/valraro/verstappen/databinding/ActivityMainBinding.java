/*
 * Holds the views of the main activity layout. inflate builds the layout and hands its root to
 * bind. bind looks up each required child by id in order and throws, naming the first id not
 * found. The divider and fragment container must exist but are not kept; only the root, progress
 * bar and tab layout are exposed.
 */
package com.valraro.verstappen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.valraro.verstappen.R;

public final class ActivityMainBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TabLayout tabLayout;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull FrameLayout fragmentContainer, @NonNull ProgressBar progressBar,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's XML layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root by hand, so bind receives the layout's own
    // root. The parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    // A missing view breaks out of this block with id still set to that view's id, skipping the
    // return. For example, if main_tab_layout is absent, id is R.id.main_tab_layout.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.main_progressbar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.main_tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityMainBinding((ConstraintLayout) rootView, divider, fragmentContainer,
          progressBar, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
