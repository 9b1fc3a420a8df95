/*
 * Drives MainActivity the way the Dart side and the phone do, with one test per feature: channel
 * registration, project and shortcut storage, pinned shortcuts, the launch overlay, permission
 * settings, the device ID and APK channel, export, share, opening URLs, speech and imports. Each
 * test starts the activity, calls channels through DartSide and plays phone events through
 * Robolectric's shadows, then checks the answers, the messages to Dart, the started intents and
 * the files written. Its static helpers are also what MainActivityRulesTest and Console build on.
 */
package com.ellemex.flyXbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

/** One test for each thing the app does, each driving MainActivity as the Dart side and the phone do. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup runs create, start and resume and makes the activity visible, so its channels and any
     * overlay exist by the time it returns.
     */
    static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static MainActivity launcherStart() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * Reads alternating key and value; an odd count throws on the missing last value, and a
     * repeated key keeps the later value.
     */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new java.util.HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Reads the pinned shortcuts that the app's calls to ShortcutManager left behind.
     */
    static List<ShortcutInfo> pinnedShortcuts() {
        return RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getPinnedShortcuts();
    }

    /**
     * Takes the oldest start not yet taken from the application's queue; null when none is left.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Installs another app's activity that takes what the filter matches. */
    static void installActivity(ComponentName activity, IntentFilter filter) throws Exception {
        // The component is registered first and then its filter, so intent resolution can match it
        // against starts such as SEND or a settings action.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    /** The overlay's icon (0) or name (1), inside its centred column. */
    static View overlayPart(View overlay, int index) {
        // Assumes the overlay's root has the column as its first child, with the icon at 0 and the
        // name at 1.
        return ((ViewGroup) ((ViewGroup) overlay).getChildAt(0)).getChildAt(index);
    }

    /** FileProvider keeps its roots in a static cache, while each test has a new data folder. */
    static void clearFileProviderRoots() throws Exception {
        // sCache is private and static, hence reflection; clearing it makes the next FileProvider
        // lookup build its roots from the current data folder.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void launcherStartRegistersAllSevenChannels() {
        // One call per channel, each expecting a set answer: null arguments give INVALID_ARGUMENT
        // where arguments are needed, an unset Android ID gives ANDROID_ID_UNAVAILABLE, and with
        // nothing pending clearing answers true and consuming answers null.
        DartSide dart = new DartSide(launcherStart());
        assertEquals("success true", dart.call("shortcut", "clearLaunchShortcut", null).toString());
        assertEquals("ANDROID_ID_UNAVAILABLE", dart.call("device", "getAndroidId", null).code);
        assertEquals("INVALID_ARGUMENT", dart.call("export", "saveExportFile", null).code);
        assertEquals("INVALID_ARGUMENT", dart.call("share", "shareFile", null).code);
        assertEquals("INVALID_ARGUMENT", dart.call("app_update", "openUrl", null).code);
        assertEquals("INVALID_ARGUMENT", dart.call("speech", "speak", null).code);
        assertEquals("success null", dart.call("import", "consumePendingImport", null).toString());
    }

    @Test
    public void syncAndRemoveLaunchProjectKeepPreferencesAndRebuildThePinnedShortcut() throws Exception {
        DartSide dart = new DartSide(launcherStart());
        // The shortcut pinned first under the old name is rebuilt when the project syncs: it takes
        // the new name and now points at the entry activity instead of MainActivity.
        dart.call("shortcut", "addAndroidShortcut", map("id", "p1", "name", "Old"));
        dart.call("shortcut", "syncLaunchOverlayProject", map("id", "p1", "name", "Maths", "themeColor", "#FF0000", "enabled", true));
        // Projects are kept as one JSON object keyed by id under projects in the
        // xmh_launch_overlay preferences; removing the only project leaves {}.
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("xmh_launch_overlay", 0).getString("projects", null);
        org.json.JSONObject project = new org.json.JSONObject(stored).getJSONObject("p1");
        assertEquals("Maths", project.getString("name"));
        assertTrue(project.getBoolean("enabled"));
        ShortcutInfo pinned = pinnedShortcuts().get(0);
        assertEquals("Maths", pinned.getShortLabel().toString());
        assertEquals(ProjectShortcutEntryActivity.class.getName(), pinned.getIntent().getComponent().getClassName());

        assertEquals("success true", dart.call("shortcut", "removeLaunchOverlayProject", map("id", "p1")).toString());
        assertEquals("{}", RuntimeEnvironment.getApplication().getSharedPreferences("xmh_launch_overlay", 0).getString("projects", null));
    }

    @Test
    public void addAndroidShortcutPinsAnMboxShortcutAndNeedsIdAndName() {
        DartSide dart = new DartSide(launcherStart());
        // The pinned shortcut carries an mbox URI with id and t and points straight at
        // MainActivity; a request without a name is refused with INVALID_ARGUMENT.
        assertEquals("success true", dart.call("shortcut", "addAndroidShortcut", map("id", "p7", "name", "Seven", "language", "en")).toString());
        ShortcutInfo pinned = pinnedShortcuts().get(0);
        assertEquals("p7", pinned.getId());
        Uri uri = pinned.getIntent().getData();
        assertEquals("mbox", uri.getScheme());
        assertEquals("p7", uri.getQueryParameter("id"));
        assertNotNull(uri.getQueryParameter("t"));
        assertEquals(MainActivity.class.getName(), pinned.getIntent().getComponent().getClassName());
        assertEquals("INVALID_ARGUMENT", dart.call("shortcut", "addAndroidShortcut", map("id", "p8")).code);
    }

    @Test
    public void shortcutOfAnEnabledProjectShowsTheOverlayAndHandsItsPayloadOutOnce() {
        MainActivity first = launcherStart();
        DartSide dart = new DartSide(first);
        dart.call("shortcut", "syncLaunchOverlayProject", map("id", "p1", "name", "Maths", "enabled", true));
        // The shortcut intent for p1 with timestamp 42 goes through the entry activity, and the
        // start it makes builds the MainActivity under test.
        Intent shortcut = first.buildLaunchIntent("p1", "42", null);
        Activity entry = Robolectric.buildActivity(ProjectShortcutEntryActivity.class, shortcut).setup().get();
        assertTrue(entry.isFinishing());
        MainActivity activity = start(nextStarted());
        // A shortcut start of an enabled project uses LaunchOverlayTheme and shows the overlay
        // with the project's name.
        assertEquals(R.style.LaunchOverlayTheme, activity.getThemeResId());
        assertNotNull(activity.overlayView);
        assertTrue(activity.overlayDialog.isShowing());
        TextView name = (TextView) overlayPart(activity.overlayView, 1);
        assertEquals("Maths", name.getText().toString());

        // A new DartSide is needed because the first one listens on the first activity's engine.
        dart = new DartSide(activity);
        // The payload is handed out once; the second consume answers null.
        assertEquals("success {id=p1, t=42}", dart.call("shortcut", "consumeLaunchShortcut", null).toString());
        assertEquals("success null", dart.call("shortcut", "consumeLaunchShortcut", null).toString());
        dart.call("shortcut", "hideNativeLaunchOverlay", null);
        assertNull(activity.overlayView);
    }

    @Test
    public void openShortcutPermissionSettingsStartsTheFirstScreenThatStarts() {
        DartSide dart = new DartSide(launcherStart());
        // By default Robolectric lets any start go ahead, so the first screen tried is the one
        // started, and its action is checked here.
        assertEquals("success true", dart.call("shortcut", "openShortcutPermissionSettings", null).toString());
        assertEquals("miui.intent.action.APP_PERM_EDITOR", nextStarted().getAction());
    }

    @Test
    public void deviceChannelGivesTheAndroidIdAndTheApksChannel() throws Exception {
        MainActivity activity = launcherStart();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The APK's signing block holds a channel JSON, and sourceDir points at that file, so
        // getChannel answers store9.
        File apk = WalleChannelTest.apk(WalleChannelTest.signingBlock(0x71777777, "{\"channel\":\"store9\"}"), "");
        activity.getApplicationInfo().sourceDir = apk.getPath();
        DartSide dart = new DartSide(activity);
        assertEquals("success a1b2c3", dart.call("device", "getAndroidId", null).toString());
        assertEquals("success store9", dart.call("device", "getChannel", null).toString());
    }

    @Test
    public void exportWritesTheDecodedBytesToThePickedFile() throws Exception {
        MainActivity activity = launcherStart();
        DartSide.Answer answer = new DartSide(activity).call("export", "saveExportFile",
                map("fileName", "a.txt", "mimeType", "text/plain", "base64Data", "aGVsbG8="));
        // The answer stays pending until the picker returns, and the picker's title is the
        // suggested file name.
        assertNull(answer.kind);
        Intent picker = nextStarted();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        assertEquals("a.txt", picker.getStringExtra(Intent.EXTRA_TITLE));
        File target = new File(activity.getFilesDir(), "picked.txt");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(target)));
        assertEquals("success true", answer.toString());
        // The file picked through the picker holds the decoded data, expected here as hello.
        assertEquals("hello", new String(Files.readAllBytes(target.toPath()), "UTF-8"));
    }

    @Test
    public void shareOffersTheCachedFileThroughAChooser() throws Exception {
        clearFileProviderRoots();
        ComponentName other = new ComponentName("org.example.files", "org.example.files.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/*");
        installActivity(other, filter);
        MainActivity activity = launcherStart();
        assertEquals("success true", new DartSide(activity).call("share", "shareFile",
                map("fileName", "a:b.txt", "mimeType", "text/plain", "base64Data", "aGk=")).toString());
        File shared = new File(activity.getCacheDir(), "share/a_b.txt");
        assertEquals("hi", new String(Files.readAllBytes(shared.toPath()), "UTF-8"));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://com.ellemex.flyXbox.fileprovider/share/a_b.txt"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void openUrlStartsAViewIntentAndNeedsAUrl() {
        DartSide dart = new DartSide(launcherStart());
        assertEquals("success true", dart.call("app_update", "openAppStore", map("url", "market://details?id=x")).toString());
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=x", view.getDataString());
        assertEquals("INVALID_ARGUMENT", dart.call("app_update", "openUrl", map("url", " ")).code);
    }

    @Test
    public void speakWaitsForTheEngineThenReportsStartAndEnd() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag("en-US"));
        DartSide dart = new DartSide(launcherStart());
        assertEquals("success true", dart.call("speech", "speak", map("id", "u1", "text", "Hello", "lang", "en_US")).toString());
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("speech speechEvent {id=u1, type=start}", "speech speechEvent {id=u1, type=end}"), dart.messages);
        assertEquals("Hello", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void viewedHtmlFileIsCopiedAndHandedOutOnceAndANewOneIsPushed() throws Exception {
        File html = new File(RuntimeEnvironment.getApplication().getFilesDir(), "page.html");
        Files.write(html.toPath(), "<p>x</p>".getBytes("UTF-8"));
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(html)));
        DartSide dart = new DartSide(activity);
        Map<?, ?> pending = (Map<?, ?>) dart.call("import", "consumePendingImport", null).value;
        // The import is a copy in external_imports under the cache, reported with its path, size 8
        // for the eight bytes of <p>x</p>, and extension html; a second consume answers null.
        File copy = new File(activity.getCacheDir(), "external_imports/page.html");
        assertEquals(copy.getAbsolutePath(), pending.get("path"));
        assertEquals(8L, pending.get("size"));
        assertEquals("html", pending.get("extension"));
        assertArrayEquals(Files.readAllBytes(html.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals("success null", dart.call("import", "consumePendingImport", null).toString());

        File zip = new File(activity.getFilesDir(), "book.zip");
        Files.write(zip.toPath(), new byte[]{1, 2});
        // A zip sent while the app runs is pushed to Dart at once as externalFileReceived, and the
        // page already consumed does not come back with it.
        activity.onNewIntent(new Intent(Intent.ACTION_SEND).setType("application/zip").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(zip)));
        assertEquals(1, dart.messages.size());
        assertTrue(dart.messages.get(0).startsWith("import externalFileReceived {path="));
        assertFalse(dart.messages.get(0).contains("page.html"));
    }
}
