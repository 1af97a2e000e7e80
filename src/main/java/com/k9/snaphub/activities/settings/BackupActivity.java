/*
 * Backs up and restores the app's Realm database through Google Drive. onCreate registers with
 * EventBus before the handler exists, and onStart and onStop tie the handler's client to the
 * visible screen. The "GOOGLE_DRIVE" event drives refresh, which shows the folder title and lists
 * the backups. The chosen folder's encoded DriveId lives in the default shared preferences, and
 * getBackupFolder reads it on every call. Each Drive call is asynchronous and finishes in a result
 * callback, so dialogs and toasts are handled there.
 */
package com.k9.snaphub.activities.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.drive.query.SortOrder;
import com.google.android.gms.drive.query.SortableField;
import com.k9.snaphub.R;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.adapters.recyclerview.BackupAdapter;
import com.k9.snaphub.animations.AnimationsUtil;
import com.k9.snaphub.app.AppConstants;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.files.backup.Backup;
import com.k9.snaphub.helpers.files.backup.RealmBackupRestore;
import com.k9.snaphub.models.BackupDriveModel;
import com.k9.snaphub.models.Pusher;

import de.greenrobot.event.EventBus;
import io.realm.Realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Backs up the chat database to Google Drive, lists the backups there and restores the one
 * BackupAdapter hands to restorePickedBackup(DriveFile). A backup is a file titled
 * AppConstants.databaseName in the chosen Drive folder (the root when none is chosen). The static
 * helpers serve PreMainActivity too.
 */
public class BackupActivity extends AppCompatActivity {

    /**
     * A generic binary type, since the upload is a raw copy of the Realm database file.
     */
    private static final String BACKUP_MIME_TYPE = "application/octet-stream";

    @BindView(R.id.titleToolbar)
    TextView titleToolbar;
    @BindView(R.id.folderTextView)
    TextView folderTextView;
    @BindView(R.id.emptyBackupsText)
    View emptyBackupsText;
    @BindView(R.id.backupRecyclerView)
    RecyclerView backupRecyclerView;

    private Backup backup;
    private BackupAdapter backupAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        ButterKnife.bind(this);

        titleToolbar.setTypeface(AppHelper.getTypeface(this, "Futura"));
        backupAdapter = new BackupAdapter(this, true);
        backupRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        backupRecyclerView.setAdapter(backupAdapter);

        // Registered before the client connects: the handler posts "GOOGLE_DRIVE" on connect.
        EventBus.getDefault().register(this);
        // The handler needs initialize before start, which onStart calls; onCreate always runs
        // first.
        backup = SocApplication.createBackupHandler();
        backup.initialize(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The client works only while the screen is visible; onActivityResult starts it again
        // after a resolution.
        backup.start();
    }

    @Override
    protected void onStop() {
        backup.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Undoes the onCreate registration, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.close)
    public void onClose() {
        onBackPressed();
    }

    @OnClick(R.id.selectFolderButton)
    public void onSelectFolder() {
        // refresh runs after the choice, so the list follows the new folder.
        chooseFolder(this, backup.getClient(), folderTextView, this::refresh);
    }

    /**
     * EventBus delivers onEventMainThread on the main thread, so views can be touched here; other
     * messages are ignored.
     */
    public void onEventMainThread(Pusher pusher) {
        if ("GOOGLE_DRIVE".equals(pusher.getMessage())) {
            refresh();
        }
    }

    /**
     * Request code 1 is GoogleDriveBackupHandler's connection resolution; connect again once it is
     * resolved.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled resolution does not reconnect, so nothing is shown until the screen starts
        // again.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            backup.start();
        }
    }

    private void refresh() {
        showFolder(this, backup.getClient(), folderTextView);
        listBackups(this, backup.getClient(), backupAdapter, emptyBackupsText);
    }

    /**
     * Restores the backup the user picked in the list.
     */
    public void restorePickedBackup(DriveFile driveFile) {
        restoreBackup(this, backup.getClient(), driveFile, this::restartMain);
    }

    /**
     * Restores the copy exportRealm left on the device.
     */
    @OnClick(R.id.restoreLocalBtn)
    public void restoreLocal() {
        if (!RealmBackupRestore.restoreRealm(this)) {
            AppHelper.showToast(this, getString(R.string.backup_restore_failed));
            return;
        }
        AppHelper.showToast(this, getString(R.string.backup_restored));
        restartMain();
    }

    /**
     * The open screens show the data from before the restore, so the app starts again from the
     * main screen.
     */
    private void restartMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // Clearing the task removes every screen that still holds the old data.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Exports the chat database (RealmBackupRestore keeps a copy on the device) and stores it as a
     * new file in the backup folder.
     */
    @OnClick(R.id.backupBtn)
    public void uploadBackup() {
        GoogleApiClient client = backup.getClient();
        // Exported before the asynchronous call, because the callback copies from this file.
        File exported = RealmBackupRestore.exportRealm(this);
        // Each exit of the callbacks below ends in backupDone, which hides this dialog.
        AppHelper.showDialog(this, getString(R.string.backup_uploading));
        Drive.DriveApi.newDriveContents(client).setResultCallback(result -> {
            if (!result.getStatus().isSuccess()) {
                backupDone(false);
                return;
            }
            DriveContents contents = result.getDriveContents();
            try {
                // copy closes both streams whether or not it succeeds.
                copy(new FileInputStream(exported), contents.getOutputStream());
            } catch (IOException e) {
                // Releases the contents when the copy fails, so no partly written file is created
                // on Drive.
                contents.discard(client);
                backupDone(false);
                return;
            }
            MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                    .setTitle(AppConstants.databaseName)
                    .setMimeType(BACKUP_MIME_TYPE)
                    .build();
            // Each upload creates a new file and leaves earlier backups in place. listBackups
            // tells them apart by modified date.
            getBackupFolder(this, client).createFile(client, changeSet, contents)
                    .setResultCallback(fileResult -> backupDone(fileResult.getStatus().isSuccess()));
        });
    }

    private void backupDone(boolean success) {
        AppHelper.hideDialog();
        AppHelper.showToast(this, getString(success ? R.string.backup_done : R.string.backup_failed));
        // Lists again so a new backup appears at the top.
        listBackups(this, backup.getClient(), backupAdapter, emptyBackupsText);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimationsUtil.overrideExitTransition(this);
    }

    /**
     * The encoded DriveId of the chosen backup folder, or null for the root.
     */
    private static String getBackupFolderId(Context context) {
        // The null default stands for the root folder.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.pref_key_backup_folder), null);
    }

    private static void setBackupFolderId(Context context, DriveId folderId) {
        // Storing null removes the key, which getBackupFolderId then reads back as the root.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.pref_key_backup_folder), folderId != null ? folderId.encodeToString() : null)
                .apply();
    }

    public static DriveFolder getBackupFolder(Context context, GoogleApiClient client) {
        String folderId = getBackupFolderId(context);
        return folderId != null ? DriveId.decodeFromString(folderId).asDriveFolder() : Drive.DriveApi.getRootFolder(client);
    }

    /**
     * Shows the backup folder's title; a folder that is gone falls back to the root.
     */
    public static void showFolder(Context context, GoogleApiClient client, TextView folderTextView) {
        getBackupFolder(context, client).getMetadata(client).setResultCallback(result -> {
            if (result.getStatus().isSuccess()) {
                folderTextView.setText(result.getMetadata().getTitle());
            } else {
                // Clears the choice, so later calls use the root instead of the missing folder.
                setBackupFolderId(context, null);
                folderTextView.setText(context.getString(R.string.backup_folder_root));
            }
        });
    }

    /**
     * Lists the backups, newest first: those in the chosen folder, or in the whole Drive when no
     * folder is chosen.
     */
    public static void listBackups(Context context, GoogleApiClient client, BackupAdapter adapter, View emptyView) {
        Query query = new Query.Builder()
                .addFilter(Filters.eq(SearchableField.TITLE, AppConstants.databaseName))
                .addFilter(Filters.eq(SearchableField.TRASHED, false))
                .setSortOrder(new SortOrder.Builder().addSortDescending(SortableField.MODIFIED_DATE).build())
                .build();
        // With no folder chosen, every file in Drive with the backup title is listed. With a
        // folder chosen, only that folder's direct children are listed.
        PendingResult<DriveApi.MetadataBufferResult> pending = getBackupFolderId(context) != null
                ? getBackupFolder(context, client).queryChildren(client, query)
                : Drive.DriveApi.query(client, query);
        pending.setResultCallback(result -> {
            List<BackupDriveModel> backups = new ArrayList<>();
            if (result.getStatus().isSuccess()) {
                for (Metadata metadata : result.getMetadataBuffer()) {
                    // Copies the id, date and size out of the buffer, so the values outlive its
                    // release.
                    backups.add(new BackupDriveModel(metadata.getDriveId(), metadata.getModifiedDate(), metadata.getFileSize()));
                }
                // Released only after every entry has been copied.
                result.getMetadataBuffer().release();
            }
            // A failed query gives an empty list, which shows the empty view.
            adapter.setBackups(backups);
            emptyView.setVisibility(backups.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Lets the user pick the backup folder among the Drive's folders, the root, or a new folder.
     */
    public static void chooseFolder(Activity activity, GoogleApiClient client, TextView folderTextView, Runnable onChosen) {
        Query query = new Query.Builder()
                .addFilter(Filters.eq(SearchableField.MIME_TYPE, DriveFolder.MIME_TYPE))
                .addFilter(Filters.eq(SearchableField.TRASHED, false))
                .build();
        Drive.DriveApi.query(client, query).setResultCallback(result -> {
            List<Metadata> folders = new ArrayList<>();
            if (result.getStatus().isSuccess()) {
                for (Metadata metadata : result.getMetadataBuffer()) {
                    // freeze keeps a copy of the metadata that stays usable after the buffer is
                    // released below.
                    folders.add(metadata.freeze());
                }
                result.getMetadataBuffer().release();
            }
            // Example: three folders give five entries. Index 0 is the root, indexes 1 to 3 are
            // the folders, and index 4 creates a new folder.
            String[] names = new String[folders.size() + 2];
            names[0] = activity.getString(R.string.backup_folder_root);
            for (int i = 0; i < folders.size(); i++) {
                names[i + 1] = folders.get(i).getTitle();
            }
            names[names.length - 1] = activity.getString(R.string.backup_folder_new);

            new AlertDialog.Builder(activity)
                    .setTitle(R.string.backup_choose_folder)
                    .setItems(names, (dialog, which) -> {
                        // Indexes from 0 to folders.size() are the root or an existing folder;
                        // only the last index creates a folder.
                        if (which <= folders.size()) {
                            setBackupFolderId(activity, which == 0 ? null : folders.get(which - 1).getDriveId());
                            showFolder(activity, client, folderTextView);
                            onChosen.run();
                            return;
                        }
                        MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                                .setTitle(activity.getString(R.string.backup_folder_title))
                                .setMimeType(DriveFolder.MIME_TYPE)
                                .build();
                        // The new folder is always made under the root. If this fails the earlier
                        // choice stays, and showFolder shows it.
                        Drive.DriveApi.getRootFolder(client).createFolder(client, changeSet).setResultCallback(folderResult -> {
                            if (folderResult.getStatus().isSuccess()) {
                                setBackupFolderId(activity, folderResult.getDriveFolder().getDriveId());
                            }
                            showFolder(activity, client, folderTextView);
                            onChosen.run();
                        });
                    })
                    .show();
        });
    }

    /**
     * Copies the chosen backup over the chat database file; the next Realm opened reads it.
     */
    public static void restoreBackup(Activity activity, GoogleApiClient client, DriveFile driveFile, Runnable onRestored) {
        AppHelper.showDialog(activity, activity.getString(R.string.backup_restoring));
        driveFile.open(client, DriveFile.MODE_READ_ONLY, null).setResultCallback(result -> {
            // Hidden before any branch, so no exit below leaves the dialog on screen.
            AppHelper.hideDialog();
            if (!result.getStatus().isSuccess()) {
                AppHelper.showToast(activity, activity.getString(R.string.backup_restore_failed));
                return;
            }
            DriveContents contents = result.getDriveContents();
            Realm realm = SocApplication.getRealm();
            File realmFile = new File(realm.getPath());
            // Writes to a file beside the database and then renames it, so the database file is
            // never half written.
            File restoredFile = new File(realmFile.getPath() + ".restore");
            // Closes this Realm instance before its file is replaced.
            realm.close();
            try {
                copy(contents.getInputStream(), new FileOutputStream(restoredFile));
                if (!restoredFile.renameTo(realmFile)) {
                    throw new IOException("Could not replace the database file");
                }
            } catch (IOException e) {
                // Removes the partly written or unrenamed temporary file.
                restoredFile.delete();
                AppHelper.showToast(activity, activity.getString(R.string.backup_restore_failed));
                return;
            } finally {
                // Releases the Drive contents on success and on failure alike.
                contents.discard(client);
            }
            AppHelper.showToast(activity, activity.getString(R.string.backup_restored));
            // From BackupActivity this is restartMain, so the app reopens on the restored data.
            onRestored.run();
        });
    }

    /**
     * Copies in to out and closes both.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            // Reads in 8 KB chunks until read reports no more bytes.
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
