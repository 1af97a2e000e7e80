/*
 * Keeps the fast-scroll handle in step with list scrolling by mapping the scroll offset to a
 * handle position, but not while the user is dragging the handle.
 */
package com.k9.snaphub.ui;

import android.support.v7.widget.RecyclerView;

class RecyclerViewFastScroller$1 extends RecyclerView.OnScrollListener {

    RecyclerViewFastScroller$1(RecyclerViewFastScroller scroller){
        this.scroller = scroller;
    }

    final RecyclerViewFastScroller scroller;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (scroller.bubble != null && !scroller.handle.isSelected()) {
            // Offset over scrollable distance: offset 500, range 1500, viewHeight 500 give 0.5, so
            // the handle is centred at y 250.
            float proportion = (float) recyclerView.computeVerticalScrollOffset() / ((float) recyclerView.computeVerticalScrollRange() - scroller.viewHeight);
            scroller.moveHandle(scroller.viewHeight * proportion);
        }
    }
}
