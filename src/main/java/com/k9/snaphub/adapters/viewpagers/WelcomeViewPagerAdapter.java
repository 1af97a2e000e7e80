/*
 * Pages through three welcome screens that already exist in the activity's layout. Instead of
 * creating views, instantiateItem looks up each page by ID and returns it as the page's key.
 * isViewFromObject then matches that key by identity, and destroyItem leaves the views untouched.
 */
package com.k9.snaphub.adapters.viewpagers;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.k9.snaphub.R;

public class WelcomeViewPagerAdapter extends PagerAdapter {

    public Activity activity;

    public WelcomeViewPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so identity comparison is
        // enough.
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        int id = 0;

        // the pages are already part of the activity's layout
        switch (position) {
            case 0:
                id = R.id.linearLayoutWelcomePage1;
                break;
            case 1:
                id = R.id.linearLayoutWelcomePage2;
                break;
            case 2:
                id = R.id.linearLayoutWelcomePage3;
                break;

        }
        // The view is neither inflated nor added to the container; the activity's layout already
        // holds it.
        return activity.findViewById(id);
    }

    /**
     * Empty because instantiateItem never adds anything to the container, so there is nothing to
     * remove.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

}
