package com.k9.snaphub.adapters.recyclerview.messages;

import io.realm.Realm;

import retrofit2.Response;

/**
 * Carries messageId and response so UploadResponseCallback.saveResponse can run later with the
 * realm passed to execute().
 */
final class SaveResponseTransaction implements Realm.Transaction {

  private final int messageId;

  private final Response response;

  private SaveResponseTransaction(int messageId, Response response) {
    this.messageId = messageId;
    this.response = response;
  }

  public static Realm.Transaction create(int messageId, Response response) {
    return new SaveResponseTransaction(messageId, response);
  }

  @Override public final void execute(Realm realm) {
    UploadResponseCallback.saveResponse(messageId, response, realm);
  }
}
