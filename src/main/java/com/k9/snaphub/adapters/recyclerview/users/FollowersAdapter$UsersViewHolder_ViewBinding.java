/*
 * Fills and clears the holder's seven view fields for ButterKnife. The constructor looks up each
 * view by id in the row's view and casts it to the field's type; findRequiredViewAsType fails if a
 * view is missing or has the wrong type. unbind drops the holder reference and then nulls every
 * field, so a second call finds the reference empty and throws.
 */
package com.k9.snaphub.adapters.recyclerview.users;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class FollowersAdapter$UsersViewHolder_ViewBinding implements Unbinder {
   /**
    * Non-null between construction and the first unbind; unbind uses it to detect repeated calls.
    */
   private FollowersAdapter$UsersViewHolder holder;

   @UiThread
   public FollowersAdapter$UsersViewHolder_ViewBinding(FollowersAdapter$UsersViewHolder target, View source) {
      this.holder = target;
      // The string names the field for the error message if the view is missing.
      target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", ImageView.class);
      target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
      target.userStatus = Utils.findRequiredViewAsType(source, R.id.user_status, "field 'userStatus'", TextView.class);
      target.followBtn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followBtn'", FrameLayout.class);
      target.unFollowBtn = Utils.findRequiredViewAsType(source, R.id.unfollow_btn, "field 'unFollowBtn'", FrameLayout.class);
      target.progressBarUnFollow = Utils.findRequiredViewAsType(source, R.id.progress_bar_following, "field 'progressBarUnFollow'", ProgressBar.class);
      target.progressBarFollow = Utils.findRequiredViewAsType(source, R.id.progress_bar_follow, "field 'progressBarFollow'", ProgressBar.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      FollowersAdapter$UsersViewHolder target = this.holder;
      if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
         // Cleared first, so any later unbind throws instead of nulling fields again.
         this.holder = null;
         target.userImage = null;
         target.username = null;
         target.userStatus = null;
         target.followBtn = null;
         target.unFollowBtn = null;
         target.progressBarUnFollow = null;
         target.progressBarFollow = null;
      }
   }
}
