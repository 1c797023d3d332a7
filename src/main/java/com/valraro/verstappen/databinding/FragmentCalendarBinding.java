package com.valraro.verstappen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valraro.verstappen.R;

/**
 * Holds the views of fragment_calendar that are used through the binding: the included startup
 * error layout. The other views are bound with ButterKnife.
 */
public final class FragmentCalendarBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ErrorLayoutBinding startupError;

  private FragmentCalendarBinding(@NonNull FrameLayout rootView,
      @NonNull ErrorLayoutBinding startupError) {
    this.rootView = rootView;
    this.startupError = startupError;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that parent supplies the layout params. Adding the view
    // separately avoids attaching it twice.
    View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.startup_error;
      View startupError = rootView.findViewById(id);
      if (startupError == null) {
        break missingId;
      }
      // The nested bind throws on its own if the retry button is missing.
      ErrorLayoutBinding binding_startupError = ErrorLayoutBinding.bind(startupError);

      // The root must be a FrameLayout, or this cast throws a ClassCastException.
      return new FragmentCalendarBinding((FrameLayout) rootView, binding_startupError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
