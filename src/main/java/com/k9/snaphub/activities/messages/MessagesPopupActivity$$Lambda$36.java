/*
 * Stateless ay implementation that passes the Throwable it receives in a straight to
 * MessagesPopupActivity.access$8900.
 */
package com.k9.snaphub.activities.messages;

import io.realm.ay;

import java.lang.invoke.LambdaForm$Hidden;

final class MessagesPopupActivity$$Lambda$36 implements ay {
  /**
   * Nothing is captured, so every lambdaFactory$ call returns this one shared object.
   */
  private static final MessagesPopupActivity$$Lambda$36 instance = new MessagesPopupActivity$$Lambda$36();

  private MessagesPopupActivity$$Lambda$36() {
  }

  public static ay lambdaFactory$() {
    return instance;
  }

  @Override
  @LambdaForm$Hidden
  public void a(Throwable error) {
    MessagesPopupActivity.access$8900(error);
  }
}
