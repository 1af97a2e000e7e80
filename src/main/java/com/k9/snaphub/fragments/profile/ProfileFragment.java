/*
 * Shows one user's profile. onCreateView reads the user id from the arguments set by newInstance,
 * puts a gallery child fragment into container_layout, starts the profile load through the
 * presenter and sets up the header buttons. The presenter later calls updateUserActions to set the
 * title and which buttons are visible. Pusher events from EventBus swap the child between gallery
 * and user feed. The bus registration made in onCreateView is undone in onDestroy. When
 * interstitials are enabled, the options button may show an ad first, and its close handler
 * reloads the ad and then opens settings.
 */
package com.k9.snaphub.fragments.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.k9.snaphub.R;
import com.k9.snaphub.activities.messages.MessagesActivity;
import com.k9.snaphub.activities.settings.SettingsActivity;
import com.k9.snaphub.animations.AnimationsUtil;
import com.k9.snaphub.fragments.posts.GalleryFragment;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.dialogs.RateHelper;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.users.UsersModel;
import com.k9.snaphub.presenters.users.ProfilePresenter;

import de.greenrobot.event.EventBus;

public class ProfileFragment extends Fragment {

    @BindView(R.id.titleAppBar)
    TextView titleAppBar;
    @BindView(R.id.closeBtn)
    ImageButton closeBtn;
    @BindView(R.id.options)
    TextView options;
    @BindView(R.id.sendMessage)
    TextView sendMessage;
    @BindView(R.id.container_layout)
    FrameLayout containerLayout;

    /**
     * Holds the child fragment most recently placed in container_layout; each switch overwrites
     * it.
     */
    private Fragment currentFragment;

    /**
     * Stays 0 until onCreateView reads the "userId" argument; the child fragments and the message
     * intent all take this value.
     */
    int userId = 0;

    private View rootView;

    private ProfilePresenter presenter;

    /**
     * Created only when interstitials are enabled and a unit id is stored, otherwise left null,
     * which is why the options handler checks it before use.
     */
    InterstitialAd interstitialAd;

    public ProfileFragment() {
    }

    /**
     * Stores the user id under "userId" and the string under "tag" in the arguments bundle;
     * onCreateView reads back the "userId" entry.
     */
    public static ProfileFragment newInstance(final String parentChild, final int userID) {
        final ProfileFragment fragment = new ProfileFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("userId", userID);
        bundle.putString("tag", parentChild);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        // bind views
        ButterKnife.bind(this, rootView);
        // register EventBus
        EventBus.getDefault().register(this);
        // injecting presenter
        presenter = new ProfilePresenter(this);

        //getting userId from arguments
        userId = getArguments().getInt("userId");

        // Must come after userId is read, because the gallery child is built with that id.
        showGalleryFragment();

        options.setOnClickListener(v -> {
            RateHelper.significantEvent(getActivity());
            // launch settings activity, showing the interstitial first when it is ready
            if (PreferenceManager.isInterstitialEnabled(getActivity())) {
                // A null or not-yet-loaded ad sends the user straight to settings; a shown ad
                // defers opening settings until onAdClosed.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    AppHelper.launchActivity(getActivity(), SettingsActivity.class);
                }
            } else {
                AppHelper.launchActivity(getActivity(), SettingsActivity.class);
            }
        });
        sendMessage.setOnClickListener(v -> {
            RateHelper.significantEvent(getActivity());
            // launch chat activity
            final Intent intent = new Intent(getActivity(), MessagesActivity.class);
            intent.putExtra("conversationID", 0);
            intent.putExtra("recipientID", userId);
            intent.putExtra("isGroup", false);
            getActivity().startActivity(intent);
            AnimationsUtil.overrideExitTransition(getActivity());
        });
        // The close button appears only on another user's profile, and it acts only by posting
        // "BackHome" on the bus for another subscriber to handle.
        if (userId != PreferenceManager.getUserId(getActivity())) {
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setOnClickListener(v -> {
                RateHelper.significantEvent(getActivity());
                //BackHome
                EventBus.getDefault().post(new Pusher("BackHome"));
            });
        } else {
            closeBtn.setVisibility(View.GONE);
        }
        // loading profile
        presenter.loadProfile();

        //titlebar typeface
        titleAppBar.setTypeface(AppHelper.getTypeface(getActivity(), "Futura"));

        //Admob Interstitial
        if (PreferenceManager.isInterstitialEnabled(getActivity())) {
            // A null unit id leaves interstitialAd null, so loadAd and the listener are never set
            // up.
            if (PreferenceManager.getInterstitialUnitId(getActivity()) != null) {
                interstitialAd = new InterstitialAd(getActivity());
                interstitialAd.setAdUnitId(PreferenceManager.getInterstitialUnitId(getActivity()));

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // The ad is reloaded before settings opens, so a fresh ad can be ready for
                        // the next options click.
                        loadAd();
                        AppHelper.launchActivity(getActivity(), SettingsActivity.class);
                    }
                });
                loadAd();
            }
        }

        return rootView;
    }

    /**
     * Requires interstitialAd to be non-null; it is called only from paths that have just created
     * it.
     */
    final void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    /**
     * initializing user actions
     *
     * @param usersModel
     */
    public final void updateUserActions(final UsersModel usersModel) {
        //Changing title
        titleAppBar.setText(usersModel.getUsername());
        //Hidding Profile Options
        if (usersModel.isFollowed() || usersModel.isOwner()) {
            // A followed user's profile: options are hidden and messaging is shown. One's own
            // profile: options are shown and sendMessage is left as it was. Neither: both are
            // hidden.
            if (usersModel.isFollowed() && !usersModel.isOwner()) {
                options.setVisibility(View.GONE);
                sendMessage.setVisibility(View.VISIBLE);
            } else {
                options.setVisibility(View.VISIBLE);
            }
        } else {
            options.setVisibility(View.GONE);
            sendMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Show Gallery Fragment
     */
    private void showGalleryFragment() {
        // Records a RateHelper significant event every time the gallery is shown, including the
        // first display from onCreateView.
        RateHelper.significantEvent(getActivity());
        currentFragment = GalleryFragment.newInstance("GalleryFragment", userId);
        replaceChildFragment(currentFragment);
    }

    /**
     * Replace current child fragment
     *
     * @param fragment to replace
     */
    private void replaceChildFragment(Fragment fragment) {
        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // replace removes whatever child currently sits in container_layout. The child fragment
        // manager ties the children to this fragment, and commit only schedules the change rather
        // than applying it at once.
        tx.replace(R.id.container_layout, fragment).commit();
    }

    /**
     * clear app state.
     */
    public static void onErrorLoading() {
        // Static and uses no instance state; all it does is hide the dialog through AppHelper.
        AppHelper.hideDialog();
    }

    @Override
    public void onDestroy() {
        // The unregister and release that follow pair with the register call and the presenter
        // creation in onCreateView, so they rely on that method having run.
        super.onDestroy();
        // unregister EventBus
        EventBus.getDefault().unregister(this);
        // release resources
        presenter.release();
    }

    /**
     * listening to events from Event bus.
     *
     * @param message event.
     */
    public void onEventMainThread(final Pusher message) {
        // Matches on the message text; any other string, including the "BackHome" posted by this
        // fragment's own close button, falls to default and is ignored.
        switch (message.getMessage()) {
            case "GALLERY_FRAGMENT_PROFILE":
                showGalleryFragment();
                break;
            case "USER_FEED_FRAGMENT_PROFILE":
                RateHelper.significantEvent(getActivity());
                // Repeats the steps of showGalleryFragment for the feed child: a RateHelper event,
                // then a replace that keeps the same userId.
                currentFragment = ProfileUserFeedFragment.newInstance("ProfileUserFeedFragment", userId);
                replaceChildFragment(currentFragment);
                break;
            default:
                break;
        }
    }
}
