/*
 * A dialog click listener that does nothing; a single shared INSTANCE serves every use because it
 * holds no state.
 */
package com.k9.snaphub.activities.users;

import android.content.DialogInterface;

final class EditProfileActivity$$Lambda$8 implements DialogInterface.OnClickListener {

  private static final EditProfileActivity$$Lambda$8 INSTANCE = new EditProfileActivity$$Lambda$8();

  private EditProfileActivity$$Lambda$8() {
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {

  }

}
