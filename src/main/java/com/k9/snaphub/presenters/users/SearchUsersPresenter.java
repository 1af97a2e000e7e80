/*
 * Runs user searches for a search fragment, passes the results to it, and keeps the latest list.
 * initServices must run before searchUsers because it builds the users service on the application
 * Realm. release detaches the fragment and closes that Realm.
 */
package com.k9.snaphub.presenters.users;

import com.k9.snaphub.api.APIService;
import com.k9.snaphub.api.apiServices.UsersService;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.fragments.SearchFragment;
import com.k9.snaphub.interfaces.Presenter;
import com.k9.snaphub.models.users.UsersModel;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class SearchUsersPresenter implements Presenter {

    private APIService apiService;
    private UsersService usersService;
    SearchFragment fragment;
    private Realm realm;

    List<UsersModel> users = new ArrayList<>();

    public SearchUsersPresenter(SearchFragment fragment) {
        this.fragment = fragment;
        this.realm = SocApplication.getRealm();
    }

    public final void initServices() {
        apiService = APIService.create(fragment.getActivity());
        usersService = new UsersService(realm, fragment.getActivity(), apiService);
    }

    /**
     * After release, any late callback finds fragment null and drops its result. The isClosed
     * check makes a repeated release harmless.
     */
    public final void release() {
        if (fragment != null) {
            fragment = null;
        }
        if (!realm.isClosed())
            realm.close();
    }

    /**
     * Returns users as it stands when subscribe returns. That is the new results if they arrived
     * during subscribe; otherwise it is the last successful search, starting as an empty list.
     */
    public final List<UsersModel> searchUsers(String query){
        usersService.searchUsers(query).subscribe(
                usersModels -> {
                    if (fragment != null) {
                        fragment.showSearchResults(usersModels);
                        users = usersModels;
                    }
                },
                throwable -> {
                    // On failure the empty state is shown, and users keeps its previous results.
                    if (fragment != null) {
                        throwable.getMessage();
                        fragment.showEmptyState();
                    }
                });

        return users;

    }

}
