package com.k9.snaphub.activities.groups;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.k9.snaphub.R;
import com.k9.snaphub.adapters.recyclerview.groups.AddNewMembersToGroupAdapter;
import com.k9.snaphub.animations.AnimationsUtil;
import com.k9.snaphub.api.APIHelper;
import com.k9.snaphub.api.APIService;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.models.users.UsersModel;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the users who can be added to the group in the "groupID" extra, filtered as the search
 * text is typed. AddNewMembersToGroupAdapter greys out the current members, and a tap on a row
 * confirms and adds that user, then closes this screen.
 */
public class AddNewMembersToGroupActivity extends AppCompatActivity {

    @BindView(R.id.add_members_list)
    RecyclerView usersList;
    @BindView(R.id.add_members_search)
    EditText searchInput;
    @BindView(R.id.add_members_empty)
    TextView emptyView;
    @BindView(R.id.add_members_progress)
    View progress;
    @BindView(R.id.add_members_title)
    TextView title;
    AddNewMembersToGroupAdapter adapter;
    private List<UsersModel> allUsers = new ArrayList<>();
    private String query = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_members_to_group);
        ButterKnife.bind(this);
        title.setTypeface(AppHelper.getTypeface(this, "Futura"));

        int groupId = getIntent().getIntExtra("groupID", 0);
        adapter = new AddNewMembersToGroupAdapter(this, groupId, APIService.create(this));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        usersList.setLayoutManager(manager);
        usersList.setAdapter(adapter);
        adapter.setUsers(new ArrayList<>());

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchUsers(s.toString().trim());
            }
        });

        // The server's list; without a connection the users already stored stand in.
        APIHelper.getUsersService().getUsersList().subscribe(this::showUsers, throwable -> {
            AppHelper.logError();
            Realm realm = SocApplication.getRealm();
            showUsers(realm.where(UsersModel.class).notEqualTo("_id", PreferenceManager.getUserId(this)).findAll());
            realm.close();
        });
    }

    @OnClick(R.id.add_members_close)
    public void onClose() {
        onBackPressed();
    }

    /**
     * Every user but the current one is a candidate; neither list offers him.
     */
    public final void showUsers(List<UsersModel> users) {
        allUsers = new ArrayList<>(users);
        progress.setVisibility(View.GONE);
        // A fresh list, since updateUsers edits the adapter's list in place.
        List<UsersModel> shown = filter(query);
        adapter.setUsers(shown);
        emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    final void searchUsers(String text) {
        query = text;
        adapter.setSearchQuery(text.isEmpty() ? null : text);
        List<UsersModel> shown = filter(text);
        adapter.updateUsers(shown);
        emptyView.setVisibility(shown.isEmpty() && progress.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        usersList.scrollToPosition(0);
    }

    /**
     * Users whose shown name (user name, else name) or phone contains the text, in any case.
     */
    private List<UsersModel> filter(String text) {
        String lower = text.toLowerCase();
        List<UsersModel> filtered = new ArrayList<>();
        for (UsersModel user : allUsers) {
            String name = user.getUsername() != null ? user.getUsername() : user.getName();
            if (lower.isEmpty() || (name != null && name.toLowerCase().contains(lower))
                    || (user.getPhone() != null && user.getPhone().contains(lower))) {
                filtered.add(user);
            }
        }
        return filtered;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimationsUtil.overrideEnterTransition(this);
    }
}
