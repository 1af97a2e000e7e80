/*
 * Runs a small reply window over a single chat or group thread, keyed by the ids read from the
 * launch intent. onCreate loads the thread from Realm into MessagesAdapter and marks it read after
 * 500 ms. Sending writes the message to Realm in an async transaction; the success callback adds
 * it to the list and hands it to MainService. Voice notes are stored unsent and go out when an
 * "uploadMessageFiles" bus event names them. Incoming bus events add new messages, refresh
 * statuses and toggle selection, all through the shared conversationID and shownIds; the EventBus
 * registration and the Realm instance last until onDestroy.
 */
package com.k9.snaphub.activities.messages;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.TextInputEditText;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.k9.snaphub.R;
import com.k9.snaphub.adapters.recyclerview.messages.MessagesAdapter;
import com.k9.snaphub.animations.AnimationsUtil;
import com.k9.snaphub.animations.ViewAudioProxy;
import com.k9.snaphub.api.APIService;
import com.k9.snaphub.api.apiServices.MessagesService;
import com.k9.snaphub.api.apiServices.UsersService;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PermissionHandler;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.UtilsString;
import com.k9.snaphub.helpers.UtilsTime;
import com.k9.snaphub.helpers.files.FilesManager;
import com.k9.snaphub.helpers.files.backup.RealmBackupRestore;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.helpers.notifications.SocNotificationsManager;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.groups.GroupsModel;
import com.k9.snaphub.models.messages.ConversationsModel;
import com.k9.snaphub.models.messages.MessagesModel;
import com.k9.snaphub.models.users.UsersModel;
import com.k9.snaphub.services.MainService;

import de.greenrobot.event.EventBus;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;
import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.joda.time.DateTime;

/**
 * The quick-reply window of a new-message notification (MainService hands its intent to
 * SocNotificationsManager with conversationID, recipientID or groupID, and isGroup). Shown as a
 * dialog, also over the lock screen: the thread, a text field with emoji, hold-to-record voice notes
 * and selection (copy, forward). Messages are stored and sent as in MessagesActivity; the picture
 * button and the title open the full chat, which also offers attachments.
 */
public class MessagesPopupActivity extends AppCompatActivity implements RecyclerView.OnItemTouchListener, ActionMode.Callback {
    @BindView(R.id.coordinateLayout)
    LinearLayout mView;
    @BindView(R.id.list)
    RecyclerView messagesList;
    @BindView(R.id.group_send_button)
    ImageButton SendButton;
    @BindView(R.id.group_send_record_button)
    ImageButton SendRecordButton;
    @BindView(R.id.profile_imageBtn)
    ImageButton PictureButton;
    @BindView(R.id.imageViewEmoticons)
    ImageView EmoticonButton;
    @BindView(R.id.keyboardBtn)
    ImageView keyboradBtn;
    @BindView(R.id.message_wrapper)
    EmojiconEditText messageWrapper;
    @BindView(R.id.textView_main_toolbar_title)
    EmojiconTextView ToolbarTitle;
    @BindView(R.id.main_toolbar)
    Toolbar toolbar;
    @BindView(R.id.imageView_main_toolbar)
    ImageView ToolbarImage;
    @BindView(R.id.textview_main_toolbar_status)
    TextView statusUser;
    @BindView(R.id.progressbar_loader)
    ProgressBar mProgressBar;
    @BindView(R.id.sticker_select)
    FrameLayout emojiIconLayout;
    @BindView(R.id.imageview_back)
    AppCompatImageView BackButton;
    @BindView(R.id.group_send_message_layout)
    LinearLayout SendMessageLayout;
    @BindView(R.id.group_left_send_message_layout)
    LinearLayout groupLeftSendMessageLayout;
    /**
     * Set to INVISIBLE rather than GONE while recording, so the bar keeps its height while
     * recordPanel is shown in its place.
     */
    @BindView(R.id.send_message_panel_layout)
    View sendMessagePanel;
    @BindView(R.id.recording_time_text)
    TextView recordTimeText;
    @BindView(R.id.record_panel)
    View recordPanel;
    @BindView(R.id.slideTextView)
    View slideTextContainer;
    @BindView(R.id.slideToCancelRecord)
    TextView slideToCancelText;
    @BindView(R.id.search_close_btn)
    ImageView closeBtn;
    @BindView(R.id.et_search)
    TextInputEditText searchInput;
    @BindView(R.id.search_clear_btn)
    ImageView clearBtn;
    @BindView(R.id.search)
    View searchView;

    /**
     * Holds the shown thread; showMessages replaces its contents and addMessage appends to them.
     */
    MessagesAdapter messagesAdapter;
    /**
     * Non-null only while a selection menu is open; onDestroyActionMode resets it to null.
     */
    ActionMode actionMode;
    /**
     * Taken from SystemClock.uptimeMillis when recording starts; stopRecording subtracts it to get
     * the note's length in milliseconds.
     */
    long recordStartTime;
    /**
     * Length of the last kept note in milliseconds, as a string. For example, a 2500 ms note gives
     * "2500".
     */
    String recordDuration;

    // A slide of the finger this far left of the record button cancels the voice note.
    private static final int CANCEL_SLIDE_DP = 80;

    private Realm realm;
    private GestureDetectorCompat gestureDetector;
    private EmojIconActions emojIcon;
    /**
     * Each id is 0 when its extra is missing. A conversationID of 0 means no conversation is known
     * yet; onMessageStored or an incoming message replaces it with the stored one.
     */
    private int conversationID, recipientId, groupID, senderId;
    private boolean isGroup;
    private UsersModel currentUser;
    private UsersModel recipientUser;
    private GroupsModel groupModel;
    /**
     * Ids of the messages now in the list. addMessage uses it to drop duplicates, and the
     * "uploadMessageFiles" handler uses it to act only on messages of this thread.
     */
    private List<Integer> shownIds = new ArrayList<>();
    /**
     * Non-null only from a successful startRecording until stopRecording releases it.
     */
    private MediaRecorder mediaRecorder;
    private Timer recordTimer;
    private String recordFilePath;
    /**
     * Set only after the recorder has started, so move, up and cancel events are ignored when the
     * start failed.
     */
    private boolean isRecording;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A reply window may come up from the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_messages_popup);
        ButterKnife.bind(this);
        // Full width but only as tall as its content, so the activity shows as a panel rather than
        // a full screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window shrinks for the soft keyboard, which keeps the message bar above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Paired with the unregister in onDestroy; onEventMainThread receives the posts from then
        // on.
        EventBus.getDefault().register(this);

        realm = SocApplication.getRealm();
        senderId = PreferenceManager.getUserId(this);
        // Without extras every id stays 0 and isGroup stays false, so the window treats the chat
        // as one-to-one with no known conversation.
        if (getIntent().getExtras() != null) {
            conversationID = getIntent().getExtras().getInt("conversationID");
            recipientId = getIntent().getExtras().getInt("recipientID");
            groupID = getIntent().getExtras().getInt("groupID");
            isGroup = getIntent().getExtras().getBoolean("isGroup");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The list fills from the bottom, so a short thread sits against the message bar.
        layoutManager.setStackFromEnd(true);
        messagesList.setLayoutManager(layoutManager);
        messagesAdapter = new MessagesAdapter(this, realm);
        messagesList.setAdapter(messagesAdapter);
        messagesList.setItemAnimator(new DefaultItemAnimator());
        // A zero change duration makes item changes, such as the status refreshes from
        // refreshMessage, redraw without a fade.
        messagesList.getItemAnimator().setChangeDuration(0);
        // The detector only watches list touches passed in by onInterceptTouchEvent.
        gestureDetector = new GestureDetectorCompat(this, new MessagesPopupActivity$RecyclerViewBenOnGestureListener(this, (byte) 0));
        messagesList.addOnItemTouchListener(this);

        // The emoji area keeps the room of the emoji panel free under the message bar.
        emojIcon = new EmojIconActions(this, mView, messageWrapper, EmoticonButton);
        emojIcon.ShowEmojIcon();
        // When the panel opens, the emoji button is swapped for the keyboard button, whose click
        // calls closeEmojIcon. Closing restores the emoji button and hides the emoji area.
        emojIcon.setKeyboardListener(new EmojIconActions.KeyboardListener() {
            @Override
            public void onKeyboardOpen() {
                EmoticonButton.setVisibility(View.GONE);
                keyboradBtn.setVisibility(View.VISIBLE);
                emojiIconLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardClose() {
                keyboradBtn.setVisibility(View.GONE);
                EmoticonButton.setVisibility(View.VISIBLE);
                emojiIconLayout.setVisibility(View.GONE);
            }
        });
        messageWrapper.addTextChangedListener(new MessagesPopupActivity$1(this));
        searchView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);

        setListeners();
        loadConversation();

        // The chat counts as read once shown; the list then shows its newest message.
        new Handler().postDelayed(this::markAsRead, 500);
        messagesList.post(this::scrollToLastMessage);
    }

    private void setListeners() {
        BackButton.setOnClickListener(v -> onBackPressed());
        // Both the title and the picture button leave this window for the full chat screen.
        ToolbarTitle.setOnClickListener(v -> openChat());
        PictureButton.setOnClickListener(v -> openChat());
        SendButton.setOnClickListener(v -> sendMessage());
        // Hold to record, slide left to cancel, lift to send.
        SendRecordButton.setOnTouchListener((view, motionEvent) -> onRecordTouch(view, motionEvent));
        keyboradBtn.setOnClickListener(v -> emojIcon.closeEmojIcon());
        Context context = getApplicationContext();
        // Gaining focus closes the emoji panel and asks for the soft keyboard; losing focus hides
        // the keyboard for this view's window.
        messageWrapper.setOnFocusChangeListener((view, hasFocus) -> {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (hasFocus) {
                emojIcon.closeEmojIcon();
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            } else {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
    }

    /**
     * Reads the users, the group and the thread from Realm. A lookup that finds nothing leaves its
     * part empty.
     */
    private void loadConversation() {
        UsersService usersService = new UsersService(realm, this, APIService.create(this));
        MessagesService messagesService = new MessagesService(realm);
        try {
            // The current user is needed later for the username and phone of own messages and for
            // group sends; if nothing is found it stays null and those fields are skipped.
            usersService.findUserById(senderId).subscribe(user -> currentUser = user, MessagesPopupActivity::handleError);
        } catch (Exception e) {
            AppHelper.logDebug();
        }
        try {
            // Each subscribe sits inside a try, so an exception thrown while subscribing is logged
            // and the other lookups still run.
            if (isGroup) {
                messagesService.getGroupFromRealm(groupID).subscribe(this::showGroup, MessagesPopupActivity::handleError);
                messagesService.getGroupMessages(groupID).subscribe(this::showMessages, MessagesPopupActivity::handleError);
            } else {
                // The thread first; the sender is fetched as the chat screen does, for one not
                // stored here yet.
                messagesService.getConversationMessages(conversationID, recipientId, senderId)
                        .subscribe(this::showMessages, MessagesPopupActivity::handleError);
                // Both lookups call showRecipient. When both return, the toolbar shows whichever
                // result arrived last.
                usersService.fetchUser(recipientId).subscribe(this::showRecipient, MessagesPopupActivity::handleError);
                usersService.findUserById(recipientId).subscribe(this::showRecipient, MessagesPopupActivity::handleError);
            }
        } catch (Exception e) {
            AppHelper.logDebug();
        }
        // Hidden as soon as the subscriptions are made, without waiting for any of their results.
        mProgressBar.setVisibility(View.GONE);
    }

    private void showRecipient(UsersModel user) {
        recipientUser = user;
        // A null username falls back to the phone number as the title; the status line always
        // shows the phone.
        ToolbarTitle.setText(user.getUsername() != null ? UtilsString.unescape(user.getUsername()) : user.getPhone());
        statusUser.setText(user.getPhone());
        // The picture URL is the base endpoint plus the image path and the user's image name,
        // loaded at size 100 into the toolbar image.
        InstaImageLoader.loadBitmap(this, EndPoints.BASE_URL + "image/rowImage/" + user.getImage(), new BitmapImageViewTarget(ToolbarImage), 100);
    }

    private void showGroup(GroupsModel group) {
        groupModel = group;
        ToolbarTitle.setText(UtilsString.unescape(group.getGroupName()));
        // A group has no presence status, so the line shows the generic groups title instead.
        statusUser.setText(getString(R.string.title_groups));
        InstaImageLoader.loadBitmap(this, EndPoints.BASE_URL + "image/profilePreview/" + group.getGroupImage(), new BitmapImageViewTarget(ToolbarImage), 100);
        // A group the user has left can be read, not answered.
        SendMessageLayout.setVisibility(group.isLeft() ? View.GONE : View.VISIBLE);
        groupLeftSendMessageLayout.setVisibility(group.isLeft() ? View.VISIBLE : View.GONE);
    }

    private void showMessages(List<MessagesModel> messages) {
        // The list is rebuilt from scratch, and shownIds is cleared with it, so the duplicate
        // check always matches what the adapter holds.
        RealmList<MessagesModel> thread = new RealmList<>();
        shownIds.clear();
        for (MessagesModel message : messages) {
            thread.add(message);
            shownIds.add(message.getId());
        }
        messagesAdapter.setMessages(thread);
    }

    /**
     * Static so it can serve as a method reference in every subscribe and async transaction. The
     * throwable is not inspected; only the logging call runs.
     */
    static void handleError(Throwable throwable) {
        AppHelper.logError();
    }

    private void scrollToLastMessage() {
        // The guard avoids scrolling to position -1 when the thread is empty.
        if (messagesAdapter.getItemCount() > 0) {
            messagesList.scrollToPosition(messagesAdapter.getItemCount() - 1);
        }
    }

    private void addMessage(MessagesModel message) {
        // A null message, or one already shown, is ignored. A bus event for a message that is
        // already in the list therefore adds nothing.
        if (message == null || shownIds.contains(message.getId())) return;
        shownIds.add(message.getId());
        messagesAdapter.addMessage(message);
        scrollToLastMessage();
    }

    /**
     * Opens this chat in MessagesActivity and closes the window.
     */
    private void openChat() {
        Intent intent = new Intent(this, MessagesActivity.class);
        intent.putExtra("conversationID", conversationID);
        intent.putExtra("recipientID", recipientId);
        intent.putExtra("groupID", groupID);
        intent.putExtra("isGroup", isGroup);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Marks the received messages of this chat read (status 3), as MessagesPresenter does, and
     * takes the chat's notification away.
     */
    private void markAsRead() {
        // The delayed calls from onCreate and from the bus handler can fire after onDestroy has
        // closed the Realm; this check stops them there.
        if (realm.isClosed()) return;
        realm.executeTransactionAsync(bgRealm -> {
            if (isGroup) {
                // Group case: the group's status is set to 3 and its counter to "0", and then
                // every status-0 message in the group from anyone but this user is set to 3.
                GroupsModel groupsModel = bgRealm.where(GroupsModel.class).equalTo("_id", groupID).findFirst();
                if (groupsModel == null) return;
                groupsModel.setStatus(3);
                groupsModel.setUnreadMessageCounter("0");
                bgRealm.copyToRealmOrUpdate(groupsModel);
                for (MessagesModel messagesModel : bgRealm.where(MessagesModel.class).equalTo("groupID", groupID)
                        .notEqualTo("senderID", senderId).equalTo("status", 0).findAll()) {
                    messagesModel.setStatus(3);
                    bgRealm.copyToRealmOrUpdate(messagesModel);
                }
                EventBus.getDefault().post(new Pusher(groupID, "messages_read"));
            } else {
                // Chat case: the same change is made to the conversation, and only messages sent
                // by the recipient with status 0 are marked. A missing conversation or group ends
                // the transaction without changes or posts.
                ConversationsModel conversationsModel = bgRealm.where(ConversationsModel.class).equalTo("_id", conversationID).findFirst();
                if (conversationsModel == null) return;
                conversationsModel.setStatus(3);
                conversationsModel.setUnreadMessageCounter("0");
                bgRealm.copyToRealmOrUpdate(conversationsModel);
                for (MessagesModel messagesModel : bgRealm.where(MessagesModel.class).equalTo("conversationID", conversationID)
                        .equalTo("senderID", recipientId).equalTo("status", 0).findAll()) {
                    messagesModel.setStatus(3);
                    bgRealm.copyToRealmOrUpdate(messagesModel);
                }
                EventBus.getDefault().post(new Pusher(conversationID, "messages_read"));
            }
            EventBus.getDefault().post(new Pusher("MessagesCounter"));
        }, AppHelper::logDebug, error -> AppHelper.logError());
        // Notifications are keyed by the sender for a chat and by the group for a group.
        SocNotificationsManager.cancelNotification(isGroup ? groupID : recipientId);
        SocNotificationsManager.updateNotifications();
    }

    /*
     * Sending
     */

    final void sendMessage() {
        // Text is trimmed first. Whitespace-only input sends nothing and leaves the field as it
        // is.
        String text = messageWrapper.getText().toString().trim();
        if (text.length() == 0) return;
        // Only one-to-one chats are checked for blocking. A blocked recipient gets a toast, and
        // the typed text stays in the field.
        if (!isGroup && MainService.isUserBlocked(recipientId, realm)) {
            AppHelper.showToast(this, getString(R.string.unblock_to_send));
            return;
        }
        messageWrapper.setText("");
        // A text message carries "null" for its audio file and "0" for its size and duration. It
        // is marked uploaded, so onMessageStored sends it straight away.
        storeMessage(text, "null", "0", "0", true);
    }

    /**
     * Stores an own message as MessagesActivity does (text, or a voice note waiting for its
     * upload), then adds it to the thread; one without a file goes to MainService at once.
     */
    private void storeMessage(String text, String audio, String fileSize, String duration, boolean uploaded) {
        final MessagesModel messagesModel = new MessagesModel();
        // The new id comes from RealmBackupRestore. onMessageStored later re-reads the message by
        // this same id.
        messagesModel.setId(RealmBackupRestore.getMessageLastId());
        messagesModel.setDate(String.valueOf(new DateTime()));
        messagesModel.setSenderID(senderId);
        if (currentUser != null) {
            messagesModel.setUsername(currentUser.getUsername());
            messagesModel.setPhone(currentUser.getPhone());
        }
        // Status 0 is the unsent state; the "uploadMessageFiles" handler only sends own messages
        // that are still in it.
        messagesModel.setStatus(0);
        messagesModel.setGroup(isGroup);
        messagesModel.setGroupID(isGroup ? groupID : 0);
        messagesModel.setRecipientID(isGroup ? 0 : recipientId);
        messagesModel.setMessage(text);
        messagesModel.setImageFile("null");
        messagesModel.setVideoFile("null");
        messagesModel.setVideoThumbnailFile("null");
        messagesModel.setAudioFile(audio);
        messagesModel.setDocumentFile("null");
        messagesModel.setFileSize(fileSize);
        messagesModel.setDuration(duration);
        messagesModel.setFileUpload(uploaded);
        messagesModel.setFileDownLoad(true);

        // A voice note has empty text, so the stored last message becomes the audio label instead.
        // The success callback runs back on the UI thread.
        realm.executeTransactionAsync(bgRealm -> saveMessage(bgRealm, messagesModel, text.length() != 0 ? text : getString(R.string.file_audio)),
                () -> {
                    AppHelper.logDebug();
                    onMessageStored(messagesModel.getId());
                }, MessagesPopupActivity::handleError);
    }

    private void saveMessage(Realm bgRealm, MessagesModel messagesModel, String lastMessage) {
        if (isGroup) {
            GroupsModel groupsModel = bgRealm.where(GroupsModel.class).equalTo("_id", groupID).findFirst();
            // Group case: the message is appended to the group's list, and the group's last
            // message, id and date are updated to match it.
            RealmList<MessagesModel> messages = groupsModel.getMessages() != null ? groupsModel.getMessages() : new RealmList<>();
            messages.add(messagesModel);
            groupsModel.setMessages(messages);
            groupsModel.setLastMessage(lastMessage);
            groupsModel.setLastMessageId(messagesModel.getId());
            groupsModel.setMessageDate(messagesModel.getDate());
            bgRealm.copyToRealmOrUpdate(groupsModel);
            return;
        }
        // When no conversation is known, MainService looks one up for this pair of users. If that
        // lookup also gives 0, a new ConversationsModel is made with a fresh id.
        int conversationId = conversationID != 0 ? conversationID : MainService.findConversationId(recipientId, senderId, bgRealm);
        ConversationsModel conversationsModel = conversationId == 0 ? null
                : bgRealm.where(ConversationsModel.class).equalTo("_id", conversationId).findFirst();
        if (conversationsModel == null) {
            conversationsModel = new ConversationsModel();
            conversationsModel.setId(RealmBackupRestore.getConversationLastId());
            conversationsModel.setRecipientID(recipientId);
            conversationsModel.setUnreadMessageCounter("0");
            conversationsModel.setMessages(new RealmList<>());
            // The recipient's name, phone and image are copied only when showRecipient has already
            // run; otherwise the new conversation is left without them.
            if (recipientUser != null) {
                conversationsModel.setRecipientUsername(recipientUser.getUsername());
                conversationsModel.setRecipientPhone(recipientUser.getPhone());
                conversationsModel.setRecipientImage(recipientUser.getImage());
            }
        }
        // The message takes the conversation's id here, whether the conversation was found or
        // newly made. onMessageStored reads the id back from the stored message.
        messagesModel.setConversationID(conversationsModel.getId());
        conversationsModel.getMessages().add(messagesModel);
        conversationsModel.setLastMessage(lastMessage);
        conversationsModel.setLastMessageId(messagesModel.getId());
        conversationsModel.setMessageDate(messagesModel.getDate());
        // The conversation's status is reset to 0 each time an own message is added to it.
        conversationsModel.setStatus(0);
        bgRealm.copyToRealmOrUpdate(conversationsModel);
    }

    private void onMessageStored(int messageId) {
        // The message is read on the UI thread's Realm, because the model built in storeMessage
        // was copied into Realm by the background transaction. If no stored copy is found, nothing
        // is posted or sent.
        MessagesModel messagesModel = realm.where(MessagesModel.class).equalTo("_id", messageId).findFirst();
        if (messagesModel == null) return;
        if (isGroup) {
            EventBus.getDefault().post(new Pusher(groupID, "new_message_group__conversation"));
        } else {
            // For example, the first reply in a chat opened with conversationID 0 posts the
            // "new_row" event and adopts the stored id. Later replies then post the plain event
            // for that conversation.
            boolean newConversation = conversationID == 0;
            conversationID = messagesModel.getConversationID();
            EventBus.getDefault().post(new Pusher(conversationID, newConversation ? "new_message_conversation_new_row" : "new_message_conversation"));
        }
        addMessage(messagesModel);
        // Text messages are sent now. Voice notes wait for "uploadMessageFiles".
        if (messagesModel.isFileUpload()) {
            sendStoredMessage(messagesModel);
        }
    }

    private void sendStoredMessage(MessagesModel messagesModel) {
        if (isGroup) {
            // Group sends need the current user and the loaded group. If either lookup has not
            // returned, they are passed as null.
            MainService.sendMessageNotification(this, currentUser, groupModel, messagesModel);
        } else {
            MainService.sendMessage(messagesModel);
        }
    }

    /*
     * Voice notes
     */

    private boolean onRecordTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Without the permission the method asks for it and returns false, so this button
                // gets no more events from that touch and no recording starts.
                if (!PermissionHandler.isPermissionGranted(this, Manifest.permission.RECORD_AUDIO)) {
                    PermissionHandler.requestPermission(this, Manifest.permission.RECORD_AUDIO);
                    return false;
                }
                // Stops the parent views from taking over the slide gesture while the finger is
                // held down.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    // The finger's x is relative to the button, and only leftward movement counts.
                    // With a density of 2.0 the limit is 160 px. At x = -40 the hint moves 40 px
                    // left with alpha 1 - 40/160 = 0.75. At x = -160 the note is dropped.
                    float distCanMove = CANCEL_SLIDE_DP * getResources().getDisplayMetrics().density;
                    float offset = Math.min(0, motionEvent.getX());
                    if (-offset >= distCanMove) {
                        stopRecording(false);
                    } else {
                        slideTextContainer.setTranslationX(offset);
                        ViewAudioProxy.setAlpha(slideTextContainer, 1 + offset / distCanMove);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isRecording) {
                    stopRecording(true);
                }
                break;
            // A cancelled gesture, for example one taken over by the system, drops the note
            // instead of sending it.
            case MotionEvent.ACTION_CANCEL:
                if (isRecording) {
                    stopRecording(false);
                }
                break;
        }
        // Every other event is consumed, so the button keeps getting the rest of the gesture.
        return true;
    }

    private void startRecording() {
        // Each note gets its own file, named from the current time in milliseconds, in
        // FilesManager's audio folder.
        recordFilePath = FilesManager.getFile(this, "audio", "AUD_" + System.currentTimeMillis() + ".m4a").getPath();
        mediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: source, format, encoder, output file, prepare,
            // start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(recordFilePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            AppHelper.logError();
            mediaRecorder.release();
            mediaRecorder = null;
            return;
        }
        isRecording = true;
        recordStartTime = SystemClock.uptimeMillis();
        recordDuration = "0";
        recordTimeText.setText(UtilsTime.formatDuration(0));
        slideTextContainer.setTranslationX(0);
        ViewAudioProxy.setAlpha(slideTextContainer, 1);
        sendMessagePanel.setVisibility(View.INVISIBLE);
        recordPanel.setVisibility(View.VISIBLE);
        recordTimer = new Timer();
        // Runs once at once and then every 1000 ms until stopRecording cancels the timer.
        recordTimer.schedule(new MessagesPopupActivity$UpdaterTimerTask(this, (byte) 0), 0, 1000);
    }

    /**
     * Ends the voice note; it is stored when asked and at least a second long, else deleted. Its
     * row uploads it, and "uploadMessageFiles" sends it.
     */
    private void stopRecording(boolean send) {
        // Cleared first, so any further events of the same gesture find nothing to stop.
        isRecording = false;
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (mediaRecorder != null) {
            try {
                // stop throws when no valid audio was captured. In that case the note is treated
                // as cancelled and its file is deleted below.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                send = false;
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        recordPanel.setVisibility(View.GONE);
        sendMessagePanel.setVisibility(View.VISIBLE);
        long duration = SystemClock.uptimeMillis() - recordStartTime;
        File file = new File(recordFilePath);
        // For example, a release after 800 ms deletes the file. A release after 2500 ms stores the
        // note with duration "2500" and its file size in bytes, marked as not yet uploaded.
        if (send && duration >= 1000 && file.exists()) {
            recordDuration = String.valueOf(duration);
            storeMessage("", recordFilePath, String.valueOf(file.length()), recordDuration, false);
        } else {
            file.delete();
        }
    }

    /*
     * Selection
     */

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector only observes. Returning false leaves scrolling and row clicks to the list
        // itself.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    final void toggleSelection(int position) {
        // getChildAdapterPosition returns a negative position for a view no longer in the list,
        // and such a position is ignored.
        if (position < 0) return;
        messagesAdapter.toggleSelection(position);
        if (actionMode == null) return;
        int count = messagesAdapter.getSelectedCount();
        // Removing the last selected message closes the menu. Through onDestroyActionMode that
        // clears the selection and nulls actionMode.
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(getString(R.string.selected_count, count));
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.messages_menu_context, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu needed no update.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Only readable text is gathered. Deleted Realm objects and messages with empty text, such
        // as voice notes, are skipped. The texts keep the adapter's order of selected items.
        ArrayList<String> texts = new ArrayList<>();
        for (int position : messagesAdapter.getSelectedItems()) {
            MessagesModel message = messagesAdapter.getMessage(position);
            String text = message.isValid() ? UtilsString.unescape(message.getMessage()) : null;
            if (text != null && text.length() != 0) {
                texts.add(text);
            }
        }
        switch (item.getItemId()) {
            case R.id.copy_message:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The texts are joined one per line. If only empty messages were selected, an
                // empty string is copied.
                clipboard.setPrimaryClip(ClipData.newPlainText("messages", TextUtils.join("\n", texts)));
                AppHelper.showToast(this, getString(R.string.messages_copied));
                mode.finish();
                return true;
            case R.id.transfer_message:
                // When nothing textual was selected, a toast appears and the window stays open;
                // otherwise the texts go to the contact picker and this window closes.
                if (texts.size() == 0) {
                    AppHelper.showToast(this, getString(R.string.nothing_to_forward));
                } else {
                    Intent intent = new Intent(this, TransferMessageContactsActivity.class);
                    intent.putStringArrayListExtra("messageCopied", texts);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
                mode.finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        messagesAdapter.clearSelection();
    }

    /*
     * Bus events
     */

    public void onEventMainThread(Pusher pusher) {
        MessagesModel messagesModel = pusher.getMessageModel();
        switch (pusher.getMessage()) {
            // Only one-to-one messages for this chat are taken: those sent by the recipient, or
            // those in the already known conversation.
            case "new_message_messages_new_row":
                if (!isGroup && messagesModel != null && !messagesModel.isGroup()
                        && (messagesModel.getSenderID() == recipientId
                        || (conversationID != 0 && messagesModel.getConversationID() == conversationID))) {
                    // The message is re-read from Realm after 500 ms, falling back to the posted
                    // model if no stored copy exists. The chat is marked read 500 ms after that,
                    // so the marking comes after the add.
                    new Handler().postDelayed(() -> {
                        MessagesModel stored = findMessage(messagesModel);
                        // Takes the stored conversation id, so a chat opened with id 0 learns its
                        // conversation from the first incoming message.
                        conversationID = stored.getConversationID();
                        addMessage(stored);
                    }, 500);
                    new Handler().postDelayed(this::markAsRead, 1000);
                }
                break;
            case "new_group_message_messages_new_row":
                if (isGroup && messagesModel != null && messagesModel.getGroupID() == groupID) {
                    new Handler().postDelayed(() -> addMessage(findMessage(messagesModel)), 500);
                    new Handler().postDelayed(this::markAsRead, 1000);
                }
                break;
            case "new_message_sent_for_messages":
            case "messages_delivered_for_messages":
            case "messages_seen_for_messages":
                // These status changes only redraw the message whose id the event carries as its
                // count.
                messagesAdapter.refreshMessage(pusher.getCount());
                break;
            case "uploadMessageFiles":
                // Only the user's own waiting message goes out; a finished download posts this too.
                if (messagesModel != null && shownIds.contains(messagesModel.getId())) {
                    // Posted to the next loop pass, where the stored copy is checked for the
                    // sender and status before sending.
                    new Handler().post(() -> {
                        MessagesModel stored = findMessage(messagesModel);
                        if (stored.getSenderID() == senderId && stored.getStatus() == 0) {
                            sendStoredMessage(stored);
                        }
                    });
                }
                break;
            case "ItemIsActivated":
                // Ignored unless a selection menu is open.
                if (actionMode != null && pusher.getView() != null) {
                    toggleSelection(messagesList.getChildAdapterPosition(pusher.getView()));
                }
                break;
        }
    }

    private MessagesModel findMessage(MessagesModel messagesModel) {
        MessagesModel stored = realm.where(MessagesModel.class).equalTo("_id", messagesModel.getId()).findFirst();
        // The posted model is used when Realm has no message with that id.
        return stored != null ? stored : messagesModel;
    }

    /*
     * Lifecycle
     */

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the window drops an ongoing note without sending it and deletes its file.
        if (isRecording) {
            stopRecording(false);
        }
        emojIcon.closeEmojIcon();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling to set the closing transition.
        AnimationsUtil.overrideEnterTransition(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Finishing an open menu clears the adapter's selection through onDestroyActionMode.
        if (actionMode != null) {
            actionMode.finish();
        }
        EventBus.getDefault().unregister(this);
        messagesAdapter.releaseMediaPlayer();
        // Closed last, after the adapter has released its player. markAsRead checks isClosed
        // because delayed calls may still run after this.
        realm.close();
    }
}
