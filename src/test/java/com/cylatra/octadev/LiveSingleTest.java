/*
 * Drives MainActivityLiveSingle, the live-TV screen, under Robolectric against seeded channels and
 * checks what it plays and shows. Every test seeds two categories with channels(), using helpers
 * from Device, and starts the screen through open() with a category id and name. It then clicks
 * views or sends keys through key(), and reads back the playing URL with playing() and label texts
 * with shown(). Category ids 0, -1 and -2 open all live channels, the favourites and the recent
 * ones. Some tests also check the live favourites kept by DatabaseHandler alongside what the
 * screen shows.
 */
package com.cylatra.octadev;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.octadev.miscelleneious.common.AppConst;
import com.cylatra.octadev.model.Category;
import com.cylatra.octadev.model.database.DatabaseHandler;
import com.cylatra.octadev.model.database.FavouriteDBModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveSingleTest extends Device {

    /**
     * News (10) gets three channels numbered 1 to 3 with stream ids 101 to 103, and Sports (20)
     * gets one, also numbered 1, with id 201; the expected URLs below end in these ids, e.g.
     * stream 103 plays .../103.ts.
     */
    private void channels() {
        category("10", "News", "live", 0);
        category("20", "Sports", "live", 0);
        stream("1", "World News", "live", "101", "10", "300");
        stream("2", "City News", "live", "102", "10", "100");
        stream("3", "Business", "live", "103", "10", "200");
        stream("1", "Football", "live", "201", "20", "400");
    }

    /**
     * Passes the category id and name as extras with pos_recycler 0, takes the activity through
     * setup (create, start, resume) and calls idle() before returning, so callers see the screen
     * after its launch work.
     */
    private MainActivityLiveSingle open(String categoryId, String name) {
        Intent intent = new Intent(context, MainActivityLiveSingle.class)
                .putExtra("category_id", categoryId).putExtra("category_name", name).putExtra("pos_recycler", 0);
        MainActivityLiveSingle activity = Robolectric.buildActivity(MainActivityLiveSingle.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Reads the URI recorded by the shadow VideoView, so tests compare the exact stream URL
     * without any real playback.
     */
    private static String playing(MainActivityLiveSingle activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.video_view)).getVideoURIString();
    }

    private static String shown(MainActivityLiveSingle activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Calls onKeyDown directly with a down event only, so the activity's own key handler runs
     * without dispatchKeyEvent or a matching key-up; idle() follows before the next assertion.
     */
    private static void key(MainActivityLiveSingle activity, int keyCode) {
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        idle();
    }

    @Test
    public void opensPlayingTheCategorysFirstChannel() {
        channels();
        // World News (stream 101 in category 10) is stored as a live favourite before opening, so
        // the like view is checked with the playing channel already a favourite.
        FavouriteDBModel favourite = new FavouriteDBModel();
        favourite.setCategoryID("10");
        favourite.setStreamID(101);
        new DatabaseHandler(context).addToFavourite(favourite, "live");
        MainActivityLiveSingle activity = open("10", "News");

        assertEquals("http://tv.example:8000/live/user/pass/101.ts", playing(activity));
        assertEquals("World News", shown(activity, R.id.channelname));
        assertEquals("News", shown(activity, R.id.tv_movie_category_name));
        // The count is 3 because only the three News channels belong to category 10; Football is
        // in 20.
        assertEquals("3", shown(activity, R.id.tv_sub_cat_count));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.like).getVisibility());
        assertEquals(Arrays.asList("1 World News", "2 City News", "3 Business"),
                rows((RecyclerView) activity.findViewById(R.id.rvNumbers)));

        // after a playback error the player plays the stream again
        VideoView video = activity.findViewById(R.id.video_view);
        // Playback is stopped first, so the START state asserted afterwards can only come from the
        // screen restarting the stream after the error.
        video.stopPlayback();
        shadowOf(video).getOnErrorListener().onError(null, 1, 0);
        // Five seconds of looper time give any delayed restart the time to run before the state is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void categoryZeroIsEveryLiveChannel() {
        channels();
        // A movie stream in category 10 must not count: category 0 gives 4, the three News
        // channels plus Football, not 5.
        stream("9", "A film", "movie", "901", "10", "1");
        MainActivityLiveSingle activity = open("0", "All");
        assertEquals("4", shown(activity, R.id.tv_sub_cat_count));
    }

    @Test
    public void theChannelListPlaysThePickAndZaps() {
        channels();
        MainActivityLiveSingle activity = open("10", "News");
        RecyclerView list = activity.findViewById(R.id.rvNumbers);
        // viewclicked opens the channel list overlay.
        activity.findViewById(R.id.viewclicked).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.list).getVisibility());

        // rows(list) is called before each getChildAt, with its result unused, so the children
        // clicked are the list's current rows.
        rows(list);
        // Child 2 is Business, stream 103.
        list.getChildAt(2).performClick();
        idle();
        assertEquals("http://tv.example:8000/live/user/pass/103.ts", playing(activity));
        assertEquals("Business", shown(activity, R.id.channelname));

        // picking the playing channel closes the overlay
        rows(list);
        list.getChildAt(2).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());

        // while the list is hidden, down zaps to the previous channel and up to the next
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("http://tv.example:8000/live/user/pass/102.ts", playing(activity));
        key(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("http://tv.example:8000/live/user/pass/103.ts", playing(activity));
        // From Business, the last of the three, a further up keeps 103: zapping does not wrap
        // round to the first channel.
        key(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("http://tv.example:8000/live/user/pass/103.ts", playing(activity));
    }

    @Test
    public void searchFiltersByNameAndShowsNodata() {
        channels();
        MainActivityLiveSingle activity = open("10", "News");
        RecyclerView list = activity.findViewById(R.id.rvNumbers);
        View nodata = activity.findViewById(R.id.nodata);
        // The search view reveals the edittext filter field.
        activity.findViewById(R.id.search).performClick();
        EditText search = activity.findViewById(R.id.edittext);
        assertEquals(View.VISIBLE, search.getVisibility());

        // Matching ignores case: lower-case news matches World News and City News but not
        // Business.
        search.setText("news");
        assertEquals(Arrays.asList("1 World News", "2 City News"), rows(list));
        search.setText("weather");
        // A search with no match shows the nodata view.
        assertEquals(View.VISIBLE, nodata.getVisibility());
        // Clearing the text hides nodata and brings back all three channels.
        search.setText("");
        assertEquals(View.GONE, nodata.getVisibility());
        assertEquals(3, rows(list).size());

        // a searched pick keeps its place in the category: with the list closed, down plays the one before it
        search.setText("business");
        rows(list);
        // The filtered list holds only Business, so child 0 plays 103; the second click on the
        // same, now playing, channel closes the overlay so that the following DPAD_DOWN zaps.
        list.getChildAt(0).performClick();
        idle();
        rows(list);
        list.getChildAt(0).performClick();
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        // 102 shows that down follows the full category order, City News before Business, not the
        // one-row filtered list, which has nothing before Business.
        assertEquals("http://tv.example:8000/live/user/pass/102.ts", playing(activity));
    }

    @Test
    public void theSortPopupSavesTheOrderAndReloadsTheList() {
        channels();
        // A fourth News channel whose name sorts last alphabetically makes a reverse order easy to
        // see.
        stream("4", "Zoo TV", "live", "104", "10", "50");
        passwordStatus("20", "0");
        MainActivityLiveSingle activity = open("10", "News");
        activity.findViewById(R.id.sort).performClick();
        // The sort view opens a PopupWindow, and the application shadow returns the latest one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RadioButton) popup.getContentView().findViewById(R.id.rb_ztoa)).setChecked(true);
        popup.getContentView().findViewById(R.id.bt_save_password).performClick();

        // The choice is stored as the string 3 under the key sort in the sort preferences.
        assertEquals("3", context.getSharedPreferences("sort", 0).getString("sort", ""));
        assertTrue(!popup.isShowing());
        // Z to A by name gives Zoo TV, World News, City News, Business; each row keeps its channel
        // number, so the numbers read 4, 1, 2, 3.
        assertEquals(Arrays.asList("4 Zoo TV", "1 World News", "2 City News", "3 Business"),
                rows((RecyclerView) activity.findViewById(R.id.rvNumbers)));
    }

    @Test
    public void theHeartKeepsFavouritesAndMinusOneAndMinusTwoListThem() {
        channels();
        MainActivityLiveSingle activity = open("10", "News");
        // likelin stores the playing channel, World News, as a live favourite.
        activity.findViewById(R.id.likelin).performClick();
        assertEquals(1, new DatabaseHandler(context).getAllFavourites("live").size());
        // Up moves to City News (102); after the two PROG_RED presses, 101 must still be the first
        // stored favourite.
        key(activity, KeyEvent.KEYCODE_DPAD_UP);
        key(activity, KeyEvent.KEYCODE_PROG_RED);
        key(activity, KeyEvent.KEYCODE_PROG_RED);
        assertEquals(101, new DatabaseHandler(context).getAllFavourites("live").get(0).getStreamID());

        // -1 opens the favourites: one channel, which plays on opening.
        MainActivityLiveSingle favourites = open("-1", "Favourites");
        assertEquals("1", shown(favourites, R.id.tv_sub_cat_count));
        assertEquals("http://tv.example:8000/live/user/pass/101.ts", playing(favourites));

        // played channels are recent, the last first
        MainActivityLiveSingle recent = open("-2", "Recent");
        assertEquals(Arrays.asList("1 World News", "2 City News"),
                rows((RecyclerView) recent.findViewById(R.id.rvNumbers)));
    }

    @Test
    public void aCategoryWithoutChannelsOpensAndSwitches() {
        channels();
        // Category 40 has no channels, so every action below runs with nothing to play.
        category("40", "Empty", "live", 0);
        MainActivityLiveSingle activity = open("40", "Empty");
        // The list, channel, heart, search, size-key and full-size actions are each run on the
        // empty screen, and they must all complete.
        activity.findViewById(R.id.viewclicked).performClick();
        activity.findViewById(R.id.listchannel).performClick();
        activity.findViewById(R.id.listchannel).performClick();
        activity.findViewById(R.id.likelin).performClick();
        ((EditText) activity.findViewById(R.id.edittext)).setText("news");
        key(activity, KeyEvent.KEYCODE_PROG_GREEN);
        activity.findViewById(R.id.full).performClick();
        // The heart had no channel to store, so no live favourite exists.
        assertEquals(0, new DatabaseHandler(context).getAllFavourites("live").size());

        // groupres is the category bar; its first row is News, so clicking it plays 101.
        RecyclerView bar = activity.findViewById(R.id.groupres);
        rows(bar);
        bar.getChildAt(0).performClick();
        idle();
        assertEquals("http://tv.example:8000/live/user/pass/101.ts", playing(activity));

        // no favourites yet
        assertEquals("0", shown(open("-1", "Favourites"), R.id.tv_sub_cat_count));
    }

    @Test
    public void theCategoryBarSwitchesAndAsksThePasswordOfAnAdultOne() {
        channels();
        // The second Category argument, 1, is the is_adult value, so switching to Adult asks for a
        // password.
        category("30", "Adult", "live", 0);
        stream("1", "Night", "live", "301", "30", "1");
        AppConst.LiveCat.add(new Category("30", "1"));
        MainActivityLiveSingle activity = open("10", "News");
        RecyclerView bar = activity.findViewById(R.id.groupres);
        // The bar lists the three live categories in the order they were seeded.
        assertEquals(Arrays.asList("News", "Sports", "Adult"), rows(bar));

        // Row 1, Sports, switches without a password and lists only Football.
        bar.getChildAt(1).performClick();
        idle();
        assertEquals("Sports", shown(activity, R.id.tv_movie_category_name));
        assertEquals(Arrays.asList("1 Football"), rows((RecyclerView) activity.findViewById(R.id.rvNumbers)));

        rows(bar);
        bar.getChildAt(2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing done with the password field left empty fails with a toast.
        dialog.findViewById(R.id.done).performClick();
        assertEquals("échec du mot de passe", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.password)).setText(AppConst.password_category);
        dialog.findViewById(R.id.done).performClick();
        idle();
        assertEquals(Arrays.asList("1 Night"), rows((RecyclerView) activity.findViewById(R.id.rvNumbers)));
    }

    @Test
    public void theSizeAndBrightnessPanelsHideAfterFiveSecondsIdle() {
        channels();
        MainActivityLiveSingle activity = open("10", "News");
        View sizelin = activity.findViewById(R.id.sizelin);
        // PROG_GREEN shows the size panel, sizelin.
        key(activity, KeyEvent.KEYCODE_PROG_GREEN);
        assertEquals(View.VISIBLE, sizelin.getVisibility());
        VideoView video = activity.findViewById(R.id.video_view);
        // origin sets the video width to -2, WRAP_CONTENT, and full sets it to -1, MATCH_PARENT.
        activity.findViewById(R.id.origin).performClick();
        assertEquals(-2, video.getLayoutParams().width);
        activity.findViewById(R.id.full).performClick();
        assertEquals(-1, video.getLayoutParams().width);
        activity.findViewById(R.id.zoom).performClick();
        // zoom gives a 16:9 box, with height equal to width*9/16: e.g. a width of 1600 gives 900.
        assertEquals(video.getLayoutParams().width * 9 / 16, video.getLayoutParams().height);
        // BACK, pressed and let go, closes only the size panel
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, sizelin.getVisibility());
        assertTrue(!activity.isFinishing());
        // GREEN reopens the size panel, so the idle check below finds both panels open.
        key(activity, KeyEvent.KEYCODE_PROG_GREEN);

        // the brightness panel opened after the size panel: both hide once idle
        key(activity, KeyEvent.KEYCODE_PROG_YELLOW);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progresslin).getVisibility());
        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(40);
        assertEquals(0.4f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        // RIGHT and LEFT step the brightness bar by 10: 40 goes to 50, then back to 40.
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(50, ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress());
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(40, ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress());
        // lastview is set against System.currentTimeMillis; moving it 6000 ms back makes the
        // panels look idle for more than five seconds, and the 3 s of looper time let the hiding
        // check run.
        activity.lastview = System.currentTimeMillis() - 6000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, sizelin.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progresslin).getVisibility());

        // BACK closes the list, then the screen
        activity.findViewById(R.id.viewclicked).performClick();
        // The first BACK only closes the list overlay; the second finishes the activity.
        key(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
        assertTrue(!activity.isFinishing());
        key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }
}
