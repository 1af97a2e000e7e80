/*
 * Supplies the two pages of the gallery pager: albums at position 0 and camera at position 1. Each
 * getItem call builds a new fragment through the fragment's newInstance.
 */
package com.k9.snaphub.adapters.viewpagers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.k9.snaphub.fragments.camera.AlbumsFragment;
import com.k9.snaphub.fragments.camera.CameraFragment;

public class GalleryViewPagerAdapter extends FragmentStatePagerAdapter {
    public GalleryViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int pos) {
        switch (pos) {
            case 0:
                return AlbumsFragment.newInstance();
            case 1:
                return CameraFragment.newInstance();
            // Unreachable while getCount is 2; any other position also gets an albums page.
            default:
                return AlbumsFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem.
        return 2;
    }
}
