/*
 * Streams a file to OkHttp as a request body in 2048-byte chunks and reports upload progress on
 * the main thread. The content type is parsed from the given media type string, and the length is
 * the file's size. While the body is written, each progress step posts an Updater, which reads
 * this object's callbacks and tag fields to report the percent.
 */
package com.k9.snaphub.helpers.files;

import android.os.Handler;
import android.os.Looper;

import com.k9.snaphub.interfaces.posts.UploadFeedCallbacks;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class UploadFeedFilesHelper extends RequestBody {
    /**
     * Package-private, like tag, so Updater can reach them.
     */
    UploadFeedCallbacks callbacks;
    String tag;
    private File file;
    private String mediaType;
    private byte[] data;

    public UploadFeedFilesHelper(File file, UploadFeedCallbacks callbacks, String mediaType, String tag) {
        this.file = file;
        this.callbacks = callbacks;
        this.mediaType = mediaType;
        this.tag = tag;
        this.data = null;
    }


    @Override
    public MediaType contentType() {
        return MediaType.parse(this.mediaType);
    }


    @Override
    public long contentLength() throws IOException {
        return this.file.length();
    }


    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (this.file != null && this.data == null) {
            long fileLength = file.length();
            int progress = 0;
            long total = 0;
            FileInputStream in = new FileInputStream(this.file);
            try {
                byte[] buffer = new byte[2048];
                int read;
                Handler h = new Handler(Looper.getMainLooper());
                while ((read = in.read(buffer)) != -1) {
                    //publish progress
                    if ((int) (total * 100 / fileLength) > progress + 1) {
                        // A step is posted only when the percent is more than one point above the
                        // last posted one, measured before the current chunk is counted. For a
                        // 10000-byte file, the second chunk sees 2048 sent and posts 20, and the
                        // third sees 4096 and posts 40. An empty file never enters the loop, so
                        // the division never sees a zero length.
                        progress = (int) (total * 100 / fileLength);
                        h.post(new Updater(this, total, fileLength));
                    }
                    total += read;
                    sink.write(buffer, 0, read);
                }
            } finally {
                in.close();
            }
        } else {


            byte[] buffer = new byte[2048];
            long sent = 0;
            int read;
            long total = this.data.length;

            final ByteArrayInputStream in = new ByteArrayInputStream(this.data);

            try {
                Handler h = new Handler(Looper.getMainLooper());
                while ((read = in.read(buffer)) != -1) {
                    h.post(new Updater(this, sent, total));
                    sent += read;
                    sink.write(buffer, 0, read);
                }
            } finally {
                in.close();
            }
        }

    }
}
