/*
 * Feeds a RecyclerView with user rows for a search screen. It highlights the typed query inside
 * each username and lets the user follow, unfollow or open a profile from the row. The list is set
 * whole through setUsers or reconciled in place through updateUsers, and setSearchQuery redraws
 * every row with the new highlight. Each row's holder handles its own clicks. Follow and unfollow
 * call the users service, write the new flag into Realm and swap the refreshed record back into
 * the list, while a tap elsewhere on the row posts a profile event on the EventBus.
 */
package com.k9.snaphub.adapters.recyclerview.users;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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
import com.k9.snaphub.R;
import com.k9.snaphub.api.APIService;
import com.k9.snaphub.api.apiServices.UsersService;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.feeds.FeedsModel;
import com.k9.snaphub.models.users.UsersModel;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    /**
     * Shared with the holders, which read and replace entries in it. It is null until setUsers
     * runs; the adapter then reports no rows, but updateUsers needs it non-null.
     */
    List<UsersModel> users;
    UsersService usersService;

    public SearchAdapter(Activity act) {
        this.activity = act;
        APIService apiService = APIService.create(act);
        // Built once and shared by every holder for its follow and unfollow requests.
        this.usersService = new UsersService(null, act, apiService);
    }

    /**
     * Null means no highlight; otherwise each row marks the first case-insensitive match of this
     * text in its username.
     */
    private String searchQuery;

    /**
     * Keeps the caller's list reference itself, so later in-place edits by updateUsers and the
     * click handlers change that same list.
     */
    public final void setUsers(List<UsersModel> list) {
        this.users = list;
        this.notifyDataSetChanged();
    }

    /**
     * Every row is rebound, since any of them may contain the new query.
     */
    public final void setSearchQuery(String s) {
        this.searchQuery = s;
        this.notifyDataSetChanged();
    }

    /**
     * Reconciles the current list with models in three passes, so RecyclerView gets separate
     * remove, insert and move events instead of a full refresh. Membership relies on UsersModel
     * equality. Example: with users A,B,C and models C,A,D, B is removed at 1 giving A,C; D is
     * inserted at 2 giving A,C,D; then A moves from 0 to 1 giving C,A,D, the order of models.
     */
    public final void updateUsers(List<UsersModel> models) {

        // drop users that are no longer in the new list
        for (int i = users.size() - 1; i >= 0; i--) {
            final UsersModel user = users.get(i);
            if (!models.contains(user)) {
                users.remove(i);
                notifyItemRemoved(i);
            }
        }

        // insert users that are new
        for (int i = 0, size = models.size(); i < size; i++) {
            final UsersModel user = models.get(i);
            if (!users.contains(user)) {
                // Each new user goes in at its index in models, and the insert event uses the same
                // index so the view stays in step with the list.
                users.add(i, user);
                notifyItemInserted(i);
            }
        }

        // move remaining users into the new order
        for (int toIndex = models.size() - 1; toIndex >= 0; toIndex--) {
            final UsersModel user = models.get(toIndex);
            final int fromIndex = users.indexOf(user);
            if (fromIndex >= 0 && fromIndex != toIndex) {
                UsersModel user1 = users.remove(fromIndex);
                users.add(toIndex, user1);
                notifyItemMoved(fromIndex, toIndex);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout and one holder type; the holder gets this adapter so it can
        // reach the activity and the service.
        return new UsersViewHolder(this, LayoutInflater.from(activity).inflate(R.layout.item_users_list_activity, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only creates UsersViewHolder.
        final UsersViewHolder usersHolder = (UsersViewHolder) holder;

        final UsersModel user = users.get(position);
        // The stored profile image name is appended as is to the server's preview path.
        final String imageUrl = EndPoints.BASE_URL + "image/profilePreview/" + user.getProfileImage();

        // Each override first lets the base target act, then sets the image view directly: the
        // given drawable while loading or on failure, and the decoded bitmap once it is ready.
        BitmapImageViewTarget target = new BitmapImageViewTarget(usersHolder.userImage) {
            @Override
            public void onLoadStarted(Drawable errorDrawable) {
                super.onLoadStarted(errorDrawable);
                usersHolder.userImage.setImageDrawable(errorDrawable);
            }

            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                super.onResourceReady(bitmap, glideAnimation);
                usersHolder.userImage.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                usersHolder.userImage.setImageDrawable(errorDrawable);
            }
        };

        InstaImageLoader.loadImage(
                usersHolder.adapter.activity,
                imageUrl,
                target,
                90
        );

        // The username is wrapped in a spannable in both branches, so the holder's single setter
        // handles plain and highlighted text alike.
        SpannableString spannable = SpannableString.valueOf(user.getUsername());
        if (searchQuery == null) {
            usersHolder.setUsernameText(spannable, TextView.BufferType.NORMAL);
        } else {
            // highlight the matched part of the username
            int start = TextUtils.indexOf(user.getUsername().toLowerCase(), searchQuery.toLowerCase());
            // A username without the query is shown unmarked, though still as spannable text.
            if (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(AppHelper.getColor(activity, R.color.highlighted_text_material_light)), start, start + searchQuery.length(), 18);
                spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + searchQuery.length(), 18);
            }
            usersHolder.setUsernameText(spannable, TextView.BufferType.SPANNABLE);
        }

        // A null state clears the status text.
        if (user.getState() != null) {

            String state = user.getState();
            // Long states are cut to ten characters plus an ellipsis; the twelve-character state
            // Hello world! becomes Hello worl... with a trailing space.
            if (state.length() > 10) {
                usersHolder.userStatus.setText(state.substring(0, 10) + "... ");
            } else {
                usersHolder.userStatus.setText(state);
            }
        } else {
            usersHolder.userStatus.setText("");
        }

        // Not following shows follow; following with the requested flag hides both buttons;
        // following without it shows unfollow. The requested flag is read only when following is
        // true.
        if (!user.isFollowing()) {
            usersHolder.followBtn.setVisibility(View.VISIBLE);
            usersHolder.unFollowBtn.setVisibility(View.GONE);
        } else if (user.isRequested()) {
            usersHolder.followBtn.setVisibility(View.GONE);
            usersHolder.unFollowBtn.setVisibility(View.GONE);
        } else {
            usersHolder.followBtn.setVisibility(View.GONE);
            usersHolder.unFollowBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero before setUsers supplies a list, so the view can be attached early.
        return users == null ? 0 : users.size();
    }

    /**
     * Non-static, so the click code reads the outer users and activity directly; adapter is also
     * kept for the service and for change notifications.
     */
    public class UsersViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.userImage)
        ImageView userImage;

        @BindView(R.id.username)
        TextView username;

        @BindView(R.id.userStatus)
        TextView userStatus;

        @BindView(R.id.followBtn)
        FrameLayout followBtn;

        @BindView(R.id.unFollowBtn)
        FrameLayout unFollowBtn;

        @BindView(R.id.progressBarUnFollow)
        ProgressBar progressBarUnFollow;

        @BindView(R.id.progressBarFollow)
        ProgressBar progressBarFollow;

        SearchAdapter adapter;

        public UsersViewHolder(SearchAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            // Views must be bound before the listener, typeface and tint calls below, which would
            // otherwise hit null fields.
            ButterKnife.bind(this, itemView);

            unFollowBtn.setOnClickListener(this);
            followBtn.setOnClickListener(this);
            // Both buttons and the whole row share this listener, and onClick tells them apart by
            // view id.
            itemView.setOnClickListener(this);
            
            userStatus.setTypeface(AppHelper.getTypeface(adapter.activity, "Futura"));
            username.setTypeface(AppHelper.getTypeface(adapter.activity, "Futura"));
            // Each spinner gets its own colour resource, applied with SRC_IN so only the drawn
            // pixels take the colour.
            progressBarUnFollow.getIndeterminateDrawable().setColorFilter(AppHelper.getColor(adapter.activity, R.color.asbestos), PorterDuff.Mode.SRC_IN);
            progressBarFollow.getIndeterminateDrawable().setColorFilter(AppHelper.getColor(adapter.activity, R.color.app_green), PorterDuff.Mode.SRC_IN);
            
        }

        public final void setUsernameText(SpannableString spannable, TextView.BufferType type) {
            this.username.setText(spannable, type);
        }

        @Override
        public void onClick(View v) {

            // A row that was removed or is awaiting layout reports NO_POSITION, so the click is
            // dropped instead of reading a wrong or missing entry.
            final int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            final UsersModel m = users.get(position);

            switch (v.getId()) {
                case R.id.unFollowBtn:

                    final int unFollowingID = m.getUserId();

                    // Disabling the button and showing the spinner block repeat taps until the
                    // request ends; the success, failed-result and error paths below all restore
                    // both.
                    unFollowBtn.setEnabled(false);
                    progressBarUnFollow.setVisibility(View.VISIBLE);


                    // On success the stored user is marked not following, the refreshed record is
                    // swapped into the list and that user's feeds are deleted. A failed result or
                    // an error only restores the button and shows a network message.
                    adapter.usersService.unfollowUser(unFollowingID)
                            .subscribe(object -> {
                                if (object.isSuccess()) {
                                    unFollowBtn.setEnabled(true);
                                    progressBarUnFollow.setVisibility(View.GONE);

                                    final Realm realm = SocApplication.getRealm();
                                    // The flag is written in a background Realm transaction keyed
                                    // on the _id field. Its success callback refreshes the list,
                                    // and its error callback logs and shows a generic error.
                                    realm.executeTransactionAsync(tRealm -> {
                                                UsersModel user = tRealm
                                                        .where(UsersModel.class)
                                                        .equalTo("_id", unFollowingID)
                                                        .findFirst();

                                                user.setFollowing(false);
                                                tRealm.copyToRealmOrUpdate(user);
                                            }, () -> {

                                                // reload the changed user into the list
                                                Realm uiRealm = SocApplication.getRealm();
                                                int count = adapter.users.size();
                                                for (int i = 0; i < count; i++) {
                                                    final UsersModel model = adapter.users.get(i);

                                                    // Only managed entries are replaced, using a fresh
                                                    // query so the row shows the written flag. The loop
                                                    // stops at the first match, and unmanaged entries
                                                    // keep their old flag.
                                                    if (model.isManaged() && unFollowingID == model.getUserId()) {
                                                        final UsersModel target = uiRealm.where(UsersModel.class).equalTo("_id", unFollowingID).findFirst();
                                                        adapter.users.set(i, target);
                                                        adapter.notifyItemChanged(i);
                                                        break;
                                                    }
                                                }
                                                uiRealm.close();
                                                // Other EventBus subscribers learn here that the
                                                // follow list changed.
                                                EventBus.getDefault().post(new Pusher("following"));
                                            },
                                            e -> {
                                                e.getMessage();
                                                AppHelper.logError();
                                                AppHelper.showSnackbar(activity, activity.findViewById(R.id.activity_view_layout), activity.getString(R.string.error_occurred), R.color.alizarin);
                                            });

                                    // remove the unfollowed user's feeds
                                    realm.executeTransactionAsync(transactionRealm -> transactionRealm.where(FeedsModel.class).equalTo("owner_id", unFollowingID).findAll().deleteAllFromRealm(), () -> {
                                    }, e -> {
                                        e.getMessage();
                                        AppHelper.logError();
                                    });

                                    if (!realm.isClosed()) {
                                        realm.close();
                                    }
                                } else {
                                    unFollowBtn.setEnabled(true);
                                    progressBarUnFollow.setVisibility(View.GONE);
                                    AppHelper.showSnackbar(activity, activity.findViewById(R.id.activity_view_layout), activity.getString(R.string.check_your_network), R.color.alizarin);
                                }
                            }, e -> {
                                unFollowBtn.setEnabled(true);
                                progressBarUnFollow.setVisibility(View.GONE);
                                AppHelper.showSnackbar(activity, activity.findViewById(R.id.activity_view_layout), activity.getString(R.string.check_your_network), R.color.alizarin);
                            });
                    break;
                // Follow mirrors the unfollow path but sets the flag to true and leaves stored
                // feeds untouched.
                case R.id.followBtn:

                    final int followingID = m.getUserId();

                    followBtn.setEnabled(false);
                    progressBarFollow.setVisibility(View.VISIBLE);


                    adapter.usersService.followUser(followingID)
                            .subscribe(object -> {

                                if (object.isSuccess()) {
                                    followBtn.setEnabled(true);
                                    progressBarFollow.setVisibility(View.GONE);


                                    final Realm realm = SocApplication.getRealm();

                                    realm.executeTransactionAsync(transactionRealm -> {
                                                UsersModel user = transactionRealm
                                                        .where(UsersModel.class)
                                                        .equalTo("_id", followingID)
                                                        .findFirst();

                                                user.setFollowing(true);
                                                transactionRealm.copyToRealmOrUpdate(user);
                                            }, () -> {

                                                // reload the changed user into the list
                                                Realm uiRealm = SocApplication.getRealm();
                                                int count = adapter.users.size();
                                                for (int i = 0; i < count; i++) {
                                                    final UsersModel model = adapter.users.get(i);

                                                    if (model.isManaged() && followingID == model.getUserId()) {
                                                        final UsersModel target = uiRealm.where(UsersModel.class).equalTo("_id", followingID).findFirst();
                                                        adapter.users.set(i, target);
                                                        adapter.notifyItemChanged(i);
                                                        break;
                                                    }
                                                }
                                                uiRealm.close();
                                                EventBus.getDefault().post(new Pusher("following"));
                                            },
                                            e -> {
                                                e.getMessage();
                                                AppHelper.logError();
                                                AppHelper.showSnackbar(activity, activity.findViewById(R.id.activity_view_layout), activity.getString(R.string.error_occurred), R.color.alizarin);
                                            });


                                    if (!realm.isClosed()) {
                                        realm.close();
                                    }

                                } else {
                                    followBtn.setEnabled(true);
                                    progressBarFollow.setVisibility(View.GONE);
                                    AppHelper.showSnackbar(activity, activity.findViewById(R.id.activity_view_layout), activity.getString(R.string.check_your_network), R.color.alizarin);
                                }
                            }, e -> {
                                followBtn.setEnabled(true);
                                progressBarFollow.setVisibility(View.GONE);
                                AppHelper.showSnackbar(activity, activity.findViewById(R.id.activity_view_layout), activity.getString(R.string.check_your_network), R.color.alizarin);
                            });
                    break;
                default:

                    // Any other clicked view, meaning the row itself, posts a checkProfile event
                    // with the user's id on the EventBus.
                    EventBus.getDefault().post(new Pusher(m.getUserId(), "checkProfile"));
                    break;
            }
        }
    }
}
