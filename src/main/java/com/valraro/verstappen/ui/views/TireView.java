package com.valraro.verstappen.ui.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valraro.tfimageview.TFImageView;
import com.valraro.verstappen.R;
import com.valraro.verstappen.pojo.Tire;

import java.util.List;

/**
 * One tyre of the range: its image with its name below. A tyre the team has for this race (same id
 * in teamTires) is shown in full, any other one faded.
 */
public class TireView extends LinearLayout {

    public TireView(Context context, Tire tire, List<Tire> teamTires) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.grid_padding);
        setPadding(padding, padding, padding, padding);

        int imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        TFImageView image = new TFImageView(context, null);
        addView(image, new LayoutParams(imageSize, imageSize));
        image.load(tire.image);

        TextView name = new TextView(context);
        name.setText(tire.name);
        addView(name);

        setAlpha(isTeamTire(tire, teamTires) ? 1f : 0.3f);
    }

    /**
     * A null list (no team tyres sent for the race) counts as not containing the tyre.
     */
    private static boolean isTeamTire(Tire tire, List<Tire> teamTires) {
        if (teamTires == null) {
            return false;
        }
        for (Tire teamTire : teamTires) {
            if (teamTire.id != null && teamTire.id.equals(tire.id)) {
                return true;
            }
        }
        return false;
    }
}
