/*
 * Shows the users chosen for a new group as read-only rows, each with a name and an avatar. The
 * caller supplies the list with setUsers and reads it back with getUsers, which returns the same
 * list object. Each bind shows the username, or the name when the username is null, and takes the
 * avatar from a per-adapter memory cache or loads it from the server. Rows accept taps but do
 * nothing with them.
 */
package com.k9.snaphub.adapters.recyclerview.groups;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.k9.snaphub.R;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.files.cache.ImageLoader;
import com.k9.snaphub.helpers.files.cache.MemoryCache;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.models.users.UsersModel;

import java.util.List;

public class CreateGroupMembersToGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    private List<UsersModel> users;
    private LayoutInflater inflater;
    /**
     * One cache per adapter, tried on each bind before any network load.
     */
    private MemoryCache imageCache;


    public CreateGroupMembersToGroupAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.imageCache = new MemoryCache();
    }

    /**
     * Stores the caller's list itself and redraws every row.
     */
    public final void setUsers(List<UsersModel> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    /**
     * Returns the list last passed to setUsers, or null before any call.
     */
    public final List<UsersModel> getUsers() {
        return users;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = inflater.inflate(R.layout.create_group_contacts_item, parent, false);
        return new ContactsViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ContactsViewHolder viewHolder = (ContactsViewHolder) holder;
        // Any exception thrown while binding is caught and logged, and the row is cleared so it
        // does not keep its previous recycled content.
        UsersModel users = this.users.get(i);
        try {

            // The name is shown only when the username is null.
            if (users.getUsername() != null) {
                viewHolder.username.setText(users.getUsername());
            } else {
                String title = users.getName();
                viewHolder.username.setText(title);
            }
            String avatar = users.getImage();
            int usersId = users.getId();
            // A cache hit, keyed by the avatar and user id, is shown at once with no network load.
            final Bitmap imageLoaderCache = ImageLoader.getCachedBitmap(imageCache, avatar, activity, usersId, "ur", "rpr");
            if (imageLoaderCache != null) {
                ImageLoader.displayBitmap(imageLoaderCache, viewHolder.userImage);
            } else {
                // On a miss the avatar is fetched from the server's row image path, and the target
                // shows the loading placeholder, then the bitmap or the error drawable in this
                // row's image view.
                InstaImageLoader.loadImage(activity, EndPoints.BASE_URL + "image/rowImage/" + avatar, new BitmapImageViewTarget(viewHolder.userImage) {

                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        super.onResourceReady(bitmap, glideAnimation);
                        viewHolder.userImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        viewHolder.userImage.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onLoadStarted(Drawable d) {
                        super.onLoadStarted(d);
                        viewHolder.userImage.setImageDrawable(d);
                    }
                }, 500);
            }
        } catch (Exception ex) {
            AppHelper.logError();
            viewHolder.username.setText(null);
            // Clearing Glide's request for this view cancels any pending load, so a late result
            // cannot land in the recycled row.
            Glide.clear(viewHolder.userImage);
            viewHolder.userImage.setImageDrawable(null);
        }
    }


    @Override
    public long getItemId(int position) {
        // Ids follow the position rather than the user.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before setUsers is called.
        return (users != null) ? users.size() : 0;
    }

    static class ContactsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_image_profile_image_view)
        ImageView userImage;
        @BindView(R.id.contact_user_name)
        TextView username;
        final CreateGroupMembersToGroupAdapter adapter;

        ContactsViewHolder(CreateGroupMembersToGroupAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
            // Setting a listener makes the row clickable, so it still shows touch feedback even
            // though the tap does nothing.
            itemView.setOnClickListener(v -> {
                // Rows have no click action
            });
            username.setTypeface(AppHelper.getTypeface(adapter.activity, "Futura"));
        }
    }

}
