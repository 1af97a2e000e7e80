/*
 * Runs a RecyclerView list of chat messages kept in a Realm list. Each row gets one of three
 * layouts, chosen by comparing the message's sender with the stored current user id and by
 * checking the message text against two marker strings. onBindViewHolder fills a row with the
 * group sender name, the message text (with an optional search highlight), one section per
 * attachment with its upload or download controls, a relative timestamp and, for own messages, a
 * delivery-status icon. setMessages, addMessage, updateMessages, removeMessage and refreshMessage
 * change the list, and each raises the matching RecyclerView notification so the affected rows
 * rebind. Selected positions live in a SparseBooleanArray and show through each row's activated
 * state, while the itemUpdated flag set by refreshMessage lets the next status bind play a sound
 * or a spin once.
 */
package com.k9.snaphub.adapters.recyclerview.messages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.k9.snaphub.activities.settings.PreferenceSettingsManager;
import com.k9.snaphub.animations.AnimationsUtil;
import com.k9.snaphub.api.APIService;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.UtilsString;
import com.k9.snaphub.helpers.UtilsTime;
import com.k9.snaphub.helpers.files.cache.MemoryCache;
import com.k9.snaphub.models.messages.MessagesModel;
import com.k9.snaphub.models.users.UsersModel;
import com.k9.snaphub.ui.ColorGenerator;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Context for every layout inflation, string and colour lookup, preference read and sound
     * played by this adapter.
     */
    Activity activity;
    /**
     * Backing list for all rows; every position passed to a notify call is an index into this
     * list. setMessages swaps the reference, so later adds and removes change the caller's list
     * itself.
     */
    RealmList<MessagesModel> messages;
    /**
     * Null means no highlighting; any other value makes the default text branch bind a spannable
     * with the first case-insensitive match highlighted.
     */
    private String searchQuery;
    /**
     * Used during binding to look up the sender and recipient UsersModel rows by "_id".
     */
    private Realm realm;
    private APIService apiService;
    /**
     * One-shot flag: refreshMessage sets it, and the next own-message bind whose status is 1, 2 or
     * 3 clears it after playing the matching sound or animation.
     */
    private boolean itemUpdated = false;
    Handler handler ;
    /**
     * Becomes true on the first selection and false only in clearSelection; deselecting the last
     * item leaves it true.
     */
    boolean selectionMode = false;
    /**
     * Created in the constructor; releaseMediaPlayer stops, resets and releases it, then sets it
     * to null for good.
     */
    MediaPlayer mediaPlayer;
    MemoryCache memoryCache;
    /**
     * Maps row positions to selection; only true entries are kept because toggleSelection deletes
     * an entry on deselect, so size() equals the selected count.
     */
    private SparseBooleanArray selectedItems;

    /**
     * Starts with an empty RealmList so getItemCount reports 0 until setMessages is called. The
     * no-argument Handler binds to the calling thread's Looper, so the adapter has to be built on
     * a thread that has one, normally the main thread.
     */
    public MessagesAdapter(@NonNull Activity activity , Realm realm) {
        this.activity = activity;
        this.messages = new RealmList<>();
        this.apiService = new APIService(activity);
        this.realm = realm;
        this.handler = new Handler();
        this.mediaPlayer = new MediaPlayer();
        selectedItems  = new SparseBooleanArray();
        this.memoryCache = new MemoryCache();
    }

    /**
     * Replaces the whole list and rebinds every row; selectedItems is left unchanged, so its
     * positions now point into the new list.
     */
    public final void setMessages(RealmList<MessagesModel> messages) {
        this.messages = messages;
        this.notifyDataSetChanged();
    }

    /**
     * Appends at the end and announces that single insertion; with 5 messages present, the new one
     * lands at index 5 and notifyItemInserted(5) is raised.
     */
    public final void addMessage(MessagesModel message){
         messages.add(message);
       this.notifyItemInserted(messages.size()-1);
    }

    /**
     * Rebinds every row because any visible row may gain or lose a highlight; pass null to turn
     * highlighting off.
     */
    public final void setSearchQuery(String query) {
        this.searchQuery = query;
        notifyDataSetChanged();
    }

    /**
     * Brings the list in line with newMessages in three passes (remove, insert, reorder) and
     * issues fine-grained notifications, matching items through contains and indexOf and so
     * through MessagesModel equality. Example: current [A,B,C], new [C,A,D]: removal gives [A,C];
     * insertion adds D at 2 giving [A,C,D]; the backward reorder pass moves A from 0 to 1, giving
     * [C,A,D].
     */
    public final void updateMessages(List<MessagesModel> newMessages) {
        // Remove items that are not in the new list
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (!newMessages.contains(messages.get(i))) {
                messages.remove(i);
                notifyItemRemoved(i);
            }
        }

        // Add items from the new list that are missing
        for (int i = 0, size = newMessages.size(); i < size; i++) {
            MessagesModel newMessage = newMessages.get(i);


            // Every earlier entry of newMessages is already present by this point, so index i
            // stays within the list's bounds as long as newMessages holds no duplicates.
            if (!messages.contains(newMessage)) {
                messages.add(i, newMessage);
                notifyItemInserted(i);
            }
        }

        // Handle reordering
        for (int i = newMessages.size() - 1; i >= 0; i--) {
            MessagesModel newMessage = newMessages.get(i);
            int currentIndex = messages.indexOf(newMessage);
            if (currentIndex >= 0 && currentIndex != i) {
                MessagesModel removedItem = messages.remove(currentIndex); // Remove from current position
                messages.add(i, removedItem); // Insert into new position
                notifyItemMoved(currentIndex, i);
            }
        }
    }

    // view types: 0 received message, 1 own message, 2 event
    @Override
    public int getItemViewType(int position) {
        // The own-message check uses ==, so it compares ids by value only if getSenderId and
        // getUserId return primitives. Either marker text yields type 2 whatever the sender is.
        try{
            MessagesModel message = messages.get(position);
            if(message.getSenderId() == PreferenceManager.getUserId(activity)) {
                if(!message.getMessage().equals("0x0ibna0x0") && !message.getMessage().equals("0x0ikhla0x0")){
                    return 1;
                }else {
                    return 2;
                }

            }
            else {
                if(!message.getMessage().equals("0x0ibna0x0") && !message.getMessage().equals("0x0ikhla0x0")){
                    return 0;
                }else {
                    return 2;
                }
            }
        }
        catch (Exception e){
            // Any failure, such as a null message text reaching equals, falls through to type 0,
            // the received-message layout.
            AppHelper.logDebug();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 or 1 gets the event layout. All three layouts are wrapped in
        // the same holder class, so onBindViewHolder binds them through one code path.
        RecyclerView.ViewHolder  viewHolder = null;
        if(viewType == 0){
            View view = LayoutInflater.from(this.activity).inflate(2131427396, parent, false);
            viewHolder = new MessagesAdapter$MessagesViewHolder(this,view);
        }
        else if(viewType == 1){
            View view = LayoutInflater.from(this.activity).inflate(2131427397, parent, false);
            viewHolder = new MessagesAdapter$MessagesViewHolder(this,view);
        }
        else {
            View view = LayoutInflater.from(this.activity).inflate(2131427406, parent, false);
            viewHolder = new MessagesAdapter$MessagesViewHolder(this,view);
        }
        return viewHolder;
    }

    @Override
    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever builds this holder type, so this check passes for every
        // holder this adapter creates.
        if(holder instanceof MessagesAdapter$MessagesViewHolder){
            final MessagesAdapter$MessagesViewHolder viewHolder = (MessagesAdapter$MessagesViewHolder) holder;
            final MessagesModel message = this.messages.get(position);

            // A Realm object that has been deleted becomes invalid. Such a row skips all content
            // binding, so the recycled view keeps whatever it showed before, and only its
            // activated state is updated.
            if (message.isValid()) {
                // findFirst returns null when no user matches; the audio branches below check for
                // that and fall back to a default image.
                final UsersModel senderUser = this.realm.where(UsersModel.class).equalTo("_id",message.getSenderId()).findFirst();
                final UsersModel recipientUser = this.realm.where(UsersModel.class).equalTo("_id",message.getRecipientId()).findFirst();

                boolean isgroup =message.isGroup();

                if(isgroup){




                    // Only other people's messages in a group show a sender label. Its colour
                    // comes from ColorGenerator applied to the same name that is displayed.
                    try{
                        if(message.getSenderId() != PreferenceManager.getUserId(this.activity)){
                            if(message.getUsername() != null){
                                int grpcolorAv = ColorGenerator.DEFAULT.getColor(message.getUsername());
                                viewHolder.showSenderName();
                                viewHolder.setSenderName(message.getUsername());
                                viewHolder.setSenderNameColor(grpcolorAv);
                            }else {
                                if(message.getUsername() != null){
                                    int grpcolorAv = ColorGenerator.DEFAULT.getColor(message.getUsername());
                                    viewHolder.showSenderName();
                                    viewHolder.setSenderName(message.getUsername());
                                    viewHolder.setSenderNameColor(grpcolorAv);
                                }else{
                                    int grpcolorAv = ColorGenerator.DEFAULT.getColor(message.getFallbackName());
                                    viewHolder.showSenderName();
                                    viewHolder.setSenderName(message.getFallbackName());
                                    viewHolder.setSenderNameColor(grpcolorAv);
                                }
                            }
                        }
                    }catch (Exception ex){
                        AppHelper.logDebug();
                    }

                }else {
                    viewHolder.senderName.setVisibility(View.GONE);
                }


                // Unescaped text is used for display only; the switch below compares the raw
                // stored text, because the marker strings must match exactly.
                String textmsg = UtilsString.unescape(message.getMessage());

                // The two marker texts render as event lines built from string resources. In
                // one-to-one chats these cases set no text at all. For other senders in a group,
                // the sender's name, or the fallback name, is placed before the resource suffix.
                switch (message.getMessage()) {
                    case "0x0ibna0x0":
                        if(isgroup){
                            if(message.getSenderId() == PreferenceManager.getUserId(activity)) {
                                viewHolder.message.setText(activity.getString(2131690084), TextView.BufferType.NORMAL);
                                viewHolder.message.setTextSize(PreferenceSettingsManager.getTextSize(activity));
                            }
                            else {
                                if(message.getUsername() != null){
                                    viewHolder.message.setText(message.getUsername()+activity.getString(2131689727), TextView.BufferType.NORMAL);
                                }else {
                                    viewHolder.message.setText(message.getFallbackName()+activity.getString(2131689727), TextView.BufferType.NORMAL);
                                }

                                viewHolder.message.setTextSize(PreferenceSettingsManager.getTextSize(activity));
                            }

                        }
                        break;

                    case "0x0ikhla0x0":
                       if(isgroup){
                           if(message.getSenderId() == PreferenceManager.getUserId(activity)) {
                               viewHolder.message.setText(activity.getString(2131690086), TextView.BufferType.NORMAL);
                               viewHolder.message.setTextSize(PreferenceSettingsManager.getTextSize(activity));
                           }
                           else {
                               if(message.getUsername() != null){
                                   viewHolder.message.setText(message.getUsername()+activity.getString(2131689728), TextView.BufferType.NORMAL);
                               }else {
                                   viewHolder.message.setText(message.getFallbackName()+activity.getString(2131689728), TextView.BufferType.NORMAL);
                               }


                               viewHolder.message.setTextSize(PreferenceSettingsManager.getTextSize(activity));
                           }
                       }
                        break;

                    default:

                        // Highlights only the first match, found by lowercasing both strings.
                        // Example: text "Hello World" with query "world" gives index 6, so both
                        // spans cover characters 6 to 11.
                        SpannableString messageBody = SpannableString.valueOf(textmsg);
                        if (searchQuery != null) {
                            int index = TextUtils.indexOf(textmsg.toLowerCase(), searchQuery.toLowerCase());
                            if (index >= 0) {
                                messageBody.setSpan(new ForegroundColorSpan(AppHelper.getColor(this.activity, 2131099773)),
                                        index,
                                        index + searchQuery.length(),
                                        Spanned.SPAN_INCLUSIVE_INCLUSIVE );

                                messageBody.setSpan(new StyleSpan(Typeface.BOLD),
                                        index,
                                        index + searchQuery.length(),
                                        Spanned.SPAN_INCLUSIVE_INCLUSIVE );
                            }
                            // When a query is set but not found, the spannable is still bound,
                            // just without spans.
                            viewHolder.message.setText(messageBody, TextView.BufferType.SPANNABLE);
                            viewHolder.message.setTextSize(PreferenceSettingsManager.getTextSize(activity));
                        }
                        else {
                            viewHolder.message.setText(textmsg, TextView.BufferType.NORMAL);
                            viewHolder.message.setTextSize(PreferenceSettingsManager.getTextSize(activity));
                        }
                        break;
                }
                // Runs after every branch, so URLs, email addresses, phone numbers and map
                // addresses become tappable in event lines as well as in normal text.
                Linkify.addLinks(viewHolder.message, Linkify.ALL);

                // Uploaded branch: the image, video, audio and document sections are each decided
                // on their own. A file counts as absent when its path is null or the literal text
                // "null"; own messages toggle upload controls and received ones toggle download
                // controls.
                if(message.isFileUploaded()){

                    if(message.getImageFile() == null || message.getImageFile().equals("null")) {
                        viewHolder.imageLayout.setVisibility(View.GONE);
                        if(message.getSenderId() == PreferenceManager.getUserId(activity)) {
                            viewHolder.mProgressUploadImage.setVisibility(View.GONE);
                            viewHolder.mProgressUploadImageInitial.setVisibility(View.GONE);
                            viewHolder.cancelUploadImage.setVisibility(View.GONE);
                            viewHolder.retryUploadImage.setVisibility(View.GONE);
                            viewHolder.hideImage();
                        }
                        else {
                            viewHolder.mProgressDownloadImage.setVisibility(View.GONE);
                            viewHolder.mProgressDownloadImageInitial.setVisibility(View.GONE);
                            viewHolder.cancelDownloadImage.setVisibility(View.GONE);
                            viewHolder.downloadImage.setVisibility(View.GONE);
                            viewHolder.hideImage();
                        }

                    }else {
                        viewHolder.imageLayout.setVisibility(View.VISIBLE);
                        if(message.getSenderId() == PreferenceManager.getUserId(activity)) {

                            viewHolder.showImage();
                            viewHolder.setImageFile(message);
                        }
                        else {


                                viewHolder.showImage();
                                viewHolder.setImageFile(message);
                        }
                    }



                    // Video is shown only when both the video file and its thumbnail path are
                    // present; a missing thumbnail hides the whole section.
                    if(message.getVideoFile() == null || message.getVideoFile().equals("null") || message.getVideoThumbnailFile() == null || message.getVideoThumbnailFile().equals("null")) {
                        viewHolder.videoLayout.setVisibility(View.GONE);
                        if(message.getSenderId() == PreferenceManager.getUserId(activity)) {
                            viewHolder.mProgressUploadVideo.setVisibility(View.GONE);
                            viewHolder.mProgressUploadVideoInitial.setVisibility(View.GONE);
                            viewHolder.cancelUploadVideo.setVisibility(View.GONE);
                            viewHolder.retryUploadVideo.setVisibility(View.GONE);
                            viewHolder.hideVideo();
                        }
                        else {
                            viewHolder.mProgressDownloadVideo.setVisibility(View.GONE);
                            viewHolder.mProgressDownloadVideoInitial.setVisibility(View.GONE);
                            viewHolder.cancelDownloadVideo.setVisibility(View.GONE);
                            viewHolder.downloadVideo.setVisibility(View.GONE);
                            viewHolder.hideVideo();
                        }

                    }else {
                        viewHolder.videoLayout.setVisibility(View.VISIBLE);
                        if(message.getSenderId() == PreferenceManager.getUserId(activity)) {

                            viewHolder.showVideo();
                            viewHolder.setVideoFile(message);
                            viewHolder.setVideoThumbnail(message);
                        }
                        else {
                            viewHolder.showVideo();
                            viewHolder.setVideoFile(message);
                            viewHolder.setVideoThumbnail(message);

                        }

                    }


                    // With no audio, every audio control is hidden, including the play button, so
                    // a recycled row cannot show a player.
                    if(message.getAudioFile() == null || message.getAudioFile().equals("null")) {
                        viewHolder.audioLayout.setVisibility(View.GONE);
                        if(message.getSenderId() == PreferenceManager.getUserId(activity)) {
                            viewHolder.mProgressUploadAudio.setVisibility(View.GONE);
                            viewHolder.mProgressUploadAudioInitial.setVisibility(View.GONE);
                            viewHolder.cancelUploadAudio.setVisibility(View.GONE);
                            viewHolder.retryUploadAudio.setVisibility(View.GONE);
                            viewHolder.playBtnAudio.setVisibility(View.GONE);
                        }
                        else {
                            viewHolder.mProgressDownloadAudio.setVisibility(View.GONE);
                            viewHolder.mProgressDownloadAudioInitial.setVisibility(View.GONE);
                            viewHolder.cancelDownloadAudio.setVisibility(View.GONE);
                            viewHolder.retryDownloadAudio.setVisibility(View.GONE);
                            viewHolder.playBtnAudio.setVisibility(View.GONE);
                        }
                    }else {
                        // Own audio is already uploaded, so playback is enabled straight away; the
                        // avatar comes from the sender's user record when one exists.
                        viewHolder.audioLayout.setVisibility(View.VISIBLE);
                        if(message.getSenderId() == PreferenceManager.getUserId(activity)) {


                                if(senderUser != null){
                                    viewHolder.setUserAudioImage(senderUser.getImage(),senderUser.getId());
                                }else {
                                    viewHolder.setDefaultAudioImage();
                                }

                            viewHolder.setAudioFile(message);
                            viewHolder.mProgressUploadAudioInitial.setVisibility(View.GONE);
                            viewHolder.mProgressDownloadAudio.setVisibility(View.GONE);
                            viewHolder.cancelUploadAudio.setVisibility(View.GONE);
                            viewHolder.retryUploadAudio.setVisibility(View.GONE);
                            viewHolder.playBtnAudio.setVisibility(View.VISIBLE);
                            viewHolder.audioSeekBar.setEnabled(true);
                        }
                        else {


                            if(senderUser != null){
                                viewHolder.setUserAudioImage(senderUser.getImage(),senderUser.getId());
                            }else {
                                viewHolder.setDefaultAudioImage();
                            }


                            viewHolder.setAudioFile(message);
                            // Received audio not yet on the device shows only the download-retry
                            // control and disables the seek bar; once downloaded, the play button
                            // and seek bar become active.
                            if(!message.isFileDownloaded()) {
                                viewHolder.retryDownloadAudio.setVisibility(View.VISIBLE);
                                viewHolder.mProgressDownloadAudio.setVisibility(View.GONE);
                                viewHolder.mProgressDownloadAudioInitial.setVisibility(View.GONE);
                                viewHolder.cancelDownloadAudio.setVisibility(View.GONE);
                                viewHolder.playBtnAudio.setVisibility(View.GONE);
                                viewHolder.audioSeekBar.setEnabled(false);
                            }
                            else {
                                viewHolder.retryDownloadAudio.setVisibility(View.GONE);
                                viewHolder.mProgressDownloadAudio.setVisibility(View.GONE);
                                viewHolder.mProgressDownloadAudioInitial.setVisibility(View.GONE);
                                viewHolder.cancelDownloadAudio.setVisibility(View.GONE);
                                viewHolder.playBtnAudio.setVisibility(View.VISIBLE);
                                viewHolder.audioSeekBar.setEnabled(true);
                            }

                        }

                    }

                    // With no document, the upload or download controls for the sender's side are
                    // hidden and the layout is collapsed.
                    if(message.getDocumentFile() == null || message.getDocumentFile().equals("null")) {
                        viewHolder.documentLayout.setVisibility(View.GONE);
                        if(message.getSenderId() == PreferenceManager.getUserId(activity)) {
                            viewHolder.mProgressUploadDocument.setVisibility(View.GONE);
                            viewHolder.mProgressUploadDocumentInitial.setVisibility(View.GONE);
                            viewHolder.cancelUploadDocument.setVisibility(View.GONE);
                            viewHolder.retryUploadDocument.setVisibility(View.GONE);
                        }
                        else {
                            viewHolder.mProgressDownloadDocument.setVisibility(View.GONE);
                            viewHolder.mProgressDownloadDocumentInitial.setVisibility(View.GONE);
                            viewHolder.cancelDownloadDocument.setVisibility(View.GONE);
                            viewHolder.retryDownloadDocument.setVisibility(View.GONE);
                        }
                    }else {
                        viewHolder.documentLayout.setVisibility(View.VISIBLE);
                        if(message.getSenderId() == PreferenceManager.getUserId(activity)) {
                           viewHolder.setDocumentFile(message);
                            viewHolder.mProgressUploadDocumentInitial.setVisibility(View.GONE);
                            viewHolder.mProgressDownloadDocument.setVisibility(View.GONE);
                            viewHolder.cancelUploadDocument.setVisibility(View.GONE);
                            viewHolder.retryUploadDocument.setVisibility(View.GONE);
                        }
                        else {
                            viewHolder.setDocumentFile(message);

                            // A received document shows its icon once downloaded; until then only
                            // the download-retry control is visible.
                            if(message.isFileDownloaded()) {
                                viewHolder.retryDownloadDocument.setVisibility(View.GONE);
                                viewHolder.mProgressDownloadDocument.setVisibility(View.GONE);
                                viewHolder.mProgressDownloadDocumentInitial.setVisibility(View.GONE);
                                viewHolder.cancelDownloadDocument.setVisibility(View.GONE);
                                viewHolder.documentImage.setVisibility(View.VISIBLE);
                            }
                            else {
                                viewHolder.retryDownloadDocument.setVisibility(View.VISIBLE);
                                viewHolder.mProgressDownloadDocument.setVisibility(View.GONE);
                                viewHolder.mProgressDownloadDocumentInitial.setVisibility(View.GONE);
                                viewHolder.cancelDownloadDocument.setVisibility(View.GONE);

                            }

                        }
                    }

                }else {
                    // files not uploaded yet: own messages retry the upload shortly after binding
                    if(message.getImageFile() != null && !message.getImageFile().equals("null")) {
                        // For own pending images, the retry control is shown and then clicked
                        // programmatically 200 ms later. Each bind of such a row schedules another
                        // click, so any rebind of the row, for example after notifyItemChanged,
                        // starts the retry again.
                        if(message.getSenderId() == PreferenceManager.getUserId(activity)) {

                            viewHolder.imageLayout.setVisibility(View.VISIBLE);
                            viewHolder.showImage();
                            viewHolder.setPendingImageFile(message);
                            viewHolder.mProgressUploadImageInitial.setVisibility(View.GONE);
                            viewHolder.cancelUploadImage.setVisibility(View.GONE);
                            viewHolder.retryUploadImage.setVisibility(View.VISIBLE);

                            // This local Handler hides the field of the same name; it posts to the
                            // Looper of the binding thread.
                            Handler handler = new Handler();
                            handler.postDelayed(() -> viewHolder.retryUploadImage.performClick(),200);


                        }
                        else {
                            viewHolder.imageLayout.setVisibility(View.VISIBLE);
                            viewHolder.showImage();
                            viewHolder.setPendingImageFile(message);
                        }
                    }else if(message.getSenderId() == PreferenceManager.getUserId(activity)) {
                        viewHolder.imageLayout.setVisibility(View.GONE);
                        viewHolder.mProgressUploadImage.setVisibility(View.GONE);
                        viewHolder.mProgressUploadImageInitial.setVisibility(View.GONE);
                        viewHolder.cancelUploadImage.setVisibility(View.GONE);
                        viewHolder.retryUploadImage.setVisibility(View.GONE);
                        viewHolder.hideImage();
                    }
                    else {
                        viewHolder.imageLayout.setVisibility(View.GONE);
                        viewHolder.mProgressDownloadImage.setVisibility(View.GONE);
                        viewHolder.mProgressDownloadImageInitial.setVisibility(View.GONE);
                        viewHolder.cancelDownloadImage.setVisibility(View.GONE);
                        viewHolder.downloadImage.setVisibility(View.GONE);
                        viewHolder.hideImage();
                    }

                    // As in the uploaded branch, a pending video needs both the file path and the
                    // thumbnail path present before its section is shown.
                    if(message.getVideoFile() != null && !message.getVideoFile().equals("null") && message.getVideoThumbnailFile() != null && !message.getVideoThumbnailFile().equals("null")) {
                        if(message.getSenderId() == PreferenceManager.getUserId(activity)) {

                            // The own pending video shows an indeterminate initial progress bar
                            // and a cancel button, then auto-clicks retryUploadVideo after 200 ms.
                            viewHolder.videoLayout.setVisibility(View.VISIBLE);
                            viewHolder.showVideo();
                            viewHolder.setPendingVideoFile(message);
                            viewHolder.setVideoThumbnail(message);
                            viewHolder.mProgressUploadVideoInitial.setVisibility(View.VISIBLE);
                            viewHolder.cancelUploadVideo.setVisibility(View.VISIBLE);
                            viewHolder.mProgressUploadVideoInitial.setIndeterminate(true);

                            Handler handler = new Handler();
                            handler.postDelayed(() -> viewHolder.retryUploadVideo.performClick(),200);


                        }
                        else {
                            viewHolder.videoLayout.setVisibility(View.VISIBLE);
                            viewHolder.showVideo();
                            viewHolder.setPendingVideoFile(message);
                        }

                    }else if(message.getSenderId() == PreferenceManager.getUserId(activity)) {
                        viewHolder.videoLayout.setVisibility(View.GONE);
                        viewHolder.mProgressUploadVideo.setVisibility(View.GONE);
                        viewHolder.mProgressUploadVideoInitial.setVisibility(View.GONE);
                        viewHolder.cancelUploadVideo.setVisibility(View.GONE);
                        viewHolder.retryUploadVideo.setVisibility(View.GONE);
                        viewHolder.setVideoThumbnail(message);
                        viewHolder.hideVideo();
                    }
                    else {
                        viewHolder.videoLayout.setVisibility(View.GONE);
                        viewHolder.mProgressDownloadVideo.setVisibility(View.GONE);
                        viewHolder.mProgressDownloadVideoInitial.setVisibility(View.GONE);
                        viewHolder.cancelDownloadVideo.setVisibility(View.GONE);
                        viewHolder.downloadVideo.setVisibility(View.GONE);
                        viewHolder.hideVideo();
                    }


                    // A pending own audio disables the seek bar until the upload finishes, then
                    // auto-clicks retryUploadAudioButton, not retryUploadAudio, after 200 ms.
                    if(message.getAudioFile() != null && !message.getAudioFile().equals("null")) {
                        if(message.getSenderId() == PreferenceManager.getUserId(activity)) {

                                viewHolder.audioLayout.setVisibility(View.VISIBLE);
                                if(senderUser != null){
                                    viewHolder.setUserAudioImage(senderUser.getImage(),senderUser.getId());
                                }else {
                                    viewHolder.setDefaultAudioImage();
                                }

                            viewHolder.setAudioFile(message);
                            viewHolder.retryUploadAudio.setVisibility(View.VISIBLE);
                            viewHolder.audioSeekBar.setEnabled(false);

                            Handler handler = new Handler();
                            handler.postDelayed(() -> viewHolder.retryUploadAudioButton.performClick(),200);

                        }
                        else {
                            viewHolder.audioLayout.setVisibility(View.VISIBLE);
                            // In this pending branch a received audio takes its avatar from the
                            // recipient record, whereas the uploaded branch uses the sender
                            // record.
                            if(recipientUser != null){
                                viewHolder.setUserAudioImage(recipientUser.getImage(),recipientUser.getId());
                            }else {
                                viewHolder.setDefaultAudioImage();
                            }

                        }

                    }else if(message.getSenderId() == PreferenceManager.getUserId(activity)) {
                        viewHolder.audioLayout.setVisibility(View.GONE);
                        viewHolder.mProgressUploadAudio.setVisibility(View.GONE);
                        viewHolder.mProgressUploadAudioInitial.setVisibility(View.GONE);
                        viewHolder.cancelUploadAudio.setVisibility(View.GONE);
                        viewHolder.retryUploadAudio.setVisibility(View.GONE);
                    }
                    else {

                        viewHolder.audioLayout.setVisibility(View.GONE);
                        viewHolder.mProgressDownloadAudio.setVisibility(View.GONE);
                        viewHolder.mProgressDownloadAudioInitial.setVisibility(View.GONE);
                        viewHolder.cancelDownloadAudio.setVisibility(View.GONE);
                        viewHolder.retryDownloadAudio.setVisibility(View.GONE);

                    }

                    // A pending own document shows its retry control and auto-clicks
                    // retryUploadDocumentButton after 200 ms.
                    if(message.getDocumentFile() != null && !message.getDocumentFile().equals("null")) {
                        if(message.getSenderId() == PreferenceManager.getUserId(activity)) {

                            viewHolder.documentLayout.setVisibility(View.VISIBLE);
                            viewHolder.setDocumentFile(message);
                            viewHolder.retryUploadDocument.setVisibility(View.VISIBLE);

                            Handler handler = new Handler();
                            handler.postDelayed(() -> viewHolder.retryUploadDocumentButton.performClick(),200);


                        }
                        else {
                            viewHolder.documentLayout.setVisibility(View.VISIBLE);
                            viewHolder.setDocumentFile(message);

                        }

                    }else if(message.getSenderId() == PreferenceManager.getUserId(activity)) {
                        viewHolder.documentLayout.setVisibility(View.GONE);
                        viewHolder.mProgressUploadDocument.setVisibility(View.GONE);
                        viewHolder.mProgressUploadDocumentInitial.setVisibility(View.GONE);
                        viewHolder.cancelUploadDocument.setVisibility(View.GONE);
                        viewHolder.retryUploadDocument.setVisibility(View.GONE);
                    }
                    else {
                        viewHolder.documentLayout.setVisibility(View.GONE);
                        viewHolder.mProgressDownloadDocument.setVisibility(View.GONE);
                        viewHolder.mProgressDownloadDocumentInitial.setVisibility(View.GONE);
                        viewHolder.cancelDownloadDocument.setVisibility(View.GONE);
                        viewHolder.retryDownloadDocument.setVisibility(View.GONE);

                    }
                }

                // Everything from timestamp parsing to the status icon sits in one try block, so
                // any failure, such as a date that does not parse, skips the rest of the date and
                // status binding for this row.
                try{

                    DateTime dateTime = UtilsTime.parseIsoTimestamp(message.getDate());
                    String actual = UtilsTime.formatRelativeTime(this.activity, dateTime);

                    // The original text size in pixels is cached in the view's tag on first bind
                    // and restored on every bind. Without this, the 10sp override applied below
                    // would stay on a recycled row.
                    if(viewHolder.date.getTag() == null){
                        viewHolder.date.setTag(viewHolder.date.getTextSize());
                    }
                    viewHolder.date.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) viewHolder.date.getTag());
                    if(message.getSenderId() != PreferenceManager.getUserId(this.activity)) {
                        // For other people's messages, one particular relative-time string gets a
                        // smaller 10sp font and 6 px right padding; every other value gets 16 px.
                        if(actual.equals(activity.getString(2131689629))){
                            viewHolder.date.setTextSize(10f);
                            viewHolder.date.setPadding(0,0,6,0);
                        }else{
                            viewHolder.date.setPadding(0,0,16,0);
                        }
                    }

                    viewHolder.date.setText(actual);
                    if(message.getSenderId() == PreferenceManager.getUserId(activity)){
                       int msgstatus = message.getStatus();
                        viewHolder.statusMessages.setVisibility(View.VISIBLE);
                        // Status 0 to 3 each select an icon; any other value leaves the icon from
                        // the previous bind. The itemUpdated flag is shared by the whole adapter,
                        // so the first own-message row bound with status 1, 2 or 3 uses it up,
                        // whichever row that is.
                        switch (msgstatus){
                            case 0:
                                viewHolder.statusMessages.setImageResource(2131232312);
                                break;
                            case 1:

                                if(viewHolder.adapter.itemUpdated){
                                    AppHelper.playSound(viewHolder.adapter.activity, "audio/message_is_sent.m4a");
                                    viewHolder.adapter.itemUpdated = false;
                                }
                                viewHolder.statusMessages.setImageResource(2131232341);
                                break;
                            case 2:
                                if(viewHolder.adapter.itemUpdated){
                                    viewHolder.adapter.itemUpdated = false;
                                }
                                viewHolder.statusMessages.setImageResource(2131232340);

                                break;
                            case 3:
                                if(viewHolder.adapter.itemUpdated){
                                    AnimationsUtil.spin( viewHolder.statusMessages);
                                    viewHolder.adapter.itemUpdated = false;
                                }
                                viewHolder.statusMessages.setImageResource(2131232339);
                                break;
                            default:
                                break;
                        }
                    }else {
                        viewHolder.statusMessages.setVisibility(View.GONE);
                    }

                }catch (Exception t){
                    AppHelper.logDebug();
                }

            }
        }
        // Runs for every holder, valid message or not, so selection highlighting follows
        // selectedItems by position.
        holder.itemView.setActivated(selectedItems.get(position,false));

    }

    @Override
    public int getItemCount() {
        // Reports zero instead of failing if setMessages was given null.
        return  (messages != null ? messages.size() : 0);
    }

    /**
     * Flips one position. For example, calling it twice with 3 first stores 3 and then deletes it.
     * Only the changed row is rebound.
     */
    public final void toggleSelection(int pos) {
        if(selectedItems.get(pos, false)){
            selectedItems.delete(pos);
        }else {
            selectedItems.put(pos,true);
            if(!selectionMode){
                selectionMode = true;
            }
        }
        notifyItemChanged(pos);
    }

    /**
     * Rebinds every row so that the activated state is cleared on all visible items.
     */
    public final void clearSelection() {
        selectedItems.clear();
        if(selectionMode){
            selectionMode = false ;
        }
        this.notifyDataSetChanged();
    }

    public final int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Keys are read in index order, and SparseBooleanArray keeps them sorted, so the returned
     * positions ascend.
     */
    public final List<Integer>getSelectedItems() {
        List<Integer> items  =  new ArrayList<>(selectedItems.size());
        for(int i = 0 , len = selectedItems.size();i<len;i++){
            items.add(selectedItems.keyAt(i));
        }
        return items;

    }

    /**
     * Returns the live list element; an out-of-range position throws.
     */
    public final MessagesModel getMessage(int position) {
        return messages.get(position);
    }
    /**
     * Position 0 is never removed. Any failure during removal is logged and leaves the
     * notification unsent.
     */
    public final void removeMessage(int position){
        if(position != 0){
            try{
                this.messages.remove(position);
                this.notifyItemRemoved(position);
            }catch (Exception t){
                AppHelper.logError();
            }
        }

    }

    /**
     * Replaces the first valid entry whose id matches with a fresh query result, rebinds from that
     * index on, and arms itemUpdated. Example: a match at index 4 in a 10-item list raises
     * notifyItemChanged(4) and notifyItemRangeChanged(4, 10). The Realm instance opened here is
     * closed when the scan ends, whether or not a match was found.
     */
    public final void refreshMessage(int id){
        Realm realm = SocApplication.getRealm();
        int itemCount = messages.size();
        for(int i = 0; i < itemCount; i++){
            MessagesModel data = messages.get(i);
            if(data.isValid()){
                if(id == data.getId()){
                    MessagesModel msg  = realm.where(MessagesModel.class).equalTo("_id",id).findFirst();
                    messages.set(i,msg);
                    notifyItemChanged(i);
                    notifyItemRangeChanged(i, messages.size());
                    itemUpdated = true;
                    break;
                }
            }
        }
        realm.close();
    }

    /**
     * Stops playback if needed, then resets and releases the player. The field is null afterwards,
     * so a second call does nothing.
     */
    public final void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
