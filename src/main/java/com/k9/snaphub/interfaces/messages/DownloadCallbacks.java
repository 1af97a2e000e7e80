/*
 * Reports a failed download by position and title, and a start or completion by key, with the
 * finished message.
 */
package com.k9.snaphub.interfaces.messages;

import com.k9.snaphub.models.messages.MessagesModel;

public interface DownloadCallbacks {
    void onDownloadFailed(int position, String title);
    void onDownloadStarted(String key);
    void onDownloadCompleted(String key, MessagesModel messagesModel);
}
