package com.google.android.gms.drive.query;

/**
 * Stand-in for the Google Drive Android API's Filters: equality and "and" over the
 * searchable fields of the Drive stand-in.
 */
public final class Filters {

    private Filters() {
    }

    public static <T> Filter eq(SearchableField<T> field, T value) {
        return metadata -> value.equals(field.valueOf(metadata));
    }

    public static Filter and(Filter filter, Filter... filters) {
        return metadata -> {
            if (!filter.matches(metadata))
                return false;
            for (Filter other : filters) {
                if (!other.matches(metadata))
                    return false;
            }
            return true;
        };
    }
}
