/*
 * Shows one user's posts as a vertical, pull-to-refresh list on a profile screen. onCreateView
 * binds the views, registers on the event bus, creates a FeedsPresenter, builds the list and then
 * asks the presenter to load; loaded posts arrive through onFeedsLoaded and replace the adapter's
 * contents. Bus events either change one row after a short delay or rebuild the whole list and
 * reload it. The bus registration and the presenter are both released in onDestroy.
 */
package com.k9.snaphub.fragments.profile;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.k9.snaphub.R;
import com.k9.snaphub.adapters.recyclerview.posts.ProfileFeedAdapter;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.feeds.FeedsModel;
import com.k9.snaphub.presenters.posts.FeedsPresenter;

import de.greenrobot.event.EventBus;

import io.realm.RealmList;

import java.util.List;

public class ProfileUserFeedFragment extends Fragment {

  @BindView(R.id.feed_list) RecyclerView feedList;
  @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;

  private int userId;

  FeedsPresenter presenter;

  ProfileFeedAdapter adapter;

  public ProfileUserFeedFragment() {}

  /**
   * The user id and tag go into the arguments bundle, which Android keeps when it recreates the
   * fragment; onCreateView reads the id back under the same "userId" key.
   */
  public static ProfileUserFeedFragment newInstance(String tag, int id) {
    ProfileUserFeedFragment fragment = new ProfileUserFeedFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("userId", id);
    bundle.putString("tag", tag);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_feed, container, false);
    ButterKnife.bind(this, view);
    // Without this registration onEventMainThread never fires; it is paired with the unregister
    // call in onDestroy.
    EventBus.getDefault().register(this);
    presenter = new FeedsPresenter(this);

    // A missing or zero id leaves userId at its default 0, so the result is the same in both
    // cases; this must run before setupFeedList, which hands userId to the adapter.
    if (getArguments().getInt("userId") != 0) {
      userId = getArguments().getInt("userId");
    }

    // The adapter has to exist before the presenter starts loading, so the list is built first.
    setupFeedList();

    presenter.initialize();

    return view;
  }

  private void setupFeedList() {
    adapter = new ProfileFeedAdapter(getActivity(), feedList, userId);
    LinearLayoutManager llm = new LinearLayoutManager(getActivity());
    llm.setOrientation(LinearLayoutManager.VERTICAL);
    feedList.setLayoutManager(llm);
    feedList.setHasFixedSize(true);
    feedList.setItemAnimator(new DefaultItemAnimator());
    // A zero change duration makes updated rows redraw at once, without the default cross-fade.
    feedList.getItemAnimator().setChangeDuration(0);
    feedList.setAdapter(adapter);
    // Pulling down asks the presenter to reload; the spinner is turned off again in onFeedsLoaded.
    swipeRefreshLayout.setOnRefreshListener(() -> {
      presenter.refresh();
    });
  }

  /**
   * Every item is copied, in order, into a new RealmList before it goes to the adapter. An empty list
   * still replaces the adapter's feeds.
   */
  public final void onFeedsLoaded(List<FeedsModel> feedsModels) {
    RealmList<FeedsModel> feeds = new RealmList<>();
    for(FeedsModel feed : feedsModels){
      feeds.add(feed);
    }

    adapter.setFeeds(feeds);

    // The spinner check also covers the first load, when no refresh is in progress.
    if (swipeRefreshLayout.isRefreshing()) {
      swipeRefreshLayout.setRefreshing(false);
    }
  }

  public static void handleError(Throwable e) {
    e.getMessage();
    AppHelper.logError();
  }

  // Reacts to events posted on the event bus; list changes are applied after a short delay
  public void onEventMainThread(Pusher pusher) {
    // Each row handler passes pusher.getColor() to the adapter as the post id. "deleteRowPost" and
    // "updateRowPost" show the snackbar at once, before the delayed list change. Any other message
    // is ignored.
    switch (pusher.getMessage()) {
      case "deleteRowPost":
        new Handler().postDelayed(() -> adapter.deleteFeed(pusher.getColor()), 500);
        AppHelper.showSnackbar(getActivity(), getActivity().findViewById(R.id.toolbar),
            getString(R.string.description_title), R.color.colorSuccess);
        break;
      case "updateRowPost":
        new Handler().postDelayed(() -> adapter.updateFeed(pusher.getColor()), 500);
        AppHelper.showSnackbar(getActivity(), getActivity().findViewById(R.id.toolbar),
            getString(R.string.title_success_description), R.color.colorSuccess);
        break;
      case "updatePosts":
        new Handler().postDelayed(() -> adapter.updateFeed(pusher.getColor()), 500);
        break;
      case "addNewRowPost":
        new Handler().postDelayed(() -> {
          int id = pusher.getColor();
          adapter.addFeedById(id);
          // Scrolling to position 0 after the add brings the first row into view.
          feedList.scrollToPosition(0);
        }, 500);
        break;
      case "addNewComment":
        new Handler().postDelayed(() -> adapter.updateFeed(pusher.getColor()), 500);
        break;
      case "following":
      case "editProfile":
        // These two messages rebuild the adapter from scratch and reload every post, rather than
        // touching a single row.
        setupFeedList();
        presenter.initialize();
        break;
    }
  }


  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    presenter.release();
  }
}
