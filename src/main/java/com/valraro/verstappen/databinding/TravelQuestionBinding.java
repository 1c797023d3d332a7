/*
 * Binds a question row: a ConstraintLayout root holding an arrow image, an expand_area view, an
 * expandable LinearLayout and a title text. inflate builds the layout, and bind finds the four
 * children by id in order. The first one not found is named in a NullPointerException, and no
 * binding is returned.
 */
package com.valraro.verstappen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valraro.verstappen.R;

public final class TravelQuestionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  /**
   * Declared as plain View, so the layout may use any view class for expand_area.
   */
  @NonNull
  public final View expandArea;

  /**
   * Must be a LinearLayout in the layout, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout expandableContainer;

  @NonNull
  public final TextView titleText;

  private TravelQuestionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull View expandArea, @NonNull LinearLayout expandableContainer,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.expandArea = expandArea;
    this.expandableContainer = expandableContainer;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TravelQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TravelQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets this row's root. When attachToParent is true, the parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.travel_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TravelQuestionBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    // Checked in the order arrow, expand_area, expandable_container, title. For example, a layout
    // lacking both expand_area and title reports only expand_area.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.expand_area;
      View expandArea = rootView.findViewById(id);
      if (expandArea == null) {
        break missingId;
      }

      id = R.id.expandable_container;
      LinearLayout expandableContainer = rootView.findViewById(id);
      if (expandableContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new TravelQuestionBinding((ConstraintLayout) rootView, arrow, expandArea,
          expandableContainer, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
