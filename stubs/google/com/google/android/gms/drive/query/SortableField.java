package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

/**
 * Stand-in for the Google Drive Android API's SortableField: the Metadata fields a SortOrder can
 * sort by.
 */
public final class SortableField {

    public static final SortableField MODIFIED_DATE = new SortableField();

    private SortableField() {
    }

    int compare(Metadata a, Metadata b) {
        return a.getModifiedDate().compareTo(b.getModifiedDate());
    }
}
