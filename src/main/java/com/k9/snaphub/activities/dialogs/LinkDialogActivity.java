package com.k9.snaphub.activities.dialogs;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.k9.snaphub.R;
import com.k9.snaphub.api.APIService;
import com.k9.snaphub.api.apiServices.FeedService;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.feeds.CommentsModel;
import com.k9.snaphub.models.feeds.FeedsModel;

import de.greenrobot.event.c;

import io.realm.as;

/**
 * One dialog with three modes, chosen by intent extras in this order: "EditedLink" prefills a
 * link, "postId" edits a post title, and "commentId" edits comment content. Only the first extra
 * found is used.
 */
public class LinkDialogActivity extends AppCompatActivity  {

    @BindView(R.id.link_field)
    AppCompatEditText link_field;

    @BindView(R.id.btn_done)
    TextView doneBtn;

    private String initialLink = null;
    /**
     * postId and commentId stay 0 unless their extra is set. The click handler treats 0 as "not
     * this mode", so a record with id 0 cannot be edited here.
     */
    int postId = 0;
    int commentId = 0;
    FeedService feedService;
    /**
     * Holds the text sent to the server, so that the local record is given the same value once the
     * update succeeds.
     */
    String pendingLink = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppHelper.isLollipop()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setStatusBarColor(AppHelper.getColor(this, R.color.junkColorPrimaryDark));
        }

        setContentView(R.layout.link_dialog);
        ButterKnife.bind(this);

        // This mode leaves feedService null. The click handler uses it only when postId or
        // commentId is nonzero, and this branch sets neither.
        if (getIntent().hasExtra("EditedLink")) {
            initialLink = getIntent().getStringExtra("EditedLink");
        }else if(getIntent().hasExtra("postId")){
            as realm = SocApplication.getRealm();
            APIService apiService = APIService.create2(this);
            feedService = new FeedService(realm, this, apiService);
            postId = getIntent().getIntExtra("postId", 0);
            link_field.setHint("Insert status ");
            // The post is read locally by "_id", and its title, when not null, becomes the
            // prefill.
            FeedsModel feedsModel = realm.a(FeedsModel.class).a("_id", postId).g();
            if(feedsModel.getTitle()!=null)
                initialLink =feedsModel.getTitle();
            if(!realm.i())
                realm.close();

        }else if(getIntent().hasExtra("commentId")){
            as realm = SocApplication.getRealm();
            APIService apiService = APIService.create2(this);
            feedService = new FeedService(realm, this, apiService);
            commentId = getIntent().getIntExtra("commentId", 0);
            link_field.setHint("Insert Comment ");
            CommentsModel commentsModelmodel = realm.a(CommentsModel.class).a("_id", commentId).g();
            if(commentsModelmodel.getContent()!=null)
                initialLink =commentsModelmodel.getContent();
            if(!realm.i())
                realm.close();
        }

        doneBtn.setTypeface(AppHelper.getTypeface(this, "Futura"));

        // initialLink stays null when no prefill was found, which leaves the field empty.
        link_field.setText(initialLink);

        doneBtn.setOnClickListener(v -> {

            String link = link_field.getText().toString().trim();

            // Post mode is checked before comment mode. Its text is sent trimmed, with no URL
            // check, and may be empty.
            if(postId != 0 ){
                pendingLink =link;
                feedService.updatePost2(postId, link).subscribe(postResult -> {
                    if (postResult.getSuccess()) {
                        as realm = SocApplication.getRealm();
                        // The local post title is set to the same text. The second lambda passes a
                        // Pusher tagged "updateRowPost" and closes the screen, and the third shows
                        // a network error.
                        realm.a(r -> {
                            FeedsModel feedsModel = r.a(FeedsModel.class).a("_id", postId).g();
                            feedsModel.setTitle(pendingLink);
                            r.b(feedsModel);
                        }, () -> {
                            c.a().d(new Pusher(postId, "updateRowPost"));
                            finish();
                            overridePendingTransition(R.anim.stay, R.anim.end_activity_anim03);
                        }, t -> AppHelper.showSnackbar(this, findViewById(R.id.snackbar_place_holder), getString(R.string.network_error_msg), R.color.punchPink));
                        if(!realm.i())
                            realm.close();

                    } else {
                        // The server refused the change. Its message is shown and the dialog stays
                        // open.
                        AppHelper.showSnackbar(this, findViewById(R.id.snackbar_place_holder), postResult.getMessage(), R.color.punchPink);
                    }
                }, error -> {
                    error.getMessage();
                    AppHelper.dismissProgress();
                    AppHelper.showSnackbar(this, findViewById(R.id.snackbar_place_holder), getString(R.string.network_error_msg), R.color.punchPink);
                });
            }else if(commentId != 0 ){
                pendingLink =link;
                feedService.updateComment2(commentId, link).subscribe(commentResult -> {
                    if (commentResult.getSuccess()) {
                        as realm = SocApplication.getRealm();
                        // Same flow as the post branch, keyed by commentId and tagged
                        // "updateRowComment".
                        realm.a(r -> {
                            CommentsModel commentsModel = r.a(CommentsModel.class).a("_id", commentId).g();
                            commentsModel.setContent(pendingLink);
                            r.b(commentsModel);
                        }, () -> {
                            c.a().d(new Pusher(commentId, "updateRowComment"));
                            finish();
                            overridePendingTransition(R.anim.stay, R.anim.end_activity_anim03);
                        }, t -> AppHelper.showSnackbar(this, findViewById(R.id.snackbar_place_holder), getString(R.string.network_error_msg), R.color.punchPink));

                        if(!realm.i())
                            realm.close();

                    } else {
                        AppHelper.showSnackbar(this, findViewById(R.id.snackbar_place_holder), commentResult.getMessage(), R.color.punchPink);
                    }
                }, error -> {
                    error.getMessage();
                    AppHelper.dismissProgress();
                    AppHelper.showSnackbar(this, findViewById(R.id.snackbar_place_holder), getString(R.string.network_error_msg), R.color.punchPink);
                });
            }else{
                if (!link.isEmpty()) {
                    if (!link.startsWith("http://") && !link.startsWith("https://"))
                        link = "http://" + link;

                    // An invalid URL keeps the dialog open. Only a valid one is passed on in a
                    // Pusher tagged "insertLinkPush".
                    if (!AppHelper.isValidUrl(link)) {
                        AppHelper.showSnackbar(this, findViewById(R.id.snackbar_place_holder), getString(R.string.errorValidUrl), R.color.punchPink);
                        return;
                    } else {
                        c.a().d(new Pusher(link, "insertLinkPush"));
                    }

                }
                // Reached for an empty or a valid link.
                finish();
                overridePendingTransition(R.anim.stay, R.anim.end_activity_anim03);
            }
        });

    }

}
