/*
 * Displays a short, read-only list of comments, each as the author name in bold blue followed by a
 * space and the comment text, in the same font as the full comment list. The list is supplied once
 * through the constructor and held by reference; the caller must send its own notifications after
 * any change. Rows have no click handling and no avatar or date.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.k9.snaphub.R;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.feeds.CommentsModel;

import java.util.List;

public class CommentsResumeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity context;
    private List<CommentsModel> comments;

    public CommentsResumeAdapter(Activity context, List<CommentsModel> comments){
        this.context = context;
        // The list is not copied and may be null, which getItemCount treats as empty.
        this.comments = comments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comments_resume, parent, false);
        return new CommentsResumeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The cast holds because onCreateViewHolder only ever builds this holder type.
        CommentsResumeAdapter.CommentsResumeViewHolder holder = (CommentsResumeAdapter.CommentsResumeViewHolder) viewHolder;
        CommentsModel model = comments.get(position);

        String raw = model.getUserName() + " " + model.getBody();
        SpannableString spannable = SpannableString.valueOf(raw);

        // The search ignores case and finds the name at the start, so for "Ana" and "nice" the
        // span covers 0 to 3.
        int startSpan = TextUtils.indexOf(raw.toLowerCase(), model.getUserName().toLowerCase());
        // With no match, the row shows the joined text without colour or bold.
        if (startSpan >= 0) {
            spannable.setSpan(new ForegroundColorSpan(AppHelper.getColor(context, R.color.myBlue)), startSpan, startSpan + model.getUserName().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), startSpan, startSpan + model.getUserName().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        holder.commentBody.setText(spannable, TextView.BufferType.SPANNABLE);
        holder.commentBody.setTypeface(AppHelper.getTypeface(context, "Futura"));
    }

    @Override
    public int getItemCount() {
        return (comments!= null ? comments.size() : 0);
    }

    public class CommentsResumeViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.commentBody) TextView commentBody;

        final CommentsResumeAdapter adapter;

        public CommentsResumeViewHolder(View itemView) {
            super(itemView);

            adapter = CommentsResumeAdapter.this;
            ButterKnife.bind(this, itemView);
        }
    }
}
