package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

/**
 * Stand-in for the Google Drive Android API's DriveApi, working on the local drive folder: the root
 * folder, new contents to write a file from, and queries over every file in the drive. Answers are
 * ready at once.
 */
public final class DriveApi {

    DriveApi() {
    }

    public DriveFolder getRootFolder(GoogleApiClient client) {
        return new DriveFolder(new DriveId(""));
    }

    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
        return new PendingResult<DriveContentsResult>(LocalDrive.Answer.contents(new DriveContents(client, null, DriveFile.MODE_WRITE_ONLY)));
    }

    public PendingResult<MetadataBufferResult> query(GoogleApiClient client, Query query) {
        return new PendingResult<MetadataBufferResult>(LocalDrive.Answer.buffer(
                LocalDrive.select(LocalDrive.children(client, new DriveId(""), true), query)));
    }

    public interface DriveContentsResult extends Result {
        DriveContents getDriveContents();
    }

    public interface MetadataBufferResult extends Result {
        MetadataBuffer getMetadataBuffer();
    }
}
