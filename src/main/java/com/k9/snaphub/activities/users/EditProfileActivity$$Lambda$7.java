/*
 * A dialog click listener that closes EditProfileActivity with the fade animations, setting the
 * transition before finishing.
 */
package com.k9.snaphub.activities.users;

import android.content.DialogInterface;

import com.k9.snaphub.R;

final class EditProfileActivity$$Lambda$7 implements DialogInterface.OnClickListener {

  private final EditProfileActivity activity;

  EditProfileActivity$$Lambda$7(EditProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.overridePendingTransition(R.anim.fadein_anim, R.anim.fadeout_anim);
    activity.finish();
  }

}
