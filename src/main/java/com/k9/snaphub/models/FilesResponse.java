/*
 * Read-only holder of a file upload's result: a success flag, the file's url and stored name and,
 * for videos, the thumbnail name. No constructor or setter here assigns them.
 */
package com.k9.snaphub.models;

public class FilesResponse {
    private boolean success;

    private String url;

    private String name;

    // the stored video thumbnail's name, for video uploads
    private String thumbnail;

    public final String getName() {
        return name;
    }

    public final boolean getSuccess() {
        return success;
    }

    /**
     * Returns the same flag as getSuccess.
     */
    public final boolean isSuccess() {
        return success;
    }

    public final String getThumbnail() {
        return thumbnail;
    }

    public final String getUrl() {
        return url;
    }
}
