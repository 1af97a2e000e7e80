/*
 * Binds the edit-status screen's views to fields of the activity and wires the close view to
 * onClose. The constructor looks up each view by id in the source view and assigns it to the
 * target. unbind reverses this by nulling the fields and detaching the close listener, and it may
 * run only once per binding.
 */
package com.k9.snaphub.activities.groups;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

public class EditGroupActivity_ViewBinding implements Unbinder {
  private EditGroupActivity target;

  private View closeView;

  @UiThread
  public EditGroupActivity_ViewBinding(final EditGroupActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing or its view has another type, so a layout
    // that drops any of these ids fails here at bind time.
    target.cancelStatusBtn = Utils.findRequiredViewAsType(source, R.id.CancelEditStatus, "field 'cancelStatusBtn'", TextView.class);
    target.OkStatusBtn = Utils.findRequiredViewAsType(source, R.id.OkEditStatus, "field 'OkStatusBtn'", TextView.class);
    target.StatusWrapper = Utils.findRequiredViewAsType(source, R.id.WriteTextStatus, "field 'StatusWrapper'", EmojiconEditText.class);
    target.ParentLayoutStatusEdit = Utils.findRequiredViewAsType(source, R.id.ParentLayoutStatusEdit, "field 'ParentLayoutStatusEdit'", LinearLayout.class);
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleToolbar'", TextView.class);
    target.EmoticonButton = Utils.findRequiredViewAsType(source, R.id.TextSmButtomToolbar, "field 'EmoticonButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
    // Kept so unbind can remove the click listener later.
    closeView = view;
    view.setOnClickListener(new EditGroupActivity_ViewBinding$1(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    EditGroupActivity target = this.target;
    // target is set to null below, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelStatusBtn = null;
    target.OkStatusBtn = null;
    target.StatusWrapper = null;
    target.ParentLayoutStatusEdit = null;
    target.titleToolbar = null;
    target.EmoticonButton = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
