package com.k9.snaphub.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.k9.snaphub.R;
import com.k9.snaphub.adapters.TextWatcherAdapter;
import com.k9.snaphub.adapters.recyclerview.users.SearchAdapter;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.notifications.SocNotificationsManager;
import com.k9.snaphub.models.users.UsersModel;
import com.k9.snaphub.presenters.users.SearchUsersPresenter;
import com.k9.snaphub.ui.CustomProgressView;

import io.realm.RealmList;

import java.util.List;

/**
 * Lists users matching the typed query and falls back to the "Suggestions" query whenever the
 * input is empty.
 */
public class SearchFragment extends Fragment {
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;

    @BindView(R.id.message_empty)
    TextView messageEmpty;

    @BindView(R.id.message_empty_icon)
    TextView messageEmptyIcon;

    @BindView(R.id.search_input)
    TextInputEditText searchInput;

    @BindView(R.id.clear_btn)
    ImageView clearBtn;

    @BindView(R.id.search_list)
    RecyclerView searchList;

    @BindView(R.id.progress_bar_load)
    CustomProgressView progressBarLoad;

    SearchAdapter adapter;

    private SearchUsersPresenter presenter;

    public SearchFragment() {
        // Required empty public constructor
    }

    /**
     * The tag is stored under the "tag" argument key, which survives fragment recreation.
     */
    public static SearchFragment newInstance(String tag) {

        Bundle args = new Bundle();
        args.putString("tag", tag);
        SearchFragment fragment = new SearchFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        // Bind resources
        ButterKnife.bind(this, view);

        progressBarLoad.setColor(AppHelper.getColor(getActivity(), R.color.color_accent));

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchList.setLayoutManager(mLayoutManager);
        adapter = new SearchAdapter(getActivity());
        searchList.setAdapter(adapter);

        // setText("") fires the text watcher below, so clearing also reruns the "Suggestions"
        // search.
        clearBtn.setOnClickListener(view1 -> {
            if (searchInput.getText() != null) {
                searchInput.setText("");
            }
        });
        final Context context = getActivity();
        searchInput.setOnFocusChangeListener((view12, b) -> {
            if (!b) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view12.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        // Across one edit, clearBtn is hidden before the change and shown after it, then hidden
        // again if the input is now empty. It is therefore visible only while the input holds
        // text.
        searchInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                clearBtn.setVisibility(View.GONE);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The adapter gets the untrimmed text while the search gets it trimmed; for
                // example, " ann " is passed to the adapter as " ann " but searched as "ann".
                if (charSequence.length() == 0) {
                    search("Suggestions");
                    adapter.setSearchQuery(null);
                } else {
                    adapter.setSearchQuery(charSequence.toString());
                    search(charSequence.toString().trim());
                }
                clearBtn.setVisibility(View.VISIBLE);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    clearBtn.setVisibility(View.GONE);
                }
            }
        });
        searchInput.setTypeface(AppHelper.getTypeface(getActivity(), "Futura"));

        // The presenter must exist before the first search call below, since fetchUsers goes
        // through it.
        presenter = new SearchUsersPresenter(this);
        presenter.initServices();
        // The progress view stays visible until showSearchResults or showEmptyState hides it.
        progressBarLoad.setVisibility(View.VISIBLE);
        search("Suggestions");
        SocNotificationsManager.clearNotifications();

        return view;
    }

    public final void showSearchResults(List<UsersModel> usersList) {
        progressBarLoad.setVisibility(View.GONE);

        // Check if users is empty
        if (usersList.size() != 0) {

            searchList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            // Copies the results in their original order into a RealmList, the type setUsers
            // takes.
            final RealmList usersArrayList = new RealmList<UsersModel>();
            for (UsersModel userModel : usersList) {
                usersArrayList.add(userModel);
            }

            adapter.setUsers(usersArrayList);

        } else {
            searchList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            messageEmpty.setText(getString(R.string.users_empty_label));
            messageEmptyIcon.setText(getString(R.string.fa_user_times_solid));
        }

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        presenter.release();
    }

    public final void showEmptyState() {
        AppHelper.hideDialog();

        progressBarLoad.setVisibility(View.GONE);
        searchList.setVisibility(View.GONE);

        emptyLayout.setVisibility(View.VISIBLE);
        messageEmpty.setText(getString(R.string.users_empty_label));
        messageEmptyIcon.setText(getString(R.string.fa_user_times_solid));
    }

    public final void search(String query) {
        List<UsersModel> usersList = fetchUsers(query);
        // An empty result leaves the previously shown list in place; only showSearchResults and
        // showEmptyState switch to the empty layout.
        if (usersList.size() != 0) {
            adapter.updateUsers(usersList);
            searchList.scrollToPosition(0);
        }
    }

    /**
     * Synchronized on the fragment instance, so concurrent searches reach the presenter one at a
     * time.
     */
    private synchronized List<UsersModel> fetchUsers(String userQuery) {
        return presenter.searchUsers(userQuery);
    }

}
