/*
 * Lists camera filter effects as live previews and applies the tapped effect to a shared main
 * GPUImageView. Each row draws the same source bitmap through its own GPUImageFilter, built by
 * GPUImageFilterTools.createFilter from the effect's type. A tap builds a fresh filter for the
 * main view. selectedPosition holds the last applied row, so tapping that row again does nothing;
 * it starts at 0 and can also be set from outside.
 */
package com.k9.snaphub.adapters.recyclerview.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.helpers.gpuImageHelpers.GPUImageFilter;
import com.k9.snaphub.helpers.gpuImageHelpers.GPUImageView;
import com.k9.snaphub.ui.media.customcamera.app.camera.effect.FilterEffect;
import com.k9.snaphub.ui.media.customcamera.app.camera.util.GPUImageFilterTools;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    List<FilterEffect> effects;
    GPUImageView gpuImageView;
    Activity activity;
    private Bitmap bitmap;
    /**
     * Starting at 0 means a tap on the first row is ignored until another row has been chosen.
     */
    private int selectedPosition = 0;

    public FilterAdapter(Activity activity, Bitmap bitmap, GPUImageView gpuImageView, List<FilterEffect> effects) {
        this.effects = effects;
        this.activity = activity;
        this.bitmap = bitmap;
        this.gpuImageView = gpuImageView;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Only stores the index; no rows are rebound, so nothing on screen changes.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_camera_filters_item, parent, false);
        FilterViewHolder vh = new FilterViewHolder(view);
        // A holder that is not recyclable is dropped when it scrolls away, rather than reused with
        // another effect's preview.
        vh.setIsRecyclable(false);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FilterViewHolder) {
            FilterViewHolder filterHolder = (FilterViewHolder) holder;
            final FilterEffect effect = effects.get(position);

            // Every preview gets the bitmap given at construction; only the filter differs from
            // row to row.
            filterHolder.imageView.setImage(bitmap);
            filterHolder.label.setText(effect.getName());
            // A new filter object is created on every bind, so the rows never share filter
            // instances.
            GPUImageFilter filter = GPUImageFilterTools.createFilter(activity, effect.getType());
            filterHolder.imageView.setFilter(filter);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return effects != null ? effects.size() : 0;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        GPUImageView imageView;
        TextView label;

        public FilterViewHolder(View itemView) {
            super(itemView);

            imageView = (GPUImageView) itemView.findViewById(R.id.imageView);
            label = (TextView) itemView.findViewById(R.id.label);

            imageView.setOnClickListener(this);
            imageView.setDrawingCacheEnabled(true);
        }

        @Override
        public void onClick(View v) {
            // The effect is looked up by the holder's current adapter position at tap time.
            FilterEffect effect = effects.get(getAdapterPosition());

            // A tap on the row already selected skips rebuilding and reapplying the same filter.
            if(getSelectedPosition() != getAdapterPosition()) {
                setSelectedPosition(getAdapterPosition());

                // This filter goes to the main view given to the constructor, not to the row's own
                // preview.
                GPUImageFilter gpuImageFilter = GPUImageFilterTools.createFilter(activity, effect.getType());

                // set the filter to GPUImageView
                gpuImageView.setFilter(gpuImageFilter);

                new GPUImageFilterTools.FilterAdjuster(gpuImageFilter);
            }
        }
    }

}
