package com.k9.snaphub.api.apiServices;

import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.groups.GroupsModel;
import com.k9.snaphub.models.messages.ConversationsModel;
import com.k9.snaphub.models.messages.MessagesModel;

import io.reactivex.Observable;
import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

/**
 * Reads messages and groups from the realm passed in. Every query runs when its method is called,
 * on the calling thread, so that must be the thread that owns this realm instance.
 */
public class MessagesService {

    private Realm realm;

    public MessagesService(Realm someRealm) {
        realm = someRealm;
    }

    /**
     * Gets the non-group messages of a conversation, sorted by _id.
     * When conversationID is 0 the conversation is looked up by the recipient IDs.
     *
     * @param conversationID conversation ID, or 0 if it is not known
     * @param recipientID ID of the other user
     * @param currentuserID ID of the current user
     * @return  messages of the conversation, or an empty Observable if the conversation is not found
     *
     */
    public final Observable<List<MessagesModel>> getConversationMessages( int conversationID,  int recipientID,  int currentuserID) {
        List<MessagesModel> messages =null;

        // Zero marks an unknown conversation; any other value is used directly, without checking
        // that such a conversation exists.
        if(conversationID == 0){
            try{
                ConversationsModel conversationsModel =
                        realm.where(ConversationsModel.class)
                                .beginGroup()
                                .equalTo("RecipientID", recipientID)
                                .or()
                                .equalTo("RecipientID", currentuserID)
                                .endGroup()
                                .findAll()
                                .first();

                // The isGroup filter keeps group messages that share this conversationID out of
                // the result.
                messages =  realm.where(MessagesModel.class)
                        .equalTo("conversationID", conversationsModel.getId())
                        .equalTo("isGroup", false)
                        .findAllSortedAsync( "_id", Sort.ASCENDING);

            }catch (Exception e){
                // Any exception from the lookup or query is only logged; messages then stays null
                // and an empty Observable is returned.
                e.getMessage();
                AppHelper.logDebug();
            }

        }else {
            //Getting messages of the conversation from realm
            messages = realm.where(MessagesModel.class)
                    .equalTo("conversationID", conversationID)
                    .equalTo("isGroup", false)
                    .findAllSortedAsync("_id",Sort.ASCENDING);

        }
        if (messages == null) {
            return Observable.empty();
        }
        return Observable.just(messages);
    }

    /**
     *
     * @param group_id  group ID i want to get messages for
     * @return Messages from table where condition : isGroup && groupID == group_id;
     *      sorted by _id ascending
     */
    public final Observable<List<MessagesModel>> getGroupMessages( int group_id) {
        List<MessagesModel> groupMessages = realm.where(MessagesModel.class)
                .equalTo("groupID", group_id)
                .equalTo("isGroup", true)
                .findAllSortedAsync( "_id", Sort.ASCENDING);
        return Observable.just(groupMessages);
    }

    /**
     * Simple method which get group from database
     * @param groupID group ID to find
     * @return group with id == groupID
     */
    public final Observable<GroupsModel> getGroupFromRealm( int groupID) {
        GroupsModel model = realm.where(GroupsModel.class)
                .equalTo("_id",groupID)
                .findFirst();

        if (model == null) {
            return Observable.empty();
        }
        return Observable.just(model);
    }
}
