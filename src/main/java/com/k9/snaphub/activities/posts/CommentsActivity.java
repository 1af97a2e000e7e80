/*
 * Shows the comments of a post and lets the user send new ones. onCreate sets up the views and the
 * EventBus registration, then creates CommentsPresenter and calls init. The presenter works on
 * this screen through showComments, addComment, showMessage and the progress-bar and send-button
 * getters. Pull-to-refresh calls presenter.refresh. Pusher events "deleteRowComment" and
 * "updateRowComment" remove or refresh one row after a 500 ms delay. onDestroy unregisters from
 * EventBus and closes the presenter.
 */
package com.k9.snaphub.activities.posts;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.k9.snaphub.R;
import com.k9.snaphub.adapters.recyclerview.posts.CommentsAdapter;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.feeds.CommentsModel;
import com.k9.snaphub.presenters.posts.CommentsPresenter;

import de.greenrobot.event.EventBus;

import io.realm.RealmList;

import java.util.List;

public class CommentsActivity extends AppCompatActivity {
    CommentsPresenter presenter;
    CommentsAdapter commentsAdapter;
    @BindView(R.id.CommentList)
    RecyclerView CommentList;
    @BindView(R.id.commentInput)
    EditText commentInput;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.message_empty)
    TextView messageEmpty;
    @BindView(R.id.message_empty_icon)
    TextView messageEmptyIcon;
    @BindView(R.id.title_toolbar)
    TextView titleToolbar;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.commentSendBtn)
    ImageButton commentSendBtn;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posts_comments_feed);
        ButterKnife.bind(this);
        // Registration is needed for onEventMainThread to receive Pusher events, and it is undone
        // in onDestroy.
        EventBus.getDefault().register(this);

        titleToolbar.setText(2131689998);

        progressBar.getIndeterminateDrawable().setColorFilter(AppHelper.getColor(this, R.color.SecondaryColor), PorterDuff.Mode.SRC_IN);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacking from the end anchors the list at the bottom, where addComment appends new
        // comments.
        layoutManager.setStackFromEnd(true);

        CommentList.setLayoutManager(layoutManager);

        commentsAdapter = new CommentsAdapter(this);
        CommentList.setAdapter(commentsAdapter);

        // The lambda reads presenter when a refresh happens, by which time it has been assigned
        // further down.
        swipeRefreshLayout.setOnRefreshListener(() -> presenter.refresh());

        // Hides the keyboard whenever the input loses focus, including the clearFocus in
        // addComment.
        commentInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        commentInput.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
        );
        // This call's flags replace those set just above, so the final type is text with
        // auto-correct only.
        commentInput.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
        );
        // Lets a comment wrap onto several lines.
        commentInput.setSingleLine(false);

        presenter = new CommentsPresenter(this);
        presenter.init();

        messageEmpty.setTypeface(AppHelper.getTypeface(this, "Futura"));
        titleToolbar.setTypeface(AppHelper.getTypeface(this, "Futura"));
    }

    public final ProgressBar getProgressBar() {
        return progressBar;
    }

    public final ImageButton getCommentSendBtn() {
        return commentSendBtn;
    }

    public final void showComments(List<CommentsModel> comments) {
        if (comments.size() != 0) {
            CommentList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            // The comments are copied into a RealmList because that is the type the adapter's
            // setComments takes here.
            RealmList commentsList = new RealmList<>();
            for (CommentsModel comment : comments) {
                commentsList.add(comment);
            }

            commentsAdapter.setComments(commentsList);
        } else {
            CommentList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            messageEmpty.setText(getString(2131689475));
            messageEmptyIcon.setText(getString(2131689747));
        }
        // The refresh spinner is stopped in both the empty and the non-empty case.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private String getCommentText() {
        return commentInput.getText().toString().trim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.close();
    }

    @OnClick(R.id.close)
    public void onClose() {
        overridePendingTransition(R.anim.swipe_up_in_back, R.anim.swipe_up_out_back);
        finish();
    }

    @OnClick(R.id.commentSendBtn)
    public void onSendComment() {
        // The keyboard is hidden whether or not anything is sent.
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);

        // The check uses trimmed text, so "   " becomes "" and nothing is posted.
        if (getCommentText().length() != 0) {
            presenter.postComment(getCommentText());
        }
    }

    public final void addComment(CommentsModel comment) {
        // Clearing focus also triggers the focus listener, which hides the keyboard.
        commentInput.getText().clear();
        commentInput.clearFocus();

        commentsAdapter.addComment(comment);

        CommentList.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        // Scrolls to the last index; e.g. 5 comments gives position 4.
        CommentList.scrollToPosition(commentsAdapter.getItemCount() - 1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.swipe_up_in_back, R.anim.swipe_up_out_back);
    }

    public final void showMessage(String message) {
        AppHelper.showSnackbar(this, findViewById(R.id.main_content), message, R.color.info_color);
    }

    public void onEventMainThread(Pusher pusher) {
        switch (pusher.getMessage()) {
            case "deleteRowComment":
                // The value from getColor() picks the comment to remove. The removal waits 500 ms,
                // while the snackbar shows at once.
                new Handler().postDelayed(() -> commentsAdapter.removeComment(pusher.getColor()), 500);
                AppHelper.showSnackbar(this, findViewById(R.id.main_content), getString(2131689587), R.color.success_color);
                break;

            case "updateRowComment":
                // Same as the delete case, but the selected comment is refreshed instead.
                new Handler().postDelayed(() -> commentsAdapter.refreshComment(pusher.getColor()), 500);
                AppHelper.showSnackbar(this, findViewById(R.id.main_content), getString(2131689588), R.color.success_color);
                break;
        }
    }

}
