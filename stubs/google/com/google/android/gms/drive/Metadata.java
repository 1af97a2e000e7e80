package com.google.android.gms.drive;

import java.util.Date;

/**
 * Stand-in for the Google Drive Android API's Metadata: what the local drive folder knows of a file
 * or folder (title and MIME type as stored at creation, size and modified date from the disk).
 * Nothing is ever trashed.
 */
public final class Metadata {

    private final DriveId driveId;
    private final String title;
    private final String mimeType;
    private final boolean folder;
    private final long fileSize;
    private final Date modifiedDate;

    Metadata(DriveId driveId, String title, String mimeType, boolean folder, long fileSize, Date modifiedDate) {
        this.driveId = driveId;
        this.title = title;
        this.mimeType = mimeType;
        this.folder = folder;
        this.fileSize = fileSize;
        this.modifiedDate = modifiedDate;
    }

    public DriveId getDriveId() {
        return driveId;
    }

    public String getTitle() {
        return title;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isFolder() {
        return folder;
    }

    public long getFileSize() {
        return fileSize;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public boolean isTrashed() {
        return false;
    }

    /**
     * A copy that stays valid after its buffer is released; this Metadata never changes, so itself.
     */
    public Metadata freeze() {
        return this;
    }
}
