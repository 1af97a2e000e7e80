/*
 * Tests the first screen a new user sees, which lists chat backups found on Drive. Before each
 * test a session token and the new-user flag are stored. One test skips straight to the main
 * screen. The other writes a copy of a separate Realm database to the Drive root under the app's
 * database name, picks it from the list and restores it. It then checks that the record is in the
 * app's own database. Both tests require main to be started with CLEAR_TASK and the screen to be
 * marked as not to show again.
 */
package com.k9.snaphub.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.MetadataChangeSet;
import com.k9.snaphub.R;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.activities.main.PreMainActivity;
import com.k9.snaphub.app.AppConstants;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.models.users.UsersModel;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

/** A new user's first screen, restoring a chat backup from Drive or skipping it. */
@RunWith(RobolectricTestRunner.class)
public class PreMainTest extends TestSupport {
    /**
     * The application context, used for the stored preferences and the cache directory.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so both tests start from the state of a signed-in new user.
     */
    @Before
    public void newUser() {
        PreferenceManager.setToken(context, "session");
        PreferenceManager.setNewUser(context, true);
    }

    private static void assertOpensMain(Intent next) {
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes main the only activity in its task, so going back cannot
        // return to this screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void skipOpensMainAndIsNotShownAgain() throws Exception {
        PreMainActivity preMain = Robolectric.buildActivity(PreMainActivity.class).setup().get();
        // No backup has been written to Drive in this test, so the empty-list text must be
        // visible.
        assertEquals(View.VISIBLE, preMain.findViewById(R.id.emptyBackupsText).getVisibility());
        click(preMain, "skipBackupBtn");
        assertOpensMain(started(preMain));
        assertTrue(preMain.isFinishing());
        assertFalse(PreferenceManager.shouldShowPreMain(context));
    }

    @Test
    public void restoringABackupFromDriveFillsTheChatDatabaseThenOpensMain() throws Exception {
        // Another device's chat database, backed up to the user's Drive.
        Realm other = Realm.getInstance(new RealmConfiguration.Builder().name("other.realm").build());
        UsersModel user = new UsersModel();
        user.setUserId(9);
        user.setUsername("restored");
        other.executeTransaction(r -> r.copyToRealmOrUpdate(user));
        File copy = new File(context.getCacheDir(), "backup.realm");
        // writeCopyTo writes the whole database into one file, and its bytes become the uploaded
        // Drive contents.
        other.writeCopyTo(copy);
        other.close();
        // Each await blocks until its Drive result is ready, so the file exists before the screen
        // is built.
        GoogleApiClient drive = new GoogleApiClient.Builder(context).addApi(Drive.API).build();
        DriveContents contents = Drive.DriveApi.newDriveContents(drive).await().getDriveContents();
        try (OutputStream out = contents.getOutputStream()) {
            out.write(Files.readAllBytes(copy.toPath()));
        }
        // The file is placed in the Drive root folder and titled with the app's database-name
        // constant.
        Drive.DriveApi.getRootFolder(drive).createFile(drive, new MetadataChangeSet.Builder()
                .setTitle(AppConstants.databaseName).setMimeType("application/octet-stream").build(), contents).await();

        PreMainActivity preMain = Robolectric.buildActivity(PreMainActivity.class).setup().get();
        RecyclerView list = preMain.findViewById(R.id.backupRecyclerView);
        // Waits up to 2000 ms for the list to show exactly one row, the backup just uploaded.
        assertTrue(settleUntil(2000, () -> list.getChildCount() == 1));
        assertEquals(View.GONE, preMain.findViewById(R.id.emptyBackupsText).getVisibility());
        // Tapping the row opens a dialog. Its restore holder starts the restore that replaces the
        // chat database.
        list.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.restoreBackupHolder).performClick();

        assertOpensMain(started(preMain));
        assertFalse(PreferenceManager.shouldShowPreMain(context));
        // User 9 exists only in the restored copy, so finding it through getRealm shows the
        // restore reached the app's database.
        Realm realm = SocApplication.getRealm();
        assertEquals("restored", realm.where(UsersModel.class).equalTo("_id", 9).findFirst().getUsername());
        realm.close();
    }
}
