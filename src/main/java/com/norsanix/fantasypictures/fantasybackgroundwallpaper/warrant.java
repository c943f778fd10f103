/*
 * A timed pause screen: onCreate alone sets up both the shown text and the delayed result, so the
 * activity needs no other lifecycle code.
 */
package com.norsanix.fantasypictures.fantasybackgroundwallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

/**
 * Shows the "member" text for "corps" milliseconds before an ad, then returns RESULT_OK.
 */
public class warrant extends Activity {

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        TextView message = new TextView(this);
        message.setText(getIntent().getStringExtra("member"));
        setContentView(message);

        // A missing "corps" extra gives 0, so the screen finishes on the main looper's next turn.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, getIntent().getLongExtra("corps", 0));
    }
}
