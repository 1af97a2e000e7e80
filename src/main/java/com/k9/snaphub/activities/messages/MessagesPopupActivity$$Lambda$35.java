/*
 * Stateless az implementation whose a method calls MessagesPopupActivity.access$8800 with no
 * arguments.
 */
package com.k9.snaphub.activities.messages;

import io.realm.az;

import java.lang.invoke.LambdaForm$Hidden;

final class MessagesPopupActivity$$Lambda$35 implements az {
  /**
   * Nothing is captured, so this single shared object is what every lambdaFactory$ call returns.
   */
  private static final MessagesPopupActivity$$Lambda$35 instance = new MessagesPopupActivity$$Lambda$35();

  private MessagesPopupActivity$$Lambda$35() {
  }

  public static az lambdaFactory$() {
    return instance;
  }

  @Override
  @LambdaForm$Hidden
  public void a() {
    MessagesPopupActivity.access$8800();
  }
}
