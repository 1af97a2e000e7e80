package com.k9.snaphub.adapters.recyclerview.messages;

import io.realm.as;
import io.realm.az;

/**
 * Keeps owner, realm and messageId so UploadResponseCallback.updateMessage runs with them when a()
 * is called.
 */
final class UpdateSuccessCallback implements az {
  private final UploadResponseCallback owner;

  private final as realm;

  private final int messageId;

  private UpdateSuccessCallback(UploadResponseCallback owner, as realm,
      int messageId) {
    this.owner = owner;
    this.realm = realm;
    this.messageId = messageId;
  }

  public static az create(UploadResponseCallback owner, as realm, int messageId) {
    return new UpdateSuccessCallback(owner, realm, messageId);
  }

  @Override public final void a() {
    UploadResponseCallback.updateMessage(owner, realm, messageId);
  }
}
