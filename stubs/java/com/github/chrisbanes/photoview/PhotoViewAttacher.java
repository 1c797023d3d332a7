/*
 * Stand-in for PhotoView's PhotoViewAttacher (com.github.chrisbanes.photoview), which is not
 * served on this machine. Only what the app calls: the constructor, which makes an ImageView
 * zoomable. The image is fitted into the view; pinch zooms (1x to 3x), a double tap zooms in or
 * back out, and a drag pans the zoomed image. While zoomed, the parent (a ViewPager) is kept
 * from taking the drag until the image edge is reached.
 */
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    private static final float MIN_SCALE = 1.0f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    /** Fits the drawable into the view (centred, aspect kept). */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and pan, applied after the base matrix. */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private int drawableWidth;
    private int drawableHeight;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);

        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scale = getScale();
                        float factor = detector.getScaleFactor();
                        // Keeps the result between the minimum and maximum scale.
                        factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, factor));
                        suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        applyMatrix();
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        if (getScale() < DOUBLE_TAP_SCALE) {
                            float factor = DOUBLE_TAP_SCALE / getScale();
                            suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                        } else {
                            suppMatrix.reset();
                        }
                        applyMatrix();
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // A tap still reaches the image's own click listener.
                        return PhotoViewAttacher.this.imageView.performClick();
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        if (scaleDetector.isInProgress()) {
                            return false;
                        }
                        suppMatrix.postTranslate(-distanceX, -distanceY);
                        boolean atEdge = applyMatrix();
                        ViewParent parent = PhotoViewAttacher.this.imageView.getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE && !atEdge);
                        }
                        return true;
                    }
                });
        update();
    }

    /**
     * Fits the current drawable into the view again and drops any zoom. Does nothing before the
     * view has a size or a drawable.
     */
    void update() {
        Drawable drawable = imageView.getDrawable();
        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        drawableWidth = drawable.getIntrinsicWidth();
        drawableHeight = drawable.getIntrinsicHeight();
        baseMatrix.setRectToRect(new RectF(0, 0, drawableWidth, drawableHeight),
                new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        suppMatrix.reset();
        applyMatrix();
    }

    private float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Keeps the image inside the view (centred when smaller than it) and shows the result.
     * Returns true when the image touches its left or right limit.
     */
    private boolean applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        rect.set(0, 0, drawableWidth, drawableHeight);
        drawMatrix.mapRect(rect);

        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        float dx = 0;
        float dy = 0;
        boolean atEdge = true;
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left >= 0) {
            dx = -rect.left;
        } else if (rect.right <= viewWidth) {
            dx = viewWidth - rect.right;
        } else {
            atEdge = false;
        }
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        suppMatrix.postTranslate(dx, dy);
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
        return atEdge;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return false;
        }
        // A new image of another size may have arrived since the last fit.
        if (drawable.getIntrinsicWidth() != drawableWidth || drawable.getIntrinsicHeight() != drawableHeight) {
            update();
        }
        if (drawableWidth == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getScale() > MIN_SCALE) {
            ViewParent parent = imageView.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Refits when the view was resized or the image changed size; else the zoom is kept.
        Drawable drawable = imageView.getDrawable();
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop || (drawable != null
                && (drawable.getIntrinsicWidth() != drawableWidth || drawable.getIntrinsicHeight() != drawableHeight))) {
            update();
        }
    }
}
