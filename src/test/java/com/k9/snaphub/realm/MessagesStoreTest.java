/*
 * Writes a conversation and five messages through one Realm instance, closes it, then reads them
 * back through a second instance with MessagesService, checking which messages each query returns
 * and in what order. It ends by checking the last-id helpers of RealmBackupRestore against the
 * same data. The message helper builds unmanaged models to copy in, and ids flattens a result into
 * a list of ids so a whole answer compares as one string.
 */
package com.k9.snaphub.realm;

import static org.junit.Assert.assertEquals;

import com.k9.snaphub.api.apiServices.MessagesService;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.files.backup.RealmBackupRestore;
import com.k9.snaphub.models.messages.ConversationsModel;
import com.k9.snaphub.models.messages.MessagesModel;
import com.k9.snaphub.start.TestSupport;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The chat's local store: what one Realm instance writes, the app's readers see through new ones. */
@RunWith(RobolectricTestRunner.class)
public class MessagesStoreTest extends TestSupport {

    /**
     * Builds an unmanaged message; a group message gets group id 9, the id the group query below
     * asks for, and any other message gets group id 0.
     */
    private static MessagesModel message(int id, int conversation, boolean group) {
        MessagesModel message = new MessagesModel();
        message.setId(id);
        message.setConversationID(conversation);
        message.setGroupID(group ? 9 : 0);
        message.setGroup(group);
        return message;
    }

    /**
     * Keeps the result's order, so the string comparisons below also check the sort.
     */
    private static List<Integer> ids(List<MessagesModel> messages) {
        List<Integer> ids = new ArrayList<>();
        for (MessagesModel message : messages) {
            ids.add(message.getId());
        }
        return ids;
    }

    @Test
    public void conversationMessagesComeBackInOrderFromANewInstance() {
        Realm writer = SocApplication.getRealm();
        writer.executeTransaction(realm -> {
            ConversationsModel conversation = new ConversationsModel();
            conversation.setId(7);
            conversation.setRecipientID(42);
            realm.copyToRealmOrUpdate(conversation);
            realm.copyToRealmOrUpdate(message(12, 7, false));
            realm.copyToRealmOrUpdate(message(3, 7, false));
            realm.copyToRealmOrUpdate(message(8, 7, true));
            realm.copyToRealmOrUpdate(message(5, 6, false));
            realm.copyToRealmOrUpdate(message(9, 7, false));
        });
        // The writer is closed before any read, so the assertions show the data reached the shared
        // store and not just this instance.
        writer.close();

        Realm reader = SocApplication.getRealm();
        MessagesService service = new MessagesService(reader);
        // Only 3, 9 and 12 qualify: 8 sits in conversation 7 but is flagged as a group message,
        // and 5 belongs to conversation 6. They were written as 12, 3, 9, yet come back in
        // ascending id order.
        assertEquals("[3, 9, 12]", ids(service.getConversationMessages(7, 42, 1).blockingFirst()).toString());
        // An unknown conversation is found through the recipient.
        assertEquals("[3, 9, 12]", ids(service.getConversationMessages(0, 42, 1).blockingFirst()).toString());
        // The group message left out of the conversation above is the only one returned for group
        // 9.
        assertEquals("[8]", ids(service.getGroupMessages(9).blockingFirst()).toString());
        reader.close();

        // Each expected value is one past the highest stored id: messages top out at 12, giving
        // 13, and the only conversation is 7, giving 8. Both calls run after the reader is closed.
        assertEquals(13, RealmBackupRestore.getMessageLastId());
        assertEquals(8, RealmBackupRestore.getConversationLastId());
    }
}
