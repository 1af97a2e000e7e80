/*
 * Holds the result of one file upload: a flag, the file's URL and its name, all read-only.
 */
package com.k9.snaphub.models.messages;

public class FilesResponse {

    private boolean uploaded;
    private String url;
    private String fileName;

    public final String getFileName() {
        return fileName;
    }

    public final boolean isUploaded() {
        return uploaded;
    }

    public final String getUrl() {
        return url;
    }

}
