package com.k9.snaphub.interfaces.posts;

import android.view.View;

/**
 * A view that opens a larger view of itself on a long touch (see ui/hover/HoverTouchHelper).
 */
public interface HoverTouchAble {

    View createExpandedView();
}
