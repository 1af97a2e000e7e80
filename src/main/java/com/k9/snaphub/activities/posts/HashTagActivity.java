/*
 * Shows a vertical list of posts for the hashtag screen, with pull-to-refresh and an empty-state
 * layout that replaces the list when there is nothing to show. onCreate binds the views, builds
 * the presenter and the adapter, and then asks the presenter to initialize. The first load and
 * every swipe both go through that same initialize call. Results arrive through showFeeds, which
 * switches between the list and the empty layout and stops any running refresh spinner. onDestroy
 * releases the presenter.
 */
package com.k9.snaphub.activities.posts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.k9.snaphub.R;
import com.k9.snaphub.adapters.recyclerview.posts.HomeFeedAdapter;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.feeds.FeedsModel;
import com.k9.snaphub.presenters.posts.FeedsPresenter;

import io.realm.RealmList;

import java.util.List;

public class HashTagActivity extends AppCompatActivity {

    @BindView(R.id.feed_list)
    RecyclerView feedList;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.appBar)
    LinearLayout appBar;

    @BindView(R.id.emptyLayout)
    LinearLayout emptyLayout;

    @BindView(R.id.message_empty_txt)
    TextView messageEmpty;

    @BindView(R.id.message_empty_txt_icon)
    TextView messageEmptyIcon;

    HomeFeedAdapter homeFeedAdapter;

    FeedsPresenter feedsPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hashtag);

        // bind must come after setContentView, because it looks up the annotated views in the
        // layout just inflated. Every @BindView field stays null until this line runs.
        ButterKnife.bind(this);

        feedsPresenter = new FeedsPresenter(this);

        title.setText(R.string.hashtag_posts);

        homeFeedAdapter = new HomeFeedAdapter(this);

        feedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        feedList.setItemAnimator(new DefaultItemAnimator());
        // A zero change duration keeps a row that the adapter rebinds from cross-fading, so
        // updated items swap in at once.
        feedList.getItemAnimator().setChangeDuration(0);
        feedList.setAdapter(homeFeedAdapter);


        // A swipe reruns the same initialize used for the first load; there is no separate refresh
        // path on this screen.
        swipeRefreshLayout.setOnRefreshListener(() -> feedsPresenter.initialize());

        appBar.setVisibility(View.VISIBLE);
        feedsPresenter.initialize();

        messageEmpty.setTypeface(AppHelper.getTypeface(this, "Futura"));
        title.setTypeface(AppHelper.getTypeface(this, "Futura"));


    }

    /**
     * Public so that code outside the activity can hand it a loaded list. Its list parameter must
     * not be null, because size() is called on it first.
     */
    public final void showFeeds(List<FeedsModel> list){
        if(list.size() != 0){
            feedList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // setFeeds takes a RealmList, so the items are copied one by one into a new one in the
            // same order.
            final RealmList<FeedsModel> realmList = new RealmList<>();
            for (final FeedsModel feedsModel : list) {
                realmList.add(feedsModel);
            }
            homeFeedAdapter.setFeeds(realmList);
        }else {
            feedList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            // The empty state sets both the message text and an icon string, overwriting whatever
            // the layout held before.
            messageEmpty.setText(getString(R.string.your_memories_viewers_stories_empty));
            messageEmptyIcon.setText(getString(R.string.no_stories_ic));
        }

        // The spinner is only turned off when it is showing. A load that did not start from a
        // swipe therefore leaves it alone.
        if(swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @OnClick(R.id.close)
    public void onClose() {
        // Setting the transition before finish gives the exit a slide-in-right / slide-out-left
        // animation instead of the default.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        finish();
    }


    public static void handleError(final Throwable cause) {
        cause.getMessage();
        AppHelper.logDebug();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, so the presenter is released only once the activity itself
        // has been torn down.
        feedsPresenter.release();
    }

}
