/*
 * Drives ijkSeriePlayer, the episode player, under Robolectric. open() fills the static
 * Utils.serieInfo with a two-season series and Utils.epi with the second episode of season 1
 * before building the activity, which also gets a fileVideoPath extra. Tests read the header, the
 * VideoView shadow and the episode list, and move lastview back in time to trigger the hiding of
 * the idle size and brightness panels.
 */
package com.cylatra.octadev;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.octadev.miscelleneious.common.Utils;
import com.cylatra.octadev.model.pojo.serie.SerieEpi;
import com.cylatra.octadev.model.pojo.serie.SerieInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SeriePlayerTest extends Device {

    private ijkSeriePlayer open() {
        Gson gson = new Gson();
        // Season 1 gives episode_num and season as JSON numbers and season 2 gives them as
        // strings, so both forms are parsed.
        Utils.serieInfo = gson.fromJson("{\"info\":{\"name\":\"Harbour\"},\"episodes\":{"
                + "\"1\":[{\"id\":\"7001\",\"episode_num\":1,\"title\":\"Pilot\",\"container_extension\":\"mkv\",\"season\":1},"
                + "{\"id\":\"7002\",\"episode_num\":2,\"title\":\"Storm\",\"container_extension\":\"mkv\",\"season\":1}],"
                + "\"2\":[{\"id\":\"7101\",\"episode_num\":\"1\",\"title\":\"Return\",\"container_extension\":\"mp4\",\"season\":\"2\"}]}}",
                SerieInfo.class);
        // Index 1 of season 1 is Storm, id 7002, episode 2; the header and the activated menu row
        // refer to it.
        Utils.epi = gson.fromJson(Utils.serieInfo.getEpisodes().getAsJsonArray("1").get(1), SerieEpi.class);
        // Only the file path comes by intent; the series and episode come from the Utils fields
        // set above, which must be set before the build.
        Intent intent = new Intent(context, ijkSeriePlayer.class).putExtra("fileVideoPath", "http://cdn.example/episode.mkv");
        ijkSeriePlayer activity = Robolectric.buildActivity(ijkSeriePlayer.class, intent).setup().get();
        idle();
        return activity;
    }

    private static String header(ijkSeriePlayer activity) {
        return ((TextView) activity.findViewById(R.id.header_tv)).getText().toString();
    }

    @Test
    public void playsTheEpisodeAndHidesItsPanelsAfterFiveSeconds() {
        ijkSeriePlayer activity = open();
        VideoView video = activity.findViewById(R.id.video_view);
        // The header joins the series name, season and episode number: Harbour, 1 and 2 give
        // Harbour S1 EP2.
        assertEquals("Harbour S1 EP2", header(activity));
        assertEquals("http://cdn.example/episode.mkv", shadowOf(video).getVideoURIString());
        // With a 50 s duration, one forward step reaches 10000, half of the movie player's
        // 20000-ms step.
        shadowOf(video).setDuration(50000);
        activity.findViewById(R.id.exo_ffwd).performClick();
        assertEquals(10000, video.getCurrentPosition());

        // Panels opened after ten idle seconds are still visible 2 s later, because lastview is
        // recent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        activity.findViewById(R.id.showsize).performClick();
        activity.findViewById(R.id.showprogress).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sizelin).getVisibility());
        // Setting lastview 5000 ms before now makes both panels look idle, and the next 2 s of
        // looper time let the hiding run.
        activity.lastview = System.currentTimeMillis() - 5000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, activity.findViewById(R.id.sizelin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progresslin).getVisibility());

        // BACK closes the size panel, then the brightness panel
        activity.findViewById(R.id.showsize).performClick();
        activity.findViewById(R.id.showprogress).performClick();
        // The same down event is sent twice through onKeyDown, and each call closes one panel, the
        // size panel first.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.GONE, activity.findViewById(R.id.sizelin).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progresslin).getVisibility());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.GONE, activity.findViewById(R.id.progresslin).getVisibility());
    }

    @Test
    public void theMenuListsTheSeasonsEpisodesAndPlaysThePick() {
        ijkSeriePlayer activity = open();
        activity.findViewById(R.id.menu).performClick();
        RecyclerView episodes = activity.findViewById(R.id.my_recycler_view);
        // The menu lists the season of Utils.epi, season 1, as episode number and title, with
        // Storm activated.
        assertEquals(Arrays.asList("EP1 Pilot", "EP2 Storm"), rows(episodes));
        assertTrue(episodes.getChildAt(1).isActivated());
        // findposition returns -1 for a list that lacks the current episode; here the list is
        // empty.
        assertEquals(-1, activity.findposition(new ArrayList<SerieEpi>()));

        episodes.getChildAt(0).performClick();
        // The pick's URL is built from its id, 7001, and its container_extension, mkv.
        assertEquals("http://127.0.0.1:8089/series/user/pass/7001.mkv",
                shadowOf((VideoView) activity.findViewById(R.id.video_view)).getVideoURIString());
        assertEquals("Harbour S1 EP1", header(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.menumovie).getVisibility());

        // the menu marks the episode picked
        activity.findViewById(R.id.menu).performClick();
        rows(episodes);
        assertTrue(episodes.getChildAt(0).isActivated());
        assertTrue(!episodes.getChildAt(1).isActivated());
    }
}
