/*
 * Each call to setContentView(int) wraps the inflated layout in a new RelativeLayout. That wrapper
 * holds a full-size background view tinted with black_p50, with a CustomSwipeBackLayout on top
 * that contains the page. The activity listens to the swipe layout, and onSwipeProgress fades the
 * tint as the swipe advances. getSwipeBackLayout returns null, and setDragEdge fails, until
 * setContentView(int) has created the swipe layout.
 */
package com.valraro.verstappen.ui.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.valraro.verstappen.R;

/**
 * Base activity for swipe back
 */

public abstract class SwipeBackActivity extends AppCompatActivity implements CustomSwipeBackLayout.OnSwipeBackListener {
    private static final CustomSwipeBackLayout.SwipeEdge DEFAULT_DRAG_EDGE = CustomSwipeBackLayout.SwipeEdge.LEFT;
    private CustomSwipeBackLayout swipeBackLayout;
    private View backgroundView;

    private View createContentLayout(){
        RelativeLayout layout = new RelativeLayout(this);
        swipeBackLayout = new CustomSwipeBackLayout(this);
        swipeBackLayout.setDragEdge(DEFAULT_DRAG_EDGE);
        swipeBackLayout.setOnSwipeBackListener(this);
        backgroundView = new View(this);
        backgroundView.setBackgroundColor(getResources().getColor(R.color.black_p50));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addView(backgroundView, layoutParams);
        layout.addView(swipeBackLayout);
        return layout;
    }

    public CustomSwipeBackLayout getSwipeBackLayout(){
        return swipeBackLayout;
    }

    public void setDragEdge(CustomSwipeBackLayout.SwipeEdge edge){
        swipeBackLayout.setDragEdge(edge);
    }

    @Override
    public void onSwipeProgress(float position, float progress) {
        // Opacity falls as progress rises: progress 0.25 gives alpha 0.75, and progress 1 makes
        // the tint fully transparent.
        backgroundView.setAlpha(1 - progress);
    }

    @Override
    public void setContentView(int layoutResID) {
        // A new wrapper and swipe layout are built on every call, replacing both fields.
        super.setContentView(createContentLayout());
        // With a null parent, the root's XML layout_ attributes are not resolved against any
        // parent before it goes into the swipe layout.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        swipeBackLayout.addView(view);
    }
}
