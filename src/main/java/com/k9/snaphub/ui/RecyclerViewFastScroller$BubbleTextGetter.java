/*
 * The scroller casts the list's adapter to this to label positions.
 */
package com.k9.snaphub.ui;

public interface RecyclerViewFastScroller$BubbleTextGetter {
    String getBubbleText(int pos);
}
