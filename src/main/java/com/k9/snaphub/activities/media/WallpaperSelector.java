package com.k9.snaphub.activities.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.k9.snaphub.R;
import com.k9.snaphub.animations.AnimationsUtil;
import com.k9.snaphub.helpers.AppHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Chooses the chat wallpaper: the default one, or a picture from the gallery, copied into the
 * app's files. The copy's path is stored under pref_key_wallpaper in the default shared
 * preferences; the chat reads it with getWallpaper.
 */
public class WallpaperSelector extends AppCompatActivity {

    private static final int PICK_WALLPAPER = 1;

    @BindView(R.id.textView3)
    TextView defaultBtnTxt;
    @BindView(R.id.galleryBtnText)
    TextView galleryBtnText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_selector);
        ButterKnife.bind(this);

        defaultBtnTxt.setTypeface(AppHelper.getTypeface(this, "Futura"));
        galleryBtnText.setTypeface(AppHelper.getTypeface(this, "Futura"));
        TextView titleToolbar = findViewById(R.id.titleToolbar);
        titleToolbar.setTypeface(AppHelper.getTypeface(this, "Futura"));
        findViewById(R.id.close).setOnClickListener(v -> onBackPressed());

        ImageView wallpaperPreview = findViewById(R.id.wallpaperPreview);
        String wallpaper = getWallpaper(this);
        if (wallpaper != null) {
            wallpaperPreview.setImageDrawable(Drawable.createFromPath(wallpaper));
        }
    }

    /**
     * The path of the chosen wallpaper picture, or null for the default wallpaper.
     */
    public static String getWallpaper(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.pref_key_wallpaper), null);
    }

    private static File getWallpaperFile(Context context) {
        return new File(context.getFilesDir(), "wallpaper");
    }

    @OnClick(R.id.defaultBtn)
    public void setDefaultBtn() {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .remove(getString(R.string.pref_key_wallpaper))
                .apply();
        getWallpaperFile(this).delete();
        AppHelper.showToast(this, getString(R.string.wallpaper_default_set));
        finish();
    }

    @OnClick(R.id.galleryBtn)
    public void setGalleryBtn() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PICK_WALLPAPER);
    }

    /**
     * Copies the picked picture, so that the wallpaper stays when the original is gone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_WALLPAPER || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File wallpaper = getWallpaperFile(this);
        File part = new File(wallpaper.getPath() + ".part");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(part)) {
            if (in == null) {
                throw new IOException("no picture at " + data.getData());
            }
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            part.delete();
            AppHelper.showToast(this, getString(R.string.wallpaper_failed));
            return;
        }
        if (!part.renameTo(wallpaper)) {
            part.delete();
            AppHelper.showToast(this, getString(R.string.wallpaper_failed));
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(getString(R.string.pref_key_wallpaper), wallpaper.getPath())
                .apply();
        AppHelper.showToast(this, getString(R.string.wallpaper_set));
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimationsUtil.overrideExitTransition(this);
    }
}
