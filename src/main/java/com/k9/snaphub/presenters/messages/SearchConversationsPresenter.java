/*
 * Feeds the conversation search screen: start reads conversations through a ConversationsService
 * over the application's Realm and passes them to the activity's showConversations, sending errors
 * to its static onError. stop closes that Realm.
 */
package com.k9.snaphub.presenters.messages;

import com.k9.snaphub.activities.search.SearchConversationsActivity;
import com.k9.snaphub.api.apiServices.ConversationsService;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.interfaces.Presenter;

import io.realm.Realm;

public class SearchConversationsPresenter implements Presenter {

    private SearchConversationsActivity activity;
    private Realm realm;

    public SearchConversationsPresenter(SearchConversationsActivity activity) {
        this.activity = activity;
        realm = SocApplication.getRealm();
    }

    @Override
    public final void start() {

        final ConversationsService httpConversations = new ConversationsService(realm);
        httpConversations.getConversations().subscribe(this.activity::showConversations, SearchConversationsActivity::onError);
    }

    @Override
    public final void stop() {
        realm.close();
    }
}
