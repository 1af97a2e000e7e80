/*
 * Runs the app's main screen: a bottom tab bar whose buttons swap fragments into one container,
 * with an optional ad banner above. onCreate binds views, registers with EventBus, opens the first
 * screen, checks the group connection and sends the FCM token. Tab clicks, EventBus Pusher events
 * and back presses all switch screens through selectTab, which keeps userId, groupId and
 * currentFragment in step before showFragment replaces the container. The animate flag is shared
 * between selectTab and showFragment. EventBus registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.k9.snaphub.activities.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.k9.snaphub.R;
import com.k9.snaphub.api.APIHelper;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.fragments.MessagesFragment;
import com.k9.snaphub.fragments.SearchFragment;
import com.k9.snaphub.fragments.posts.ExploreFragment;
import com.k9.snaphub.fragments.posts.HomeFragment;
import com.k9.snaphub.fragments.posts.NotificationsFragment;
import com.k9.snaphub.fragments.profile.ProfileFragment;
import com.k9.snaphub.fragments.profile.ProfileGroupFragment;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.ForegroundRuning;
import com.k9.snaphub.helpers.PermissionHandler;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.dialogs.OutDateHelper;
import com.k9.snaphub.helpers.dialogs.RateHelper;
import com.k9.snaphub.helpers.notifications.SocNotificationsManager;
import com.k9.snaphub.interfaces.NetworkListener;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.presenters.groups.EditGroupPresenter;
import com.k9.snaphub.services.firebase.GcmTopicSubscribe;
import com.yalantis.ucrop.UCrop;

import de.greenrobot.event.EventBus;

public class MainActivity extends AppCompatActivity implements NetworkListener {

    @BindView(R.id.homeTab)
    ImageButton homeTab;
    @BindView(R.id.searchtab)
    ImageButton searchTab;
    @BindView(R.id.explore)
    ImageButton exploreTab;
    @BindView(R.id.notificationsTab)
    ImageButton notificationsTab;
    @BindView(R.id.profileTab)
    ImageButton profileTab;
    @BindView(R.id.tabLayout)
    LinearLayout tabLayout;
    @BindView(R.id.view)
    FrameLayout mView;
    @BindView(R.id.adParentLayout)
    LinearLayout adParentLyout;
    /**
     * User whose profile tab 4 shows. Tabs 0, 1, 2, 3, 5 and 6 reset it to the signed-in user,
     * while the "userId" extra and "checkProfile" events set it to another user.
     */
    private int userId;
    /**
     * Group shown by case 6 of selectTab. Only "checkGroupProfile" events set it.
     */
    private int groupId;
    /**
     * Last fragment put in the container. onBackPressed reads its "tag" argument to decide whether
     * to go home or leave.
     */
    private Fragment currentFragment;
    /**
     * Read by showFragment to add slide animations. It starts false, so the first screen opened in
     * onCreate appears without a slide.
     */
    private boolean animate;
    /**
     * Set in onDestroy so the asynchronous group check does not build a dialog for an activity
     * that is already gone.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The answer to this request arrives in onRequestPermissionsResult.
        if (!PermissionHandler.hasStoragePermissions(SocApplication.getInstance())) {
            AppHelper.logDebug();
            PermissionHandler.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        userId = PreferenceManager.getUserId(this);
        // When started with a "userId" extra, that user's pending notification is cancelled and
        // the profile tab opens for that user. The field must be set before selectTab(4), because
        // case 4 reads it instead of reloading the signed-in id.
        if (getIntent().hasExtra("userId")) {
            userId = getIntent().getIntExtra("userId", 0);
            if (SocNotificationsManager.hasNotifications()) {
                SocNotificationsManager.cancelNotification(userId);
            }
            selectTab(4);
        } else
            showHomeFragment();

        homeTab.setOnClickListener((v) -> selectTab(0));
        searchTab.setOnClickListener((v) -> selectTab(1));
        exploreTab.setOnClickListener((v) -> selectTab(2));
        notificationsTab.setOnClickListener((v) -> {
            selectTab(3);
        });
        profileTab.setOnClickListener((v) -> {
            selectTab(4);
        });
        // The banner is only created when a unit id is stored. It is added with MATCH_PARENT so it
        // fills the ad layout.
        if (PreferenceManager.isAdsEnabled(this)) {
            adParentLyout.setVisibility(View.VISIBLE);
            if (PreferenceManager.getBannerUnitId(this) != null) {
                AdView adBanner = new AdView(this);
                adBanner.setAdSize(AdSize.BANNER);
                adBanner.setAdUnitId(PreferenceManager.getBannerUnitId(this));
                AdRequest adRequest =
                        new AdRequest.Builder().build();
                if (adBanner.getAdSize() != null || adBanner.getAdUnitId() != null)
                    adBanner.loadAd(adRequest);
                LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                adParentLyout.addView(adBanner, adParams);
            }
        } else {
            adParentLyout.setVisibility(View.GONE);
        }
        // If the server reports the connection as gone, a dialog that cannot be cancelled is
        // shown, but only while this activity is alive and the app is in the foreground.
        APIHelper.getUsersService().checkNetworkConnection().subscribe(groups -> {
            if (!groups.getConnected()) {
                if (!destroyed && ForegroundRuning.get().isForeground()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.your_group_terminated);
                    // OK wipes the token, ids, name, avatar, all preferences and app data. It then
                    // starts WelcomeActivity with CLEAR_TASK, so back cannot return to this
                    // screen.
                    builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                        PreferenceManager.setToken(this, null);
                        PreferenceManager.setUserId(this, 0);
                        PreferenceManager.setUsername(this, null);
                        PreferenceManager.setAvatarUrl(this, null);
                        PreferenceManager.clearPreferences(this);
                        AppHelper.clearAppData(this);
                        Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    });
                    builder.setCancelable(false);
                    builder.show();
                }

            }
        }, error -> {
            // A failed check is only logged, and the user stays signed in.
            error.getMessage();
            AppHelper.logDebug();
        });
        // The token can be null before Firebase has produced one. In that case a later
        // REFRESH_TOKEN_FCM event passes it to sendFcmToken.
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null)
            sendFcmToken(token);
        if (PreferenceManager.isOutDated(this)) {
            OutDateHelper.checkVersion(this);
            OutDateHelper.showDialog(this);
        }
        RateHelper.onLaunch(this);
    }

    /**
     * Puts only the unselected icon on one tab. selectTab calls it for the four tabs it did not
     * pick. An index outside 0 to 4 changes nothing.
     */
    private void setTabIcon(int index) {
        switch (index) {
            case 0:
                Drawable homeIcon = AppHelper.getDrawable(this, R.drawable.ic_home_unselected);
                homeTab.setImageDrawable(homeIcon);
                break;
            case 1:
                Drawable searchIcon = AppHelper.getDrawable(this, R.drawable.ic_search_unselected);
                searchTab.setImageDrawable(searchIcon);
                break;
            case 2:
                Drawable exploreIcon = AppHelper.getDrawable(this, R.drawable.explorlogo_unselected);
                exploreTab.setImageDrawable(exploreIcon);
                break;
            case 3:
                Drawable notificationsIcon = AppHelper.getDrawable(this, R.drawable.bell_unselected);
                notificationsTab.setImageDrawable(notificationsIcon);
                break;
            case 4:
                Drawable profileIcon = AppHelper.getDrawable(this, R.drawable.ic_user_unselected);
                profileTab.setImageDrawable(profileIcon);
                break;
        }
    }


    /**
     * Indexes 0 to 4 match the bar buttons, 5 opens messages and hides the bar, and 6 opens a
     * group profile without touching the icons. A hidden bar is shown again first, so leaving
     * messages through any tab restores it. Each call builds a new fragment, even when the tab is
     * already showing.
     */
    final void selectTab(int i) {
        if (tabLayout.getVisibility() == View.GONE)
            AppHelper.setViewsVisibility(View.VISIBLE, new View[]{tabLayout});
        switch (i) {
            case 0:
                animate = true;
                Drawable homeIcon = AppHelper.getDrawable(this, R.drawable.ic_home_selected);
                // Resetting to the signed-in id here means a profile tap after this shows the
                // user's own profile, not the last one viewed.
                userId = PreferenceManager.getUserId(this);
                showHomeFragment();
                homeTab.setImageDrawable(homeIcon);
                setTabIcon(1);
                setTabIcon(2);
                setTabIcon(3);
                setTabIcon(4);
                break;
            case 1:
                animate = true;
                Drawable searchIcon = AppHelper.getDrawable(this, R.drawable.ic_search);
                userId = PreferenceManager.getUserId(this);
                RateHelper.significantEvent(this);
                currentFragment = SearchFragment.newInstance("SearchFragment");
                showFragment(currentFragment);
                searchTab.setImageDrawable(searchIcon);
                setTabIcon(0);
                setTabIcon(2);
                setTabIcon(3);
                setTabIcon(4);
                break;
            case 2:
                animate = true;
                Drawable exploreIcon = AppHelper.getDrawable(this, R.drawable.explorelogo);
                userId = PreferenceManager.getUserId(this);
                RateHelper.significantEvent(this);
                currentFragment = ExploreFragment.newInstance("ExploreFragment");
                showFragment(currentFragment);
                exploreTab.setImageDrawable(exploreIcon);
                setTabIcon(0);
                setTabIcon(1);
                setTabIcon(3);
                setTabIcon(4);
                break;
            case 3:
                animate = true;
                Drawable notificationsIcon = AppHelper.getDrawable(this, R.drawable.bell_selected);
                userId = PreferenceManager.getUserId(this);
                RateHelper.significantEvent(this);
                currentFragment = NotificationsFragment.newInstance("NotificationsFragment");
                showFragment(currentFragment);
                notificationsTab.setImageDrawable(notificationsIcon);
                setTabIcon(0);
                setTabIcon(1);
                setTabIcon(2);
                setTabIcon(4);
                break;
            case 4:
                animate = true;
                Drawable profileIcon = AppHelper.getDrawable(this, R.drawable.ic_user_selected);
                // Uses the field as it stands. Example: a "checkProfile" event with type 42 sets
                // userId to 42, so ProfileFragment is built for 42. After selectTab(0) the next
                // profile tap gets the signed-in id again.
                int id = userId;
                RateHelper.significantEvent(this);
                currentFragment = ProfileFragment.newInstance("ProfileFragment", id);
                showFragment(currentFragment);
                profileTab.setImageDrawable(profileIcon);
                setTabIcon(0);
                setTabIcon(1);
                setTabIcon(2);
                setTabIcon(3);
                break;
            case 5:
                animate = true;
                userId = PreferenceManager.getUserId(this);
                RateHelper.significantEvent(this);
                currentFragment = MessagesFragment.newInstance("MessagesFragment");
                showFragment(currentFragment);
                // The bar stays hidden until the next selectTab call shows it again.
                AppHelper.setViewsVisibility(View.GONE, new View[]{tabLayout});
                break;
            // animate is left as the event set it, so a group profile can open with or without a
            // slide.
            case 6:
                userId = PreferenceManager.getUserId(this);
                int groupId = this.groupId;
                RateHelper.significantEvent(this);
                currentFragment = ProfileGroupFragment.newInstance("ProfileGroupFragment", groupId);
                showFragment(currentFragment);
                break;
        }
    }

    /**
     * EventBus delivers each posted Pusher here. The message picks the action. For profile events
     * the type or badge field carries the id, and zero is ignored. For a token refresh the title
     * carries the token.
     */
    public void onEvent(Pusher pusher) {
        switch (pusher.getMessage()) {
            case "checkProfile":
                if (pusher.getType() != 0) {
                    this.userId = pusher.getType();
                    selectTab(4);
                }
                break;
            case "checkGroupProfile":
                if (pusher.getBadge() != 0) {
                    this.groupId = pusher.getBadge();
                    // The event's silent flag decides whether case 6 animates.
                    this.animate = pusher.getSilent();
                    selectTab(6);
                }
                break;
            case "BackHome":
                selectTab(0);
                break;
            case "LAUNCH_CONVERSATION_FRAGMENT":
                selectTab(5);
                break;
            case "REFRESH_TOKEN_FCM":
                sendFcmToken(pusher.getTitle());
                break;
        }
    }

    /**
     * Opens home without changing tab icons or the animate flag. onCreate uses it directly, and
     * case 0 of selectTab uses it too.
     */
    private void showHomeFragment() {
        RateHelper.significantEvent(this);
        currentFragment = HomeFragment.newInstance("HomeFragment");
        showFragment(currentFragment);
    }

    /**
     * Replaces whatever is in the container, so only one screen is held at a time.
     * commitAllowingStateLoss lets event-driven switches commit after the state has been saved
     * without throwing, but such a change can be lost if the activity is restored.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        if (animate)
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.replace(R.id.fragment_container, fragment).
                commitAllowingStateLoss();
    }

    /**
     * BottomSheetEditGroupImage starts its pickers (17 gallery, 18 camera) from this activity, and
     * the crop of their pick starts here too, so those results go on to the group image presenter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled pick or crop, are dropped.
        if (resultCode == RESULT_OK && (requestCode == 17 || requestCode == 18 || requestCode == UCrop.REQUEST_CROP))
            new EditGroupPresenter(this).onImageResult(requestCode, data);
    }

    @Override
    protected void onDestroy() {
        // Set before the super call, so any pending callback already sees the activity as
        // finished.
        destroyed = true;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Any screen other than home goes back to home first. Example: messages, then back opens
        // home, then back again leaves through the default handling. This expects each shown
        // fragment to have a "tag" string argument.
        if (currentFragment != null && !currentFragment.getArguments().getString("tag").equals("HomeFragment")) {
            selectTab(0);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Registers the token with the server. Only on success does it start GcmTopicSubscribe for the
     * "Snap_Hub" topic. Failures are only logged, so a later token refresh is the only retry path
     * shown.
     */
    private void sendFcmToken(String fcmToken) {
        APIHelper
                .getUsersService()
                .registerDeviceId(fcmToken)
                .subscribe(registerIDResponse -> {
                    if (registerIDResponse.getSuccess()) {
                        AppHelper.logDebug();
                        Intent startIntent = new Intent(this, GcmTopicSubscribe.class);
                        startIntent.putExtra("topic", "Snap_Hub");
                        startService(startIntent);
                    }
                    AppHelper.logDebug();
                }, error -> {
                    error.getMessage();
                    AppHelper.logDebug();
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on each resume so connectivity changes reach this activity.
        SocApplication.getInstance().setNetworkListener(this);
    }

    @Override
    public final void onNetworkChanged(boolean isConnected, boolean after) {
        // Two flags give three messages: (false, false) means offline, (true, true) means online.
        // Any mixed pair, such as (true, false), shows the slow-connection message.
        if (!isConnected && !after) {
            AppHelper.showSnackbar(this, mView, getString(R.string.you_are_offline), R.color.colorPrimary);
        } else if (isConnected && after) {
            AppHelper.showSnackbar(this, mView, getString(R.string.you_are_online), R.color.offline);
        } else {
            AppHelper.showSnackbar(this, mView, getString(R.string.slow_connection), R.color.yallow);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 4 is handled. A grant in the first slot still rechecks all storage
        // permissions. If any is missing, a dialog that cannot be cancelled offers the settings
        // screen or deny, and both choices finish the activity. A refusal only shows a toast.
        switch (requestCode) {
            case 4:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!PermissionHandler.hasStoragePermissions(SocApplication.getInstance())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(getString(R.string.permission_denied));
                        builder.setMessage(getResources().getString(R.string.allow_all_permission));
                        builder.setPositiveButton(getString(R.string.go_to_permission), (dialog, which) -> {
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            finish();
                        });

                        builder.setNegativeButton(R.string.deny, (dialog, which) -> {
                            dialog.dismiss();
                            finish();
                        });
                        builder.setCancelable(false);
                        builder.show();
                    }
                    AppHelper.logDebug();
                } else {
                    AppHelper.showToast(this, getResources().getString(R.string.allow_all_permission));
                }
                break;
        }
    }
}
