/*
 * Opens a group's profile in MainActivity through GroupScreens.openGroupProfile, then tests
 * renaming through EditGroupActivity and a picture change through the picker and crop. Server
 * state is read back through GetGroup with another member's token. photo writes a cache file of a
 * given number of zero bytes, so its size tells which upload reached the server. imageOf fetches
 * the group's current image, or returns "" when the group has none.
 */
package com.k9.snaphub.groups;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialogFragment;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.groups.EditGroupActivity;
import com.k9.snaphub.activities.images.TempActivity;
import com.k9.snaphub.activities.main.MainActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** A group renamed, and its picture changed through the picker and the crop, from its profile. */
@RunWith(RobolectricTestRunner.class)
public class GroupEditTest extends GroupScreens {

    @Test
    public void adminRenamesGroup() throws Exception {
        Account me = signedIn("gr");
        Account sue = account("sue");
        int id = group(me, "Old name", sue);
        MainActivity main = openGroupProfile("Old name");
        click(main, "edit_name");
        EditGroupActivity edit = next(main, EditGroupActivity.class);
        // The rename field opens filled with the current name.
        assertEquals("Old name", text(edit, "WriteTextStatus"));
        type(edit, "WriteTextStatus", "New name");
        click(edit, "OkEditStatus");
        assertTrue(settleUntil(5000, edit::isFinishing));
        // The new name is read with sue's token, so it is stored on the server and not only on
        // this device.
        assertTrue(http("GET", "GetGroup/" + id, sue.token).contains("\"name\":\"New name\""));
        // The main screen's app bar title also changes to the new name.
        assertTrue(settleUntil(5000, () -> "New name".equals(text(main, "titleAppBar"))));
    }

    @Test
    public void memberRenameIsRefusedAndEmptyNameKept() throws Exception {
        Account owner = account("own");
        Account me = signedIn("gn");
        int id = group(owner, "Fixed", me);
        MainActivity main = openGroupProfile("Fixed");
        click(main, "edit_name");
        EditGroupActivity edit = next(main, EditGroupActivity.class);
        // A name of only spaces is refused on the device, and the screen stays open.
        type(edit, "WriteTextStatus", "  ");
        click(edit, "OkEditStatus");
        assertFalse(edit.isFinishing());
        type(edit, "WriteTextStatus", "Mine now");
        click(edit, "OkEditStatus");
        // A member who is not admin gets this refusal, and the owner still sees the old name.
        assertTrue(shows(edit, "Only an admin of this group can rename it"));
        assertFalse(edit.isFinishing());
        assertTrue(http("GET", "GetGroup/" + id, owner.token).contains("\"name\":\"Fixed\""));
    }

    @Test
    public void pictureFromGalleryIsCroppedAndUploaded() throws Exception {
        Account me = signedIn("gi");
        Account sue = account("sue");
        int id = group(me, "Pics", sue);
        MainActivity main = openGroupProfile("Pics");
        click(main, "group_image");
        // The picture options sheet is the first child fragment of the group's profile fragment.
        BottomSheetDialogFragment sheet = (BottomSheetDialogFragment) profile(main).getChildFragmentManager().getFragments().get(0);
        tap(sheet.getDialog().findViewById(R.id.gallery_btn));
        // The in-app picker: the gallery's pick, then uCrop's result, handed to the picker's screen.
        TempActivity picker = next(main, TempActivity.class);
        ShadowActivity shadow = Shadows.shadowOf(picker);
        // The picker's first request is the gallery pick, answered with a 10-byte file.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo(picker, "pick.jpg", 10))));
        // After the pick, the picker starts uCrop for a result.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.getComponent().getClassName());
        // 333 bytes, unlike the pick's 10, so the server check shows that the cropped file, not
        // the picked one, was uploaded.
        File cropped = photo(picker, "cropped.jpg", 333);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));
        // The picker finishes as soon as it gets the crop result.
        assertTrue(picker.isFinishing());
        assertTrue(settleUntil(6000, () -> imageOf(sue, id).length() == 333));
        // The system picker's crop (below Nougat) returns to the main screen, which hands it on.
        Shadows.shadowOf(main).callOnActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(photo(main, "system.jpg", 444))));
        assertTrue(settleUntil(6000, () -> imageOf(sue, id).length() == 444));
    }

    static File photo(Activity activity, String name, int size) throws IOException {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    static String imageOf(Account viewer, int groupId) {
        try {
            String image = field(http("GET", "GetGroup/" + groupId, viewer.token), "image");
            // An image field that is missing or the text "null" gives "", whose length 0 never
            // matches an expected size, so settleUntil keeps polling.
            return image == null || image.equals("null") ? "" : http("GET", "image/profile/" + image, viewer.token);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
