/*
 * Connects BackupActivity's views to its fields, and its close, backup, folder-select and
 * local-restore buttons to its handler methods. The constructor runs once on the UI thread, with
 * the inflated layout as its source. unbind may run only once after that: it clears the activity's
 * fields and detaches every listener this class installed.
 */
package com.k9.snaphub.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

/**
 * Binds BackupActivity's folder label, backups list and empty text and its button handlers;
 * unbind reverses it.
 */
public class BackupActivity_ViewBinding implements Unbinder {
    /**
     * Set from the constructor until unbind. unbind nulls it first, so a second call fails with an
     * IllegalStateException and never touches released views.
     */
    private BackupActivity target;

    /**
     * The clickable views are kept only so that unbind can remove the listeners set on them.
     */
    private View closeView;

    private View backupView;

    private View selectFolderView;

    private View restoreLocalView;

    @UiThread
    public BackupActivity_ViewBinding(final BackupActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an IllegalStateException naming the quoted field or method
        // if the id is missing from the layout or the view has another type.
        target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.titleToolbar, "field 'titleToolbar'", TextView.class);
        target.folderTextView = Utils.findRequiredViewAsType(source, R.id.folderTextView, "field 'folderTextView'", TextView.class);
        // Bound as a plain View, so the empty-list text gets no type check.
        target.emptyBackupsText = Utils.findRequiredView(source, R.id.emptyBackupsText, "field 'emptyBackupsText'");
        target.backupRecyclerView = Utils.findRequiredViewAsType(source, R.id.backupRecyclerView, "field 'backupRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
        closeView = view;
        // Debounced: after one click, clicks on any debounced button are dropped until the main
        // thread runs the posted re-enable. A double tap therefore calls onClose once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.backupBtn, "method 'uploadBackup'");
        backupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.uploadBackup();
            }
        });
        view = Utils.findRequiredView(source, R.id.selectFolderButton, "method 'onSelectFolder'");
        selectFolderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSelectFolder();
            }
        });
        view = Utils.findRequiredView(source, R.id.restoreLocalBtn, "method 'restoreLocal'");
        restoreLocalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.restoreLocal();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BackupActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleToolbar = null;
        target.folderTextView = null;
        target.emptyBackupsText = null;
        target.backupRecyclerView = null;

        closeView.setOnClickListener(null);
        closeView = null;
        backupView.setOnClickListener(null);
        backupView = null;
        selectFolderView.setOnClickListener(null);
        selectFolderView = null;
        restoreLocalView.setOnClickListener(null);
        restoreLocalView = null;
    }
}
