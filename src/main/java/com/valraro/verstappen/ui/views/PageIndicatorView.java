package com.valraro.verstappen.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.valraro.verstappen.R;

/**
 * A row of dots, one per page, in which the dot of the current page is shown selected.
 */
public class PageIndicatorView extends LinearLayout {

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Rebuilds the row with pageCount dots and selects the one at selectedPage, counted from 0.
     */
    public void update(int selectedPage, int pageCount) {
        removeAllViews();
        int padding = getResources().getDimensionPixelSize(R.dimen.indicator_padding);
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_indicator));
            dot.setPadding(padding, 0, padding, 0);
            dot.setSelected(i == selectedPage);
            addView(dot);
        }
    }
}
