package com.k9.snaphub.fragments.posts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.k9.snaphub.R;
import com.k9.snaphub.adapters.recyclerview.posts.ExplorerAdapter;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.feeds.FeedsModel;
import com.k9.snaphub.presenters.posts.FeedsPresenter;

import io.realm.RealmList;

import java.util.List;

/**
 * Explore tab: a grid of posts fetched page by page through FeedsPresenter. ExplorerAdapter's
 * cells open the post on a tap and show its hover preview on a long press.
 */
public class ExploreFragment extends Fragment {
    @BindView(R.id.exploreList)
    RecyclerView exploreList;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.emptyLayout)
    LinearLayout emptyLayout;
    @BindView(R.id.messageEmpty)
    TextView messageEmpty;
    @BindView(R.id.messageEmptyIcon)
    TextView messageEmptyIcon;
    @BindView(R.id.exploreTitle)
    TextView title;

    FeedsPresenter feedsPresenter;
    ExplorerAdapter explorerAdapter;
    GridLayoutManager layoutManager;

    /**
     * True from a page request until its answer arrives, so scrolling asks for one page at a time.
     */
    private boolean loading;
    /**
     * Set once a page comes back empty; no further page is asked for until a refresh.
     */
    private boolean lastPage;
    /**
     * Set when a page request fails, so the next scroll asks for that same page again.
     */
    private boolean retryPage;

    public ExploreFragment() {
    }

    /**
     * MainActivity.onBackPressed reads the "tag" argument of the fragment it shows.
     */
    public static ExploreFragment newInstance(String tag) {
        ExploreFragment fragment = new ExploreFragment();
        Bundle b = new Bundle();
        b.putString("tag", tag);
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_explore, container, false);
        ButterKnife.bind(this, root);

        feedsPresenter = new FeedsPresenter(this);

        explorerAdapter = new ExplorerAdapter(getActivity());
        layoutManager = new GridLayoutManager(getActivity(), 3);
        exploreList.setLayoutManager(layoutManager);
        exploreList.setHasFixedSize(true);
        exploreList.setAdapter(explorerAdapter);
        // The next page is asked for when the last cell comes into view while scrolling down.
        exploreList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !loading && !lastPage
                        && layoutManager.findLastVisibleItemPosition() >= explorerAdapter.getItemCount() - 1) {
                    loading = true;
                    feedsPresenter.setPage(feedsPresenter.getPage() + (retryPage ? 0 : 1));
                    retryPage = false;
                }
            }
        });

        // refresh goes back to page 1, whose answer replaces the grid in showFeeds.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            lastPage = false;
            retryPage = false;
            loading = true;
            feedsPresenter.refresh();
        });

        title.setTypeface(AppHelper.getTypeface(getActivity(), "Futura"));
        messageEmpty.setTypeface(AppHelper.getTypeface(getActivity(), "Futura"));

        loading = true;
        feedsPresenter.initialize();
        return root;
    }

    /**
     * Page 1 replaces the grid; a later page is appended to it. An empty page ends the paging, and
     * an empty grid shows the empty view.
     */
    public final void showFeeds(List<FeedsModel> feeds) {
        loading = false;
        RealmList<FeedsModel> feedsModels = explorerAdapter.getFeeds();
        if (feedsPresenter.getPage() <= 1 || feedsModels == null) {
            feedsModels = new RealmList<>();
            for (FeedsModel feed : feeds)
                feedsModels.add(feed);
            explorerAdapter.setFeeds(feedsModels);
        } else if (feeds.size() != 0) {
            int start = feedsModels.size();
            for (FeedsModel feed : feeds)
                feedsModels.add(feed);
            explorerAdapter.notifyItemRangeInserted(start, feeds.size());
        }
        if (feeds.size() == 0)
            lastPage = true;

        if (explorerAdapter.getItemCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            messageEmpty.setText(getString(R.string.no_explore_feed));
            messageEmptyIcon.setText(getString(R.string.icon_search));
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * A failed page can be asked for again by scrolling or refreshing.
     */
    public final void showError(Throwable throwable) {
        throwable.getMessage();
        AppHelper.logError();
        loading = false;
        retryPage = true;
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        if (explorerAdapter.getItemCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            messageEmpty.setText(getString(R.string.failed_to_load_data));
            messageEmptyIcon.setText(getString(R.string.icon_search));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        feedsPresenter.release();
    }
}
