package com.ellemex.flyXbox;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartRegistersAllSevenChannels() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        DartSide dart = new DartSide(Robolectric.buildActivity(MainActivity.class, intent).setup().get());
        assertEquals("success true", dart.call("shortcut", "clearLaunchShortcut", null).toString());
        assertEquals("ANDROID_ID_UNAVAILABLE", dart.call("device", "getAndroidId", null).code);
        assertEquals("INVALID_ARGUMENT", dart.call("export", "saveExportFile", null).code);
        assertEquals("INVALID_ARGUMENT", dart.call("share", "shareFile", null).code);
        assertEquals("INVALID_ARGUMENT", dart.call("app_update", "openUrl", null).code);
        assertEquals("INVALID_ARGUMENT", dart.call("speech", "speak", null).code);
        assertEquals("success null", dart.call("import", "consumePendingImport", null).toString());
    }
}
