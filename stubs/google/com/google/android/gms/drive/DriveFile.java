package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

/**
 * Stand-in for the Google Drive Android API's DriveFile: a file of the local drive folder, opened
 * for reading or for writing.
 */
public final class DriveFile extends DriveResource {

    public static final int MODE_READ_ONLY = 268435456;
    public static final int MODE_WRITE_ONLY = 536870912;
    public static final int MODE_READ_WRITE = 805306368;

    DriveFile(DriveId driveId) {
        super(driveId);
    }

    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode, DownloadProgressListener listener) {
        if (!LocalDrive.file(client, getDriveId()).isFile())
            return new PendingResult<DriveApi.DriveContentsResult>(new LocalDrive.Answer(LocalDrive.NOT_FOUND));
        return new PendingResult<DriveApi.DriveContentsResult>(LocalDrive.Answer.contents(new DriveContents(client, getDriveId(), mode)));
    }

    public interface DownloadProgressListener {
    }
}
