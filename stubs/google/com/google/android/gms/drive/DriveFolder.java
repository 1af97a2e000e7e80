/*
 * An imitation of a Drive folder backed by a local directory, where each new file or folder gets a
 * name based on the change set's title.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the Google Drive Android API's DriveFolder: a directory of the local drive folder.
 * createFile stores written contents as a new file (several files may share a title), and
 * queryChildren lists the files and folders in it.
 */
public final class DriveFolder extends DriveResource {

    public static final String MIME_TYPE = "application/vnd.google-apps.folder";

    DriveFolder(DriveId driveId) {
        super(driveId);
    }

    public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet, DriveContents contents) {
        File dir = LocalDrive.file(client, getDriveId());
        String name = LocalDrive.newName(dir, changeSet.title);
        try {
            if (contents != null)
                contents.moveTo(new File(dir, name));
            else if (!new File(dir, name).createNewFile())
                throw new IOException("cannot create " + name);
        } catch (IOException e) {
            return new PendingResult<DriveFileResult>(new LocalDrive.Answer(new Status(8, e.toString())));
        }
        LocalDrive.describe(dir, name, changeSet);
        return new PendingResult<DriveFileResult>(new LocalDrive.Answer(Status.RESULT_SUCCESS));
    }

    public PendingResult<DriveFolderResult> createFolder(GoogleApiClient client, MetadataChangeSet changeSet) {
        File dir = LocalDrive.file(client, getDriveId());
        String name = LocalDrive.newName(dir, changeSet.title);
        if (!new File(dir, name).mkdirs())
            return new PendingResult<DriveFolderResult>(new LocalDrive.Answer(new Status(8, "cannot create " + name)));
        LocalDrive.describe(dir, name, changeSet);
        return new PendingResult<DriveFolderResult>(LocalDrive.Answer.folder(new DriveFolder(LocalDrive.child(getDriveId(), name))));
    }

    public PendingResult<DriveApi.MetadataBufferResult> queryChildren(GoogleApiClient client, Query query) {
        return new PendingResult<DriveApi.MetadataBufferResult>(LocalDrive.Answer.buffer(
                LocalDrive.select(LocalDrive.children(client, getDriveId(), false), query)));
    }

    /**
     * The Drive API's DriveFileResult also returns the created DriveFile through getDriveFile; in
     * this stub the result carries only the status.
     */
    public interface DriveFileResult extends Result {
    }

    public interface DriveFolderResult extends Result {
        DriveFolder getDriveFolder();
    }
}
