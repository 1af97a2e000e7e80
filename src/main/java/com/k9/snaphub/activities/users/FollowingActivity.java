/*
 * Lists the users that FollowingPresenter delivers in a vertical RecyclerView, or an empty-state
 * message when there are none. onCreate binds the views, creates the presenter and an adapter that
 * shares the presenter's Realm, then starts the first load. Pull-to-refresh repeats it.
 * showFollowing and showSnackbar are the public ways to deliver a result or report a failure.
 * onDestroy closes the presenter's Realm, and the close button, back and the toolbar home item all
 * finish the screen.
 */
package com.k9.snaphub.activities.users;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.k9.snaphub.R;
import com.k9.snaphub.adapters.recyclerview.users.FollowingAdapter;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.users.UsersModel;
import com.k9.snaphub.presenters.users.FollowingPresenter;

import java.util.List;

public class FollowingActivity extends AppCompatActivity {

	@BindView(R.id.followingList)
	RecyclerView followingList;
	@BindView(R.id.messageEmpty)
	TextView messageEmpty;
	@BindView(R.id.constraintMessage)
	LinearLayout emptyLayout;
	@BindView(R.id.swipeRefreshLayoutFollowing)
	SwipeRefreshLayout swipeRefreshLayout;
	@BindView(R.id.messageEmptyIcon)
	TextView messageEmptyIcon;
	@BindView(R.id.title_toolbar)
	TextView titleToolbar;

	private FollowingAdapter adapter;
	FollowingPresenter presenter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_following);
		// Must follow setContentView, because the bound fields are found in the inflated layout
		// and stay null until this call.
		ButterKnife.bind(this);

		presenter = new FollowingPresenter(this);
		// The adapter shares the presenter's Realm, which must stay open while rows can still be
		// bound. It is closed in onDestroy.
		adapter = new FollowingAdapter(this, presenter.getRealm());
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		followingList.setLayoutManager(linearLayoutManager);
		followingList.setItemAnimator(new DefaultItemAnimator());
		// A zero change duration makes updated rows redraw at once rather than cross-fade.
		followingList.getItemAnimator().setChangeDuration(0);
		followingList.setHasFixedSize(true);
		followingList.setAdapter(adapter);

		// Refresh reuses the initial load call. Only showFollowing turns the spinner off.
		swipeRefreshLayout.setOnRefreshListener(() -> {
			presenter.loadFollowing();
		});
		titleToolbar.setText(R.string.Following);
		presenter.loadFollowing();
		titleToolbar.setTypeface(AppHelper.getTypeface(this, "Futura"));
		messageEmpty.setTypeface(AppHelper.getTypeface(this, "Futura"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home/up item finishes the screen here. Every item is still passed to the
		// superclass, and its result is returned.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.closeRealm();
	}


	/**
	 * The list must not be null, since size() is called on it. An empty list leaves the adapter
	 * untouched, hides the RecyclerView and shows the "not following anyone" message with its
	 * icon.
	 */
	public final void showFollowing(List<UsersModel> followingArrayList) {
		if (followingArrayList.size() != 0) {
			followingList.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			adapter.setUsers(followingArrayList);
		} else {
			followingList.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			messageEmpty.setText(getString(R.string.not_following_anyone));
			messageEmptyIcon.setText(getString(R.string.ic_user_astronaut));
		}
		// Stops the pull-to-refresh spinner in both branches. The check skips the call when the
		// load was not started by a pull.
		if (swipeRefreshLayout.isRefreshing()) {
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	@OnClick(R.id.close_btn)
	public void onClose() {
		// The animation is set before finish so leaving slides right, the same as onBackPressed.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public final void showSnackbar() {
		// Shows a fixed load-failure message in red, anchored to the following_root view.
		AppHelper.showSnackbar(
				this,
				findViewById(R.id.following_root),
				getString(R.string.failed_to_load_data),
				R.color.red);
	}
}
