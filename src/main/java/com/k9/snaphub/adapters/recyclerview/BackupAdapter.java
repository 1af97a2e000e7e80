/*
 * Lists backups in a RecyclerView. setBackups swaps in a list and refreshes, and a null list shows
 * no rows. Each row shows the modified date, formatted by FormatDateTime, and a readable file
 * size. Tapping a row opens a dialog with the same details. Its restore button passes the backup's
 * Drive file to restorePickedBackup on the hosting activity, cast to BackupActivity or
 * PreMainActivity according to fromBackupSettings, so the activity given to the constructor must
 * match that flag.
 */
package com.k9.snaphub.adapters.recyclerview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.drive.DriveId;
import com.k9.snaphub.R;
import com.k9.snaphub.activities.main.PreMainActivity;
import com.k9.snaphub.activities.settings.BackupActivity;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.files.backup.FormatDateTime;
import com.k9.snaphub.models.BackupDriveModel;

import java.util.List;

public class BackupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<BackupDriveModel> backups;
    Activity activity;
    FormatDateTime dateFormatter;

    /**
     * Chooses which activity type the restore action casts to.
     */
    boolean fromBackupSettings;


    /**
     * Keeps the caller's list and redraws all rows.
     */
    public final void setBackups(List<BackupDriveModel> backups) {
        this.backups = backups;
        notifyDataSetChanged();
    }

    public BackupAdapter(@NonNull Activity activity, boolean fromBackupSettings) {
        this.activity = activity;
        dateFormatter = new FormatDateTime(activity);
        this.fromBackupSettings = fromBackupSettings;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(activity).inflate(R.layout.item_backups, parent, false);
        return new BackupAdapter.BackupViewHolder(v);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        BackupViewHolder backupViewHolder = ((BackupViewHolder) holder);
        BackupDriveModel backup = backups.get(position);


        String formattedDate = dateFormatter.formatDateAndTime(backup.getModifiedDate());

        String size = Formatter.formatFileSize(activity, backup.getSize());

        backupViewHolder.modifiedTextView.setText(formattedDate);
        backupViewHolder.typeTextView.setText(size);
    }

    @Override
    public int getItemCount() {
        // Zero rows until setBackups has supplied a list.
        return backups != null ? backups.size() : 0;
    }


    public class BackupViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.modifiedTextView)
        TextView modifiedTextView;

        @BindView(R.id.typeTextView)
        TextView typeTextView;

        /**
         * Outer adapter reference, used to reach the backups list and activity from the click
         * handlers.
         */
        final BackupAdapter adapter;

        BackupViewHolder(View v) {

            super(v);
            adapter = BackupAdapter.this;

            // Must run before the setTypeface calls, since both TextView fields are null until
            // bound.
            ButterKnife.bind(this, v);
            modifiedTextView.setTypeface(AppHelper.getTypeface(adapter.activity, "Futura"));
            typeTextView.setTypeface(AppHelper.getTypeface(adapter.activity, "Futura"));

            // Tapping a backup opens a dialog to restore or dismiss it
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION means the holder is no longer tied to an adapter item, so the
                    // tap is ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Position is read at tap time, not bind time, so the dialog shows the backup
                    // currently in this row.
                    final BackupDriveModel backup = adapter.backups.get(position);
                    final DriveId driveId = backup.getDriveId();

                    String formattedDate = dateFormatter.formatDateAndTime(backup.getModifiedDate());
                    String size = Formatter.formatFileSize(adapter.activity, backup.getSize());

                    final Dialog dialog = new Dialog(adapter.activity);
                    dialog.setContentView(R.layout.dialog_restore_backup_layout);
                    AppCompatTextView fileModifiedLb = (AppCompatTextView) dialog.findViewById(R.id.fileModified);
                    TextView fileSizeLb = (TextView) dialog.findViewById(R.id.fileSize);
                    LinearLayout backupRestore = (LinearLayout) dialog.findViewById(R.id.restoreBackupHolder);
                    LinearLayout backupDismiss = (LinearLayout) dialog.findViewById(R.id.dismissBackupHolder);

                    fileModifiedLb.setText(formattedDate);
                    fileSizeLb.setText(size);
                    backupRestore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The cast matches the screen that built this adapter; an activity of
                            // the other type would fail the cast.
                            if(adapter.fromBackupSettings) {
                                ((BackupActivity) adapter.activity).restorePickedBackup(driveId.asDriveFile());
                                dialog.dismiss();
                            }else{
                                ((PreMainActivity) adapter.activity).restorePickedBackup(driveId.asDriveFile());
                                dialog.dismiss();
                            }

                        }
                    });
                    backupDismiss.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();


                }
            });
        }

    }


}
