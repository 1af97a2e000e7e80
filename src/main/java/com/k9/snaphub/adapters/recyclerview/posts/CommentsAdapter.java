/*
 * Binds a list of comment records to rows that show the author's profile picture, the date, and
 * the author name followed by the comment text, with the name in bold blue. setComments replaces
 * the list outright, addComment appends to it, and refreshComment and removeComment keep it in
 * step with the local Realm database. Those two methods find a row by comment id and send the
 * matching per-item notification so only that row is redrawn. Each row's holder handles taps: the
 * options button, shown only on the signed-in user's own comments, opens a dialog activity
 * carrying the comment id. A tap on the text posts a profile-check event on the default EventBus.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.k9.snaphub.R;
import com.k9.snaphub.activities.dialogs.PostDialogActivity;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.feeds.CommentsModel;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/*
 * Adapter utilizado para criar a lista de comentários.
 */
public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The activity is used for inflating, loading fonts and colours, starting the dialog activity
     * and finding the snackbar's parent view.
     */
    Activity context;
    /**
     * The list is held by reference, so setComments shares the caller's list rather than copying
     * it; later edits by either side act on the same list.
     */
    List<CommentsModel> comments;

    public CommentsAdapter(Activity context){
        this.context = context;
        this.comments = new ArrayList<>();
    }

    /**
     * Swaps in a whole new list and redraws every row, because the old and new contents are not
     * compared.
     */
    public final void setComments(List<CommentsModel> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_resume, parent, false);
        return new CommentsResumeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The cast holds because onCreateViewHolder only ever builds CommentsResumeViewHolder.
        final CommentsAdapter.CommentsResumeViewHolder holder= (CommentsAdapter.CommentsResumeViewHolder) viewHolder;
        CommentsModel model = comments.get(position);

        String url = EndPoints.BASE_URL + "image/profilePreview/" + model.getProfileImage();
        // The target callbacks put the placeholder on the avatar when loading starts, then the
        // loaded bitmap, or the error drawable if loading fails.
        InstaImageLoader.loadImage(holder.adapter.context, url, new BitmapImageViewTarget(holder.userImage) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation animation) {
                super.onResourceReady(resource, animation);
                holder.userImage.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                holder.userImage.setImageDrawable(errorDrawable);
            }

            @Override
            public void onLoadStarted(Drawable drawable) {
                super.onLoadStarted(drawable);
                holder.userImage.setImageDrawable(drawable);
            }
        }, 90);

        String date = model.getDate();
        holder.commentDate.setText(date);
        holder.commentDate.setTypeface(AppHelper.getTypeface(holder.adapter.context, "Futura"));

        // The name is joined to the body with one space, so the name can be styled inside a single
        // text view; for example "Ana" and "nice" give "Ana nice".
        String raw = model.getUserName() + " " + model.getBody();
        SpannableString spannable = SpannableString.valueOf(raw);

        // The match ignores case; because raw begins with the name, "Ana nice" gives startSpan 0
        // and a span over 0 to 3, which covers "Ana".
        int startSpan = TextUtils.indexOf(raw.toLowerCase(), model.getUserName().toLowerCase());
        // A negative index means no match, and in that case the text is shown without styling.
        if (startSpan >= 0) {
            spannable.setSpan(new ForegroundColorSpan(AppHelper.getColor(context, R.color.myBlue)), startSpan, startSpan + model.getUserName().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), startSpan, startSpan + model.getUserName().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        holder.commentBody.setText(spannable, TextView.BufferType.SPANNABLE);
        holder.commentBody.setTypeface(AppHelper.getTypeface(context, "Futura"));

        /**
         * o botão de opções só aparece se o comentário for do usuário logado
         */
        if (model.getUserId() == PreferenceManager.getUserId(context)) {
            // Only the author of a comment gets the options button; every other row hides it with
            // GONE, so it takes up no space.
            holder.optionsBtn.setVisibility(View.VISIBLE);
        } else {
            holder.optionsBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The null check lets setComments(null) show an empty list without crashing.
        return (comments != null ? comments.size() : 0);
    }

    public final void addComment(CommentsModel model) {
        comments.add(model);
        // The new item is always the last one, so only that position is announced.
        notifyItemInserted(comments.size() - 1);
    }

    /***
     *
     * atualiza o comentário de id @commentId
     *
     * @param commentId
     */
    public final void refreshComment(int commentId) {

        // Obter instância do Realm banco de dados local
        Realm realm = SocApplication.getRealm();

        /**
         * Percorre os comentários para encontrar o comentário atualizado.
         */
        int all = comments.size();
        // This is a linear scan by id; only the first matching row is replaced.
        for (int i = 0; i < all; i++) {
            CommentsModel model = comments.get(i);

            // Entries whose Realm object is no longer valid are skipped, since reading their id
            // would fail.
            if (model.isValid()) {
                if (commentId == model.getId()) {

                    // obter o objeto atualizado a partir do Realm
                    CommentsModel refresh = realm.where(CommentsModel.class).equalTo("_id", commentId)
                            .findFirst();
                    // set o objeto atualizado
                    comments.set(i, refresh);
                    // A fresh copy of the record is queried by the "_id" field, and only this row
                    // is redrawn.
                    notifyItemChanged(i);
                    break;
                }
            }
        }

        // fecha a instancia do Realm
        realm.close();
    }

    /******
     *
     * Remove o comentário de id commentId da lista e do banco
     * de dados local (Realm).
     *
     * @param commentId
     *
     */
    public final void removeComment(final int commentId) {

        try {
            int all = comments.size();
            // The bound is read once before the loop, which is why the loop must stop right after
            // a removal.
            for (int i = 0; i < all; i++) {

                CommentsModel commentsModel = comments.get(i);
                // Entries that are no longer valid are logged and skipped, and the search goes on.
                if (commentsModel.isValid()) {
                    if (commentId == commentsModel.getId()) {

                        try {
                            // The row leaves the list and the screen first, before the database
                            // delete is queued.
                            comments.remove(i);
                            notifyItemRemoved(i);

                            // The delete runs in the background on its own Realm instance,
                            // bgRealm, so this instance can be closed straight after the
                            // transaction is queued.
                            Realm realm = SocApplication.getRealm();

                            /**
                             * remove o comentário do banco de dados local (Realm)
                             */
                            realm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm bgRealm) {
                                    CommentsModel model = bgRealm.where(CommentsModel.class)
                                            .equalTo("_id", commentId)
                                            .findFirst();
                                    model.deleteFromRealm();
                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    // no-op
                                }
                            }, new Realm.Transaction.OnError() {
                                @Override
                                public void onError(Throwable error) {
                                    // If the database delete fails, the row is already gone from
                                    // the screen, so the user only sees an error snackbar.
                                    AppHelper.showSnackbar(context,
                                            context.findViewById(R.id.parentView),
                                            context.getString(R.string.error_delete_comment),
                                            R.color.errorColor);
                                }
                            });

                            // fecha a instância do Realm banco de dados local
                            if (!realm.isClosed()) {
                                realm.close();
                            }
                        } catch (Exception e) {
                            e.getMessage();
                            AppHelper.logError();
                        }
                        // Stopping here is required: after the removal the list is one shorter
                        // than the stored bound, so going on would read past the end.
                        break;
                    }
                } else {
                    AppHelper.logError();
                }
            }
        } catch (Exception e) {
            e.getMessage();
            AppHelper.logError();
        }
    }

    public class CommentsResumeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.userImage) ImageView userImage;
        @BindView(R.id.commentDate) TextView commentDate;
        @BindView(R.id.commentBody) TextView commentBody;
        @BindView(R.id.optionsBtn) ImageView optionsBtn;

        /**
         * This is the outer adapter, used to reach its activity from the click and bind code.
         */
        final CommentsAdapter adapter;

        public CommentsResumeViewHolder(View itemView) {
            super(itemView);

            adapter = CommentsAdapter.this;
            ButterKnife.bind(this, itemView);

            // Both views share one listener, which tells them apart by view id in onClick.
            optionsBtn.setOnClickListener(this);
            commentBody.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // NO_POSITION comes back while the row is being removed or laid out; returning avoids
            // reading a wrong index.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            CommentsModel model = comments.get(position);

            switch (v.getId()) {
                case R.id.optionsBtn:
                    // The dialog receives only the comment id and must look the comment up itself;
                    // the fade animations replace the default transition.
                    Intent intent = new Intent(adapter.context, PostDialogActivity.class);
                    intent.putExtra("commentId", model.getId());
                    adapter.context.startActivity(intent);
                    adapter.context.overridePendingTransition(R.anim.fade_in, R.anim.aw_fade_out);
                    break;
                case R.id.commentBody:
                    // The profile to check is given by the comment author's user id.
                    EventBus.getDefault().post(new Pusher(model.getUserId(), "checkProfile"));
                    break;
            }
        }
    }
}
