/*
 * Screen that shows privacy terms fetched from the users service, together with the app's version.
 * It sets the Futura typeface on its four text views. It closes with a custom transition, from
 * either the close button or the back key.
 */
package com.k9.snaphub.activities.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.k9.snaphub.R;
import com.k9.snaphub.api.APIHelper;
import com.k9.snaphub.helpers.AppHelper;

public class PrivacyActivity extends AppCompatActivity {


    @BindView(R.id.privacyTermes)
    TextView privacyTermes;

    @BindView(R.id.version)
    TextView version;

    @BindView(R.id.appName)
    TextView appName;

    @BindView(R.id.titleToolbar)
    TextView titleToolbar;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated views
        // inside it.
        setContentView(2131427381);
        ButterKnife.bind(this);


        privacyTermes.setTypeface(AppHelper.getTypeface(this, "Futura"));
        version.setTypeface(AppHelper.getTypeface(this, "Futura"));
        appName.setTypeface(AppHelper.getTypeface(this, "Futura"));
        titleToolbar.setTypeface(AppHelper.getTypeface(this, "Futura"));

        APIHelper.getUsersService().getPrivacyTerms()
                .subscribe(privacyResponse -> {
                    // Only an active response's status message is shown as the terms; otherwise,
                    // as on a request error, the view is left unchanged and an error is logged.
                    if (privacyResponse.isActive()) {
                        String text = privacyResponse.getStatusMessage();

                        privacyTermes.setText(text);
                    } else {
                        AppHelper.logError();
                    }

                }, error -> {
                    AppHelper.logError();

                });

        String app_ver = AppHelper.getAppVersion(this);

                // The text is a label from a string resource, a space, then the version reported
                // by AppHelper.
                version.setText(getString(2131689536) + " " + app_ver);
    }


    @OnClick(R.id.close)
    public void onClose() {
        // The transition is set before finish so that the exit uses these animations instead of
        // the default ones.
        overridePendingTransition(2130771997, 2130772000);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first; the same transition as in onClose is
        // applied afterwards.
        overridePendingTransition(2130771997, 2130772000);
    }
}
