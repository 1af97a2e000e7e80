/*
 * Lets the user edit a link, a post text or a comment text in a small dialog screen and passes the
 * result on through EventBus. onCreate reads the intent, prefills the field and, in post or
 * comment mode, sets up a FeedService. The done click picks its branch from postId and commentId,
 * which stay 0 unless their mode was chosen. In post or comment mode it sends the text to the
 * server and, on success, writes it into the local Realm record, posts a Pusher and closes. In
 * link mode it completes and checks the URL before posting it.
 */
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

import de.greenrobot.event.EventBus;

import io.realm.Realm;

/**
 * One dialog with three modes, chosen by intent extras in this order: "EditedLink" prefills a
 * link, "postId" edits a post text, and "commentId" edits comment content. Only the first extra
 * found is used.
 */
public class LinkDialogActivity extends AppCompatActivity  {

    @BindView(R.id.link_field)
    AppCompatEditText link_field;

    @BindView(R.id.btn_done)
    TextView doneBtn;

    /**
     * Stays null when no mode supplies text, and setText(null) then shows an empty field.
     */
    private String initialLink = null;
    /**
     * Zero means post mode is off; the click handler tests this value rather than the intent.
     */
    int postId = 0;
    int commentId = 0;
    /**
     * Created only in post and comment modes; link mode never touches it.
     */
    FeedService feedService;
    /**
     * Set just before the update request, so the async Realm transaction writes the same text that
     * was sent to the server.
     */
    String pendingLink = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppHelper.isLollipopOrAbove()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setStatusBarColor(AppHelper.getColor(this, R.color.junkColorPrimaryDark));
        }

        setContentView(R.layout.link_dialog);
        ButterKnife.bind(this);

        if (getIntent().hasExtra("EditedLink")) {
            initialLink = getIntent().getStringExtra("EditedLink");
        }else if(getIntent().hasExtra("postId")){
            // This Realm instance serves only the prefill lookup and is closed once the text is
            // read.
            Realm realm = SocApplication.getRealm();
            APIService apiService = APIService.create(this);
            feedService = new FeedService(realm, this, apiService);
            postId = getIntent().getIntExtra("postId", 0);
            link_field.setHint("Insert status ");
            // The post is read locally by "_id", and its text, when not null, becomes the
            // prefill.
            FeedsModel feedsModel = realm.where(FeedsModel.class).equalTo("_id", postId).findFirst();
            if(feedsModel.getBody()!=null)
                initialLink =feedsModel.getBody();
            if(!realm.isClosed())
                realm.close();

        }else if(getIntent().hasExtra("commentId")){
            Realm realm = SocApplication.getRealm();
            APIService apiService = APIService.create(this);
            feedService = new FeedService(realm, this, apiService);
            commentId = getIntent().getIntExtra("commentId", 0);
            link_field.setHint("Insert Comment ");
            CommentsModel commentsModel = realm.where(CommentsModel.class).equalTo("_id", commentId).findFirst();
            if(commentsModel.getContent()!=null)
                initialLink =commentsModel.getContent();
            if(!realm.isClosed())
                realm.close();
        }

        doneBtn.setTypeface(AppHelper.getTypeface(this, "Futura"));

        // Runs after all three branches, so the field shows the prefill of whichever mode was
        // chosen.
        link_field.setText(initialLink);

        doneBtn.setOnClickListener(v -> {

            // The trimmed text is what gets sent or checked in every branch.
            String link = link_field.getText().toString().trim();

            // onCreate's else-if chain never sets both ids, so at most one of the two update
            // branches can run.
            if(postId != 0 ){
                pendingLink =link;
                // The result carries a success flag and a message; on failure the server's message
                // is shown and the screen stays open.
                feedService.updatePost(postId, link).subscribe(postResult -> {
                    if (postResult.getSuccess()) {
                        Realm realm = SocApplication.getRealm();
                        // The local post text is set to the same text. The second lambda passes a
                        // Pusher tagged "updateRowPost" and closes the screen, and the third shows
                        // a network error.
                        realm.executeTransactionAsync(r -> {
                            FeedsModel feedsModel = r.where(FeedsModel.class).equalTo("_id", postId).findFirst();
                            feedsModel.setBody(pendingLink);
                            r.copyToRealmOrUpdate(feedsModel);
                        }, () -> {
                            EventBus.getDefault().post(new Pusher(postId, "updateRowPost"));
                            finish();
                            overridePendingTransition(R.anim.stay, R.anim.end_activity_anim03);
                        }, t -> AppHelper.showSnackbar(this, findViewById(R.id.snackbar_place_holder), getString(R.string.network_error_msg), R.color.punchPink));
                        if(!realm.isClosed())
                            realm.close();

                    } else {
                        AppHelper.showSnackbar(this, findViewById(R.id.snackbar_place_holder), postResult.getMessage(), R.color.punchPink);
                    }
                }, error -> {
                    // A network error hides any loading dialog and shows the generic network
                    // error, leaving the screen open so the user can try again.
                    error.getMessage();
                    AppHelper.hideDialog();
                    AppHelper.showSnackbar(this, findViewById(R.id.snackbar_place_holder), getString(R.string.network_error_msg), R.color.punchPink);
                });
            }else if(commentId != 0 ){
                pendingLink =link;
                // Works like the post branch but on CommentsModel content, and its Pusher is
                // tagged "updateRowComment".
                feedService.updateComment(commentId, link).subscribe(commentResult -> {
                    if (commentResult.getSuccess()) {
                        Realm realm = SocApplication.getRealm();
                        realm.executeTransactionAsync(r -> {
                            CommentsModel commentsModel = r.where(CommentsModel.class).equalTo("_id", commentId).findFirst();
                            commentsModel.setContent(pendingLink);
                            r.copyToRealmOrUpdate(commentsModel);
                        }, () -> {
                            EventBus.getDefault().post(new Pusher(commentId, "updateRowComment"));
                            finish();
                            overridePendingTransition(R.anim.stay, R.anim.end_activity_anim03);
                        }, t -> AppHelper.showSnackbar(this, findViewById(R.id.snackbar_place_holder), getString(R.string.network_error_msg), R.color.punchPink));

                        if(!realm.isClosed())
                            realm.close();

                    } else {
                        AppHelper.showSnackbar(this, findViewById(R.id.snackbar_place_holder), commentResult.getMessage(), R.color.punchPink);
                    }
                }, error -> {
                    error.getMessage();
                    AppHelper.hideDialog();
                    AppHelper.showSnackbar(this, findViewById(R.id.snackbar_place_holder), getString(R.string.network_error_msg), R.color.punchPink);
                });
            }else{
                // Empty input skips the checks and the event, so the screen just closes.
                if (!link.isEmpty()) {
                    if (!link.startsWith("http://") && !link.startsWith("https://"))
                        link = "http://" + link;

                    if (!AppHelper.isValidUrl(link)) {
                        AppHelper.showSnackbar(this, findViewById(R.id.snackbar_place_holder), getString(R.string.errorValidUrl), R.color.punchPink);
                        // An invalid URL returns before finish, so the dialog stays open for
                        // correction.
                        return;
                    } else {
                        // The Pusher tagged "insertLinkPush" carries the completed link to any
                        // EventBus subscriber.
                        EventBus.getDefault().post(new Pusher("insertLinkPush", link));
                    }

                }
                finish();
                // Called right after finish so the closing screen uses these animations instead of
                // the default ones.
                overridePendingTransition(R.anim.stay, R.anim.end_activity_anim03);
            }
        });

    }

}
