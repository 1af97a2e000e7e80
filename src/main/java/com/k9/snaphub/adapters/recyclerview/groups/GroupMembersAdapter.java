/*
 * Shows a group's current members and turns taps on them into profile views or admin actions.
 * setMembers filters the given list, and each holder binds a name, status, admin badge and avatar
 * from the filtered list. A tap goes from MembersViewHolder.onClick to onMemberClicked, which
 * either posts a "checkProfile" Pusher with the user id or opens the action menu. The menu choices
 * end in memberAction, which calls the groups API with the viewer's token behind a loading dialog.
 * On success it updates the stored member in Realm and posts an event with the group id.
 */
package com.k9.snaphub.adapters.recyclerview.groups;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The members of a group on its profile. A tap opens the member's profile; when the viewer is an
 * admin, a tap on another member offers the admin actions instead: make or dismiss as admin, and
 * remove from the group. A done action is stored in Realm and posted as "MEMBER_ACTION", on which
 * the group profile reloads.
 */
public class GroupMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Action codes passed from onMemberClicked to memberAction. Each one picks both the API call
     * and the change made to the stored member.
     */
    private static final int MAKE_ADMIN = 0;
    private static final int REMOVE_ADMIN = 1;
    private static final int REMOVE_MEMBER = 2;

    /**
     * Context for dialogs, strings, the user id and the token. MembersViewHolder also reads it for
     * its typefaces.
     */
    final FragmentActivity activity;
    /**
     * Fixed for the adapter's life. Together with the viewer's own id, it alone decides whether a
     * tap opens the menu or the profile.
     */
    final boolean isAdmin;
    /**
     * Package-visible so that MembersViewHolder.onClick can read the member at the tapped adapter
     * position.
     */
    List<MembersGroupModel> members;
    private final LayoutInflater inflater;
    /**
     * An avatar cache owned by this adapter. onBindViewHolder checks it before starting any
     * network load.
     */
    private final MemoryCache imageCache;

    public GroupMembersAdapter(FragmentActivity activity, boolean isAdmin) {
        this.activity = activity;
        this.isAdmin = isAdmin;
        this.members = new ArrayList<>();
        this.inflater = LayoutInflater.from(activity);
        this.imageCache = new MemoryCache();
    }

    /**
     * Members who left or were removed are not listed.
     */
    public final void setMembers(List<MembersGroupModel> members) {
        // A fresh list is built instead of clearing the old one in place, so the list passed in is
        // never changed. Members without a user are dropped too; onBindViewHolder and
        // onMemberClicked depend on this, because they call getUser() without checking for null.
        this.members = new ArrayList<>();
        for (MembersGroupModel member : members) {
            if (!member.isLeft() && !member.isDeleted() && member.getUser() != null) {
                this.members.add(member);
            }
        }
        // A full refresh, since the filtered list may differ from the previous one in both length
        // and order.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_group_member, parent, false);
        return new MembersViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MembersViewHolder viewHolder = (MembersViewHolder) holder;
        MembersGroupModel member = members.get(position);
        UsersModel user = member.getUser();
        try {
            // The viewer's own row shows the localized "you" string in place of any name.
            if (user.getId() == PreferenceManager.getUserId(activity)) {
                viewHolder.name.setText(activity.getString(R.string.group_member_you));
            } else {
                // Falls back to the name when the username is null. onMemberClicked makes the same
                // choice for the dialog title.
                viewHolder.name.setText(user.getUsername() != null ? user.getUsername() : user.getName());
            }
            // The status is stored escaped and is unescaped for display. A null status sets empty
            // text, so a reused row does not keep the previous member's status.
            viewHolder.status.setText(user.getStatus() != null ? UtilsString.unescape(user.getStatus()) : "");
            // GONE rather than INVISIBLE, so the badge takes no space on rows of non-admins. It is
            // set on every bind because holders are reused.
            viewHolder.admin.setVisibility(member.isAdmin() ? View.VISIBLE : View.GONE);

            String avatar = user.getImage();
            // The in-memory cache is tried first. The network load runs only on a miss.
            Bitmap cached = ImageLoader.getCachedBitmap(imageCache, avatar, activity, user.getId(), "ur", "rpr");
            if (cached != null) {
                ImageLoader.displayBitmap(cached, viewHolder.image);
            } else {
                // The URL is the avatar name appended to the server's row-image path. The three
                // overrides put the placeholder, the loaded bitmap or the error drawable into the
                // holder's image view as the load progresses.
                InstaImageLoader.loadImage(activity, EndPoints.BASE_URL + "image/rowImage/" + avatar, new BitmapImageViewTarget(viewHolder.image) {

                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        super.onResourceReady(bitmap, glideAnimation);
                        viewHolder.image.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        viewHolder.image.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onLoadStarted(Drawable d) {
                        super.onLoadStarted(d);
                        viewHolder.image.setImageDrawable(d);
                    }
                }, 500);
            }
        } catch (Exception ex) {
            // Any exception while binding is logged and the row stays as far as it got, so one bad
            // member does not stop the list from drawing.
            AppHelper.logError();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they change whenever setMembers filters or reorders the
        // list.
        return position;
    }

    @Override
    public int getItemCount() {
        return members != null ? members.size() : 0;
    }

    /**
     * The viewer's own row and every row for a viewer who is not an admin open the profile.
     */
    final void onMemberClicked(MembersGroupModel member) {
        final UsersModel user = member.getUser();
        final int userId = user.getId();
        if (!isAdmin || userId == PreferenceManager.getUserId(activity)) {
            EventBus.getDefault().post(new Pusher(userId, "checkProfile"));
            return;
        }
        final String name = user.getUsername() != null ? user.getUsername() : user.getName();
        // Read when the menu opens. Both the label of choice 1 and the action it runs come from
        // this snapshot, so they always agree with each other.
        final boolean memberIsAdmin = member.isAdmin();
        // The item order fixes the indices in the switch below: 0 opens the profile, 1 toggles
        // admin, and any other index asks before removing the member.
        CharSequence[] items = {
                activity.getString(R.string.group_view_profile),
                activity.getString(memberIsAdmin ? R.string.group_remove_admin : R.string.group_make_admin),
                activity.getString(R.string.group_remove_member)};
        new AlertDialog.Builder(activity).setTitle(name).setItems(items, (dialog, which) -> {
            switch (which) {
                case 0:
                    EventBus.getDefault().post(new Pusher(userId, "checkProfile"));
                    break;
                case 1:
                    memberAction(member, memberIsAdmin ? REMOVE_ADMIN : MAKE_ADMIN);
                    break;
                default:
                    // Removing is confirmed first; the admin changes can be undone.
                    new AlertDialog.Builder(activity)
                            .setMessage(activity.getString(R.string.group_remove_member_confirm, name))
                            .setPositiveButton(activity.getString(R.string.ok), (confirm, w) -> memberAction(member, REMOVE_MEMBER))
                            .setNegativeButton(activity.getString(R.string.cancel), null).show();
                    break;
            }
        }).show();
    }

    /**
     * The server names the member by user id within the group.
     */
    private void memberAction(MembersGroupModel member, int action) {
        // The ids are read up front for the callback. memberId finds the stored row by its _id,
        // while groupId and userId name the member to the server.
        final int memberId = member.getMemberId();
        final int groupId = member.getGroupID();
        final int userId = member.getUser().getId();
        APIGroups apiGroups = APIService.createServiceWithToken(APIGroups.class, PreferenceManager.getToken(activity));
        // Any code other than MAKE_ADMIN or REMOVE_ADMIN selects removeMember.
        Call<GroupResponse> call = action == MAKE_ADMIN ? apiGroups.makeAdmin(groupId, userId)
                : action == REMOVE_ADMIN ? apiGroups.removeAdmin(groupId, userId)
                : apiGroups.removeMember(groupId, userId);
        // A loading dialog covers the request, and both callbacks hide it before doing anything
        // else.
        AppHelper.showDialog(activity, activity.getString(R.string.loading));
        call.enqueue(new Callback<GroupResponse>() {
            @Override
            public void onResponse(Call<GroupResponse> call, Response<GroupResponse> response) {
                AppHelper.hideDialog();
                View anchor = activity.findViewById(R.id.main_layout);
                // Success needs an HTTP 2xx response, a body, and isActive() true on that body. A
                // 2xx reply whose body is inactive is shown as an error with the server's title.
                if (response.isSuccessful() && response.body() != null && response.body().isActive()) {
                    Realm realm = SocApplication.getRealm();
                    // executeTransaction runs synchronously on this thread, and the Realm is
                    // closed straight after it. For REMOVE_MEMBER the row is marked deleted and
                    // loses its admin flag, so setMembers skips it on the next load; MAKE_ADMIN
                    // and REMOVE_ADMIN change only the admin flag.
                    realm.executeTransaction(bgRealm -> {
                        MembersGroupModel stored = bgRealm.where(MembersGroupModel.class).equalTo("_id", memberId).findFirst();
                        // A member that is not stored locally is skipped quietly. The snackbar and
                        // the MEMBER_ACTION event still follow.
                        if (stored != null) {
                            if (action == REMOVE_MEMBER) {
                                stored.setDeleted(true);
                                stored.setAdmin(false);
                            } else {
                                stored.setAdmin(action == MAKE_ADMIN);
                            }
                        }
                    });
                    realm.close();
                    AppHelper.showSnackbar(activity, anchor, response.body().getTitle(), R.color.colorActivate);
                    EventBus.getDefault().post(new Pusher(groupId, "MEMBER_ACTION"));
                } else {
                    // Retrofit gives no parsed body for a non-2xx response, so in that case the
                    // HTTP status message is shown.
                    String message = response.body() != null ? response.body().getTitle() : response.message();
                    AppHelper.showSnackbar(activity, anchor, message, R.color.colorDeActivate);
                }
            }

            @Override
            public void onFailure(Call<GroupResponse> call, Throwable throwable) {
                AppHelper.hideDialog();
                // Network and conversion failures end here. The throwable is not inspected, so the
                // user always sees the generic error.
                AppHelper.logError();
                AppHelper.showSnackbar(activity, activity.findViewById(R.id.main_layout), activity.getString(R.string.unknown_error), R.color.colorDeActivate);
            }
        });
    }

    /**
     * Holds one row's views and forwards taps to the adapter. It keeps the adapter rather than a
     * member, so a reused holder always acts on its current position.
     */
    static class MembersViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;
        final TextView name;
        final EmojiconTextView status;
        final TextView admin;
        final GroupMembersAdapter adapter;

        MembersViewHolder(GroupMembersAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            image = itemView.findViewById(R.id.member_image);
            name = itemView.findViewById(R.id.member_name);
            status = itemView.findViewById(R.id.member_status);
            admin = itemView.findViewById(R.id.member_admin);
            itemView.setOnClickListener(this);
            // Typefaces are set once per holder rather than on each bind, because holders are
            // reused.
            name.setTypeface(AppHelper.getTypeface(adapter.activity, "Futura"));
            status.setTypeface(AppHelper.getTypeface(adapter.activity, "Futura"));
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION means the row is being removed or the data changed since the last
            // layout. The tap is then ignored, so no wrong index is read.
            if (position != RecyclerView.NO_POSITION) {
                adapter.onMemberClicked(adapter.members.get(position));
            }
        }
    }
}
