/*
 * Gathers small helpers used by the screens, plus two static fields holding series state that any
 * caller can read or replace. The Retrofit builder reads AppConst.BASE_URL and builds a new client
 * on every call, so a changed address applies from the next call. The device and layout helpers
 * read the current Resources configuration and display metrics each time they run.
 */
package com.cylatra.octadev.miscelleneious.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.cylatra.octadev.R;
import com.cylatra.octadev.model.pojo.serie.SerieEpi;
import com.cylatra.octadev.model.pojo.serie.SerieInfo;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Utils {
    // the series shown by the series player and its episode
    public static SerieInfo serieInfo;
    public static SerieEpi epi;

    public static void settitle(String title, TextView textView) {
        textView.setText(title);
    }

    /**
     * The header's reload re-reads the screen. The header's other buttons open screens that are
     * not in the project.
     */
    public static void setlistener(View root, final Activity activity) {
        root.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // recreate destroys the activity and runs onCreate again, so the screen reloads
                // its data through its usual start-up path.
                activity.recreate();
            }
        });
    }

    public static int isTV(Context context) {
        // The mask keeps only the UI-type bits of uiMode and drops the night-mode bits, so the
        // comparison sees the device type alone.
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        // Returns 1 or 0 rather than a boolean, so callers compare against these numbers.
        return uiMode == Configuration.UI_MODE_TYPE_TELEVISION ? 1 : 0;
    }

    public static int getNumberOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Divides the width in dp by 180 and keeps at least one column. Example: 1920 px at
        // density 2.0 is 960 dp, and 960 / 180 = 5.33 truncates to 5 columns.
        return Math.max(1, (int) (displayMetrics.widthPixels / displayMetrics.density / 180));
    }

    public static Retrofit retrofitObjectIPTV() {
        // With no address set, null comes back instead of a client, so callers must check for it
        // before creating a service.
        if (AppConst.BASE_URL == null || AppConst.BASE_URL.equals("")) {
            return null;
        }
        return new Retrofit.Builder()
                .baseUrl(AppConst.BASE_URL + "/")
                .addConverterFactory(GsonConverterFactory.create())
                // answers reach the screens on the main thread, as on the device
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        // Each callback gets a fresh Handler on the main looper, so views can be
                        // touched directly inside onResponse and onFailure.
                        new Handler(Looper.getMainLooper()).post(runnable);
                    }
                })
                .build();
    }
}
