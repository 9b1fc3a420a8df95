package com.ellemex.flyXbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Entry point of the shortcuts of enabled projects, which buildLaunchIntent targets. It hands its
 * intent (action, data, extras and flags) on to MainActivity and finishes.
 */
public final class ProjectShortcutEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = new Intent(getIntent());
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
