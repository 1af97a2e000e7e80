/*
 * Feeds a RecyclerView with one row per UsersModel. setUsers replaces the list and redraws
 * everything. onCreateViewHolder inflates item_user into a holder that handles taps, and
 * onBindViewHolder fills the avatar, username and a shortened status, and chooses which follow
 * button shows. The fields are package-private because the holder reads them directly and writes
 * refreshed models back into the same list after follow changes.
 */
package com.k9.snaphub.adapters.recyclerview.users;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.k9.snaphub.R;
import com.k9.snaphub.api.APIService;
import com.k9.snaphub.api.apiServices.UsersService;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.models.users.UsersModel;

import io.realm.Realm;

import java.util.List;

public class FollowersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Activity.
    Activity activity;

    // Followers list
    List<UsersModel> users;

    // in Messages mode
    boolean inMessagesMode;

    // Services
    UsersService usersService;
    /**
     * Only used to build usersService in the constructor.
     */
    private APIService apiService;

    // Constructor
    public FollowersAdapter(Activity activity, Realm realm) {
        // The users list stays null until setUsers; getItemCount reports 0 until then.
        // usersService wraps the given Realm, this activity and a new APIService.
        this.activity                   = activity;
        this.inMessagesMode             = false;
        this.apiService                 = APIService.create(activity);
        this.usersService               = new UsersService(realm, activity, apiService);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so layout params apply.
        return new FollowersAdapter$UsersViewHolder(this, LayoutInflater.from(this.activity).inflate(R.layout.item_user, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always holds, because onCreateViewHolder creates only this holder type.
        final FollowersAdapter$UsersViewHolder viewHolder   = (FollowersAdapter$UsersViewHolder) holder;
        // This local holds one model and shadows the list field; this.users still means the list.
        UsersModel users                                    = this.users.get(position);

        // User avatar
        String avatar   = EndPoints.BASE_URL + "image/profilePreview/" + users.getAvatar();

        // Each callback sets the image explicitly. Load start and failure show the drawable Glide
        // passes in, which clears a recycled row's previous avatar.
        BitmapImageViewTarget target = new BitmapImageViewTarget(viewHolder.userImage) {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                viewHolder.userImage.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                viewHolder.userImage.setImageDrawable(errorDrawable);
            }

            @Override
            public void onLoadStarted(Drawable errorDrawable) {
                super.onLoadStarted(errorDrawable);
                viewHolder.userImage.setImageDrawable(errorDrawable);
            }
        };
        // The avatar URL is BASE_URL + "image/profilePreview/" + the avatar name.
        InstaImageLoader.load(viewHolder.adapter.activity, avatar, target, 90);

        // Username
        String username = users.getUsername();
        viewHolder.username.setText(username);

        // Status
        if (users.getStatus() != null) {
            String status  = users.getStatus();
            if (status.length() > 10) {
                // Statuses longer than 10 characters are cut: "Hello there world" (17) becomes
                // "Hello ther... ", while an exactly 10-character status is shown whole.
                viewHolder.userStatus.setText(status.substring(0, 10) + "... ");
            } else {
                viewHolder.userStatus.setText(status);
            }
        } else {
            // A null status must still set text, or a recycled row would keep the previous user's
            // status.
            viewHolder.userStatus.setText("");
        }

        if (inMessagesMode) {
            // Messages mode hides both buttons, so the row only acts as a tap target.
            viewHolder.followBtn.setVisibility(View.GONE);
            viewHolder.unFollowBtn.setVisibility(View.GONE);
        } else {
            // The viewer's own row (isOwner()) shows neither button. Otherwise, when isFollowed()
            // is false, only follow shows, and when it is true, only unfollow.
            boolean isVerified   = users.isFollowed() || users.isOwner();
            if (!isVerified) {
                viewHolder.followBtn.setVisibility(View.VISIBLE);
                viewHolder.unFollowBtn.setVisibility(View.GONE);
            } else {
                boolean following = users.isOwner();
                if (following) {
                    viewHolder.followBtn.setVisibility(View.GONE);
                    viewHolder.unFollowBtn.setVisibility(View.GONE);
                } else {
                    viewHolder.followBtn.setVisibility(View.GONE);
                    viewHolder.unFollowBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 until setUsers supplies a list, so the adapter can be attached before data
        // arrives.
        return (this.users == null ? 0 : this.users.size());
    }

    // Setters
    public final void setUsers(List<UsersModel> users) {
        // Stores the caller's list reference itself, so the holder's later set() calls change that
        // same list. notifyDataSetChanged rebinds every visible row.
        this.users    = users;
        notifyDataSetChanged();

    }
}
