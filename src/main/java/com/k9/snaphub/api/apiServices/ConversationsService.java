package com.k9.snaphub.api.apiServices;

import com.k9.snaphub.models.groups.GroupsModel;
import com.k9.snaphub.models.messages.ConversationsModel;

import io.reactivex.l;
import io.realm.as;
import io.realm.bs;
import io.realm.bv;

/**
 * Messages service reading conversations and groups from the local database
 */
public class ConversationsService {

    private as realm;

    public ConversationsService(as realm) {
        this.realm = realm;
    }

    /**
     * Get the messages conversations
     *
     * @return list of conversations between users
     */
    public final l<bs<ConversationsModel>> getConversations() {
        // Sorted by MessageDate descending, so the latest conversation comes first.
        return l.just(realm.a(ConversationsModel.class)
                .a("MessageDate", bv.DESCENDING));
    }

    /**
     * Get the group chat messages
     *
     * @return list of conversations between user & groups
     */
    public final l<bs<GroupsModel>> getGroups() {
        // Groups use the same MessageDate descending order as conversations.
        return l.just(realm.a(GroupsModel.class)
                .a("MessageDate", bv.DESCENDING));
    }

}
