/*
 * Connects the search screen's five view fields to views found in a layout, and later releases
 * them. The constructor looks each view up by id in the source view, checks it has the expected
 * class and stores it on the activity. A single unbind then nulls the same fields, and a second
 * unbind throws.
 */
package com.k9.snaphub.activities.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class SearchConversationsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses null as its "already cleared"
   * marker.
   */
  private SearchConversationsActivity target;

  @UiThread
  public SearchConversationsActivity_ViewBinding(SearchConversationsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another class; the quoted
    // text names the field in that failure's message.
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'closeBtn'", ImageView.class);
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.txt_search, "field 'searchInput'", TextInputEditText.class);
    target.clearBtn = Utils.findRequiredViewAsType(source, R.id.clear_button, "field 'clearBtn'", ImageView.class);
    target.searchList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'searchList'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchConversationsActivity target = this.target;
    // Calling unbind twice fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBtn = null;
    target.searchInput = null;
    target.clearBtn = null;
    target.searchList = null;
    target.emptyLayout = null;
  }
}
