package com.k9.snaphub.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.drive.DriveFile;
import com.k9.snaphub.R;
import com.k9.snaphub.activities.settings.BackupActivity;
import com.k9.snaphub.adapters.recyclerview.BackupAdapter;
import com.k9.snaphub.animations.AnimationsUtil;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.files.backup.Backup;
import com.k9.snaphub.models.Pusher;

import de.greenrobot.event.EventBus;

/**
 * Shown once after a new user's sign-in: lists the chat backups on Google Drive, restores the one
 * BackupAdapter hands to restorePickedBackup(DriveFile), lets the user pick the backup folder, or
 * skips. Either way the new-user flag is cleared and MainActivity follows.
 */
public class PreMainActivity extends AppCompatActivity {

    @BindView(R.id.titleToolbar)
    TextView titleToolbar;
    @BindView(R.id.skipBackupBtn)
    AppCompatTextView skipBackupBtn;
    @BindView(R.id.selectFolderButton)
    LinearLayout selectFolderButton;
    @BindView(R.id.backupRecyclerView)
    RecyclerView backupRecyclerView;
    @BindView(R.id.folderTextView)
    TextView folderTextView;

    private View emptyBackupsText;
    private Backup backup;
    private BackupAdapter backupAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_main);
        ButterKnife.bind(this);

        titleToolbar.setTypeface(AppHelper.getTypeface(this, "Futura"));
        skipBackupBtn.setTypeface(AppHelper.getTypeface(this, "Futura"));
        emptyBackupsText = findViewById(R.id.emptyBackupsText);
        backupAdapter = new BackupAdapter(this, false);
        backupRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        backupRecyclerView.setAdapter(backupAdapter);

        skipBackupBtn.setOnClickListener(v -> launchMain());
        selectFolderButton.setOnClickListener(v ->
                BackupActivity.chooseFolder(this, backup.getClient(), folderTextView, this::loadBackups));

        // Registered before the client connects: the handler posts "GOOGLE_DRIVE" on connect.
        EventBus.getDefault().register(this);
        backup = SocApplication.createBackupHandler();
        backup.initialize(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        backup.start();
    }

    @Override
    protected void onStop() {
        backup.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(Pusher pusher) {
        if ("GOOGLE_DRIVE".equals(pusher.getMessage())) {
            BackupActivity.showFolder(this, backup.getClient(), folderTextView);
            loadBackups();
        }
    }

    /**
     * Request code 1 is GoogleDriveBackupHandler's connection resolution; connect again once it is
     * resolved.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            backup.start();
        }
    }

    private void loadBackups() {
        BackupActivity.listBackups(this, backup.getClient(), backupAdapter, emptyBackupsText);
    }

    /**
     * Restores the backup the user picked in the list, then goes on to the main screen.
     */
    public void restorePickedBackup(DriveFile driveFile) {
        BackupActivity.restoreBackup(this, backup.getClient(), driveFile, this::launchMain);
    }

    private void launchMain() {
        PreferenceManager.setNewUser(this, false);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        AnimationsUtil.overrideExitTransition(this);
    }
}
