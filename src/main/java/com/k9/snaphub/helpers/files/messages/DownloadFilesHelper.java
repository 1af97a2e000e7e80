package com.k9.snaphub.helpers.files.messages;

import android.app.Activity;

import com.k9.snaphub.helpers.files.FilesManager;
import com.k9.snaphub.interfaces.messages.UploadCallbacks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Writes a downloaded message file to FilesManager.getFile(activity, type, fileName), reporting
 * the percentage written to callbacks.onUploadFailed(percent, type) on the main thread (the
 * holder's progress display).
 */
public class DownloadFilesHelper {

    private final ResponseBody body;
    private final String fileName;
    private final String type;
    private final UploadCallbacks callbacks;

    /**
     * type is "image", "video", "audio" or "document".
     */
    public DownloadFilesHelper(ResponseBody body, String fileName, String type, UploadCallbacks callbacks) {
        this.body = body;
        this.fileName = fileName;
        this.type = type;
        this.callbacks = callbacks;
    }

    /**
     * true when the whole body was written; on failure the partial file is removed.
     */
    public boolean writeToDisk(Activity activity) {
        File file = FilesManager.getFile(activity, type, fileName);
        try {
            long fileSize = body.contentLength();
            long downloaded = 0;
            int progress = -1;
            InputStream in = body.byteStream();
            OutputStream out;
            try {
                out = new FileOutputStream(file);
            } catch (IOException e) {
                in.close();
                throw e;
            }
            try {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    downloaded += read;
                    // The size is unknown (-1) for a chunked reply; then no progress is shown.
                    if (fileSize > 0 && (int) (downloaded * 100 / fileSize) != progress) {
                        final int percent = (int) (downloaded * 100 / fileSize);
                        progress = percent;
                        activity.runOnUiThread(() -> callbacks.onUploadFailed(percent, type));
                    }
                }
                out.flush();
            } finally {
                in.close();
                out.close();
            }
            return true;
        } catch (IOException e) {
            file.delete();
            return false;
        }
    }
}
