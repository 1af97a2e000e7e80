/*
 * Shows the current user's conversation list inside a parent MessagesFragment and lets the user
 * long-press rows to pick several and delete them. The view is built in onCreateView, and a
 * ConversationsPresenter created in onViewCreated loads data and calls back through the
 * LoadingData methods and showConversations. A long press starts an ActionMode whose callbacks are
 * this fragment; its delete item removes each picked conversation's messages and then the
 * conversation from Realm, one asynchronous transaction after another. Pusher events handled in
 * onEventMainThread keep rows up to date without a full reload, and the same events carry news of
 * deletions and selection changes.
 */
package com.k9.snaphub.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.k9.snaphub.R;
import com.k9.snaphub.adapters.recyclerview.messages.ConversationsAdapter;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.notifications.SocNotificationsManager;
import com.k9.snaphub.interfaces.posts.LoadingData;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.messages.ConversationsModel;
import com.k9.snaphub.models.messages.MessagesModel;
import com.k9.snaphub.presenters.messages.ConversationsPresenter;
import com.k9.snaphub.ui.CustomProgressView;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.List;

/**
 * Acts as its own item-touch listener and ActionMode callback, so the selection state lives in
 * actionMode, actionModeActive and the adapter's selection.
 */
public class ConversationsFragment extends Fragment implements RecyclerView.OnItemTouchListener, ActionMode.Callback, LoadingData {
    @BindView(R.id.recyclerview)
    RecyclerView ConversationList;
    @BindView(R.id.emptyConversations)
    LinearLayout emptyConversations;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressBarLoad)
    CustomProgressView progressBarLoad;
    ConversationsAdapter adapter;
    ConversationsPresenter presenter;
    /**
     * Non-null only while selection mode is open; long presses use it to tell whether to start a
     * new mode.
     */
    ActionMode actionMode;
    /**
     * Set when the context mode first changes the status bar colour and cleared when it is
     * restored, so each change is undone once.
     */
    boolean actionModeActive = false;
    MessagesFragment messagesFragment;
    private GestureDetectorCompat gestureDetector;

    /**
     * The section title is stored under the argument key "tag".
     */
    static public ConversationsFragment newInstance(String ARG_SECTION_TITLE) {
        ConversationsFragment frag = new ConversationsFragment();
        Bundle args = new Bundle();
        args.putString("tag", ARG_SECTION_TITLE);

        frag.setArguments(args);

        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.conversations_list, container, false);
        ButterKnife.bind(this, view);

        // Requires that this fragment be hosted as a child of MessagesFragment; the cast and the
        // toolbar calls below depend on it.
        messagesFragment = (MessagesFragment) getParentFragment();
        messagesFragment.titleAppBar.setText(getString(R.string.navigation_messages)); // set tool title

        // The spinner shows from the start and stays until the presenter calls hideProgress.
        progressBarLoad.setVisibility(View.VISIBLE);
        progressBarLoad.setColor(AppHelper.getColor(getActivity(), R.color.brand_pink));
        setHasOptionsMenu(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new ConversationsAdapter(getActivity(), ConversationList);
        ConversationList.setLayoutManager(linearLayoutManager);
        ConversationList.setAdapter(adapter);
        ConversationList.setItemAnimator(new DefaultItemAnimator());
        // A zero change duration makes row updates from updateConversationItem appear at once,
        // without a cross-fade.
        ConversationList.getItemAnimator().setChangeDuration(0);
        ConversationList.setHasFixedSize(true);

        // The detector only watches touches passed in from onInterceptTouchEvent and turns them
        // into long-press selections.
        gestureDetector = new GestureDetectorCompat(getActivity(), new RecyclerViewBenOnGestureListener(this));
        ConversationList.addOnItemTouchListener(this);

        // Set up the swipe refresh
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.brand_pink,
                R.color.brand_pink,
                R.color.brand_cyan
        );

        // The presenter is assigned later in onViewCreated; the lambda reads the field when a
        // refresh happens, so it is set by then.
        mSwipeRefreshLayout.setOnRefreshListener(() -> presenter.refresh());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created after the views are bound, because the presenter's callbacks act on these views.
        presenter = new ConversationsPresenter(this);
        presenter.start();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Touches are only observed here; returning false lets rows get their own clicks and
        // scrolling.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Toggles the row and shows the new count, for example three picked rows give the title "3
     * selected". Expects actionMode to be non-null.
     */
    final void selectItem(int position) {
        adapter.toggleSelection(position);
        String charSequence = String.format("%s selected", adapter.getSelectedItemCount());
        actionMode.setTitle(charSequence);
    }


    // reset the status bar color when leaving selection mode
    final void restoreStatusBar() {
        if (actionModeActive) {
            actionModeActive = false;
            if (AppHelper.isLollipopOrAbove()) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(AppHelper.getColor(getActivity(), R.color.brand_grey_deep));
            }
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Runs when startActionMode is called from a long press; the parent toolbar is hidden
        // while the context menu bar is shown.
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.conversation_menu_context, menu);
        messagesFragment.toolBar.setVisibility(View.GONE);//Hide toolbar

        if (!actionModeActive) {
            actionModeActive = true;

            //Change status bar color
            if (AppHelper.isLollipopOrAbove()) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(AppHelper.getColor(getActivity(), R.color.ColorPrimaryDark));
            }
        }
        // Other listeners on the bus learn that selection mode began.
        EventBus.getDefault().post(new Pusher("actionModeStarted"));
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The menu is never changed after creation, so false is returned.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:

                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setMessage(R.string.message_delete_dialog);
                dialog.setPositiveButton(
                        R.string.delete_dialog,
                        (dialog1, which) -> {
                            // The selection is read when the user confirms, not when the dialog
                            // was opened.
                            final int size = adapter.getSelectedItems().size();
                            final Realm realm = SocApplication.getRealm();
                            AppHelper.logDebug();
                            if (size != 0) {
                                // The progress dialog is hidden right after the loop; the Realm
                                // transactions only get queued there and finish later.
                                AppHelper.showDialog(getActivity(), getString(R.string.batch_delete_conversation));
                                // Delete all messages from the database.
                                for (int i = 0; i < size; i++) {
                                    // This is an adapter position, not a database id. The highest
                                    // positions go first, so each removal leaves the positions still to
                                    // remove in place.
                                    final int a = adapter.getSelectedItems().get(size - 1 - i);//Adapter position
                                    try {
                                        final ConversationsModel thisConversation = adapter.getItem(a);
                                        // The recipient id is only used as a key to look up the
                                        // conversation's Realm id.
                                        final int conversationID = thisConversation.getRecipientID();

                                        //Get the conversation id to query in database
                                        final int conversation = findConversationId(
                                                conversationID,
                                                PreferenceManager.getUserId(getActivity()),
                                                realm
                                        );

                                        // If the task is successfully executed proceed to delete the conversation itself.
                                        final Realm taskRealm = SocApplication.getRealm();
                                        // The two steps are chained: the conversation row is
                                        // deleted only in the success callback of the message
                                        // deletion, and taskRealm is closed in whichever callback
                                        // ends the chain.
                                        taskRealm.executeTransactionAsync(
                                                realm1 -> {
                                                    realm1.where(MessagesModel.class)
                                                            .equalTo("conversationID", conversation)
                                                            .findAll().deleteAllFromRealm();
                                                },
                                                () -> {
                                                    AppHelper.logDebug();
                                                    // The row leaves the list only once its messages are
                                                    // gone from the database.
                                                    adapter.removeConversationItem(a);
                                                    taskRealm.executeTransactionAsync(realm1 -> {
                                                        realm1.where(ConversationsModel.class)
                                                                .equalTo("_id", conversation).findFirst().deleteFromRealm();
                                                    }, () -> {
                                                        AppHelper.logDebug();
                                                        EventBus.getDefault().post(new Pusher("MessagesCounter"));
                                                        // The conversation's Realm id travels in the
                                                        // Pusher's count, and onEventMainThread handles it
                                                        // through adapter.deleteConversation.
                                                        EventBus.getDefault().post(new Pusher(conversation, "deleteConversation"));
                                                        SocNotificationsManager.updateNotifications();
                                                        taskRealm.close();
                                                    }, error -> {
                                                        String outError = "Delete conversation failed  ConversationsFragment" + error.getMessage();
                                                        AppHelper.logDebug();
                                                        taskRealm.close();
                                                    });
                                                }, error -> {
                                                    String outError = "Delete message failed " + "ConversationsFragment" + error.getMessage();
                                                    AppHelper.logDebug();
                                                    taskRealm.close();
                                                });
                                    } catch (Exception e) {
                                        AppHelper.logError();
                                    }
                                }

                                AppHelper.logDebug();
                                AppHelper.hideDialog();

                            } else {
                                AppHelper.showToast(getActivity(), "Delete conversation failed  ");
                            }

                            // Finishing the mode also fires onDestroyActionMode; since
                            // restoreStatusBar has already cleared actionModeActive, the status
                            // bar is restored only once.
                            if (actionMode != null) {
                                adapter.clearSelections();
                                actionMode.finish();
                                messagesFragment.toolBar.setVisibility(View.VISIBLE);
                                restoreStatusBar();
                            }
                            // Closes the Realm taken for the id lookups; each asynchronous chain
                            // has its own taskRealm.
                            realm.close();
                        });
                dialog.setNegativeButton(
                        R.string.no_dialog,
                        (dialog12, which) -> {
                        });

                dialog.show();
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the id of the first conversation whose RecipientID equals either the given recipient
     * or the given sender. If none matches, first() throws, the exception is caught and 0 is
     * returned.
     */
    static int findConversationId(int recipientID, int senderID, Realm realm) {
        ConversationsModel conversation = null;
        int conversation_id = 0;
        try {
            conversation = realm.where(ConversationsModel.class)
                    .beginGroup()
                    .equalTo("RecipientID", recipientID)
                    .or()
                    .equalTo("RecipientID", senderID).endGroup()
                    .findAll().first();
            conversation_id = conversation.getId();

        } catch (Exception e) {
            AppHelper.logDebug();
        }
        return conversation_id;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Cleared first so that a later long press starts a new mode.
        actionMode = null;
        adapter.clearSelections();
        messagesFragment.toolBar.setVisibility(View.VISIBLE);
        restoreStatusBar();

        EventBus.getDefault().post(new Pusher("actionModeDestroyed"));
    }

    // load conversations
    public final void showConversations(List<ConversationsModel> messages) {
        if (messages.size() != 0) {
            ConversationList.setVisibility(View.VISIBLE);
            emptyConversations.setVisibility(View.GONE);
            // Entries are copied one by one into a RealmList before being handed to the adapter.
            RealmList<ConversationsModel> convos = new RealmList<>();

            for (ConversationsModel m : messages) {
                convos.add(m);
            }
            adapter.setConversations(convos);
        } else {
            ConversationList.setVisibility(View.GONE);
            emptyConversations.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends any open selection mode when the fragment goes away, after stopping the presenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.stop();
        if (actionModeActive && actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public final void showProgress() {
        progressBarLoad.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideProgress() {
        // Both the pull-to-refresh spinner and the load spinner are hidden, whichever of them
        // started the load.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        progressBarLoad.setVisibility(View.GONE);
    }

    /**
     * Only the pull-to-refresh spinner is stopped; progressBarLoad keeps its visibility.
     */
    @Override
    public final void stopRefreshing() {
        AppHelper.logError();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Holds the fragment so that a long press can find the row under the finger and open selection
     * mode.
     */
    static class RecyclerViewBenOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        final ConversationsFragment fragment;

        private RecyclerViewBenOnGestureListener(ConversationsFragment frag) {
            super();
            this.fragment = frag;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            return super.onSingleTapConfirmed(event);
        }

        /**
         * A long press while a mode is already open does nothing here; further rows are added by
         * "ItemIsActivated" events. Any exception is logged and ignored.
         */
        @Override
        public void onLongPress(MotionEvent event) {
            try {
                View view = fragment.ConversationList.findChildViewUnder(event.getX(), event.getY());
                int position = fragment.ConversationList.getChildAdapterPosition(view);
                if (fragment.actionMode == null) {
                    // startActionMode calls back into onCreateActionMode before returning, so the
                    // menu is in place when selectItem sets the title.
                    fragment.actionMode = fragment.getActivity().startActionMode(fragment);
                    fragment.selectItem(position);
                    super.onLongPress(event);
                }
            } catch (Exception e) {
                AppHelper.logDebug();
            }
        }
    }


    // listen for events from the bus
    public void onEventMainThread(Pusher arg) {
        switch (arg.getMessage()) {
            case "ContactsPermission":
                presenter.refresh();
                break;
            case "messages_read":
            case "update_message_conversation":
            case "new_message_sent_for_conversation":
            case "messages_seen_for_conversation":
            case "messages_delivered_for_conversation":
                // A new Handler created here posts to the current thread's looper, so the update
                // runs 500 ms later on the main thread.
                new Handler().postDelayed(() -> {
                    final int position = arg.getCount();
                    adapter.updateConversationItem(position);
                }, 500L);
                break;
            case "profileImageUpdated":
                presenter.refresh();
                break;
            // Fires after this fragment's own delete chain or from elsewhere; the count is a
            // conversation id, and an emptied list switches to the empty-state view.
            case "deleteConversation":
                adapter.deleteConversation(arg.getCount());
                if (adapter.getItemCount() == 0) {
                    ConversationList.setVisibility(View.GONE);
                    emptyConversations.setVisibility(View.VISIBLE);
                }
                break;
            case "new_message_conversation":
                new Handler().postDelayed(() -> {
                    final int a = arg.getCount();
                    adapter.updateNewMessage(a);
                }, 500L);
                break;
            case "new_message_conversation_new_row":
                // The list may have been empty, so it is made visible again when the new row is
                // added.
                new Handler().postDelayed(() -> {

                    final int position = arg.getCount();

                    //Add the new conversation without reloading the list
                    adapter.addConversationItem(position);

                    ConversationList.setVisibility(View.VISIBLE);
                    emptyConversations.setVisibility(View.GONE);

                    //scroll to the top
                    ConversationList.scrollToPosition(0);

                }, 500L);

                break;
            case "ItemIsActivated":
                // The row is found from the view carried by the event and toggled only while
                // selection mode is open.
                int position = ConversationList.getChildAdapterPosition(arg.getView());
                if (actionMode != null)
                    selectItem(position);
                break;

            // Ends selection mode the same way a confirmed deletion does, so the toolbar and
            // status bar return to normal.
            case "actionModeFinished":
                if (actionMode != null) {
                    adapter.clearSelections();
                    actionMode.finish();
                    messagesFragment.toolBar.setVisibility(View.VISIBLE);
                    restoreStatusBar();
                }
                break;
        }
    }
}
