/*
 * Wires PhotoProcessActivity to its layout. The constructor finds the GPU image view, the filter
 * list and the tool area in the given root and assigns them to the activity's fields. Clicks on
 * the close button go to close, and clicks on the save button go to savePicture. unbind nulls
 * those fields and detaches both click listeners, and it may be called only once.
 */
package com.k9.snaphub.activities.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;
import com.k9.snaphub.helpers.gpuImageHelpers.GPUImageView;

public class PhotoProcessActivity_ViewBinding implements Unbinder {
  private PhotoProcessActivity target;

  private View closeButtonView;

  private View saveButtonView;

  @UiThread
  public PhotoProcessActivity_ViewBinding(final PhotoProcessActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent or the view is not of the requested type, so a
    // mismatched layout fails immediately.
    target.mGPUImageView = Utils.findRequiredViewAsType(source, R.id.img_edit_image_view, "field 'mGPUImageView'", GPUImageView.class);
    target.bottomToolBarList = Utils.findRequiredViewAsType(source, R.id.bottomToolBarRecyclerView, "field 'bottomToolBarList'", RecyclerView.class);
    target.toolArea = Utils.findRequiredViewAsType(source, R.id.tool_list_area, "field 'toolArea'", ViewGroup.class);
    // The same local is reused for both buttons; each is kept in its own field so unbind can
    // detach it later.
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'close'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_filtered_img_btn, "method 'savePicture'");
    saveButtonView = view;
    // Debouncing stops a quick double tap from starting two save tasks for one picture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.savePicture();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoProcessActivity target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGPUImageView = null;
    target.bottomToolBarList = null;
    target.toolArea = null;

    // Both listeners refer to the activity through target, so they are removed to avoid keeping it
    // alive after unbind.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
