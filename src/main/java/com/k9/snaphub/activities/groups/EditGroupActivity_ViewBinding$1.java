/*
 * Forwards each click on the close view to the activity's onClose; the ButterKnife base class
 * drops rapid repeat clicks before calling doClick.
 */
package com.k9.snaphub.activities.groups;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditGroupActivity_ViewBinding$1 extends DebouncingOnClickListener {
  EditGroupActivity_ViewBinding$1(EditGroupActivity_ViewBinding binding, EditGroupActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  final EditGroupActivity_ViewBinding binding;

  final EditGroupActivity activity;

  @Override
  public void doClick(View view) {
    activity.onClose();
  }
}
