package com.k9.snaphub.fragments.posts;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.k9.snaphub.R;
import com.k9.snaphub.adapters.recyclerview.posts.GalleryAdapter;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.feeds.FeedsModel;
import com.k9.snaphub.presenters.posts.FeedsPresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Photo and video grid of one user's profile, the default child of ProfileFragment. Position 0
 * of GalleryAdapter is the profile header; a tap on a cell opens SinglePostActivity.
 */
public class GalleryFragment extends Fragment {
    @BindView(R.id.galleryList)
    RecyclerView galleryList;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    FeedsPresenter presenter;
    GalleryAdapter adapter;
    GridLayoutManager layoutManager;

    /**
     * The posts shown, newest (highest id) first. The local and the remote loads both land in
     * showFeeds and are merged here by post id.
     */
    final List<FeedsModel> feeds = new ArrayList<>();

    private int userId;
    private boolean loading;
    private boolean lastPage;
    private boolean retryPage;

    public GalleryFragment() {
    }

    public static GalleryFragment newInstance(String tag, int userId) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putString("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        presenter = new FeedsPresenter(this);
        userId = getArguments().getInt("userId");

        // The header holder is built for this user id, so it loads the profile shown above the
        // grid.
        adapter = new GalleryAdapter(getActivity(), userId);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        // The header takes the whole first row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? layoutManager.getSpanCount() : 1;
            }
        });
        galleryList.setLayoutManager(layoutManager);
        galleryList.setAdapter(adapter);
        galleryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !loading && !lastPage && feeds.size() != 0
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loading = true;
                    presenter.setPage(presenter.getPage() + (retryPage ? 0 : 1));
                    retryPage = false;
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The list is rebuilt from what the refresh brings back.
            feeds.clear();
            lastPage = false;
            retryPage = false;
            presenter.refresh();
        });

        loading = true;
        presenter.initialize();
        return view;
    }

    /**
     * Merges the posts into the grid: a post already shown is replaced, a new one is added, and
     * the grid stays sorted by id, newest first. A later page that adds nothing ends the paging.
     */
    public final void showFeeds(List<FeedsModel> feedsModels) {
        loading = false;
        int added = 0;
        for (FeedsModel feed : feedsModels) {
            int index = indexOf(feed.getId());
            if (index >= 0) {
                feeds.set(index, feed);
            } else {
                feeds.add(feed);
                added++;
            }
        }
        Collections.sort(feeds, (first, second) -> second.getId() - first.getId());
        if (added == 0 && presenter.getPage() > 1)
            lastPage = true;
        adapter.setFeeds(feeds);

        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
    }

    private int indexOf(int postId) {
        for (int i = 0; i < feeds.size(); i++) {
            if (feeds.get(i).getId() == postId)
                return i;
        }
        return -1;
    }

    /**
     * A failed page is asked for again by the next scroll.
     */
    public final void showError(Throwable throwable) {
        throwable.getMessage();
        AppHelper.logError();
        loading = false;
        retryPage = true;
    }

    /**
     * A deleted post leaves the grid; a new or changed post is picked up by reloading. getColor()
     * carries the post id.
     */
    public void onEventMainThread(Pusher pusher) {
        switch (pusher.getMessage()) {
            case "deleteRowPost":
                new Handler().postDelayed(() -> {
                    int index = indexOf(pusher.getColor());
                    if (index >= 0) {
                        feeds.remove(index);
                        adapter.setFeeds(feeds);
                    }
                }, 500);
                break;
            case "addNewRowPost":
            case "updateRowPost":
                new Handler().postDelayed(() -> presenter.refresh(), 500);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.release();
    }
}
