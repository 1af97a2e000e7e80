/*
 * Connects LikesActivity's four annotated view fields and its close handler to views under a given
 * root, and later releases them. Each field is looked up by id and expected class, and the close
 * view calls onClose through a debouncing click listener. unbind nulls those fields, detaches that
 * listener, and throws if it is called a second time.
 */
package com.k9.snaphub.activities.posts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class LikesActivity_ViewBinding implements Unbinder {
  private LikesActivity target;

  private View closeView;

  @UiThread
  public LikesActivity_ViewBinding(final LikesActivity target, View source) {
    this.target = target;

    View view;
    target.likesList = Utils.findRequiredViewAsType(source, R.id.likes_list, "field 'likesList'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", LinearLayout.class);
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleToolbar'", TextView.class);
    // The refresh field is bound to the swipeRefreshLayoutLikes id, so the likes layout must use
    // that id rather than the plain one used by the hashtag screen.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayoutLikes, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
    closeView = view;
    // The debouncing listener drops rapid repeat taps, so onClose runs once per deliberate click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LikesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first; that is what makes a repeated unbind reach the exception above.
    this.target = null;

    target.likesList = null;
    target.emptyLayout = null;
    target.titleToolbar = null;
    target.swipeRefreshLayout = null;

    // The close view is the only view given a listener here, so it is the only one that needs
    // detaching.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
