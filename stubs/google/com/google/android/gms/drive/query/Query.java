package com.google.android.gms.drive.query;

/**
 * Stand-in for the Google Drive Android API's Query: the filters a file must all pass, and the
 * order of the results.
 */
public final class Query {

    private final Filter filter;
    private final SortOrder sortOrder;

    private Query(Filter filter, SortOrder sortOrder) {
        this.filter = filter;
        this.sortOrder = sortOrder;
    }

    public Filter getFilter() {
        return filter;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public static final class Builder {

        private Filter filter;
        private SortOrder sortOrder;

        public Builder addFilter(Filter filter) {
            this.filter = this.filter == null ? filter : Filters.and(this.filter, filter);
            return this;
        }

        public Builder setSortOrder(SortOrder sortOrder) {
            this.sortOrder = sortOrder;
            return this;
        }

        public Query build() {
            return new Query(filter, sortOrder);
        }
    }
}
