/*
 * Runs as a Robolectric test that sets up device state from system properties, launches a screen
 * and replays a comma-separated script of actions before dumping the screen. start() first applies
 * the qualifiers, SQL files, login preferences, panel URL and live categories, then launches the
 * first activity. launch() keeps the static controller pointing at the current screen, which the
 * away step relies on. run() advances the main looper in real time between steps. find() and
 * print() both walk the view tree depth first: find() to locate a click target by its text,
 * print() to output what is shown.
 */
package com.cylatra.octadev;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.cylatra.octadev.miscelleneious.common.AppConst;
import com.cylatra.octadev.model.Category;
import com.cylatra.octadev.model.database.DatabaseHandler;
import com.cylatra.octadev.model.database.LiveStreamDBHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README), not part of the test run: starts the app under Robolectric through the
 * manifest's MAIN/LAUNCHER intent on the device state given as system properties, runs the main
 * looper for a while, and prints the texts of the visible views of the screen on top.
 * -Dstreams.sql / -Duser.sql: SQL files run into LiveStreamDBHandler's / DatabaseHandler's database;
 * -Dprefs=key=value,...: loginPrefIPTV; -Dpanel=URL: AppConst.BASE_URL; -Dcategories=id:is_adult,...:
 * AppConst.LiveCat; -Dqualifiers=...: the device (television: a TV); -Dclick=text,...: views clicked in
 * turn, by their text or as @id, keys pressed as key:NAME (DPAD_DOWN), text typed as @id=text and
 * away (the app left and come back to); -Dscreen=ijkVideoPlayer -Dextras=key=value,...: started by that
 * intent instead; -Dseconds=N; -Dpng=FILE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Controller of the screen launched most recently; launch() replaces it, so away pauses and
     * resumes whichever screen is current.
     */
    private static ActivityController<? extends Activity> controller;

    @Test
    public void start() throws Exception {
        if (System.getProperty("qualifiers") != null) {
            // The leading + adds the qualifiers to the default configuration instead of replacing
            // it.
            RuntimeEnvironment.setQualifiers("+" + System.getProperty("qualifiers"));
        }
        Context context = RuntimeEnvironment.getApplication();
        // Both databases are filled before any screen starts, so the launched activity reads the
        // seeded rows.
        runSql(new LiveStreamDBHandler(context), System.getProperty("streams.sql"));
        runSql(new DatabaseHandler(context), System.getProperty("user.sql"));
        SharedPreferences.Editor editor = context.getSharedPreferences("loginPrefIPTV", 0).edit();
        // Each pair splits at its first =, so a value may itself contain one: k=a=b stores a=b
        // under k; entries without = are skipped, which also covers an empty property.
        for (String pair : System.getProperty("prefs", "").split(",")) {
            if (pair.contains("=")) {
                editor.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        // commit writes synchronously, so the preferences are in place before the launch.
        editor.commit();
        AppConst.BASE_URL = System.getProperty("panel", AppConst.BASE_URL);
        // Each entry is an id:flag pair, and only the first two :-separated parts are used.
        for (String category : System.getProperty("categories", "").split(",")) {
            if (category.contains(":")) {
                AppConst.LiveCat.add(new Category(category.split(":")[0], category.split(":")[1]));
            }
        }

        // the movie and series players start by an intent with extras from screens outside the project
        Intent intent = System.getProperty("screen") == null
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent(context, Class.forName("com.cylatra.octadev." + System.getProperty("screen")));
        // Extras are all put as strings, split at the first = as the prefs are.
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        Activity activity = launch(intent);
        // Steps run in order, each followed by about a second of looper time; because the script
        // is split on commas, no step can contain one.
        for (String text : System.getProperty("click", "").split(",")) {
            if (text.equals("away")) {
                System.out.println("away and back");
                // pause and stop, one second away, then restart and resume: the lifecycle of
                // leaving the app and coming back.
                controller.pause().stop();
                run(1);
                controller.restart().resume();
                run(1);
            } else if (text.startsWith("key:")) {
                // The name gets the KEYCODE_ prefix, so key:DPAD_DOWN looks up KEYCODE_DPAD_DOWN;
                // both down and up are dispatched, as in a real press.
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + text.substring(4));
                System.out.println("key: " + text.substring(4));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                run(1);
            } else if (text.startsWith("@") && text.contains("=")) {
                System.out.println("type: " + text);
                ((TextView) activity.findViewById(context.getResources().getIdentifier(
                        text.substring(1, text.indexOf('=')), "id", context.getPackageName()))).setText(text.substring(text.indexOf('=') + 1));
                run(1);
            } else if (!text.isEmpty()) {
                // @name finds the view by its resource id name; plain text searches the shown
                // views for that exact text.
                View view = text.startsWith("@") ? activity.findViewById(context.getResources().getIdentifier(
                        text.substring(1), "id", context.getPackageName())) : find(activity.getWindow().getDecorView(), text);
                System.out.println("click: " + text + (view == null ? " (not shown)" : ""));
                if (view != null) {
                    view.performClick();
                    run(1);
                    // If the click started another activity, that one is launched and becomes the
                    // activity that later steps act on and that is printed.
                    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    if (started != null) {
                        activity = launch(started);
                    }
                }
            }
        }
        // The final wait lasts two seconds unless seconds is given.
        run(Integer.parseInt(System.getProperty("seconds", "2")));

        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        if (System.getProperty("png") != null) {
            View screen = activity.getWindow().getDecorView();
            // The bitmap matches the size of the decor view; the NATIVE graphics mode lets draw
            // produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(System.getProperty("png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static Activity launch(Intent intent) throws Exception {
        // The intent must name its component; the class is loaded by that name and must be an
        // Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the new screen through create, start and resume, and the second after it
        // lets posted work start.
        controller = Robolectric.buildActivity(screen, intent).setup();
        run(1);
        return controller.get();
    }

    private static void runSql(SQLiteOpenHelper database, String file) throws Exception {
        if (file != null) {
            // The file is split at a ; followed by optional whitespace and a newline, so each
            // statement must end with ; at a line end; blank pieces, such as the one after the
            // last statement, are skipped.
            for (String statement : new String(Files.readAllBytes(Paths.get(file)), "UTF-8").split(";\\s*\n")) {
                if (!statement.trim().isEmpty()) {
                    database.getWritableDatabase().execSQL(statement);
                }
            }
        }
    }

    // the main looper runs on the wall clock, so timers and network answers come in
    private static void run(int seconds) throws InterruptedException {
        // Each round idles the looper 100 ms and sleeps 100 ms, so run(1) makes about ten rounds
        // while real time passes for other threads.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static View find(View view, String text) {
        // A match is a shown TextView whose text equals the target exactly; a match that is not
        // clickable gives its parent instead, only one level up, and a root with no View parent is
        // returned as it is.
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isClickable() || !(view.getParent() instanceof View) ? view : (View) view.getParent();
        }
        // Children are searched in order, so the first match found depth first wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(View view) {
        // Only shown, non-empty TextViews are printed, in tree order.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // A shown VideoView prints the URI it was given and whether it is playing.
        if (view.isShown() && view instanceof VideoView) {
            System.out.println("video: " + shadowOf((VideoView) view).getVideoURIString()
                    + (((VideoView) view).isPlaying() ? " (playing)" : " (not playing)"));
        }
        // Recursion also enters hidden groups, but their children are not shown either, so nothing
        // in them prints.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
