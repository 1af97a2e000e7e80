package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Google Drive Android API's SortOrder: the fields to sort query results by, each
 * ascending or descending, in the order they were added.
 */
public final class SortOrder implements Comparator<Metadata> {

    private final List<SortableField> fields;
    private final List<Boolean> descending;

    private SortOrder(List<SortableField> fields, List<Boolean> descending) {
        this.fields = fields;
        this.descending = descending;
    }

    @Override
    public int compare(Metadata a, Metadata b) {
        for (int i = 0; i < fields.size(); i++) {
            int order = fields.get(i).compare(a, b);
            if (order != 0)
                return descending.get(i) ? -order : order;
        }
        return 0;
    }

    public static final class Builder {

        private final List<SortableField> fields = new ArrayList<>();
        private final List<Boolean> descending = new ArrayList<>();

        public Builder addSortAscending(SortableField field) {
            fields.add(field);
            descending.add(false);
            return this;
        }

        public Builder addSortDescending(SortableField field) {
            fields.add(field);
            descending.add(true);
            return this;
        }

        public SortOrder build() {
            return new SortOrder(fields, descending);
        }
    }
}
