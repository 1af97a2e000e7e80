package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

/**
 * Stand-in for the Google Drive Android API's query Filter: a test on a file's Metadata, made by
 * Filters.
 */
public interface Filter {

    boolean matches(Metadata metadata);
}
