/*
 * Handles taps on one row of the followers list: the follow button, the unfollow button, or the
 * row itself. Follow and unfollow call the adapter's UsersService. On a successful response an
 * async Realm transaction sets the stored user's following flag, then the refreshed model replaces
 * the list entry, that row is redrawn and a "following" Pusher is posted on EventBus. Unfollow
 * also deletes that user's FeedsModel records. Tapping the row either opens MessagesActivity for a
 * one-to-one conversation in messages mode, or posts a "checkProfile" event; either way the
 * current activity finishes. The holder reads the adapter's activity, users, usersService and
 * inMessagesMode fields directly, so setUsers must have run before any row is bound or tapped.
 */
package com.k9.snaphub.adapters.recyclerview.users;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.messages.MessagesActivity;
import com.k9.snaphub.animations.AnimationsUtil;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.feeds.FeedsModel;
import com.k9.snaphub.models.users.UsersModel;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

public class FollowersAdapter$UsersViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Owning adapter; every click path reads its activity, list, service and mode flag through
     * this reference.
     */
    final FollowersAdapter adapter;
    @BindView(R.id.follow_btn)
    FrameLayout followBtn;
    @BindView(R.id.progress_bar_follow)
    ProgressBar progressBarFollow;
    /**
     * Bound to progress_bar_following but shown only while an unfollow request runs.
     */
    @BindView(R.id.progress_bar_following)
    ProgressBar progressBarUnFollow;
    @BindView(R.id.unfollow_btn)
    FrameLayout unFollowBtn;
    @BindView(R.id.user_image)
    ImageView userImage;
    @BindView(R.id.user_status)
    TextView userStatus;
    @BindView(R.id.username)
    TextView username;

    public FollowersAdapter$UsersViewHolder(FollowersAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        ButterKnife.bind(this, view);
        this.unFollowBtn.setOnClickListener(this);
        this.followBtn.setOnClickListener(this);
        // The whole row also uses this listener; its id matches neither button, so row taps reach
        // the default case.
        view.setOnClickListener(this);
        this.userStatus.setTypeface(AppHelper.getTypeface(this.adapter.activity, "Futura"));
        this.username.setTypeface(AppHelper.getTypeface(this.adapter.activity, "Futura"));
        // SRC_IN keeps the spinner's shape and replaces its colour: blue for unfollow, green for
        // follow.
        this.progressBarUnFollow.getIndeterminateDrawable().setColorFilter(AppHelper.getColor(this.adapter.activity, R.color.blue_new), PorterDuff.Mode.SRC_IN);
        this.progressBarFollow.getIndeterminateDrawable().setColorFilter(AppHelper.getColor(this.adapter.activity, R.color.green_new), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION is returned while the row is being removed or the data has changed but
        // layout has not caught up; returning avoids calling get(-1).
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Read once before the switch and used by all three cases, including the row tap.
        UsersModel user = this.adapter.users.get(position);
        Intent intent;
        switch (v.getId()) {
            case R.id.follow_btn:
                // Copied into a local int so the lambdas below can capture it.
                int followId = user.getUserId();
                // The button is disabled and its spinner shown while the request runs. Every
                // outcome below re-enables it and hides the spinner.
                this.followBtn.setEnabled(false);
                this.progressBarFollow.setVisibility(View.VISIBLE);
                // subscribe takes two lambdas: the first receives the server response, the second
                // receives a request error.
                this.adapter.usersService.followUser(followId).
                        subscribe((response) -> {
                            // Check if successful
                            if (response.isSuccess()) {
                                this.followBtn.setEnabled(true);
                                this.progressBarFollow.setVisibility(View.GONE);
                                Realm realm = SocApplication.getRealm();

                                /**
                                 * Perform transaction
                                 */
                                realm.executeTransactionAsync(realm1 -> {
                                    // Runs on Realm's background thread: finds the user by "_id"
                                    // and sets following to true, and copyToRealmOrUpdate writes
                                    // it back by primary key.
                                    UsersModel user1    = realm1.where(UsersModel.class)
                                            .equalTo("_id", followId)
                                            .findFirst();
                                    user1.setFollowing(true);
                                    realm1.copyToRealmOrUpdate(user1);
                                }, () -> {
                                    /**
                                     * Transaction successful
                                     */
                                    Realm r = SocApplication.getRealm();
                                    // Runs after the commit. A fresh Realm instance re-queries the
                                    // user so the list holds the updated object. The loop replaces
                                    // only the first valid entry with a matching id; for example,
                                    // with ids [7, 12, 7] and followId 7, index 0 is replaced and
                                    // only row 0 is redrawn. isValid() skips entries whose Realm
                                    // object is no longer usable.
                                    int size = this.adapter.users.size();
                                    for (int i = 0; i < size; i++) {
                                        UsersModel item = this.adapter.users.get(i);
                                        if (item.isValid() && followId == item.getUserId()) {
                                            this.adapter.users.set(i, r.where(UsersModel.class).equalTo("_id", Integer.valueOf(followId)).findFirst());
                                            this.adapter.notifyItemChanged(i);
                                            break;
                                        }
                                    }
                                    // Closes only the instance opened in this callback, after the
                                    // re-queried object has been stored and the row notified.
                                    r.close();
                                    // Tells EventBus subscribers that the follow state has
                                    // changed.
                                    EventBus.getDefault().post(new Pusher("following"));
                                }, (error) -> {
                                    /**
                                     * Transaction failed
                                     */
                                    error.getMessage();
                                    // A failed transaction hides any dialog and shows the error
                                    // snackbar, anchored on the item_user view found in the
                                    // activity. The button was already re-enabled above.
                                    AppHelper.hideDialog();
                                    AppHelper.showSnackbar(this.adapter.activity, this.adapter.activity.findViewById(R.id.item_user), this.adapter.activity.getString(R.string.error_occurred), R.color.red);
                                });

                                // Close realm instance.
                                if (!realm.isClosed()) {
                                    // Closes the instance taken before the transaction; the
                                    // success callback opens its own instance instead of reusing
                                    // this one.
                                    realm.close();
                                }
                            } else {
                                // The server answered but reported failure: the spinner is undone
                                // and an error is shown, and local data is left unchanged.
                                this.followBtn.setEnabled(true);
                                this.progressBarFollow.setVisibility(View.GONE);
                                AppHelper.showSnackbar(this.adapter.activity, this.adapter.activity.findViewById(R.id.item_user), this.adapter.activity.getString(R.string.error_occurred), R.color.red);
                            }

                        }, (error) -> {
                            // Response failed. Request failed.
                            this.followBtn.setEnabled(true);
                            // Network or parsing error: the same reset and snackbar as an
                            // unsuccessful response.
                            this.progressBarFollow.setVisibility(View.GONE);
                            AppHelper.showSnackbar(this.adapter.activity, this.adapter.activity.findViewById(R.id.item_user), this.adapter.activity.getString(R.string.error_occurred), R.color.red);
                        });
                break;
            case R.id.unfollow_btn:
                // Mirrors the follow case with the flag set to false, plus feed cleanup.
                int unFollowId = user.getUserId();
                this.unFollowBtn.setEnabled(false);
                this.progressBarUnFollow.setVisibility(View.VISIBLE);
                this.adapter.usersService.unfollowUser(unFollowId).subscribe((response) -> {
                    // Check if the response was successful
                    if (response.isSuccess()) {
                        this.unFollowBtn.setEnabled(true);
                        this.progressBarUnFollow.setVisibility(View.GONE);

                        // Update store
                        Realm realm = SocApplication.getRealm();

                        /**
                         * Execute transaction
                         */
                        realm.executeTransactionAsync((realm2) -> {
                                    // The first of two async transactions sets following to false.
                                    // The second deletes every FeedsModel whose owner_id equals
                                    // unFollowId. They are queued separately, so a failure in one
                                    // does not undo the other.
                                    UsersModel user1 = realm2.where(UsersModel.class)
                                            .equalTo("_id", unFollowId)
                                            .findFirst();
                                    user1.setFollowing(false);
                                    realm2.copyToRealmOrUpdate(user1);
                                }, () -> {
                                    // Transaction successful
                                    Realm realm2 = SocApplication.getRealm();
                                    // Same refresh as in follow: only the first valid list entry
                                    // with this id is swapped for the re-queried model and
                                    // redrawn.
                                    int size = this.adapter.users.size();
                                    for (int i = 0; i < size; i++) {
                                        UsersModel item = this.adapter.users.get(i);
                                        if (item.isValid() && unFollowId == item.getUserId()) {
                                            UsersModel user2 = realm2.where(UsersModel.class)
                                                    .equalTo("_id", unFollowId)
                                                    .findFirst();
                                            this.adapter.users.set(i, user2);
                                            this.adapter.notifyItemChanged(i);
                                            break;
                                        }
                                    }
                                    // Closed before posting, after the list already holds the new
                                    // object.
                                    realm2.close();
                                    EventBus.getDefault()
                                            .post(new Pusher("following"));
                                },
                                (error) -> {
                                    /**
                                     * Transaction failed
                                     */
                                    error.getMessage();
                                    // The flag-update failure shows the snackbar, unlike the
                                    // feed-deletion failure below.
                                    AppHelper.hideDialog();
                                    AppHelper.showSnackbar(this.adapter.activity, this.adapter.activity.findViewById(R.id.item_user), this.adapter.activity.getString(R.string.error_occurred), R.color.red);
                                });

                        /**
                         * Execute transaction
                         */
                        realm.executeTransactionAsync((realm1) -> {
                                    // Remove the feeds of this user
                                    realm1.where(FeedsModel.class)
                                            .equalTo("owner_id", unFollowId)
                                            .findAll()
                                            .deleteAllFromRealm();
                                }, () -> {
                                    // Transaction successful
                                },
                                (error) -> {
                                    // Transaction failed
                                    error.getMessage();
                                    // Feed-deletion failure only hides the dialog, so the user
                                    // sees no message for it.
                                    AppHelper.hideDialog();
                                });

                        // Close realm.
                        if (!realm.isClosed()) {
                            // Closes the instance that started both transactions.
                            realm.close();
                        }
                    } else {
                        // Unsuccessful
                        this.unFollowBtn.setEnabled(true);
                        this.progressBarUnFollow.setVisibility(View.GONE);
                        // An unsuccessful response leaves both the follow flag and the feeds
                        // untouched.
                        AppHelper.showSnackbar(this.adapter.activity, this.adapter.activity.findViewById(R.id.item_user), this.adapter.activity.getString(R.string.error_occurred), R.color.red);
                    }

                }, (error) -> {
                    // Response failed. Request failed.
                    this.unFollowBtn.setEnabled(true);
                    this.progressBarUnFollow.setVisibility(View.GONE);
                    // Network or parsing error: the button and spinner are reset and the snackbar
                    // is shown.
                    AppHelper.showSnackbar(this.adapter.activity, this.adapter.activity.findViewById(R.id.item_user), this.adapter.activity.getString(R.string.error_occurred), R.color.red);
                });
                break;
            default:
                // In messages mode a tap starts a direct chat: conversationID 0, the tapped user's
                // id as recipient, and isGroup false.
                if (this.adapter.inMessagesMode) {
                    intent = new Intent(this.adapter.activity, MessagesActivity.class);
                    intent.putExtra("conversationID", 0);
                    intent.putExtra("recipientID", user.getUserId());
                    intent.putExtra("isGroup", false);
                    this.adapter.activity.startActivity(intent);
                    // Order: start the new activity, apply the exit transition, finish this one,
                    // then override the pending slide-left animation.
                    AnimationsUtil.overrideExitTransition(this.adapter.activity);
                    this.adapter.activity.finish();
                    this.adapter.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                } else {
                    // No activity is started here; the profile is left to whatever subscribes to
                    // "checkProfile", which receives the user id.
                    EventBus.getDefault().post(new Pusher(user.getUserId(), "checkProfile"));
                    // Either branch ends by finishing the current activity.
                    this.adapter.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    this.adapter.activity.finish();
                }
                break;
        }

    }
}
