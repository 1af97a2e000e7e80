/*
 * Shows the home post feed as a vertical list, with pull-to-refresh, an empty-state panel, an
 * unread-message badge and shortcuts to publishing, media capture and conversations. onCreateView
 * binds the views, registers the fragment on the default EventBus, sets up the list and adapter,
 * and then asks the FeedsPresenter to initialize. showFeeds takes a loaded list of posts, switches
 * between the list and the empty panel, and stops the refresh spinner. Later changes arrive as
 * Pusher events on the main thread. Most of them reach the adapter after a half-second delay,
 * while refresh and badge events act at once. onDestroy undoes the bus registration and releases
 * the presenter, pairing with the setup in onCreateView.
 */
package com.k9.snaphub.fragments.posts;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.camera.GalleryMediaActivity;
import com.k9.snaphub.activities.posts.PublishActivity;
import com.k9.snaphub.adapters.recyclerview.posts.HomeFeedAdapter;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PermissionHandler;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.notifications.SocNotificationsManager;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.feeds.FeedsModel;
import com.k9.snaphub.models.messages.MessagesModel;
import com.k9.snaphub.presenters.posts.FeedsPresenter;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.RealmList;

import java.util.List;

public class HomeFragment extends Fragment {
    FeedsPresenter feedsPresenter;
    @BindView(R.id.feedList)
    RecyclerView feedList;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.message_counter_new)
    TextView messageCounter;
    @BindView(R.id.app_bar)
    LinearLayout appBar;
    @BindView(R.id.empty)
    LinearLayout emptyLayout;
    @BindView(R.id.message_empty)
    TextView messageEmpty;
    @BindView(R.id.message_empty_icon)
    TextView messageEmptyIcon;
    HomeFeedAdapter feedAdapter;
    @BindView(R.id.title)
    TextView title;

    public HomeFragment() {
    }

    /**
     * Always stores userId 0 alongside the tag. Because onCreateView hides the app bar only for a
     * nonzero userId, fragments built here always show it.
     */
    public static HomeFragment newInstance(String tag) {
        HomeFragment fragment = new HomeFragment();
        Bundle b = new Bundle();
        b.putInt("userId", 0);
        b.putString("tag", tag);
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, root);
        // From this point until the unregister in onDestroy, onEventMainThread can be called, even
        // while the view is being rebuilt.
        EventBus.getDefault().register(this);

        feedsPresenter = new FeedsPresenter(this);

        title.setText(R.string.title);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Spumante_regular.ttf"); //load a font
        title.setTypeface(tf);

        feedAdapter = new HomeFeedAdapter(getActivity(), feedList);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        feedList.setLayoutManager(layoutManager);
        // Declares that content changes never resize the RecyclerView itself, so it can skip a
        // full relayout on item updates.
        feedList.setHasFixedSize(true);
        feedList.setItemAnimator(new DefaultItemAnimator());
        // A zero change duration makes refreshFeed updates redraw in place, without the default
        // cross-fade between old and new item views.
        feedList.getItemAnimator().setChangeDuration(0);
        // Set adapter
        feedList.setAdapter(feedAdapter);

        // A pull gesture only asks the presenter to reload. The spinner it starts is turned off in
        // showFeeds.
        swipeRefreshLayout.setOnRefreshListener(() -> feedsPresenter.refresh());

        updateMessageCounter();

        // Needs the arguments bundle set, as newInstance does. userId 0 shows the app bar, and any
        // other value hides it.
        if (getArguments().getInt("userId") != 0) {
            appBar.setVisibility(View.GONE);
        } else
            appBar.setVisibility(View.VISIBLE);

        // Called only after the adapter and refresh listener are in place, so showFeeds always has
        // a bound adapter to fill.
        feedsPresenter.initialize();
        SocNotificationsManager.clearNotifications();
        messageEmpty.setTypeface(AppHelper.getTypeface(getActivity(), "Futura"));
        messageCounter.setTypeface(AppHelper.getTypeface(getActivity(), "Futura"));

        return root;
    }

    /**
     * The badge counts stored messages whose _id is not 0, whose sender is not the current user
     * and whose status is not 3. For example, two messages from others with status 1 plus one sent
     * by the user gives a badge of "2". A count of 0 hides the badge.
     */
    private void updateMessageCounter() {
        Realm realm = SocApplication.getRealm();
        RealmResults<MessagesModel> messages = realm.where(MessagesModel.class)
                .notEqualTo("_id", 0)
                .notEqualTo("senderID", PreferenceManager.getUserId(getActivity()))
                .notEqualTo("status", 3).findAll();
        // Show badge if needed
        if (messages.size() == 0)
            AppHelper.setViewsVisibility(View.GONE, messageCounter);
        else {
            AppHelper.setViewsVisibility(View.VISIBLE, messageCounter);
            messageCounter.setText(String.valueOf(messages.size()));
        }
        // The count was already read from the results above, so closing the Realm instance here
        // does not affect the badge text.
        if (!realm.isClosed()) {
            realm.close();
        }
    }

    /**
     * A non-empty list replaces the adapter's contents; an empty one hides the list and shows the
     * empty panel. In both cases any running refresh spinner is stopped.
     */
    public final void showFeeds(List<FeedsModel> feeds) {
        if (feeds.size() != 0) {
            feedList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // Add feeds to a new list
            RealmList<FeedsModel> feedsModels = new RealmList<>();
            // The adapter takes a RealmList, so the plain List is copied element by element in its
            // original order.
            for (FeedsModel feed : feeds)
                feedsModels.add(feed);
            // Insert posts in feed adapter
            feedAdapter.setFeeds(feedsModels);
        } else {
            feedList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            messageEmpty.setText(getString(R.string.tv_empty_posts));
            messageEmptyIcon.setText(getString(2131689747));
        }

        // Ends a pull-to-refresh started at the listener set in onCreateView, whether or not any
        // posts came back.
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Static, so it needs no fragment instance. Its only visible effect is hiding the dialog
     * through AppHelper.
     */
    public static void handleError(Throwable err) {
        err.getMessage();
        AppHelper.hideDialog();
    }

    @OnClick(R.id.context_publish)
    public void newPost() {
        AppHelper.launchActivity(getActivity(), PublishActivity.class);
    }

    @OnClick(R.id.message_counter)
    public void conversationsList() {
        // Opens nothing directly; whichever bus subscriber handles this message performs the
        // switch. This fragment's own handler has no case for it.
        EventBus.getDefault().post(new Pusher("LAUNCH_CONVERSATION_FRAGMENT"));
    }

    @OnClick(R.id.context_media)
    public void newMedia() {
        // The gallery screen opens only when both storage read and camera permission are held. If
        // either is missing, both are requested one after the other.
        if (PermissionHandler.isPermissionGranted(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE)
                && PermissionHandler.isPermissionGranted(getActivity(), android.Manifest.permission.CAMERA)) {
            AppHelper.launchActivity(getActivity(), GalleryMediaActivity.class);
        } else {
            AppHelper.hideDialog();
            PermissionHandler.requestPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
            PermissionHandler.requestPermission(getActivity(), android.Manifest.permission.CAMERA);
        }
    }

    /**
     * Under the EventBus naming rule, this method is invoked on the main thread for each Pusher
     * posted. For these messages, getColor carries the post id. Messages with no matching case are
     * ignored.
     */
    public void onEventMainThread(Pusher event) {
        switch (event.getMessage()) {
            case "updateRowPost":
                // The Handler posts to the main looper, so the adapter update runs 500 ms later on
                // the UI thread, while the snackbar appears at once.
                new Handler().postDelayed(() -> feedAdapter.refreshFeed(event.getColor()), 500);
                AppHelper.showSnackbar(getActivity(), getActivity().findViewById(R.id.main_layout),
                        getString(R.string.chats_status_updated), 2131099736);
                break;
            case "deleteRowPost":
                // The adapter receives the deleted post's id through observeFeed after the same
                // 500 ms delay.
                new Handler().postDelayed(() -> feedAdapter.observeFeed(event.getColor()), 500);
                AppHelper.showSnackbar(getActivity(), getActivity().findViewById(R.id.main_layout),
                        getString(R.string.info_post_deleted), 2131099736);

                break;
            case "addNewRowPost":
                // Forces the list visible even if the empty panel was showing, adds the post by
                // id, then scrolls to position 0 so the new post is on screen.
                new Handler().postDelayed(() -> {
                    int newPostID = event.getColor();
                    // Hide emptyview and show list
                    feedList.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    // Add new post to feed
                    feedAdapter.addFeedById(newPostID);
                    // Scroll recyclerview
                    feedList.scrollToPosition(0);
                }, 500);
                break;
            case "addNewComment":
                new Handler().postDelayed(() -> feedAdapter.refreshFeed(event.getColor()), 500);
                break;
            case "updatePosts":
                new Handler().postDelayed(() -> feedAdapter.refreshFeed(event.getColor()), 500);
                break;
            // Runs at once with no delay. The presenter's results come back through showFeeds,
            // which also clears any spinner.
            case "RefreshFeeds":
                feedsPresenter.refresh();
                break;
            case "MessagesCounter":
                updateMessageCounter();
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends event delivery before the presenter is released, so a late Pusher cannot reach a
        // fragment whose presenter is gone.
        EventBus.getDefault().unregister(this);
        feedsPresenter.release();
    }
}
