package com.google.android.gms.drive;

/**
 * Stand-in for the Google Drive Android API's DriveId: names a file or folder by its path in the
 * local drive folder ("" is the root); the path is also its resource id.
 */
public final class DriveId {

    private static final String PREFIX = "DriveId:";

    private final String path;

    DriveId(String path) {
        this.path = path;
    }

    public static DriveId decodeFromString(String encoded) {
        if (encoded == null || !encoded.startsWith(PREFIX))
            throw new IllegalArgumentException("Invalid DriveId: " + encoded);
        return new DriveId(encoded.substring(PREFIX.length()));
    }

    public String encodeToString() {
        return PREFIX + path;
    }

    public String getResourceId() {
        return path;
    }

    public DriveFile asDriveFile() {
        return new DriveFile(this);
    }

    public DriveFolder asDriveFolder() {
        return new DriveFolder(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DriveId && ((DriveId) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return encodeToString();
    }
}
