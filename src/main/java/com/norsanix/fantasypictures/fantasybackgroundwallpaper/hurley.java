package com.norsanix.fantasypictures.fantasybackgroundwallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the message that osha wrote into "kerr" after setting or saving a wallpaper.
 */
public class hurley extends Activity {

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        TextView message = new TextView(this);
        message.setText(getSharedPreferences("dildo", MODE_PRIVATE).getString("kerr", ""));
        setContentView(message);
    }
}
