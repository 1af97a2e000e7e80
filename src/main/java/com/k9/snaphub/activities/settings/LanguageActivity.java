/*
 * Builds one radio button per language from two parallel resource arrays and checks the button for
 * the stored language. When the user picks a language, its code is stored and set as the default
 * locale and on the application's resources. The app then restarts from MainActivity in a fresh
 * task.
 */
package com.k9.snaphub.activities.settings;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.animations.AnimationsUtil;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;

import java.util.Locale;

/**
 * Lets the user pick the app's language. The code is stored with PreferenceManager.setLanguage,
 * which SocApplication applies at start; here it is applied at once and the screens start again
 * from MainActivity so that they show it.
 */
public class LanguageActivity extends AppCompatActivity {
    @BindView(R.id.titleToolbar)
    TextView titleToolbar;
    @BindView(R.id.languageGroup)
    RadioGroup languageGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        ButterKnife.bind(this);

        titleToolbar.setTypeface(AppHelper.getTypeface(this, "Futura"));

        // "en" when nothing is stored: SocApplication's default.
        String current = PreferenceManager.getLanguage(this);
        if (current.equals("")) {
            current = "en";
        }
        String[] names = getResources().getStringArray(R.array.language_names);
        String[] codes = getResources().getStringArray(R.array.language_codes);
        // names and codes are read by the same index, so names must have at least as many entries
        // as codes.
        for (int i = 0; i < codes.length; i++) {
            RadioButton button = new RadioButton(this);
            // Ids start at 1: for example, the third language gets id 3, which the listener maps
            // back to codes[2].
            button.setId(i + 1);
            button.setText(names[i]);
            button.setTypeface(AppHelper.getTypeface(this, "Futura"));
            languageGroup.addView(button);
            if (codes[i].equals(current)) {
                languageGroup.check(button.getId());
            }
        }
        // Attached after the initial check, so marking the current language does not trigger a
        // restart.
        languageGroup.setOnCheckedChangeListener((group, checkedId) -> setLanguage(codes[checkedId - 1]));
    }

    @OnClick(R.id.close)
    public void onClose() {
        onBackPressed();
    }

    private void setLanguage(String language) {
        PreferenceManager.setLanguage(this, language);
        // The same steps as SocApplication.onCreate.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Updates the application's resources, not just this screen's, using this screen's display
        // metrics.
        SocApplication.getInstance().getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so no screen drawn in the
        // old language stays on the back stack; finish then ends this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, for both the back key and the close button.
        AnimationsUtil.overrideExitTransition(this);
    }
}
