/*
 * Shows a small dialog-style screen that offers to edit or delete either a post or a comment,
 * depending on which id the starting Intent carries. onCreate reads that id, styles the two
 * buttons and wires them up. The edit button passes the same id on to LinkDialogActivity and
 * closes this screen. The delete button asks for confirmation and then hands the id to a
 * FeedsPresenter. Both ids default to 0 and 0 means "not given", so if neither extra is present,
 * both buttons do nothing when tapped.
 */
package com.k9.snaphub.activities.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.k9.snaphub.R;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.presenters.posts.FeedsPresenter;

public class PostDialogActivity extends AppCompatActivity {
    @BindView(R.id.update_post_button) TextView updatePostBtn;
    @BindView(R.id.delete_post_button) TextView deletePostBtn;
    /**
     * Created and initialized in onCreate before any click handler can run; it makes the actual
     * delete calls for posts and comments.
     */
    FeedsPresenter feedsPresenter;
    /**
     * Holds the "postId" extra; it stays 0 if that extra is absent.
     */
    int postId;
    /**
     * Read only when there is no "postId" extra, so if both extras are present the post id wins
     * and this stays 0.
     */
    int commentId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On Lollipop and above, the window background is made transparent so only the dialog
        // layout shows, and the status bar takes the dialog background colour.
        if (AppHelper.isLollipopOrAbove()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setStatusBarColor(AppHelper.getColor(this, R.color.colorDialogBg));
        }

        setContentView(R.layout.dialog_post);

        // Binding must come after setContentView because the views are looked up in the layout
        // just set; without it, the typeface calls below would hit null fields.
        ButterKnife.bind(this);

        feedsPresenter = new FeedsPresenter(this);

        feedsPresenter.initialize();

        // hasExtra is checked first so the 0 fallback of getIntExtra is only used when the extra
        // exists; an extra whose value is 0 still behaves as missing in the click handlers.
        if (getIntent().hasExtra("postId")) {
            postId = getIntent().getIntExtra("postId", 0);
        } else if (getIntent().hasExtra("commentId")) {
            commentId = getIntent().getIntExtra("commentId", 0);
        }

        deletePostBtn.setTypeface(AppHelper.getTypeface(this, "Futura"));

        updatePostBtn.setTypeface(AppHelper.getTypeface(this, "Futura"));

        updatePostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post id is tested before the comment id, in the same order they were read;
                // for a postId of 42, the next screen receives "postId"=42 under the same key.
                if (postId != 0) {
                    Intent intent = new Intent(PostDialogActivity.this, LinkDialogActivity.class);

                    intent.putExtra("postId", postId);

                    startActivity(intent);

                    // finish follows startActivity, so the edit dialog replaces this one instead
                    // of this one staying on the back stack; the transition override then animates
                    // that switch.
                    finish();

                    overridePendingTransition(R.anim.dialog_in, R.anim.dialog_out);
                } else if (commentId != 0) {
                    Intent intent = new Intent(PostDialogActivity.this, LinkDialogActivity.class);

                    intent.putExtra("commentId", commentId);

                    startActivity(intent);

                    finish();

                    overridePendingTransition(R.anim.dialog_in, R.anim.dialog_out);
                }
            }
        });

        deletePostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same precedence as the edit button: a non-zero post id selects post
                // deletion, otherwise a non-zero comment id selects comment deletion.
                if (postId != 0) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button triggers deletion; the negative case does
                            // nothing and the alert just closes. This screen stays open either
                            // way.
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    feedsPresenter.deletePost(postId);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(PostDialogActivity.this);
                    builder.setMessage(getString(R.string.delete_post_message)).
                            setPositiveButton(getString(R.string.delete_post_yes_btn), dialogClickListener).
                            setNegativeButton(getString(R.string.delete_post_no_btn), dialogClickListener).
                            show();
                } else if (commentId != 0) {
                    // Mirrors the post branch but calls deleteComment; the confirmation message
                    // and button labels reuse the post strings.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    feedsPresenter.deleteComment(commentId);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(PostDialogActivity.this);
                    builder.setMessage(getString(R.string.delete_post_message)).
                            setPositiveButton(getString(R.string.delete_post_yes_btn), dialogClickListener).
                            setNegativeButton(getString(R.string.delete_post_no_btn), dialogClickListener).
                            show();
                }
            }
        });
    }
}
