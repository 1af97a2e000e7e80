/*
 * Filters the conversation list in memory as the user types. The presenter delivers the list
 * through showConversations, and both that call and every text change run filterConversations with
 * the trimmed field text. filterConversations rebuilds the adapter's list and switches between the
 * list and the empty layout. The presenter is started only at the end of onCreate, once the views,
 * the adapter and the text listener exist, and it is stopped in onDestroy.
 */
package com.k9.snaphub.activities.search;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.k9.snaphub.R;
import com.k9.snaphub.adapters.TextWatcherAdapter;
import com.k9.snaphub.adapters.recyclerview.messages.ConversationsAdapter;
import com.k9.snaphub.animations.AnimationsUtil;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.messages.ConversationsModel;
import com.k9.snaphub.presenters.messages.SearchConversationsPresenter;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the conversations by the other person's name or phone as the user types. The presenter
 * loads every conversation once; the typed text filters that list, and a tap on a row opens the
 * chat.
 */
public class SearchConversationsActivity extends AppCompatActivity {

    @BindView(R.id.close_btn)
    ImageView closeBtn;
    @BindView(R.id.txt_search)
    TextInputEditText searchInput;
    @BindView(R.id.clear_button)
    ImageView clearBtn;
    @BindView(R.id.search_list)
    RecyclerView searchList;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;

    private ConversationsAdapter adapter;
    private SearchConversationsPresenter presenter;
    /**
     * Starts empty rather than null, so a filter run before the presenter answers walks an empty
     * list and shows the empty layout.
     */
    private List<ConversationsModel> conversations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_conversations);
        ButterKnife.bind(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new ConversationsAdapter(this, searchList);
        searchList.setLayoutManager(layoutManager);
        searchList.setAdapter(adapter);

        closeBtn.setOnClickListener(v -> {
            finish();
            AnimationsUtil.overrideEnterTransition(this);
        });
        // Setting the text to "" fires afterTextChanged, which hides this button again and, with
        // an empty query, shows every conversation.
        clearBtn.setOnClickListener(v -> searchInput.setText(""));
        // Hidden at first because the field starts empty; afterTextChanged shows it from the first
        // typed character.
        clearBtn.setVisibility(View.GONE);
        searchInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                clearBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                // Trimmed, so a query of only spaces counts as empty and keeps every conversation.
                filterConversations(s.toString().trim());
            }
        });

        // Created last because its results come back through showConversations, which reads
        // searchInput and uses the adapter.
        presenter = new SearchConversationsPresenter(this);
        presenter.start();
    }

    public final void showConversations(List<ConversationsModel> conversations) {
        this.conversations = conversations;
        // Applies the text already in the field, so a query typed before the list arrived still
        // filters it.
        filterConversations(searchInput.getText().toString().trim());
    }

    /**
     * Keeps the conversations whose name or phone contains the query, ignoring case. An empty
     * query keeps them all; nothing left shows the empty layout.
     */
    final void filterConversations(String query) {
        String lowerQuery = query.toLowerCase();
        // An unmanaged RealmList, filled in memory, holds the matches handed to the adapter.
        RealmList<ConversationsModel> filtered = new RealmList<>();
        for (ConversationsModel conversation : conversations) {
            // Skips Realm objects that are no longer valid, such as rows deleted since the list
            // was loaded.
            if (!conversation.isValid()) continue;
            String name = conversation.getRecipientUsername();
            String phone = conversation.getRecipientPhone();
            // Example: the query "Ann" becomes "ann" and matches the name "Joanna". The query
            // "555" matches the phone "+1 555 0100". A null name or phone is skipped rather than
            // tested.
            if (lowerQuery.isEmpty()
                    || (name != null && name.toLowerCase().contains(lowerQuery))
                    || (phone != null && phone.toLowerCase().contains(lowerQuery))) {
                filtered.add(conversation);
            }
        }
        adapter.setConversations(filtered);
        if (filtered.size() != 0) {
            searchList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            searchList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    public static void onError(Throwable throwable) {
        AppHelper.logError();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the presenter's work along with the screen.
        presenter.stop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimationsUtil.overrideEnterTransition(this);
    }
}
