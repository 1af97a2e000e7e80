/*
 * Connects each annotated view field of HeaderViewHolder to the view with the matching id inside
 * the row's root view, and disconnects them again on unbind. The constructor assigns the
 * package-visible fields directly, one required lookup per field, and unbind nulls the same fields
 * after clearing its own reference, so one binding serves one holder for one unbind.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

/**
 * ButterKnife.bind in HeaderViewHolder finds this class by the holder's class name plus the
 * _ViewBinding suffix, which is why the name must stay in step with the holder.
 */
public class HeaderViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled; null means unbind has already run.
     */
    private HeaderViewHolder target;

    @UiThread
    public HeaderViewHolder_ViewBinding(HeaderViewHolder target, View source) {
        this.target = target;
        // Fields are set directly rather than through setters, which works only because they are
        // not private and this class shares the holder's package.
        target.userPostsCounter = Utils.findRequiredViewAsType(source, R.id.user_posts_counter_txt, "field 'userPostsCounter'", TextView.class);
        target.userFollowersCounter = Utils.findRequiredViewAsType(source, R.id.user_followers_counter_txt, "field 'userFollowersCounter'", TextView.class);
        target.userFollowingCounter = Utils.findRequiredViewAsType(source, R.id.user_following_counter_txt, "field 'userFollowingCounter'", TextView.class);
        target.username = Utils.findRequiredViewAsType(source, R.id.profile_username, "field 'username'", TextView.class);
        target.userBio = Utils.findRequiredViewAsType(source, R.id.user_bio_txt, "field 'userBio'", TextView.class);
        target.userStatus = Utils.findRequiredViewAsType(source, R.id.user_status_txt, "field 'userStatus'", TextView.class);
        target.userWebsite = Utils.findRequiredViewAsType(source, R.id.user_web_txt, "field 'userWebsite'", TextView.class);
        target.userEmail = Utils.findRequiredViewAsType(source, R.id.user_email_private_txt, "field 'userEmail'", TextView.class);
        target.userGender = Utils.findRequiredViewAsType(source, R.id.user_gender_private_txt, "field 'userGender'", TextView.class);
        target.userBirthDate = Utils.findRequiredViewAsType(source, R.id.user_birth_date_private_txt, "field 'userBirthDate'", TextView.class);
        target.userCountry = Utils.findRequiredViewAsType(source, R.id.user_country_private_txt, "field 'userCountry'", TextView.class);
        target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone_private_txt, "field 'userPhone'", TextView.class);
        target.privateInfo = Utils.findRequiredViewAsType(source, R.id.user_private_info, "field 'privateInfo'", LinearLayout.class);
        target.editProfileBtn = Utils.findRequiredViewAsType(source, R.id.btn_edit_profile, "field 'editProfileBtn'", Button.class);
        target.followBtn = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'followBtn'", FrameLayout.class);
        target.unFollowBtn = Utils.findRequiredViewAsType(source, R.id.btn_unfollow, "field 'unFollowBtn'", FrameLayout.class);
        target.userImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'userImage'", AppCompatImageView.class);
        target.profileGalleryBtn = Utils.findRequiredViewAsType(source, R.id.gallery_tab_text, "field 'profileGalleryBtn'", TextView.class);
        target.profilePostsBtn = Utils.findRequiredViewAsType(source, R.id.posts_tab_text, "field 'profilePostsBtn'", TextView.class);
        target.userPostsBtn = Utils.findRequiredViewAsType(source, R.id.user_posts_container, "field 'userPostsBtn'", LinearLayout.class);
        target.userFollowersBtn = Utils.findRequiredViewAsType(source, R.id.user_followers_container, "field 'userFollowersBtn'", LinearLayout.class);
        target.userFollowingBtn = Utils.findRequiredViewAsType(source, R.id.user_following_container, "field 'userFollowingBtn'", LinearLayout.class);
        target.progressBarUnFollow = Utils.findRequiredViewAsType(source, R.id.progress_bar_unfollow, "field 'progressBarUnFollow'", ProgressBar.class);
        target.progressBarFollow = Utils.findRequiredViewAsType(source, R.id.progress_bar_follow, "field 'progressBarFollow'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied into a local first so the field can be cleared before the views are released.
        HeaderViewHolder target = this.target;
        // A second unbind on the same binding ends here with an IllegalStateException instead of
        // silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first is what makes any later unbind call fail the check above.
        this.target = null;

        // Each field bound in the constructor is nulled here, so the holder no longer keeps the
        // row's views alive; a field added to the constructor needs a matching line here.
        target.userPostsCounter = null;
        target.userFollowersCounter = null;
        target.userFollowingCounter = null;
        target.username = null;
        target.userBio = null;
        target.userStatus = null;
        target.userWebsite = null;
        target.userEmail = null;
        target.userGender = null;
        target.userBirthDate = null;
        target.userCountry = null;
        target.userPhone = null;
        target.privateInfo = null;
        target.editProfileBtn = null;
        target.followBtn = null;
        target.unFollowBtn = null;
        target.userImage = null;
        target.profileGalleryBtn = null;
        target.profilePostsBtn = null;
        target.userPostsBtn = null;
        target.userFollowersBtn = null;
        target.userFollowingBtn = null;
        target.progressBarUnFollow = null;
        target.progressBarFollow = null;
    }
}
