/*
 * RecyclerView adapter for the notifications list, one row per NotificationsModel. setModels swaps
 * in a new list and redraws every row. onCreateViewHolder inflates the row layout into a
 * NotificationsAdapter$NotificationsViewHolder, and onBindViewHolder fills in the user's name and
 * avatar, an action text and icon pair chosen by the notification type, and the date. The
 * package-visible activity, models and intent fields are read and written by the holder's click
 * handling.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.models.feeds.notifications.NotificationsModel;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter {

    Activity             activity;
    List<NotificationsModel> models;
    /**
     * Written by each tap in the holder's onClick. It holds only the most recently started Intent.
     */
    Intent               intent;

    public NotificationsAdapter(Activity activity) {

        this.activity = activity;

    }

    public final void setModels(List<NotificationsModel> models) {

        // Keeps the caller's list reference without copying it, so edits to that list show only
        // after another notify.
        this.models = models;
        this.notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new NotificationsAdapter$NotificationsViewHolder(this, LayoutInflater.from(this.activity).inflate(2131427494, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast depends on onCreateViewHolder returning only this holder type.
        NotificationsAdapter$NotificationsViewHolder viewHolder = ((NotificationsAdapter$NotificationsViewHolder) holder);

        NotificationsModel model = this.models.get(position);

        // Name and avatar share one try. If reading the user throws, both are cleared so the
        // recycled row does not keep its previous name and picture.
        try {

            String name = model.getUser().getUsername();
            viewHolder.userName.setText(name);

            // The avatar URL is the base endpoint, then the profilePreview path, then the user's
            // image value.
            String url = EndPoints.BASE_URL + "image/profilePreview/" + model.getUser().getImage();
            NotificationsAdapter$NotificationsViewHolder$1 target = new NotificationsAdapter$NotificationsViewHolder$1(viewHolder, viewHolder.userAvatar);
            InstaImageLoader.loadImage(viewHolder.adapter.activity, url, target, 90);

        } catch (Exception e) {

            e.getMessage();
            AppHelper.logError();
            viewHolder.userName.setText("");
            viewHolder.userAvatar.setImageDrawable(null);

        }

        // The type string chooses the action text, the icon background and the icon. Each of the
        // four cases sets all three, so a recycled row of another listed type is fully
        // overwritten.
        switch (model.getType()) {

            case "like": {

                viewHolder.userAction.setText(2131689783);
                viewHolder.actionIconBg.setBackgroundDrawable(AppHelper.getDrawable(viewHolder.adapter.activity, 2131230815));
                viewHolder.actionIcon.setImageDrawable(AppHelper.getDrawable(viewHolder.adapter.activity, 2131232345));

                break;

            }

            case "comment": {

                viewHolder.userAction.setText(2131689586);
                viewHolder.actionIconBg.setBackgroundDrawable(AppHelper.getDrawable(viewHolder.adapter.activity, 2131230813));
                viewHolder.actionIcon.setImageDrawable(AppHelper.getDrawable(viewHolder.adapter.activity, 2131232332));

                break;

            }

            case "follow": {

                viewHolder.userAction.setText(2131689702);
                viewHolder.actionIconBg.setBackgroundDrawable(AppHelper.getDrawable(viewHolder.adapter.activity, 2131230814));
                viewHolder.actionIcon.setImageDrawable(AppHelper.getDrawable(viewHolder.adapter.activity, 2131232351));

                break;

            }

            case "mention": {

                viewHolder.userAction.setText(2131689826);
                viewHolder.actionIconBg.setBackgroundDrawable(AppHelper.getDrawable(viewHolder.adapter.activity, 2131230816));
                viewHolder.actionIcon.setImageDrawable(AppHelper.getDrawable(viewHolder.adapter.activity, 2131232368));

                break;

            }

        }

        // The date is shown as the model's string with no formatting.
        String date = model.getDate();
        viewHolder.actionDate.setText(date);

    }

    @Override
    public int getItemCount() {
        // Zero until setModels supplies a list, so nothing is bound before then.
        return (this.models == null) ? 0 : this.models.size();
    }

}
