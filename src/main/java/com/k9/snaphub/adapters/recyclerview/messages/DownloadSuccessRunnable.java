/*
 * Runnable that delays UploadResponseCallback.reportSuccess until run(), passing on the owner,
 * Realm instance and message id captured by create; the private constructor leaves that static
 * factory as the only way to build one.
 */
package com.k9.snaphub.adapters.recyclerview.messages;

import io.realm.Realm;

final class DownloadSuccessRunnable implements Runnable {
  private final UploadResponseCallback owner;

  private final Realm realm;

  private final int messageId;

  private DownloadSuccessRunnable(UploadResponseCallback owner, Realm realm,
      int messageId) {
    this.owner = owner;
    this.realm = realm;
    this.messageId = messageId;
  }

  public static Runnable create(UploadResponseCallback owner, Realm realm,
      int messageId) {
    return new DownloadSuccessRunnable(owner, realm, messageId);
  }

  @Override public final void run() {
    UploadResponseCallback.reportSuccess(owner, realm, messageId);
  }
}
