/*
 * Shows the blocked users in a vertical list with a fast scroller, or an empty-state layout when
 * there are none. onCreate binds the views, builds the adapter, attaches the scroller and then
 * asks a SelectUsersPresenter to load users. setBlockedUsers is how a list reaches the screen: it
 * updates the subtitle count and switches between the list and the placeholder. It uses the
 * adapter and views set up in onCreate, so it must not run before it. The presenter's Realm is
 * closed in onDestroy, and each closing path applies the enter transition after finish.
 */
package com.k9.snaphub.activities.users;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.k9.snaphub.adapters.recyclerview.users.BlockedContactsAdapter;
import com.k9.snaphub.animations.AnimationsUtil;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.users.UsersBlockModel;
import com.k9.snaphub.presenters.users.SelectUsersPresenter;
import com.k9.snaphub.ui.RecyclerViewFastScroller;

import java.util.List;

public class BlockedUsersActivity extends AppCompatActivity {

    @BindView(R.id.ContactsList)
    RecyclerView ContactsList;
    @BindView(R.id.emptyContacts)
    LinearLayout emptyContacts;
    @BindView(R.id.fastscroller)
    RecyclerViewFastScroller fastScroller;
    @BindView(R.id.titleToolbar)
    TextView titleToolbar;
    @BindView(R.id.header)
    LinearLayout header;
    //VARS
    private BlockedContactsAdapter adapter;
    /**
     * Stays null until setBlockedUsers runs, so onCreate passes the adapter whatever this holds at
     * that moment.
     */
    private List<UsersBlockModel> blockedUsers;
    private SelectUsersPresenter presenter;



    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_users);
        // Binding has to follow setContentView so the @BindView fields resolve against the
        // inflated layout; every view access below depends on it.
        ButterKnife.bind(this);

        header.setVisibility(View.GONE);
        titleToolbar.setText(getString(R.string.BlockContacts));

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter is created and attached before the presenter loads, so setBlockedUsers
        // always has an adapter to push users into.
        adapter = new BlockedContactsAdapter(this, blockedUsers);
        ContactsList.setLayoutManager(layoutManager);
        ContactsList.setAdapter(adapter);

        // The scroller needs its RecyclerView before initViews sets it up.
        fastScroller.setRecyclerView(ContactsList);
        fastScroller.initViews();

        titleToolbar.setTypeface(AppHelper.getTypeface(this,"Futura"));

        // The presenter is created last, once the views and adapter it reports back into exist.
        presenter = new SelectUsersPresenter(this);
        presenter.loadUsers();
    }

    @OnClick(R.id.closeCV)
    public void onClose(){
        finish();
        AnimationsUtil.overrideEnterTransition(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any menu item closes the screen, and returning true marks the item as handled whatever
        // super returns.
        finish();
        AnimationsUtil.overrideEnterTransition(this);

        super.onOptionsItemSelected(item);

        return true;
    }


    //SETTERS

    public final void setBlockedUsers(List<UsersBlockModel> blockedUsers) {

        this.blockedUsers = blockedUsers;

        // The subtitle is just the count as text, e.g. three blocked users gives "3". It is only
        // set when an action bar exists.
        if (getSupportActionBar() != null)
            getSupportActionBar().setSubtitle(blockedUsers.size() + "");


        // An empty list hides the list and scroller and shows the placeholder. The adapter is only
        // updated on the non-empty branch, so in the empty case it keeps its old rows, hidden.
        if (blockedUsers.size() != 0) {

            fastScroller.setVisibility(View.VISIBLE);
            ContactsList.setVisibility(View.VISIBLE);
            emptyContacts.setVisibility(View.GONE);

            adapter.setUsers(blockedUsers);

        } else {

            fastScroller.setVisibility(View.GONE);
            ContactsList.setVisibility(View.GONE);
            emptyContacts.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the presenter's Realm stays open for the whole life of
        // the activity.
        presenter.closeRealm();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimationsUtil.overrideEnterTransition(this);
    }
}
