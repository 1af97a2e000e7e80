/*
 * Loads the followers of the user whose id comes in the activity's intent, first from the cache
 * and then from the network. Both sources report to the same activity through showFollowers, and
 * any failure shows a snackbar. The Realm comes from the application when the presenter is built.
 * The API and users services are rebuilt on each load, so loadFollowers must run before
 * closeRealm.
 */
package com.k9.snaphub.presenters.users;

import com.k9.snaphub.activities.users.FollowersActivity;
import com.k9.snaphub.api.APIService;
import com.k9.snaphub.api.apiServices.UsersService;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.interfaces.Presenter;

import io.realm.Realm;

public class FollowersPresenter implements Presenter {

    private UsersService usersService;
    private int userId;
    FollowersActivity activity;

    private APIService apiService;
    private Realm realm;

    public FollowersPresenter(FollowersActivity activity) {
        this.activity = activity;
        this.realm = SocApplication.getRealm();
    }

    public final void loadFollowers() {
        // Without an attached activity, loading is skipped and nothing is shown.
        if (activity != null) {
            apiService = APIService.create(activity);
            usersService = new UsersService(realm, activity, apiService);
            // Without a userId extra, neither the cache nor the network is queried.
            if (activity.getIntent().hasExtra("userId")) {
                userId = activity.getIntent().getIntExtra("userId", 0);
                usersService.getCachedFollowers().subscribe(usersModels -> activity.showFollowers(usersModels), throwable -> {
                    throwable.getMessage();
                    activity.showSnackbar();
                });
                // The fetch for userId is subscribed after the cached list, so both results feed
                // showFollowers.
                usersService.fetchFollowers(userId)
                        .subscribe(usersModels -> activity.showFollowers(usersModels), throwable -> {
                            throwable.getMessage();
                            activity.showSnackbar();
                        });
            }
        }
    }

    public final Realm getRealm() {
        return realm;
    }

    public final void closeRealm() {
        realm.close();
    }
}
