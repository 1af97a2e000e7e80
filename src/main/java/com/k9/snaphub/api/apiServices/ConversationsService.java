package com.k9.snaphub.api.apiServices;

import com.k9.snaphub.models.groups.GroupsModel;
import com.k9.snaphub.models.messages.ConversationsModel;

import io.reactivex.Observable;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * Messages service reading conversations and groups from the local database
 */
public class ConversationsService {

    private Realm realm;

    public ConversationsService(Realm realm) {
        this.realm = realm;
    }

    /**
     * Get the messages conversations
     *
     * @return list of conversations between users
     */
    public final Observable<RealmResults<ConversationsModel>> getConversations() {
        // Sorted by MessageDate descending, so the latest conversation comes first.
        return Observable.just(realm.where(ConversationsModel.class)
                .findAllSorted("MessageDate", Sort.DESCENDING));
    }

    /**
     * Get the group chat messages
     *
     * @return list of conversations between user & groups
     */
    public final Observable<RealmResults<GroupsModel>> getGroups() {
        // Groups use the same MessageDate descending order as conversations.
        return Observable.just(realm.where(GroupsModel.class)
                .findAllSorted("MessageDate", Sort.DESCENDING));
    }

}
