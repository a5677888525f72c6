package com.quarolor.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ringtone.app.R;

/**
 * Start screen: its Start button opens the list of sounds, whose Back on the All tab comes back
 * here.
 */
public class entree extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entree);

        setClick(R.id.btnStart);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnStart: {
                startActivity(new Intent(this, AppMainActivity.class));
                // Finishing keeps this screen off the back stack; the list screen's Back starts it
                // again.
                finish();
                break;
            }
        }
    }
}
