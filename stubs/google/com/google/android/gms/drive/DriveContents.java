package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Google Drive Android API's DriveContents: the bytes of a file of the local drive
 * folder. Reads come from the file; writes go to a scratch file (under the drive folder's hidden
 * ".contents" folder) that DriveFolder.createFile puts in place.
 */
public final class DriveContents {

    private final File file;
    private final File scratch;
    private OutputStream out;

    DriveContents(GoogleApiClient client, DriveId driveId, int mode) {
        this.file = driveId != null ? LocalDrive.file(client, driveId) : null;
        this.scratch = mode != DriveFile.MODE_READ_ONLY ? LocalDrive.scratch(client, mode == DriveFile.MODE_READ_WRITE ? file : null) : null;
    }

    public InputStream getInputStream() {
        try {
            return new FileInputStream(scratch != null ? scratch : file);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public OutputStream getOutputStream() {
        try {
            if (out == null)
                out = new FileOutputStream(scratch);
            return out;
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public void discard(GoogleApiClient client) {
        LocalDrive.close(out);
        if (scratch != null)
            scratch.delete();
    }

    void moveTo(File target) throws IOException {
        LocalDrive.close(out);
        LocalDrive.move(scratch, target);
    }
}
