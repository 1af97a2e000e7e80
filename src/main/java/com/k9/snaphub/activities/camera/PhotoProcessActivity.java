/*
 * Lets the user pick a filter for one image and then hands the filtered result to PublishActivity.
 * onCreate reads the image path from the "fileName" extra and sizes the GPU image view as a
 * square. After a delay it loads the image and fills a horizontal list of filter effects, with a
 * progress dialog shown throughout. The save button takes the currently filtered bitmap and passes
 * it to SavePicToFileTask. That task writes the file on a background thread, then starts
 * publishing with the saved path and closes this screen.
 */
package com.k9.snaphub.activities.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.posts.PublishActivity;
import com.k9.snaphub.adapters.recyclerview.camera.FilterAdapter;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.UtilsTime;
import com.k9.snaphub.helpers.files.FilesManager;
import com.k9.snaphub.helpers.gpuImageHelpers.GPUImageView;
import com.k9.snaphub.ui.media.customcamera.app.camera.effect.FilterEffect;
import com.k9.snaphub.ui.media.managers.EffectService;
import com.k9.snaphub.ui.media.util.ImageUtils;

import java.util.Date;
import java.util.List;

public class PhotoProcessActivity extends AppCompatActivity {
    @BindView(R.id.bottomToolBarRecyclerView)
    RecyclerView bottomToolBarList;

    @BindView(R.id.img_edit_image_view)
    GPUImageView mGPUImageView;

    @BindView(R.id.tool_list_area)
    ViewGroup toolArea;



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_edit);

        ButterKnife.bind(this);

        // Width and height both equal the screen width, so the preview is a square filling the
        // screen's width.
        mGPUImageView.setLayoutParams(new LinearLayout.LayoutParams(SocApplication.getInstance().getScreenWidth(), SocApplication.getInstance().getScreenWidth()));


        if (getIntent().getExtras() != null)
            {
                Uri imageURI = getIntent().getStringExtra("fileName").startsWith("file:")
                        ? Uri.parse(getIntent().getStringExtra("fileName"))
                        : Uri.parse("file://" + getIntent().getStringExtra("fileName"));
                // This dialog stays open until the filter list is attached in the callback below.
                AppHelper.showDialog(this, getString(R.string.hd_version_text));
                // Loading starts 1500 ms after onCreate, on the main thread's looper.
                new Handler().postDelayed(() -> {
                    mGPUImageView.setImage(imageURI);
                    // The decoded bitmap arrives in this callback; the adapter gets it together
                    // with the image view and the effect list.
                    ImageUtils.loadImage(PhotoProcessActivity.this, imageURI, bmBitmap -> {
                        EffectService.getInstance();
                        List<FilterEffect> thumbnails = EffectService.getFilterEffects();
                        FilterAdapter filterAdapter = new FilterAdapter(PhotoProcessActivity.this, bmBitmap, mGPUImageView, thumbnails);
                        // horizontal list view of filters
                        LinearLayoutManager llmFilters = new LinearLayoutManager(PhotoProcessActivity.this);
                        llmFilters.setOrientation(LinearLayoutManager.HORIZONTAL);
                        bottomToolBarList.setLayoutManager(llmFilters);
                        bottomToolBarList.setHasFixedSize(true);
                        bottomToolBarList.setAdapter(filterAdapter);
                        AppHelper.hideDialog();
                    });
                }, 1500);
            }

        }


    @OnClick(R.id.close_btn)
    public void close()
        {
            // Set before finish so the slide animation is used when this activity closes.
            overridePendingTransition(R.anim.slide_in_left_, R.anim.slide_out_right_);
            finish();
        }

    @OnClick(R.id.save_filtered_img_btn)
        public void savePicture()
        {
            // Captures the image with whatever filter is applied at the moment of the click.
            Bitmap finalFilteredPicture = mGPUImageView.getGPUImage().getFilteredBitmap();
            new SavePicToFileTask().execute(new Bitmap[]{finalFilteredPicture});

        }

    /**
     * Task to save filtered picture and send picture  to publish it
     */
    private class SavePicToFileTask extends AsyncTask {
        /**
         * Holds the bitmap being saved, set inside saveBitmap on the worker thread.
         */
        Bitmap bitmap;

        @Override
        protected Object doInBackground(Object[] params) {
            return saveBitmap((Bitmap[]) params);

        }

        @Override
        protected void onPostExecute(Object bitmapName) {
            String bn = (String) bitmapName;
            super.onPostExecute(bn);
            AppHelper.hideDialog();
            if (bn != null && !bn.isEmpty()) {
                Intent intent = new Intent(PhotoProcessActivity.this, PublishActivity.class);
                intent.putExtra("fileName", bn);
                startActivity(intent);
                finish();
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppHelper.showDialog(PhotoProcessActivity.this, getString(R.string.text_filter_photo_text));
        }

        /**
         * Names the file after the current time to the second, saves it as a sent image, waits,
         * then returns its path only if the file is found; any exception leaves the result null.
         */
        private String saveBitmap(Bitmap... bitmapToSave) {
            String name = null;
            try {
                bitmap = bitmapToSave[0];
                String newName = UtilsTime.formatDate(new Date(), "yyyy-MM-dd-HH:mm:ss");
                FilesManager.saveImage(PhotoProcessActivity.this, bitmap, newName, "SENT_IMAGE");
                try {
                    // Pauses 1500 ms before the existence check; an interrupt just ends the wait
                    // early.
                    Thread.sleep(1500);
                } catch (InterruptedException ignored) {
                }
                String fileName = FilesManager.getImageName(newName);
                if (FilesManager.isSentImageExists(PhotoProcessActivity.this, fileName)) {
                    name = FilesManager.getSentImageFile(PhotoProcessActivity.this, newName).getPath();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppHelper.showToast(PhotoProcessActivity.this, "Unexceptional error");
            }
            return name;
        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left_, R.anim.slide_out_right_);
    }

}
