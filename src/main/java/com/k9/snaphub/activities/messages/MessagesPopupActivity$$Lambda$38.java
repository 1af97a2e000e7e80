/*
 * Stateless az implementation whose a method calls MessagesPopupActivity.access$9100 with no
 * arguments.
 */
package com.k9.snaphub.activities.messages;

import io.realm.az;

import java.lang.invoke.LambdaForm$Hidden;

final class MessagesPopupActivity$$Lambda$38 implements az {
  /**
   * Nothing is captured, so every lambdaFactory$ call returns this one shared object.
   */
  private static final MessagesPopupActivity$$Lambda$38 instance = new MessagesPopupActivity$$Lambda$38();

  private MessagesPopupActivity$$Lambda$38() {
  }

  public static az lambdaFactory$() {
    return instance;
  }

  @Override
  @LambdaForm$Hidden
  public void a() {
    MessagesPopupActivity.access$9100();
  }
}
