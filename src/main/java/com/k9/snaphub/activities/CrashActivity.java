/*
 * Shows an error screen whose two texts fade out, then opens the main screen after two seconds or
 * on restart, whichever comes first. Both paths go through returnToMain, and the static flag set
 * in onCreate lets only the first of them launch MainActivity. Every call finishes this screen.
 */
package com.k9.snaphub.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.helpers.AppHelper;

public class CrashActivity extends AppCompatActivity {

    @BindView(R.id.ops_error) TextView opsText;
    @BindView(R.id.emo_text) TextView emoText;

    /**
     * Static, so one value is shared by every CrashActivity instance. onCreate sets it, and
     * returnToMain clears it after its first run.
     */
    private static Boolean shouldOpenMain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);

        ButterKnife.bind(this);

        opsText.setTypeface(AppHelper.getTypeface(this, "Futura"));
        Animation textAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out_animation);
        textAnim.setDuration(1200);
        emoText.startAnimation(textAnim);

        Animation textAnim2 = AnimationUtils.loadAnimation(this, R.anim.fade_out_animation);
        textAnim2.setDuration(1400);
        opsText.startAnimation(textAnim2);

        shouldOpenMain = true;
        Handler handler = new Handler();
        // If onRestart already called returnToMain, the flag is false by now, so this delayed call
        // only calls finish again.
        handler.postDelayed(this::returnToMain, 2000);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        returnToMain();
    }

    // Opens the main screen only once, whichever of the delayed call or onRestart comes first
    final void returnToMain() {
        if(shouldOpenMain) {
            Intent intent = new Intent(CrashActivity.this, MainActivity.class);
            // If MainActivity is already in the task, the activities above it are removed and it
            // is brought forward instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
        // Cleared after finishing so that the other trigger (the delayed call or onRestart) does
        // not open MainActivity a second time.
        shouldOpenMain = false;
    }
}
