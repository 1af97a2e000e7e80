/*
 * Feeds the notifications fragment: init builds a FeedService from the fragment's activity and the
 * shared Realm, then subscribes to two FeedService streams, sending fetchNotifications results to
 * showNotifications and getNotifications results to showSavedNotifications. Errors are only
 * logged. refresh reruns both; create is the only way to construct it.
 */
package com.k9.snaphub.presenters.posts;

import com.k9.snaphub.api.APIService;
import com.k9.snaphub.api.apiServices.FeedService;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.fragments.posts.NotificationsFragment;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.interfaces.Presenter;

import io.realm.Realm;

public class NotificationsFragmentPresenter implements Presenter {
    NotificationsFragment fragment;

    private Realm realm;
    private APIService apiService;
    private FeedService feedService;

    private NotificationsFragmentPresenter(NotificationsFragment fragment) {
        this.fragment = fragment;
        this.realm = SocApplication.getRealm();
    }

    public static NotificationsFragmentPresenter create(NotificationsFragment fragment) {
        return new NotificationsFragmentPresenter(fragment);
    }


    /**
     * Exposes the same Realm instance that close will close, so callers must not use it after
     * close.
     */
    public Realm getRealm() {
        return realm;
    }

    public void init() {
        apiService = APIService.create(fragment.getActivity());
        feedService = new FeedService(realm, fragment.getActivity(), apiService);
        loadPosts();
        loadNotifications();
    }

    private void loadNotifications() {
        this.feedService.getNotifications().subscribe(notificationModels -> {
            fragment.showSavedNotifications(notificationModels);
        }, throwable -> {
            throwable.getMessage();
            AppHelper.logError();
        });
    }

    private void loadPosts() {
        this.feedService.fetchNotifications().subscribe(notificationModels -> {
            fragment.showNotifications(notificationModels);
        }, throwable -> {
            throwable.getMessage();
            AppHelper.logError();
        });
    }

    public void close() {
        if (this.fragment != null) {
            this.fragment = null;
        }
        // Checking isClosed lets close be called more than once without closing the Realm twice.
        if (!this.realm.isClosed())
            this.realm.close();
    }

    public void refresh() {
        loadPosts();
        loadNotifications();
    }

}
