/*
 * Lists users as rows that can be added to one existing group, highlights any search match in
 * their names and greys out users who are already members. The caller fills the list with setUsers
 * and may later reconcile it with updateUsers, which edits the same list in place and sends
 * fine-grained change notifications. Each bind asks Realm whether the user is a live member of
 * groupId, then loads the avatar from a per-adapter memory cache or from the server. Tapping a row
 * asks for confirmation, sends an add-member request for groupId and, if the response is active,
 * shows a snackbar, posts a Pusher event and finishes the activity a second later.
 */
package com.k9.snaphub.adapters.recyclerview.groups;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.k9.snaphub.R;
import com.k9.snaphub.api.APIGroups;
import com.k9.snaphub.api.APIService;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.UtilsString;
import com.k9.snaphub.helpers.files.cache.ImageLoader;
import com.k9.snaphub.helpers.files.cache.MemoryCache;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.groups.GroupResponse;
import com.k9.snaphub.models.groups.MembersGroupModel;
import com.k9.snaphub.models.users.UsersModel;

import de.greenrobot.event.EventBus;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import io.realm.Realm;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNewMembersToGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating, colors, typefaces, dialogs and snackbars, and finished after a
     * successful add; the view holder reaches it through its adapter reference.
     */
    Activity activity;
    /**
     * Package-private so the view holder can read the tapped user; setUsers stores the caller's
     * list itself, and updateUsers removes from and inserts into it.
     */
    List<UsersModel> users;
    private LayoutInflater inflater;
    /**
     * Null means names are shown without highlighting.
     */
    private String searchQuery;
    /**
     * Queried on every bind to count this user's live membership rows for the group.
     */
    private Realm realm;
    /**
     * The same id scopes the membership query and the add-member request.
     */
    int groupId;
    private APIService apiService;
    /**
     * One cache per adapter, passed to ImageLoader on each bind before any network load is tried.
     */
    private MemoryCache imageCache;


    public AddNewMembersToGroupAdapter(Activity activity, int groupId, APIService apiService) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.realm = SocApplication.getRealm();
        this.groupId = groupId;
        this.apiService = apiService;
        this.imageCache = new MemoryCache();
    }

    /**
     * Redraws every row; if updateUsers will be called later, this list must be non-null and allow
     * add and remove.
     */
    public final void setUsers(List<UsersModel> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows so the highlight follows the new query.
     */
    public final void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
        notifyDataSetChanged();
    }

    /**
     * Makes users match newUsers in content and order using UsersModel equality, in three passes:
     * drop, insert, then reorder, notifying each change so the list can animate instead of fully
     * redrawing.
     */
    public final void updateUsers(List<UsersModel> newUsers) {

        // Walks backwards so removing index i never shifts an index not yet visited; for example
        // removing index 3 of 5 leaves indexes 0 to 2 as they were.
        for (int i = users.size() - 1; i >= 0; i--) {

            if (!newUsers.contains(users.get(i))) {

                users.remove(i);
                notifyItemRemoved(i);

            }
        }


        final int newUsersCount = newUsers.size();

        // After the first pass every remaining user is in newUsers, and by step i all of
        // newUsers[0..i-1] are present, so users holds at least i items and add(i, item) stays in
        // range when newUsers has no duplicates.
        for (int i = 0; i < newUsersCount; i++) {

            final UsersModel item = newUsers.get(i);

            if (!users.contains(item)) {

                users.add(i, item);
                notifyItemInserted(i);

            }
        }

        // Walks from the end and moves each user into slot i; for example users [B, A] against
        // newUsers [A, B] gives i=1, B found at 0, moved to 1 giving [A, B] with
        // notifyItemMoved(0, 1), then i=0 needs no move.
        for (int i = newUsers.size() - 1; i >= 0; i--) {

            final UsersModel item = newUsers.get(i);

            final int position = users.indexOf(item);

            if (position >= 0 && position != i) {

                final UsersModel movedUser = users.remove(position);
                users.add(i, movedUser);

                notifyItemMoved(position, i);
            }
        }

    }

    /**
     * The view type is ignored, so every row uses the same layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = inflater.inflate(R.layout.add_new_members_contacts_item, parent, false);
        return new ContactsViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Any exception thrown while binding is caught and logged, and the row's name, status and
        // image are cleared so nothing from the recycled view is left showing.
        ContactsViewHolder viewHolder = (ContactsViewHolder) holder;
        UsersModel users = this.users.get(i);

        try {
            // Users that are already members of the group are shown disabled
            final long mCount = viewHolder.adapter.realm.where(MembersGroupModel.class)
                    .equalTo("usersModel._id", Integer.valueOf(users.getId())).equalTo("groupID", Integer.valueOf(groupId))
                    .equalTo("Deleted", Boolean.valueOf(false)).count();
            // Both branches set the enabled state and color, because a recycled row keeps whatever
            // the previous user's bind left.
            if (mCount != 0) {
                viewHolder.itemView.setEnabled(false);
                viewHolder.username.setTextColor(activity.getResources().getColor(R.color.colorTextGrey));
            } else {
                viewHolder.itemView.setEnabled(true);
                viewHolder.username.setTextColor(activity.getResources().getColor(R.color.colorPrimaryText));
            }

            // When the username is null, the name is used instead.
            String title = users.getUsername();
            if (title == null) {
                if (users.getUsername() != null) {
                    title = users.getUsername();
                } else {
                    title = users.getName();
                }
            }
            SpannableString span = SpannableString
                    .valueOf(title);
            if (searchQuery == null) {
                viewHolder.username.setText(span, TextView.BufferType.NORMAL);
            } else {
                // Highlight the part of the name that matches the search query
                final int start = TextUtils.indexOf(title.toLowerCase(),
                        searchQuery.toLowerCase());
                // The match is found on lowercased copies and is the first one only; for example
                // title "Alice" with query "li" gives start 1, and both spans cover 1 to 3, the
                // letters "li".
                if (start >= 0) {
                    int color = AppHelper.getColor(activity, R.color.colorPrimary);
                    span.setSpan(new ForegroundColorSpan(color), start,
                            start + searchQuery.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    span.setSpan(new StyleSpan(Typeface.BOLD), start, start
                                    + searchQuery.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                viewHolder.username.setText(span, TextView.BufferType.SPANNABLE);
            }
            // When the status is null, the status view is cleared.
            if (users.getStatus() != null) {
                // The stored status is unescaped before display.
                String s = UtilsString.unescape(users.getStatus());
                viewHolder.status.setText(s);
            } else {
                viewHolder.status.setText("");
            }
            String avatar = users.getImage();
            int usersId = users.getId();
            // The memory cache is tried first, keyed by the avatar and user id; a hit avoids any
            // network load.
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
            viewHolder.username.setText("");
            viewHolder.status.setText("");
            viewHolder.userImage.setImageDrawable(null);
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position rather than the user, so a row's id changes when updateUsers
        // moves it.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before setUsers is called.
        return (users != null) ? users.size() : 0;
    }

    /**
     * Keeps a reference to its adapter to reach the activity, the current users list and groupId,
     * and handles taps on its row.
     */
    static class ContactsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.user_image_profile_image_view)
        ImageView userImage;
        @BindView(R.id.contact_user_name)
        TextView username;
        @BindView(R.id.contact_status)
        EmojiconTextView status;
        @BindView(R.id.send_snap_select_icon)
        LinearLayout selectIcon;
        final AddNewMembersToGroupAdapter adapter;

        ContactsViewHolder(AddNewMembersToGroupAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            // Typefaces are set once here because recycled rows keep the same views.
            status.setTypeface(AppHelper.getTypeface(adapter.activity, "Futura"));
            username.setTypeface(AppHelper.getTypeface(adapter.activity, "Futura"));
        }

        @Override
        public void onClick(final View v) {
            // NO_POSITION means the row is being removed or not yet laid out, so the tap is
            // ignored.
            final int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            final UsersModel users = adapter.users.get(position);

            final String mTitle = (users.getUsername() != null) ? (users.getUsername()) : users.getName();

            // Only the positive button sends a request; the message puts the user's title between
            // two string resources, and cancel just closes the dialog.
            new AlertDialog.Builder(adapter.activity).setMessage(adapter.activity.getString(R.string.do_you_want_to_add) + mTitle + adapter.activity.getString(R.string.to_this_group)).setPositiveButton(adapter.activity.getString(R.string.add), (dialog, which) -> {

                int memberId = users.getId();

                // A token-authenticated service is built from the stored token for each request,
                // asking to add this user's id to groupId.
                Call<GroupResponse> call = APIService.createServiceWithToken(APIGroups.class, PreferenceManager.getToken(adapter.activity)).addMembers(adapter.groupId, memberId);
                // The loading dialog stays up until the response or failure callback, each of
                // which hides it.
                AppHelper.showDialog(adapter.activity, adapter.activity.getString(R.string.loading));

                call.enqueue(new Callback<GroupResponse>() {
                    @Override
                    public void onResponse(Call<GroupResponse> call, Response<GroupResponse> response) {
                        if (response.isSuccessful()) {
                            AppHelper.hideDialog();
                            // A successful HTTP response can still be refused; isActive picks the
                            // snackbar color, and the server's title is shown either way.
                            if (response.body().isActive()) {
                                AppHelper.showSnackbar(adapter.activity, adapter.activity.findViewById(R.id.content), response.body().getTitle(), R.color.colorActivate);

                                // The one-second delay keeps the activity open while the snackbar
                                // shows; then the member event for this group is posted and the
                                // activity finished.
                                new Handler().postDelayed(() -> {
                                    EventBus.getDefault().post(new Pusher(adapter.groupId, "MEMBER_ACTION"));
                                    adapter.activity.finish();
                                }, 1000);

                            } else {
                                AppHelper.showSnackbar(adapter.activity, adapter.activity.findViewById(R.id.content), response.body().getTitle(), R.color.colorDeActivate);
                            }
                        } else {
                            AppHelper.hideDialog();
                            // On an HTTP error the response's status message is shown.
                            AppHelper.showSnackbar(adapter.activity, adapter.activity.findViewById(R.id.content), response.message(), R.color.colorDeActivate);
                        }
                    }

                    @Override
                    public void onFailure(Call<GroupResponse> call, Throwable throwable) {
                        AppHelper.hideDialog();
                        // A network or parsing failure shows only the generic unknown-error
                        // string.
                        AppHelper.showSnackbar(adapter.activity, adapter.activity.findViewById(R.id.content), adapter.activity.getString(R.string.unknown_error), R.color.colorDeActivate);
                    }
                });


            }).setNegativeButton(adapter.activity.getString(R.string.cancel), null).show();
        }
    }
}
