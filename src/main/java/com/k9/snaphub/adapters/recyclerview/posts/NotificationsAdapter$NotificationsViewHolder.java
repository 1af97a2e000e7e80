/*
 * Row holder for the notifications list that opens the screen matching a notification when its row
 * is tapped. The constructor binds six views through Butterknife, registers the holder as the
 * row's click listener and sets the Futura typeface on the three text views. onClick reads the
 * NotificationsModel at the current adapter position and looks up its post in Realm. It then
 * branches on the type: "like" and "mention" open SinglePostActivity for the stored post,
 * "comment" opens CommentsActivity, and "follow" posts a "checkProfile" Pusher on the EventBus.
 * Each Intent is kept in the adapter's shared intent field.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.k9.snaphub.activities.posts.CommentsActivity;
import com.k9.snaphub.activities.posts.SinglePostActivity;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.feeds.FeedsModel;
import com.k9.snaphub.models.feeds.notifications.NotificationsModel;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

public class NotificationsAdapter$NotificationsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final NotificationsAdapter adapter;
    @BindView(2131296930)
    ImageView            userAvatar;
    @BindView(2131296931)
    TextView             userName;
    @BindView(2131296929)
    TextView             userAction;
    @BindView(2131296284)
    ImageView            actionIcon;
    @BindView(2131296285)
    LinearLayout         actionIconBg;
    @BindView(2131296283)
    TextView             actionDate;

    NotificationsAdapter$NotificationsViewHolder(NotificationsAdapter adapter, View itemView) {

        super(itemView);

        this.adapter = adapter;

        // Must come before the typeface calls, which read the fields that this call fills.
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(this);

        this.userAction.setTypeface(AppHelper.getTypeface(this.adapter.activity, "Futura"));
        this.userName.setTypeface(AppHelper.getTypeface(this.adapter.activity, "Futura"));
        this.actionDate.setTypeface(AppHelper.getTypeface(this.adapter.activity, "Futura"));

    }

    @Override
    public void onClick(View v) {

        // NO_POSITION means the row is not bound to an item right now, so the tap is ignored.
        int position = this.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        NotificationsModel model = this.adapter.models.get(position);
        // This Realm is closed at the end of onClick, after the switch. feedsModel is read only
        // before that point.
        Realm realm = SocApplication.getRealm();
        // Locally stored post the notification points to
        FeedsModel feedsModel = realm.where(FeedsModel.class).equalTo("_id", model.getPostId()).findFirst();

        // A type other than the four cases takes no action here and goes straight on to closing
        // the realm.
        switch (model.getType()) {

            case "like": {

                // feedsModel is null when the post is not stored locally. The exception that
                // follows is caught below and logged, and no screen opens.
                try {

                    this.adapter.intent = new Intent(this.adapter.activity, SinglePostActivity.class);
                    this.adapter.intent.putExtra("postId", feedsModel.getId());
                    this.adapter.intent.putExtra("type", feedsModel.getType());
                    this.adapter.activity.startActivity(this.adapter.intent);
                    // The same pair of transition animations follows each startActivity call in
                    // this method.
                    this.adapter.activity.overridePendingTransition(2130771998, 2130771999);

                } catch (Exception e) {

                    e.getMessage();
                    AppHelper.logError();

                }

                break;

            }

            case "comment": {

                // This case passes the notification's own postId instead of the stored post's id,
                // so it does not read feedsModel.
                this.adapter.intent = new Intent(this.adapter.activity, CommentsActivity.class);
                this.adapter.intent.putExtra("postId", model.getPostId());
                this.adapter.activity.startActivity(this.adapter.intent);
                this.adapter.activity.overridePendingTransition(2130771998, 2130771999);

                break;

            }

            case "follow": {

                // Sends the id of the user on the notification, tagged "checkProfile", to any
                // EventBus subscriber for Pusher events.
                EventBus.getDefault().post(new Pusher(model.getUser().getId(), "checkProfile"));

                break;

            }

            case "mention": {

                try {

                    // Same steps as the "like" case: it opens the stored post and is guarded by
                    // the same try.
                    this.adapter.intent = new Intent(this.adapter.activity, SinglePostActivity.class);
                    this.adapter.intent.putExtra("postId", feedsModel.getId());
                    this.adapter.intent.putExtra("type", feedsModel.getType());
                    this.adapter.activity.startActivity(this.adapter.intent);
                    this.adapter.activity.overridePendingTransition(2130771998, 2130771999);

                } catch (Exception e) {

                    e.getMessage();
                    AppHelper.logError();

                }

                break;

            }

        }

        if(!realm.isClosed()){

            realm.close();

        }

    }

}
