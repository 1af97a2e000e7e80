/*
 * Hosts the messages screen: a title bar, two tabs and a container whose child fragment is swapped
 * when a tab is tapped. It subscribes to EventBus from onCreateView until onDestroy and restyles
 * the tabs when action mode starts or ends. When interstitials are enabled with a unit id, an ad
 * may be shown before the users screen opens, and closing the ad opens that screen. The close
 * button posts a "BackHome" event.
 */
package com.k9.snaphub.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.k9.snaphub.R;
import com.k9.snaphub.activities.search.SearchConversationsActivity;
import com.k9.snaphub.activities.users.UsersActivity;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.models.Pusher;

import de.greenrobot.event.EventBus;

public class MessagesFragment extends Fragment{

    @BindView(R.id.titleAppBar)
    TextView titleAppBar;
    @BindView(R.id.tabLayout)
    LinearLayout tabLayout;
    @BindView(R.id.toolBar)
    LinearLayout toolBar;
    @BindView(R.id.conversationTab)
    AppCompatTextView conversationTab;
    @BindView(R.id.groupsTab)
    AppCompatTextView groupsTab;

    /**
     * Guards the action-mode handlers so repeated start or end events restyle the tabs only once.
     */
    boolean actionModeActive = false;
    /**
     * Holds the child last set by a tab; its "tag" argument decides which tab styling is restored
     * when action mode ends.
     */
    private Fragment currentFragment;
    /**
     * Stays null unless interstitials were enabled with a unit id when onViewCreated ran.
     */
    InterstitialAd interstitialAd;

    public MessagesFragment() {}

    public static MessagesFragment newInstance(String tag) {
        MessagesFragment fragment = new MessagesFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(2131427436, container, false);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, view);
        // Must follow ButterKnife.bind because it colours the bound tab views; the conversations
        // tab is shown first.
        setConversationsFragment();
        titleAppBar.setTypeface(AppHelper.getTypeface(getActivity(), "Futura"));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The unit id is checked too, so an ad object is only built when it can be configured.
        if (PreferenceManager.isInterstitialEnabled(getActivity()) && PreferenceManager.getInterstitialUnitId(getActivity()) != null){
            interstitialAd = new InterstitialAd(getActivity());
            interstitialAd.setAdUnitId(PreferenceManager.getInterstitialUnitId(getActivity()));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Preloads the next ad, then continues to the users screen that the tap on
                    // newMessage was headed for.
                    loadInterstitialAd();
                    AppHelper.launchActivity(getActivity(), UsersActivity.class);
                }
            });
            loadInterstitialAd();
        }
    }

    /**
     * Assumes interstitialAd is non-null; it is only called after the ad was created in
     * onViewCreated.
     */
    final void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @OnClick(R.id.newMessage)
    public void newMessage() {
        // When an ad is loaded it is shown instead, and the users screen opens from onAdClosed.
        if (PreferenceManager.isInterstitialEnabled(getActivity())){
            // With ads enabled but no ad object, the users screen opens directly.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                AppHelper.launchActivity(getActivity(), UsersActivity.class);
            }
        }else{
            AppHelper.launchActivity(getActivity(), UsersActivity.class);
        }
        // The transition is applied in every branch, including when an ad is shown first.
        getActivity().overridePendingTransition(2130771998, 2130771999);
    }

    @OnClick(R.id.search_conversations)
    public void searchConversations() {
        AppHelper.launchActivity(getActivity(), SearchConversationsActivity.class);
    }

    /**
     * Each tap builds a new child instance, even when this tab is already selected; the colours
     * mirror those in setConversationsGroupFragment.
     */
    @OnClick(R.id.conversationTab)
    public void setConversationsFragment() {

        conversationTab.setTextColor(AppHelper.getColor(getActivity(), 2131099712));
        groupsTab.setTextColor(AppHelper.getColor(getActivity(), 2131099724));

        conversationTab.setBackgroundColor(AppHelper.getColor(getActivity(), 2131099766));
        groupsTab.setBackgroundColor(AppHelper.getColor(getActivity(), 2131099777));

        currentFragment = ConversationsFragment.newInstance("ConversationsFragment");
        replaceFragment(currentFragment);
    }

    @OnClick(R.id.groupsTab)
    public void setConversationsGroupFragment() {

        conversationTab.setTextColor(AppHelper.getColor(getActivity(), 2131099724));
        groupsTab.setTextColor(AppHelper.getColor(getActivity(), 2131099712));

        conversationTab.setBackgroundColor(AppHelper.getColor(getActivity(), 2131099777));
        groupsTab.setBackgroundColor(AppHelper.getColor(getActivity(), 2131099766));

        currentFragment = ConversationsGroupFragment.newInstance("ConversationsGroupFragment");
        replaceFragment(currentFragment);
    }

    /**
     * commitAllowingStateLoss lets the swap proceed after the host's state is saved, at the cost
     * that the change may be lost if that state is restored.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.replace(R.id.conversationContainer, fragment).commitAllowingStateLoss();
    }

    public void onEventMainThread(Pusher pusher) {

        String action = pusher.getMessage();

        switch (action){

            case "actionModeStarted":
                // Both tabs take the same colours while action mode is active, so neither appears
                // selected.
                if (!actionModeActive){
                    actionModeActive = true;
                    tabLayout.setBackgroundColor(AppHelper.getColor(getActivity(), 2131099698));
                    conversationTab.setBackgroundColor(AppHelper.getColor(getActivity(), 2131099698));
                    groupsTab.setBackgroundColor(AppHelper.getColor(getActivity(), 2131099698));
                    conversationTab.setTextColor(AppHelper.getColor(getActivity(), 2131099777));
                    groupsTab.setTextColor(AppHelper.getColor(getActivity(), 2131099777));
                }
                break;
            case "actionModeDestroyed":
                if (actionModeActive){
                    actionModeActive = false;
                    tabLayout.setBackgroundColor(AppHelper.getColor(getActivity(), 2131099777));

                    // Compares with the tag passed to newInstance in setConversationsFragment; any
                    // other tag restores the groups-tab styling.
                    if (currentFragment.getArguments().getString("tag").equals("ConversationsFragment")){

                        conversationTab.setTextColor(AppHelper.getColor(getActivity(), 2131099712));
                        groupsTab.setTextColor(AppHelper.getColor(getActivity(), 2131099724));

                        conversationTab.setBackgroundColor(AppHelper.getColor(getActivity(), 2131099766));
                        groupsTab.setBackgroundColor(AppHelper.getColor(getActivity(), 2131099777));

                    }else{
                        conversationTab.setTextColor(AppHelper.getColor(getActivity(), 2131099724));
                        groupsTab.setTextColor(AppHelper.getColor(getActivity(), 2131099712));

                        conversationTab.setBackgroundColor(AppHelper.getColor(getActivity(), 2131099777));
                        groupsTab.setBackgroundColor(AppHelper.getColor(getActivity(), 2131099766));
                    }
                }
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.close)
    public void onClose() {
        // Another EventBus subscriber is expected to act on "BackHome"; this fragment only posts
        // it.
        EventBus.getDefault().post(new Pusher("BackHome"));
    }
}
