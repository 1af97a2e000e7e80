package io.realm;

/**
 * Stand-in for Realm's Sort: the order findAllSorted and findAllSortedAsync put results in.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
