package com.google.android.gms.drive;

import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the Google Drive Android API's MetadataBuffer: a list of Metadata; release does
 * nothing.
 */
public final class MetadataBuffer implements Iterable<Metadata> {

    private final List<Metadata> items;

    MetadataBuffer(List<Metadata> items) {
        this.items = items;
    }

    public void release() {
    }

    @Override
    public Iterator<Metadata> iterator() {
        return items.iterator();
    }
}
