package com.k9.snaphub.adapters.recyclerview.messages;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.messages.MessagesActivity;
import com.k9.snaphub.animations.AnimationsUtil;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.files.cache.MemoryCache;
import com.k9.snaphub.models.groups.GroupsModel;
import com.k9.snaphub.models.messages.MessagesModel;

import io.realm.Realm;
import io.realm.RealmList;

/**
 * The group conversations, latest first, in the rows of ConversationsAdapter. A tap opens the
 * group chat. Bus events name a group by its id, and every row method takes that id.
 */
public class ConversationsGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final FragmentActivity activity;
    final RecyclerView conversationList;
    final MemoryCache memoryCache;
    private RealmList<GroupsModel> groups;

    public ConversationsGroupAdapter(@NonNull FragmentActivity activity, RecyclerView conversationList) {
        this.activity = activity;
        this.conversationList = conversationList;
        this.groups = new RealmList<>();
        this.memoryCache = new MemoryCache();
    }

    public final void setGroups(RealmList<GroupsModel> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_conversation, parent, false);
        return new ConversationsAdapter.ConversationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ConversationsAdapter.ConversationViewHolder) {
            final ConversationsAdapter.ConversationViewHolder viewHolder = (ConversationsAdapter.ConversationViewHolder) holder;
            final GroupsModel group = groups.get(position);
            try {
                viewHolder.name.setText(group.getGroupName());
                viewHolder.bindLastMessage(activity, getLastMessageText(group), group.getLastMessageId());
                viewHolder.setDate(activity, group.getMessageDate() != null ? group.getMessageDate() : group.getDate());
                viewHolder.setCounter(group.getUnreadMessageCounter());
                viewHolder.setImage(activity, memoryCache, group.getGroupImage(), group.getId());
            } catch (Exception e) {
                AppHelper.logError();
            }

            // Group messages are kept with conversation 0; the group id names the chat.
            viewHolder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(activity, MessagesActivity.class);
                intent.putExtra("conversationID", 0);
                intent.putExtra("groupID", group.getId());
                intent.putExtra("isGroup", true);
                activity.startActivity(intent);
                AnimationsUtil.overrideExitTransition(activity);
            });
        }
    }

    @Override
    public int getItemCount() {
        return groups != null ? groups.size() : 0;
    }

    /**
     * A new group conversation goes on top. One already shown is refreshed instead.
     */
    public final void addConversationItem(int groupId) {
        GroupsModel group = findGroup(groupId);
        if (group == null) return;
        int position = indexOf(groupId);
        if (position >= 0) {
            groups.set(position, group);
            notifyItemChanged(position);
        } else {
            groups.add(0, group);
            notifyItemInserted(0);
            conversationList.scrollToPosition(0);
        }
    }

    /**
     * A group with a new message moves to the top with its new content; a group not shown yet is
     * added.
     */
    public final void updateConversationItem(int groupId) {
        GroupsModel group = findGroup(groupId);
        if (group == null) return;
        int position = indexOf(groupId);
        if (position < 0) {
            addConversationItem(groupId);
            return;
        }
        groups.remove(position);
        groups.add(0, group);
        if (position != 0) {
            notifyItemMoved(position, 0);
        }
        notifyItemChanged(0);
        conversationList.scrollToPosition(0);
    }

    /**
     * Refreshes a row in place (read, sent, delivered, seen) without moving it.
     */
    public final void updateStatusConversationItem(int groupId) {
        GroupsModel group = findGroup(groupId);
        int position = indexOf(groupId);
        if (group != null && position >= 0) {
            groups.set(position, group);
            notifyItemChanged(position);
        }
    }

    /**
     * Removes the row of a deleted or left group, if it is shown.
     */
    public final void removeConversationItem(int groupId) {
        int position = indexOf(groupId);
        if (position >= 0) {
            groups.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * The group events (created, left) are stored as marker texts and shown like MessagesAdapter
     * shows them.
     */
    private String getLastMessageText(GroupsModel group) {
        String text = group.getLastMessage();
        if (text == null || (!text.equals("0x0ibna0x0") && !text.equals("0x0ikhla0x0"))) {
            return text;
        }
        boolean created = text.equals("0x0ibna0x0");
        Realm realm = SocApplication.getRealm();
        MessagesModel last = realm.where(MessagesModel.class).equalTo("_id", group.getLastMessageId()).findFirst();
        String shown;
        // Without the stored marker, the created one is the creator's and the left one is the
        // user's only when the server says he left.
        if (last == null && created && group.getCreatorId() != PreferenceManager.getUserId(activity)) {
            shown = group.getCreatorName() + activity.getString(R.string.group_event_created_suffix);
        } else if (last == null && !created && !group.isLeft()) {
            shown = activity.getString(R.string.group_event_member_left);
        } else if (last == null || last.getSenderId() == PreferenceManager.getUserId(activity)) {
            shown = activity.getString(created ? R.string.group_event_you_created : R.string.group_event_you_left);
        } else {
            String name = last.getUsername() != null ? last.getUsername() : last.getFallbackName();
            shown = name + activity.getString(created ? R.string.group_event_created_suffix : R.string.group_event_left_suffix);
        }
        realm.close();
        return shown;
    }

    private int indexOf(int groupId) {
        for (int i = 0, size = groups.size(); i < size; i++) {
            GroupsModel group = groups.get(i);
            if (group.isValid() && group.getId() == groupId) {
                return i;
            }
        }
        return -1;
    }

    private static GroupsModel findGroup(int groupId) {
        Realm realm = SocApplication.getRealm();
        GroupsModel group = realm.where(GroupsModel.class).equalTo("_id", groupId).findFirst();
        realm.close();
        return group;
    }
}
