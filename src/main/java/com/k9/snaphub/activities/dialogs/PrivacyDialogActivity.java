/*
 * Lets the user switch between public and private and reports the final choice through the default
 * EventBus. The starting state comes from the "isPublic" Intent extra and sets both the switch and
 * a coloured label. A change listener keeps the label in step with the switch. The done button
 * posts a Pusher carrying the switch state, tagged "privacyPush", and then closes the screen.
 */
package com.k9.snaphub.activities.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.k9.snaphub.R;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.Pusher;

import de.greenrobot.event.EventBus;

public class PrivacyDialogActivity extends AppCompatActivity {
    @BindView(R.id.done_button) TextView doneBtn;
    @BindView(R.id.switch_button) Switch aSwitch;
    @BindView(R.id.privacy) TextView privacy;

    /**
     * Stays false when the "isPublic" extra is missing, so the screen then starts private; the
     * true fallback of getBooleanExtra is only reached after hasExtra has succeeded.
     */
    private boolean isPublic;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppHelper.isLollipopOrAbove()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setStatusBarColor(AppHelper.getColor(this, R.color.colorDialogBg));
        }

        setContentView(R.layout.dialog_privacy);

        ButterKnife.bind(this);

        if (getIntent().hasExtra("isPublic")) {
            isPublic = getIntent().getBooleanExtra("isPublic", true);
        }

        doneBtn.setTypeface(AppHelper.getTypeface(this, "Futura"));

        // The initial label is set directly here because setChecked runs before the listener is
        // attached, so the listener does not fire for this first state.
        if (isPublic) {
            privacy.setText(getString(R.string.privacy_public));

            privacy.setTypeface(AppHelper.getTypeface(this, "Futura"));

            privacy.setTextColor(AppHelper.getColor(this, R.color.colorGreen));

            aSwitch.setChecked(true);
        } else {
            privacy.setText(getString(R.string.privacy_private));

            privacy.setTextColor(AppHelper.getColor(this, R.color.colorRed));

            aSwitch.setChecked(false);
        }

        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // On is shown as green text with the public string and off as red text
                        // with the private string; this listener does not change the typeface.
                        if (buttonView.isChecked()) {
                            privacy.setText(getString(R.string.privacy_public));

                            privacy.setTextColor(AppHelper.getColor(PrivacyDialogActivity.this, R.color.colorGreen));
                        } else {
                            privacy.setText(getString(R.string.privacy_private));

                            privacy.setTextColor(AppHelper.getColor(PrivacyDialogActivity.this, R.color.colorRed));
                        }
                    }
                }
        );

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before finish, carrying true for public or false for
                // private; it is the only way the choice leaves this screen.
                if (aSwitch.isChecked()) {
                    EventBus.getDefault().post(new Pusher(true, "privacyPush"));

                    finish();

                    overridePendingTransition(R.anim.dialog_out, R.anim.dialog_in);
                } else {
                    EventBus.getDefault().post(new Pusher(false, "privacyPush"));

                    finish();

                    overridePendingTransition(R.anim.dialog_out, R.anim.dialog_in);
                }
            }
        });
    }
}
