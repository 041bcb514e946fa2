/*
 * Drives ijkVideoPlayer, the movie player, under Robolectric. open() seeds three movie categories
 * and three movies, starts the player on Alpha (stream 601, category 5) through intent extras and
 * keeps the ActivityController in controller. Tests then click the player's buttons and read the
 * VideoView shadow, the header text, the movie and category RecyclerViews, and the vod favourites
 * in DatabaseHandler. Every test calls open() first, because controller is set only there.
 */
package com.cylatra.octadev;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.octadev.model.database.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoviePlayerTest extends Device {
    /**
     * Set by open() and kept so that a test can take the same activity through pause and resume.
     */
    private ActivityController<ijkVideoPlayer> controller;

    private ijkVideoPlayer open() {
        // Kids films is created with 5 as its last argument, which keeps it out of the top-level
        // list in the categories test; Films holds Alpha and Beta, and Documentaries holds Oceans.
        category("5", "Films", "movie", 0);
        category("6", "Kids films", "movie", 5);
        category("7", "Documentaries", "movie", 0);
        stream("1", "Alpha", "movie", "601", "5", "1");
        stream("2", "Beta", "movie", "602", "5", "2");
        stream("1", "Oceans", "movie", "701", "7", "3");
        // The extras give the file to play and the movie's stream id, title and category; the
        // player must play this path as given.
        Intent intent = new Intent(context, ijkVideoPlayer.class).putExtra("fileVideoPath", "http://cdn.example/alpha.mp4")
                .putExtra("streamId", "601").putExtra("movieName", "Alpha").putExtra("categoryId", "5");
        controller = Robolectric.buildActivity(ijkVideoPlayer.class, intent).setup();
        idle();
        return controller.get();
    }

    private static String header(ijkVideoPlayer activity) {
        return ((TextView) activity.findViewById(R.id.header_tv)).getText().toString();
    }

    private static String playing(ijkVideoPlayer activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.video_view)).getVideoURIString();
    }

    @Test
    public void playsTheMovieWithItsControls() {
        ijkVideoPlayer activity = open();
        VideoView video = activity.findViewById(R.id.video_view);
        assertEquals("Alpha", header(activity));
        assertEquals("http://cdn.example/alpha.mp4", playing(activity));
        // A 100 s duration gives the seek buttons room to move the position.
        shadowOf(video).setDuration(100000);

        // exo_pause swaps the pause button for exo_play and stops the video.
        activity.findViewById(R.id.exo_pause).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exo_play).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.exo_pause).getVisibility());
        assertTrue(!video.isPlaying());
        // a paused movie stays paused when the app comes back
        controller.pause().resume();
        assertTrue(!video.isPlaying());
        activity.findViewById(R.id.exo_play).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.exo_play).getVisibility());
        assertTrue(video.isPlaying());

        // ffwd and next each add 20000 ms: 0 goes to 20000, then to 40000.
        activity.findViewById(R.id.exo_ffwd).performClick();
        assertEquals(20000, video.getCurrentPosition());
        activity.findViewById(R.id.exo_next).performClick();
        assertEquals(40000, video.getCurrentPosition());
        // The three back steps, rew, prev and rew, bring the position from 40000 to 0.
        activity.findViewById(R.id.exo_rew).performClick();
        activity.findViewById(R.id.exo_prev).performClick();
        activity.findViewById(R.id.exo_rew).performClick();
        assertEquals(0, video.getCurrentPosition());

        // origin sets the height to -2, WRAP_CONTENT, and full sets it to -1, MATCH_PARENT.
        activity.findViewById(R.id.origin).performClick();
        assertEquals(-2, video.getLayoutParams().height);
        activity.findViewById(R.id.full).performClick();
        assertEquals(-1, video.getLayoutParams().height);

        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(70);
        assertEquals(0.7f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void backClosesTheSizePanelThenTheMenuThenTheScreen() {
        ijkVideoPlayer activity = open();
        // menu opens menumovie and showsize opens the size panel over it, so BACK must close them
        // in that order.
        activity.findViewById(R.id.menu).performClick();
        activity.findViewById(R.id.showsize).performClick();
        // onBackPressed is called directly; the third call, with nothing left open, finishes the
        // screen.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.sizelin).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menumovie).getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.menumovie).getVisibility());
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMenuListsTheCategorysMoviesAndPlaysThePick() {
        ijkVideoPlayer activity = open();
        activity.findViewById(R.id.menu).performClick();
        RecyclerView movies = activity.findViewById(R.id.my_recycler_view);
        // Only category 5's movies are listed, and Alpha, the one playing, is marked activated.
        assertEquals(Arrays.asList("Alpha", "Beta"), rows(movies));
        assertTrue(movies.getChildAt(0).isActivated());

        movies.getChildAt(1).performClick();
        // A pick plays the URL built from its stream id, 602, not the fileVideoPath extra, and the
        // menu closes.
        assertEquals("http://127.0.0.1:8089/movie/user/pass/602.mp4", playing(activity));
        assertEquals("Beta", header(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.menumovie).getVisibility());
    }

    @Test
    public void theCategoriesAreAllFavouritesAndTheTopLevelOnes() {
        ijkVideoPlayer activity = open();
        // Alpha is made a favourite first, so that the Favourites entry holds one movie at the
        // end.
        activity.findViewById(R.id.likelin).performClick();
        activity.findViewById(R.id.group).performClick();
        RecyclerView categories = activity.findViewById(R.id.my_recycler_view2);
        // All and Favourites come first, then the categories created with 0 as their last
        // argument; Kids films is left out.
        assertEquals(Arrays.asList("All", "Favourites", "Films", "Documentaries"), rows(categories));

        // Row 3, Documentaries, hides the category list and lists Oceans.
        categories.getChildAt(3).performClick();
        assertEquals(View.GONE, categories.getVisibility());
        assertEquals(Arrays.asList("Oceans"), rows((RecyclerView) activity.findViewById(R.id.my_recycler_view)));

        // the menu key shows the categories again
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, categories.getVisibility());
        rows(categories);
        // Row 0, All, lists every movie: Alpha, Beta and Oceans, which makes 3.
        categories.getChildAt(0).performClick();
        assertEquals(3, rows((RecyclerView) activity.findViewById(R.id.my_recycler_view)).size());

        // Favourites lists the favourite movies
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        rows(categories);
        categories.getChildAt(1).performClick();
        assertEquals(Arrays.asList("Alpha"), rows((RecyclerView) activity.findViewById(R.id.my_recycler_view)));
    }

    @Test
    public void theHeartTogglesTheMovieAsAVodFavourite() {
        ijkVideoPlayer activity = open();
        DatabaseHandler database = new DatabaseHandler(context);
        // The heart stores 601 in category 5 under vod, not live, and shows likered.
        activity.findViewById(R.id.likelin).performClick();
        assertEquals(1, database.checkFavourite(601, "5", "vod").size());
        assertEquals(0, database.getAllFavourites("live").size());
        assertEquals(R.drawable.likered, shadowOf(((ImageView) activity.findViewById(R.id.like)).getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.likelin).performClick();
        assertEquals(0, database.checkFavourite(601, "5", "vod").size());

        // a picked movie shows its own state
        activity.findViewById(R.id.likelin).performClick();
        activity.findViewById(R.id.menu).performClick();
        RecyclerView movies = activity.findViewById(R.id.my_recycler_view);
        rows(movies);
        movies.getChildAt(1).performClick();
        assertEquals(R.drawable.like, shadowOf(((ImageView) activity.findViewById(R.id.like)).getDrawable()).getCreatedFromResId());
    }
}
