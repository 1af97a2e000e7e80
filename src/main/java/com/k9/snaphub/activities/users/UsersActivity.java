/*
 * Shows a fast-scrolling list of users to pick from, with an empty-state layout and a toolbar
 * search. SelectUsersPresenter loads users, and showUsers displays them. Each change to the search
 * text sets the adapter's filter and then replaces its rows with the results of the Realm query in
 * searchUsers. The new-group button opens AddMembersToGroupActivity and closes this screen.
 * onDestroy closes the presenter's Realm.
 */
package com.k9.snaphub.activities.users;

import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.groups.AddMembersToGroupActivity;
import com.k9.snaphub.adapters.recyclerview.users.SelectUsersAdapter;
import com.k9.snaphub.animations.AnimationsUtil;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.models.users.UsersModel;
import com.k9.snaphub.presenters.users.SelectUsersPresenter;
import com.k9.snaphub.ui.RecyclerViewFastScroller;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmList;

import java.util.List;

public class UsersActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ContactsList)
    RecyclerView ContactsList;
    @BindView(R.id.emptyContacts)
    LinearLayout emptyContacts;
    @BindView(R.id.fastscroller)
    RecyclerViewFastScroller fastScroller;
    /**
     * results starts as null. It is replaced by a new list each time showUsers receives a
     * non-empty list.
     */
    SelectUsersAdapter adapter;
    private RealmList<UsersModel> results;
    private SelectUsersPresenter presenter;
    private SearchView searchView;

    /**
     * Only text changes are handled. Returning false from submit leaves the SearchView to perform
     * its default submit action.
     */
    private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String s) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            // Each keystroke first updates the adapter's filter, then replaces its rows with
            // searchUsers' results. Returning true marks the change as handled.
            adapter.setFilter(s);
            searchUsers(s);
            return true;
        }
    };

    @OnClick(R.id.new_group)
    public void onNewGroup() {
        startActivity(new Intent(this, AddMembersToGroupActivity.class));
        finish();
        AnimationsUtil.overrideEnterTransition(this);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contacts);
        ButterKnife.bind(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Built before the presenter loads, so it receives the initial null results. Users arrive
        // later through setUsers in showUsers.
        adapter = new SelectUsersAdapter(this, results);
        ContactsList.setLayoutManager(linearLayoutManager);
        ContactsList.setAdapter(adapter);
        // The fast scroller is tied to the list before initViews runs.
        fastScroller.setRecyclerView(ContactsList);
        fastScroller.initViews();

        presenter = new SelectUsersPresenter(this);
        presenter.loadUsers();

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.select_contact);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, not only home, finishes the screen with the transition override. The
        // superclass result is ignored and true is returned.
        finish();
        AnimationsUtil.overrideEnterTransition(this);
        super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.icon_menu, menu);
        // The SearchView uses this activity's searchable info, starts collapsed to its icon, and
        // sends text changes to queryListener.
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.search_icon).getActionView();
        searchView.setIconified(true);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(queryListener);
        searchView.setQueryHint(getString(R.string.search_by_name_or_number));
        return true;
    }

    public final void searchUsers(String query) {
        // The Realm comes from SocApplication and is closed here rather than by the presenter. The
        // match is a case-insensitive substring test on either field, so the query "55" matches
        // the phone "+1 555 0100", and "an" matches the name "Anna".
        Realm realm = SocApplication.getRealm();

        // Activated users other than the current one whose phone or name contains the query
        List<UsersModel> picsList = realm.where(UsersModel.class)
                .equalTo("activated", true)
                .notEqualTo("_id", PreferenceManager.getUserId(this))
                .beginGroup()
                .contains("user_phone", query, Case.INSENSITIVE)
                .or()
                .contains("user_name", query, Case.INSENSITIVE)
                .endGroup()
                .findAll();

        realm.close();

        // syncUsers is called even when nothing matched. The scroll happens only when there are
        // rows, so the first match is in view after each keystroke.
        adapter.syncUsers(picsList);
        if (picsList.size() != 0) {
            ContactsList.scrollToPosition(0);
        }
    }

    /**
     * A non-empty list is copied into a new RealmList that becomes results and is passed to the
     * adapter. An empty list only swaps which views are visible and does not update the adapter.
     */
    public final void showUsers(List<UsersModel> theUsers) {
        if (theUsers.size() != 0) {
            fastScroller.setVisibility(View.VISIBLE);
            ContactsList.setVisibility(View.VISIBLE);
            emptyContacts.setVisibility(View.GONE);
            RealmList<UsersModel> filteredModel = new RealmList<>();
            // Copies every user in order. Nothing is skipped, so filteredModel matches theUsers
            // element for element.
            for (UsersModel model : theUsers) {
                {
                    filteredModel.add(model);
                }
            }

            results = filteredModel;
            adapter.setUsers(results);

        } else {
            fastScroller.setVisibility(View.GONE);
            ContactsList.setVisibility(View.GONE);
            emptyContacts.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes only the presenter's Realm. searchUsers closes the Realm it obtained itself.
        presenter.closeRealm();
    }

    @Override
    public void onBackPressed() {
        // The superclass finishes the activity first, then the same transition as the other exits
        // is applied.
        super.onBackPressed();
        AnimationsUtil.overrideEnterTransition(this);
    }
}
