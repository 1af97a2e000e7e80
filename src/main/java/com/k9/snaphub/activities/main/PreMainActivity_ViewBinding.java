/*
 * Fills five view fields of PreMainActivity from a source view and clears them again on unbind.
 * The constructor must run once the layout holding these ids is in source, and each binding may be
 * unbound only once.
 */
package com.k9.snaphub.activities.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class PreMainActivity_ViewBinding implements Unbinder {
  private PreMainActivity target;

  @UiThread
  public PreMainActivity_ViewBinding(PreMainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // so a layout change fails here at bind time rather than as a later null field.
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.titleToolbar, "field 'titleToolbar'", TextView.class);
    target.skipBackupBtn = Utils.findRequiredViewAsType(source, R.id.skipBackupBtn, "field 'skipBackupBtn'", AppCompatTextView.class);
    target.selectFolderButton = Utils.findRequiredViewAsType(source, R.id.selectFolderButton, "field 'selectFolderButton'", LinearLayout.class);
    target.backupRecyclerView = Utils.findRequiredViewAsType(source, R.id.backupRecyclerView, "field 'backupRecyclerView'", RecyclerView.class);
    target.folderTextView = Utils.findRequiredViewAsType(source, R.id.folderTextView, "field 'folderTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreMainActivity target = this.target;
    // A second unbind finds target already null and throws, which makes each binding single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleToolbar = null;
    target.skipBackupBtn = null;
    target.selectFolderButton = null;
    target.backupRecyclerView = null;
    target.folderTextView = null;
  }
}
