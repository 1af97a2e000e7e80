package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

/**
 * Stand-in for the Google Drive Android API's SortableField: the Metadata fields a SortOrder can
 * sort by.
 */
public final class SortableField {

    public static final SortableField TITLE = new SortableField(true);
    public static final SortableField MODIFIED_DATE = new SortableField(false);

    private final boolean title;

    private SortableField(boolean title) {
        this.title = title;
    }

    int compare(Metadata a, Metadata b) {
        return title ? a.getTitle().compareTo(b.getTitle()) : a.getModifiedDate().compareTo(b.getModifiedDate());
    }
}
