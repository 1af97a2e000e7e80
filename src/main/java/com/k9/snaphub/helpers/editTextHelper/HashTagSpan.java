/*
 * Clickable span for hashtags that draws its text in the app's green Futura style. On click it
 * opens HashTagActivity for the tag without its leading character. Only a span built with an
 * Activity navigates; one built with a plain Context is styled, but its click does nothing.
 */
package com.k9.snaphub.helpers.editTextHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.posts.HashTagActivity;
import com.k9.snaphub.helpers.AppHelper;

public class HashTagSpan extends ClickableSpan {

    private Context context;
    /**
     * Set only by the Activity constructor; while it is null, onClick skips navigation.
     */
    private Activity activity;


    public HashTagSpan(Context c) {
        context = c;
    }

    public HashTagSpan(Activity activity) {
        this.activity = activity;
        context = activity;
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
        // The first character is dropped, so a span over "#sun" yields "sun". The clicked view
        // must be a TextView holding Spanned text, or the casts fail.
        String hashTag = s.subSequence(start + 1, end).toString();

        if (activity != null) {
            Intent hashTagIntent = new Intent(activity, HashTagActivity.class);
            hashTagIntent.putExtra("hashTag", hashTag);
            activity.startActivity(hashTagIntent);
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_top);
        }

    }
}
