/*
 * Drives the launcher's category screen, started from the package's launch intent. It must show a
 * title, the date, a running clock and the live categories not locked by a password status; open
 * the phone live screen, or on a television configuration the Exo screen, for the chosen category;
 * ask for a password for categories listed in AppConst.LiveCat; and read the categories again on
 * reload. start keeps the ActivityController so tests can pause, resume or destroy the same
 * screen, and rows lays the carousel out before its children are clicked.
 */
package com.cylatra.octadev;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.octadev.UiView.AppSetting;
import com.cylatra.octadev.miscelleneious.common.AppConst;
import com.cylatra.octadev.model.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends Device {

    /**
     * Kept so tests can move the same screen through its lifecycle and fetch the activity again
     * after a reload.
     */
    private ActivityController<MainActivityCategory> launcher;

    private MainActivityCategory start() {
        // Uses the package's launch intent, so the screen starts with what the launcher would
        // send.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launcher = Robolectric.buildActivity(MainActivityCategory.class, intent).setup();
        // setup runs create, start and resume; idle then lets posted work, such as filling the
        // carousel, finish.
        idle();
        return launcher.get();
    }

    private RecyclerView carousel(MainActivityCategory activity) {
        return activity.findViewById(R.id.rvNumbers);
    }

    @Test
    public void showsTitleDateClockAndTheUnlockedCategories() throws Exception {
        category("1", "News", "live", 0);
        category("2", "Sports", "live", 0);
        category("3", "Locked", "live", 0);
        category("4", "Open", "live", 0);
        category("9", "Films", "movie", 0);
        // Category 3 has status 1 and is hidden, 4 has status 0, and 1 and 2 have no status row,
        // so those three show; 9 is a movie category and must not appear.
        passwordStatus("3", "1");
        passwordStatus("4", "0");
        MainActivityCategory activity = start();

        assertEquals("Live TV", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The expected date uses the same dd MMM yyyy pattern in the default locale as the screen
        // is expected to use.
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new Date()),
                ((TextView) activity.findViewById(R.id.date)).getText().toString());
        assertEquals(Arrays.asList("News", "Sports", "Open"), rows(carousel(activity)));

        TextView timer = activity.findViewById(R.id.timer);
        // The text is compared with an empty string first, so the first tick returns the first
        // time shown; the second tick must return a different text, which shows that the clock
        // updates.
        String first = tick(timer, "");
        // Two digits each for hours, minutes and seconds.
        assertTrue(first, first.matches("\\d\\d:\\d\\d:\\d\\d"));
        assertNotEquals(first, tick(timer, first));

        // the clock stops with the screen
        launcher.pause().stop().destroy();
        // The text is overwritten after destroy and 1.5 s of real time passes, so a clock that was
        // still running would replace it.
        timer.setText("closed");
        Thread.sleep(1500);
        idle();
        assertEquals("closed", timer.getText().toString());
    }

    // the clock's text once it is no longer the one given (the clock runs on the wall clock)
    private static String tick(TextView timer, String before) throws InterruptedException {
        // Polls up to 100 rounds of 50 ms, idling the looper each time; if the text never changes,
        // it returns the unchanged text, which the caller's assertion then rejects.
        for (int i = 0; i < 100 && timer.getText().toString().equals(before); i++) {
            Thread.sleep(50);
            idle();
        }
        return timer.getText().toString();
    }

    @Test
    public void aClickOpensThePhoneLiveScreenWithTheCategory() {
        category("1", "News", "live", 0);
        category("2", "Sports", "live", 0);
        MainActivityCategory activity = start();
        // Laying the list out first creates the children that getChildAt needs.
        rows(carousel(activity));
        // Child 1 is Sports, the second category.
        carousel(activity).getChildAt(1).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivityLiveSingle.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("category_id"));
        assertEquals("Sports", next.getStringExtra("category_name"));
        // pos_recycler carries the clicked index, and both listed categories are passed on as
        // liveListDetailAvailable.
        assertEquals(1, next.getIntExtra("pos_recycler", -1));
        assertEquals(2, ((ArrayList<?>) next.getSerializableExtra("liveListDetailAvailable")).size());
        // The static position saved before leaving is what the screen restores on its next resume.
        assertEquals(1, AppSetting.position_cat_live);

        // coming back lands on the same item
        launcher.pause().resume();
        assertEquals(1, activity.pos_recycler);
    }

    @Test
    @Config(qualifiers = "television")
    public void onATvTheKeysWrapAroundAndCentreOpensTheExoScreen() {
        category("1", "News", "live", 0);
        category("2", "Sports", "live", 0);
        category("3", "Kids", "live", 0);
        MainActivityCategory activity = start();

        // From position 0, LEFT wraps to the last of the three items (2), and RIGHT from there
        // wraps back to 0; the second RIGHT reaches 1, Sports, which CENTER then opens.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(2, activity.pos_recycler);
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(0, activity.pos_recycler);
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivityLiveSingleExo.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("category_id"));
        // coming back lands on the item opened with the centre key
        assertEquals(1, AppSetting.position_cat_live);

        // UP reaches the header, BACK closes
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(activity.findViewById(R.id.reload).isFocusable());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "television")
    public void withoutCategoriesTheCentreKeyOpensNothing() {
        MainActivityCategory activity = start();
        // With no categories, DOWN and CENTER must neither fail nor start anything, so the next
        // started activity stays null.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anAdultCategoryAsksThePassword() {
        category("7", "Adult", "live", 0);
        // Adding category 7 to AppConst.LiveCat makes a click on it ask for the password instead
        // of opening it.
        AppConst.LiveCat.add(new Category("7", "1"));
        MainActivityCategory activity = start();
        rows(carousel(activity));
        carousel(activity).getChildAt(0).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.password);
        // An empty password shows the failure toast; a wrong one starts nothing and leaves the
        // dialog open.
        dialog.findViewById(R.id.done).performClick();
        assertEquals("échec du mot de passe", ShadowToast.getTextOfLatestToast());
        password.setText("9999");
        dialog.findViewById(R.id.done).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(dialog.isShowing());

        // Only AppConst.password_category opens the category and dismisses the dialog.
        password.setText(AppConst.password_category);
        dialog.findViewById(R.id.done).performClick();
        assertEquals("7", shadowOf(activity).getNextStartedActivity().getStringExtra("category_id"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void reloadReReadsTheCategories() {
        category("1", "News", "live", 0);
        MainActivityCategory activity = start();
        // Inserted after start, so only the reload can make Sports appear.
        category("2", "Sports", "live", 0);
        activity.findViewById(R.id.reload).performClick();
        idle();

        // The activity is fetched again from the controller because reload may recreate it.
        MainActivityCategory reloaded = launcher.get();
        assertEquals(Arrays.asList("News", "Sports"), rows(carousel(reloaded)));
    }
}
