/*
 * Clickable span for mentions, drawn in the app's green Futura style. A click takes the span's
 * text without its first character and looks that name up among stored users, ignoring case. If a
 * user is found, it posts a "checkProfile" event with that user's id on the default EventBus;
 * otherwise it shows a toast.
 */
package com.k9.snaphub.helpers.editTextHelper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.users.UsersModel;

import de.greenrobot.event.EventBus;

import io.realm.Case;
import io.realm.Realm;

public class MentionSpan extends ClickableSpan {

    private Context context;

    public MentionSpan(Context c) {
        context = c;
    }


    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        textPaint.setColor(AppHelper.getColor(context, R.color.main_green));
        textPaint.setTypeface(AppHelper.getTypeface(context, "Futura"));
    }

    @Override
    public void onClick(View textView) {
        Spanned s = (Spanned) ((TextView) textView).getText();
        int start = s.getSpanStart(this);
        int end = s.getSpanEnd(this);
        String mentionPerson = s.subSequence(start + 1, end).toString();

        Realm realm = SocApplication.getRealm();

        // The match ignores case, so "@Ana" finds a user stored as "ana", and only the first match
        // is used.
        UsersModel user = realm.where(UsersModel.class).equalTo("user_name", mentionPerson, Case.INSENSITIVE).findFirst();


        // A stored user whose id is 0 is treated as not found.
        if (user != null && user.getId() != 0) {
            int id = user.getId();
            EventBus.getDefault().post(new Pusher(id, "checkProfile"));
        } else {
            AppHelper.showToast(context, context.getString(R.string.no_such_person_exist));
        }

        realm.close();
    }
}
