/*
 * Realm async transaction success hook, built only through the static create factory, that
 * forwards its three captured values unchanged to the static UploadResponseCallback.updateMessage.
 */
package com.k9.snaphub.adapters.recyclerview.messages;

import io.realm.Realm;

/**
 * Keeps owner, realm and messageId so UploadResponseCallback.updateMessage runs with them when onSuccess()
 * is called.
 */
final class UpdateSuccessCallback implements Realm.Transaction.OnSuccess {
  private final UploadResponseCallback owner;

  /**
   * The realm given to create, not the background instance the transaction ran on; updateMessage
   * receives it after the commit.
   */
  private final Realm realm;

  private final int messageId;

  private UpdateSuccessCallback(UploadResponseCallback owner, Realm realm,
      int messageId) {
    this.owner = owner;
    this.realm = realm;
    this.messageId = messageId;
  }

  public static Realm.Transaction.OnSuccess create(UploadResponseCallback owner, Realm realm, int messageId) {
    return new UpdateSuccessCallback(owner, realm, messageId);
  }

  @Override public final void onSuccess() {
    UploadResponseCallback.updateMessage(owner, realm, messageId);
  }
}
