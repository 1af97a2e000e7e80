/*
 * Places the fast-scroll handle once, just before the list is first drawn, so it matches the
 * initial scroll position without waiting for a scroll event.
 */
package com.k9.snaphub.ui;

import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

class RecyclerViewFastScroller$2 implements ViewTreeObserver.OnPreDrawListener {

    RecyclerViewFastScroller$2(RecyclerViewFastScroller scroller, RecyclerView view){
        this.scroller = scroller;
        this.view = view;
    }

    final RecyclerViewFastScroller scroller;
    final RecyclerView view;

    @Override
    public boolean onPreDraw() {
        // Removing itself first makes this a one-shot listener.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        if (scroller.bubble != null && !scroller.handle.isSelected()) {
            float proportion = (float) view.computeVerticalScrollOffset() / ((float) view.computeVerticalScrollRange() - scroller.viewHeight);
            scroller.moveHandle(scroller.viewHeight * proportion);
        }
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
