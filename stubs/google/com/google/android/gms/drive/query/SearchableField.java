/*
 * Only three searchable fields exist here; the library also has others, such as STARRED.
 */
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

/**
 * Stand-in for the Google Drive Android API's SearchableField: the Metadata fields a Filter can
 * test.
 */
public final class SearchableField<T> {

    public static final SearchableField<String> TITLE = new SearchableField<>("title");
    public static final SearchableField<String> MIME_TYPE = new SearchableField<>("mimeType");
    public static final SearchableField<Boolean> TRASHED = new SearchableField<>("trashed");

    private final String name;

    private SearchableField(String name) {
        this.name = name;
    }

    Object valueOf(Metadata metadata) {
        switch (name) {
            case "title":
                return metadata.getTitle();
            case "mimeType":
                return metadata.getMimeType();
            default:
                return metadata.isTrashed();
        }
    }
}
