package com.k9.snaphub.helpers.files;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.k9.snaphub.R;
import com.k9.snaphub.app.SocApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's folders and files. Everything lives under the app's own storage (the external files
 * directory, or the internal one when there is none):
 * Images/Sent, Images/Received, Videos, Audio, Documents, Thumbnails, Picked (copies of picked
 * files that have no path of their own) and Backups. Only photos taken for the album go to the
 * shared Pictures/<app name> folder. File Uris are plain file:// Uris, which the cropper and the
 * path lookups below need.
 */
public final class FilesManager {

    private FilesManager() {
    }

    /**
     * The folder of a kind: "SENT_IMAGE", "RECEIVED_IMAGE" or "image", "video", "audio",
     * "document", "thumbnail", "picked", "backup". It is created when missing.
     */
    private static File getDirectory(Context context, String type) {
        File root = context.getExternalFilesDir(null);
        if (root == null) root = context.getFilesDir();
        String folder;
        switch (type) {
            case "SENT_IMAGE":
                folder = "Images/Sent";
                break;
            case "RECEIVED_IMAGE":
            case "image":
                folder = "Images/Received";
                break;
            case "video":
                folder = "Videos";
                break;
            case "audio":
                folder = "Audio";
                break;
            case "document":
                folder = "Documents";
                break;
            case "thumbnail":
                folder = "Thumbnails";
                break;
            case "backup":
                folder = "Backups";
                break;
            default:
                folder = "Picked";
                break;
        }
        File directory = new File(root, folder);
        directory.mkdirs();
        return directory;
    }

    /**
     * The file a downloaded message file of that type ("image", "video", "audio", "document") is
     * written to.
     */
    public static File getFile(Context context, String type, String fileName) {
        return new File(getDirectory(context, type), fileName);
    }

    public static File getBackupDirectory(Context context) {
        return getDirectory(context, "backup");
    }

    /**
     * A feed or message video by its server file name.
     */
    public static File getVideoFile(Context context, String fileName) {
        return new File(getDirectory(context, "video"), fileName);
    }

    /**
     * The file name an image is saved under: the name itself when it has an extension, else the
     * name with ".jpg".
     */
    public static String getImageName(String name) {
        return name.contains(".") ? name : name + ".jpg";
    }

    public static File getSentImageFile(Context context, String name) {
        return new File(getDirectory(context, "SENT_IMAGE"), getImageName(name));
    }

    /**
     * fileName is the name getImageName gave.
     */
    public static boolean isSentImageExists(Context context, String fileName) {
        return new File(getDirectory(context, "SENT_IMAGE"), fileName).exists();
    }

    /**
     * Writes the bitmap as a JPEG named getImageName(name) into the folder of type ("SENT_IMAGE"
     * or "RECEIVED_IMAGE"). A failed write leaves no file.
     */
    public static void saveImage(Context context, Bitmap bitmap, String name, String type) {
        File file = new File(getDirectory(context, type), getImageName(name));
        try {
            writeBitmap(bitmap, file);
        } catch (IOException e) {
            file.delete();
        }
    }

    public static void saveBitmap(Context context, Bitmap bitmap, String name, String type) {
        saveImage(context, bitmap, name, type);
    }

    /**
     * Saves a video thumbnail under a new name in Thumbnails and returns its file.
     */
    public static File saveBitmap(Context context, Bitmap bitmap) throws IOException {
        File file = new File(getDirectory(context, "thumbnail"), "THUMB_" + System.currentTimeMillis() + ".jpg");
        writeBitmap(bitmap, file);
        return file;
    }

    private static void writeBitmap(Bitmap bitmap, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
    }

    public static void copyFile(File source, File destination) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            copy(in, destination);
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, File destination) throws IOException {
        OutputStream out = new FileOutputStream(destination);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            out.close();
        }
    }

    public static Uri getFileUri(File file) {
        return Uri.fromFile(file);
    }

    /**
     * A new file in the shared Pictures/<app name> album for the camera to write to. type 1 is an
     * image; any other type, or an album that cannot be created, gives null.
     */
    public static Uri getAlbumImageUri(int type) {
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                SocApplication.getInstance().getString(R.string.app_name));
        if (type != 1 || (!album.exists() && !album.mkdirs())) return null;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return Uri.fromFile(new File(album, "IMG_" + timeStamp + ".jpg"));
    }

    /**
     * A new MediaStore image entry for the camera to write to, a content Uri other apps may write;
     * null when the entry cannot be made.
     */
    public static Uri getImageUri(Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "IMG_" + System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * The file path of a picked or shared Uri: the path of a file Uri, the file behind a media or
     * storage document or a MediaStore entry, or else a copy of the content in Picked.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        String path = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && split.length > 1) {
                if ("primary".equalsIgnoreCase(split[0]))
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                Uri table = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                path = getDataColumn(context, table, "_id=?", new String[]{split[1]});
            }
        } else {
            path = getDataColumn(context, uri, null, null);
        }
        return path != null ? path : copyToPicked(context, uri);
    }

    /**
     * getPath for a picked image; a media document is looked up among the MediaStore images.
     */
    public static String getImagePath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    /**
     * getPath for a picked video; a media document is looked up among the MediaStore videos.
     */
    public static String getVideoPath(Uri uri, Context context) {
        return getPath(context, uri);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                if (index >= 0) return cursor.getString(index);
            }
        } catch (RuntimeException ignored) {
            // providers without a _data column may refuse the projection
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Copies the content behind the Uri into Picked, under its display name when it has one.
     * null when it cannot be read.
     */
    private static String copyToPicked(Context context, Uri uri) {
        String name = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
        } catch (RuntimeException ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        if (name != null) name = new File(name).getName();
        if (name == null || name.isEmpty() || ".".equals(name) || "..".equals(name))
            name = "FILE_" + System.currentTimeMillis();
        File file = new File(getDirectory(context, "picked"), name);
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) return null;
            try {
                copy(in, file);
            } finally {
                in.close();
            }
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            file.delete();
            return null;
        }
    }
}
