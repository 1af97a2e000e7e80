/*
 * Lists the users that FollowersPresenter delivers in a vertical RecyclerView, or an empty-state
 * message when there are none. onCreate binds the views, creates the presenter and an adapter that
 * shares the presenter's Realm, then starts the first load. Pull-to-refresh repeats the same load.
 * showFollowers and showSnackbar are the public ways to deliver a result or report a failed load.
 * onDestroy closes the presenter's Realm.
 */
package com.k9.snaphub.activities.users;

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
import com.k9.snaphub.adapters.recyclerview.users.FollowersAdapter;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.users.UsersModel;
import com.k9.snaphub.presenters.users.FollowersPresenter;

import java.util.List;

public class FollowersActivity extends AppCompatActivity {

	@BindView(R.id.followersList)
	RecyclerView followersList;
	@BindView(R.id.messageEmpty)
	TextView messageEmpty;
	@BindView(R.id.constraintMessage)
	LinearLayout emptyLayout;
	@BindView(R.id.swipeRefreshLayoutFollowers)
	SwipeRefreshLayout swipeRefreshLayout;
	@BindView(R.id.messageEmptyIcon)
	TextView messageEmptyIcon;
	@BindView(R.id.title_toolbar)
	TextView titleToolbar;

	private FollowersAdapter adapter;
	FollowersPresenter presenter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_followers);
		// Must come after setContentView, since binding looks the annotated fields up in the
		// inflated layout. Every view field above stays null until this call.
		ButterKnife.bind(this);

		presenter = new FollowersPresenter(this);
		// The adapter gets the presenter's Realm, so that Realm has to stay open while rows can
		// still be bound. It is closed only in onDestroy.
		adapter = new FollowersAdapter(this, presenter.getRealm());
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		followersList.setLayoutManager(linearLayoutManager);
		followersList.setItemAnimator(new DefaultItemAnimator());
		// A zero change duration makes updated rows redraw immediately instead of cross-fading.
		followersList.getItemAnimator().setChangeDuration(0);
		followersList.setHasFixedSize(true);
		followersList.setAdapter(adapter);

		// A refresh reuses the same presenter call as the first load. The spinner is switched off
		// only in showFollowers.
		swipeRefreshLayout.setOnRefreshListener(() -> {
			presenter.loadFollowers();
		});
		titleToolbar.setText(R.string.Followers);
		presenter.loadFollowers();
		titleToolbar.setTypeface(AppHelper.getTypeface(this, "Futura"));
		messageEmpty.setTypeface(AppHelper.getTypeface(this, "Futura"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.closeRealm();
	}

	/**
	 * Takes a non-null list, because size() is called on it directly. For an empty list the
	 * adapter is not called at all: the RecyclerView is hidden and the message and icon are shown
	 * instead.
	 */
	public final void showFollowers(List<UsersModel> followersArrayList) {
		if (followersArrayList.size() != 0) {
			followersList.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			adapter.setUsers(followersArrayList);
		} else {
			followersList.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			messageEmpty.setText(getString(R.string.not_followed_by_anyone));
			messageEmptyIcon.setText(getString(R.string.ic_user_astronaut));
		}
		// Runs for both the empty and non-empty branch. The check makes this a no-op after the
		// first load, which was not started by a pull.
		if (swipeRefreshLayout.isRefreshing()) {
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	@OnClick(R.id.close_btn)
	public void onClose() {
		// The slide-out animation is set before finish, matching the animation used by
		// onBackPressed.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public final void showSnackbar() {
		// Shows a fixed load-failure message in red, anchored to the followers_root view.
		AppHelper.showSnackbar(
				this,
				findViewById(R.id.followers_root),
				getString(R.string.failed_to_load_data),
				R.color.red);
	}
}
