/*
 * Provides a horizontal fast-scroll strip with a draggable handle and an optional text bubble.
 * initViews inflates both views, and setRecyclerView links a list whose layout manager is a
 * LinearLayoutManager and whose adapter implements the bubble-text interface. Dragging maps the
 * touch height to an item position, scrolls the list there and shows that item's bubble text. List
 * scrolls move the handle back through the scroll and pre-draw listeners. initViews must run
 * before any touch or scroll callback, because handle is dereferenced without a null check.
 */
package com.k9.snaphub.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.helpers.AppHelper;

public class RecyclerViewFastScroller extends LinearLayout {
    /**
     * Height from the last size change, used by all position math; zero before the first layout.
     */
    int viewHeight;
    TextView bubble;
    View handle;

    private RecyclerView recyclerView;
    private boolean initialized = false;
    /**
     * At most one fade is tracked; each new fade cancels the previous one first.
     */
    ObjectAnimator bubbleAnimator = null;
    private String bubbleText = null;
    /**
     * Held in a field so the same instance can be removed in onDetachedFromWindow.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerViewFastScroller$1(this);

    public RecyclerViewFastScroller(Context context) {
        super(context);
        init();
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (!initialized) {
            this.initialized = true;
            setOrientation(HORIZONTAL);
            setClipChildren(false);
        }
    }

    /**
     * Bubble starts INVISIBLE so the first drag can fade it in; handle is required and bubble is
     * optional.
     */
    public final void initViews() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.fast_scroller, this, true);
        bubble = (TextView) findViewById(R.id.fastscroller_bubble);
        if (bubble != null) {
            bubble.setVisibility(INVISIBLE);
        }
        handle = findViewById(R.id.fastscroller_handle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touches left of the handle's column are not consumed, so the rest of that
                // gesture goes to other views.
                if (event.getX() < handle.getX() - ViewCompat.getPaddingStart(handle)) {
                    return false;
                }
                if (bubbleAnimator != null) {
                    bubbleAnimator.cancel();
                }
                // Fades the bubble in only if an earlier drag has produced text and it is not
                // already showing.
                if (bubble != null && bubbleText != null && bubble.getVisibility() == INVISIBLE) {
                    if (bubble != null) {
                        bubble.setVisibility(VISIBLE);
                        if (bubbleAnimator != null) {
                            bubbleAnimator.cancel();
                        }
                        bubbleAnimator = ObjectAnimator.ofFloat(bubble, "alpha", 0f, 1f).setDuration(1000);
                        bubbleAnimator.start();
                    }
                }
                handle.setSelected(true);
                // falls through to move the handle to the touch position
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                final float handleY = y;
                moveHandle(y);
                RecyclerView recyclerView = this.recyclerView;

                try {
                    if (recyclerView != null) {
                        int itemCount = this.recyclerView.getAdapter().getItemCount();

                        float proportion;
                        // Handle at the top maps to the first item, and a handle bottom within 5
                        // px of the view bottom maps to the last, so both ends are reachable;
                        // otherwise the raw touch height is used.
                        if (handle.getY() == 0) {
                            proportion = 0;
                        } else {
                            if (handle.getY() + handle.getHeight() >= viewHeight - 5) {
                                proportion = 1f;
                            } else {
                                proportion = handleY / (float) viewHeight;
                            }
                        }
                        // Example: 200 items, viewHeight 1000, touch y 400 give 0.4 × 200 = 80;
                        // proportion 1 gives 200, clamped to 199.
                        int targetPos = clamp(itemCount - 1, (int) (proportion * (float) itemCount));
                        ((LinearLayoutManager) this.recyclerView.getLayoutManager()).scrollToPositionWithOffset(targetPos, 0);
                        bubbleText = ((RecyclerViewFastScroller$BubbleTextGetter) this.recyclerView.getAdapter()).getBubbleText(targetPos);
                        if (bubble != null && bubbleText != null) {
                            bubble.setText(bubbleText);
                        }
                    }
                } catch (Exception ex) {
                    // A wrong layout manager or adapter type fails its cast here and is only
                    // logged, leaving the list unscrolled.
                    ex.getMessage();
                    AppHelper.logDebug();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.handle.setSelected(false);
                if (bubble != null) {
                    if (bubbleAnimator != null) {
                        bubbleAnimator.cancel();
                    }
                    // The listener hides the bubble and clears this field when the fade ends or is
                    // cancelled.
                    bubbleAnimator = ObjectAnimator.ofFloat(bubble, "alpha", 1f, 0f).setDuration(1000);
                    bubbleAnimator.addListener(new RecyclerViewFastScroller$3(this));
                    bubbleAnimator.start();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Attaches the scroll listener and a one-shot pre-draw listener; only the scroll listener is
     * removed on detach.
     */
    public final void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.getViewTreeObserver().addOnPreDrawListener(new RecyclerViewFastScroller$2(this, recyclerView));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    /**
     * Bounds n to 0..max, checking 0 first: clamp(199, -3) is 0 and clamp(199, 250) is 199.
     */
    private static int clamp(int max, int n) {
        return Math.min(Math.max(0, n), max);
    }

    void moveHandle(float y) {
        int handleHeight = this.handle.getHeight();
        // Centres the handle on y: handle height 100 at y 400 gives 350, kept within 0 and
        // viewHeight - 100.
        this.handle.setY(clamp(viewHeight - handleHeight, (int) (y - (float) (handleHeight / 2))));
        if (bubble != null) {
            int h = this.bubble.getHeight();
            // Puts the bubble's bottom at y, so it sits above the touch point; bubble height 60 at
            // y 400 gives 340.
            this.bubble.setY(clamp(viewHeight - h - handleHeight / 2, (int) (y - (float) h)));
        }
    }
}
