/*
 * Lets the user choose a contact to forward copied messages or content shared from another app.
 * onCreate gathers the content from the launching intent (a "messageCopied" text list, an
 * ACTION_SEND stream or text, or ACTION_SEND_MULTIPLE streams turned into file paths) and builds
 * the adapter variant that matches it. The adapter is created before any contacts exist. The
 * SelectUsersPresenter started at the end of onCreate fills the list later through setContacts.
 * Typing in the search view reruns a Realm query in filterContacts on every change, and onDestroy
 * releases the presenter's Realm.
 */
package com.k9.snaphub.activities.messages;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.OnQueryTextListener;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.k9.snaphub.R;
import com.k9.snaphub.adapters.recyclerview.messages.TransferMessageContactsAdapter;
import com.k9.snaphub.animations.AnimationsUtil;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.files.FilesManager;
import com.k9.snaphub.models.users.UsersModel;
import com.k9.snaphub.presenters.users.SelectUsersPresenter;
import com.k9.snaphub.ui.RecyclerViewFastScroller;

import io.realm.Case;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class TransferMessageContactsActivity extends AppCompatActivity {
    @BindView(R.id.ContactsList)
    RecyclerView ContactsList;
    @BindView(R.id.fastScroller)
    RecyclerViewFastScroller fastScroller;
    @BindView(R.id.title_toolbar)
    TextView titleToolbar;
    /**
     * Stays null until setContacts is called, so the adapter is first built without a contact
     * list.
     */
    private List<UsersModel> contacts;
    /**
     * Starts empty, is replaced by the "messageCopied" extra when present, and gets ACTION_SEND
     * text appended after it.
     */
    private ArrayList<String> sharedTexts = new ArrayList<>();
    /**
     * Filled only for ACTION_SEND_MULTIPLE, with one resolved path per stream Uri in intent order.
     */
    private ArrayList<String> sharedFilePaths = new ArrayList<>();
    /**
     * Set only when an ACTION_SEND intent carries a stream Uri.
     */
    private String sharedFilePath;
    private TransferMessageContactsAdapter adapter;
    private SelectUsersPresenter presenter;
    private OnQueryTextListener queryListener = new OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String newText) {
            // Returning false leaves submit to the SearchView's own handling, because filtering
            // already happens on each change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Trimmed so that spaces typed around a name or number do not break the substring
            // match.
            filterContacts(newText.trim());
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prvt_messages_transfer);
        ButterKnife.bind(this);
        // The header is the action bar that holds the search; its own text is the title.
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        if (getIntent().getExtras() != null) {
            if (getIntent().hasExtra("messageCopied")) {
                sharedTexts = getIntent().getExtras().getStringArrayList("messageCopied");
            }

            Intent intent = getIntent();
            String action = intent.getAction();

            if (Intent.ACTION_SEND.equals(action)) {
                Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (fileUri != null) {
                    // The content Uri is resolved to a path through FilesManager before it reaches
                    // the adapter.
                    sharedFilePath = FilesManager.getPath(this, fileUri);
                }

                String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (sharedText != null) {
                    // Appended rather than assigned, so any copied messages read above are kept
                    // ahead of the shared text.
                    sharedTexts.add(sharedText);
                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (imageUris != null) {
                    for (Uri imageUri : imageUris) {
                        sharedFilePaths.add(
                                FilesManager.getPath(this, imageUri));
                    }
                }
            }
        }

        titleToolbar.setText(getString(2131690014));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Content is chosen in order: several files, then one file, then texts. For example, an
        // ACTION_SEND with both a stream and text sets sharedFilePath, so the file adapter is used
        // and the text is not passed on.
        if (sharedFilePaths != null && sharedFilePaths.size() != 0) {
            // The byte argument makes this call pick a different constructor from the text variant
            // below, since both take an ArrayList<String>.
            adapter = new TransferMessageContactsAdapter(this, contacts, sharedFilePaths, (byte) 0);
        } else if (sharedFilePath != null) {
            adapter = new TransferMessageContactsAdapter(this, contacts, sharedFilePath);
        } else {
            // Falls back to an empty list so the adapter never receives null texts.
            adapter = new TransferMessageContactsAdapter(this, contacts,
                    sharedTexts != null ? sharedTexts : new ArrayList<String>());
        }

        ContactsList.setLayoutManager(layoutManager);
        ContactsList.setAdapter(adapter);

        // The scroller must be given the RecyclerView before initViews sets it up.
        fastScroller.setRecyclerView(ContactsList);
        fastScroller.initViews();

        titleToolbar.setTypeface(AppHelper.getTypeface(this, "Futura"));

        presenter = new SelectUsersPresenter(this);
        // Loading starts only after the adapter is attached, so setContacts has an adapter to
        // update.
        presenter.loadUsers();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.searchable_titleless_main, menu);

        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();

        searchView.setIconified(true);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        // Each text change goes to filterContacts through queryListener.
        searchView.setOnQueryTextListener(queryListener);

        searchView.setQueryHint(getString(2131689949));
        return super.onCreateOptionsMenu(menu);
    }


    public final void filterContacts(String query) {
        // The adapter receives the query before the new results arrive.
        adapter.setQuery(query);
        Realm realm = SocApplication.getRealm();
        // Active users other than the stored user whose phone or name contains the query
        List newData = realm.where(UsersModel.class)
                .equalTo("activated", Boolean.valueOf(true))
                .notEqualTo("_id", Integer.valueOf(PreferenceManager.getUserId(this)))
                .beginGroup()
                .contains("user_phone", query, Case.INSENSITIVE).or()
                .contains("user_name", query, Case.INSENSITIVE).endGroup()
                .findAll();
        realm.close();
        // When nothing matches, the adapter keeps showing its previous list instead of an empty
        // one.
        if (newData.size() != 0) {
            adapter.setContacts(newData);
        }
    }

    @OnClick(R.id.close)
    public void onClose() {
        finish();
        AnimationsUtil.overrideEnterTransition(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button behaves like the close button: finish, then the shared transition.
            case android.R.id.home:
                finish();
                AnimationsUtil.overrideEnterTransition(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void setContacts(List<UsersModel> contacts) {
        this.contacts = contacts;

        if (getSupportActionBar() != null) {
            // Shows the contact count as a subtitle, e.g. 12 users gives "12". The null check
            // skips this when there is no action bar.
            getSupportActionBar().setSubtitle("" + this.contacts.size());
        }
        adapter.setContacts(this.contacts);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter's Realm when the activity is destroyed.
        presenter.closeRealm();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimationsUtil.overrideEnterTransition(this);
    }
}
