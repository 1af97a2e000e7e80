/*
 * RecyclerView adapter that shows a list of LikesModel entries, one row per like. setModels
 * replaces the list and redraws every row. onCreateViewHolder inflates the row layout into a
 * LikesAdapter$LikesViewHolder, and onBindViewHolder fills in its username, status and profile
 * image. The activity and models fields are package-visible so that the holder can read them when
 * a row is tapped.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.models.feeds.LikesModel;

import java.util.List;

public class LikesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    List<LikesModel> models;

    public LikesAdapter(Activity activity) {

        this.activity = activity;

    }

    public final void setModels(List<LikesModel> models) {

        // Stores the caller's list reference rather than a copy, so later changes to that list
        // show only after another notify.
        this.models = models;
        this.notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new LikesAdapter$LikesViewHolder(this, LayoutInflater.from(this.activity).inflate(2131427492, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        LikesAdapter$LikesViewHolder viewHolder = ((LikesAdapter$LikesViewHolder) holder);

        final LikesModel model = this.models.get(position);

        String name = model.getUsername();
        viewHolder.username.setText(name);

        String status = model.getStatus();
        viewHolder.userStatus.setText(status);

        // The URL is the base endpoint, then a fixed profilePreview path, then the model's image
        // value. A new target is made on each bind, so the load writes into this holder's
        // userImage.
        String url = EndPoints.BASE_URL + "image/" + "profilePreview/" + model.getImage();
        LikesAdapter$LikesViewHolder$1 target = new LikesAdapter$LikesViewHolder$1(viewHolder, viewHolder.userImage);
        InstaImageLoader.loadImage(viewHolder.adapter.activity, url, target, 90);

    }

    @Override
    public int getItemCount() {
        // Until setModels is called the list is null, so the count is 0 and no row is bound.
        return (models != null) ? models.size() : 0;
    }

}
