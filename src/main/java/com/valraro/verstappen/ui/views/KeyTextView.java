package com.valraro.verstappen.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.injection.ComponentHolder;

/**
 * A TextView that can show the translation of a string key.
 */
public class KeyTextView extends AppCompatTextView {

    LocalizedStrings localizedStrings;

    /**
     * Needs the two-argument constructor so the view can be inflated from XML layouts.
     */
    public KeyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ComponentHolder.get().inject(this);
    }

    /**
     * Shows the translation of key; a key without a translation is shown as is.
     */
    public void setKey(String key) {
        setText(localizedStrings.translate(key));
    }
}
