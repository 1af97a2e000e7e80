/*
 * Shows the group conversations list inside the parent MessagesFragment's container, switching
 * between the list and an empty placeholder. onCreateView binds the views, sets the parent's
 * title, shows the loading indicator and wires the RecyclerView and swipe-to-refresh;
 * onViewCreated then creates and starts the presenter. The presenter calls back through the
 * LoadingData methods and showGroups. Pusher events are routed to single adapter rows by their
 * badge value, most of them after a short Handler delay. The presenter lives from onViewCreated
 * until onDestroy stops it.
 */
package com.k9.snaphub.fragments;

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
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.k9.snaphub.R;
import com.k9.snaphub.adapters.recyclerview.messages.ConversationsGroupAdapter;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.interfaces.posts.LoadingData;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.groups.GroupsModel;
import com.k9.snaphub.models.messages.MessagesModel;
import com.k9.snaphub.models.users.UsersModel;
import com.k9.snaphub.presenters.messages.ConversationsGroupPresenter;
import com.k9.snaphub.services.MainService;
import com.k9.snaphub.ui.CustomProgressView;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.List;

public class ConversationsGroupFragment extends Fragment implements LoadingData{

    @BindView(R.id.ConversationList)
    RecyclerView  ConversationList;
    @BindView(R.id.emptyConversations)
    LinearLayout emptyConversations;
    @BindView(R.id.swypeRefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressBarLoad)
    CustomProgressView progressBarLoad;

    ConversationsGroupAdapter adapter;
    ConversationsGroupPresenter presenter;
    MessagesFragment messagesFragment;

    public ConversationsGroupFragment() {}

    /**
     * Stores the tag under the "tag" argument, which MessagesFragment reads from its current child
     * to decide which tab's colours to restore after action mode.
     */
    public static ConversationsGroupFragment newInstance(String tag) {
        ConversationsGroupFragment fragment = new ConversationsGroupFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(2131427431, container, false);
        ButterKnife.bind(this, view);

        // The fragment must be added by a MessagesFragment's child fragment manager; for any other
        // parent this cast throws. titleAppBar can be reached directly because both classes share
        // a package.
        messagesFragment  = (MessagesFragment) getParentFragment();
        messagesFragment.titleAppBar.setText(getString(2131690005));
        progressBarLoad.setVisibility(View.VISIBLE);
        progressBarLoad.setColor(AppHelper.getColor(getActivity(), 2131099696));

        setHasOptionsMenu(true);

        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity().getApplicationContext());
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new ConversationsGroupAdapter(getActivity(), ConversationList);
        ConversationList.setLayoutManager(linearLayout);
        ConversationList.setAdapter(adapter);
        ConversationList.setItemAnimator(new DefaultItemAnimator());
        // A zero change duration removes the cross-fade when a row is updated in place, such as a
        // status or last-message change.
        ConversationList.getItemAnimator().setChangeDuration(0);
        ConversationList.setHasFixedSize(true);

        mSwipeRefreshLayout.setColorSchemeResources(2131099696, 2131099696, 2131099740);
        // The lambda reads presenter when a refresh fires, not now, so it works once onViewCreated
        // has assigned the field.
        mSwipeRefreshLayout.setOnRefreshListener(() -> presenter.refresh());

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new ConversationsGroupPresenter(this);
        presenter.start();
    }

    /**
     * For a non-empty list, copies the groups into a new RealmList in their order, the type handed
     * to setGroups. An empty list only swaps in the placeholder and leaves the adapter's previous
     * rows untouched.
     */
    public void showGroups(List<GroupsModel> groups) {
        if (groups.size()!=0){
            ConversationList.setVisibility(View.VISIBLE);
            emptyConversations.setVisibility(View.GONE);
            RealmList<GroupsModel> groupsModels = new RealmList<>();
            for (GroupsModel groupsModel : groups)
            {
                groupsModels.add(groupsModel);
            }

            adapter.setGroups(groupsModels);
        }else{
            ConversationList.setVisibility(View.GONE);
            emptyConversations.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with start() in onViewCreated.
        presenter.stop();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void showProgress() {
        progressBarLoad.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        // Clears the swipe spinner as well, so a load started by pull-to-refresh ends with both
        // indicators gone.
        if (mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setRefreshing(false);
        }
        progressBarLoad.setVisibility(View.GONE);
    }

    @Override
    public void stopRefreshing() {
        // Unlike hideProgress, this also dismisses the AppHelper dialog but leaves progressBarLoad
        // as it is.
        AppHelper.hideDialog();
        if (mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Looks up the current user by the id saved in preferences at call time. The notification is
     * sent 500 ms later on a Handler bound to the calling thread's looper. If no user matches,
     * findFirst yields null and that null is passed along.
     */
    public void openConversation(GroupsModel conversationsModel, MessagesModel messagesModel) {
        Realm realmBackground = SocApplication.getRealm();
        UsersModel usersModel = realmBackground.where(UsersModel.class)
                .equalTo("_id", PreferenceManager.getUserId(getActivity()))
                .findFirst();
        (new Handler()).postDelayed(() -> MainService.sendMessageNotification(getActivity(), usersModel, conversationsModel, messagesModel), 500);
        realmBackground.close();
    }

    /**
     * Dispatches on the Pusher message string; unknown actions do nothing, and a null message
     * throws NullPointerException from the string switch.
     */
    public void onEventMainThread(Pusher pusher) {

        String action = pusher.getMessage();

        switch (action){

            case "groupImageUpdated":
                presenter.loadGroupInfo(pusher.getBadge());
                break;

            case "profileImageUpdated":
                presenter.refresh();
                break;

            case "exitNewGroup":
                MessagesModel messagesModel = pusher.getMessageModel();
                // Unlike groupImageUpdated, this also hands the carried message model to the
                // presenter along with the badge.
                presenter.loadGroupInfoForMessage(pusher.getBadge(), messagesModel);
                break;

            case "CREATE_NEW_GROUP_FIRBASE":
                presenter.refresh();
                break;

            case "new_message_group_conversation_new_row":
                (new Handler()).postDelayed(() -> {
                    int badge = pusher.getBadge();
                    adapter.addConversationItem(badge);
                    ConversationList.setVisibility(View.VISIBLE);
                    emptyConversations.setVisibility(View.GONE);
                    ConversationList.scrollToPosition(0);
                }, 500);
                break;

            case "new_message_group__conversation":
                (new Handler()).postDelayed(() -> {
                    int badge = pusher.getBadge();
                    adapter.updateConversationItem(badge);
                }, 1000);

                break;

            case "deleteConversationGroup":
                adapter.removeConversationItem(pusher.getBadge());
                // Removal is immediate; when it leaves zero rows, the placeholder replaces the
                // list. For example, deleting the only group brings getItemCount to 0.
                if (adapter.getItemCount() == 0){

                    ConversationList.setVisibility(View.GONE);
                    emptyConversations.setVisibility(View.VISIBLE);
                }
                break;

            case "update_message_group_conversation":
            case "messages_group_delivered_for_conversation":
            case "new_message_group_sent_for_conversation":
            case "messages_group_seen_for_conversation":case "messages_read":
                (new Handler()).postDelayed(() -> {
                    int badge = pusher.getBadge();
                    adapter.updateStatusConversationItem(badge);
                }, 500);
                break;
        }
    }
}
