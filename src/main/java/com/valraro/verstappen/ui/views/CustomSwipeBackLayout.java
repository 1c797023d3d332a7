package com.valraro.verstappen.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Holds the page content as its only child and lets the user drag it away from the drag edge:
 * down for TOP, right for LEFT. Released far or fast enough, the content slides out and the
 * screen closes; otherwise it slides back.
 */
public class CustomSwipeBackLayout extends FrameLayout {

    public enum SwipeEdge {
        LEFT, TOP
    }

    public interface OnSwipeBackListener {
        /**
         * position is the content offset in pixels, progress that offset as a fraction of the
         * layout size (0 at rest, 1 fully out).
         */
        void onSwipeProgress(float position, float progress);
    }

    public interface OnSwipeToCloseListener {
        void onSwipeToClose();
    }

    /** Part of the size past which a release closes the screen. */
    private static final float CLOSE_FRACTION = 0.3f;
    /** Release speed in pixels per second past which a fling closes the screen. */
    private static final float CLOSE_VELOCITY = 2000f;

    private final ViewDragHelper dragHelper;
    private SwipeEdge dragEdge = SwipeEdge.TOP;
    private View scrollChild;
    private OnSwipeBackListener swipeBackListener;
    private OnSwipeToCloseListener swipeToCloseListener;
    private float downX;
    private float downY;
    private boolean closing;

    public CustomSwipeBackLayout(Context context) {
        this(context, null);
    }

    /**
     * Needs the two-argument constructor so the layout can be inflated from XML layouts.
     */
    public CustomSwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setDragEdge(SwipeEdge dragEdge) {
        this.dragEdge = dragEdge;
    }

    /**
     * The scrolling view inside the content; while it can still scroll back towards the drag
     * edge, drags scroll it instead of moving the content.
     */
    public void setScrollChild(View scrollChild) {
        this.scrollChild = scrollChild;
    }

    public void setOnSwipeBackListener(OnSwipeBackListener listener) {
        this.swipeBackListener = listener;
    }

    /**
     * Called once the content has slid out. Without it, the activity holding the layout is
     * finished.
     */
    public void setOnSwipeToCloseListener(OnSwipeToCloseListener listener) {
        this.swipeToCloseListener = listener;
    }

    private boolean canChildScroll() {
        View target = scrollChild != null ? scrollChild : getChildAt(0);
        return dragEdge == SwipeEdge.TOP ? target.canScrollVertically(-1) : target.canScrollHorizontally(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a move away from the drag edge, more along than across, is taken; any
                // other move stays with the content (scrolling, paging).
                float along = dragEdge == SwipeEdge.TOP ? ev.getY() - downY : ev.getX() - downX;
                float across = dragEdge == SwipeEdge.TOP ? ev.getX() - downX : ev.getY() - downY;
                if (along <= 0 || Math.abs(across) > along || canChildScroll()) {
                    return false;
                }
                break;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private int getDragRange() {
        return dragEdge == SwipeEdge.TOP ? getHeight() : getWidth();
    }

    private void close() {
        if (swipeToCloseListener != null) {
            swipeToCloseListener.onSwipeToClose();
        } else if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.finish();
            // The content has already left the screen, so no closing animation is played.
            activity.overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getChildAt(0);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return dragEdge == SwipeEdge.LEFT ? getWidth() : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return dragEdge == SwipeEdge.TOP ? getHeight() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return dragEdge == SwipeEdge.LEFT ? Math.max(0, Math.min(left, getWidth())) : 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return dragEdge == SwipeEdge.TOP ? Math.max(0, Math.min(top, getHeight())) : 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int offset = dragEdge == SwipeEdge.TOP ? top : left;
            if (swipeBackListener != null) {
                swipeBackListener.onSwipeProgress(offset, (float) offset / getDragRange());
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int offset = dragEdge == SwipeEdge.TOP ? releasedChild.getTop() : releasedChild.getLeft();
            float velocity = dragEdge == SwipeEdge.TOP ? yvel : xvel;
            closing = offset > getDragRange() * CLOSE_FRACTION || velocity > CLOSE_VELOCITY;
            int finalOffset = closing ? getDragRange() : 0;
            if (dragHelper.settleCapturedViewAt(dragEdge == SwipeEdge.LEFT ? finalOffset : 0,
                    dragEdge == SwipeEdge.TOP ? finalOffset : 0)) {
                ViewCompat.postInvalidateOnAnimation(CustomSwipeBackLayout.this);
            } else if (closing) {
                closing = false;
                close();
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Closes once the content has finished sliding out.
            if (state == ViewDragHelper.STATE_IDLE && closing) {
                closing = false;
                close();
            }
        }
    }
}
