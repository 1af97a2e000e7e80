package com.k9.snaphub.fragments.camera;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.camera.GalleryMediaActivity;
import com.k9.snaphub.adapters.other.CustomSpinnerAdpeter;
import com.k9.snaphub.adapters.recyclerview.camera.CameraGalleryAdapter;
import com.k9.snaphub.models.camera.Album;
import com.k9.snaphub.models.camera.PhotoItem;
import com.k9.snaphub.ui.media.util.ImageUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Page 0 of GalleryMediaActivity: the device's photo albums. The activity's spinner lists them,
 * all photos first, and the grid shows the photos of the chosen one, newest first; a tap opens the
 * photo on the filter screen (CameraGalleryAdapter).
 */
public class AlbumsFragment extends Fragment {

    RecyclerView albumsList;
    CameraGalleryAdapter adapter;

    /**
     * The photos of the chosen album; the adapter shows this list.
     */
    final ArrayList<PhotoItem> photos = new ArrayList<>();

    public static Fragment newInstance() {
        return new AlbumsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_albums, container, false);
        albumsList = (RecyclerView) view.findViewById(R.id.albumsList);
        albumsList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new CameraGalleryAdapter(getActivity(), photos);
        albumsList.setAdapter(adapter);

        // The device is read off the main thread; the albums are shown on it.
        ContentResolver resolver = getActivity().getContentResolver();
        String allPhotosTitle = getString(R.string.title_photos);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Map<String, Album> albums = loadAlbums(resolver, allPhotosTitle);
            mainHandler.post(() -> {
                if (isAdded()) showAlbums(albums);
            });
        }).start();
        return view;
    }

    /**
     * The albums by id: first the album of all photos (id ImageUtils.getAllPhotosAlbumId()), then
     * one per device folder in the order of their newest photo. Each album's photos are newest
     * first.
     */
    private static Map<String, Album> loadAlbums(ContentResolver resolver, String allPhotosTitle) {
        Map<String, Album> albums = new LinkedHashMap<>();
        ArrayList<PhotoItem> allPhotos = new ArrayList<>();
        albums.put(ImageUtils.getAllPhotosAlbumId(), new Album(allPhotosTitle, ImageUtils.getAllPhotosAlbumId(), allPhotos));
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A device without a media store gives no cursor, and so only the empty album of all photos.
        if (cursor == null) return albums;
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) continue;
                String bucketId = cursor.getString(1);
                String bucketName = cursor.getString(2);
                // DATE_ADDED is in seconds, PhotoItem's timestamp in milliseconds.
                PhotoItem photo = new PhotoItem(path, cursor.getLong(3) * 1000);
                allPhotos.add(photo);
                if (bucketId == null) continue;
                Album album = albums.get(bucketId);
                if (album == null) {
                    album = new Album(bucketName != null ? bucketName : bucketId, bucketId, new ArrayList<>());
                    albums.put(bucketId, album);
                }
                album.getPhotos().add(photo);
            }
        } finally {
            cursor.close();
        }
        return albums;
    }

    private void showAlbums(Map<String, Album> albums) {
        List<String> ids = new ArrayList<>(albums.keySet());
        GalleryMediaActivity.spinner.setAdapter(new CustomSpinnerAdpeter(getActivity(), ids, albums));
        GalleryMediaActivity.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showPhotos(albums.get(ids.get(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                showPhotos(albums.get(ImageUtils.getAllPhotosAlbumId()));
            }
        });
        // The spinner starts on the album of all photos.
        showPhotos(albums.get(ImageUtils.getAllPhotosAlbumId()));
    }

    private void showPhotos(Album album) {
        photos.clear();
        photos.addAll(album.getPhotos());
        adapter.notifyDataSetChanged();
        albumsList.scrollToPosition(0);
    }
}
