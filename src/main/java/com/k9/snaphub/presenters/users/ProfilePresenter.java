/*
 * Presents a user profile or a group profile for one screen: a profile fragment, a group profile
 * fragment, the edit-profile or change-password activity, or a post-list header. loadProfile must
 * run first, because it builds the users or groups service for that screen and reads the user or
 * group id that every later action uses. Server requests are subscribed with next, error and
 * completion callbacks, and their results go back to that screen. Local changes run as
 * asynchronous Realm transactions on a background realm, followed by a refresh or EventBus events
 * for other screens. release drops the screen reference and closes the Realm instance opened in
 * the constructor.
 */
package com.k9.snaphub.presenters.users;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.settings.ChangePasswordActivity;
import com.k9.snaphub.activities.users.EditProfileActivity;
import com.k9.snaphub.activities.users.FollowersActivity;
import com.k9.snaphub.activities.users.FollowingActivity;
import com.k9.snaphub.adapters.recyclerview.posts.HeaderViewHolder;
import com.k9.snaphub.api.APIService;
import com.k9.snaphub.api.apiServices.GroupsService;
import com.k9.snaphub.api.apiServices.UsersService;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.fragments.profile.ProfileFragment;
import com.k9.snaphub.fragments.profile.ProfileGroupFragment;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.notifications.SocNotificationsManager;
import com.k9.snaphub.interfaces.Presenter;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.feeds.FeedsModel;
import com.k9.snaphub.models.groups.GroupsModel;
import com.k9.snaphub.models.groups.MembersGroupModel;
import com.k9.snaphub.models.messages.MessagesModel;
import com.k9.snaphub.models.users.UsersModel;
import com.k9.snaphub.models.users.auth.UpdateModel;
import com.k9.snaphub.services.MainService;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.joda.time.DateTime;

/**
 * Presenter whose observer is whichever screen it was constructed with; most methods assume a
 * particular observer and dereference it without a null check.
 */
public class ProfilePresenter implements Presenter {

    /* Local variables */
    int groupId;
    /**
     * Both ids keep the int default of 0 until loadProfile assigns them, so showFollowers,
     * followUser or leaveGroup called earlier would act on id 0.
     */
    int userId;

    /* Local references */
    ProfileFragment profileFragment;
    /**
     * Observer references; each constructor sets exactly one of these, and the null checks in
     * loadProfile, loadUser and release use that to pick the calling screen.
     */
    ProfileGroupFragment profileGroupFragment;
    ChangePasswordActivity changePasswordActivity;
    EditProfileActivity editProfileActivity;
    HeaderViewHolder headerViewHolder;

    /* Service */
    UsersService usersService;
    /**
     * Built only by the group branch of loadProfile; leaveGroup and joinGroup need it and stay
     * unusable until then.
     */
    private GroupsService groupsService;

    /* Intent */
    private Intent intent;

    /* Realm */
    Realm realm;

    /**
     * Every constructor stores its observer and takes a Realm instance from the application, which
     * release later closes if it is still open.
     */
    public ProfilePresenter(ProfileFragment observer) {
        this.profileFragment = observer;
        realm = SocApplication.getRealm();
    }

    public ProfilePresenter(ProfileGroupFragment observer) {
        this.profileGroupFragment = observer;
        realm = SocApplication.getRealm();
    }

    public ProfilePresenter(EditProfileActivity observer) {
        this.editProfileActivity = observer;
        realm = SocApplication.getRealm();
    }

    public ProfilePresenter(ChangePasswordActivity observer) {
        this.changePasswordActivity = observer;
        realm = SocApplication.getRealm();
    }

    public ProfilePresenter(HeaderViewHolder observer) {
        this.headerViewHolder = observer;
        realm = SocApplication.getRealm();
    }

    /**
     * Sets up services and ids according to which observer is set, checked in this order: group
     * fragment, profile fragment, edit-profile activity, header, and otherwise change password.
     * Each user branch loads the user twice, once through loadFollowStats and once through
     * loadUser.
     */
    @Override
    public final void loadProfile() {
        if (profileGroupFragment != null) {

            // The API client and the groups service are bound to the fragment's activity, so the
            // fragment must already be attached when loadProfile runs.
            final APIService mAPIService = APIService.create(profileGroupFragment.getActivity());
            groupsService = new GroupsService(realm, profileGroupFragment.getActivity(), mAPIService);
            // The group id comes from the fragment arguments under "groupId"; a missing key gives
            // 0.
            groupId = profileGroupFragment.getArguments().getInt("groupId");

            try {
                // Both getGroupFromRealm and getGroup feed showGroupInfo, so the fragment can be
                // updated twice. The later emission stays on screen.
                groupsService.getGroupFromRealm(groupId)
                        .subscribe(

                                groupsModel -> { /*onNext*/
                                    // The observer is checked again inside the callback because
                                    // release may have cleared it before the emission arrives.
                                    if (profileGroupFragment != null) {
                                        profileGroupFragment.showGroupInfo(groupsModel);
                                    }
                                },

                                throwable -> { /*OnError*/
                                    if (profileGroupFragment != null) {
                                        profileGroupFragment.getString(2131690033);
                                        // Loading errors are reported through the fragment's
                                        // static error hook rather than the instance.
                                        ProfileGroupFragment.onErrorLoading();
                                    }
                                    AppHelper.logDebug();
                                },

                                () -> { /*OnCompleted*/

                                }
                        );

                // load group from Api
                groupsService.getGroup(groupId)
                        .subscribe(

                                groupsModel -> { /*onNext*/
                                    // The server copy arrives after the cached one in the usual
                                    // case and overwrites what showGroupInfo displayed from Realm.
                                    AppHelper.logDebug();
                                    if (profileGroupFragment != null) {
                                        profileGroupFragment.showGroupInfo(groupsModel);
                                    }
                                },

                                throwable -> { /*OnError*/
                                    if (profileGroupFragment != null) {
                                        profileGroupFragment.getString(2131690033);
                                        ProfileGroupFragment.onErrorLoading();
                                    }
                                    AppHelper.logDebug();
                                },

                                () -> { /*OnCompleted*/

                                }
                        );

            } catch (Exception e) {
                // The try only guards building and subscribing the streams; errors emitted later
                // go to the onError lambdas instead.
                e.getMessage();
                AppHelper.logDebug();
            }

        } else if (profileFragment != null) { // is profile fragment

            final APIService mAPIService = APIService.create(profileFragment.getActivity());
            usersService = new UsersService(realm, profileFragment.getActivity(), mAPIService);
            // For a profile fragment the user id comes from the fragment arguments under "userId",
            // so any user's profile can be shown.
            userId = profileFragment.getArguments().getInt("userId");

            // load followers and following stats
            loadFollowStats();

            // load user profile from Api
            try {
                loadUser();
            } catch (Exception e) {
                e.getMessage();
                AppHelper.logDebug();
            }

        } else if (editProfileActivity != null) { // is edit profile activity

            final APIService mApiService = APIService.create(editProfileActivity);
            usersService = new UsersService(realm, editProfileActivity, mApiService);
            // The edit screen always works on the signed-in user, whose id comes from stored
            // preferences.
            userId = PreferenceManager.getUserId(editProfileActivity);

            // load followers and following stats
            loadFollowStats();

            // load user info from APi
            try {
                loadUser();
            } catch (Exception e) {
                e.getMessage();
                AppHelper.logDebug();
            }


        } else if (headerViewHolder != null) {

            final APIService mApiService = APIService.create(headerViewHolder.getActivity());
            usersService = new UsersService(realm, headerViewHolder.getActivity(), mApiService);
            // The header holder supplies the id of the profile it displays.
            userId = headerViewHolder.getUserId();

            // load followers and following stats
            loadFollowStats();

            // load user info from APi
            try {
                loadUser();
            } catch (Exception e) {
                e.getMessage();
                AppHelper.logDebug();
            }


        } else {

            // Change-password needs only the users service; userId is left unset because that flow
            // uses no id.
            final APIService mApiService = APIService.create(changePasswordActivity);
            usersService = new UsersService(realm, changePasswordActivity, mApiService);
        }

    }

    /**
     * Needs a presenter built from a HeaderViewHolder with loadProfile already run; the button is
     * disabled and the spinner shown so a second tap cannot send another request while the first
     * is pending.
     */
    public final void followUser() {
        headerViewHolder.getFollowBtn().setEnabled(false);
        headerViewHolder.getProgressBarFollow().setVisibility(View.VISIBLE);

        usersService.followUser(userId).subscribe(

                followResponse -> { /*onNext*/
                    // A response that arrives but reports failure is handled the same way as a
                    // transport error: the button is re-enabled, the spinner hidden and a snackbar
                    // shown.
                    if (followResponse.isSuccess()) {

                        headerViewHolder.getFollowBtn().setEnabled(true);
                        headerViewHolder.getProgressBarFollow().setVisibility(View.GONE);

                        // mark the profile as followed in realm
                        realm.executeTransactionAsync(

                                bgRealm -> { /*Execute*/
                                    // Runs on Realm's background thread, so the user is read again
                                    // by _id from bgRealm instead of using an object from the UI
                                    // realm.
                                    UsersModel user = bgRealm.where(UsersModel.class)
                                            .equalTo("_id", userId).findFirst();
                                    user.setFollowing(true);
                                    bgRealm.copyToRealmOrUpdate(user);
                                },

                                () -> { /*OnSuccess*/
                                    // refresh reloads the profile and stats from the server so the
                                    // header shows the new follow state.
                                    refresh();
                                },

                                throwable -> { /*Error*/
                                    throwable.getMessage();
                                    AppHelper.logDebug();
                                }

                        );


                    } else {
                        headerViewHolder.getFollowBtn().setEnabled(true);
                        headerViewHolder.getProgressBarFollow().setVisibility(View.GONE);

                        // failed alert
                        AppHelper.showSnackbar(headerViewHolder.getActivity(), headerViewHolder.itemView.findViewById(R.id.container),
                                headerViewHolder.getActivity().getString(2131689874),
                                2131099755);
                    }
                },

                throwable -> { /*OnError*/
                    headerViewHolder.getFollowBtn().setEnabled(true);
                    headerViewHolder.getProgressBarFollow().setVisibility(View.GONE);

                    // failed alert
                    AppHelper.showSnackbar(headerViewHolder.getActivity(), headerViewHolder.itemView.findViewById(R.id.container),
                            headerViewHolder.getActivity().getString(2131689874),
                            2131099755);
                }

        );


    }

    /**
     * Mirror of followUser for unfollowing; the same header observer and prior loadProfile are
     * needed.
     */
    public final void unfollowUser() {
        headerViewHolder.getUnFollowBtn().setEnabled(false);
        headerViewHolder.getProgressBarUnFollow().setVisibility(View.VISIBLE);

        usersService.unfollowUser(userId)
                .subscribe(

                        followResponse -> { /*onNext*/
                            // On success two independent transactions start, one clearing the
                            // following flag and one deleting the user's feeds, and each calls
                            // refresh when it finishes, so the profile is fetched twice.
                            if (followResponse.isSuccess()) {

                                headerViewHolder.getUnFollowBtn().setEnabled(true);
                                headerViewHolder.getProgressBarUnFollow().setVisibility(View.GONE);

                                // mark the profile as not followed in realm
                                realm.executeTransactionAsync(

                                        bgRealm -> { /*Execute*/
                                            UsersModel user = bgRealm.where(UsersModel.class)
                                                    .equalTo("_id", userId).findFirst();
                                            user.setFollowing(false);
                                            bgRealm.copyToRealmOrUpdate(user);
                                        },

                                        () -> { /*OnSuccess*/
                                            refresh();
                                        },

                                        throwable -> { /*Error*/
                                            throwable.getMessage();
                                            AppHelper.logDebug();
                                        }

                                );

                                // remove the profile's feeds from realm
                                realm.executeTransactionAsync(

                                        bgRealm -> { /*Execute*/
                                            // Removes every cached feed whose owner_id matches
                                            // this user so their posts no longer appear locally.
                                            bgRealm.where(FeedsModel.class)
                                                    .equalTo("owner_id", userId).findAll().deleteAllFromRealm();
                                        },

                                        () -> { /*OnSuccess*/
                                            refresh();
                                        },

                                        throwable -> { /*Error*/
                                            throwable.getMessage();
                                            AppHelper.logDebug();
                                        }

                                );

                            } else {
                                headerViewHolder.getUnFollowBtn().setEnabled(true);
                                headerViewHolder.getProgressBarUnFollow().setVisibility(View.GONE);

                                // failed alert
                                AppHelper.showSnackbar(headerViewHolder.getActivity(), headerViewHolder.itemView.findViewById(R.id.container),
                                        headerViewHolder.getActivity().getString(2131689874),
                                        2131099755);
                            }
                        },

                        throwable -> { /*OnError*/
                            // Transport failure restores the button and spinner exactly like a
                            // failed response, so the controls never stay disabled.
                            headerViewHolder.getUnFollowBtn().setEnabled(true);
                            headerViewHolder.getProgressBarUnFollow().setVisibility(View.GONE);

                            // failed alert
                            AppHelper.showSnackbar(headerViewHolder.getActivity(), headerViewHolder.itemView.findViewById(R.id.container),
                                    headerViewHolder.getActivity().getString(2131689874),
                                    2131099755);
                        }

                );


    }

    /**
     * Fetches the user and hands it to the first non-null observer among profile fragment, header
     * and edit activity; a change-password presenter receives nothing.
     */
    private void loadUser() {
        usersService.fetchUser(userId)
                .subscribe(

                        usersModel -> { /*onNext*/
                            if (profileFragment != null) {
                                profileFragment.updateUserActions(usersModel);
                            } else if (headerViewHolder != null) {
                                headerViewHolder.setUserInfo(usersModel);
                            } else if (editProfileActivity != null) {
                                editProfileActivity.showProfile(usersModel);
                            }
                        },

                        throwable -> { /*OnError*/
                            // The error branches follow the same observer order as onNext; only
                            // the profile fragment and header call their static error hooks.
                            if (profileFragment != null) {
                                profileFragment.getString(2131690033);
                                ProfileFragment.onErrorLoading();
                            } else if (headerViewHolder != null) {
                                headerViewHolder.getActivity().getString(2131690033);
                                HeaderViewHolder.onErrorLoading();
                            } else if (editProfileActivity != null) {
                                editProfileActivity.getString(2131690033);
                            }
                            AppHelper.logDebug();
                        },

                        () -> { /*OnCompleted*/

                        }
                );

    }

    /**
     * Issues the same fetchUser request as loadUser and routes the result through identical
     * branches, so one call to loadProfile updates the screen twice.
     */
    private void loadFollowStats() {

        usersService.fetchUser(userId)
                .subscribe(

                        usersModel -> { /*onNext*/
                            if (profileFragment != null) {
                                profileFragment.updateUserActions(usersModel);
                            } else if (headerViewHolder != null) {
                                headerViewHolder.setUserInfo(usersModel);
                            } else if (editProfileActivity != null) {
                                editProfileActivity.showProfile(usersModel);
                            }
                        },

                        throwable -> { /*OnError*/
                            if (profileFragment != null) {
                                profileFragment.getString(2131690033);
                                ProfileFragment.onErrorLoading();
                            } else if (headerViewHolder != null) {
                                headerViewHolder.getActivity().getString(2131690033);
                                HeaderViewHolder.onErrorLoading();
                            } else if (editProfileActivity != null) {
                                editProfileActivity.getString(2131690033);
                            }
                            AppHelper.logDebug();
                        },

                        () -> { /*OnCompleted*/

                        }

                );

    }

    /**
     * Each constructor sets exactly one observer field, so the else-if chain clears the one this
     * presenter was built with; callbacks still pending see null and skip their profile-screen
     * updates.
     */
    @Override
    public final void release() {
        if (profileGroupFragment != null)
            profileGroupFragment = null;
        else if (profileFragment != null)
            profileFragment = null;
        else if (editProfileActivity != null)
            editProfileActivity = null;
        else if (changePasswordActivity != null)
            changePasswordActivity = null;
        else if (headerViewHolder != null)
            headerViewHolder = null;

        // Realm close
        if (!realm.isClosed()) {
            // Closing is guarded because release may be called more than once, and closing an
            // already closed Realm is avoided.
            realm.close();
        }
    }

    /**
     * Package-private; called from the follow and unfollow transaction callbacks. loadUser is
     * wrapped in try while loadFollowStats is not, so an exception thrown while subscribing in the
     * second call escapes to the caller.
     */
    final void refresh() {
        // refresh the profile
        try {
            loadUser();
        } catch (Exception e) {
            e.getMessage();
            AppHelper.logDebug();
        }

        // refresh the stats
        loadFollowStats();
    }

    /**
     * Open Followers intent
     */
    public final void showFollowers() {
        // With no profile fragment the header is used, so this needs a presenter built from one of
        // those two observers.
        if (profileFragment != null) {
            intent = new Intent(profileFragment.getActivity(), FollowersActivity.class);
            // The Activity started here reads the profile owner's id from the "userId" extra.
            intent.putExtra("userId", userId);
            profileFragment.getActivity().startActivity(intent);
            // The two resource ids are the enter and exit animations for the transition.
            profileFragment.getActivity().overridePendingTransition(2130771998, 2130771999);
        } else {
            intent = new Intent(headerViewHolder.getActivity(), FollowersActivity.class);
            intent.putExtra("userId", userId);
            headerViewHolder.getActivity().startActivity(intent);
            headerViewHolder.getActivity().overridePendingTransition(2130771998, 2130771999);
        }

    }

    /**
     * Open following intent
     */
    public final void showFollowing() {
        // Same routing as showFollowers, but opens the following list.
        if (profileFragment != null) {
            intent = new Intent(profileFragment.getActivity(), FollowingActivity.class);
            intent.putExtra("userId", userId);
            profileFragment.getActivity().startActivity(intent);
            profileFragment.getActivity().overridePendingTransition(2130771998, 2130771999);
        } else {
            intent = new Intent(headerViewHolder.getActivity(), FollowingActivity.class);
            intent.putExtra("userId", userId);
            headerViewHolder.getActivity().startActivity(intent);
            headerViewHolder.getActivity().overridePendingTransition(2130771998, 2130771999);
        }

    }

    /**
     * Reads all three fields once, before the server call, so later edits in the form do not
     * affect this request.
     */
    public final void changePassword() {
        String currentPass = changePasswordActivity.getCurrentPassword();
        String newPass = changePasswordActivity.getNewPassword();
        String confirmPass = changePasswordActivity.getConfirmPassword();

        // The first request carries only the current password, so the server can confirm it before
        // any change is attempted.
        UpdateModel changePass = new UpdateModel();
        changePass.setCurrentPassword(currentPass);

        // check the current password first
        usersService.verifyOldPassword(changePass)
                .subscribe(

                        loginResponse -> { /*onNext*/
                            if (loginResponse.isSuccess()) {
                                // Local rules apply only after the current password is accepted:
                                // the new one must be non-empty, at least 6 characters, and equal
                                // to the confirmation. For example, "abc12" fails at length 5,
                                // while "abc123" with a matching confirmation passes.
                                if (!newPass.isEmpty() && newPass.length() >= 6 && confirmPass.equals(newPass)) {
                                    // A new password identical to the current one is rejected even
                                    // though it meets the length and match rules, e.g. current
                                    // "secret1" and new "secret1".
                                    if (currentPass.equals(newPass)) {
                                        changePasswordActivity.showPasswordError(changePasswordActivity.getString(2131689623));
                                    } else {
                                        // The update request carries only the new password; the
                                        // current one was already verified by the earlier call.
                                        UpdateModel updatePass = new UpdateModel();
                                        updatePass.setNewPassword(newPass);
                                        // A blocking progress dialog is shown here and hidden in
                                        // both the next and error callbacks of the update.
                                        AppHelper.showDialog(changePasswordActivity, changePasswordActivity.getString(2131689653));

                                        // update password
                                        usersService.updatePassword(updatePass)
                                                .subscribe(

                                                        updateResponse -> { /*onNext*/
                                                            AppHelper.hideDialog();
                                                            if (updateResponse.isSuccess()) {
                                                                // On success the server message becomes the dialog
                                                                // title, and the activity is told only when the
                                                                // positive button is pressed.
                                                                AlertDialog.Builder builder = new AlertDialog.Builder(changePasswordActivity);
                                                                builder.setTitle(updateResponse.getMessage());
                                                                builder.setPositiveButton(2131689870, (dialog, which) ->
                                                                        changePasswordActivity.onPasswordUpdated(updateResponse.getMessage()));
                                                                builder.show();
                                                            } else {
                                                                changePasswordActivity.showErrorMessage(updateResponse.getMessage());
                                                            }
                                                        },

                                                        throwable -> { /*onError*/
                                                            throwable.getMessage();
                                                            AppHelper.logDebug();
                                                            changePasswordActivity.showErrorMessage(changePasswordActivity.getString(2131690033));
                                                            AppHelper.hideDialog();
                                                        },

                                                        () -> { /*onComplete*/

                                                        }
                                                );
                                    }
                                } else {
                                    // Covers every local rule failure (empty, shorter than 6, or
                                    // confirmation mismatch) with one message.
                                    changePasswordActivity.showPasswordError(changePasswordActivity.getString(2131689879));
                                }
                            } else {
                                // current password is wrong
                                changePasswordActivity.showCurrentPasswordError();
                            }
                        },

                        throwable -> { /*onError*/
                            // A failed verification request shows a generic error; no progress
                            // dialog is open at this stage, so none is hidden.
                            throwable.getMessage();
                            AppHelper.logDebug();
                            changePasswordActivity.showErrorMessage(changePasswordActivity.getString(2131690033));
                        }
                );


    }

    /**
     * realPath is the local file path of a newly chosen profile image, or null when the image was
     * not changed; the presenter must come from EditProfileActivity with loadProfile already run.
     */
    public final void saveProfile(String realPath) {
        // All form values are captured up front; the nested callbacks below close over these local
        // copies.
        String phone = editProfileActivity.getUserPhone();
        String username = editProfileActivity.getUserName();
        String email = editProfileActivity.getEmail();
        boolean privacy = editProfileActivity.isPrivacyOn();
        String webUrl = editProfileActivity.getWebsite();
        String bio = editProfileActivity.getUsreBio();
        String status = editProfileActivity.getUserStatus();
        String gender = editProfileActivity.getGender();
        String fullName = editProfileActivity.getFullName();
        String country = editProfileActivity.getUserCountry();
        String birthday = editProfileActivity.getDateOfBirth();

        // check for email validation
        if (!AppHelper.isValidEmail(email)) { // invalid
            // Checks run in order and stop at the first failure: email, then username, then
            // website.
            editProfileActivity.showEmailError();
        } else if (username.isEmpty() || username.length() <= 3) {
            // A username needs more than 3 characters, so "abc" is rejected and "abcd" passes.
            editProfileActivity.showUserNameError();
        } else if (!webUrl.isEmpty() && !AppHelper.isValidUrl(webUrl)) {
            // An empty website is allowed; only a non-empty one must be a valid URL.
            editProfileActivity.showWebsiteError();
        } else {
            // validated

            // check if profile image has been updated
            if (realPath == null) { // not updated

                // load form data to update profile
                UpdateModel updateUserProfileData = new UpdateModel();
                updateUserProfileData.setEmail(email);
                updateUserProfileData.setUserName(username);
                updateUserProfileData.setPhone(phone);
                updateUserProfileData.setBio(bio);
                updateUserProfileData.setCountry(country);
                updateUserProfileData.setDateOfBirth(birthday);
                updateUserProfileData.setFullName(fullName);
                updateUserProfileData.setStatus(status);
                updateUserProfileData.setGender(gender);
                updateUserProfileData.setWebsite(webUrl);
                // The privacy switch is sent as an int: 1 when on, 0 when off.
                updateUserProfileData.setPrivacy(privacy ? 1 : 0);

                AppHelper.showDialog(editProfileActivity, editProfileActivity.getString(2131689653));

                // call api
                usersService.updateProfile(updateUserProfileData)
                        .subscribe(
                                result -> { /*onNext*/
                                    AppHelper.hideDialog();
                                    if (result.isSuccess()) {
                                        // Without an image the success path notifies other screens
                                        // through the "editProfile" event, reports success at
                                        // once, and stores the new phone and username in
                                        // preferences.
                                        EventBus.getDefault().post(new Pusher("editProfile"));
                                        editProfileActivity.onProfileUpdated(result.getMessage());
                                        PreferenceManager.setPhone(editProfileActivity, phone);
                                        PreferenceManager.setUsername(editProfileActivity, username);
                                    } else {
                                        // A failed response shows the server's own message, while
                                        // a transport error below shows a generic string.
                                        editProfileActivity.showErrorMessage(result.getMessage());
                                    }
                                },

                                throwable -> { /*onError*/
                                    throwable.getMessage();
                                    AppHelper.logDebug();
                                    editProfileActivity.showErrorMessage(editProfileActivity.getString(2131690033));
                                    AppHelper.hideDialog();
                                },

                                () -> { /*onComplete*/

                                }

                        );

            } else {

                // prepare the image for the upload request
                File file = new File(realPath);
                // The whole file is sent as the body of one multipart part.
                RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The server receives the upload under the form field "image", keeping the file's
                // own name.
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("image", file.getName(), imageBody);

                // The dialog stays open across both the upload and the following profile update
                // and is hidden in the terminal callback of whichever step ends the flow.
                AppHelper.showDialog(editProfileActivity, editProfileActivity.getString(2131689653));

                // upload image to server
                usersService.uploadImage(filePart)
                        .subscribe(

                                result -> { /*onNext*/
                                    // The profile update runs only after the image upload
                                    // succeeds, so a failed upload leaves the profile unchanged.
                                    if (result.isSuccess()) {

                                        // load form data to update profile with the uploaded image
                                        UpdateModel updateUserProfileData = new UpdateModel();
                                        updateUserProfileData.setEmail(email);
                                        updateUserProfileData.setUserName(username);
                                        updateUserProfileData.setPhone(phone);
                                        // The upload response message is stored as the image
                                        // value, so the server must return the image reference in
                                        // that field.
                                        updateUserProfileData.setImage(result.getMessage());
                                        updateUserProfileData.setBio(bio);
                                        updateUserProfileData.setCountry(country);
                                        updateUserProfileData.setDateOfBirth(birthday);
                                        updateUserProfileData.setFullName(fullName);
                                        updateUserProfileData.setStatus(status);
                                        updateUserProfileData.setGender(gender);
                                        updateUserProfileData.setWebsite(webUrl);
                                        updateUserProfileData.setPrivacy(privacy ? 1 : 0);

                                        // call api
                                        usersService.updateProfile(updateUserProfileData)
                                                .subscribe(
                                                        updateResponse -> { /*onNext*/
                                                            AppHelper.hideDialog();
                                                            // Unlike the no-image path, success here shows a
                                                            // dialog and calls onProfileUpdated only from its
                                                            // button, without posting the event or updating
                                                            // preferences.
                                                            if (updateResponse.isSuccess()) {
                                                                AlertDialog.Builder builder = new AlertDialog.Builder(editProfileActivity);
                                                                builder.setTitle(updateResponse.getMessage());
                                                                builder.setPositiveButton(2131689870, (dialog, which) ->
                                                                        editProfileActivity.onProfileUpdated(updateResponse.getMessage()));
                                                                builder.show();
                                                            } else {
                                                                editProfileActivity.showErrorMessage(updateResponse.getMessage());
                                                            }
                                                        },

                                                        throwable -> { /*onError*/
                                                            throwable.getMessage();
                                                            AppHelper.logDebug();
                                                            editProfileActivity.showErrorMessage(editProfileActivity.getString(2131690033));
                                                            AppHelper.hideDialog();
                                                        },

                                                        () -> { /*onComplete*/

                                                        }

                                                );
                                    } else {
                                        // Upload rejected by the server: the dialog is closed and
                                        // a generic error shown, and no profile update is sent.
                                        AppHelper.hideDialog();
                                        editProfileActivity.showErrorMessage(editProfileActivity.getString(2131690033));
                                    }
                                },

                                throwable -> { /*onError*/
                                    editProfileActivity.showErrorMessage(editProfileActivity.getString(2131690033));
                                    AppHelper.hideDialog();
                                },

                                () -> { /*onComplete*/

                                }

                        );

            }

        }

    }

    /**
     * Needs a presenter built from ProfileGroupFragment with loadProfile already run, since
     * groupsService and groupId come from there. The server exit happens first; local Realm
     * records are changed only after it reports success.
     */
    public final void leaveGroup() {
        groupsService.exitGroup(groupId)
                .subscribe(

                        groupResponse -> { /*onNext*/
                            // On success the exit is mirrored locally as a group message and a
                            // membership change, all inside one background transaction.
                            if (groupResponse.isSuccess()) {

                                // add the exit message to the group conversation
                                realm.executeTransactionAsync(

                                        bgRealm -> {
                                            // The message date is the current time formatted by
                                            // Joda's DateTime toString.
                                            String date = String.valueOf(new DateTime());
                                            GroupsModel groupsModel = bgRealm.where(GroupsModel.class)
                                                    .equalTo("_id", groupId).findFirst();
                                            // The current user is looked up by the id stored in
                                            // preferences, read through the fragment's activity.
                                            UsersModel currentUser = bgRealm.where(UsersModel.class)
                                                    .equalTo("_id", PreferenceManager.getUserId(profileGroupFragment.getActivity()))
                                                    .findFirst();
                                            String username = currentUser.getUsername();
                                            // Message ids come from the largest stored
                                            // MessagesModel id across every conversation plus
                                            // one. With a largest id of 41 the new
                                            // id is 42. If the query throws, the id stays 1.
                                            int lastId = 1;
                                            try {
                                                Number maxId = bgRealm.where(MessagesModel.class).max("_id");
                                                lastId = maxId == null ? 1 : maxId.intValue() + 1;
                                                AppHelper.logDebug();
                                            } catch (Exception e) {
                                                AppHelper.logDebug();
                                            }
                                            // The new message is appended to the group's own
                                            // message list, and that list is written back to the
                                            // group below.
                                            RealmList<MessagesModel> messages = groupsModel.getMessages();
                                            MessagesModel messagesModel = new MessagesModel();
                                            messagesModel.setId(lastId);
                                            messagesModel.setDate(date);
                                            messagesModel.setSenderID(currentUser.getId());
                                            // The message status is set to 0, and the group status
                                            // is set to 0 further down as well.
                                            messagesModel.setStatus(0);
                                            // Falls back to the user's phone when no username is
                                            // stored, so the message always carries some sender
                                            // label.
                                            if (username != null) {
                                                messagesModel.setUsername(username);
                                            } else if (currentUser.getUsername() != null) {
                                                messagesModel.setUsername(currentUser.getUsername());
                                            } else {
                                                messagesModel.setUsername(currentUser.getPhone());
                                            }
                                            messagesModel.setGroup(true);
                                            // A fixed marker string serves as the message body
                                            // and, below, as the group's last message.
                                            messagesModel.setMessage("0x0ikhla0x0");
                                            messagesModel.setGroupID(groupId);
                                            messagesModel.setConversationID(groupsModel.getId());
                                            // Media fields hold the literal text "null" and sizes
                                            // hold "0", and both upload and download are flagged
                                            // done, so the message is treated as plain text with
                                            // nothing to transfer.
                                            messagesModel.setImageFile("null");
                                            messagesModel.setVideoFile("null");
                                            messagesModel.setAudioFile("null");
                                            messagesModel.setDocumentFile("null");
                                            messagesModel.setVideoThumbnailFile("null");
                                            messagesModel.setFileUpload(true);
                                            messagesModel.setFileDownLoad(true);
                                            messagesModel.setFileSize("0");
                                            messagesModel.setDuration("0");
                                            messages.add(messagesModel);
                                            // The last-message fields point at the new message id,
                                            // and the unread counter resets to "0".
                                            groupsModel.setLastMessage("0x0ikhla0x0");
                                            groupsModel.setLastMessageId(lastId);
                                            groupsModel.setMessages(messages);
                                            groupsModel.setStatus(0);
                                            groupsModel.setUnreadMessageCounter("0");
                                            // leftGroup marks the group locally as one the user no
                                            // longer belongs to.
                                            groupsModel.setLeftGroup(true);
                                            bgRealm.copyToRealmOrUpdate(groupsModel);

                                            // the current user is no longer an active member
                                            MembersGroupModel membersGroupModel = bgRealm.where(MembersGroupModel.class)
                                                    .equalTo("usersModel._id", PreferenceManager.getUserId(profileGroupFragment.getActivity()))
                                                    .equalTo("groupID", groupId)
                                                    .findFirst();
                                            // The membership row is found by both the user id and
                                            // the group id; it is marked left and loses admin
                                            // rights.
                                            membersGroupModel.setLeft(true);
                                            membersGroupModel.setAdmin(false);
                                            bgRealm.copyToRealmOrUpdate(membersGroupModel);
                                            // Posted from inside the transaction, so listeners can
                                            // be told before the commit completes.
                                            EventBus.getDefault().post(new Pusher(groupsModel.getId(), "new_message_group__conversation"));
                                        },

                                        () -> { /*OnSuccess*/
                                            // Runs on the thread that started the transaction, so
                                            // the committed group and message are read back
                                            // through the presenter's realm.
                                            AppHelper.hideDialog();
                                            // The exit marker goes out to the members still in the group.
                                            GroupsModel leftGroup = realm.where(GroupsModel.class).equalTo("_id", groupId).findFirst();
                                            // The message passed along is the one whose id matches
                                            // the group's lastMessageId, i.e. the message this
                                            // transaction just wrote.
                                            MainService.sendMessageNotification(profileGroupFragment.getActivity(),
                                                    realm.where(UsersModel.class).equalTo("_id", PreferenceManager.getUserId(profileGroupFragment.getActivity())).findFirst(),
                                                    leftGroup, realm.where(MessagesModel.class).equalTo("_id", leftGroup.getLastMessageId()).findFirst());
                                            // MEMBER_ACTION lets member lists for this group
                                            // reload after the change.
                                            EventBus.getDefault().post(new Pusher(groupId, "MEMBER_ACTION"));
                                        },

                                        throwable -> { /*OnError*/
                                            // If the local update fails, the server exit has still
                                            // happened; an "exitGroup" event carries an error
                                            // string to listeners.
                                            AppHelper.hideDialog();
                                            EventBus.getDefault().post(new Pusher("exitGroup", profileGroupFragment.getActivity().getString(2131689681)));
                                            AppHelper.logDebug();
                                        }

                                );

                            } else {
                                // A rejected exit shows the server message in a snackbar on the
                                // view with the given id in the fragment's activity.
                                AppHelper.hideDialog();
                                AppHelper.showSnackbar(profileGroupFragment.getActivity(), profileGroupFragment.getActivity().findViewById(2131296636),
                                        groupResponse.getMessage(), 2131099756);
                            }
                        },

                        throwable -> { /*onError*/
                            // The try keeps a detached fragment from crashing the error callback,
                            // since getActivity and the fragment call may fail there.
                            try {
                                AppHelper.hideDialog();
                                profileGroupFragment.onExitGroupError();
                            } catch (Exception e) {
                                AppHelper.logError();
                            }
                        }
                );


    }

    /**
     * Calls the groups service's deleteGroup for this group and, on success, removes its local
     * data. It needs the group fragment observer and a prior loadProfile.
     */
    public final void joinGroup() {
        groupsService.deleteGroup(groupId)
                .subscribe(

                        groupResponse -> { /*onNext*/
                            // The dialog is hidden as soon as the server succeeds, before any
                            // local deletion runs.
                            if (groupResponse.isSuccess()) {
                                AppHelper.hideDialog();

                                // delete the group messages, then the group itself
                                realm.executeTransactionAsync(

                                        bgRealm -> {
                                            // Messages are deleted first and the group row only in
                                            // the success callback, so the group is never removed
                                            // while its messages remain.
                                            bgRealm.where(MessagesModel.class)
                                                    .equalTo("groupID", groupId).findAll().deleteAllFromRealm();
                                        },

                                        () -> { /*OnSuccess*/
                                            AppHelper.logDebug();
                                            // The second transaction starts only after the first
                                            // commits; if the first fails, the group row stays.
                                            realm.executeTransactionAsync(

                                                    bgRealm -> {
                                                        // findFirst returning no row makes this transaction
                                                        // fail, which lands in its error callback.
                                                        bgRealm.where(GroupsModel.class)
                                                                .equalTo("_id", groupId).findFirst().deleteFromRealm();
                                                    },

                                                    () -> { /*OnSuccess*/
                                                        // Once both deletions are done, the message counter
                                                        // is refreshed, notifications are reset and the app
                                                        // is sent back to the home screen.
                                                        AppHelper.logDebug();
                                                        EventBus.getDefault().post(new Pusher("MessagesCounter"));
                                                        SocNotificationsManager.resetNotifications();
                                                        EventBus.getDefault().post(new Pusher("BackHome"));
                                                    },

                                                    throwable -> { /*OnError*/
                                                        AppHelper.logDebug();
                                                    }

                                            );
                                        },

                                        throwable -> { /*OnError*/
                                            AppHelper.logDebug();
                                        }

                                );
                                // Posted right after the transactions are queued, so listeners may
                                // run before the local deletion has finished.
                                EventBus.getDefault().post(new Pusher(groupId, "deleteConversationGroup"));
                            } else {
                                // A rejected deletion shows the server message and leaves local
                                // data untouched.
                                AppHelper.hideDialog();
                                AppHelper.showSnackbar(profileGroupFragment.getActivity(), profileGroupFragment.getActivity().findViewById(2131296636),
                                        groupResponse.getMessage(), 2131099756);
                            }
                        },

                        throwable -> { /*onError*/
                            // Same guard as in leaveGroup: failures inside the error handler are
                            // only logged.
                            try {
                                AppHelper.hideDialog();
                                profileGroupFragment.onDeleteGroupError();
                            } catch (Exception e) {
                                AppHelper.logError();
                            }
                        }

                );

    }

}
