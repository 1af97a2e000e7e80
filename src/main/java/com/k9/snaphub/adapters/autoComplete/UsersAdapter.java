/*
 * Supplies "@" mention suggestions to a text field's drop-down. When a filter run gets a
 * constraint that starts with "@" and holds a single word, it queries Realm for users marked as
 * followers, not mine and not the current user, whose user_name contains the text
 * case-insensitively. It copies at most three of them into new models and returns that list.
 * publishResults then replaces the adapter's contents only when the result is non-empty. getView
 * draws each row from items with the username, the first name and a profile preview image fetched
 * by phone number.
 */
package com.k9.snaphub.adapters.autoComplete;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.models.users.UsersModel;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.realm.Case;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UsersAdapter extends ArrayAdapter {
    /**
     * List the Realm lookup appends copies to; its size is checked against the cap of three.
     */
    List<UsersModel> suggestions;
    Activity activity;
    /**
     * List returned by the latest filtering run; its identity is compared with suggestions to
     * decide whether suggestions must be replaced.
     */
    List<UsersModel> filteredUsers;

    public final UsersModel getModel(int position) {
        return items.get(position);
    }

    /**
     * Returning the model means convertResultToString receives a UsersModel when a suggestion is
     * picked.
     */
    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    private List<UsersModel> items;
    private int layoutRes;

    public UsersAdapter(Activity c, List<UsersModel> objects) {
        // The same list is passed to ArrayAdapter and kept in items, and getView reads rows from
        // items by position.
        super(c, R.layout.user_profile_album, objects);
        suggestions = new ArrayList<>();
        activity = c;
        layoutRes = R.layout.user_profile_album;
        items = objects;
        filteredUsers = new ArrayList<>();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused as is; only a null convertView is inflated.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutRes, parent, false);
        }
        UsersModel item = items.get(position);

        // For a null item the row is returned with whatever it showed before.
        if (item != null) {

            TextView text;
            TextView subtext;
            ImageView pic;
            pic = (ImageView) convertView.findViewById(R.id.user);
            subtext = (TextView) convertView.findViewById(R.id.u_fname);

            text = (TextView) convertView.findViewById(R.id.u_uname);
            subtext.setTypeface(AppHelper.getTypeface(activity, "Futura"));
            text.setTypeface(AppHelper.getTypeface(activity, "Futura"));
            text.setText(item.getUsername());
            // With no first name the subtext view keeps its current text.
            if (item.getFirstName() != null)
                subtext.setText(item.getFirstName());
            String img = EndPoints.BASE_URL + "image/profilePreview/" + item.getPhone();
            // Each callback runs the superclass handling and then puts the bitmap or drawable on
            // pic directly.
            com.bumptech.glide.request.target.BitmapImageViewTarget target = new com.bumptech.glide.request.target.BitmapImageViewTarget(pic) {
                @Override
                public void onResourceReady(final Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);
                    pic.setImageBitmap(resource);
                }

                @Override
                public void onLoadFailed(final Exception e, final Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    pic.setImageDrawable(errorDrawable);
                }

                @Override
                public void onLoadStarted(final Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    pic.setImageDrawable(placeholder);
                }

            };
            InstaImageLoader.loadImage(activity, img, target, (90));
        }

        return convertView;

    }

    /**
     * Builds its results off the UI thread and then passes them to publishResults.
     */
    private Filter filter = new Filter() {

        // The username is the text placed in the field when a suggestion is chosen.
        public CharSequence convertResultToString(Object resultValue) {
            return ((UsersModel) (resultValue)).getUsername();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults;
            if (constraint != null) {
                // If the previous run returned suggestions itself, a new list is started so the
                // list already handed over is not appended to.
                if (filteredUsers == suggestions)
                    suggestions = new ArrayList<>();
                String query = constraint.toString();
                List<UsersModel> moreSuggestions = new ArrayList<UsersModel>();
                // Starts as an empty list, so a constraint without "@", "@" alone or text
                // containing a space gives zero results. For example, "@ann" is looked up, while
                // "@ann lee" is not.
                filteredUsers = moreSuggestions;
                // Only single-word "@" mentions are looked up among followed users
                if (query.startsWith("@")) {
                    // Removes every "@", not just the leading one.
                    query = query.replace("@", "");
                    if (query.length() > 0) {
                        if (!query.contains(" ")) {
                            query = query.trim();
                            final Realm realm1 = SocApplication.getRealm();
                            // The query runs synchronously inside just, before debounce or
                            // subscribe are applied.
                            Observable<List<UsersModel>> moreSuggestionObservale = Observable.just(realm1
                                    .where(UsersModel.class).equalTo("follower", true).equalTo("mine", false).notEqualTo("_id", PreferenceManager.getUserId(activity)).contains("user_name", query, Case.INSENSITIVE).findAll());
                            moreSuggestionObservale.debounce(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<List<UsersModel>>() {
                                @Override
                                public void accept(List<UsersModel> uModel) throws Exception {
                                    AppHelper.logDebug();
                                    // Keep at most three suggestions
                                    for (UsersModel usersModel : uModel) {
                                        if (suggestions.size() < 3) {
                                            // Unmanaged copies carry only username, phone and
                                            // first name, so they can be read after realm1 is
                                            // closed below.
                                            UsersModel users = new UsersModel();
                                            users.setUsername(usersModel.getUsername());
                                            users.setPhone(usersModel.getPhone());
                                            users.setFirstName(usersModel.getFirstName());
                                            suggestions.add(users);
                                        } else {
                                            break;
                                        }
                                    }

                                }
                            });
                            realm1.close();
                            // Replaces the empty moreSuggestions, so a successful lookup returns
                            // the suggestions list.
                            filteredUsers = suggestions;
                        }
                    }
                }
                filterResults = new FilterResults();
                filterResults.values = filteredUsers;
                filterResults.count = filteredUsers.size();

            } else {
                // A null constraint gives count 0, so publishResults leaves the list unchanged.
                filterResults = new FilterResults();
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            List<UsersModel> filterList = (ArrayList<UsersModel>) results.values;
            // An empty result keeps the previously shown suggestions instead of clearing them.
            if (results.count > 0) {
                clear();
                for (UsersModel c : filterList) {
                    add(c);
                    notifyDataSetChanged();
                }
            }
        }
    };

    @NonNull
    @Override
    public Filter getFilter() {
        return filter;
    }

}
