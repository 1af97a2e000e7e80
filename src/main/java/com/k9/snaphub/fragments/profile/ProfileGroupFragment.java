/*
 * Shows one group's profile screen: its name, a creation line, its avatar, its member list, and
 * the leave, rejoin and add-member controls. onCreateView binds the views, registers with EventBus
 * and asks the presenter to load the profile. showGroupInfo fills the screen and stores the group
 * that the click handlers read later, so those handlers rely on it having run first. A "PathGroup"
 * event carries a picked file path that UploadFileToServer sends to the server, writes into the
 * local Realm record and then redraws. onDestroy releases the presenter and unregisters from the
 * bus, pairing with the setup in onCreateView.
 */
package com.k9.snaphub.fragments.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.groups.AddNewMembersToGroupActivity;
import com.k9.snaphub.activities.groups.EditGroupActivity;
import com.k9.snaphub.adapters.recyclerview.groups.GroupMembersAdapter;
import com.k9.snaphub.animations.AnimationsUtil;
import com.k9.snaphub.api.APIHelper;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.fragments.bottomSheets.BottomSheetEditGroupImage;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.UtilsString;
import com.k9.snaphub.helpers.UtilsTime;
import com.k9.snaphub.helpers.dialogs.RateHelper;
import com.k9.snaphub.helpers.files.cache.ImageLoader;
import com.k9.snaphub.helpers.files.cache.MemoryCache;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.groups.GroupsModel;
import com.k9.snaphub.presenters.users.ProfilePresenter;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.joda.time.DateTime;

/**
 * Built through newInstance, so groupId and tag travel in the arguments bundle that onCreateView
 * reads back.
 */
public class ProfileGroupFragment extends Fragment {

    @BindView(R.id.status_title)
    TextView titleAppBar;

    /**
     * Gets a layout manager and adapter only once a non-empty member list has arrived in
     * showGroupInfo.
     */
    @BindView(R.id.profile_users_photo)
    RecyclerView MembersList;
    /**
     * Stays null until showGroupInfo runs; every click handler and the upload's preview lookup
     * dereference it.
     */
    GroupsModel group;
    @BindView(R.id.close_btn)
    ImageButton closeBtn;

    @BindView(R.id.group_date)
    TextView groupDateTitle;

    @BindView(R.id.participantContainerExit)
    LinearLayout participantContainerExit;

    @BindView(R.id.members_counter)
    AppCompatTextView membersCounter;

    /**
     * Replaced by a new adapter each time showGroupInfo receives a non-empty member list.
     */
    GroupMembersAdapter membersAdapter;
    /**
     * Copied from the group just before the member request, so the asynchronous callback reads the
     * admin flag of the group being shown.
     */
    boolean isAdmin;

    @BindView(R.id.participantContainerDelete)
    LinearLayout participantContainerDelete;

    @BindView(R.id.add_new_participant)
    AppCompatTextView addNewParticipant;

    @BindView(R.id.profile_layout)
    LinearLayout profileLayout;

    /**
     * Read from the arguments; the upload uses it as the server target and cache key, while the
     * launch methods use group.getId() instead.
     */
    int groupId;
    ProfilePresenter presenter;
    /**
     * Set from a "PathGroup" event just before the upload starts; if it is null, the upload sends
     * a null request body.
     */
    String imagePath;

    @BindView(R.id.imageProfile)
    AppCompatImageView groupImage;
    /**
     * Shared by downloadImage and loadCachedBitmap in the upload, so both use the same in-memory
     * store.
     */
    MemoryCache cache;

    /**
     * Only groupId is read back in onCreateView; the tag is stored but not used here.
     */
    public static ProfileGroupFragment newInstance(String tag, int groupId) {
        ProfileGroupFragment fragment = new ProfileGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("groupId", groupId);
        bundle.putString("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_other, container, false);
        ButterKnife.bind(this, view);
        // Balanced by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // getArguments() is non-null only when the fragment was created through newInstance.
        groupId = getArguments().getInt("groupId");

        presenter = new ProfilePresenter(this);

        closeBtn.setOnClickListener(v -> {
            RateHelper.significantEvent(getActivity());
            // Posts a "BackHome" Pusher rather than navigating itself; the bus subscribers decide
            // what happens next.
            EventBus.getDefault().post(new Pusher("BackHome"));
        });

        participantContainerExit.setOnClickListener(v -> {
            // Names longer than 10 characters are cut: "Weekend Hikers" (14 characters) becomes
            // "Weekend Hi... " in the message, while "Hikers" appears whole.
            String Group_Name = UtilsString.capitalizeFirst(group.getName());
            if (Group_Name.length() > 10)
                new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.leave_groupe) + Group_Name.substring(0, 10) + "... " + getString(R.string.exit_group))
                        .setPositiveButton(getString(R.string.ok_exit), (dialog, which) -> {
                            // The progress dialog opens before the leave request is sent.
                            AppHelper.showDialog(getActivity(), getString(R.string.route_group));
                            presenter.leaveGroup();
                        })
                        .setNegativeButton(getString(R.string.cancel_dialog), null).show();
            else
                new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.leave_groupe) + Group_Name + getString(R.string.exit_group))
                        .setPositiveButton(getString(R.string.ok_exit), (dialog, which) -> {
                            AppHelper.showDialog(getActivity(), getString(R.string.route_group));
                            presenter.leaveGroup();
                        })
                        .setNegativeButton(getString(R.string.cancel_dialog), null).show();
        });

        // Shown only once the group is marked left; it uses the same truncation rule as the exit
        // button but confirms a rejoin through presenter.joinGroup.
        participantContainerDelete.setOnClickListener(v -> {
            String Group_Name = UtilsString.capitalizeFirst(group.getName());
            if (Group_Name.length() > 10)
                new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.join_group) + Group_Name.substring(0, 10) + "... " + getString(R.string.exit_group))
                        .setPositiveButton(getString(R.string.join_group), (dialog, which) -> {
                            AppHelper.showDialog(getActivity(), getString(R.string.joining_group));
                            presenter.joinGroup();
                        })
                        .setNegativeButton(getString(R.string.cancel_dialog), null).show();
            else
                new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.join_group) + Group_Name + getString(R.string.exit_group))
                        .setPositiveButton(getString(R.string.join_group), (dialog, which) -> {
                            AppHelper.showDialog(getActivity(), getString(R.string.joining_group));
                            presenter.joinGroup();
                        })
                        .setNegativeButton(getString(R.string.cancel_dialog), null).show();
        });

        // The bottom sheet is shown through the child fragment manager, so it belongs to this
        // fragment rather than to the activity.
        groupImage.setOnClickListener(v -> {
            BottomSheetEditGroupImage image = new BottomSheetEditGroupImage();
            image.show(getChildFragmentManager(), image.getTag());
        });
        // Called after every listener is attached, so the profile data finds the views already
        // bound and wired.
        presenter.loadProfile();
        titleAppBar.setTypeface(AppHelper.getTypeface(getActivity(), "Futura"));
        cache = new MemoryCache();
        return view;
    }

    @OnClick(R.id.add_new_participant)
    public void launchActivity() {
        RateHelper.significantEvent(getActivity());

        Intent intent = new Intent(getActivity(), AddNewMembersToGroupActivity.class);
        // Requires group to be set, so a tap before showGroupInfo has run would fail here.
        intent.putExtra("groupID", group.getId());
        startActivity(intent);

        AnimationsUtil.overrideExitTransition(getActivity());

    }

    @OnClick(R.id.imageEditGroup)
    public void launchEditName() {
        Intent intent = new Intent(getActivity(), EditGroupActivity.class);
        intent.putExtra("currentGroupName", group.getName());
        intent.putExtra("groupID", group.getId());
        startActivity(intent);
        AnimationsUtil.overrideExitTransition(getActivity());
    }

    /**
     * Fills the header, picks which action rows are visible, loads the avatar and then fetches the
     * member list; each call replaces the stored group.
     */
    public final void showGroupInfo(GroupsModel group) {
        this.group = group;

        String UCFirstDisplayName = UtilsString.capitalizeFirst(group.getName());
        titleAppBar.setText(UCFirstDisplayName);

        // The group's ISO timestamp is parsed and turned into relative text for the date line.
        DateTime dt = UtilsTime.parseIsoTimestamp(group.getDate());
        String formattedDate = UtilsTime.formatRelativeTime(getActivity(), dt);

        // Groups created by the current user read "created <time>"; any other group reads "added
        // by <name> <that date> <time>".
        if (group.getCreatorId() == PreferenceManager.getUserId(getActivity())) {
            groupDateTitle.setText(String.format(getString(R.string.created) + " %s", formattedDate));
        } else {
            groupDateTitle.setText(String.format(getString(R.string.added_by_user) + " %s " + getString(R.string.added_that_date) + " %s ", group.getCreatorName(), formattedDate));
        }

        // If the group is left, the rejoin row is shown and the exit row hidden; otherwise the
        // reverse. The add-member link is visible only for an admin who has not left. INVISIBLE
        // keeps its space in the layout, unlike GONE.
        if (group.isAdmin()) {

            if (group.isLeft()) {
                participantContainerExit.setVisibility(View.GONE);
                participantContainerDelete.setVisibility(View.VISIBLE);
                addNewParticipant.setVisibility(View.INVISIBLE);
            } else {
                participantContainerExit.setVisibility(View.VISIBLE);
                participantContainerDelete.setVisibility(View.GONE);
                addNewParticipant.setVisibility(View.VISIBLE);
            }
        } else {
            if (group.isLeft()) {
                participantContainerExit.setVisibility(View.GONE);
                participantContainerDelete.setVisibility(View.VISIBLE);
                addNewParticipant.setVisibility(View.INVISIBLE);
            } else {
                participantContainerExit.setVisibility(View.VISIBLE);
                participantContainerDelete.setVisibility(View.GONE);
                addNewParticipant.setVisibility(View.INVISIBLE);
            }
        }

        // Uses the preview path for the stored image name; the upload later loads the full
        // "image/profile/" path.
        String url = EndPoints.BASE_URL + "image/profilePreview/" + group.getImage();

        // Each callback calls super and then sets the drawable explicitly on the same view.
        final BitmapImageViewTarget target = new BitmapImageViewTarget(groupImage) {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                super.onResourceReady(bitmap, anim);
                groupImage.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                groupImage.setImageDrawable(errorDrawable);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                groupImage.setImageDrawable(placeholder);
            }
        };

        // The number is passed through unchanged to InstaImageLoader.
        InstaImageLoader.loadBitmap(getActivity(), url, target, 90);

        isAdmin = group.isAdmin();
        // A new member request is made on every call, so repeated calls rebuild the list.
        APIHelper.getGroupsService().getGroupMembers(group.getId())
                .subscribe(members -> {

                    // An empty list leaves the existing list and counter untouched.
                    if (members.size() != 0) {
                        boolean isAdmin = this.isAdmin;
                        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        membersAdapter = new GroupMembersAdapter(getActivity(), isAdmin);
                        MembersList.setLayoutManager(manager);
                        MembersList.setAdapter(membersAdapter);
                        membersAdapter.setMembers(members);
                        // The counter shows the adapter's item count after setMembers, not a
                        // separate server total.
                        membersCounter.setText(String.valueOf(membersAdapter.getItemCount()));

                    }
                }, throwable -> {
                    AppHelper.logDebug();
                });

    }

    /**
     * Static and touches no fragment state; it only logs.
     */
    public static void onErrorLoading() {
        AppHelper.logDebug();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released before the bus subscription ends.
        presenter.release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus calls methods with this name on the main thread for each posted Pusher,
     * so the views can be touched here.
     */
    public void onEventMainThread(Pusher pusher) {
        switch (pusher.getMessage()) {

            case "MEMBER_ACTION":
                // Re-posts the event's badge as a "checkGroupProfile" Pusher with a false flag
                // instead of acting on it here.
                EventBus.getDefault().post(new Pusher(pusher.getBadge(), "checkGroupProfile", false));
                break;

            case "PathGroup":
                // The event title carries the local file path of the chosen image.
                imagePath = pusher.getTitle();
                try {
                    // Only exceptions thrown while starting the task reach this catch; failures
                    // inside the upload are handled by its own callbacks.
                    new UploadFileToServer(this).execute();
                } catch (Exception e) {
                    AppHelper.logError();
                    AppHelper.showToast(getActivity(), getString(R.string.try_again));
                }
                break;
        }
    }

    /**
     * Confirms a successful rejoin with a white snackbar on the profile layout.
     */
    public final void showSnackMessage() {
        AppHelper.showSnackbar(getActivity(), profileLayout,
                getString(R.string.joined_group), R.color.white);
    }

    /**
     * Confirms a completed leave with a white snackbar on the profile layout.
     */
    public final void showSnackWarning() {
        AppHelper.showSnackbar(getActivity(), profileLayout,
                getString(R.string.left_group), R.color.white);
    }

    // The presenter calls these when the leave or delete request itself fails.
    public final void onExitGroupError() {
        AppHelper.showSnackbar(getActivity(), profileLayout,
                getString(R.string.error_exit_group), R.color.snackbar_error_post);
    }

    public final void onDeleteGroupError() {
        AppHelper.showSnackbar(getActivity(), profileLayout,
                getString(R.string.went_wrong), R.color.snackbar_error_post);
    }

    // Uploads the picked group image, stores its new name and refreshes the displayed picture.
    static class UploadFileToServer extends AsyncTask {
        /**
         * The task is a static nested class, so this field is its only link to the fragment and
         * its views, cache and group.
         */
        final ProfileGroupFragment fragment;

        private UploadFileToServer(ProfileGroupFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Stays null when no path was set, and is passed to the service as it is.
            RequestBody fileBody = null;

            if (fragment.imagePath != null) {
                File sourceFile = new File(fragment.imagePath);
                fileBody = RequestBody.create(MediaType.parse("image/*"), sourceFile);
            }
            // doInBackground runs on a worker thread, so the progress dialog has to be posted to
            // the UI thread; both subscribe callbacks hide it again.
            fragment.getActivity().runOnUiThread(() -> AppHelper.showDialog(fragment.getActivity(), fragment.getString(R.string.progress_upload)));

            // Results are handled inside these callbacks, and doInBackground returns null, so
            // onPostExecute receives nothing useful.
            APIHelper.getGroupsService().uploadGroupImage(fileBody, fragment.groupId)
                    .subscribe(responseGroup -> {
                        AppHelper.hideDialog();

                        if (responseGroup.isActive()) {
                            // The response reuses its fields: getCount holds the group id used for
                            // the Realm lookup and the event, and getDescription holds the new
                            // image name.
                            int idGroupMSG = responseGroup.getCount();

                            Realm realm = SocApplication.getRealm();
                            // The write runs on a background Realm; the success callback runs only
                            // after it commits, so the redraw follows the stored change.
                            realm.executeTransactionAsync(bgRealm -> {
                                // Finds the local group record whose _id matches the id from the
                                // server.
                                GroupsModel currentGroupModel =
                                        bgRealm.where(GroupsModel.class).equalTo("_id",
                                                idGroupMSG).findFirst();
                                currentGroupModel.setImage(responseGroup.getDescription());
                                bgRealm.copyToRealmOrUpdate(currentGroupModel);

                            }, () -> {
                                String newImageProfile = responseGroup.getDescription();
                                // Other screens learn of the new image through this event, keyed
                                // by the group id.
                                EventBus.getDefault().post(new Pusher(idGroupMSG, "update_message_group_conversation"));

                                // Tells the server that the image changed; the outcome is only
                                // logged.
                                APIHelper.getUsersService().notifyGroupImageChanged(fragment.groupId)
                                        .subscribe(usersResponse -> AppHelper.logDebug(), throwable -> {
                                            throwable.getMessage();
                                            AppHelper.logDebug();
                                        });

                                final String urlProfileNormal = EndPoints.BASE_URL + "image/profile/" + newImageProfile;
                                final String imageName = newImageProfile;
                                // Stores the new full-size image under the same "gp"/"fp" keys
                                // that loadCachedBitmap reads below.
                                ImageLoader.downloadImage(fragment.cache, urlProfileNormal, imageName,
                                        fragment.getActivity(), fragment.groupId, "gp", "fp");

                                // The preview is looked up under the image name that showGroupInfo
                                // stored in this.group, not under the name just returned. So it is
                                // the picture shown before this upload. When it is cached, it
                                // serves as placeholder and fallback for the new image.
                                Bitmap bitmapPreview = ImageLoader.loadCachedBitmap(fragment.cache, fragment.group.getImage(),
                                        fragment.getActivity(), fragment.group.getId(),
                                        "gp", "fp");

                                // With a cached earlier picture, that bitmap covers the loading
                                // and failure states; otherwise a generic bordered shape is used.
                                if (bitmapPreview != null) {
                                    Drawable previewDrawable = new BitmapDrawable(fragment.getResources(), bitmapPreview);

                                    // Same URL as urlProfileNormal, the full image path for the
                                    // new name.
                                    final String urlProfileSmall = EndPoints.BASE_URL + "image/profile/" + newImageProfile;

                                    final BitmapImageViewTarget target = new BitmapImageViewTarget(fragment.groupImage) {
                                        @Override
                                        public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                                            super.onResourceReady(bitmap, anim);
                                            fragment.groupImage.setImageBitmap(bitmap);
                                        }

                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                            super.onLoadFailed(e, errorDrawable);
                                            // A failed load falls back to the earlier picture
                                            // instead of an error drawable.
                                            fragment.groupImage.setImageBitmap(bitmapPreview);
                                        }

                                        @Override
                                        public void onLoadStarted(Drawable placeholder) {
                                            super.onLoadStarted(placeholder);
                                            // While loading, the earlier picture stays on screen
                                            // rather than a blank placeholder.
                                            fragment.groupImage.setImageBitmap(bitmapPreview);
                                        }
                                    };

                                    InstaImageLoader.loadBitmapWithPlaceholder(fragment.getActivity(), urlProfileSmall, target, previewDrawable);

                                } else {

                                    // Used when no earlier picture is cached; the target below
                                    // then shows whatever placeholder and error drawables the
                                    // loader hands it.
                                    Drawable placeholder = AppHelper.getDrawable(fragment.getActivity(), R.drawable.shape_border_small);
                                    final String url = EndPoints.BASE_URL + "image/profile/" + newImageProfile;

                                    final BitmapImageViewTarget target = new BitmapImageViewTarget(fragment.groupImage) {
                                        @Override
                                        public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                                            super.onResourceReady(bitmap, anim);
                                            fragment.groupImage.setImageBitmap(bitmap);
                                        }

                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                            super.onLoadFailed(e, errorDrawable);

                                            fragment.groupImage.setImageDrawable(errorDrawable);

                                        }

                                        @Override
                                        public void onLoadStarted(Drawable placeholder) {
                                            super.onLoadStarted(placeholder);
                                            fragment.groupImage.setImageDrawable(placeholder);
                                        }
                                    };

                                    // Loads with the application context rather than the activity.
                                    InstaImageLoader.loadBitmapWithPlaceholder(SocApplication.getInstance(), url, target, placeholder);

                                }
                            }, error -> {
                                AppHelper.logDebug();
                            });

                            // Closes the thread's Realm once the asynchronous transaction has been
                            // queued.
                            if (!realm.isClosed()) {
                                realm.close();
                            }
                        } else {
                            // A response that is not active shows its title as a toast, and the
                            // local record is left unchanged.
                            AppHelper.showToast(fragment.getActivity(), responseGroup.getTitle());
                        }

                    }, error -> {
                        // A request error only hides the dialog and logs; the user sees no
                        // message.
                        AppHelper.hideDialog();
                        AppHelper.logDebug();
                    });
            return null;
        }

        /**
         * Progress is never published, so this stays empty.
         */
        @Override
        protected void onProgressUpdate(Object[] progress) {
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
        }
    }
}
