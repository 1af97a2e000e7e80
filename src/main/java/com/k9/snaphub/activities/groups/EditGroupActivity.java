/*
 * Edits a group's name in an emoji-capable text field and sends it through the groups service. On
 * acceptance it writes the name to the stored group inside a Realm transaction, then posts two
 * Pusher events so the screens showing the group reload. A refusal or a failed request keeps the
 * screen open with a snackbar, and every path that leaves closes the keyboard and the emoji panel
 * first.
 */
package com.k9.snaphub.activities.groups;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.k9.snaphub.R;
import com.k9.snaphub.api.APIHelper;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.groups.GroupsModel;

import de.greenrobot.event.EventBus;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import io.realm.Realm;

/**
 * Renames a group. Started from the group profile with the extras "currentGroupName" and
 * "groupID". The new name goes to the server; once it is accepted it is stored in Realm, and the
 * group profile and the group's conversation row are refreshed.
 */
public class EditGroupActivity extends AppCompatActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate.
     */
    @BindView(R.id.CancelEditStatus)
    TextView cancelStatusBtn;
    @BindView(R.id.OkEditStatus)
    TextView OkStatusBtn;
    @BindView(R.id.WriteTextStatus)
    EmojiconEditText StatusWrapper;
    @BindView(R.id.ParentLayoutStatusEdit)
    LinearLayout ParentLayoutStatusEdit;
    @BindView(R.id.title)
    TextView titleToolbar;
    @BindView(R.id.TextSmButtomToolbar)
    ImageView EmoticonButton;

    private EmojIconActions emojIcon;
    private String currentName;
    private int groupID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group);
        ButterKnife.bind(this);

        // The current name may be absent; a missing group id defaults to 0.
        currentName = getIntent().getStringExtra("currentGroupName");
        groupID = getIntent().getIntExtra("groupID", 0);

        titleToolbar.setTypeface(AppHelper.getTypeface(this, "Futura"));
        if (currentName != null) {
            StatusWrapper.setText(currentName);
            // Puts the cursor after the last character of the prefilled name.
            StatusWrapper.setSelection(StatusWrapper.getText().length());
        }

        // The emoji button opens and closes the emoji panel over the screen's root layout.
        emojIcon = new EmojIconActions(this, ParentLayoutStatusEdit, StatusWrapper, EmoticonButton);
        emojIcon.ShowEmojIcon();

        // Cancel and OK are wired here in code rather than through annotations.
        cancelStatusBtn.setOnClickListener(v -> onClose());
        OkStatusBtn.setOnClickListener(v -> saveName());
    }

    /**
     * An empty name is refused; an unchanged one just closes the screen.
     */
    private void saveName() {
        final String newName = StatusWrapper.getText().toString().trim();
        if (newName.isEmpty()) {
            StatusWrapper.setError(getString(R.string.group_enter_name));
            return;
        }
        // The trimmed new name is compared with the extra as given, so an identical name closes
        // the screen without a request.
        if (newName.equals(currentName)) {
            onClose();
            return;
        }
        hideKeyboard();
        emojIcon.closeEmojIcon();
        AppHelper.showDialog(this, getString(R.string.group_saving));
        // The dialog is hidden first in both callbacks, before success or failure is handled.
        APIHelper.getGroupsService().editGroupName(newName, groupID).subscribe(statusResponse -> {
            AppHelper.hideDialog();
            // The server's isActive decides; when it is false, the server's message shows and the
            // screen stays for another try.
            if (statusResponse.isActive()) {
                Realm realm = SocApplication.getRealm();
                realm.executeTransaction(bgRealm -> {
                    // The group is looked up inside the transaction; when it isn't stored, nothing
                    // is written, but both events are still posted.
                    GroupsModel group = bgRealm.where(GroupsModel.class).equalTo("_id", groupID).findFirst();
                    if (group != null) {
                        group.setGroupName(newName);
                    }
                });
                realm.close();
                // The conversation row reads the stored group again; the profile is reloaded
                // through "MEMBER_ACTION" (ProfileGroupFragment turns it into "checkGroupProfile").
                EventBus.getDefault().post(new Pusher(groupID, "update_message_group_conversation"));
                EventBus.getDefault().post(new Pusher(groupID, "MEMBER_ACTION"));
                AppHelper.showToast(this, statusResponse.getStatusMessage());
                onClose();
            } else {
                AppHelper.showSnackbar(this, ParentLayoutStatusEdit, statusResponse.getStatusMessage(), R.color.colorDeActivate);
            }
        }, throwable -> {
            // On a failed request, the name stays in the field so it can be sent again.
            AppHelper.hideDialog();
            AppHelper.logError();
            AppHelper.showSnackbar(this, ParentLayoutStatusEdit, getString(R.string.unknown_error), R.color.colorDeActivate);
        });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(StatusWrapper.getWindowToken(), 0);
        }
    }

    /**
     * Also reached from Cancel, from an unchanged name and after a successful save.
     */
    @OnClick(R.id.close)
    public void onClose() {
        hideKeyboard();
        emojIcon.closeEmojIcon();
        finish();
        overridePendingTransition(R.anim.fadein_anim, R.anim.fadeout_anim);
    }

    @Override
    public void onBackPressed() {
        // The emoji panel is closed before the screen goes away.
        emojIcon.closeEmojIcon();
        super.onBackPressed();
        overridePendingTransition(R.anim.fadein_anim, R.anim.fadeout_anim);
    }
}
