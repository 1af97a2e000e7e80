/*
 * Runnable posted to the main thread that turns a byte count into a whole percent and passes it,
 * with the helper's tag, to onUploadFeedFailed: 2048 of 10000 bytes gives 20.
 */
package com.k9.snaphub.helpers.files;

class Updater implements Runnable {

    final UploadFeedFilesHelper helper;
    private long bytesSent;
    private long totalBytes;

    Updater(UploadFeedFilesHelper helper, long uploadedBytes, long totalBytes) {
        this.helper = helper;
        this.bytesSent = uploadedBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public void run() {
        helper.callbacks.onUploadFeedFailed((int) (bytesSent * 100 / totalBytes), helper.tag);
    }
}
