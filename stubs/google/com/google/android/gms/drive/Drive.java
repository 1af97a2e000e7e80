package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

/**
 * Stand-in for the Google Drive Android API's entry point: a small working replacement that keeps
 * the drive in a local folder, the Java system property "snaphub.drive", or else the folder "drive"
 * under the files dir of the client's context (see DriveApi).
 */
public final class Drive {

    public static final Api API = new Api("Drive.API");
    public static final Scope SCOPE_FILE = new Scope("drive.file");
    public static final DriveApi DriveApi = new DriveApi();

    private Drive() {
    }
}
