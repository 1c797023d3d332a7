// Stands in for SuperSLiM's GridSLM (com.tonicartos.superslim), which is not served: only the
// layout params members that the news feed adapter calls, so each row carries its section's data.
package com.tonicartos.superslim;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class GridSLM {

    /**
     * Row layout params that keep the row's margins and size and add its section data: the section
     * layout id, the adapter position of the section's first row and the section's column count.
     */
    public static class LayoutParams extends RecyclerView.LayoutParams {

        private int slm;
        private int firstPosition;
        private int numColumns;

        public LayoutParams(ViewGroup.MarginLayoutParams other) {
            super(other);
        }

        public LayoutParams(ViewGroup.LayoutParams other) {
            super(other);
        }

        /**
         * Returns the params themselves when they already are grid params, else a copy of their
         * size and, where given, margins.
         */
        public static LayoutParams from(ViewGroup.LayoutParams other) {
            if (other instanceof LayoutParams) {
                return (LayoutParams) other;
            } else if (other instanceof ViewGroup.MarginLayoutParams) {
                return new LayoutParams((ViewGroup.MarginLayoutParams) other);
            } else {
                return new LayoutParams(other);
            }
        }

        public void setSlm(int slm) {
            this.slm = slm;
        }

        public void setFirstPosition(int firstPosition) {
            this.firstPosition = firstPosition;
        }

        public void setNumColumns(int numColumns) {
            this.numColumns = numColumns;
        }
    }
}
