/*
 * Shows a list of UsersModel rows in a RecyclerView, each with a profile image, a name, a
 * shortened status and follow or unfollow buttons. setUsers supplies the list, onBindViewHolder
 * reads it by position, and each view holder's onClick reads the same shared list. A tap on follow
 * or unfollow calls UsersService. On success it sets the user's following flag in Realm in a
 * background transaction, puts the refreshed Realm object into the list, redraws that row and
 * posts a "following" Pusher event. Unfollowing also deletes that user's FeedsModel rows. A tap
 * elsewhere on the row posts a "checkProfile" event and finishes the activity.
 */
package com.k9.snaphub.adapters.recyclerview.users;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.k9.snaphub.api.APIService;
import com.k9.snaphub.api.apiServices.UsersService;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.feeds.FeedsModel;
import com.k9.snaphub.models.users.UsersModel;
import com.k9.snaphub.models.users.UsersResponse;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import java.util.List;

public class FollowingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The rows shown. It is null until setUsers runs, and getItemCount counts that as empty.
     * Holders index it by adapter position and replace entries after a follow change.
     */
    List<UsersModel> users;
    Activity activity;
    private APIService apiService;
    UsersService usersService;

    /**
     * Builds the API service from the activity and gives it, with the supplied Realm, to the
     * UsersService that the holders' follow and unfollow clicks use.
     */
    public FollowingAdapter(Activity activity, Realm realm){
        this.activity = activity;
        this.apiService = APIService.create(activity);
        this.usersService = new UsersService(realm, activity, apiService);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout and one holder type, so viewType is not read. The holder gets
        // this adapter so it can reach the list, the activity and the service.
        return new UsersViewHolder(this, LayoutInflater.from(this.activity).inflate(2131427489, parent, false));
    }

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder , int position) {
        final UsersViewHolder viewHolder = (UsersViewHolder) holder;
        // RecyclerView only asks for positions below getItemCount, which is 0 while users is null,
        // so users is set whenever this runs.
        UsersModel usersModel = users.get(position);

        // The preview address is the base endpoint, then the fixed path, then the user's image
        // name.
        String profileImage = EndPoints.BASE_URL + "image/profilePreview/" + usersModel.getImageName();
        // A Bitmap target: the callbacks below show the bitmap or drawable on userImage.
        InstaImageLoader.loadImage(viewHolder.adapter.activity, profileImage, new BitmapImageViewTarget(viewHolder.userImage) {
            @SuppressWarnings("deprecation")
            @Override
            public final void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                viewHolder.userImage.setImageBitmap(resource);
            }
            @SuppressWarnings("deprecation")
            @Override
            public final void onLoadFailed(Exception e, Drawable errDrawable) {
                super.onLoadFailed(e, errDrawable);
                viewHolder.userImage.setImageDrawable(errDrawable);
            }
            @SuppressWarnings("deprecation")
            @Override
            public final void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                viewHolder.userImage.setImageDrawable(placeholder);
            }
        }, 90);

        String username = usersModel.getUsername();
        viewHolder.username.setText(username);

        // When the status is null, the text view is cleared so it shows no earlier text.
        if (usersModel.getStatus() != null) {
            String status = usersModel.getStatus();
            // Long statuses are cut. A 14-character status keeps its first 10 characters followed
            // by "... ", while a status of exactly 10 characters is shown whole.
            if (status.length() > 10) {
                viewHolder.userStatus.setText(status.substring(0,10) + "... ");
            }
            else {
                viewHolder.userStatus.setText(status);
            }
        }
        else {
            viewHolder.userStatus.setText("");
        }

        // Determine Follow Buttons
        if (usersModel.isFollowable()) {

            // Request Sent -> Pending
            if (usersModel.isPending()) {
                // A pending request hides both buttons, so neither click branch can be reached
                // from this row.
                viewHolder.followBtn.setVisibility(View.GONE);
                viewHolder.unFollowBtn.setVisibility(View.GONE);
            }

            // Following
            else {
                // When isFollowable is true and nothing is pending, only the unfollow button
                // shows.
                viewHolder.followBtn.setVisibility(View.GONE);
                viewHolder.unFollowBtn.setVisibility(View.VISIBLE);
            }
        }
        else {
            // Follow
            viewHolder.followBtn.setVisibility(View.VISIBLE);
            // When isFollowable is false, only the follow button shows.
            viewHolder.unFollowBtn.setVisibility(View.GONE);
        }
        // The viewer's own row has neither button.
        if (usersModel.isOwner()) {
            // This runs after the choice above and hides only followBtn. unFollowBtn keeps
            // whatever visibility that choice gave it.
            viewHolder.followBtn.setVisibility(View.GONE);
        }
    }

    @Override public int getItemCount() {
        return (this.users == null) ? 0 : this.users.size();
    }

    /**
     * Replaces the whole list and redraws every row. The list reference is stored as given, and
     * holders later write refreshed entries into that same list.
     */
    public final void setUsers(List<UsersModel> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views. Clicks on the follow button, the unfollow button and the rest of the
     * row all go to onClick, which tells them apart by view id.
     */
    public static class UsersViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(2131296941)
        ImageView userImage;

        @BindView(2131296950)
        TextView username;

        @BindView(2131296618)
        TextView userStatus;

        @BindView(2131296532)
        FrameLayout followBtn;

        @BindView(2131296922)
        FrameLayout unFollowBtn;

        @BindView(2131296631)
        ProgressBar progressBarUnFollow;

        @BindView(2131296629)
        ProgressBar progressBarFollow;

        /**
         * The owning adapter, through which the holder reaches the list, the activity and the
         * UsersService.
         */
        final FollowingAdapter adapter;

        public UsersViewHolder(FollowingAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            // Binding has to come before the listener, font and tint calls below, because they use
            // the bound fields.
            ButterKnife.bind(this, view);

            this.unFollowBtn.setOnClickListener(this);
            this.followBtn.setOnClickListener(this);
            // Taps on the row outside the two buttons reach onClick with the row's id and take the
            // default branch.
            view.setOnClickListener(this);

            this.userStatus.setTypeface(AppHelper.getTypeface(this.adapter.activity, "Futura"));
            this.username.setTypeface(AppHelper.getTypeface(this.adapter.activity, "Futura"));

            // Tints each spinner's indeterminate drawable with a color from the app's resources.
            // SRC_IN keeps the drawable's shape and replaces its color.
            this.progressBarUnFollow.getIndeterminateDrawable().setColorFilter(AppHelper.getColor(adapter.activity, 2131099777), PorterDuff.Mode.SRC_IN);
            this.progressBarFollow.getIndeterminateDrawable().setColorFilter(AppHelper.getColor(adapter.activity, 2131099696), PorterDuff.Mode.SRC_IN);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onClick(View view) {
            // A holder that is being removed or is not yet laid out reports NO_POSITION. The click
            // is dropped so the list is never indexed with -1.
            if (this.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            UsersModel model = this.adapter.users.get(this.getAdapterPosition());
            switch (view.getId()) {
                case 2131296532: {
                    // The id is held in a final local so the async callbacks use this user even if
                    // the holder is later bound to another row.
                    final int userId = model.getUserId();

                    // The button stays disabled and the spinner stays visible while the request
                    // runs, so repeated taps send no further requests. Each result path below
                    // re-enables the button and hides the spinner.
                    followBtn.setEnabled(false);
                    progressBarFollow.setVisibility(View.VISIBLE);
                    this.adapter.usersService
                            .followUser(userId)
                            .subscribe(json -> {
                                UsersResponse response = json;
                                if (response.isSuccess()) {
                                    followBtn.setEnabled(true);
                                    progressBarFollow.setVisibility(View.GONE);

                                    // Write to Realm
                                    Realm realm = SocApplication.getRealm();

                                    // Run in Background
                                    realm.executeTransactionAsync(realm1 -> {

                                        // Get User
                                        UsersModel user = realm1.where(UsersModel.class).equalTo("_id", userId).findFirst();

                                        // Follow User
                                        user.setFollowing(true);

                                        // Commit To Realm
                                        realm1.copyToRealmOrUpdate(user);
                                    }, () -> {
                                        // On Success
                                        Realm realm2 = SocApplication.getRealm();

                                        // Update User
                                        for (int i = 0, size = adapter.users.size(); i < size; i++) {
                                            // After the transaction commits, the first list entry
                                            // with this user id is replaced by a fresh query
                                            // result, so the redrawn row binds the new following
                                            // flag. isValid skips entries whose Realm object can
                                            // no longer be read.
                                            UsersModel user = adapter.users.get(i);
                                            if (user.isValid() && (userId == user.getUserId())) {
                                                UsersModel usersModel = realm2.where(UsersModel.class).equalTo("_id", userId).findFirst();
                                                adapter.users.set(i, usersModel);
                                                adapter.notifyItemChanged(i);
                                                break;
                                            }
                                        }

                                        // Close Realm
                                        realm2.close();

                                        // Broadcast Event
                                        EventBus.getDefault().post(new Pusher("following"));

                                    }, throwable -> {
                                        throwable.getMessage();
                                        // If the Realm write fails, the error is logged and the
                                        // same snackbar as for a failed request appears. The list
                                        // and the row are left unchanged.
                                        AppHelper.logError();
                                        AppHelper.showSnackbar(adapter.activity,
                                                adapter.activity.findViewById(2131296536),
                                                adapter.activity.getString(2131689874), 2131099755);
                                    });

                                    // Close Realm
                                    if (!realm.isClosed())
                                        realm.close();
                                } else {
                                    // A response whose isSuccess is false is handled like a failed
                                    // request: the button is restored and a snackbar shown, with
                                    // no Realm write.
                                    followBtn.setEnabled(true);
                                    progressBarFollow.setVisibility(View.GONE);
                                    AppHelper.showSnackbar(adapter.activity,
                                            adapter.activity.findViewById(2131296536),
                                            adapter.activity.getString(2131689874), 2131099755);
                                }
                            }, error -> {
                                // A request error restores the button and spinner and shows the
                                // same snackbar.
                                followBtn.setEnabled(true);
                                progressBarFollow.setVisibility(View.GONE);
                                AppHelper.showSnackbar(adapter.activity,
                                        adapter.activity.findViewById(2131296536),
                                        adapter.activity.getString(2131689874), 2131099755);
                            });
                }
                break;
                // Unfollow runs the same steps as follow with the flag set to false. It also
                // starts a second transaction that removes this user's feeds.
                case 2131296922: {
                    final int userId = model.getUserId();

                    unFollowBtn.setEnabled(false);
                    progressBarUnFollow.setVisibility(View.VISIBLE);
                    this.adapter.usersService
                            .unfollowUser(userId)
                            .subscribe(json -> {
                                UsersResponse response = json;
                                if (response.isSuccess()) {
                                    unFollowBtn.setEnabled(true);
                                    progressBarUnFollow.setVisibility(View.GONE);

                                    // Write to Realm
                                    Realm realm = SocApplication.getRealm();

                                    // Run in Background
                                    realm.executeTransactionAsync(realm1 -> {

                                        // Get User
                                        UsersModel user = realm1.where(UsersModel.class).equalTo("_id", userId).findFirst();

                                        // Unfollow User
                                        user.setFollowing(false);

                                        // Commit To Realm
                                        realm1.copyToRealmOrUpdate(user);
                                    }, () -> {
                                        // On Success
                                        Realm realm2 = SocApplication.getRealm();

                                        // Update User
                                        for (int i = 0, size = adapter.users.size(); i < size; i++) {
                                            UsersModel user = adapter.users.get(i);
                                            if (user.isValid() && (userId == user.getUserId())) {
                                                // This is the same list swap as in the follow
                                                // branch, so the row redraws with following set to
                                                // false.
                                                UsersModel usersModel = realm2.where(UsersModel.class).equalTo("_id", userId).findFirst();
                                                adapter.users.set(i, usersModel);
                                                adapter.notifyItemChanged(i);
                                                break;
                                            }
                                        }

                                        // Close Realm
                                        realm2.close();

                                        // Broadcast Event
                                        EventBus.getDefault().post(new Pusher("following"));

                                    }, throwable -> {
                                        throwable.getMessage();
                                        AppHelper.logError();
                                        AppHelper.showSnackbar(adapter.activity,
                                                adapter.activity.findViewById(2131296536),
                                                adapter.activity.getString(2131689874), 2131099755);
                                    });

                                    // Delete Users Feeds
                                    realm.executeTransactionAsync(realm1 -> {
                                        // Delete All Users Feeds
                                        realm1.where(FeedsModel.class).equalTo("owner_id", userId).findAll().deleteAllFromRealm();
                                    }, () -> {
                                        // On Success
                                    }, throwable -> {
                                        // A failed feed deletion is only logged and shows no
                                        // snackbar.
                                        throwable.getMessage();
                                        AppHelper.logError();
                                    });

                                    // Close Realm
                                    if (!realm.isClosed())
                                        realm.close();
                                }
                                else {
                                    // An unsuccessful unfollow response restores the button and
                                    // shows the snackbar, and no feeds are deleted.
                                    unFollowBtn.setEnabled(true);
                                    progressBarUnFollow.setVisibility(View.GONE);
                                    AppHelper.showSnackbar(adapter.activity,
                                            adapter.activity.findViewById(2131296536),
                                            adapter.activity.getString(2131689874), 2131099755);
                                }
                            }, error -> {
                                unFollowBtn.setEnabled(true);
                                progressBarUnFollow.setVisibility(View.GONE);
                                AppHelper.showSnackbar(adapter.activity,
                                        adapter.activity.findViewById(2131296536),
                                        adapter.activity.getString(2131689874), 2131099755);
                            });
                }
                break;
                default: {
                    // This branch handles any view id other than the two buttons. It posts the
                    // row's user id with "checkProfile", sets the transition animations and then
                    // finishes the activity.
                    EventBus.getDefault().post(new Pusher(model.getUserId(), "checkProfile"));
                    this.adapter.activity.overridePendingTransition(2130771997, 2130772000);
                    this.adapter.activity.finish();
                }
            }
        }
    }
}
