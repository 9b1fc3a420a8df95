/*
 * Covers the edge cases behind each MainActivity feature: how speech requests are parsed and how
 * they fail, the export picker's error answers, imports of unsupported and repeated files, where a
 * shortcut's id comes from, when the launch overlay opens and how long it stays, the settings
 * fallback, and sharing when no app takes the type. It reuses MainActivityTest's helpers to start
 * the activity, build argument maps and take started intents, and calls channels through DartSide.
 */
package com.ellemex.flyXbox;

import static com.ellemex.flyXbox.MainActivityTest.launcherStart;
import static com.ellemex.flyXbox.MainActivityTest.map;
import static com.ellemex.flyXbox.MainActivityTest.nextStarted;
import static com.ellemex.flyXbox.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The rules and error paths that MainActivityTest's cases rest on. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityRulesTest {

    @Test
    public void speechRequestsTakeDefaultsAndBoundsAndNeedAnId() {
        MainActivity activity = launcherStart();
        // Shows the parse rules by example: the id is trimmed, a missing lang becomes zh-CN, rate
        // 9 is held to 3.0, a pitch given as the string 0 is raised to 0.1, and volume -1.5 is
        // raised to 0.0.
        MainActivity.SpeechRequest request = activity.parseSpeechRequest(map("id", " a ", "text", "x", "rate", 9, "pitch", "0", "volume", -1.5));
        assertEquals(new MainActivity.SpeechRequest("a", "x", "zh-CN", 3.0f, 0.1f, 0.0f), request);
        // A rate that is not a number falls back to 1.0 instead of rejecting the request.
        assertEquals(1.0f, activity.parseSpeechRequest(map("id", "b", "rate", "fast")).getRateValue(), 0f);
        // An id of only spaces trims to empty, so the request is rejected with null.
        assertNull(activity.parseSpeechRequest(map("id", " ", "text", "x")));
        // Arguments given as a list instead of a map are answered with INVALID_ARGUMENT.
        assertEquals("INVALID_ARGUMENT", new DartSide(activity).call("speech", "speak", List.of("a")).code);
    }

    @Test
    public void speechReportsAFailedEngineAnUnavailableLanguageAndEmptyText() {
        DartSide dart = new DartSide(launcherStart());
        // Both requests come in before the engine has initialised and wait for it; an ERROR init
        // fails each of them with engine-unavailable and shuts that engine down.
        dart.call("speech", "speak", map("id", "q1", "text", "one"));
        dart.call("speech", "speak", map("id", "q2", "text", "two"));
        TextToSpeech failed = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(failed).getOnInitListener().onInit(TextToSpeech.ERROR);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(failed).isShutdown());
        // cancel comes before the next engine initialises, so q3 produces no event at all; q4 asks
        // for fr-FR, which no test setup made available, so once the new engine is ready it fails
        // with language-unavailable.
        dart.call("speech", "speak", map("id", "q3", "text", "three", "lang", "fr-FR"));
        dart.call("speech", "cancel", null);
        dart.call("speech", "speak", map("id", "q4", "text", "four", "lang", "fr-FR"));
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        // Text that is only spaces fails with text-empty.
        dart.call("speech", "speak", map("id", "q5", "text", " "));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("speech speechEvent {id=q1, type=error, error=engine-unavailable}",
                "speech speechEvent {id=q2, type=error, error=engine-unavailable}",
                "speech speechEvent {id=q4, type=error, error=language-unavailable}",
                "speech speechEvent {id=q5, type=error, error=text-empty}"), dart.messages);
    }

    @Test
    public void exportAnswersBusyDecodeFailedCancelNoUriAndWriteFailed() {
        MainActivity activity = launcherStart();
        DartSide dart = new DartSide(activity);
        // x does not decode as base64, so the call fails with DECODE_FAILED and no picker is
        // started.
        assertEquals("DECODE_FAILED", dart.call("export", "saveExportFile", map("fileName", "a", "base64Data", "x")).code);
        DartSide.Answer first = dart.call("export", "saveExportFile", map("fileName", "a", "base64Data", "eA=="));
        // While the first export waits for its picker, a second one is refused with BUSY.
        assertEquals("BUSY", dart.call("export", "saveExportFile", map("fileName", "b", "base64Data", "eA==")).code);
        Intent picker = nextStarted();
        // Cancelling the picker answers the waiting call with success false, not an error.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals("success false", first.toString());
        DartSide.Answer second = dart.call("export", "saveExportFile", map("fileName", "a", "base64Data", "eA=="));
        // RESULT_OK without any data gives NO_URI.
        shadowOf(activity).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent());
        assertEquals("NO_URI", second.code);
        DartSide.Answer third = dart.call("export", "saveExportFile", map("fileName", "a", "base64Data", "eA=="));
        // The cache directory as target cannot be written as a file, so the answer is
        // WRITE_FAILED.
        shadowOf(activity).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(activity.getCacheDir())));
        assertEquals("WRITE_FAILED", third.code);
    }

    @Test
    public void importSkipsOtherTypesAndRenamesATakenName() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File text = new File(dir, "notes.txt");
        Files.write(text.toPath(), new byte[]{1});
        // A text/plain file is not taken as an import, so nothing is pending.
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(text), "text/plain"));
        DartSide dart = new DartSide(activity);
        assertEquals("success null", dart.call("import", "consumePendingImport", null).toString());
        File page = new File(dir, "page.htm");
        Files.write(page.toPath(), new byte[]{1});
        // Viewing the same page.htm twice: the second copy finds the name taken and is named
        // page-DIGITS.htm, the pending import is that later copy, and both copies stay in
        // external_imports.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(page)));
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(page)));
        Map<?, ?> second = (Map<?, ?>) dart.call("import", "consumePendingImport", null).value;
        assertTrue(((String) second.get("name")).matches("page-\\d+\\.htm"));
        assertEquals(2, new File(activity.getCacheDir(), "external_imports").list().length);
    }

    @Test
    public void shortcutIdComesFromTheUriThenEitherExtra() {
        MainActivity activity = launcherStart();
        // The id and t query parameters of a VIEW URI take precedence over the extras.
        assertEquals(Map.of("id", "u", "t", "1"), activity.extractShortcutPayload(
                new Intent(Intent.ACTION_VIEW, Uri.parse("mbox://open?id=u&t=1")).putExtra("shortcut_project_id", "e")));
        // Without a URI, shortcut_project_id comes before id, and shortcut_timestamp supplies t.
        assertEquals(Map.of("id", "e", "t", "7"), activity.extractShortcutPayload(
                new Intent().putExtra("shortcut_project_id", "e").putExtra("id", "i").putExtra("shortcut_timestamp", "7")));
        // A missing timestamp gives an empty t, not a missing key.
        assertEquals(Map.of("id", "i", "t", ""), activity.extractShortcutPayload(new Intent().putExtra("id", "i")));
        // An empty id in the URI gives no payload at all.
        assertNull(activity.extractShortcutPayload(new Intent(Intent.ACTION_VIEW, Uri.parse("mbox://open?id="))));
    }

    @Test
    public void overlayOpensOnlyForAStoredEnabledProjectAndHidesAfterEightSeconds() {
        DartSide dart = new DartSide(launcherStart());
        dart.call("shortcut", "syncLaunchOverlayProject", map("id", "off", "name", "Off", "enabled", false));
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";
        // The icon goes in as a PNG data URI and is shown as the overlay's first part, an
        // ImageView.
        dart.call("shortcut", "syncLaunchOverlayProject", map("id", "on", "name", "On", "icon", "data:image/png;base64," + png, "enabled", true));
        // off is stored but disabled, and gone was never stored, so neither start opens an
        // overlay.
        assertNull(start(new Intent(Intent.ACTION_VIEW, Uri.parse("mbox://open?id=off&t=1"))).overlayView);
        assertNull(start(new Intent(Intent.ACTION_VIEW, Uri.parse("mbox://open?id=gone&t=1"))).overlayView);
        MainActivity shown = start(new Intent(Intent.ACTION_VIEW, Uri.parse("mbox://open?id=on&t=1")));
        assertTrue(MainActivityTest.overlayPart(shown.overlayView, 0) instanceof ImageView);
        // The hide falls due at 8000 ms: at 7999 the dialog still shows, and one more millisecond
        // removes the view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7999));
        assertTrue(shown.overlayDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertNull(shown.overlayView);
    }

    @Test
    public void permissionSettingsFallToTheAppDetailsScreenOrAnswerFalse() throws Exception {
        DartSide dart = new DartSide(launcherStart());
        // With activity checking on, a start that no installed activity matches fails; before any
        // settings screen is installed each screen tried fails, so the answer is false.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("success false", dart.call("shortcut", "openShortcutPermissionSettings", null).toString());
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.AppDetails");
        IntentFilter filter = new IntentFilter("android.settings.APPLICATION_DETAILS_SETTINGS");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        // Installing an app-details screen that takes package: URIs lets the fallback succeed, and
        // the started intent names this app's package.
        MainActivityTest.installActivity(settings, filter);
        assertEquals("success true", dart.call("shortcut", "openShortcutPermissionSettings", null).toString());
        assertEquals("package:com.ellemex.flyXbox", nextStarted().getDataString());
    }

    @Test
    public void shareAnswersFalseWhenNoAppTakesTheType() throws Exception {
        // Empties FileProvider's cached roots first, so paths resolve under this test's data
        // folder.
        MainActivityTest.clearFileProviderRoots();
        DartSide dart = new DartSide(launcherStart());
        // No installed app takes application/pdf, so nothing is started and the answer is false
        // rather than an error.
        assertEquals("success false", dart.call("share", "shareFile", map("fileName", "a.pdf", "mimeType", "application/pdf", "base64Data", "eA==")).toString());
        assertNull(nextStarted());
        // Undecodable data, with no mimeType given, fails with SHARE_FAILED.
        assertEquals("SHARE_FAILED", dart.call("share", "shareFile", map("fileName", "a.pdf", "base64Data", "x")).code);
    }
}
