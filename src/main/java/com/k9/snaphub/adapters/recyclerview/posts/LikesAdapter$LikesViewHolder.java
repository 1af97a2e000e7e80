/*
 * Row holder for the likes list. It binds three views through Butterknife, sets the Futura
 * typeface on both text views, and handles taps on the whole row. A tap reads the LikesModel at
 * the row's current position in the owning adapter's list, then posts a Pusher with that user's id
 * and the "checkProfile" tag on the default EventBus.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.feeds.LikesModel;

import de.greenrobot.event.EventBus;

public class LikesAdapter$LikesViewHolder extends RecyclerView.ViewHolder {

    final LikesAdapter adapter;
    @BindView(2131296941)
    ImageView userImage;
    @BindView(2131296950)
    TextView username;
    @BindView(2131296618)
    TextView userStatus;

    public LikesAdapter$LikesViewHolder(LikesAdapter adapter, View itemView) {

        super(itemView);

        this.adapter = adapter;

        // Must run before the typeface calls below, because they read the userStatus and username
        // fields that this call fills.
        ButterKnife.bind(this, itemView);

        // Opening a profile from the likes list closes this screen
        itemView.setOnClickListener(v -> {

            // The position is read at tap time rather than captured at bind time, so a recycled
            // row resolves to the model it now shows. NO_POSITION, which occurs while a layout
            // change is pending, ends the tap with no action.
            int position = this.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            LikesModel model = this.adapter.models.get(position);
            EventBus.getDefault().post(new Pusher(model.getUserId(), "checkProfile"));
            this.adapter.activity.finish();

        });

        this.userStatus.setTypeface(AppHelper.getTypeface(this.adapter.activity, "Futura"));
        this.username.setTypeface(AppHelper.getTypeface(this.adapter.activity, "Futura"));

    }

}
