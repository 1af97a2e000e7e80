/*
 * Reports the same three events for uploads: failure by position and title, start and completion
 * by key.
 */
package com.k9.snaphub.interfaces.messages;

import com.k9.snaphub.models.messages.MessagesModel;

public interface UploadCallbacks {
    void onUploadFailed(int position, String title);
    void onUploadStarted(String key);
    void onUploadCompleted(String key, MessagesModel messagesModel);
}
