/*
 * Drives the Exo live screen under a television configuration and reads the player's mediaSource,
 * playWhenReady and listeners fields and the view's resizeMode directly. The first test plays the
 * first channel, switches channel, checks the replay on errors and the three resize buttons, and
 * then checks that the size and brightness panels hide after idle time. The second test opens an
 * empty category, goes through a stop and restart, switches category from the bar, and then opens
 * the favourites view when no favourites exist.
 */
package com.cylatra.octadev;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class LiveExoTest extends Device {

    @Test
    public void playsTheAllowedFormatAndSetsThePictureSize() {
        category("10", "News", "live", 0);
        // The screen starts on World News, the first of the two channels in category 10.
        stream("1", "World News", "live", "101", "10", "1");
        stream("2", "City News", "live", "102", "10", "2");
        Intent intent = new Intent(context, MainActivityLiveSingleExo.class)
                .putExtra("category_id", "10").putExtra("category_name", "News");
        MainActivityLiveSingleExo activity = Robolectric.buildActivity(MainActivityLiveSingleExo.class, intent).setup().get();
        idle();
        PlayerView view = activity.findViewById(R.id.player_view);
        SimpleExoPlayer player = view.player;
        // The URL joins the login preferences set in Device with the stream id, using the allowed
        // format m3u8 as the extension.
        assertEquals("http://tv.example:8000/live/user/pass/101.m3u8", ((ExtractorMediaSource) player.mediaSource).uri.toString());
        assertTrue(player.playWhenReady);
        assertEquals("World News", ((TextView) activity.findViewById(R.id.channelname)).getText().toString());

        RecyclerView list = activity.findViewById(R.id.rvNumbers);
        // Opens the channel list so its rows can be laid out and clicked.
        activity.findViewById(R.id.viewclicked).performClick();
        rows(list);
        // Child 1 is City News, stream 102.
        list.getChildAt(1).performClick();
        assertEquals("http://tv.example:8000/live/user/pass/102.m3u8", ((ExtractorMediaSource) player.mediaSource).uri.toString());

        // an error plays the channel again, once until it plays
        player.listeners.get(0).onPlayerError(new ExoPlaybackException());
        assertEquals("http://tv.example:8000/live/user/pass/102.m3u8", ((ExtractorMediaSource) player.mediaSource).uri.toString());
        // Clearing mediaSource makes a second replay visible: the source stays null, so no further
        // replay happens, while showprogress stays visible.
        player.mediaSource = null;
        player.listeners.get(0).onPlayerError(new ExoPlaybackException());
        assertNull(player.mediaSource);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.showprogress).getVisibility());

        activity.findViewById(R.id.origin).performClick();
        // The origin, zoom and full buttons map to the FIT, ZOOM and FILL resize modes.
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, view.resizeMode);
        activity.findViewById(R.id.zoom).performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, view.resizeMode);
        activity.findViewById(R.id.full).performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, view.resizeMode);

        // the size panel hides once idle, though the brightness panel opened after it
        activity.onKeyDown(KeyEvent.KEYCODE_PROG_GREEN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PROG_GREEN));
        activity.onKeyDown(KeyEvent.KEYCODE_PROG_YELLOW, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PROG_YELLOW));
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        seekBar.setProgress(40);
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(50, seekBar.getProgress());
        // lastview is moved 6 s into the past, so the hide check that runs as the looper advances
        // 3 s finds both panels idle long enough.
        activity.lastview = System.currentTimeMillis() - 6000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, activity.findViewById(R.id.sizelin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progresslin).getVisibility());
    }

    @Test
    public void aCategoryWithoutChannelsOpensComesBackAndSwitches() {
        category("10", "News", "live", 0);
        category("20", "Sports", "live", 0);
        category("40", "Empty", "live", 0);
        stream("1", "World News", "live", "101", "10", "1");
        stream("1", "Football", "live", "201", "20", "2");
        // Sports is stored with status 0, so it is not locked.
        passwordStatus("20", "0");
        Intent intent = new Intent(context, MainActivityLiveSingleExo.class)
                .putExtra("category_id", "40").putExtra("category_name", "Empty");
        ActivityController<MainActivityLiveSingleExo> controller = Robolectric.buildActivity(MainActivityLiveSingleExo.class, intent).setup();
        // A full stop and restart cycle on a category with no channels must leave the screen
        // usable.
        controller.pause().stop().restart().start().resume();
        MainActivityLiveSingleExo activity = controller.get();
        activity.findViewById(R.id.viewclicked).performClick();
        activity.findViewById(R.id.listchannel).performClick();
        activity.findViewById(R.id.listchannel).performClick();
        activity.findViewById(R.id.likelin).performClick();
        ((EditText) activity.findViewById(R.id.edittext)).setText("news");

        // the first category picked plays; the list follows each pick
        RecyclerView bar = activity.findViewById(R.id.groupres);
        // The bar is laid out again before each pick; child 0 starts playing channel 101, and
        // child 1 makes the channel list show Football from Sports while 101 keeps playing.
        rows(bar);
        bar.getChildAt(0).performClick();
        rows(bar);
        bar.getChildAt(1).performClick();
        assertEquals(Arrays.asList("1 Football"), rows((RecyclerView) activity.findViewById(R.id.rvNumbers)));
        SimpleExoPlayer player = ((PlayerView) activity.findViewById(R.id.player_view)).player;
        assertEquals("http://tv.example:8000/live/user/pass/101.m3u8", ((ExtractorMediaSource) player.mediaSource).uri.toString());

        // no favourites yet
        intent.putExtra("category_id", "-1");
        MainActivityLiveSingleExo favourites = Robolectric.buildActivity(MainActivityLiveSingleExo.class, intent).setup().get();
        assertEquals("0", ((TextView) favourites.findViewById(R.id.tv_sub_cat_count)).getText().toString());
    }
}
