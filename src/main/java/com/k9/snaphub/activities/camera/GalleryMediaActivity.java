/*
 * Hosts a two-page media gallery in which tabs and a view pager stay in step, and the toolbar
 * shows either the static spinner or a text title depending on the tab. onCreate binds views,
 * attaches the adapter, links the tab layout to the pager, labels the tabs and selects page 1.
 * Every later tab change goes through onTabSelected, which moves the pager and swaps which header
 * view is visible. The spinner lives in a static field so other classes can reach it, and it is
 * released in onDestroy only while it still points at this activity's view.
 */
package com.k9.snaphub.activities.camera;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.k9.snaphub.R;
import com.k9.snaphub.adapters.viewpagers.GalleryViewPagerAdapter;

public class GalleryMediaActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.tab_layout)
    TabLayout mTablayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.toolbar_title)
    TextView mToolbar;

    /**
     * Static, so it holds a view of whichever instance last ran onCreate; onDestroy clears it only
     * when it still belongs to the activity being destroyed.
     */
    public static Spinner spinner;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_media_gallery);

        // Must come before any use of mTablayout, mViewPager or mToolbar, which stay null until
        // binding fills them.
        ButterKnife.bind(this);

        spinner = (Spinner) findViewById(R.id.spinner);
        mToolbar.setVisibility(View.GONE);
        spinner.setVisibility(View.VISIBLE);

        GalleryViewPagerAdapter mViewPagerAdapter = new GalleryViewPagerAdapter(getSupportFragmentManager());

        // Assigning ViewPager View and setting the adapter
        mViewPager.setAdapter(mViewPagerAdapter);

        // With a limit of 1 and two pages, the page beside the current one is kept alive, so both
        // pages stay loaded.
        mViewPager.setOffscreenPageLimit(1);

        // Creates one tab per adapter page, so the loop below labels whatever count the adapter
        // reports.
        mTablayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(this);
        mTablayout.addOnTabSelectedListener(this);
        for (int i = 0; i < mTablayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTablayout.getTabAt(i);
            String text;
            // Index 0 gets the photos title and 1 the videos title; any further index also falls
            // back to the photos title.
            switch (i) {
                case 0:
                    text = getString(R.string.title_photos);
                    break;
                case 1:
                    text = getString(R.string.title_videos);
                    break;
                default:
                    text = getString(R.string.title_photos);
            }
            tab.setText(text);
        }

        // Because the tab layout follows the pager, this also selects tab 1, so onTabSelected
        // shows the videos title and hides the spinner set visible above.
        mViewPager.setCurrentItem(1);
    }

    @OnClick(R.id.close_btn)
    public void closeActivity() {
        finish();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Rebuilds the options menu so it can match the newly chosen tab.
        invalidateOptionsMenu();
        mViewPager.setCurrentItem(tab.getPosition());
        // Tab 0 shows the spinner in place of the title; every other tab hides the spinner and
        // shows a text title.
        if (tab.getPosition() == 0) {
            mToolbar.setVisibility(View.GONE);
            spinner.setVisibility(View.VISIBLE);
        } else {
            mToolbar.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
            String title;
            // Position 0 is handled above, so here only case 1 or the default can run; position 2,
            // for example, gives "tab 2".
            switch (tab.getPosition()) {
                case 0:
                    title = getString(R.string.title_photos);
                    break;
                case 1:
                    title = getString(R.string.title_videos);
                    break;
                default:
                    title = "tab " + tab.getPosition();
            }
            mToolbar.setText(title);
        }

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the back navigation so the slide animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.slide_in_left_, R.anim.slide_out_right_);
    }

    @Override
    protected void onDestroy() {
        // Compares references: if a newer instance has already stored its own spinner, that
        // reference is left in place.
        if (spinner == findViewById(R.id.spinner)) {
            spinner = null;
        }
        super.onDestroy();
    }
}
