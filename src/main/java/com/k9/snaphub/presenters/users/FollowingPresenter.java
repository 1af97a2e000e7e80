/*
 * Loads the users that the user from the activity's intent follows, first the cached list and then
 * a network fetch. Both are shown through showFollowing, and any failure shows a snackbar. The
 * presenter takes its Realm from the application at construction and exposes it so the activity
 * can close it after loading.
 */
package com.k9.snaphub.presenters.users;

import com.k9.snaphub.activities.users.FollowingActivity;
import com.k9.snaphub.api.APIService;
import com.k9.snaphub.api.apiServices.UsersService;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.interfaces.Presenter;

import io.realm.Realm;

public class FollowingPresenter implements Presenter {

    private UsersService usersService;
    private int userId;
    FollowingActivity activity;

    private APIService apiService;
    private Realm realm;

    public FollowingPresenter(FollowingActivity activity) {
        this.activity = activity;
        this.realm = SocApplication.getRealm();
    }

    /**
     * Unlike loadFollowers, there is no null check here, so the activity must be set before
     * calling.
     */
    public final void loadFollowing() {
        apiService = APIService.create(activity);
        usersService = new UsersService(realm, activity, apiService);
        if (activity.getIntent().hasExtra("userId")) {
            userId = activity.getIntent().getIntExtra("userId", 0);
            usersService.getCachedFollowed().subscribe(usersModels -> activity.showFollowing(usersModels), throwable -> {
                throwable.getMessage();
                activity.showSnackbar();
            });
            // The cached followed list is subscribed first; this fetch for userId then reports to
            // the same callback.
            usersService.fetchFollowing(userId)
                    .subscribe(usersModels -> activity.showFollowing(usersModels), throwable -> {
                        throwable.getMessage();
                        activity.showSnackbar();
                    });
        }
    }


    public final Realm getRealm() {
        return realm;
    }

    public final void closeRealm() {
        realm.close();
    }
}
