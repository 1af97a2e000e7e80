/*
 * Presents the conversation list in a fragment. start registers the fragment on the default
 * EventBus, creates a ConversationsService over the application's Realm and runs loadData.
 * loadData shows progress, subscribes to the conversations, passes them to the fragment and hides
 * progress on success, error or completion. refresh reruns the same load, and stop unregisters the
 * fragment and closes the Realm.
 */
package com.k9.snaphub.presenters.messages;

import com.k9.snaphub.api.apiServices.ConversationsService;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.fragments.ConversationsFragment;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.interfaces.Presenter;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

public class ConversationsPresenter implements Presenter {

    ConversationsFragment fragment;
    private ConversationsService conversationsService;
    private final Realm realm;

    public ConversationsPresenter(ConversationsFragment fragment) {
        this.fragment = fragment;
        realm = SocApplication.getRealm();
    }

    @Override
    public final void start() {
        if (fragment != null) {
            if (!EventBus.getDefault().isRegistered(fragment))
                EventBus.getDefault().register(fragment);

            conversationsService = new ConversationsService(realm);
            loadData();
        }
    }

    private void loadData() {

        if (fragment != null) {
            fragment.showProgress();
        }

        try {

            if (fragment != null) {
                conversationsService.getConversations().subscribe(conversationsModels -> {
                    fragment.showConversations(conversationsModels);
                    fragment.hideProgress();
                }, (throwable) -> {
                    // On error the refresh indicator stops and progress is hidden as well.
                    fragment.stopRefreshing();
                    fragment.hideProgress();
                }, () -> {
                    fragment.hideProgress();
                });
            }
        } catch (Exception ex) {
            AppHelper.logDebug();
        }
    }

    @Override
    public final void stop() {
        if (fragment != null)
            EventBus.getDefault().unregister(fragment);

        // The isClosed guard lets stop be called more than once without closing the Realm a second
        // time.
        if (!realm.isClosed())
            realm.close();
    }

    public final void refresh() {

        AppHelper.logDebug();

        loadData();
    }
}
