package com.k9.snaphub.models;

import com.google.android.gms.drive.DriveId;

import java.util.Date;

/**
 * Read-only after construction, since there are no setters. Values are stored exactly as passed,
 * with no null checks.
 */
public class BackupDriveModel {

    // Properties
    private DriveId driveId;
    private Date modifiedDate;
    /**
     * A long, so sizes beyond the int range still fit.
     */
    private long size;

    /**
     * Constructor
     *
     * @param driveId is the DriveId for a File in GoogleDrive
     */
    public BackupDriveModel(DriveId driveId, Date modifiedDate, long size) {
        this.driveId = driveId;
        this.modifiedDate = modifiedDate;
        this.size = size;
    }

    /**
     * @return the driveId
     */
    public final DriveId getDriveId() {
        return driveId;
    }

    /**
     * @return modified date
     */
    public final Date getModifiedDate() {
        // Returns the stored Date object itself, so a caller that mutates it changes this model
        // too.
        return modifiedDate;
    }

    /**
     * @return file size
     */
    public final long getSize() {
        return size;
    }
}
