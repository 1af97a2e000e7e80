/*
 * Runs both steps in one screen by swapping two layouts, with detailsShown recording which step is
 * showing. The users come from the server, or from Realm when the request fails. The selection
 * lives only in selectorAdapter: ContactsAdapter reads it through isSelected to draw check marks,
 * and it writes to it through toggleUser. createGroup uploads the group as multipart parts, then
 * fetches the groups again before sendCreatedMarker stores and sends the first message and
 * onGroupCreated closes the screen. onCreate registers with EventBus and onDestroy unregisters it,
 * so Pusher events reach onEventMainThread while the screen exists.
 */
package com.k9.snaphub.activities.groups;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.k9.snaphub.R;
import com.k9.snaphub.adapters.recyclerview.groups.AddMembersToGroupSelectorAdapter;
import com.k9.snaphub.adapters.recyclerview.groups.CreateGroupMembersToGroupAdapter;
import com.k9.snaphub.animations.AnimationsUtil;
import com.k9.snaphub.api.APIGroups;
import com.k9.snaphub.api.APIHelper;
import com.k9.snaphub.api.APIService;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.UtilsString;
import com.k9.snaphub.helpers.files.FilesManager;
import com.k9.snaphub.helpers.files.backup.RealmBackupRestore;
import com.k9.snaphub.helpers.files.cache.ImageLoader;
import com.k9.snaphub.helpers.files.cache.MemoryCache;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.groups.GroupResponse;
import com.k9.snaphub.models.groups.GroupsModel;
import com.k9.snaphub.models.messages.MessagesModel;
import com.k9.snaphub.models.users.UsersModel;
import com.k9.snaphub.services.MainService;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates a group in two steps. First the members are picked from the users list: a tap on a user
 * adds or drops it, and the chosen ones show on top (AddMembersToGroupSelectorAdapter, where a tap
 * drops the member again and posts "deleteCreateMember"). "Next" leads to the group's name,
 * picture and the chosen members (CreateGroupMembersToGroupAdapter); "Create" sends the group to
 * the server, which adds the members and tells them. The new group is then fetched into Realm and
 * the groups list reloads on "CREATE_NEW_GROUP_FIRBASE".
 */
public class AddMembersToGroupActivity extends AppCompatActivity {

    // request code 1: the group picture picked from the gallery
    private static final int PICK_GROUP_IMAGE = 1;

    /**
     * The generated binding class fills every view field during ButterKnife.bind in onCreate, so
     * none of these may be read before that call.
     */
    @BindView(R.id.add_group_root)
    View rootLayout;
    @BindView(R.id.add_group_pick_layout)
    View pickLayout;
    @BindView(R.id.add_group_details_layout)
    View detailsLayout;
    @BindView(R.id.add_group_title)
    TextView titleToolbar;
    @BindView(R.id.add_group_action)
    TextView actionButton;
    @BindView(R.id.add_group_selected_list)
    RecyclerView selectedList;
    @BindView(R.id.add_group_contacts_list)
    RecyclerView contactsList;
    @BindView(R.id.add_group_empty)
    TextView emptyView;
    @BindView(R.id.add_group_progress)
    View progress;
    @BindView(R.id.add_group_image)
    ImageView groupImage;
    @BindView(R.id.add_group_name)
    EditText groupName;
    @BindView(R.id.add_group_members_count)
    TextView membersCount;
    @BindView(R.id.add_group_members_list)
    RecyclerView membersList;
    /**
     * The chosen users exist only in this adapter's list; isSelected, toggleUser, showDetails and
     * createGroup all read it.
     */
    AddMembersToGroupSelectorAdapter selectorAdapter;
    /**
     * Shows the copy of the chosen list that showDetails hands it in the second step.
     */
    CreateGroupMembersToGroupAdapter membersAdapter;
    ContactsAdapter contactsAdapter;
    /**
     * Path of the picked picture, set in onActivityResult; while it is null, createGroup sends no
     * picture part.
     */
    String imagePath;
    /**
     * True while the details step shows; onAction and onBackPressed branch on it, and only
     * showDetails and showPicker change it.
     */
    boolean detailsShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_members_to_group);
        ButterKnife.bind(this);
        // Must come after ButterKnife.bind, because onEventMainThread touches bound views.
        EventBus.getDefault().register(this);

        titleToolbar.setTypeface(AppHelper.getTypeface(this, "Futura"));
        selectorAdapter = new AddMembersToGroupSelectorAdapter(this);
        // The chosen users run in a horizontal row above the contacts.
        selectedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedList.setAdapter(selectorAdapter);
        contactsAdapter = new ContactsAdapter(this);
        contactsList.setLayoutManager(new LinearLayoutManager(this));
        contactsList.setAdapter(contactsAdapter);
        membersAdapter = new CreateGroupMembersToGroupAdapter(this);
        membersList.setLayoutManager(new LinearLayoutManager(this));
        membersList.setAdapter(membersAdapter);

        // The server's list; without a connection the users already stored stand in.
        APIHelper.getUsersService().getUsersList().subscribe(this::showUsers, throwable -> {
            AppHelper.logError();
            Realm realm = SocApplication.getRealm();
            // The fallback query leaves out the record whose _id equals the stored current user
            // id, and it runs while the Realm is still open.
            showUsers(realm.where(UsersModel.class).notEqualTo("_id", PreferenceManager.getUserId(this)).findAll());
            realm.close();
        });
    }

    @OnClick(R.id.add_group_close)
    public void onClose() {
        onBackPressed();
    }

    @OnClick(R.id.add_group_action)
    public void onAction() {
        // The first tap opens the details step; a tap while the details show creates the group.
        if (detailsShown) createGroup();
        else showDetails();
    }

    @OnClick(R.id.add_group_image)
    public void onPickImage() {
        // A chooser for any image type; the result arrives in onActivityResult under
        // PICK_GROUP_IMAGE.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_image)), PICK_GROUP_IMAGE);
    }

    /**
     * Every user but the current one can be picked; neither list offers him.
     */
    public final void showUsers(List<UsersModel> users) {
        // Copied, so the adapter holds its own list rather than the caller's, such as Realm
        // results. The empty text shows only when the copy has no users.
        List<UsersModel> candidates = new ArrayList<>(users);
        progress.setVisibility(View.GONE);
        contactsAdapter.setUsers(candidates);
        emptyView.setVisibility(candidates.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Relies on List.contains, and so on UsersModel's equals.
     */
    final boolean isSelected(UsersModel user) {
        return selectorAdapter.getUsers().contains(user);
    }

    /**
     * A tap on a row removes the user if it is already chosen; otherwise it appends the user and
     * scrolls the chosen row to the new end.
     */
    final void toggleUser(UsersModel user) {
        if (isSelected(user)) {
            selectorAdapter.removeUser(user);
        } else {
            selectorAdapter.addUser(user);
            // After the add, the count is the new size, so with three chosen users the scroll goes
            // to index 2, the user just added.
            selectedList.scrollToPosition(selectorAdapter.getItemCount() - 1);
        }
        updateSelection();
    }

    private void updateSelection() {
        // The chosen row is hidden while it is empty; rebinding every contact row makes each check
        // mark follow isSelected again.
        selectedList.setVisibility(selectorAdapter.getItemCount() != 0 ? View.VISIBLE : View.GONE);
        contactsAdapter.notifyDataSetChanged();
    }

    /**
     * A member dropped from the chosen row is unmarked in the users list.
     */
    public void onEventMainThread(Pusher pusher) {
        // Any other Pusher message is ignored here.
        if ("deleteCreateMember".equals(pusher.getMessage())) {
            updateSelection();
        }
    }

    private void showDetails() {
        List<UsersModel> chosen = selectorAdapter.getUsers();
        // The details step needs at least one member; with none chosen, a toast shows and the
        // picker stays.
        if (chosen.isEmpty()) {
            AppHelper.showToast(this, getString(R.string.group_select_members));
            return;
        }
        // Passes a copy, so the details list changes only when showDetails runs again.
        membersAdapter.setUsers(new ArrayList<>(chosen));
        // For example, three chosen users put 3 into the formatted count.
        membersCount.setText(getString(R.string.group_members_count, chosen.size()));
        pickLayout.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.VISIBLE);
        titleToolbar.setText(R.string.new_group);
        actionButton.setText(R.string.group_create);
        detailsShown = true;
    }

    /**
     * Undoes showDetails, but leaves the chosen members, the typed name and the picked picture as
     * they were.
     */
    private void showPicker() {
        hideKeyboard();
        detailsLayout.setVisibility(View.GONE);
        pickLayout.setVisibility(View.VISIBLE);
        titleToolbar.setText(R.string.add_participants);
        actionButton.setText(R.string.group_next);
        detailsShown = false;
    }

    /**
     * Sends the name, the picture when one was picked, and the chosen members' ids joined by
     * commas.
     */
    private void createGroup() {
        // Trimmed, so a name made only of spaces counts as empty and sets an error on the field.
        String name = groupName.getText().toString().trim();
        if (name.isEmpty()) {
            groupName.setError(getString(R.string.group_enter_name));
            return;
        }
        hideKeyboard();
        // A comma goes before every id except the first, so the ids 4, 9 and 12 give "4,9,12".
        StringBuilder ids = new StringBuilder();
        for (UsersModel user : selectorAdapter.getUsers()) {
            if (ids.length() != 0) ids.append(",");
            ids.append(user.getId());
        }
        RequestBody nameBody = RequestBody.create(MediaType.parse("text/plain"), name);
        RequestBody idsBody = RequestBody.create(MediaType.parse("text/plain"), ids.toString());
        // Retrofit leaves a null part out, so a group without a picture sends none.
        RequestBody imageBody = imagePath != null ? RequestBody.create(MediaType.parse("image/*"), new File(imagePath)) : null;

        // The dialog stays until a response arrives; it is hidden in the failure branches or in
        // onGroupCreated.
        AppHelper.showDialog(this, getString(R.string.group_creating));
        // Uses the service authenticated with the stored token, and passes the current user id,
        // the three parts and the current time as text.
        Call<GroupResponse> call = APIService.createServiceWithToken(APIGroups.class, PreferenceManager.getToken(this))
                .createGroup(PreferenceManager.getUserId(this), nameBody, imageBody, idsBody, String.valueOf(new DateTime()));
        call.enqueue(new Callback<GroupResponse>() {
            @Override
            public void onResponse(Call<GroupResponse> call, Response<GroupResponse> response) {
                // Success needs an HTTP success, a body and isActive; anything else shows the
                // server's title, or the HTTP message when there is no body.
                if (response.isSuccessful() && response.body() != null && response.body().isActive()) {
                    String message = response.body().getTitle();
                    // The response's count is taken as the new group's id.
                    int groupId = response.body().getCount();
                    // The groups are fetched again before sendCreatedMarker looks the group up in
                    // Realm. If the fetch fails, the marker is skipped but the screen still closes
                    // with the server's message.
                    APIHelper.getGroupsService().getGroups().subscribe(groups -> {
                        sendCreatedMarker(groupId);
                        onGroupCreated(message);
                    }, throwable -> {
                        AppHelper.logError();
                        onGroupCreated(message);
                    });
                } else {
                    AppHelper.hideDialog();
                    String message = response.body() != null ? response.body().getTitle() : response.message();
                    AppHelper.showSnackbar(AddMembersToGroupActivity.this, rootLayout, message, R.color.colorDeActivate);
                }
            }

            @Override
            public void onFailure(Call<GroupResponse> call, Throwable throwable) {
                AppHelper.hideDialog();
                AppHelper.logError();
                AppHelper.showSnackbar(AddMembersToGroupActivity.this, rootLayout, getString(R.string.unknown_error), R.color.colorDeActivate);
            }
        });
    }

    /**
     * The group's first message is the "created" marker ("0x0ibna0x0"), kept in the new group and
     * sent to its members, whose apps show it as added to the group.
     */
    private void sendCreatedMarker(int groupId) {
        Realm realm = SocApplication.getRealm();
        // When the group isn't stored, nothing is written or sent. When the current user isn't
        // stored, the marker has no user name.
        GroupsModel group = realm.where(GroupsModel.class).equalTo("_id", groupId).findFirst();
        UsersModel me = realm.where(UsersModel.class).equalTo("_id", PreferenceManager.getUserId(this)).findFirst();
        if (group != null) {
            MessagesModel marker = new MessagesModel();
            // The message id comes from RealmBackupRestore.getMessageLastId.
            marker.setId(RealmBackupRestore.getMessageLastId());
            marker.setDate(String.valueOf(new DateTime()));
            marker.setSenderID(PreferenceManager.getUserId(this));
            marker.setUsername(me != null ? me.getUsername() : null);
            marker.setGroup(true);
            marker.setGroupID(groupId);
            marker.setMessage("0x0ibna0x0");
            // The marker carries no media: each file field holds the text "null", and size and
            // duration hold "0".
            marker.setImageFile("null");
            marker.setVideoFile("null");
            marker.setAudioFile("null");
            marker.setDocumentFile("null");
            marker.setVideoThumbnailFile("null");
            marker.setFileSize("0");
            marker.setDuration("0");
            marker.setFileUpload(true);
            marker.setFileDownLoad(true);
            realm.executeTransaction(bgRealm -> {
                // A group without a message list gets a new one. The marker is appended, and the
                // last-message fields point at it.
                RealmList<MessagesModel> messages = group.getMessages() != null ? group.getMessages() : new RealmList<>();
                messages.add(marker);
                group.setMessages(messages);
                group.setLastMessage("0x0ibna0x0");
                group.setLastMessageId(marker.getId());
                bgRealm.copyToRealmOrUpdate(group);
            });
            // Sent after the transaction, so the marker is already stored when the notification
            // goes out.
            MainService.sendMessageNotification(this, me, group, marker);
        }
        // Closed on both paths, whether or not the group was found.
        realm.close();
    }

    final void onGroupCreated(String message) {
        // Hides the dialog and posts the reload event for the groups list, then finishes with the
        // shared transition.
        AppHelper.hideDialog();
        EventBus.getDefault().post(new Pusher("CREATE_NEW_GROUP_FIRBASE"));
        AppHelper.showToast(this, message);
        finish();
        AnimationsUtil.overrideEnterTransition(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick for this request with a URI is taken; a cancel leaves imagePath
        // and the picture as they were.
        if (requestCode == PICK_GROUP_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // The path is used for the upload, while the preview loads straight from the URI.
            imagePath = FilesManager.getPath(this, uri);
            InstaImageLoader.loadImageFromUri(this, uri, groupImage);
        }
    }

    private void hideKeyboard() {
        // Uses the window token of the name field; a missing input service is skipped.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(groupName.getWindowToken(), 0);
        }
    }

    /**
     * From the second step, back returns to the picker.
     */
    @Override
    public void onBackPressed() {
        // On the details step, back returns to the picker instead of leaving the screen.
        if (detailsShown) {
            showPicker();
        } else {
            super.onBackPressed();
            AnimationsUtil.overrideEnterTransition(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The users to pick from; a picked one shows the check mark.
     */
    static class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> {
        /**
         * Used to inflate rows, to set the font and to call isSelected and toggleUser.
         */
        final AddMembersToGroupActivity activity;
        /**
         * Bitmap cache owned by this adapter instance and checked before any network load.
         */
        private final MemoryCache imageCache = new MemoryCache();
        List<UsersModel> users = new ArrayList<>();

        ContactsAdapter(AddMembersToGroupActivity activity) {
            this.activity = activity;
        }

        /**
         * Keeps the given list itself rather than a copy; showUsers already passes its own copy.
         */
        final void setUsers(List<UsersModel> users) {
            this.users = users;
            notifyDataSetChanged();
        }

        @Override
        public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.add_new_members_contacts_item, parent, false);
            return new ContactViewHolder(this, view);
        }

        @Override
        public void onBindViewHolder(ContactViewHolder holder, int position) {
            UsersModel user = users.get(position);
            // Shows the user name, or the name when the user name is null.
            holder.username.setText(user.getUsername() != null ? user.getUsername() : user.getName());
            holder.status.setText(user.getStatus() != null ? UtilsString.unescape(user.getStatus()) : "");
            holder.selectIcon.setVisibility(activity.isSelected(user) ? View.VISIBLE : View.GONE);
            // Uses a cached bitmap when there is one; otherwise the picture loads from the
            // server's row-image path.
            Bitmap cached = ImageLoader.getCachedBitmap(imageCache, user.getImage(), activity, user.getId(), "ur", "rpr");
            if (cached != null) {
                ImageLoader.displayBitmap(cached, holder.userImage);
            } else {
                InstaImageLoader.loadImage(activity, EndPoints.BASE_URL + "image/rowImage/" + user.getImage(),
                        new BitmapImageViewTarget(holder.userImage), 500);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return users != null ? users.size() : 0;
        }

        static class ContactViewHolder extends RecyclerView.ViewHolder {
            final ImageView userImage;
            final TextView username;
            final TextView status;
            final View selectIcon;

            ContactViewHolder(ContactsAdapter adapter, View itemView) {
                super(itemView);
                userImage = itemView.findViewById(R.id.user_image_profile_image_view);
                username = itemView.findViewById(R.id.contact_user_name);
                status = itemView.findViewById(R.id.contact_status);
                selectIcon = itemView.findViewById(R.id.send_snap_select_icon);
                username.setTypeface(AppHelper.getTypeface(adapter.activity, "Futura"));
                itemView.setOnClickListener(v -> {
                    // The position can be NO_POSITION while the list is being laid out again; such
                    // taps are ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        adapter.activity.toggleUser(adapter.users.get(position));
                    }
                });
            }
        }
    }
}
