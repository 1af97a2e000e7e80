package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the Google Drive Android API's DriveResource: a file or folder of the local drive
 * folder, with its metadata; delete removes it from the folder.
 */
public abstract class DriveResource {

    private final DriveId driveId;

    DriveResource(DriveId driveId) {
        this.driveId = driveId;
    }

    public DriveId getDriveId() {
        return driveId;
    }

    public PendingResult<MetadataResult> getMetadata(GoogleApiClient client) {
        Metadata metadata = LocalDrive.metadata(client, driveId);
        return new PendingResult<MetadataResult>(metadata != null ? LocalDrive.Answer.metadata(metadata)
                : new LocalDrive.Answer(LocalDrive.NOT_FOUND));
    }

    public interface MetadataResult extends Result {
        Metadata getMetadata();
    }
}
