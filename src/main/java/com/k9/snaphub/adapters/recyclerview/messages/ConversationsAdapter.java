package com.k9.snaphub.adapters.recyclerview.messages;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.k9.snaphub.R;
import com.k9.snaphub.activities.messages.MessagesActivity;
import com.k9.snaphub.animations.AnimationsUtil;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.UtilsString;
import com.k9.snaphub.helpers.UtilsTime;
import com.k9.snaphub.helpers.files.cache.ImageLoader;
import com.k9.snaphub.helpers.files.cache.MemoryCache;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.messages.ConversationsModel;
import com.k9.snaphub.models.messages.MessagesModel;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-to-one conversations, latest first. A tap opens the chat; while rows are selected a tap
 * is passed to the screen as "ItemIsActivated", which toggles the row. Bus events name a
 * conversation by its database id, and the add, update and delete methods take that id; only
 * removeConversationItem takes a position.
 */
public class ConversationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final FragmentActivity activity;
    final RecyclerView conversationList;
    final MemoryCache memoryCache;
    private RealmList<ConversationsModel> conversations;
    private final SparseBooleanArray selectedItems;
    private boolean selectionMode = false;

    public ConversationsAdapter(@NonNull FragmentActivity activity, RecyclerView conversationList) {
        this.activity = activity;
        this.conversationList = conversationList;
        this.conversations = new RealmList<>();
        this.selectedItems = new SparseBooleanArray();
        this.memoryCache = new MemoryCache();
    }

    public final void setConversations(RealmList<ConversationsModel> conversations) {
        this.conversations = conversations;
        notifyDataSetChanged();
    }

    public final ConversationsModel getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_conversation, parent, false);
        return new ConversationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ConversationViewHolder) {
            final ConversationViewHolder viewHolder = (ConversationViewHolder) holder;
            final ConversationsModel conversation = conversations.get(position);
            try {
                // The username is preferred; the phone stands in for someone not known by name.
                String name = conversation.getRecipientUsername() != null ? conversation.getRecipientUsername() : conversation.getRecipientPhone();
                viewHolder.name.setText(name);
                viewHolder.bindLastMessage(activity, conversation.getLastMessage(), conversation.getLastMessageId());
                viewHolder.setDate(activity, conversation.getMessageDate());
                viewHolder.setCounter(conversation.getUnreadMessageCounter());
                viewHolder.setImage(activity, memoryCache, conversation.getRecipientImage(), conversation.getRecipientID());
            } catch (Exception e) {
                AppHelper.logError();
            }

            viewHolder.itemView.setOnClickListener(v -> {
                if (selectionMode) {
                    EventBus.getDefault().post(new Pusher("ItemIsActivated", viewHolder.itemView));
                } else {
                    Intent intent = new Intent(activity, MessagesActivity.class);
                    intent.putExtra("conversationID", conversation.getId());
                    intent.putExtra("recipientID", conversation.getRecipientID());
                    intent.putExtra("isGroup", false);
                    activity.startActivity(intent);
                    AnimationsUtil.overrideExitTransition(activity);
                }
            });
        }
        holder.itemView.setActivated(selectedItems.get(position, false));
    }

    @Override
    public int getItemCount() {
        return conversations != null ? conversations.size() : 0;
    }

    /*Selection*/

    public final void toggleSelection(int position) {
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
            selectionMode = true;
        }
        notifyItemChanged(position);
    }

    public final int getSelectedItemCount() {
        return selectedItems.size();
    }

    public final List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0, len = selectedItems.size(); i < len; i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    public final void clearSelections() {
        selectedItems.clear();
        selectionMode = false;
        notifyDataSetChanged();
    }

    /*Rows*/

    /**
     * An out-of-range position is logged rather than thrown.
     */
    public final void removeConversationItem(int position) {
        try {
            conversations.remove(position);
            notifyItemRemoved(position);
        } catch (Exception e) {
            AppHelper.logError();
        }
    }

    /**
     * Removes the row of a deleted conversation, if it is still shown.
     */
    public final void deleteConversation(int conversationId) {
        int position = indexOf(conversationId);
        if (position >= 0) {
            removeConversationItem(position);
        }
    }

    /**
     * A new conversation goes on top. One already shown is refreshed instead.
     */
    public final void addConversationItem(int conversationId) {
        ConversationsModel conversation = findConversation(conversationId);
        if (conversation == null) return;
        int position = indexOf(conversationId);
        if (position >= 0) {
            conversations.set(position, conversation);
            notifyItemChanged(position);
        } else {
            conversations.add(0, conversation);
            notifyItemInserted(0);
            conversationList.scrollToPosition(0);
        }
    }

    /**
     * Refreshes a row in place (read, sent, delivered, seen). A conversation not shown yet is
     * added on top.
     */
    public final void updateConversationItem(int conversationId) {
        ConversationsModel conversation = findConversation(conversationId);
        if (conversation == null) return;
        int position = indexOf(conversationId);
        if (position >= 0) {
            conversations.set(position, conversation);
            notifyItemChanged(position);
        } else {
            addConversationItem(conversationId);
        }
    }

    /**
     * A conversation with a new message moves to the top with its new content.
     */
    public final void updateNewMessage(int conversationId) {
        ConversationsModel conversation = findConversation(conversationId);
        if (conversation == null) return;
        int position = indexOf(conversationId);
        if (position < 0) {
            addConversationItem(conversationId);
            return;
        }
        conversations.remove(position);
        conversations.add(0, conversation);
        if (position != 0) {
            notifyItemMoved(position, 0);
        }
        notifyItemChanged(0);
        conversationList.scrollToPosition(0);
    }

    private int indexOf(int conversationId) {
        for (int i = 0, size = conversations.size(); i < size; i++) {
            ConversationsModel conversation = conversations.get(i);
            if (conversation.isValid() && conversation.getId() == conversationId) {
                return i;
            }
        }
        return -1;
    }

    private static ConversationsModel findConversation(int conversationId) {
        Realm realm = SocApplication.getRealm();
        ConversationsModel conversation = realm.where(ConversationsModel.class).equalTo("_id", conversationId).findFirst();
        realm.close();
        return conversation;
    }

    /**
     * One row of item_conversation, shared with ConversationsGroupAdapter.
     */
    static class ConversationViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final ImageView status;
        final TextView lastMessage;
        final TextView date;
        final TextView counter;

        ConversationViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.conversationImage);
            name = (TextView) view.findViewById(R.id.conversationName);
            status = (ImageView) view.findViewById(R.id.conversationStatus);
            lastMessage = (TextView) view.findViewById(R.id.conversationMessage);
            date = (TextView) view.findViewById(R.id.conversationDate);
            counter = (TextView) view.findViewById(R.id.conversationCounter);
        }

        /**
         * The last message's text; an own last message also shows its status (0 pending, 1 sent,
         * 2 delivered, 3 seen) and a message with only a file names the file's kind.
         */
        final void bindLastMessage(FragmentActivity activity, String text, int lastMessageId) {
            Realm realm = SocApplication.getRealm();
            MessagesModel last = realm.where(MessagesModel.class).equalTo("_id", lastMessageId).findFirst();
            String shown = text != null ? UtilsString.unescape(text) : "";
            status.setVisibility(View.GONE);
            if (last != null) {
                if (shown.isEmpty()) {
                    shown = getFileLabel(activity, last);
                }
                if (last.getSenderId() == PreferenceManager.getUserId(activity)) {
                    switch (last.getStatus()) {
                        case 0:
                            status.setImageResource(R.drawable.ic_message_pending);
                            status.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            status.setImageResource(R.drawable.ic_message_sent);
                            status.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            status.setImageResource(R.drawable.ic_message_delivered);
                            status.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            status.setImageResource(R.drawable.ic_message_seen);
                            status.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            }
            realm.close();
            lastMessage.setText(shown);
        }

        final void setDate(FragmentActivity activity, String messageDate) {
            try {
                date.setText(UtilsTime.formatRelativeTime(activity, UtilsTime.parseIsoTimestamp(messageDate)));
            } catch (Exception e) {
                date.setText("");
            }
        }

        /**
         * The counter is a number kept as text; none, "0" or anything not a number hides it.
         */
        final void setCounter(String unread) {
            int count;
            try {
                count = unread == null ? 0 : Integer.parseInt(unread.trim());
            } catch (NumberFormatException e) {
                count = 0;
            }
            if (count > 0) {
                counter.setText(String.valueOf(count));
                counter.setVisibility(View.VISIBLE);
            } else {
                counter.setVisibility(View.GONE);
            }
        }

        /**
         * From the cache when it is there, else from the server; no picture shows the default.
         */
        final void setImage(FragmentActivity activity, MemoryCache memoryCache, String imageName, int ownerId) {
            if (imageName == null || imageName.equals("null")) {
                image.setImageResource(R.drawable.ic_user_unselected);
                return;
            }
            Bitmap bitmap = ImageLoader.getCachedBitmap(memoryCache, imageName, activity, ownerId, "ur", "rpr");
            if (bitmap != null) {
                ImageLoader.displayBitmap(bitmap, image);
            } else {
                InstaImageLoader.loadImage(activity, EndPoints.BASE_URL + "image/rowImage/" + imageName, new BitmapImageViewTarget(image) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        if (resource != null) {
                            ImageLoader.cacheBitmap(memoryCache, resource, imageName, activity, ownerId, "ur", "rpr");
                        }
                    }
                }, 100);
            }
        }

        private static String getFileLabel(FragmentActivity activity, MessagesModel message) {
            if (message.getImageFile() != null && !message.getImageFile().equals("null")) return activity.getString(R.string.file_image);
            if (message.getVideoFile() != null && !message.getVideoFile().equals("null")) return activity.getString(R.string.video_post);
            if (message.getAudioFile() != null && !message.getAudioFile().equals("null")) return activity.getString(R.string.file_audio);
            if (message.getDocumentFile() != null && !message.getDocumentFile().equals("null")) return activity.getString(R.string.file_document);
            return "";
        }
    }
}
