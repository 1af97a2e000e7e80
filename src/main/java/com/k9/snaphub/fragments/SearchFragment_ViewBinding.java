/*
 * Binds seven views of the search layout by id into a SearchFragment's fields and clears them
 * again in unbind. No listeners are attached, so the binder keeps only its target. The constructor
 * must run after the layout is inflated, and unbind must be called exactly once.
 */
package com.k9.snaphub.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;
import com.k9.snaphub.ui.CustomProgressView;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // for example if search_list were not a RecyclerView.
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.messageEmpty = Utils.findRequiredViewAsType(source, R.id.message_empty, "field 'messageEmpty'", TextView.class);
    target.messageEmptyIcon = Utils.findRequiredViewAsType(source, R.id.message_empty_icon, "field 'messageEmptyIcon'", TextView.class);
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", TextInputEditText.class);
    target.clearBtn = Utils.findRequiredViewAsType(source, R.id.clear_btn, "field 'clearBtn'", ImageView.class);
    target.searchList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'searchList'", RecyclerView.class);
    target.progressBarLoad = Utils.findRequiredViewAsType(source, R.id.progress_bar_load, "field 'progressBarLoad'", CustomProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // Null here means unbind already ran, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fragment's fields are cleared, since this binder holds no view references of its
    // own.
    target.emptyLayout = null;
    target.messageEmpty = null;
    target.messageEmptyIcon = null;
    target.searchInput = null;
    target.clearBtn = null;
    target.searchList = null;
    target.progressBarLoad = null;
  }
}
