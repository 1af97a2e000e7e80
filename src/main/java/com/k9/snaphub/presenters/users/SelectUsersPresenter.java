/*
 * Fetches user lists from the users service and passes them to whichever of three screens built
 * the presenter, while also holding the Realm returned by SocApplication.getRealm(). Each
 * constructor stores one screen and sets usersMode. loadUsers picks the target screen from
 * usersMode and whether transferActivity is null, and closeRealm releases the Realm taken at
 * construction.
 */
package com.k9.snaphub.presenters.users;

import com.k9.snaphub.activities.messages.TransferMessageContactsActivity;
import com.k9.snaphub.activities.users.BlockedUsersActivity;
import com.k9.snaphub.activities.users.UsersActivity;
import com.k9.snaphub.api.APIHelper;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.interfaces.Presenter;

import io.realm.Realm;

public class SelectUsersPresenter implements Presenter {
    private UsersActivity usersActivity;
    private TransferMessageContactsActivity transferActivity;
    private BlockedUsersActivity blockedUsersActivity;
    private Realm realm;
    /**
     * True only after the UsersActivity constructor; when false, the transfer and blocked screens
     * are told apart by whether transferActivity is null.
     */
    private boolean usersMode;

    public SelectUsersPresenter(UsersActivity usersSelectorActivity) {
        usersActivity = usersSelectorActivity;
        // The Realm is fetched here and in the other constructors, and closeRealm is the only
        // place in this presenter that uses it.
        realm = SocApplication.getRealm();
        usersMode = true;
    }

    public SelectUsersPresenter(BlockedUsersActivity blockedUsersActivity) {
        this.blockedUsersActivity = blockedUsersActivity;
        realm = SocApplication.getRealm();
        usersMode = false;
    }

    public SelectUsersPresenter(TransferMessageContactsActivity transferMessageContactsActivity) {
        transferActivity = transferMessageContactsActivity;
        realm = SocApplication.getRealm();
        usersMode = false;
    }

    // Two requests are made; both deliver into the same screen.
    public final void loadUsers() {
        // Exactly one of the three screen fields is set, so each branch calls only the screen that
        // exists while the other two fields stay null.
        if (usersMode) {
            APIHelper.getUsersService().getUsersList().subscribe(usersActivity::showUsers, throwable -> {
                // Failures are only logged: the screen gets nothing from this request and is not
                // told that it failed.
                AppHelper.logError();
            });
        } else if (transferActivity != null) {
            APIHelper.getUsersService().getUsersList().subscribe(transferActivity::setContacts, throwable -> {
                AppHelper.logError();
            });
        } else {
            // Reached only for the BlockedUsersActivity constructor, the one that leaves both
            // usersActivity and transferActivity null.
            APIHelper.getUsersService().getBlockedUsers().subscribe(blockedUsersActivity::setBlockedUsers, throwable -> {
                AppHelper.logError();
            });
        }

        // The second request repeats the same three-way choice, so the users and transfer screens
        // receive contacts through the same callback that took the user list.
        if (usersMode) {
            APIHelper.getUsersService().getContactsList().subscribe(usersActivity::showUsers, throwable -> {
                AppHelper.logError();
            });
        } else if (transferActivity != null) {
            APIHelper.getUsersService().getContactsList().subscribe(transferActivity::setContacts, throwable -> {
                AppHelper.logError();
            });
        } else {
            APIHelper.getUsersService().getBlockedUsers().subscribe(blockedUsersActivity::setBlockedUsers, throwable -> {
                AppHelper.logError();
            });
        }
    }

    /**
     * Every constructor assigns realm, so it is never null here; it is closed only when realm.isClosed()
     * returns false.
     */
    public final void closeRealm() {
        if (!realm.isClosed())
            realm.close();
    }
}
