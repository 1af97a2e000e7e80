/*
 * Shows a list of blocked users, one row each, and removes a user's block record when a row is
 * tapped and the dialog is confirmed. onBindViewHolder fills a row with the name or phone and a
 * status cut to eighteen characters. It shows the invite label only for users that are not linked,
 * and an image taken from this adapter's memory cache or downloaded and then cached by
 * ImageViewRowTarget. The tap handler stores the user id in selectedUserId, and the async Realm
 * transaction later reads it to find the record to delete. On success the adapter redraws and, if
 * the list is empty, hands it back to BlockedUsersActivity.
 */
package com.k9.snaphub.adapters.recyclerview.users;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.k9.snaphub.R;
import com.k9.snaphub.activities.users.BlockedUsersActivity;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.UtilsString;
import com.k9.snaphub.helpers.files.cache.ImageLoader;
import com.k9.snaphub.helpers.files.cache.MemoryCache;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.models.users.UsersBlockModel;
import com.k9.snaphub.ui.RecyclerViewFastScroller$BubbleTextGetter;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import io.realm.Realm;

import java.util.List;

public class BlockedContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerViewFastScroller$BubbleTextGetter {

    /**
     * Shared with the caller, not copied; setUsers swaps it and redraws, and the unblock callback
     * reads whatever this list holds at that time.
     */
    List<UsersBlockModel> users;
    final Activity context;
    /**
     * Written on each row tap and read when the Realm transaction runs, so it holds the id of the
     * most recent tap at that moment.
     */
    int selectedUserId;
    /**
     * One cache per adapter instance, used for lookup in onBindViewHolder and for storing
     * downloads in ImageViewRowTarget.
     */
    MemoryCache imageCache;

    public final void setUsers(List<UsersBlockModel>  users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public BlockedContactsAdapter(@NonNull Activity context, List<UsersBlockModel>  users) {
        this.context = context;
        this.users = users;
        imageCache = new MemoryCache();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_contact_item, parent, false);
        return new ContactsViewHolder(view);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ContactsViewHolder) {

            final ContactsViewHolder contactHolder = (ContactsViewHolder) holder;
            final UsersBlockModel user = users.get(position);
            // Clears the recycled row first, so if reading the model throws below, the row shows
            // blanks rather than the previous user.
            contactHolder.username.setText(null);
            contactHolder.status.setText(null);
            contactHolder.userImage.setImageDrawable(null);
            try {
                // A null username falls back to the phone number; the same phone fallback is used
                // for a null status.
                if (user.getUsersModel().getUsername() != null) {
                    contactHolder.username.setText(user.getUsersModel().getUsername());
                } else {
                    String phoneNumber = user.getUsersModel().getPhone();
                    contactHolder.username.setText(phoneNumber);
                }

                String status = user.getUsersModel().getStatus();
                if (status != null) {
                    contactHolder.setStatusText(status);
                } else {
                    contactHolder.setStatusText(user.getUsersModel().getPhone());
                }

                if (user.getUsersModel().isLinked()) {
                    contactHolder.invite.setVisibility(View.GONE);
                } else
                    contactHolder.invite.setVisibility(View.VISIBLE);

                String imageLink = user.getUsersModel().getImage();
                // The model id, not the adapter position, keys the cached image, and the same id
                // reaches ImageViewRowTarget as its position field.
                int id = user.getId();

                // Try the cached row image first, otherwise download it
                Bitmap bitmap = ImageLoader.getCachedBitmap(imageCache, imageLink, context, id, "ur", "rpr");
                if (bitmap != null)
                    ImageLoader.displayBitmap(bitmap, contactHolder.userImage);
                else {
                    ContactsViewHolder.ImageViewRowTarget imageTarget = contactHolder.new ImageViewRowTarget(contactHolder.userImage, imageLink, id);
                    // The URL is the base endpoint plus image/rowImage/ plus the image link; the
                    // cache step in onResourceReady builds the identical URL and must stay in step
                    // with it.
                    InstaImageLoader.loadImage(context, EndPoints.BASE_URL + "image/rowImage/" + imageLink, imageTarget, 500);
                }

            } catch (Exception e) {
                // Any failure while binding, such as a null users model, ends here and leaves the
                // row as cleared above.
                e.getMessage();
                AppHelper.logDebug();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Same as users.size(), including zero for an empty list; a null list throws here.
        return (users.size() > 0) ? users.size() : 0;
    }

    // First letter of the user's name, shown in the fast scroller bubble
    @Override
    public final String getBubbleText(int position) {

        String name;
        try {
            // A position past the end gives null. Any failure, such as a null or empty username,
            // is caught, and then the bubble is null too.
            name = users.size() > position
                    ? Character.toString(users.get(position).getUsersModel().getUsername().charAt(0))
                    : null;
        } catch (Exception e) {
            e.getMessage();
            AppHelper.logDebug();
            name = null;
        }
        return name;
    }

    public class ContactsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.userImage)
        ImageView userImage;

        @BindView(R.id.username)
        TextView username;

        @BindView(R.id.status)
        EmojiconTextView status;

        @BindView(R.id.invite)
        TextView invite;

        ContactsViewHolder(View itemView) {
            super(itemView);
            // Binding has to happen before the setTypeface calls, since the view fields are null
            // until ButterKnife fills them.
            ButterKnife.bind(this, itemView);
            status.setTypeface(AppHelper.getTypeface(context, "Futura"));
            username.setTypeface(AppHelper.getTypeface(context, "Futura"));
            invite.setTypeface(AppHelper.getTypeface(context, "Futura"));
            itemView.setOnClickListener(view -> {

                // The row is looked up at tap time by its current adapter position, so it follows
                // inserts and removals made after binding.
                final UsersBlockModel userModel = users.get(getAdapterPosition());
                selectedUserId = userModel.getUsersModel().getId();

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setMessage(R.string.block_contact_confirm);
                alertDialog.setPositiveButton(R.string.action_block, (dialog, which) -> {
                    final Realm realm = SocApplication.getRealm();

                    // Runs the delete off the UI thread; Realm calls the success or error callback
                    // back on this thread, and both close the realm fetched above.
                    realm.executeTransactionAsync(transactionRealm -> {
                                UsersBlockModel blockModel = transactionRealm.where(UsersBlockModel.class).equalTo("usersModel._id", selectedUserId).findFirst();
                                // If no record matches the id, findFirst returns null and this
                                // call throws, which Realm reports through the error callback.
                                blockModel.deleteFromRealm();
                            },
                            () -> {
                                realm.close();
                                AppHelper.logDebug();
                                // The adapter does not remove the entry from users itself, so the
                                // redraw shows whatever the list holds after the delete.
                                BlockedContactsAdapter.this.notifyDataSetChanged();
                                // Once the last row is gone the screen shows its empty view.
                                if (users.isEmpty()) ((BlockedUsersActivity) context).setBlockedUsers(users);
                            }, error -> {
                                String errorString = "unBlock user";
                                errorString += error.getMessage();
                                AppHelper.logDebug();
                                realm.close();
                            });

                });

                alertDialog.setNegativeButton(R.string.cancel, (dialog, which) -> {
                });
                alertDialog.show();
            });
        }

        final void setStatusText(String statusText) {
            String status = UtilsString.unescape(statusText);
            // Example: a 25-character status keeps its first 18 characters plus "... ", 22 in all;
            // one of exactly 18 is shown unchanged. The length is counted after unescaping.
            int count = 18;
            if (status.length() > count) {
                status = status.substring(0, count);
                status += "... ";
                this.status.setText(status);
            } else
                this.status.setText(status);
        }

        // Shows the downloaded row image and stores it in the cache
        class ImageViewRowTarget extends BitmapImageViewTarget {

            final String imageUrl;
            /**
             * Holds the model id passed from onBindViewHolder and used as the cache key, not an
             * adapter position.
             */
            final int position;

            ImageViewRowTarget(ImageView view, String imageUrl, int position) {
                super(view);
                this.imageUrl = imageUrl;
                this.position = position;
            }

            @Override
            public final void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                // The bitmap is also set on the holder's userImage, the view passed in from
                // onBindViewHolder, then stored under the full URL and the bare link.
                super.onResourceReady(resource, animation);
                userImage.setImageBitmap(resource);
                ImageLoader.cacheImage(imageCache, EndPoints.BASE_URL + "image/rowImage/" + imageUrl, imageUrl, context, position, "ur", "rpr");
            }

            @Override
            public final void onLoadFailed(Exception e, Drawable errorDrawable) {
                // On failure the view shows the error drawable that Glide passes in, and nothing
                // is cached.
                super.onLoadFailed(e, errorDrawable);
                userImage.setImageDrawable(errorDrawable);
            }

            @Override
            public final void onLoadStarted(Drawable drawable) {
                super.onLoadStarted(drawable);
                userImage.setImageDrawable(drawable);
            }
        }
    }

}
