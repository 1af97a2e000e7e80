/*
 * Checks the search tab against live server accounts: while the query is empty it suggests other
 * users the signed-in account does not follow, and a typed query narrows the list. Results are
 * read back as the texts of the "username" views inside "search_list". `searchTab` must run after
 * the accounts and follows exist, because it opens the home screen and switches tabs only once.
 */
package com.k9.snaphub.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.start.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Searching users from the search tab, with suggestions while the query is empty. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends TestSupport {

    /**
     * Collects the shown usernames in row order. It answers an empty list when "search_list" is
     * absent, for example while the empty label is shown, so callers can poll it at any time.
     */
    static List<String> names(MainActivity main) {
        List<String> names = new ArrayList<>();
        View list = view(main, "search_list");
        if (list != null) {
            for (View name : all(list, "username")) {
                names.add(((TextView) name).getText().toString());
            }
        }
        return names;
    }

    static MainActivity searchTab() throws InterruptedException {
        // Builds and fully starts a fresh MainActivity, then clicks the search tab and waits until
        // the input view exists. The tests can then type at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        view(main, "searchtab").performClick();
        settleUntil(3000, () -> view(main, "search_input") != null);
        return main;
    }

    @Test
    public void emptyQuerySuggestsUsersAndATypedQueryFindsOne() throws Exception {
        Account dora = account("dora");
        Account followed = account("eve");
        Account alice = signedIn("alice");
        // Alice follows eve before the screen opens, so eve has to be left out of the suggestions
        // checked below.
        http("GET", "Users/follow/" + followed.id, alice.token);
        MainActivity main = searchTab();
        // suggestions: other users not followed yet, newest first
        assertTrue(settleUntil(8000, () -> names(main).contains(dora.name)));
        // Neither the signed-in user nor the one she follows may be suggested.
        assertTrue(!names(main).contains(alice.name) && !names(main).contains(followed.name));

        ((EditText) view(main, "search_input")).setText(" " + dora.name.toUpperCase() + " ");
        // The current name list is the failure message, so a wrong result shows what was listed.
        assertTrue(names(main).toString(), settleUntil(8000, () -> names(main).size() == 1 && names(main).contains(dora.name)));
        // a tap on the row opens that user's profile
        tapRow(view(main, "search_list"), "username", null);
        assertTrue(settleUntil(8000, () -> dora.name.equals(text(main, "profile_username"))));
    }

    @Test
    public void aQueryMatchingNobodyShowsTheEmptyLabel() throws Exception {
        signedIn("alice");
        MainActivity main = searchTab();
        ((EditText) view(main, "search_input")).setText("nobody-by-this-name");
        // With no match the list gives way to "empty_layout", whose message must be the
        // users-empty string resource, and "search_list" must be gone.
        assertTrue(settleUntil(8000, () -> view(main, "empty_layout") != null));
        assertEquals(main.getString(com.k9.snaphub.R.string.users_empty_label), text(main, "message_empty"));
        assertTrue(view(main, "search_list") == null);
    }
}
