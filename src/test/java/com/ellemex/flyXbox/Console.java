/*
 * Drives MainActivity by hand: run installs a second app that takes shared text and zip files,
 * makes two speech languages available, starts the activity from the command-line intent or as a
 * launcher start, then reads commands until end of input or quit. command either plays a phone
 * event (a new intent, a shortcut tap, a picker answer, an Android ID or APK path, passing time, a
 * screenshot) or forwards a channel call through DartSide. After the start and after each command,
 * report idles the main looper, follows starts within the app and prints what changed. The fields
 * carry state from one command to the next.
 */
package com.ellemex.flyXbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The start: runs the app under Robolectric, which plays the phone, and reads the Dart side's calls and
 * the phone's events from standard input, one command a line (see the README). Arguments ACTION TARGET
 * [MIME] give the launch intent; with none it is a launcher start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Console {
    /**
     * Null only between tearing the activity down for a shortcut tap and starting it again;
     * startActivity takes null to mean that a new MainActivity must be built.
     */
    private ActivityController<MainActivity> controller;
    private DartSide dart;
    /**
     * The last document-creation intent the app started, kept until a pick command answers it;
     * null means no picker is open.
     */
    private Intent picker;
    /**
     * The speech engine whose init has already been answered, so that report answers each new
     * engine's init exactly once.
     */
    private TextToSpeech startedTts;
    /**
     * The name the overlay showed at the last report, null while hidden; compared so that only
     * changes are printed.
     */
    private String overlayName;
    /** Calls that the app answers later, such as an export, which answers once the picker returns. */
    private final Map<String, DartSide.Answer> waiting = new HashMap<>();

    /**
     * JUnitCore creates the test class itself, so the arguments reach it through a system
     * property, joined by newlines; each failure's trace is printed before the exit status is set.
     */
    public static void main(String[] args) {
        System.setProperty("console.args", String.join("\n", args));
        org.junit.runner.Result result = JUnitCore.runClasses(Console.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Only these two locales are reported as available by ShadowTextToSpeech; any other
        // language asked for counts as unavailable.
        ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag("en-US"));
        ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag("zh-CN"));
        ComponentName otherApp = new ComponentName("org.example.files", "org.example.files.ShareActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/*");
        filter.addDataType("application/zip");
        MainActivityTest.installActivity(otherApp, filter);

        // With no arguments the start is a launcher start; otherwise the newline-joined arguments
        // are split back into ACTION TARGET [MIME].
        String args = System.getProperty("console.args", "");
        startActivity(args.isEmpty() ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : intent(args.split("\n")));
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        // Blank lines and lines starting with # are skipped, and a line that trims to quit ends
        // the loop. An exception from one command is printed and the loop goes on, with report
        // still run after it.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                System.out.println("> " + line);
                try {
                    // The split stops at three parts, so the third, the JSON arguments of a
                    // channel call, may contain spaces.
                    command(line.trim().split(" ", 3));
                } catch (Exception e) {
                    System.out.println("failed: " + e);
                }
                report();
            }
        }
    }

    private void command(String[] words) throws Exception {
        MainActivity activity = controller.get();
        switch (words[0]) {
            case "intent":
                // Re-joining undoes the three-way split, then substring(7) drops the word intent
                // and its space, so "intent VIEW /a.html text/html" becomes "VIEW /a.html
                // text/html" and splits into ACTION TARGET MIME.
                controller.newIntent(intent(String.join(" ", words).substring(7).split(" ")));
                break;
            case "tap":
                for (ShortcutInfo shortcut : MainActivityTest.pinnedShortcuts()) {
                    if (shortcut.getId().equals(words[1])) {
                        // The running activity is taken down fully and controller cleared, so
                        // startActivity builds a fresh MainActivity from the shortcut's intent as
                        // a cold start would; return skips the not-found message.
                        controller.pause().stop().destroy();
                        controller = null;
                        startActivity(shortcut.getIntent());
                        return;
                    }
                }
                System.out.println("no pinned shortcut " + words[1]);
                break;
            case "pick":
                // cancel answers with RESULT_CANCELED and no data; any other word is a URI or path
                // handed back as the picked document. The picker is forgotten either way, so it
                // can be answered only once.
                if (picker == null) {
                    System.out.println("no picker is open");
                } else if (words[1].equals("cancel")) {
                    shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
                } else {
                    shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(target(words[1])));
                }
                picker = null;
                break;
            case "androidid":
                Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, words[1]);
                break;
            case "apk":
                activity.getApplicationInfo().sourceDir = new File(words[1]).getAbsolutePath();
                break;
            case "wait":
                // Moves the main looper's clock on by the given milliseconds and runs whatever
                // falls due in that time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
                break;
            case "screen":
                screen(activity, new File(words[1]));
                break;
            default:
                // Any other first word is a channel name, as CHANNEL METHOD [JSON], with the JSON
                // turned into Flutter's Map and List forms. An answer without a kind yet is kept
                // in waiting under "CHANNEL METHOD" so report prints it when it arrives; a second
                // pending call with the same channel and method replaces the first there.
                Object arguments = words.length > 2 ? fromJson(new JSONTokener(words[2]).nextValue()) : null;
                DartSide.Answer answer = dart.call(words[0], words[1], arguments);
                if (answer.kind == null) {
                    waiting.put(words[0] + " " + words[1], answer);
                }
                System.out.println(answer);
        }
    }

    /** ACTION TARGET [MIME]: a URI, or a file path as a file URI, which SEND puts in EXTRA_STREAM. */
    private static Intent intent(String[] words) {
        // An action containing a dot is used as given; otherwise it is taken as a short name, so
        // SEND becomes android.intent.action.SEND.
        Intent intent = new Intent(words[0].contains(".") ? words[0] : "android.intent.action." + words[0]);
        Uri uri = target(words[1]);
        String type = words.length > 2 ? words[2] : null;
        // SEND carries the URI as EXTRA_STREAM and sets the type alone; every other action carries
        // it as data with the type. Without a MIME word the type is null.
        if (intent.getAction().equals(Intent.ACTION_SEND)) {
            intent.putExtra(Intent.EXTRA_STREAM, uri).setType(type);
        } else {
            intent.setDataAndType(uri, type);
        }
        return intent;
    }

    private static Uri target(String target) {
        // Anything containing :// is parsed as a URI; anything else is a path, made absolute
        // against the working directory and turned into a file URI.
        return target.contains("://") ? Uri.parse(target) : Uri.fromFile(new File(target).getAbsoluteFile());
    }

    /** Follows an activity start within the app, as Android would. */
    private void startActivity(Intent intent) {
        // A start of the shortcut entry activity runs that activity's own lifecycle, and the
        // MainActivity start it makes is picked up in report's next round. Otherwise a running app
        // gets the intent as a new intent, and a stopped one gets a freshly built MainActivity
        // with a new DartSide on its engine.
        if (intent.getComponent() != null && intent.getComponent().getClassName().equals(ProjectShortcutEntryActivity.class.getName())) {
            Robolectric.buildActivity(ProjectShortcutEntryActivity.class, intent).setup();
        } else if (controller != null) {
            controller.newIntent(intent);
        } else {
            System.out.println("MainActivity starts from " + describe(intent));
            controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
            dart = new DartSide(controller.get());
        }
    }

    /** Lets the main thread run, then prints what the app did: messages to Dart, activities started, the overlay. */
    private void report() {
        // At most ten rounds, so starts that keep causing further starts cannot loop forever. Each
        // round idles the looper and handles one thing: a new speech engine gets a successful init
        // and the round repeats; otherwise the next started activity is taken, and an empty queue
        // ends the loop.
        for (int round = 0; round < 10; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            if (tts != null && tts != startedTts) {
                startedTts = tts;
                shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
                continue;
            }
            Intent started = MainActivityTest.nextStarted();
            if (started == null) {
                break;
            }
            // Starts aimed at this app's own package are followed instead of printed.
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                startActivity(started);
                continue;
            }
            // A document-creation start is remembered for the pick command and is still printed
            // below.
            if (Intent.ACTION_CREATE_DOCUMENT.equals(started.getAction())) {
                picker = started;
            }
            // A chooser wraps the real intent in EXTRA_INTENT, and that inner intent is the one
            // described.
            Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println(inner != null ? "started chooser of " + describe(inner) : "started " + describe(started));
        }
        // Prints and drops each waiting call that now has an answer; calls still pending stay for
        // a later report.
        waiting.entrySet().removeIf(call -> {
            if (call.getValue().kind != null) {
                System.out.println("answer to " + call.getKey() + ": " + call.getValue());
            }
            return call.getValue().kind != null;
        });
        for (String message : dart.messages) {
            System.out.println("to dart: " + message);
        }
        dart.messages.clear();
        // The name is read from the overlay's second part, its text view; a change since the last
        // report, whether shown, hidden or renamed, prints one line.
        View overlay = controller.get().overlayView;
        String name = overlay == null ? null : ((TextView) MainActivityTest.overlayPart(overlay, 1)).getText().toString();
        if (name == null ? overlayName != null : !name.equals(overlayName)) {
            System.out.println(name == null ? "overlay hidden: " + overlayName : "overlay shown: " + name);
        }
        overlayName = name;
    }

    /**
     * Prints the action, then data, type and component when present, then each extra as key=value,
     * all on one line.
     */
    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder("action=" + intent.getAction());
        if (intent.getData() != null) {
            text.append(" data=").append(intent.getData());
        }
        if (intent.getType() != null) {
            text.append(" type=").append(intent.getType());
        }
        if (intent.getComponent() != null) {
            text.append(" component=").append(intent.getComponent().flattenToShortString());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        return text.toString();
    }

    /** Draws the overlay when it is shown, else the activity's window, at the phone's size. */
    private static void screen(MainActivity activity, File file) throws Exception {
        // The overlay has its own window, so its root view is drawn while it shows, otherwise the
        // activity's decor view. The view is measured and laid out at exactly the display's pixel
        // size before drawing, and the bitmap is filled white first so transparent areas come out
        // white in the PNG.
        View view = activity.overlayView != null ? activity.overlayView.getRootView() : activity.getWindow().getDecorView();
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        view.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, display.widthPixels, display.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + display.widthPixels + "x" + display.heightPixels + " written to " + file);
    }

    /** JSON as Flutter delivers it: object as Map, array as List. */
    private static Object fromJson(Object json) throws Exception {
        // Recurses, so nested objects and arrays turn into Maps and Lists too; JSONObject.NULL
        // becomes Java null, and strings, numbers and booleans pass through as the tokener
        // produced them.
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(fromJson(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
