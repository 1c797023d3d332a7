/*
 * Holds a distance formatter and a ViewPager setup helper.
 */
package com.valraro.verstappen.livedata;

import androidx.viewpager.widget.ViewPager;

public class UnitFormatter {

    /**
     * Uses metres below 1000 and kilometres from 1000, always with three decimals; 1500 becomes
     * "1.500km" in an English locale.
     */
    public static String formatDistance(float meters) {
        if (meters < 1000) {
            return String.format("%.3f", meters) + "m";
        }

        return String.format("%.3f", meters / 1000) + "km";
    }

    public static void setupPager(ViewPager pager, int margin){
        // Lets pages draw into the pager's padding, and keeps two pages on each side of the
        // current one.
        pager.setClipToPadding(false);
        pager.setOffscreenPageLimit(2);
        pager.setPageMargin(margin);
    }
}
