/*
 * Base class for the Robolectric tests. Before each test it resets static app state and stores the
 * login preferences. Its helpers insert category, stream and password-status rows straight into
 * the tables that LiveStreamDBHandler opens. idle drains the main looper, and rows lays a
 * RecyclerView out at a fixed size and returns the joined text of each visible child, so tests can
 * compare what a list shows as plain strings.
 */
package com.cylatra.octadev;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.octadev.UiView.AppSetting;
import com.cylatra.octadev.miscelleneious.common.AppConst;
import com.cylatra.octadev.model.database.LiveStreamDBHandler;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device state that the login and the sync would write (README), put in by each test.
 */
public abstract class Device {
    protected Context context;

    @Before
    public void resetDevice() {
        context = RuntimeEnvironment.getApplication();
        // These static fields are reset here so that a value set by one test cannot carry into the
        // next; GuideTest then points the base URL at its own server.
        AppConst.LiveCat.clear();
        AppConst.BASE_URL = "http://127.0.0.1:8089";
        AppSetting.position_cat_live = 0;
        // The live screens build play URLs from these values: server and port, then live, user,
        // password and the stream id, with the allowed format as the extension.
        context.getSharedPreferences("loginPrefIPTV", 0).edit()
                .putString("usernameIPTV", "user").putString("passwordIPTV", "pass")
                .putString("serverUrl", "tv.example").putString("serverPort", "8000")
                .putString("allowedFormat", "m3u8").commit();
    }

    /**
     * Each helper opens the writable database through a new handler and inserts one row, so the
     * table must already exist in the handler's schema.
     */
    protected void category(String id, String name, String type, int parentId) {
        ContentValues values = new ContentValues();
        values.put("category_id", id);
        values.put("category_name", name);
        values.put("type", type);
        values.put("parent_id", parentId);
        new LiveStreamDBHandler(context).getWritableDatabase().insert("categories", null, values);
    }

    protected void stream(String num, String name, String type, String streamId, String categoryId, String added) {
        ContentValues values = new ContentValues();
        values.put("num", num);
        values.put("name", name);
        values.put("stream_type", type);
        values.put("stream_id", streamId);
        values.put("category_id", categoryId);
        // Stored as a string; DataTest uses it to drive the newest-first sort.
        values.put("added", added);
        values.put("container_extension", "mp4");
        new LiveStreamDBHandler(context).getWritableDatabase().insert("streams", null, values);
    }

    protected void passwordStatus(String categoryId, String status) {
        ContentValues values = new ContentValues();
        values.put("category_id", categoryId);
        values.put("password_status", status);
        new LiveStreamDBHandler(context).getWritableDatabase().insert("password_status", null, values);
    }

    protected static void idle() {
        // Runs everything already queued on the main looper, which Robolectric's paused looper
        // does not run on its own.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the texts of a list's rows, laid out
    protected static ArrayList<String> rows(RecyclerView list) {
        // Idling first lets pending adapter updates land before layout.
        idle();
        // An exact 2000 by 4000 px size makes the RecyclerView create its children; only the rows
        // that fit in that size are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 4000);
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i)));
        }
        return texts;
    }

    /**
     * Recurses through ViewGroups and joins the texts of the leaf TextViews with single spaces in
     * child order, so a row holding a number and a name yields "1 Football"; every leaf must be a
     * TextView, since any other view is cast to ViewGroup.
     */
    protected static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            // The separator is added only once some text exists, so an empty first child adds no
            // leading space.
            text.append(text.length() > 0 ? " " : "").append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
