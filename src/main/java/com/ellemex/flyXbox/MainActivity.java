package com.ellemex.flyXbox;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;
import kotlin.io.FilesKt;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;


public final class MainActivity extends FlutterActivity {

    /**
     * Pending auto-hide task from showLaunchOverlay. hideOverlay cancels and clears it, and
     * showLaunchOverlay calls hideOverlay before scheduling a new one, so at most one is scheduled
     * at a time.
     */
    public Runnable dismissRunnable;

    /**
     * Non-null only while a save-document picker is open. handleExportCall rejects a second export
     * with BUSY until onActivityResult takes this field and clears it together with
     * pendingExportBytes.
     */
    public MethodChannel.Result pendingExportResult;

    /**
     * Kept so that speech callbacks can push speechEvent messages back to Dart. It is null before
     * configureFlutterEngine runs, and events emitted in that window are dropped.
     */
    public MethodChannel speechChannel;

    /**
     * Created lazily by ensureTtsEngine when the first request has to wait. It is set back to null
     * when initialization fails or the activity is destroyed, which lets a later request create a
     * fresh engine.
     */
    public TextToSpeech tts;

    /**
     * Kept so that onNewIntent can push externalFileReceived to a Dart side that is already
     * running.
     */
    public MethodChannel importChannel;

    /**
     * Decoded export payload that waits for the user to pick a target. It is always set and
     * cleared together with pendingExportResult.
     */
    public byte[] pendingExportBytes;

    /**
     * Metadata (path, name, size, extension) of the last copied incoming file.
     * consumePendingImport hands it out once and resets it to null, and a newer import replaces an
     * unconsumed one.
     */
    public Map<String, ? extends Object> pendingImport;
    /**
     * True from the TextToSpeech constructor call until its init result is handled on the main
     * thread. While it is set, ensureTtsEngine does not create a second engine.
     */
    public boolean ttsInitializing;

    /**
     * Root view of the launch overlay, whether it sits in a dialog or was added straight to the
     * content view. hideOverlay detaches it from whichever parent it has.
     */
    public View overlayView;

    /**
     * Dialog hosting the overlay, or null when the dialog path failed and the view was added to
     * the activity content instead.
     */
    public Dialog overlayDialog;

    /**
     * Everything that must run on the main thread is posted here: overlay show and hide when
     * called from other threads, the TTS init result, speech events and the overlay auto-hide
     * timer.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final String logTag = "XMHMainActivity";
    /**
     * Two magic values compared against the last 16 bytes of the signing block footer in
     * findApkSigningBlock. The block is ignored when either value differs.
     */
    public final long apkSigMagicHigh = 3617552046287187010L;
    public final long apkSigMagicLow = 2334950737559900225L;
    /**
     * Id of the id-value pair whose value holds the Walle channel JSON.
     */
    public final int walleBlockId = 1903654775;
    /**
     * Size in bytes of an end-of-central-directory record with an empty comment. It serves both as
     * the minimum file size and as the distance from the end of the file to the last possible
     * record start.
     */
    public final int eocdMinSize = 22;
    /**
     * Little-endian int value of the four bytes that start an end-of-central-directory record.
     */
    public final int eocdSignature = 101010256;
    /**
     * Largest comment length a 16-bit field can hold. It bounds the backward scan and doubles as
     * the mask that reads the length field as unsigned.
     */
    public final int maxEocdCommentLength = 65535;
    /**
     * Offset, inside the record, of the 2-byte comment length.
     */
    public final int eocdCommentLengthOffset = 20;

    /**
     * These channel names must match the names the Dart side opens. Each one gets its handler in
     * configureFlutterEngine.
     */
    public final String shortcutChannel = "com.ellemex.xbox/shortcut";

    public final String deviceChannel = "com.ellemex.xbox/device";

    public final String exportChannel = "com.ellemex.xbox/export";

    public final String shareChannel = "com.ellemex.xbox/share";

    public final String importChannelName = "com.ellemex.xbox/import";

    /**
     * Calls on this channel are served by handleOpenUrlCall.
     */
    public final String appUpdateChannel = "com.ellemex.xbox/app_update";

    public final String speechChannelName = "com.ellemex.xbox/speech";

    /**
     * Shared preferences file that holds the projects JSON under projectsKey.
     */
    public final String prefsName = "xmh_launch_overlay";

    /**
     * The stored value is a JSON object that maps a project id to an object with name, icon,
     * themeColor and enabled.
     */
    public final String projectsKey = "projects";
    /**
     * Request code that ties the CREATE_DOCUMENT result in onActivityResult back to
     * handleExportCall.
     */
    public final int exportRequestCode = 9301;
    /**
     * Set only after a successful init. enqueueSpeech speaks at once when it is true and queues
     * the request otherwise.
     */
    public boolean ttsReady;

    /**
     * Intent extra keys written by buildLaunchIntent and read back by extractShortcutPayload.
     * clearLaunchIntent removes both of them.
     */
    public final String extraProjectId = "shortcut_project_id";

    public final String extraTimestamp = "shortcut_timestamp";

    /**
     * Requests that arrived before the engine was ready. They are flushed on success, each
     * answered with an error event on failure, and dropped by cancel or onDestroy.
     */
    public final List<SpeechRequest> pendingSpeech = new ArrayList<>();

    /**
     * Dispatches calls on the shortcut channel. A null or unknown method name falls through to
     * notImplemented, and every known method answers synchronously.
     */
    public static final void handleLaunchOverlayCall(MainActivity mainActivity, MethodCall call, MethodChannel.Result result) {
        String str = call.method;
        if (str != null) {
            switch (str) {
                case "syncLaunchOverlayProject":
                    try {
                        // Stores the project and refreshes its shortcut if one is pinned.
                        // Arguments that are not a map, or that lack a non-empty id, store nothing
                        // but are still answered with true.
                        mainActivity.saveLaunchOverlayProject(call.arguments);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    result.success(Boolean.TRUE);
                    return;
                case "openShortcutPermissionSettings":
                    result.success(Boolean.valueOf(mainActivity.openPermissionSettings()));
                    return;
                case "hideNativeLaunchOverlay":
                    mainActivity.hideOverlay();
                    result.success(Boolean.TRUE);
                    return;
                case "consumeLaunchShortcut": {
                    // Returns the id/t map of the current launch intent, or null when the intent
                    // carries no id. The intent is cleared only when a payload was found, so the
                    // same payload is handed out once.
                    Map<String, String> mapExtractShortcutPayload = mainActivity.extractShortcutPayload(mainActivity.getIntent());
                    if (mapExtractShortcutPayload != null) {
                        mainActivity.clearLaunchIntent();
                    }
                    result.success(mapExtractShortcutPayload);
                    return;
                }
                case "removeLaunchOverlayProject": {
                    String str2 = (String) call.argument("id");
                    // A missing or empty id is ignored but still answered with true.
                    if (str2 != null && str2.length() != 0) {
                        mainActivity.removeProject(str2);
                    }
                    result.success(Boolean.TRUE);
                    return;
                }
                case "addAndroidShortcut": {
                    String str3 = (String) call.argument("id");
                    String str4 = (String) call.argument("name");
                    String str5 = (String) call.argument("icon");
                    String str6 = (String) call.argument("language");
                    // Language defaults to zh. requestPinShortcut selects English only for en and
                    // the Chinese locale for anything else.
                    if (str6 == null) {
                        str6 = "zh";
                    }
                    // id and name are required. icon may be null, in which case the shortcut keeps
                    // the launcher icon.
                    if (str3 == null || str4 == null) {
                        result.error("INVALID_ARGUMENT", "ID or Name is null", null);
                        return;
                    } else {
                        result.success(Boolean.valueOf(mainActivity.requestPinShortcut(str3, str4, str5, str6)));
                        return;
                    }
                }
                case "clearLaunchShortcut":
                    mainActivity.clearLaunchIntent();
                    result.success(Boolean.TRUE);
                    return;
                default:
                    break;
            }
        }
        result.notImplemented();
    }

    /**
     * Serves getAndroidId and getChannel. Debug builds log only the length of the id, never its
     * value.
     */
    public static final void handleDeviceCall(MainActivity mainActivity, MethodCall call, MethodChannel.Result result) {
        if (Objects.equals(call.method, "getAndroidId")) {
            if (mainActivity.isDebuggable()) {
                Log.d(mainActivity.logTag, "getAndroidId called from Flutter");
            }
            String string = Settings.Secure.getString(mainActivity.getContentResolver(), "android_id");
            if (string != null && string.length() != 0) {
                if (mainActivity.isDebuggable()) {
                    Log.d(mainActivity.logTag, "ANDROID_ID available, length=" + string.length());
                }
                result.success(string);
                return;
            }
            if (mainActivity.isDebuggable()) {
                Log.d(mainActivity.logTag, "ANDROID_ID unavailable");
            }
            // An empty id is treated the same as a missing one.
            result.error("ANDROID_ID_UNAVAILABLE", "Android ID is unavailable", null);
            return;
        }
        if (!Objects.equals(call.method, "getChannel")) {
            result.notImplemented();
            return;
        }
        // The fallback unknown is returned whenever no channel can be read from the APK.
        String walleChannel = mainActivity.readWalleChannel("unknown");
        if (mainActivity.isDebuggable()) {
            Log.d(mainActivity.logTag, "Walle channel=" + walleChannel);
        }
        result.success(walleChannel);
    }

    /**
     * Starts a save-as flow. It validates the arguments, decodes the Base64 payload, parks the
     * bytes and the Result in fields and opens the system document creator; the Result is answered
     * later in onActivityResult, not here.
     */
    public static final void handleExportCall(MainActivity mainActivity, MethodCall call, MethodChannel.Result result) {
        if (!Objects.equals(call.method, "saveExportFile")) {
            result.notImplemented();
            return;
        }
        String str = (String) call.argument("fileName");
        String str2 = (String) call.argument("mimeType");
        if (str2 == null) {
            str2 = "application/octet-stream";
        }
        String str3 = (String) call.argument("base64Data");
        if (str == null || str.length() == 0 || str3 == null || str3.length() == 0) {
            result.error("INVALID_ARGUMENT", "fileName or base64Data is empty", null);
            return;
        }
        // Only one export can be in flight, because the bytes and the Result each live in a single
        // field.
        if (mainActivity.pendingExportResult != null) {
            result.error("BUSY", "Another export is in progress", null);
            return;
        }
        try {
            // If decoding or starting the picker throws, the catch clears both fields, so a later
            // export is not blocked by BUSY.
            byte[] bytes = Base64.decode(str3, 0);
            // The fields are set before the picker starts so that onActivityResult finds them
            // however quickly the result comes back.
            mainActivity.pendingExportResult = result;
            mainActivity.pendingExportBytes = bytes;
            Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType(str2);
            intent.putExtra("android.intent.extra.TITLE", str);
            mainActivity.startActivityForResult(intent, mainActivity.exportRequestCode);
        } catch (Exception e) {
            mainActivity.pendingExportResult = null;
            mainActivity.pendingExportBytes = null;
            result.error("DECODE_FAILED", "Failed to decode base64: " + e.getMessage(), null);
        }
    }

    /**
     * Uses the same validation as export, but answers at once: true when a chooser was shown,
     * false when no app can receive the type, and SHARE_FAILED on a decode or write error.
     */
    public static final void handleShareCall(MainActivity mainActivity, MethodCall call, MethodChannel.Result result) {
        if (!Objects.equals(call.method, "shareFile")) {
            result.notImplemented();
            return;
        }
        String str = (String) call.argument("fileName");
        String str2 = (String) call.argument("mimeType");
        if (str2 == null) {
            str2 = "application/octet-stream";
        }
        String str3 = (String) call.argument("base64Data");
        if (str == null || str.length() == 0 || str3 == null || str3.length() == 0) {
            result.error("INVALID_ARGUMENT", "fileName or base64Data is empty", null);
            return;
        }
        try {
            byte[] bytes = Base64.decode(str3, 0);
            result.success(Boolean.valueOf(mainActivity.shareFile(str, str2, bytes)));
        } catch (Exception e) {
            result.error("SHARE_FAILED", "Failed to share file: " + e.getMessage(), null);
        }
    }

    /**
     * openUrl and openAppStore are handled identically. str stays null only for unknown methods,
     * which selects notImplemented, while a message selects INVALID_ARGUMENT.
     */
    public static final void handleOpenUrlCall(MainActivity mainActivity, MethodCall call, MethodChannel.Result result) {
        String str;
        String str2 = call.method;
        if (Objects.equals(str2, "openUrl") || Objects.equals(str2, "openAppStore")) {
            String str3 = (String) call.argument("url");
            if (str3 == null || StringsKt.isBlank(str3)) {
                str = "Missing url";
            } else {
                result.success(Boolean.valueOf(mainActivity.openUrl(str3)));
                return;
            }
        } else {
            str = null;
        }
        if (str == null) {
            result.notImplemented();
        } else {
            result.error("INVALID_ARGUMENT", str, null);
        }
    }

    /**
     * speak answers true once the request is accepted, and its outcome arrives later as
     * speechEvent messages. cancel drops queued requests and stops the current utterance, without
     * sending events for the dropped ones.
     */
    public static final void handleSpeechCall(MainActivity mainActivity, MethodCall call, MethodChannel.Result result) {
        String str = call.method;
        if (Objects.equals(str, "speak")) {
            Object args = call.arguments;
            // Arguments that are not a map are passed as null, which parseSpeechRequest rejects.
            SpeechRequest speechRequestParseSpeechRequest = mainActivity.parseSpeechRequest(args instanceof Map ? (Map) args : null);
            if (speechRequestParseSpeechRequest == null) {
                result.error("INVALID_ARGUMENT", "Invalid speech request", null);
                return;
            } else {
                mainActivity.enqueueSpeech(speechRequestParseSpeechRequest);
                result.success(Boolean.TRUE);
                return;
            }
        }
        if (Objects.equals(str, "cancel")) {
            mainActivity.pendingSpeech.clear();
            TextToSpeech textToSpeech = mainActivity.tts;
            if (textToSpeech != null) {
                textToSpeech.stop();
            }
            result.success(Boolean.TRUE);
            return;
        }
        result.notImplemented();
    }

    /**
     * Hands out the pending import once. The field is cleared before answering, so a second call
     * returns null.
     */
    public static final void handleImportCall(MainActivity mainActivity, MethodCall call, MethodChannel.Result result) {
        if (!Objects.equals(call.method, "consumePendingImport")) {
            result.notImplemented();
            return;
        }
        Map<String, ? extends Object> map = mainActivity.pendingImport;
        mainActivity.pendingImport = null;
        result.success(map);
    }

    /**
     * The handling is posted to mainHandler so that speech state is changed on the main thread,
     * whichever thread delivers the init status.
     */
    public static final void onTtsInit(final MainActivity mainActivity, final int i) {
        mainActivity.mainHandler.post(() -> applyTtsInitStatus(mainActivity, i));
    }

    public static final void applyTtsInitStatus(MainActivity mainActivity, int i) {
        mainActivity.ttsInitializing = false;
        // The progress listener is installed before the queue is flushed so that the first
        // utterances also report start and end.
        if (i == TextToSpeech.SUCCESS) {
            mainActivity.ttsReady = true;
            mainActivity.setUtteranceListener();
            mainActivity.flushPendingSpeech();
        } else {
            mainActivity.ttsReady = false;
            TextToSpeech textToSpeech = mainActivity.tts;
            if (textToSpeech != null) {
                textToSpeech.shutdown();
            }
            mainActivity.tts = null;
            mainActivity.failPendingSpeech("engine-unavailable");
        }
    }

    /**
     * Strips the data, stream extra and action from the current intent after an import so it is
     * not imported again. mbox shortcut intents are left untouched because their data carries the
     * project id.
     */
    public final void clearExternalIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (Objects.equals(data != null ? data.getScheme() : null, "mbox")) {
                return;
            }
            intent.setData(null);
            intent.removeExtra("android.intent.extra.STREAM");
            intent.setAction(null);
            setIntent(intent);
        }
    }

    /**
     * file URIs use the last component of the path. Other URIs query the display-name column and
     * fall back to the URI's last path segment. The result is an empty string, never null, when
     * nothing is found, and a failed query counts as nothing found.
     */
    public final String queryDisplayName(Uri uri) {
        if (Objects.equals(uri.getScheme(), "file")) {
            String path = uri.getPath();
            if (path == null) {
                return "";
            }
            String name = new File(path).getName();
            return name == null ? "" : name;
        }
        String str = null;
        try {
            Cursor cursorQuery = getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
            if (cursorQuery != null) {
                String displayName = "";
                try (Cursor cursor = cursorQuery) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex("_display_name");
                        if (columnIndex >= 0) {
                            String string = cursor.getString(columnIndex);
                            if (string != null) {
                                displayName = string;
                            }
                        }
                    }
                }
                str = displayName;
            }
        } catch (Exception unused) {
            str = null;
        }
        if (str == null) {
            str = "";
        }
        if (StringsKt.isBlank(str)) {
            String lastPathSegment = uri.getLastPathSegment();
            str = lastPathSegment != null ? lastPathSegment : "";
        }
        return str;
    }

    /**
     * Processes the display name before it is used as a cache file name. import.html is used when
     * the processed result is empty.
     */
    public final String sanitizeImportName(String str) {
        String replaced = StringsKt.replace(StringsKt.replace(str, "/", "_", false), "\\", "_", false);
        return StringsKt.trim(replaced).toString().length() == 0 ? "import.html" : StringsKt.trim(replaced).toString();
    }

    /**
     * Both zip MIME types map to zip explicitly. Any other type goes through MimeTypeMap, and an
     * unknown or null type yields an empty string.
     */
    public final String extensionForMime(String str) {
        if (Objects.equals(str, "application/zip") || Objects.equals(str, "application/x-zip-compressed")) {
            return "zip";
        }
        String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(str);
        return extensionFromMimeType == null ? "" : extensionFromMimeType;
    }

    /**
     * Checks the extension from the display name first (html, htm, xhtml, zip) and then the MIME
     * type. The intent's type is used when present, otherwise the resolver is asked, and a type
     * that is still unknown rejects the file.
     */
    public final boolean isImportableFile(Uri uri, String str) {
        String lastSegment = queryDisplayName(uri);
        String extension = StringsKt.substringAfterLast(lastSegment, '.', "");
        String lowerCase = extension.toLowerCase(Locale.ROOT);
        if (SetsKt.setOf(new String[]{"html", "htm", "xhtml", "zip"}).contains(lowerCase)) {
            return true;
        }
        if (str == null) {
            str = getContentResolver().getType(uri);
            if (str == null) {
                return false;
            }
        }
        return SetsKt.setOf(new String[]{"text/html", "application/xhtml+xml", "application/zip", "application/x-zip-compressed"}).contains(str);
    }

    /**
     * Copies the incoming content into cacheDir/external_imports and returns the new file. The
     * extension comes from the display name, else from the MIME type, else html, and it is
     * appended after a dot when the dot check on the processed name fails.
     */
    public final File copyIncomingFile(Uri uri) throws IOException {
        String strQueryDisplayName = queryDisplayName(uri);
        if (StringsKt.isBlank(strQueryDisplayName)) {
            strQueryDisplayName = "import.html";
        }
        String extension = StringsKt.substringAfterLast(strQueryDisplayName, '.', "");
        String lowerCase = extension.toLowerCase(Locale.ROOT);
        if (StringsKt.isBlank(lowerCase)) {
            lowerCase = extensionForMime(getContentResolver().getType(uri));
        }
        String str = StringsKt.isBlank(lowerCase) ? "html" : lowerCase;
        String strSanitizeImportName = sanitizeImportName(strQueryDisplayName);
        if (!StringsKt.contains(strSanitizeImportName, ".", false)) {
            strSanitizeImportName = strSanitizeImportName + "." + str;
        }
        File file = new File(getCacheDir(), "external_imports");
        file.mkdirs();
        File file2 = new File(file, strSanitizeImportName);
        // An existing file with the same name is kept, and the new copy gets a name built from
        // that file's parts plus the current time in milliseconds.
        if (file2.exists()) {
            file2 = new File(file, FilesKt.getNameWithoutExtension(file2) + "-" + System.currentTimeMillis() + "." + FilesKt.getExtension(file2));
        }
        InputStream inputStreamOpenInputStream = getContentResolver().openInputStream(uri);
        // A null stream becomes an exception, so handleIncomingFile reports the import as failed
        // and does not record it.
        if (inputStreamOpenInputStream == null) {
            throw new IllegalStateException("Unable to open input stream");
        }
        // Both streams are closed by try-with-resources even when the copy fails part way.
        try (InputStream inputStream = inputStreamOpenInputStream;
             FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
            ByteStreamsKt.copyTo(inputStream, fileOutputStream, ConstantsKt.DEFAULT_BUFFER_SIZE);
        }
        return file2;
    }

    /**
     * Shows the overlay only for a shortcut whose project is stored and enabled. An unknown or
     * disabled project opens the app normally.
     */
    public final void handleLaunchIntent(Intent intent) {
        Map<String, String> mapExtractShortcutPayload = extractShortcutPayload(intent);
        if (mapExtractShortcutPayload != null) {
            String str = mapExtractShortcutPayload.get("id");
            LaunchOverlayProject projectFindProject = str != null ? findProject(str) : null;
            if (projectFindProject == null || !projectFindProject.getEnabled()) {
                return;
            }
            showLaunchOverlay(projectFindProject);
        }
    }

    /**
     * Uses the same test as handleLaunchIntent, so the overlay theme is applied exactly when the
     * overlay will be shown. onCreate calls it before super.onCreate so that setTheme comes first.
     */
    public final boolean shouldUseOverlayTheme(Intent intent) {
        Map<String, String> mapExtractShortcutPayload = extractShortcutPayload(intent);
        if (mapExtractShortcutPayload != null) {
            String str = mapExtractShortcutPayload.get("id");
            LaunchOverlayProject projectFindProject = str != null ? findProject(str) : null;
            return projectFindProject != null && projectFindProject.getEnabled();
        }
        return false;
    }

    public final Map<String, String> extractShortcutPayload(Intent intent) {
        String stringExtra;
        String string;
        Uri data = intent != null ? intent.getData() : null;
        String queryParameter = data != null ? data.getQueryParameter("id") : null;
        if (queryParameter == null) {
            queryParameter = intent != null ? intent.getStringExtra(this.extraProjectId) : null;
            if (queryParameter == null) {
                queryParameter = intent != null ? intent.getStringExtra("id") : null;
            }
        }
        if (queryParameter == null || queryParameter.length() == 0) {
            return null;
        }
        String queryParameter2 = data != null ? data.getQueryParameter("t") : null;
        if (queryParameter2 == null) {
            String str = "";
            if (intent != null && (stringExtra = intent.getStringExtra(this.extraTimestamp)) != null) {
                str = stringExtra;
            }
            string = str;
        } else {
            string = queryParameter2;
        }
        return MapsKt.mapOf(TuplesKt.to("id", queryParameter), TuplesKt.to("t", string));
    }

    /**
     * Removes all three id sources so that a later consumeLaunchShortcut finds nothing. The data
     * is cleared only for mbox URIs, so shared-file data survives.
     */
    public final void clearLaunchIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        intent.removeExtra(this.extraProjectId);
        intent.removeExtra(this.extraTimestamp);
        intent.removeExtra("id");
        Uri data = intent.getData();
        if (Objects.equals(data != null ? data.getScheme() : null, "mbox")) {
            intent.setData(null);
        }
        setIntent(intent);
    }

    /**
     * Copies an importable file to the cache and keeps its metadata in pendingImport. notifyDart is
     * false on first launch, where Dart pulls the data with consumePendingImport, and true from
     * onNewIntent, which also pushes externalFileReceived. A copy failure returns false and leaves
     * pendingImport unchanged.
     */
    public final boolean handleIncomingFile(Intent intent, boolean notifyDart) {
        Uri shareUri = getShareUri(intent);
        if (shareUri == null || !isImportableFile(shareUri, intent != null ? intent.getType() : null)) {
            return false;
        }
        try {
            File fileCopyIncomingFile = copyIncomingFile(shareUri);
            String lowerCase = FilesKt.getExtension(fileCopyIncomingFile).toLowerCase(Locale.ROOT);
            Map<String, ? extends Object> importInfo = MapsKt.mapOf(TuplesKt.to("path", fileCopyIncomingFile.getAbsolutePath()), TuplesKt.to("name", fileCopyIncomingFile.getName()), TuplesKt.to("size", Long.valueOf(fileCopyIncomingFile.length())), TuplesKt.to("extension", lowerCase));
            this.pendingImport = importInfo;
            // Cleared so that the same intent is not imported twice.
            clearExternalIntentData();
            if (notifyDart) {
                MethodChannel channel = this.importChannel;
                if (channel != null) {
                    channel.invokeMethod("externalFileReceived", importInfo);
                }
            }
            return true;
        } catch (Exception e) {
            if (isDebuggable()) {
                Log.d(this.logTag, "Failed to copy incoming import file: " + e.getMessage());
            }
            return false;
        }
    }

    /**
     * SEND reads the stream extra and VIEW reads the data URI. Any other action, and any mbox
     * shortcut URI, yields null. Each hash case is confirmed with equals, so a string whose hash
     * collides is still rejected.
     */
    public final Uri getShareUri(Intent intent) {
        if (intent == null) {
            return null;
        }
        Uri data = intent.getData();
        if (Objects.equals(data != null ? data.getScheme() : null, "mbox")) {
            return null;
        }
        String action = intent.getAction();
        if (action != null) {
            switch (action.hashCode()) {
                case -1173264947:
                    if (action.equals("android.intent.action.SEND")) {
                        return intent.getParcelableExtra("android.intent.extra.STREAM");
                    }
                    break;
                case -1173171990:
                    if (action.equals("android.intent.action.VIEW")) {
                        return intent.getData();
                    }
                    break;
            }
        }
        return null;
    }

    /**
     * Every diagnostic log in this class is gated on this check.
     */
    public final boolean isDebuggable() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Inserts or replaces one project in the stored JSON map, keyed by id. Missing fields become
     * empty strings and enabled defaults to false. commit writes synchronously, and afterwards any
     * pinned shortcut for the id is refreshed, with an empty icon passed as null.
     */
    public final void saveLaunchOverlayProject(Object obj) throws JSONException {
        Map map = obj instanceof Map ? (Map) obj : null;
        if (map == null) {
            return;
        }
        Object obj2 = map.get("id");
        String str = obj2 instanceof String ? (String) obj2 : null;
        if (str == null || str.length() == 0) {
            return;
        }
        JSONObject jSONObjectLoadProjects = loadProjects();
        JSONObject jSONObject = new JSONObject();
        Object obj3 = map.get("name");
        String str2 = obj3 instanceof String ? (String) obj3 : null;
        String str3 = "";
        if (str2 == null) {
            str2 = "";
        }
        jSONObject.put("name", str2);
        Object obj4 = map.get("icon");
        String str4 = obj4 instanceof String ? (String) obj4 : null;
        if (str4 == null) {
            str4 = "";
        }
        jSONObject.put("icon", str4);
        Object obj5 = map.get("themeColor");
        String str5 = obj5 instanceof String ? (String) obj5 : null;
        if (str5 != null) {
            str3 = str5;
        }
        jSONObject.put("themeColor", str3);
        Object obj6 = map.get("enabled");
        Boolean bool = obj6 instanceof Boolean ? (Boolean) obj6 : null;
        jSONObject.put("enabled", bool != null ? bool.booleanValue() : false);
        jSONObjectLoadProjects.put(str, jSONObject);
        getSharedPreferences(this.prefsName, 0).edit().putString(this.projectsKey, jSONObjectLoadProjects.toString()).commit();
        String strOptString = jSONObject.optString("name");
        String strOptString2 = jSONObject.optString("icon");
        // Passing enabled explicitly lets buildLaunchIntent pick the entry activity without
        // reading preferences again.
        updatePinnedShortcut(str, strOptString, strOptString2.length() <= 0 ? null : strOptString2, jSONObject.optBoolean("enabled", false));
    }

    /**
     * Deletes the id from the stored map and rewrites it even when the id was absent. A pinned
     * shortcut is left as it is, so launching it now finds no project and opens without the
     * overlay.
     */
    public final void removeProject(String str) {
        JSONObject jSONObjectLoadProjects = loadProjects();
        jSONObjectLoadProjects.remove(str);
        getSharedPreferences(this.prefsName, 0).edit().putString(this.projectsKey, jSONObjectLoadProjects.toString()).commit();
    }

    /**
     * Always returns a usable JSONObject. Missing or unparsable stored data yields an empty one,
     * so the next save replaces the bad value.
     */
    public final JSONObject loadProjects() {
        String string = getSharedPreferences(this.prefsName, 0).getString(this.projectsKey, "{}");
        try {
            JSONObject jSONObject = new JSONObject(string != null ? string : "{}");
            return jSONObject;
        } catch (Exception unused) {
            return new JSONObject();
        }
    }

    /**
     * Empty icon and themeColor strings become null, which buildOverlayIcon treats as absent.
     * enabled defaults to false when missing.
     */
    public final LaunchOverlayProject findProject(String str) {
        JSONObject jSONObjectOptJSONObject = loadProjects().optJSONObject(str);
        if (jSONObjectOptJSONObject == null) {
            return null;
        }
        String strOptString = jSONObjectOptJSONObject.optString("name");
        String strOptString2 = jSONObjectOptJSONObject.optString("icon");
        String str2 = strOptString2.length() > 0 ? strOptString2 : null;
        String strOptString3 = jSONObjectOptJSONObject.optString("themeColor");
        return new LaunchOverlayProject(str, strOptString, str2, strOptString3.length() > 0 ? strOptString3 : null, jSONObjectOptJSONObject.optBoolean("enabled", false));
    }

    public final void logShortcutIntent(String str, Intent intent) {
        if (isDebuggable()) {
            Map<String, String> payload = extractShortcutPayload(intent);
            Log.d(this.logTag, str + " shortcut data=" + (intent != null ? intent.getData() : null) + ", payload=" + payload);
        }
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), this.shortcutChannel).setMethodCallHandler((call, result) -> handleLaunchOverlayCall(this, call, result));
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), this.deviceChannel).setMethodCallHandler((call, result) -> handleDeviceCall(this, call, result));
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), this.exportChannel).setMethodCallHandler((call, result) -> handleExportCall(this, call, result));
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), this.shareChannel).setMethodCallHandler((call, result) -> handleShareCall(this, call, result));
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), this.appUpdateChannel).setMethodCallHandler((call, result) -> handleOpenUrlCall(this, call, result));
        this.speechChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), this.speechChannelName);
        this.speechChannel.setMethodCallHandler((call, result) -> handleSpeechCall(this, call, result));
        this.importChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), this.importChannelName);
        this.importChannel.setMethodCallHandler((call, result) -> handleImportCall(this, call, result));
        handleIncomingFile(getIntent(), false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (shouldUseOverlayTheme(getIntent())) {
            setTheme(R.style.LaunchOverlayTheme);
        }
        super.onCreate(bundle);
        logShortcutIntent("onCreate", getIntent());
        handleLaunchIntent(getIntent());
    }

    @Override
    public void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        logShortcutIntent("onNewIntent", intent);
        handleLaunchIntent(intent);
        handleIncomingFile(intent, true);
    }

    /**
     * Builds a full-screen splash with the project's icon and name, coloured for night or day
     * mode. Calls from other threads are reposted to the main thread, and any previous overlay is
     * removed first so that only one exists.
     */
    public final void showLaunchOverlay(LaunchOverlayProject project) {
        if (!Objects.equals(Looper.myLooper(), Looper.getMainLooper())) {
            this.mainHandler.post(() -> showLaunchOverlayOnMainThread(this, project));
            return;
        }
        hideOverlay();
        boolean nightMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(Color.parseColor(nightMode ? "#050507" : "#F7F8FA"));
        // Clickable so that touches do not reach the Flutter view underneath.
        frameLayout.setClickable(true);
        frameLayout.setFocusable(false);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(1);
        linearLayout.setGravity(17);
        // Side padding of 36 dp. dpToPx turns it into pixels for the current density.
        linearLayout.setPadding(dpToPx(36), 0, dpToPx(36), 0);
        frameLayout.addView(linearLayout, new FrameLayout.LayoutParams(-1, -1, 17));
        View viewBuildOverlayIcon = buildOverlayIcon(project);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(92), dpToPx(92));
        layoutParams.bottomMargin = dpToPx(20);
        layoutParams.gravity = 1;
        linearLayout.addView(viewBuildOverlayIcon, layoutParams);
        TextView textView = new TextView(this);
        textView.setText(project.getName());
        textView.setTextColor(Color.parseColor(nightMode ? "#FFFFFF" : "#111827"));
        textView.setTextSize(19.0f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setGravity(17);
        textView.setMaxLines(2);
        textView.setIncludeFontPadding(false);
        linearLayout.addView(textView, new LinearLayout.LayoutParams(-1, -2));
        this.overlayView = frameLayout;
        showOverlayDialog(frameLayout);
        // Hide the overlay automatically if Flutter never asks for it
        Runnable runnable = () -> autoHideOverlay(this);
        // Kept so that hideOverlay can cancel this timer. The overlay stays at most 8000 ms when
        // no hide call arrives.
        this.dismissRunnable = runnable;
        Handler handler = this.mainHandler;
        handler.postDelayed(runnable, 8000L);
    }

    public static final void showLaunchOverlayOnMainThread(MainActivity mainActivity, LaunchOverlayProject project) {
        mainActivity.showLaunchOverlay(project);
    }

    public static final void autoHideOverlay(MainActivity mainActivity) {
        mainActivity.hideOverlay();
    }

    /**
     * Shows the view in a title-less, non-dimming, full-screen dialog that back presses and
     * outside touches cannot cancel. If the dialog throws, the view is added over the activity
     * content instead, which hideOverlay handles by detaching it from its parent.
     */
    public final void showOverlayDialog(View view) {
        try {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(view, new ViewGroup.LayoutParams(-1, -1));
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                window.setLayout(-1, -1);
                window.setGravity(Gravity.TOP | Gravity.START);
            }
            this.overlayDialog = dialog;
            dialog.show();
            // The layout is applied again after show, once the window is attached.
            Window window2 = dialog.getWindow();
            if (window2 != null) {
                window2.setLayout(-1, -1);
            }
        } catch (Exception e) {
            this.overlayDialog = null;
            if (isDebuggable()) {
                Log.w(this.logTag, "Show native launch overlay dialog failed: " + e.getMessage());
            }
            addContentView(view, new ViewGroup.LayoutParams(-1, -1));
            view.bringToFront();
        }
    }

    /**
     * Uses the decoded icon, clipped to a 22 dp rounded rectangle, when it decodes. Otherwise it
     * builds a tile in the theme colour, #007AFF when that colour is absent or invalid, showing a
     * character taken from the project name, or ? when none is returned.
     */
    public final View buildOverlayIcon(LaunchOverlayProject project) {
        Bitmap bitmapDecodeBase64Bitmap = decodeBase64Bitmap(project.getIcon());
        if (bitmapDecodeBase64Bitmap != null) {
            ImageView imageView = new ImageView(this);
            imageView.setImageBitmap(bitmapDecodeBase64Bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackground(roundedBackground(Color.WHITE, dpToPx(22)));
            imageView.setClipToOutline(true);
            return imageView;
        }
        int iParseColorOrDefault = parseColorOrDefault(project.getThemeColor(), "#007AFF");
        TextView textView2 = new TextView(this);
        Character firstChar = StringsKt.firstOrNull(project.getName());
        String strValueOf = firstChar != null ? String.valueOf(firstChar.charValue()) : null;
        if (strValueOf == null) {
            strValueOf = "?";
        }
        textView2.setText(strValueOf);
        textView2.setTextColor(Color.WHITE);
        textView2.setTextSize(40.0f);
        textView2.setTypeface(Typeface.DEFAULT_BOLD);
        textView2.setGravity(17);
        textView2.setBackground(roundedBackground(iParseColorOrDefault, dpToPx(22)));
        textView2.setIncludeFontPadding(false);
        return textView2;
    }

    /**
     * Null or empty input uses the fallback, and input that Color.parseColor rejects also gives
     * the fallback. The fallback must itself be a valid colour, because the catch parses it
     * without protection.
     */
    public final int parseColorOrDefault(String str, String str2) {
        try {
            if (str != null) {
                if (str.length() <= 0) {
                    str = null;
                }
                if (str == null) {
                    str = str2;
                }
            } else {
                str = str2;
            }
            return Color.parseColor(str);
        } catch (Exception unused) {
            return Color.parseColor(str2);
        }
    }

    public final GradientDrawable roundedBackground(int i, float f) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(i);
        gradientDrawable.setCornerRadius(f);
        return gradientDrawable;
    }

    /**
     * Rounds to the nearest pixel. At density 2.625, 36 dp is 94.5 + 0.5 = 95.0, which gives 95
     * px.
     */
    public final int dpToPx(int i) {
        return (int) ((i * getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Reposts itself when called off the main thread. It cancels the auto-hide timer, dismisses
     * the dialog, detaches the view if it still has a parent and resets all three fields; with
     * nothing shown it changes nothing.
     */
    public final void hideOverlay() {
        if (!Objects.equals(Looper.myLooper(), Looper.getMainLooper())) {
            this.mainHandler.post(() -> hideOverlayOnMainThread(this));
            return;
        }
        Runnable runnable2 = this.dismissRunnable;
        if (runnable2 != null) {
            this.mainHandler.removeCallbacks(runnable2);
        }
        this.dismissRunnable = null;
        Dialog dialog = this.overlayDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        this.overlayDialog = null;
        View view = this.overlayView;
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        this.overlayView = null;
    }

    public static final void hideOverlayOnMainThread(MainActivity mainActivity) {
        mainActivity.hideOverlay();
    }

    /**
     * Tries two vendor-specific permission editors, first by explicit class and then by package,
     * and then the standard app details screen. It returns true for the first one that starts and
     * false when all three throw.
     */
    public final boolean openPermissionSettings() {
        Intent[] intentArr = new Intent[3];
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", getPackageName());
        intentArr[0] = intent;
        Intent intent2 = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent2.setPackage("com.miui.securitycenter");
        intent2.putExtra("extra_pkgname", getPackageName());
        intentArr[1] = intent2;
        Intent intent3 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent3.setData(Uri.parse("package:" + getPackageName()));
        intentArr[2] = intent3;
        for (Intent intent4 : ArraysKt.toList(intentArr)) {
            try {
                intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent4);
                return true;
            } catch (Exception unused) {
            }
        }
        return false;
    }

    /**
     * Asks the launcher to pin a shortcut for the project and returns false below API 26 or when
     * pinning is unsupported. True means only that the request was sent, not that the user
     * accepted it. The ShortcutInfo is built with a context whose locale is English for en and
     * Chinese otherwise.
     */
    public final boolean requestPinShortcut(String str, String str2, String str3, String str4) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        Locale locale = Objects.equals(str4, "en") ? Locale.ENGLISH : Locale.CHINESE;
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.setLocale(locale);
        Context contextCreateConfigurationContext = createConfigurationContext(configuration);
        ShortcutManager shortcutManager = contextCreateConfigurationContext.getSystemService(ShortcutManager.class);
        if (shortcutManager == null || !shortcutManager.isRequestPinShortcutSupported()) {
            return false;
        }
        // The current Unix time in seconds becomes the t value of the launch URI.
        String string = String.valueOf(System.currentTimeMillis() / 1000);
        // No enabled flag is passed, so buildLaunchIntent reads the stored project to choose the
        // entry activity.
        Intent intentBuildLaunchIntent = buildLaunchIntent$default(this, str, string, null, 4, null);
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(contextCreateConfigurationContext, str).setShortLabel(str2).setLongLabel(str2).setActivity(new ComponentName(this, MainActivity.class)).setIntent(intentBuildLaunchIntent);
        // The launcher icon is set first and stays when the custom icon is missing or fails to
        // decode.
        builder.setIcon(Icon.createWithResource(contextCreateConfigurationContext, R.mipmap.ic_launcher));
        if (str3 != null && str3.length() > 0) {
            try {
                if (StringsKt.contains(str3, ",", false)) {
                    str3 = StringsKt.split(str3, new String[]{","}, false, 0).get(1);
                }
                byte[] bArrDecode = Base64.decode(str3, 0);
                Bitmap bitmapDecodeByteArray = BitmapFactory.decodeByteArray(bArrDecode, 0, bArrDecode.length);
                if (bitmapDecodeByteArray != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        builder.setIcon(Icon.createWithAdaptiveBitmap(bitmapDecodeByteArray));
                    } else {
                        builder.setIcon(Icon.createWithBitmap(bitmapDecodeByteArray));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ShortcutInfo shortcutInfoBuild = builder.build();
        return shortcutManager.requestPinShortcut(shortcutInfoBuild, PendingIntent.getBroadcast(this, 0, shortcutManager.createShortcutResultIntent(shortcutInfoBuild), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).getIntentSender());
    }

    /**
     * Rebuilds the shortcut only when one with this id is already pinned, so saving a project
     * never pins a new shortcut. An empty name falls back to the app name, and the icon is
     * replaced only when it decodes. Failures are logged in debug builds and otherwise ignored.
     */
    public final void updatePinnedShortcut(String str, String str2, String str3, boolean z) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        try {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            if (shortcutManager == null) {
                return;
            }
            List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
            if (pinnedShortcuts != null && pinnedShortcuts.isEmpty()) {
                return;
            }
            // Only projects that are already pinned get updated
            Iterator<ShortcutInfo> it2 = pinnedShortcuts.iterator();
            while (it2.hasNext()) {
                if (Objects.equals(it2.next().getId(), str)) {
                    // A fresh timestamp goes into the rebuilt launch URI.
                    String string = String.valueOf(System.currentTimeMillis() / 1000);
                    if (str2.length() == 0) {
                        str2 = getString(R.string.app_name);
                    }
                    ShortcutInfo.Builder builder = new ShortcutInfo.Builder(this, str).setShortLabel(str2).setLongLabel(str2).setActivity(new ComponentName(this, MainActivity.class)).setIntent(buildLaunchIntent(str, string, Boolean.valueOf(z)));
                    Bitmap bitmapDecodeBase64Bitmap = decodeBase64Bitmap(str3);
                    if (bitmapDecodeBase64Bitmap != null) {
                        builder.setIcon(Icon.createWithAdaptiveBitmap(bitmapDecodeBase64Bitmap));
                    }
                    // Once the matching shortcut is updated the loop stops, since ids are unique
                    // among shortcuts.
                    shortcutManager.updateShortcuts(CollectionsKt.listOf(builder.build()));
                    break;
                }
            }
        } catch (Exception e) {
            if (isDebuggable()) {
                Log.w(this.logTag, "Update pinned project shortcut failed: " + e.getMessage());
            }
        }
    }

    /**
     * Returns null for null or empty input and when decoding throws. BitmapFactory also yields
     * null for bytes that are not an image.
     */
    public final Bitmap decodeBase64Bitmap(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }
        try {
            if (StringsKt.contains(str, ",", false)) {
                str = StringsKt.substringAfter(str, ",", str);
            }
            byte[] bArrDecode = Base64.decode(str, 0);
            return BitmapFactory.decodeByteArray(bArrDecode, 0, bArrDecode.length);
        } catch (Exception unused) {
            return null;
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i != this.exportRequestCode) {
            return;
        }
        MethodChannel.Result exportResult = this.pendingExportResult;
        byte[] bArr = this.pendingExportBytes;
        this.pendingExportResult = null;
        this.pendingExportBytes = null;
        if (exportResult == null || bArr == null) {
            return;
        }
        // Any code other than RESULT_OK is treated as a cancel.
        if (i2 != RESULT_OK) {
            exportResult.success(Boolean.FALSE);
            return;
        }
        Uri data = intent != null ? intent.getData() : null;
        if (data == null) {
            exportResult.error("NO_URI", "No target uri selected", null);
            return;
        }
        try {
            OutputStream outputStreamOpenOutputStream = getContentResolver().openOutputStream(data);
            if (outputStreamOpenOutputStream == null) {
                throw new IllegalStateException("Unable to open output stream");
            }
            try (OutputStream outputStream = outputStreamOpenOutputStream) {
                outputStream.write(bArr);
                outputStream.flush();
            }
            exportResult.success(Boolean.TRUE);
        } catch (Exception e) {
            exportResult.error("WRITE_FAILED", "Failed to write file: " + e.getMessage(), null);
        }
    }

    /**
     * Writes the bytes to cacheDir/share and offers them through a chooser with a FileProvider
     * URI. The folder is emptied first, so it holds only the latest shared file. False means no
     * app matches the type, and in that case the chooser is not started.
     */
    public final boolean shareFile(String str, String str2, byte[] bArr) throws IOException {
        String strSanitizeShareName = sanitizeShareName(str);
        File file = new File(getCacheDir(), "share");
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] fileArrListFiles = file.listFiles();
        if (fileArrListFiles != null) {
            for (File file2 : fileArrListFiles) {
                try {
                    file2.delete();
                } catch (Exception unused) {
                }
            }
        }
        File file3 = new File(file, strSanitizeShareName);
        try (FileOutputStream fileOutputStream = new FileOutputStream(file3)) {
            fileOutputStream.write(bArr);
            fileOutputStream.flush();
        }
        // The authority is the package name plus .fileprovider and has to match the provider the
        // app declares for this folder.
        Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", file3);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType(str2);
        intent.putExtra("android.intent.extra.STREAM", contentUri);
        intent.putExtra("android.intent.extra.SUBJECT", strSanitizeShareName);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent intentCreateChooser = Intent.createChooser(intent, strSanitizeShareName);
        List<ResolveInfo> listQueryIntentActivities = getPackageManager().queryIntentActivities(intent, 0);
        if (listQueryIntentActivities.isEmpty()) {
            return false;
        }
        // Read access is granted to every matching app explicitly, because the chooser wraps the
        // real SEND intent.
        Iterator<ResolveInfo> it2 = listQueryIntentActivities.iterator();
        while (it2.hasNext()) {
            ResolveInfo resolveInfo = it2.next();
            grantUriPermission(resolveInfo.activityInfo.packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivity(intentCreateChooser);
        return true;
    }

    /**
     * Processes the name with the bracket pattern shown, using _ as the replacement. share.html is
     * used when the processed result is empty.
     */
    public final String sanitizeShareName(String str) {
        String replaced = new Regex("[\\\\/:*?\"<>|]").replace(str, "_");
        return StringsKt.trim(replaced).toString().length() == 0 ? "share.html" : StringsKt.trim(replaced).toString();
    }

    /**
     * Returns false instead of throwing when no app can open the URI or starting it fails.
     */
    public final boolean openUrl(String str) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        } catch (Exception e) {
            if (isDebuggable()) {
                Log.d(this.logTag, "Failed to open url=" + str + ", error=" + e.getMessage());
            }
            return false;
        }
    }

    /**
     * Reads the Walle channel from the JSON stored in the APK signing block,
     * falling back to {@code str} when it is missing or unreadable.
     */
    public final String readWalleChannel(String str) {
        // sourceDir is the path of the installed base APK, which is opened read-only.
        try {
            String str2 = getApplicationInfo().sourceDir;
            if (str2 == null) {
                return str;
            }
            try (RandomAccessFile randomAccessFile = new RandomAccessFile(str2, "r");
                 FileChannel channel = randomAccessFile.getChannel()) {
                // The central directory offset marks where the signing block must end. A null
                // block, meaning no block, wrong magic or a bad size, gives the fallback.
                ByteBuffer byteBufferFindApkSigningBlock = findApkSigningBlock(channel, readCentralDirectoryOffset(channel));
                if (byteBufferFindApkSigningBlock == null) {
                    return str;
                }
                ByteBuffer byteBufferFindApkSigningPair = findApkSigningPair(byteBufferFindApkSigningBlock, this.walleBlockId);
                if (byteBufferFindApkSigningPair == null) {
                    return str;
                }
                byte[] bArr = new byte[byteBufferFindApkSigningPair.remaining()];
                byteBufferFindApkSigningPair.get(bArr);
                // The pair value is parsed as JSON and its channel field is read. The fallback is
                // used when the field is missing or the processed value is empty.
                String optString = new JSONObject(new String(bArr, Charsets.UTF_8)).optString("channel", str);
                String string = StringsKt.trim(optString).toString();
                return string.length() == 0 ? str : string;
            }
        } catch (Exception e) {
            if (isDebuggable()) {
                Log.d(this.logTag, "Failed to read Walle channel: " + e.getMessage());
            }
            return str;
        }
    }

    /** Reads the APK signing block that ends right before the central directory. */
    public final ByteBuffer findApkSigningBlock(FileChannel fileChannel, long j) throws IOException {
        // At least 32 bytes must precede the central directory: the 8-byte leading size plus the
        // 24-byte footer.
        if (j < 32) {
            return null;
        }
        ByteBuffer byteBufferOrder = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        readFully(fileChannel, byteBufferOrder, j - 24);
        // The footer holds the block size at offset 0 and the two magic longs at offsets 8 and 16.
        if (byteBufferOrder.getLong(8) != this.apkSigMagicLow || byteBufferOrder.getLong(16) != this.apkSigMagicHigh) {
            return null;
        }
        long j2 = byteBufferOrder.getLong(0);
        // The size counts everything after the leading size field, so the whole block is size + 8
        // bytes. The upper bound keeps that total within an int allocation.
        if (j2 < byteBufferOrder.capacity() || j2 > 2147483639) {
            return null;
        }
        // For example, with the central directory at 10000 and a footer size of 4088, the block is
        // 4096 bytes and starts at 5904.
        int iCapacity = (int) (j2 + 8);
        long j3 = j - iCapacity;
        if (j3 < 0) {
            return null;
        }
        ByteBuffer byteBufferOrder2 = ByteBuffer.allocate(iCapacity).order(ByteOrder.LITTLE_ENDIAN);
        readFully(fileChannel, byteBufferOrder2, j3);
        // The leading size must equal the footer size, or the bytes are not treated as a signing
        // block.
        if (byteBufferOrder2.getLong(0) != j2) {
            return null;
        }
        return byteBufferOrder2;
    }

    /** Returns the value of the id-value pair with the given id in the signing block. */
    public final ByteBuffer findApkSigningPair(ByteBuffer byteBuffer, int i) {
        // Skips the 8-byte leading size and stops before the 24-byte footer, leaving only the
        // pairs. Each pair is an 8-byte length followed by a 4-byte id and length - 4 bytes of
        // value.
        ByteBuffer byteBufferSliceBufferRange = sliceBufferRange(byteBuffer, 8, byteBuffer.capacity() - 24);
        while (byteBufferSliceBufferRange.hasRemaining()) {
            if (byteBufferSliceBufferRange.remaining() < 8) {
                return null;
            }
            long j = byteBufferSliceBufferRange.getLong();
            // A length below 4 cannot hold the id, and a length above the int range could not be
            // sliced.
            if (j < 4 || j > 2147483647L) {
                return null;
            }
            // Start of the next pair, used to skip a pair whose id does not match.
            int iPosition = byteBufferSliceBufferRange.position() + ((int) j);
            // A pair that claims more bytes than remain ends the search with null, so nothing is
            // read past the block.
            if (j > byteBufferSliceBufferRange.remaining()) {
                return null;
            }
            int i2 = byteBufferSliceBufferRange.getInt();
            // Takes the value bytes as a view and advances past them. A matching value is returned
            // as that view.
            ByteBuffer byteBufferSliceBufferLength = sliceBufferLength(byteBufferSliceBufferRange, (int) (j - 4));
            if (i2 == i) {
                return byteBufferSliceBufferLength;
            }
            ((Buffer) byteBufferSliceBufferRange).position(iPosition);
        }
        return null;
    }

    /**
     * Returns a view of bytes from i up to i2 in the source's byte order. The source's position
     * and limit are restored in finally, so the caller sees no change.
     */
    public final ByteBuffer sliceBufferRange(ByteBuffer byteBuffer, int i, int i2) {
        int iLimit = byteBuffer.limit();
        int iPosition = byteBuffer.position();
        try {
            ((Buffer) byteBuffer).position(0);
            ((Buffer) byteBuffer).limit(i2);
            ((Buffer) byteBuffer).position(i);
            ByteBuffer byteBufferSlice = byteBuffer.slice();
            ByteBuffer byteBufferOrder = byteBufferSlice.order(byteBuffer.order());
            return byteBufferOrder;
        } finally {
            ((Buffer) byteBuffer).position(iPosition);
            ((Buffer) byteBuffer).limit(iLimit);
        }
    }

    /**
     * Returns a view of the next i bytes and moves the source position past them, restoring the
     * source limit. An i larger than the remaining bytes makes limit throw.
     */
    public final ByteBuffer sliceBufferLength(ByteBuffer byteBuffer, int i) {
        int iLimit = byteBuffer.limit();
        ((Buffer) byteBuffer).limit(byteBuffer.position() + i);
        try {
            ByteBuffer byteBufferSlice = byteBuffer.slice();
            ByteBuffer byteBufferOrder = byteBufferSlice.order(byteBuffer.order());
            ((Buffer) byteBuffer).position(byteBuffer.position() + i);
            return byteBufferOrder;
        } finally {
            ((Buffer) byteBuffer).limit(iLimit);
        }
    }

    /**
     * The record is 22 bytes plus the comment, and its central directory offset field is at byte
     * 16, so the field sits at size - comment - 22 + 16 = size - comment - 6. A 1000-byte file
     * with no comment is read at 994, and the value is unsigned 32-bit.
     */
    public final long readCentralDirectoryOffset(FileChannel fileChannel) throws IOException {
        long commentLength = findEocdCommentLength(fileChannel);
        ByteBuffer byteBufferOrder = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        readFully(fileChannel, byteBufferOrder, (fileChannel.size() - commentLength) - 6);
        return Integer.toUnsignedLong(byteBufferOrder.getInt(0));
    }

    /** Locates the ZIP end-of-central-directory record and returns the length of its comment. */
    public final long findEocdCommentLength(FileChannel fileChannel) throws IOException {
        // Scans backwards one byte at a time from the last place a record without a comment could
        // start. A candidate counts only when the signature matches and its comment length equals
        // the distance scanned, meaning the comment runs exactly to the end of the file; signature
        // bytes inside a comment therefore do not match.
        long size = fileChannel.size();
        if (size >= this.eocdMinSize) {
            // For a 100-byte file the candidates run from offset 78 down to 0, so iMin is 78.
            int iMin = (int) Math.min(size - this.eocdMinSize, this.maxEocdCommentLength);
            long j = size - this.eocdMinSize;
            if (iMin >= 0) {
                int i = 0;
                while (true) {
                    long j2 = j - i;
                    ByteBuffer byteBufferOrder = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
                    readFully(fileChannel, byteBufferOrder, j2);
                    if (byteBufferOrder.getInt(0) == this.eocdSignature) {
                        ByteBuffer byteBufferOrder2 = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
                        readFully(fileChannel, byteBufferOrder2, this.eocdCommentLengthOffset + j2);
                        // The mask reads the 16-bit length as unsigned before comparing it.
                        if ((byteBufferOrder2.getShort(0) & this.maxEocdCommentLength) == i) {
                            return i;
                        }
                    }
                    if (i == iMin) {
                        break;
                    }
                    i++;
                }
            }
            // readWalleChannel catches this exception and returns its fallback.
            throw new IllegalStateException("ZIP EOCD not found");
        }
        throw new IllegalStateException("APK too small for EOCD");
    }

    /**
     * Fills the buffer completely from an absolute file position, looping over short reads, and
     * then flips it for reading. The channel's own position is not moved. Reaching end of file
     * before the buffer is full throws.
     */
    public final void readFully(FileChannel fileChannel, ByteBuffer byteBuffer, long j) throws IOException {
        ((Buffer) byteBuffer).clear();
        while (byteBuffer.hasRemaining()) {
            int i = fileChannel.read(byteBuffer, j);
            if (i < 0) {
                throw new IllegalStateException("Unexpected EOF");
            }
            j += i;
        }
        ((Buffer) byteBuffer).flip();
    }

    /**
     * Builds a request from the Dart map. A non-empty id is required, lang defaults to zh-CN, and
     * rate, pitch and volume default to 1.0, each passed with bounds of 0.1 to 3.0, 0.1 to 2.0 and
     * 0.0 to 1.0.
     */
    public final SpeechRequest parseSpeechRequest(Map<?, ?> map) {
        if (map == null) {
            return null;
        }
        Object obj = map.get("id");
        String string = obj != null ? StringsKt.trim(obj.toString()).toString() : null;
        if (string == null) {
            string = "";
        }
        Object obj2 = map.get("text");
        String string2 = obj2 != null ? obj2.toString() : null;
        if (string2 == null) {
            string2 = "";
        }
        // Only the id decides rejection. Empty text is reported later as a text-empty event, which
        // the caller can match by id.
        if (string.length() == 0) {
            return null;
        }
        Object obj3 = map.get("lang");
        String string3 = obj3 != null ? StringsKt.trim(obj3.toString()).toString() : null;
        if (string3 == null) {
            string3 = "";
        }
        if (string3.length() == 0) {
            string3 = "zh-CN";
        }
        return new SpeechRequest(string, string2, string3, RangesKt.coerceIn(numberOrDefault(map.get("rate"), 1.0f), 0.1f, 3.0f), RangesKt.coerceIn(numberOrDefault(map.get("pitch"), 1.0f), 0.1f, 2.0f), RangesKt.coerceIn(numberOrDefault(map.get("volume"), 1.0f), 0.0f, 1.0f));
    }

    /**
     * Takes any Number as its float value, and takes a String through the parser shown. Anything
     * else, including null, gives the default; for example, Integer 2 gives 2.0.
     */
    public final float numberOrDefault(Object obj, float f) {
        if (obj instanceof Number) {
            return ((Number) obj).floatValue();
        }
        if (obj instanceof String) {
            Float parsed = StringsKt.toFloatOrNull((String) obj);
            return parsed != null ? parsed.floatValue() : f;
        }
        return f;
    }

    /**
     * Starts at most one engine at a time, and the init result arrives in onTtsInit. If the
     * constructor throws, the state is reset and queued requests get errors at once.
     */
    public final void ensureTtsEngine() {
        if (this.tts != null || this.ttsInitializing) {
            return;
        }
        this.ttsInitializing = true;
        try {
            this.tts = new TextToSpeech(getApplicationContext(), i -> onTtsInit(this, i));
        } catch (Exception unused) {
            this.ttsInitializing = false;
            this.ttsReady = false;
            TextToSpeech textToSpeech = this.tts;
            if (textToSpeech != null) {
                textToSpeech.shutdown();
            }
            this.tts = null;
            failPendingSpeech("engine-unavailable");
        }
    }

    /**
     * Turns engine progress callbacks into start, end and error speechEvent messages keyed by the
     * utterance id, which speakRequest sets to the request id.
     */
    public final void setUtteranceListener() {
        TextToSpeech textToSpeech = this.tts;
        if (textToSpeech != null) {
            textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onDone(String str) {
                    if (str != null) {
                        MainActivity.sendSpeechEventHelper$default(MainActivity.this, str, "end", null, 4, null);
                    }
                }

                @Override
                public void onError(String str) {
                    if (str != null) {
                        MainActivity.emitSpeechError(MainActivity.this, str, "error", "synthesis-failed");
                    }
                }

                @Override
                public void onStart(String str) {
                    if (str != null) {
                        MainActivity.sendSpeechEventHelper$default(MainActivity.this, str, "start", null, 4, null);
                    }
                }
            });
        }
    }

    public static final void emitSpeechError(MainActivity mainActivity, String str, String str2, String str3) {
        mainActivity.emitSpeechStatus(str, str2, str3);
    }

    /**
     * The queue is cleared before the collected requests are spoken. speakRequest reports any
     * per-request failure itself.
     */
    public final void flushPendingSpeech() {
        Iterable<SpeechRequest> queued = CollectionsKt.toList(this.pendingSpeech);
        this.pendingSpeech.clear();
        Iterator<SpeechRequest> it2 = queued.iterator();
        while (it2.hasNext()) {
            speakRequest(it2.next());
        }
    }

    /**
     * Each queued request receives one error event with the given reason, and the queue is left
     * empty.
     */
    public final void failPendingSpeech(String str) {
        Iterable<SpeechRequest> queued = CollectionsKt.toList(this.pendingSpeech);
        this.pendingSpeech.clear();
        for (SpeechRequest speechRequest : queued) {
            emitSpeechStatus(speechRequest.getRequestId(), "error", str);
        }
    }

    /**
     * Text that fails the check gets a text-empty error. Other requests are spoken at once when
     * the engine is ready, or queued while the engine is started.
     */
    public final void enqueueSpeech(SpeechRequest speechRequest) {
        if (StringsKt.isBlank(speechRequest.getTextValue())) {
            emitSpeechStatus(speechRequest.getRequestId(), "error", "text-empty");
        } else if (this.ttsReady) {
            speakRequest(speechRequest);
        } else {
            this.pendingSpeech.add(speechRequest);
            ensureTtsEngine();
        }
    }

    /**
     * Builds a Locale from the processed language string. A locale for which isLanguageAvailable
     * returns below 0 is reported as language-unavailable, and nothing is spoken for it.
     */
    public final void speakRequest(SpeechRequest speechRequest) {
        TextToSpeech textToSpeech = this.tts;
        if (textToSpeech == null || !this.ttsReady) {
            emitSpeechStatus(speechRequest.getRequestId(), "error", "engine-unavailable");
            return;
        }
        Locale localeForLanguageTag = Locale.forLanguageTag(StringsKt.replace(speechRequest.getLanguage(), '_', '-', false));
        if (textToSpeech.isLanguageAvailable(localeForLanguageTag) < 0) {
            emitSpeechStatus(speechRequest.getRequestId(), "error", "language-unavailable");
            return;
        }
        textToSpeech.setLanguage(localeForLanguageTag);
        textToSpeech.setSpeechRate(speechRequest.getRateValue());
        textToSpeech.setPitch(speechRequest.getPitchValue());
        Bundle bundle = new Bundle();
        bundle.putFloat("volume", speechRequest.getVolumeValue());
        if (textToSpeech.speak(speechRequest.getTextValue(), TextToSpeech.QUEUE_ADD, bundle, speechRequest.getRequestId()) == TextToSpeech.ERROR) {
            emitSpeechStatus(speechRequest.getRequestId(), "error", "synthesis-failed");
        }
    }

    /**
     * When bit value 4 is set in the mask, the error argument is replaced with null. Start and end
     * events are sent this way.
     */
    public static void sendSpeechEventHelper$default(MainActivity mainActivity, String str, String str2, String str3, int i, Object obj) {
        if ((i & 4) != 0) {
            str3 = null;
        }
        mainActivity.emitSpeechStatus(str, str2, str3);
    }

    /**
     * When bit value 4 is set, the flag is null, which makes buildLaunchIntent read the stored
     * project.
     */
    public static Intent buildLaunchIntent$default(MainActivity mainActivity, String str, String str2, Boolean bool, int i, Object obj) {
        if ((i & 4) != 0) {
            bool = null;
        }
        return mainActivity.buildLaunchIntent(str, str2, bool);
    }

    public final Intent buildLaunchIntent(String str, String str2, Boolean bool) {
        boolean zBooleanValue = bool != null ? bool.booleanValue() : false;
        if (bool == null) {
            LaunchOverlayProject projectFindProject = findProject(str);
            zBooleanValue = projectFindProject != null && projectFindProject.getEnabled();
        }
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("mbox://open?id=" + str + "&t=" + str2));
        intent.setClass(this, zBooleanValue ? ProjectShortcutEntryActivity.class : MainActivity.class);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(this.extraProjectId, str);
        intent.putExtra(this.extraTimestamp, str2);
        return intent;
    }

    /**
     * Builds a map of id and type, adding error only when a reason is given, and posts the channel
     * call to the main thread so it can be called from any thread.
     */
    public final void emitSpeechStatus(String str, String str2, String str3) {
        Map event = MapsKt.mutableMapOf(TuplesKt.to("id", str), TuplesKt.to("type", str2));
        if (str3 != null) {
            event.put("error", str3);
        }
        this.mainHandler.post(() -> deliverSpeechEvent(this, event));
    }

    public static final void deliverSpeechEvent(MainActivity mainActivity, Map map) {
        MethodChannel channel = mainActivity.speechChannel;
        if (channel != null) {
            channel.invokeMethod("speechEvent", map);
        }
    }

    /**
     * Drops queued requests and stops, then shuts down the engine. tts and ttsReady are reset so
     * nothing is spoken through the shut-down engine.
     */
    @Override
    public void onDestroy() {
        this.pendingSpeech.clear();
        TextToSpeech textToSpeech = this.tts;
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
        TextToSpeech textToSpeech2 = this.tts;
        if (textToSpeech2 != null) {
            textToSpeech2.shutdown();
        }
        this.tts = null;
        this.ttsReady = false;
        super.onDestroy();
    }

    /**
     * One stored project as findProject returns it. icon and themeColor are null when they are
     * stored empty.
     */
    public static final class LaunchOverlayProject {
        public final String id;
        public final String name;
        public final String icon;
        public final String themeColor;
        public final boolean enabled;

        public LaunchOverlayProject(String id, String name, String icon, String themeColor, boolean enabled) {
            this.id = id;
            this.name = name;
            this.icon = icon;
            this.themeColor = themeColor;
            this.enabled = enabled;
        }

        /**
         * Bit values 1, 2, 4, 8 and 16 of mask keep the current id, name, icon, themeColor and
         * enabled. A clear bit takes the passed argument instead.
         */
        public static LaunchOverlayProject copy$default(LaunchOverlayProject project, String id, String name, String icon,
                String themeColor, boolean enabled, int mask, Object marker) {
            return project.copy((mask & 1) != 0 ? project.id : id, (mask & 2) != 0 ? project.name : name,
                    (mask & 4) != 0 ? project.icon : icon, (mask & 8) != 0 ? project.themeColor : themeColor,
                    (mask & 0x10) != 0 ? project.enabled : enabled);
        }

        public final String component1() {
            return id;
        }

        public final String component2() {
            return name;
        }

        public final String component3() {
            return icon;
        }

        public final String component4() {
            return themeColor;
        }

        public final boolean component5() {
            return enabled;
        }

        public final LaunchOverlayProject copy(String id, String name, String icon, String themeColor, boolean enabled) {
            return new LaunchOverlayProject(id, name, icon, themeColor, enabled);
        }

        public final boolean getEnabled() {
            return enabled;
        }

        public final String getIcon() {
            return icon;
        }

        public final String getId() {
            return id;
        }

        public final String getName() {
            return name;
        }

        public final String getThemeColor() {
            return themeColor;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LaunchOverlayProject)) {
                return false;
            }
            LaunchOverlayProject other = (LaunchOverlayProject) o;
            if (!Objects.equals(id, other.id)) {
                return false;
            }
            if (!Objects.equals(name, other.name)) {
                return false;
            }
            if (!Objects.equals(icon, other.icon)) {
                return false;
            }
            if (!Objects.equals(themeColor, other.themeColor)) {
                return false;
            }
            return enabled == other.enabled;
        }

        @Override
        public int hashCode() {
            // Null icon and themeColor hash as 0, while id and name must be non-null.
            int result = (id.hashCode() * 31 + name.hashCode()) * 31;
            int withIcon = (result + (icon == null ? 0 : icon.hashCode())) * 31;
            return (withIcon + (themeColor != null ? themeColor.hashCode() : 0)) * 31 + Boolean.hashCode(enabled);
        }

        @Override
        public String toString() {
            return "LaunchOverlayProject(id=" + id + ", name=" + name + ", icon=" + icon + ", themeColor=" + themeColor
                    + ", enabled=" + enabled + ")";
        }
    }

    /**
     * Parameters of one speak call as parseSpeechRequest produces them. The id is also the
     * utterance id reported in speech events.
     */
    public static final class SpeechRequest {
        public final String id;
        public final String text;
        public final String lang;
        public final float rate;
        public final float pitch;
        public final float volume;

        public SpeechRequest(String id, String text, String lang, float rate, float pitch, float volume) {
            this.id = id;
            this.text = text;
            this.lang = lang;
            this.rate = rate;
            this.pitch = pitch;
            this.volume = volume;
        }

        /**
         * Bit values 1 to 32 of mask, in field order, keep the current value. A clear bit takes
         * the passed argument instead.
         */
        public static SpeechRequest copy$default(SpeechRequest request, String id, String text, String lang, float rate,
                float pitch, float volume, int mask, Object marker) {
            return request.copy((mask & 1) != 0 ? request.id : id, (mask & 2) != 0 ? request.text : text,
                    (mask & 4) != 0 ? request.lang : lang, (mask & 8) != 0 ? request.rate : rate,
                    (mask & 0x10) != 0 ? request.pitch : pitch, (mask & 0x20) != 0 ? request.volume : volume);
        }

        public final String component1() {
            return id;
        }

        public final String component2() {
            return text;
        }

        public final String component3() {
            return lang;
        }

        public final float component4() {
            return rate;
        }

        public final float component5() {
            return pitch;
        }

        public final float component6() {
            return volume;
        }

        public final SpeechRequest copy(String id, String text, String lang, float rate, float pitch, float volume) {
            return new SpeechRequest(id, text, lang, rate, pitch, volume);
        }

        public final String getRequestId() {
            return id;
        }

        public final String getLanguage() {
            return lang;
        }

        public final float getPitchValue() {
            return pitch;
        }

        public final float getRateValue() {
            return rate;
        }

        public final String getTextValue() {
            return text;
        }

        public final float getVolumeValue() {
            return volume;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SpeechRequest)) {
                return false;
            }
            SpeechRequest other = (SpeechRequest) o;
            if (!Objects.equals(id, other.id)) {
                return false;
            }
            if (!Objects.equals(text, other.text)) {
                return false;
            }
            if (!Objects.equals(lang, other.lang)) {
                return false;
            }
            if (Float.compare(rate, other.rate) != 0) {
                return false;
            }
            if (Float.compare(pitch, other.pitch) != 0) {
                return false;
            }
            return Float.compare(volume, other.volume) == 0;
        }

        @Override
        public int hashCode() {
            // id, text and lang must be non-null. The floats use Float.hashCode, which fits the
            // Float.compare checks in equals.
            return ((((id.hashCode() * 31 + text.hashCode()) * 31 + lang.hashCode()) * 31 + Float.hashCode(rate)) * 31
                    + Float.hashCode(pitch)) * 31 + Float.hashCode(volume);
        }

        @Override
        public String toString() {
            return "SpeechRequest(id=" + id + ", text=" + text + ", lang=" + lang + ", rate=" + rate + ", pitch=" + pitch
                    + ", volume=" + volume + ")";
        }
    }
}
