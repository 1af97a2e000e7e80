/*
 * Binds the two text views of a backup row into BackupViewHolder by id and clears them again in
 * unbind. The constructor throws if either view is missing or has the wrong type, and a second
 * unbind call throws.
 */
package com.k9.snaphub.adapters.recyclerview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class BackupAdapter$BackupViewHolder_ViewBinding implements Unbinder {
  private BackupAdapter.BackupViewHolder target;

  @UiThread
  public BackupAdapter$BackupViewHolder_ViewBinding(BackupAdapter.BackupViewHolder target,
      View source) {
    this.target = target;

    target.modifiedTextView = Utils.findRequiredViewAsType(source, R.id.modifiedTextView, "field 'modifiedTextView'", TextView.class);
    target.typeTextView = Utils.findRequiredViewAsType(source, R.id.typeTextView, "field 'typeTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackupAdapter.BackupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeated unbind fail at the check above.
    this.target = null;

    target.modifiedTextView = null;
    target.typeTextView = null;
  }
}
