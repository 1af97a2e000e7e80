/*
 * Lists users from a RealmList so the current activity can pick one to chat with. Each row shows
 * the name, with any filter match coloured and bold, plus the status or phone, an invite label for
 * unlinked users and an avatar. The avatar comes from the adapter's memory cache; on a miss it is
 * loaded from the server through the $1 target, which then fills the cache. Tapping a row opens
 * MessagesActivity for that user and finishes this activity. syncUsers brings the list in line
 * with a freshly loaded one using per-item notifications, and getBubbleText gives the fast
 * scroller its letter.
 */
package com.k9.snaphub.adapters.recyclerview.users;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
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
import android.widget.TextView;

import com.k9.snaphub.activities.messages.MessagesActivity;
import com.k9.snaphub.animations.AnimationsUtil;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.files.cache.ImageLoader;
import com.k9.snaphub.helpers.files.cache.MemoryCache;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.models.users.UsersModel;
import com.k9.snaphub.ui.RecyclerViewFastScroller$BubbleTextGetter;

import io.realm.RealmList;

import java.util.List;

public class SelectUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerViewFastScroller$BubbleTextGetter {

    /**
     * Used to inflate rows, get typefaces and colours, and start the chat screen; holders and
     * image targets read it through the adapter.
     */
    final Activity activity;
    /**
     * One cache per adapter, shared by all of its holders and image targets.
     */
    MemoryCache memoryCache;

    private RealmList<UsersModel> users;

    /**
     * Null means no highlighting. The filter only changes how names are drawn and never hides
     * rows.
     */
    private String filter;

    /**
     * Swaps the whole list and redraws every row; use syncUsers for animated per-item changes.
     */
    public final void setUsers(RealmList<UsersModel> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public SelectUsersAdapter(@NonNull Activity activity, RealmList<UsersModel> usersModelRealmResults) {
        this.activity = activity;
        this.users = usersModelRealmResults;
        memoryCache = new MemoryCache();
    }

    /**
     * Every row is rebound so the highlight follows the new filter text.
     */
    public final void setFilter(String filter) {
        this.filter = filter;
        notifyDataSetChanged();
    }

    public final void syncUsers(List<UsersModel> loaded) {

        // drop users that are no longer in the loaded list
        for (int i = users.size() - 1; i >= 0; i--) {
            // Removal runs from the end, so removing index i never shifts an index the loop has
            // yet to visit. Membership relies on UsersModel's contains/indexOf matching.
            if (!loaded.contains(users.get(i))) {
                users.remove(i);
                notifyItemRemoved(i);
            }
        }

        // insert users that are new
        for (int i = 0, loadedSize = loaded.size(); i < loadedSize; i++) {
            // After the first pass, users holds only users from loaded. For example, users [A,B,C]
            // and loaded [C,A,D] give [A,C], and this pass then inserts D at index 2, giving
            // [A,C,D].
            UsersModel contact = loaded.get(i);

            if (!users.contains(contact)) {
                users.add(i, contact);
                notifyItemInserted(i);
            }
        }
        // move the remaining users to their loaded position
        for (int i = loaded.size() -1; i >= 0; i--) {
            // Continuing the example, i=2 finds D already at 2. At i=1, A sits at 0, so it is
            // moved to 1, giving [C,A,D] and notifyItemMoved(0,1). At i=0, C is already in place.
            UsersModel contact = loaded.get(i);
            int currentIdx = users.indexOf(contact);
            if (currentIdx >= 0) {

                if (currentIdx != i) {
                    UsersModel realmContact = users.remove(currentIdx);
                    users.add(i, realmContact);
                    notifyItemMoved(currentIdx, i);

                }
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params; attachToRoot is false because RecyclerView adds the
        // row itself.
        View view = LayoutInflater.from(activity).inflate(2131427478, parent, false);
        return new SelectUsersAdapter$ContactsViewHolder(this, view);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SelectUsersAdapter$ContactsViewHolder) {
            final SelectUsersAdapter$ContactsViewHolder contactsViewHolder = (SelectUsersAdapter$ContactsViewHolder) holder;
            final UsersModel users = this.users.get(position);
            // A recycled row is cleared first, so it shows no values from a previous user if the
            // try block fails partway.
            contactsViewHolder.username.setText(null);
            contactsViewHolder.status.setText(null);
            contactsViewHolder.userImage.setImageDrawable(null);
            try {
                // fall back to the phone when there is no username
                String display = users.getUsername() != null ? users.getUsername() : users.getUsername() != null ? users.getUsername() : users.getPhone();
                SpannableString spannableString = SpannableString.valueOf(display);
                if (filter == null) {
                    contactsViewHolder.username.setText(spannableString, TextView.BufferType.NORMAL);
                } else {
                    // The match ignores case. For example, display "Alice" with filter "LI" gives
                    // startPos 1 and endPos 3, so "li" is coloured and bold. With no match,
                    // startPos is -1, no span is added and the plain text is still set.
                    int startPos = TextUtils.indexOf(display.toLowerCase(), filter.toLowerCase());
                    int endPos = startPos + filter.length();
                    if (startPos >= 0) {
                        spannableString.setSpan(new ForegroundColorSpan(AppHelper.getColor(activity, 2131099773))
                                , startPos, endPos, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), startPos, endPos, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    contactsViewHolder.username.setText(spannableString, TextView.BufferType.SPANNABLE);
                }
                // Without a status, the phone number is shown instead; both pass through
                // setStatus's shortening.
                if(users.getStatus() != null) {
                    contactsViewHolder.setStatus(users.getStatus());
                } else {

                    contactsViewHolder.setStatus(users.getPhone());
                }

                // The invite label appears only for users who are not linked.
                if (users.isLinked()) {


                    contactsViewHolder.invite.setVisibility(View.GONE);
                } else {

                    contactsViewHolder.invite.setVisibility(View.VISIBLE);
                }
                String userImageURL = users.getImage();
                int oppUserID = users.getId();
                // The cache is checked first. Only on a miss is the server URL loaded, with a
                // target that shows the result and stores it in the cache.
                Bitmap bitmapImage = ImageLoader.getCachedBitmap(contactsViewHolder.adapter.memoryCache, userImageURL, contactsViewHolder.adapter.activity ,
                        oppUserID ,"ur" , "rpr");

                if (bitmapImage != null) {
                    //NOT NULL IMAGE SENDING FURTHER
                    ImageLoader.displayBitmap(bitmapImage, contactsViewHolder.userImage);
                } else {

                    InstaImageLoader.loadImage(contactsViewHolder.adapter.activity, EndPoints.BASE_URL + "image/rowImage/" + userImageURL,
                            new SelectUsersAdapter$ContactsViewHolder$1(contactsViewHolder, contactsViewHolder.userImage, userImageURL,
                                    oppUserID), 500);

                }


            } catch (Exception e) {
                // Any failure while filling the row is logged, and the row keeps whatever was set
                // before it; the click listener below is still attached.
                AppHelper.logError();
            }

            // The listener captures this row's user. It opens a one-to-one chat with
            // conversationID 0 and the user's id as recipientID, then applies the exit transition
            // and finishes the selecting activity.
            View.OnClickListener listener1 = v -> {

                Intent intent = new Intent(activity, MessagesActivity.class );
                intent.putExtra("conversationID", 0);
                intent.putExtra("recipientID", users.getId());
                intent.putExtra("isGroup", false);
                this.activity.startActivity(intent);
                AnimationsUtil.overrideExitTransition(activity);
                activity.finish();
            };
            contactsViewHolder.itemView.setOnClickListener(listener1);
            // The avatar gets the same listener, so tapping the image also opens the chat.
            contactsViewHolder.userImage.setOnClickListener(listener1);
        }
    }



    @Override
    public int getItemCount() {
        return users.size() > 0 ? users.size() : 0;
    }

    /**
     * For example, username "alice" gives "a", and a null username with phone "+44…" gives "+". An
     * empty string makes charAt throw, which is caught and yields null.
     */
    @Override
    public final String getBubbleText(int position) {
        String bubble = null;
        try {
            // Past the end of the list the bubble is null. Without a username the phone is used;
            // if neither gives a letter, the bubble is null.
            bubble = (users.size() > position) ? Character.toString((this.users.get(position).getUsername() != null
                    ? this.users.get(position).getUsername() : this.users.get(position).getPhone()).charAt(0)) : null;
        } catch (Exception e) {
            e.getMessage();
            AppHelper.logError();
            bubble = null;
        }
        return bubble;
    }
}
