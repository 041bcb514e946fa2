/*
 * Runs the live screens against a local HTTP panel that PanelServer starts from a JSON file
 * holding one user and programme lists for streams 101 and 201, then opens the guide and reads its
 * rows. guide seeds one category and one channel, builds the screen, lets its short startup delays
 * pass, clicks the channel view and the guide button, and polls until the list's adapter has
 * items. The three tests cover a channel with programmes, a channel the panel has no entry for,
 * and a panel that cannot be reached.
 */
package com.cylatra.octadev;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.octadev.miscelleneious.common.AppConst;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import panel.PanelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The programme guide, fetched from the panel stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest extends Device {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer panel;

    private void startPanel() throws Exception {
        // The file lives in a TemporaryFolder, which JUnit deletes after each test.
        File data = folder.newFile("panel.json");
        Files.write(data.toPath(), ("{\"users\":[{\"username\":\"user\",\"password\":\"pass\"}],\"epg\":{\"101\":["
                + "{\"title\":\"Morning Show\",\"start\":\"2026-12-17 08:00:00\",\"end\":\"2026-12-17 09:00:00\"},"
                + "{\"title\":\"Noon News\",\"start\":\"2026-12-17 12:00:00\",\"end\":\"2026-12-17 12:30:00\"}],"
                + "\"201\":[{\"title\":\"Match\",\"start\":\"x\",\"end\":\"y\"}]}}").getBytes(StandardCharsets.UTF_8));
        panel = PanelServer.start(0, data);
        // The port actually bound is read back from the server and put in BASE_URL, so the app's
        // requests reach this panel.
        AppConst.BASE_URL = "http://127.0.0.1:" + panel.getAddress().getPort();
    }

    @After
    public void stopPanel() {
        // Null when a test never started a panel, as in the test for a panel that is down.
        if (panel != null) {
            panel.stop(0);
        }
    }

    private ArrayList<String> guide(Class<? extends Activity> screen, String streamId) throws Exception {
        category("10", "News", "live", 0);
        // The channel's stream id is the one passed in, and it decides which panel entry the
        // screen asks for.
        stream("1", "World News", "live", streamId, "10", "1");
        Intent intent = new Intent(context, screen).putExtra("category_id", "10").putExtra("category_name", "News");
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Advances the main looper's clock by 300 ms, so tasks the screen posted with up to that
        // delay run before the clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        activity.findViewById(R.id.viewclicked).performClick();
        activity.findViewById(R.id.group).performClick();
        RecyclerView guide = activity.findViewById(R.id.rvNumbersgroupe);
        // The answer comes over real HTTP, so this waits up to 100 rounds of 50 ms, idling the
        // main looper each round so the callback that fills the adapter can run; if the adapter is
        // still empty, the later assertions fail.
        for (int i = 0; i < 100 && guide.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(View.VISIBLE, guide.getVisibility());
        return rows(guide);
    }

    @Test
    public void showsThePlayingChannelsProgrammesWithReadableTitles() throws Exception {
        startPanel();
        // Each row reads start, a dash, end and then the title, as text() joins the row's text
        // views.
        assertEquals(Arrays.asList("2026-12-17 08:00:00 - 2026-12-17 09:00:00 Morning Show",
                "2026-12-17 12:00:00 - 2026-12-17 12:30:00 Noon News"), guide(MainActivityLiveSingle.class, "101"));
    }

    @Test
    public void anEmptyAnswerGivesTheOneNoDataItem() throws Exception {
        startPanel();
        // Stream 102 has no entry in the panel file, so the Exo screen also shows a single
        // placeholder row.
        ArrayList<String> rows = guide(MainActivityLiveSingleExo.class, "102");
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).endsWith("No data available"));
    }

    @Test
    public void aPanelThatIsDownGivesTheOneNoDataItem() throws Exception {
        // Set without starting a panel, so the request fails and the screen must show the same
        // placeholder as for an empty answer.
        AppConst.BASE_URL = "http://127.0.0.1:9";
        ArrayList<String> rows = guide(MainActivityLiveSingle.class, "101");
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).endsWith("No data available"));
    }
}
