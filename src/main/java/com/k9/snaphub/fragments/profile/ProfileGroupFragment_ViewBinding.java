/*
 * Connects ProfileGroupFragment's view fields to views in source and attaches two click handlers.
 * Clicking add_new_participant calls launchActivity, and clicking edit_name calls launchEditName.
 * Both go through DebouncingOnClickListener, which drops clicks that arrive in quick succession.
 * The clicked views are kept in fields so that unbind can later remove their listeners. unbind
 * nulls target's fields and throws if it is called a second time.
 */
package com.k9.snaphub.fragments.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class ProfileGroupFragment_ViewBinding implements Unbinder {
  private ProfileGroupFragment target;

  /**
   * edit_name has no matching field on target, so this reference exists only so unbind can detach
   * its listener.
   */
  private View viewEditName;

  private View viewAddNewParticipant;

  @UiThread
  public ProfileGroupFragment_ViewBinding(final ProfileGroupFragment target, View source) {
    this.target = target;

    View view;
    target.titleAppBar = Utils.findRequiredViewAsType(source, R.id.titleAppBar, "field 'titleAppBar'", TextView.class);
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.closeBtn, "field 'closeBtn'", ImageButton.class);
    target.groupDateTitle = Utils.findRequiredViewAsType(source, R.id.group_date_title, "field 'groupDateTitle'", TextView.class);
    target.groupImage = Utils.findRequiredViewAsType(source, R.id.group_image, "field 'groupImage'", AppCompatImageView.class);
    target.participantContainerExit = Utils.findRequiredViewAsType(source, R.id.participant_container_exit, "field 'participantContainerExit'", LinearLayout.class);
    // Fetched first as a plain View so the same object can be cast into the field and also carry
    // the click listener.
    view = Utils.findRequiredView(source, R.id.add_new_participant, "field 'addNewParticipant' and method 'launchActivity'");
    target.addNewParticipant = Utils.castView(view, R.id.add_new_participant, "field 'addNewParticipant'", AppCompatTextView.class);
    viewAddNewParticipant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the final constructor parameter, not this.target, so it would keep
        // calling into the fragment until unbind removes it.
        target.launchActivity();
      }
    });
    target.membersCounter = Utils.findRequiredViewAsType(source, R.id.members_counter, "field 'membersCounter'", AppCompatTextView.class);
    target.participantContainerDelete = Utils.findRequiredViewAsType(source, R.id.participant_container_delete, "field 'participantContainerDelete'", LinearLayout.class);
    target.MembersList = Utils.findRequiredViewAsType(source, R.id.MembersList, "field 'MembersList'", RecyclerView.class);
    target.profileLayout = Utils.findRequiredViewAsType(source, R.id.profile_layout, "field 'profileLayout'", LinearLayout.class);
    // This view is looked up for its click handler only; no field on target receives it.
    view = Utils.findRequiredView(source, R.id.edit_name, "method 'launchEditName'");
    viewEditName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.launchEditName();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleAppBar = null;
    target.closeBtn = null;
    target.groupDateTitle = null;
    target.groupImage = null;
    target.participantContainerExit = null;
    target.addNewParticipant = null;
    target.membersCounter = null;
    target.participantContainerDelete = null;
    target.MembersList = null;
    target.profileLayout = null;

    // Removing the listeners stops later clicks from reaching a fragment whose bindings have
    // already been cleared.
    viewAddNewParticipant.setOnClickListener(null);
    viewAddNewParticipant = null;
    viewEditName.setOnClickListener(null);
    viewEditName = null;
  }
}
