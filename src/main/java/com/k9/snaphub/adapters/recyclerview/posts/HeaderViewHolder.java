/*
 * Builds and drives the profile header row at the top of a RecyclerView of a user's posts. The
 * constructor binds the views, styles the counters and spinners, creates a ProfilePresenter around
 * this holder and asks it to load the profile, then wires the taps. Follow, unfollow and counter
 * taps go to the presenter, the followers and following containers open their screens directly,
 * and the two tab labels recolor themselves and broadcast a Pusher event. setUserInfo copies a
 * UsersModel into the views, hiding each view whose value is null, and starts the avatar load. The
 * getters hand the activity, user id, follow buttons and progress bars to callers.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.k9.snaphub.R;
import com.k9.snaphub.activities.users.EditProfileActivity;
import com.k9.snaphub.activities.users.FollowersActivity;
import com.k9.snaphub.activities.users.FollowingActivity;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.users.UsersModel;
import com.k9.snaphub.presenters.users.ProfilePresenter;

import de.greenrobot.event.EventBus;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.user_posts_counter_txt) TextView userPostsCounter;
    @BindView(R.id.user_followers_counter_txt) TextView userFollowersCounter;
    @BindView(R.id.user_following_counter_txt) TextView userFollowingCounter;
    @BindView(R.id.profile_username) TextView username;
    @BindView(R.id.user_bio_txt) TextView userBio;
    @BindView(R.id.user_status_txt) TextView userStatus;
    @BindView(R.id.user_web_txt) TextView userWebsite;
    @BindView(R.id.user_email_private_txt) TextView userEmail;
    @BindView(R.id.user_gender_private_txt) TextView userGender;
    @BindView(R.id.user_birth_date_private_txt) TextView userBirthDate;
    @BindView(R.id.user_country_private_txt) TextView userCountry;
    @BindView(R.id.user_phone_private_txt) TextView userPhone;
    @BindView(R.id.user_private_info) LinearLayout privateInfo;
    @BindView(R.id.btn_edit_profile) Button editProfileBtn;
    @BindView(R.id.btn_follow) FrameLayout followBtn;
    @BindView(R.id.btn_unfollow) FrameLayout unFollowBtn;
    @BindView(R.id.profile_image) AppCompatImageView userImage;
    @BindView(R.id.gallery_tab_text) TextView profileGalleryBtn;
    @BindView(R.id.posts_tab_text) TextView profilePostsBtn;
    @BindView(R.id.user_posts_container) LinearLayout userPostsBtn;
    @BindView(R.id.user_followers_container) LinearLayout userFollowersBtn;
    @BindView(R.id.user_following_container) LinearLayout userFollowingBtn;
    @BindView(R.id.progress_bar_unfollow) ProgressBar progressBarUnFollow;
    @BindView(R.id.progress_bar_follow) ProgressBar progressBarFollow;
    /**
     * Id of the profile this header shows; it is put as the "userId" extra when the followers or
     * following screen is opened.
     */
    private int userId;
    private Activity activity;
    /**
     * Built once per holder with this holder as its argument, and used by the follow, unfollow and
     * counter taps.
     */
    ProfilePresenter presenter;
    /**
     * Shared by both container taps and overwritten on each tap, so it only ever holds the most
     * recent navigation intent.
     */
    Intent intent;

    /**
     * isGalleryFragment only decides which tab label starts highlighted; the tabs can still be
     * switched later by tapping.
     */
    public HeaderViewHolder(final View itemView, final Activity activity, int userId, boolean isGalleryFragment) {
        super(itemView);
        this.activity = activity;
        // The annotated fields are null until this bind runs, so every view access below must come
        // after it.
        ButterKnife.bind(this, itemView);
        userPostsCounter.setTypeface(AppHelper.getTypeface(this.activity, "Futura"));
        userFollowersCounter.setTypeface(AppHelper.getTypeface(this.activity, "Futura"));
        userFollowingCounter.setTypeface(AppHelper.getTypeface(this.activity, "Futura"));
        username.setTypeface(AppHelper.getTypeface(this.activity, "Futura"));
        userBio.setTypeface(AppHelper.getTypeface(this.activity, "Futura"));
        userStatus.setTypeface(AppHelper.getTypeface(this.activity, "Futura"));
        // SRC_IN keeps the spinner's shape and replaces its pixels with the color, so the unfollow
        // spinner draws in the accent color and the follow spinner in white.
        progressBarUnFollow.getIndeterminateDrawable().setColorFilter(AppHelper.getColor(this.activity, R.color.accent), PorterDuff.Mode.SRC_IN);
        progressBarFollow.getIndeterminateDrawable().setColorFilter(AppHelper.getColor(this.activity, R.color.white), PorterDuff.Mode.SRC_IN);
        // userId is assigned before the presenter is built and loadProfile is called, so anything
        // reading getUserId during that call already sees this value.
        this.userId = userId;
        presenter = new ProfilePresenter(this);
        presenter.loadProfile();
        userFollowersCounter.setOnClickListener(view -> presenter.showFollowers());
        userFollowingCounter.setOnClickListener(view -> presenter.showFollowing());
        // White marks the selected tab and the icons color marks the other one; the tap handlers
        // below keep exactly one tab white.
        if (isGalleryFragment) {
            profileGalleryBtn.setTextColor(AppHelper.getColor(activity, R.color.white));
            profilePostsBtn.setTextColor(AppHelper.getColor(activity, R.color.icons));
        } else {
            profilePostsBtn.setTextColor(AppHelper.getColor(activity, R.color.white));
            profileGalleryBtn.setTextColor(AppHelper.getColor(activity, R.color.icons));
        }
        editProfileBtn.setOnClickListener(v -> AppHelper.launchActivity(activity, EditProfileActivity.class));
        profileGalleryBtn.setOnClickListener(v -> {
            profileGalleryBtn.setTextColor(AppHelper.getColor(activity, R.color.white));
            profilePostsBtn.setTextColor(AppHelper.getColor(activity, R.color.icons));
            // Other screens tell the tabs apart only by this tag string on the default EventBus,
            // so it must match what their subscribers check; the posts tab posts
            // "USER_FEED_FRAGMENT_PROFILE".
            EventBus.getDefault().post(new Pusher("GALLERY_FRAGMENT_PROFILE"));
        });
        profilePostsBtn.setOnClickListener(v -> {
            profilePostsBtn.setTextColor(AppHelper.getColor(activity, R.color.white));
            profileGalleryBtn.setTextColor(AppHelper.getColor(activity, R.color.icons));
            EventBus.getDefault().post(new Pusher("USER_FEED_FRAGMENT_PROFILE"));
        });
        userPostsBtn.setOnClickListener(v -> {
            // do nothing
        });
        // The containers start FollowersActivity or FollowingActivity here with a slide-in
        // transition, while taps on the counter text inside them go through the presenter instead.
        userFollowersBtn.setOnClickListener(v -> {
            intent = new Intent(activity, FollowersActivity.class);
            intent.putExtra("userId", userId);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        });
        userFollowingBtn.setOnClickListener(v -> {
            intent = new Intent(activity, FollowingActivity.class);
            intent.putExtra("userId", userId);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        });
        followBtn.setOnClickListener(v -> presenter.followUser());
        unFollowBtn.setOnClickListener(v -> presenter.unfollowUser());
    }

    public static void onErrorLoading() {}

    /**
     * Each optional text is handled the same way: null hides its view with GONE, anything else
     * shows it with VISIBLE and sets the text. Because a recycled holder may still show the
     * previous user, both branches set visibility every time.
     */
    public final void setUserInfo(UsersModel user) {
        // When the model reports no private info, the whole private block is hidden and its six
        // fields are left untouched.
        if (user.hasPrivateInfo()) {
            privateInfo.setVisibility(View.VISIBLE);
            if (user.getWebsite() != null) {
                userWebsite.setVisibility(View.VISIBLE);
                userWebsite.setText(user.getWebsite());
            } else {
                userWebsite.setVisibility(View.GONE);
            }
            if (user.getEmail() != null) {
                userEmail.setVisibility(View.VISIBLE);
                userEmail.setText(user.getEmail());
            } else {
                userEmail.setVisibility(View.GONE);
            }
            if (user.getCountry() != null) {
                userCountry.setVisibility(View.VISIBLE);
                userCountry.setText(user.getCountry());
            } else {
                userCountry.setVisibility(View.GONE);
            }
            if (user.getPhone() != null) {
                userPhone.setVisibility(View.VISIBLE);
                userPhone.setText(user.getPhone());
            } else {
                userPhone.setVisibility(View.GONE);
            }
            if (user.getBirthDate() != null) {
                userBirthDate.setVisibility(View.VISIBLE);
                userBirthDate.setText(user.getBirthDate());
            } else {
                userBirthDate.setVisibility(View.GONE);
            }
            if (user.getGender() != null) {
                userGender.setVisibility(View.VISIBLE);
                userGender.setText(user.getGender());
            } else {
                userGender.setVisibility(View.GONE);
            }
        } else {
            privateInfo.setVisibility(View.GONE);
        }
        userFollowersCounter.setText(user.getFollowersCounter());
        userPostsCounter.setText(user.getPostsCounter());
        userFollowingCounter.setText(user.getFollowingCounter());
        if (user.getStatus() != null) {
            userStatus.setVisibility(View.VISIBLE);
            // Status and bio are capped at 110 characters: a 150-character status shows characters
            // 0 to 109 followed by "... ", 114 characters in all, while a 110-character status is
            // shown unchanged.
            if (user.getStatus().length() > 110) {
                userStatus.setText(user.getStatus().substring(0, 110) + "... ");
            } else {
                userStatus.setText(user.getStatus());
            }
        } else {
            userStatus.setVisibility(View.GONE);
        }
        if (user.getUsername() != null) {
            username.setVisibility(View.VISIBLE);
            username.setText(user.getUsername());
        } else {
            username.setVisibility(View.GONE);
        }
        if (user.getBio() != null) {
            userBio.setVisibility(View.VISIBLE);
            if (user.getBio().length() > 110) {
                userBio.setText(user.getBio().substring(0, 110) + "... ");
            } else {
                userBio.setText(user.getBio());
            }
        } else {
            userBio.setVisibility(View.GONE);
        }
        // Exactly one of the three buttons stays visible: follow for someone not followed,
        // unfollow for someone followed, edit profile for the owner.
        if ((!user.isFollowed()) && (!user.isOwner())) {// no follow relation
            editProfileBtn.setVisibility(View.GONE);
            followBtn.setVisibility(View.VISIBLE);
            unFollowBtn.setVisibility(View.GONE);
        } else if ((user.isFollowed()) && (!user.isOwner())) {// owner follow this profile
            editProfileBtn.setVisibility(View.GONE);
            followBtn.setVisibility(View.GONE);
            unFollowBtn.setVisibility(View.VISIBLE);
        } else { // user is the owner of this profile
            editProfileBtn.setVisibility(View.VISIBLE);
            followBtn.setVisibility(View.GONE);
            unFollowBtn.setVisibility(View.GONE);
        }
        // The image name from the model is appended to the profile preview path under the base
        // URL; a null name would be appended as the text "null".
        String userImageUrl = EndPoints.BASE_URL + "image/profilePreview/" + user.getImage();
        // Each callback passes its drawable to the parent class and then sets the same bitmap or
        // drawable on userImage, so the placeholder, the error image and the loaded bitmap each
        // replace the previous one.
        BitmapImageViewTarget target = new BitmapImageViewTarget(userImage) {
            @Override
            public final void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                Bitmap bitmap = resource;
                super.onResourceReady(bitmap, glideAnimation);
                userImage.setImageBitmap(bitmap);
            }
            @Override
            public final void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                userImage.setImageDrawable(errorDrawable);
            }
            @Override
            public final void onLoadStarted(Drawable placeholderDrawable) {
                super.onLoadStarted(placeholderDrawable);
                userImage.setImageDrawable(placeholderDrawable);
            }
        };
        // The target above receives the results of this load, so nothing else has to touch
        // userImage once it starts.
        InstaImageLoader.loadImage(activity, userImageUrl, target, 90);
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final int getUserId() {
        return this.userId;
    }

    /**
     * The follow and unfollow frames and their progress bars are exposed together so a caller can
     * swap a button for its spinner while a request runs.
     */
    public final FrameLayout getFollowBtn() {
        return this.followBtn;
    }

    public final FrameLayout getUnFollowBtn() {
        return this.unFollowBtn;
    }

    public final ProgressBar getProgressBarUnFollow() {
        return progressBarUnFollow;
    }

    public final ProgressBar getProgressBarFollow() {
        return progressBarFollow;
    }
}
