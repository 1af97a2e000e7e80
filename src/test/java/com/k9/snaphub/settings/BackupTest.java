/*
 * Drives the backup screens end to end under Robolectric: a backup is written into a temporary
 * folder, listed with its date and size, then restored after the chat store and exported copies
 * have been wiped to mimic a new install. Each test gets its own folder, exposed to the app
 * through a system property that is cleared afterwards. putMessage and messages each open and
 * close their own Realm instance, so every write and read goes through the store on disk. The
 * restore flow is checked from BackupActivity, from PreMainActivity after a new account's first
 * sign-in, and from the local exported copy.
 */
package com.k9.snaphub.settings;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.activities.main.PreMainActivity;
import com.k9.snaphub.activities.main.WelcomeActivity;
import com.k9.snaphub.activities.settings.BackupActivity;
import com.k9.snaphub.activities.settings.ChatsSettingsActivity;
import com.k9.snaphub.app.AppConstants;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.files.FilesManager;
import com.k9.snaphub.helpers.files.backup.FormatDateTime;
import com.k9.snaphub.models.messages.MessagesModel;
import com.k9.snaphub.start.Seed;
import com.k9.snaphub.start.TestSupport;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

/**
 * Chat backups: to the Drive stand-in's folder, listed with date and size, restored into the
 * Realm file from BackupActivity and from PreMainActivity, and the local exported copy.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest extends TestSupport {
    /**
     * Folder that receives backups for the current test; created fresh before each test.
     */
    private File drive;


    @Before
    public void driveFolder() throws Exception {
        drive = Files.createTempDirectory("drive").toFile();
        // The app finds the backup folder through this property, which is why written backups show
        // up in driveFiles.
        System.setProperty("snaphub.drive", drive.getPath());
    }

    @After
    public void noDrive() {
        // Cleared so no later test inherits this test's folder.
        System.clearProperty("snaphub.drive");
    }

    /**
     * Writes or replaces the message with this id in its own transaction, then closes the
     * instance.
     */
    private static void putMessage(int id, String text) {
        Realm realm = SocApplication.getRealm();
        MessagesModel message = new MessagesModel();
        message.setId(id);
        message.setMessage(text);
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(message));
        realm.close();
    }

    /**
     * Joins every stored message's text with a trailing ';' in the order findAll returns them, so
     * an empty result means the store holds no messages.
     */
    private static String messages() {
        Realm realm = SocApplication.getRealm();
        StringBuilder texts = new StringBuilder();
        for (MessagesModel message : realm.where(MessagesModel.class).findAll()) {
            texts.append(message.getMessage()).append(';');
        }
        realm.close();
        return texts.toString();
    }

    /** As after a new install: no chat file and no exported copy on the device. */
    private static void freshInstall() {
        Application app = RuntimeEnvironment.getApplication();
        Realm realm = SocApplication.getRealm();
        // Deletes the store's file on disk; the next getRealm call then starts from an empty
        // store, which the assertion below confirms.
        new File(realm.getPath()).delete();
        realm.close();
        // Exported copies are removed too, so a later restore can only come from the backup
        // folder.
        for (File file : FilesManager.getBackupDirectory(app).listFiles()) {
            file.delete();
        }
        assertEquals("", messages());
    }

    private File[] driveFiles() {
        // Names starting with a dot are skipped, so only visible files count toward the single
        // expected backup.
        return drive.listFiles(file -> !file.getName().startsWith("."));
    }

    private BackupActivity backUp() throws Exception {
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        backup.findViewById(R.id.backupBtn).performClick();
        // Waits for both the file and the toast, since the upload finishes asynchronously; exactly
        // one file is expected because each test starts with an empty folder.
        assertTrue(settleUntil(5000, () -> driveFiles().length == 1 && ShadowToast.getLatestToast() != null));
        assertEquals(backup.getString(R.string.backup_done), ShadowToast.getTextOfLatestToast());
        return backup;
    }

    /** Taps the backup's row and restores it in the dialog; answers the screen started next. */
    private static Intent restoreRow(Activity activity, View row) throws Exception {
        row.performClick();
        // Relies on the row's click having shown the dialog that holds the restore option.
        ShadowDialog.getLatestDialog().findViewById(R.id.restoreBackupHolder).performClick();
        return started(activity);
    }

    private static RecyclerView list(Activity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.backupRecyclerView);
        // Polls until the asynchronously loaded list shows exactly one backup row.
        assertTrue(settleUntil(5000, () -> list.getChildCount() == 1));
        return list;
    }

    @Test
    public void settingsBackupIsListedAndRestoredIntoAFreshInstall() throws Exception {
        signedIn("backup");
        putMessage(1, "kept in the backup");
        ChatsSettingsActivity chats = Robolectric.buildActivity(ChatsSettingsActivity.class).setup().get();
        chats.findViewById(R.id.backupBtn).performClick();
        BackupActivity backup = open(started(chats), BackupActivity.class);
        // Before any backup exists the screen shows its empty-state text.
        assertEquals(View.VISIBLE, backup.findViewById(R.id.emptyBackupsText).getVisibility());

        backup.findViewById(R.id.backupBtn).performClick();
        assertTrue(settleUntil(5000, () -> driveFiles().length == 1));
        File saved = driveFiles()[0];
        // The backup is stored under the database's own file name.
        assertEquals(AppConstants.databaseName, saved.getName());
        View row = list(backup).getChildAt(0);
        assertEquals(View.GONE, backup.findViewById(R.id.emptyBackupsText).getVisibility());
        // The row shows the file's last-modified time through the app's date formatter and its
        // size through the platform size formatter, so both must match the saved file exactly.
        assertEquals(new FormatDateTime(backup).formatDateAndTime(new Date(saved.lastModified())),
                ((TextView) row.findViewById(R.id.modifiedTextView)).getText().toString());
        assertEquals(Formatter.formatFileSize(backup, saved.length()),
                ((TextView) row.findViewById(R.id.typeTextView)).getText().toString());

        // Wipes the store while the screen stays open, so the restore has to bring the message
        // back.
        freshInstall();
        Intent next = restoreRow(backup, row);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The restore restarts the app at MainActivity and clears the back stack.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("kept in the backup;", messages());
    }

    @Test
    public void firstSignInRestoresTheDriveBackupBeforeMain() throws Exception {
        signedIn("oldphone");
        putMessage(7, "from the old phone");
        putMessage(8, "and another");
        backUp();
        freshInstall();
        // Clearing the token signs the old account out, so the next sign-in starts from scratch.
        PreferenceManager.setToken(RuntimeEnvironment.getApplication(), null);

        // A new account's first sign-in leads to PreMainActivity, which lists the Drive's backup.
        String name = unique("newphone"), email = name + "@snaphub.test";
        Seed.activatedUser(email, PASSWORD, name);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((EditText) welcome.findViewById(R.id.SignInUserEmail)).setText(email);
        ((EditText) welcome.findViewById(R.id.SignInUserPassword)).setText(PASSWORD);
        tap(welcome.findViewById(R.id.SignInBtn));
        PreMainActivity preMain = open(started(welcome), PreMainActivity.class);

        Intent next = restoreRow(preMain, list(preMain).getChildAt(0));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Once the restore is done, PreMainActivity is no longer due to be shown.
        assertFalse(PreferenceManager.shouldShowPreMain(preMain));
        // Both messages come back, in the order findAll returns them.
        assertEquals("from the old phone;and another;", messages());
    }

    @Test
    public void localCopyRestoresTheExportedData() throws Exception {
        signedIn("local");
        putMessage(3, "exported");
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        // Nothing was exported yet: the restore fails, the screen stays and so does the chat data.
        backup.findViewById(R.id.restoreLocalBtn).performClick();
        assertEquals(backup.getString(R.string.backup_restore_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(backup.isFinishing());
        assertEquals("exported;", messages());

        backup = backUp();
        // Making a backup also leaves a local exported copy in the app's backup directory.
        assertTrue(new File(FilesManager.getBackupDirectory(backup), AppConstants.databaseName).isFile());
        // Written after the export, so a successful restore must drop it.
        putMessage(4, "written after the export");
        tap(backup.findViewById(R.id.restoreLocalBtn));
        assertEquals(backup.getString(R.string.backup_restored), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), started(backup).getComponent().getClassName());
        // Only the exported message survives; message 4 is gone.
        assertEquals("exported;", messages());
    }
}
