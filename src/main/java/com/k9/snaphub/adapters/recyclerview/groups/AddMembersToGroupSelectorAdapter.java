/*
 * RecyclerView adapter for the list of users chosen as new group members. Other code adds users
 * with addUser and removes them with removeUser or removeUserAt. Each bind plays a zoom-in, sets
 * the username, and shows the avatar from a memory cache, or else requests it from the server
 * through a Glide target. Tapping a row runs the holder's removal path, which calls back into
 * removeUserAt.
 */
package com.k9.snaphub.adapters.recyclerview.groups;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.k9.snaphub.R;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.files.cache.ImageLoader;
import com.k9.snaphub.helpers.files.cache.MemoryCache;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.models.users.UsersModel;

import java.util.ArrayList;
import java.util.List;

public class AddMembersToGroupSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Package-visible so the holder classes can read the activity and the list directly.
     */
    Activity activity;
    List<UsersModel> users;
    
    /**
     * Per-adapter cache passed to the ImageLoader lookup in onBindViewHolder.
     */
    private MemoryCache cache ;

    public final List<UsersModel> getUsers() {
        return users;
    }

    public final void removeUser(UsersModel model) {
        // Removes the first entry that matches by equals. If none matches, the list stays the
        // same, but a full refresh still runs.
        users.remove(model);
        notifyDataSetChanged();
    }

    public final void removeUserAt(int position) {
        // A full refresh rather than notifyItemRemoved, so every visible row rebinds and replays
        // its enter animation.
        users.remove(position);
        notifyDataSetChanged();
    }


    public final void addUser(UsersModel model) {
        users.add(model);
        // The new user is last, so size minus one is its position; for example, adding to a
        // two-item list inserts at index 2.
        notifyItemInserted(users.size() - 1);
    }
/**
     * Constructor
     * @param activity hosting activity
     */
    public AddMembersToGroupSelectorAdapter(Activity activity) {

        this.activity = activity;
        users = new ArrayList<>();
        inflater = LayoutInflater.from(activity);
        cache =new MemoryCache();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.add_member_single_row, viewGroup, false);
        AddMembersToGroupSelectorAdapter$ContactsViewHolder holder = new AddMembersToGroupSelectorAdapter$ContactsViewHolder(this, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final AddMembersToGroupSelectorAdapter$ContactsViewHolder holder = (AddMembersToGroupSelectorAdapter$ContactsViewHolder) viewHolder;
        final UsersModel usersModel = users.get(i);
        try {
            Animation enterAnimation = AnimationUtils.loadAnimation(activity, R.anim.zoom_in_custom_speed);
            enterAnimation.setAnimationListener(new AddMembersToGroupSelectorAdapter$1(this, holder));
            holder.itemView.startAnimation(enterAnimation);

            if (usersModel.getUsername() !=null){
                String userName =usersModel.getUsername();
                holder.username.setText(userName);
            } else {
                holder.username.setText(null);
            }
            // The phone value serves as both the cache lookup key and the final path segment of
            // the remote image URL.
            String uri =usersModel.getPhone();
            int userId =usersModel.getUserId();

            Bitmap bitmap = ImageLoader.getCachedBitmap(cache, uri, activity, userId, "ur", "rpr");
            if (bitmap != null) {
                ImageLoader.displayBitmap(bitmap, holder.userImage);
            } else {

                AddMembersToGroupSelectorAdapter$ContactsViewHolder$1 target =
                        new AddMembersToGroupSelectorAdapter$ContactsViewHolder$1(holder, holder.userImage);
                InstaImageLoader.loadImage(activity,  EndPoints.BASE_URL + "image/rowImage/" + uri, target, 500);

            }
        } catch (Exception e) {
            // Any exception while binding, such as a failed cast or a null field, is caught so the
            // list keeps working, but the row may be left partly bound.
            AppHelper.logDebug();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when an earlier item is removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return users != null ? users.size() : 0;
    }
}
