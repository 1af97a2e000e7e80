/*
 * Touch listener bound to one MessagesActivity. It forwards the touched view and the MotionEvent
 * to MessagesActivity.lambda$setListeners$10 and returns that result unchanged. Under
 * View.OnTouchListener, true consumes the event and false lets the view handle it as usual.
 */
package com.k9.snaphub.activities.messages;

import android.view.MotionEvent;
import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class MessagesActivity$$Lambda$9 implements View.OnTouchListener {
    private final MessagesActivity arg$1;

    private MessagesActivity$$Lambda$9(MessagesActivity messagesActivity) {
        this.arg$1 = messagesActivity;
    }

    public static View.OnTouchListener lambdaFactory$(MessagesActivity messagesActivity) {
        return new MessagesActivity$$Lambda$9(messagesActivity);
    }

    @Override
    @LambdaForm$Hidden
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return MessagesActivity.lambda$setListeners$10(this.arg$1, view, motionEvent);
    }
}
