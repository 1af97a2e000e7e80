package com.k9.snaphub.helpers.files.backup;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.k9.snaphub.R;
import com.k9.snaphub.app.AppConstants;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.files.FilesManager;
import com.k9.snaphub.models.feeds.FeedsModel;
import com.k9.snaphub.models.groups.GroupsModel;
import com.k9.snaphub.models.messages.ConversationsModel;
import com.k9.snaphub.models.messages.MessagesModel;
import com.k9.snaphub.models.users.UsersBlockModel;

import io.realm.Realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <P>
 * RealmBackupRestore class to export realm file to the device and restore realm
 * file from the exported file
 *
 */
public class RealmBackupRestore {
    private final static String TAG = RealmBackupRestore.class.getName();

    // Storage Permissions variables
    private static final int REQUEST_FOLDER_PERMISSIONS = 1;
    private static String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Copies the group with the given id, stores the copy under the new id
     * and deletes the original.
     */

    public static GroupsModel updateGroup(Realm realm, Class<GroupsModel> anEnum, int groupId, int newId) {
        // The returned group carries newId. Callers should keep it, not groupsModel, which the
        // last step is meant to remove.
        GroupsModel groupsModel = realm.where(anEnum).equalTo("_id", groupId).findFirst();

        // create empty realm object and copy all the data
        GroupsModel group = realm.copyFromRealm(groupsModel);

        //set new data and store
        group.setId(newId);
        realm.insertOrUpdate(group);

        //remove old data
        groupsModel.deleteFromRealm();
        return group;
    }


    /**
     * Method to export Realm database from the app to the external memory
     */
    public static File exportRealm(Activity mActivity) {
        // This realm is closed at the end of the method.
        Realm realm = SocApplication.getRealm();

        // request permissions
        requestStoragePermissions(mActivity);

        // get realm path
        AppHelper.logDebug();

        // get back up file object
        File exportRealmFile = new File(FilesManager.getBackupDirectory(mActivity), AppConstants.databaseName);
        // Realm's writeCopyTo refuses an existing destination, so any earlier export is removed
        // first.
        exportRealmFile.delete();

        // copy current realm to export path
        try {
            realm.writeCopyTo(exportRealmFile);
            AppHelper.logDebug();
        } finally {
            realm.close();
        }

        return exportRealmFile;
    }

    /**
     * Method to restore Realm database from external memory to the app
     */

    public static boolean restoreRealm(Activity mActivity) {
        requestStoragePermissions(mActivity);

        boolean hasRestored = false;

        // The source is the backup file written by exportRealm.
        String restoringPath = FilesManager.getBackupDirectory(mActivity) + "/" + AppConstants.databaseName;

        File restoredRealmFile = FilesManager.getBackupDirectory(mActivity);

        AppHelper.logDebug();
        AppHelper.logDebug();

        // The target name is <realm_database_name><database suffix>.realm inside the app's files
        // directory.
        String fileName = mActivity.getString(R.string.realm_database_name) + PreferenceManager.getDatabaseSuffix(mActivity) + ".realm";

        // The copy replaces the database only once complete. false when the copy hit an
        // IOException; nothing is deleted then.
        hasRestored = RealmBackupRestore.copyFile(restoringPath, fileName + ".restore", mActivity)
                && new File(mActivity.getFilesDir(), fileName + ".restore").renameTo(new File(mActivity.getFilesDir(), fileName));
        if (hasRestored) {
            // restoredRealmFile is the backup directory, not the backup file. File.delete succeeds
            // on a directory only when it is empty.
            restoredRealmFile.delete();
        }
        return hasRestored;
    }

    private static boolean copyFile(String inputPath, String outputPath, Activity mActivity) {

        try {
            // outputPath is a file name relative to getFilesDir. An existing file there is
            // overwritten, once the input is open: a missing backup leaves it as it was.
            File file = new File(mActivity.getApplicationContext().getFilesDir(), outputPath);
            FileInputStream in = new FileInputStream(new File(inputPath));
            try {
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    byte[] buff = new byte[1024];
                    int read = 0;

                    // true is returned only after the whole input has been written and the output closed.
                    while ((read = in.read(buff)) > 0) {
                        fos.write(buff, 0, read);
                    }
                } finally {
                    fos.close();
                }
                return true;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Asks only when either read or write access is missing. The answer arrives later in
     * onRequestPermissionsResult with code 1.
     */
    private static void requestStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_FOLDER_PERMISSIONS);
        }
    }


    /**
     * A method to get next MessageId
     */
    public static int getMessageLastId() {
        // Returns the value read for "_id" plus one; example: 41 gives 42. Any exception returns
        // 1. The realm is closed in finally unless isClosed() is true.
        Realm realm = SocApplication.getRealm();
        try {
            AtomicInteger id = new AtomicInteger(realm.where(MessagesModel.class).max("_id").intValue());

            AppHelper.logDebug();
            id.incrementAndGet();
            return id.get();
        } catch (Exception e) {
            AppHelper.logDebug();
            return 1;
        } finally {
            if (!realm.isClosed()) {
                realm.close();
            }
        }
    }


    /**
     * A method to get next ConversationId
     */
    public static int getConversationLastId() {
        // Same scheme as getMessageLastId for conversations: the read value plus one, or 1 on an
        // exception.
        Realm realm = SocApplication.getRealm();
        try {
            AtomicInteger conversationId = new AtomicInteger(realm.where(ConversationsModel.class).max("_id").intValue());

            AppHelper.logDebug();
            conversationId.incrementAndGet();
            return conversationId.get();
        } catch (Exception e) {
            AppHelper.logDebug();
            return 1;
        } finally {
            if (!realm.isClosed()) {
                realm.close();
            }
        }
    }

    /**
     * A method to get next GroupId
     */
    public static int nextGroupId() {
        // Same scheme for groups: the read value plus one, or 1 on an exception.
        Realm realm = SocApplication.getRealm();
        try {
            AtomicInteger conversationId = new AtomicInteger(realm.where(GroupsModel.class).max("_id").intValue());

            AppHelper.logDebug();
            conversationId.incrementAndGet();
            return conversationId.get();
        } catch (Exception e) {
            AppHelper.logDebug();
            return 1;
        } finally {
            if (!realm.isClosed()) {
                realm.close();
            }
        }
    }

    /**
     * A method to get next nextBlockId
     */
    public static int nextBlockId() {
        // Same scheme for block entries: the read value plus one, or 1 on an exception.
        Realm realm = SocApplication.getRealm();
        try {
            AtomicInteger BlockModelId = new AtomicInteger(realm.where(UsersBlockModel.class).max("_id").intValue());

            AppHelper.logDebug();
            BlockModelId.incrementAndGet();
            return BlockModelId.get();
        } catch (Exception e) {
            AppHelper.logDebug();
            return 1;
        } finally {
            if (!realm.isClosed()) {
                realm.close();
            }
        }
    }


    /**
     * A method to get next FeedId
     */
    public static int nextFeedId() {
        // Same scheme for feeds. The exception path returns 1 without logging.
        Realm realm = SocApplication.getRealm();
        try {
            AtomicInteger LastpostId = new AtomicInteger(realm.where(FeedsModel.class).max("_id").intValue());

            AppHelper.logDebug();
            LastpostId.incrementAndGet();
            return LastpostId.get();
        } catch (Exception e) {
            return 1;
        } finally {
            if (!realm.isClosed()) {
                realm.close();
            }
        }
    }
}
