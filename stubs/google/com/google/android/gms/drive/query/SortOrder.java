package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Google Drive Android API's SortOrder: the fields to sort query results by, each
 * descending, in the order they were added.
 */
public final class SortOrder implements Comparator<Metadata> {

    private final List<SortableField> fields;

    private SortOrder(List<SortableField> fields) {
        this.fields = fields;
    }

    @Override
    public int compare(Metadata a, Metadata b) {
        for (int i = 0; i < fields.size(); i++) {
            int order = fields.get(i).compare(a, b);
            if (order != 0)
                return -order;
        }
        return 0;
    }

    public static final class Builder {

        private final List<SortableField> fields = new ArrayList<>();

        public Builder addSortDescending(SortableField field) {
            fields.add(field);
            return this;
        }

        public SortOrder build() {
            return new SortOrder(fields);
        }
    }
}
