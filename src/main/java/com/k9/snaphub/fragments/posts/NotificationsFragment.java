/*
 * Shows the user's notifications as a vertical list, with pull-to-refresh and an empty-state
 * panel. The presenter is created along with the fragment object, but init is called only in
 * onCreateView after the adapter and refresh listener are set. The list is filled in two ways.
 * showSavedNotifications displays records already in Realm, and showNotifications replaces them
 * with a newly supplied list. When that supplied list is empty, showNotifications also deletes
 * every stored NotificationsModel through the presenter's Realm. onDestroy closes the presenter.
 */
package com.k9.snaphub.fragments.posts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.k9.snaphub.R;
import com.k9.snaphub.adapters.recyclerview.posts.NotificationsAdapter;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.notifications.SocNotificationsManager;
import com.k9.snaphub.models.feeds.notifications.NotificationsModel;
import com.k9.snaphub.presenters.posts.NotificationsFragmentPresenter;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.List;

public class NotificationsFragment extends Fragment {
    /**
     * Built when the fragment is constructed, so it exists before any view is bound; init is
     * deferred to onCreateView.
     */
    NotificationsFragmentPresenter presenter = NotificationsFragmentPresenter.create(this);
    @BindView(R.id.list_notifications)
    RecyclerView notificationsList;
    @BindView(R.id.swipe_notifications_list)
    SwipeRefreshLayout swipeNotificationsList;
    @BindView(R.id.title)
    TextView titleAppBar;
    @BindView(R.id.empty)
    LinearLayout emptyLayout;
    @BindView(R.id.message_empty)
    TextView messageEmpty;
    @BindView(R.id.message_empty_icon)
    TextView messageEmptyIcon;
    NotificationsAdapter adapter;

    public NotificationsFragment() {
        // Required empty public constructor
    }

    /**
     * Stores only the tag. Unlike the home feed, this fragment reads nothing from its arguments.
     */
    public static NotificationsFragment newInstance(String tag) {
        NotificationsFragment fragment = new NotificationsFragment();
        Bundle b = new Bundle();
        b.putString("tag", tag);
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_notifications, container, false);
        ButterKnife.bind(this, root);

        adapter = new NotificationsAdapter(getActivity());

        notificationsList.setHasFixedSize(true);
        notificationsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        notificationsList.setAdapter(adapter);

        // A pull gesture asks the presenter to reload. The spinner is cleared at the end of
        // showNotifications.
        swipeNotificationsList.setOnRefreshListener(() -> presenter.refresh());

        titleAppBar.setTypeface(AppHelper.getTypeface(getActivity(), "Futura"));
        // Runs after the adapter is attached, so either show method can fill the list as soon as
        // it is called.
        presenter.init();
        SocNotificationsManager.clearNotifications();

        return root;
    }

    /**
     * A non-empty list is copied into a RealmList and replaces the adapter's models. An empty list
     * first wipes every stored notification, then shows the empty panel.
     */
    public final void showNotifications(List<NotificationsModel> notifications) {
        if (notifications.size() != 0) {
            notificationsList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // Add models to a new list
            RealmList<NotificationsModel> newNotifications = new RealmList<>();
            for (NotificationsModel notification : notifications)
                newNotifications.add(notification);
            adapter.setModels(newNotifications);
        } else {
            // Remove all stored notifications
            presenter.getRealm().executeTransaction(executor -> executor.where(NotificationsModel.class)
                    .findAll().deleteAllFromRealm());
            // The wipe has already run in its own transaction, so after an empty result a later
            // showSavedNotifications call finds nothing stored.
            notificationsList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            messageEmpty.setText(getString(R.string.tv_empty_notifications));
            messageEmptyIcon.setText(getString(2131689747));
        }

        // Stops a refresh spinner in both branches, ending a pull started by the listener set in
        // onCreateView.
        if (swipeNotificationsList.isRefreshing())
            swipeNotificationsList.setRefreshing(false);
    }

    /**
     * The stored notifications, shown until the fetched list arrives in showNotifications. An
     * empty store leaves the screen for showNotifications to decide.
     */
    public final void showSavedNotifications(RealmResults<NotificationsModel> notifications) {
        // Unlike showNotifications, an empty store here neither deletes anything nor stops a
        // running refresh spinner.
        if (notifications.size() != 0) {
            notificationsList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            RealmList<NotificationsModel> savedNotifications = new RealmList<>();
            for (NotificationsModel notification : notifications)
                savedNotifications.add(notification);
            adapter.setModels(savedNotifications);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the presenter is the only cleanup; this fragment never registers on the event
        // bus.
        presenter.close();
    }
}
