/*
 * An abstract scroll listener that adds no members to RecyclerView.OnScrollListener.
 */
package com.k9.snaphub.ui;

import android.support.v7.widget.RecyclerView;

public abstract class VideoOnScrollListener extends RecyclerView.OnScrollListener {

}
