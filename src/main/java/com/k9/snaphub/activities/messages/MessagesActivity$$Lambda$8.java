/*
 * Click listener bound to one MessagesActivity. Any click on the view it is attached to calls the
 * activity's sendMessage, whichever view was clicked. lambdaFactory$ creates a new listener on
 * each call.
 */
package com.k9.snaphub.activities.messages;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class MessagesActivity$$Lambda$8 implements View.OnClickListener {
    private final MessagesActivity arg$1;

    private MessagesActivity$$Lambda$8(MessagesActivity messagesActivity) {
        this.arg$1 = messagesActivity;
    }

    public static View.OnClickListener lambdaFactory$(MessagesActivity messagesActivity) {
        return new MessagesActivity$$Lambda$8(messagesActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1.sendMessage();
    }
}
