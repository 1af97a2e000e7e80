/*
 * Bundles one MessagesActivity and one MessagesModel into a Runnable. lambdaFactory$ makes a new
 * instance on each call. run hands both captured values to
 * MessagesActivity.lambda$isLastGroupMessage$28, so each Runnable always acts on the pair it was
 * created with.
 */
package com.k9.snaphub.activities.messages;

import com.k9.snaphub.models.messages.MessagesModel;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class MessagesActivity$$Lambda$68 implements Runnable {
    private final MessagesActivity arg$1;
    private final MessagesModel arg$2;

    private MessagesActivity$$Lambda$68(MessagesActivity messagesActivity, MessagesModel messagesModel) {
        this.arg$1 = messagesActivity;
        this.arg$2 = messagesModel;
    }

    public static Runnable lambdaFactory$(MessagesActivity messagesActivity, MessagesModel messagesModel) {
        return new MessagesActivity$$Lambda$68(messagesActivity, messagesModel);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        MessagesActivity.lambda$isLastGroupMessage$28(this.arg$1, this.arg$2);
    }
}
