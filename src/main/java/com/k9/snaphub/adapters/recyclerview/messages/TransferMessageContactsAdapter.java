/*
 * Rows are built from the contact list and one kind of content given through one of the public
 * constructors. setContacts and setQuery replace the list or the search text and redraw every row.
 * Each row shows a name with the search match highlighted, a status line and an avatar taken from
 * the memory cache or the server. A tap goes through forwardTo, which starts the chat and finishes
 * the picker activity, so at most one contact is ever picked per adapter.
 */
package com.k9.snaphub.adapters.recyclerview.messages;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.k9.snaphub.R;
import com.k9.snaphub.activities.messages.MessagesActivity;
import com.k9.snaphub.activities.messages.TransferMessageContactsActivity;
import com.k9.snaphub.animations.AnimationsUtil;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.files.cache.ImageLoader;
import com.k9.snaphub.helpers.files.cache.MemoryCache;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.models.users.UsersModel;
import com.k9.snaphub.ui.RecyclerViewFastScroller$BubbleTextGetter;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts to forward to. It carries what is forwarded: copied texts, one shared file or
 * several shared files. A tap opens the chat with the contact and hands the content over as
 * extras ("messageCopied" texts, "filePath", "filePathList"), then closes the picker.
 */
public class TransferMessageContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerViewFastScroller$BubbleTextGetter {

    /**
     * Used to inflate rows, as the image loaders' context, and to start the chat and finish
     * itself.
     */
    final TransferMessageContactsActivity activity;
    /**
     * One cache per adapter, shared by all rows and checked before any network load.
     */
    final MemoryCache memoryCache;
    /**
     * Never null after construction or setContacts, so getItemCount and getBubbleText need no null
     * check.
     */
    private List<UsersModel> contacts;
    /**
     * Only one of these three content fields is set by a public constructor; forwardTo checks them
     * in the order filePathList, filePath, messageCopied.
     */
    private ArrayList<String> messageCopied;
    private String filePath;
    private ArrayList<String> filePathList;
    private String query;

    /**
     * Several shared files. The byte only tells this constructor apart from the texts one.
     */
    public TransferMessageContactsAdapter(@NonNull TransferMessageContactsActivity activity, List<UsersModel> contacts, ArrayList<String> filePathList, byte files) {
        this(activity, contacts);
        this.filePathList = filePathList;
    }

    public TransferMessageContactsAdapter(@NonNull TransferMessageContactsActivity activity, List<UsersModel> contacts, String filePath) {
        this(activity, contacts);
        this.filePath = filePath;
    }

    public TransferMessageContactsAdapter(@NonNull TransferMessageContactsActivity activity, List<UsersModel> contacts, ArrayList<String> messageCopied) {
        this(activity, contacts);
        this.messageCopied = messageCopied;
    }

    /**
     * Every public constructor goes through this one, so contacts and the cache exist before the
     * content field is set.
     */
    private TransferMessageContactsAdapter(TransferMessageContactsActivity activity, List<UsersModel> contacts) {
        this.activity = activity;
        // A null list becomes empty, so the list shows no rows instead of throwing.
        this.contacts = contacts != null ? contacts : new ArrayList<>();
        this.memoryCache = new MemoryCache();
    }

    public final void setContacts(List<UsersModel> contacts) {
        this.contacts = contacts != null ? contacts : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * The matched part of each name is highlighted; null or empty turns that off.
     */
    public final void setQuery(String query) {
        this.query = query;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_select_contact, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContactViewHolder) {
            final ContactViewHolder viewHolder = (ContactViewHolder) holder;
            final UsersModel user = contacts.get(position);
            try {
                // Falls back to the phone number when the username is null.
                String name = user.getUsername() != null ? user.getUsername() : user.getPhone();
                SpannableString spannableString = SpannableString.valueOf(name);
                if (query != null && !query.isEmpty()) {
                    // The match ignores case and only its first occurrence is marked; for the name
                    // "Anna Bell" and the query "bel", start is 5 and both spans cover 5 to 8,
                    // "Bel".
                    int start = TextUtils.indexOf(name.toLowerCase(), query.toLowerCase());
                    if (start >= 0) {
                        spannableString.setSpan(new ForegroundColorSpan(AppHelper.getColor(activity, R.color.search_highlight)), start, start + query.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, start + query.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    // Set as spannable even when nothing matched, in which case the name shows
                    // unstyled.
                    viewHolder.username.setText(spannableString, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.username.setText(name, TextView.BufferType.NORMAL);
                }
                // Falls back to the phone number when the status is null.
                viewHolder.status.setText(user.getStatus() != null ? user.getStatus() : user.getPhone());
                // Picker rows never offer an invite.
                viewHolder.invite.setVisibility(View.GONE);
                setImage(viewHolder.userImage, user.getImage(), user.getId());
            } catch (Exception e) {
                AppHelper.logError();
            }
            // Set on every bind, replacing the listener left by the contact this recycled holder
            // showed before.
            viewHolder.itemView.setOnClickListener(v -> forwardTo(user));
        }
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public final String getBubbleText(int position) {
        try {
            // Returns null past the end; a null or empty username makes charAt throw, which the
            // catch turns into null.
            return position < contacts.size() ? Character.toString(contacts.get(position).getUsername().charAt(0)) : null;
        } catch (Exception e) {
            AppHelper.logError();
            return null;
        }
    }

    /**
     * Opens the one-to-one chat with the content to send there.
     */
    private void forwardTo(UsersModel user) {
        // Conversation id 0 with a recipient id and isGroup false.
        Intent intent = new Intent(activity, MessagesActivity.class);
        intent.putExtra("conversationID", 0);
        intent.putExtra("recipientID", user.getId());
        intent.putExtra("isGroup", false);
        // Only one kind of content is attached; with none set, the chat opens with nothing to
        // send.
        if (filePathList != null) {
            intent.putStringArrayListExtra("filePathList", filePathList);
        } else if (filePath != null) {
            intent.putExtra("filePath", filePath);
        } else if (messageCopied != null) {
            intent.putStringArrayListExtra("messageCopied", messageCopied);
        }
        activity.startActivity(intent);
        // Finishing the picker after starting the chat means going back from the chat skips the
        // picker.
        AnimationsUtil.overrideExitTransition(activity);
        activity.finish();
    }

    private void setImage(ImageView imageView, String imageName, int userId) {
        // A null name or the literal text "null" both mean the user has no picture.
        if (imageName == null || imageName.equals("null")) {
            imageView.setImageResource(R.drawable.ic_user_unselected);
            return;
        }
        Bitmap bitmap = ImageLoader.getCachedBitmap(memoryCache, imageName, activity, userId, "ur", "rpr");
        if (bitmap != null) {
            ImageLoader.displayBitmap(bitmap, imageView);
        } else {
            // On a cache miss the picture is fetched from the server's image/rowImage/ path and
            // drawn straight into the view.
            InstaImageLoader.loadImage(activity, EndPoints.BASE_URL + "image/rowImage/" + imageName, new BitmapImageViewTarget(imageView), 100);
        }
    }

    /**
     * Looks up the four views of item_select_contact once, when the holder is created.
     */
    static class ContactViewHolder extends RecyclerView.ViewHolder {
        final ImageView userImage;
        final TextView username;
        final TextView status;
        final TextView invite;

        ContactViewHolder(View view) {
            super(view);
            userImage = (ImageView) view.findViewById(R.id.userImage);
            username = (TextView) view.findViewById(R.id.username);
            status = (TextView) view.findViewById(R.id.status);
            invite = (TextView) view.findViewById(R.id.invite);
        }
    }
}
