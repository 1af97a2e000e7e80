/*
 * Turns a MessagesActivity and a Realm into an RxJava Consumer. Each accepted item is cast to
 * BlockResponse and handed, with both captured values, to MessagesActivity.lambda$null$38.
 */
package com.k9.snaphub.activities.messages;

import com.k9.snaphub.models.users.BlockResponse;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class MessagesActivity$$Lambda$76 implements Consumer {
    private final MessagesActivity arg$1;
    private final Realm arg$2;

    private MessagesActivity$$Lambda$76(MessagesActivity messagesActivity, Realm realm) {
        this.arg$1 = messagesActivity;
        this.arg$2 = realm;
    }

    public static Consumer lambdaFactory$(MessagesActivity messagesActivity, Realm realm) {
        return new MessagesActivity$$Lambda$76(messagesActivity, realm);
    }

    @Override
    @LambdaForm$Hidden
    public void accept(Object obj) {
        // An emitted item that is not a BlockResponse makes this cast throw ClassCastException
        // from accept.
        MessagesActivity.lambda$null$38(this.arg$1, this.arg$2, (BlockResponse) obj);
    }
}
