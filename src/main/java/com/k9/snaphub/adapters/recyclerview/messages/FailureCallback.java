/*
 * Realm transaction error handler that drops the Throwable and calls
 * UploadResponseCallback.reportFailure with only the owner and type string captured by the static
 * create factory.
 */
package com.k9.snaphub.adapters.recyclerview.messages;

import io.realm.Realm;

final class FailureCallback implements Realm.Transaction.OnError {
  private final UploadResponseCallback owner;

  private final String type;

  private FailureCallback(UploadResponseCallback owner, String type) {
    this.owner = owner;
    this.type = type;
  }

  public static Realm.Transaction.OnError create(UploadResponseCallback owner, String type) {
    return new FailureCallback(owner, type);
  }

  @Override public final void onError(Throwable error) {
    UploadResponseCallback.reportFailure(owner, type);
  }
}
