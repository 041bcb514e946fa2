/*
 * Checks the database handlers directly. First it reads the live streams of one category under
 * each of the four sort settings stored in shared preferences; then it checks that favourites and
 * recent items are kept apart per type. names commits the sort key and then queries through a
 * fresh LiveStreamDBHandler, so each call sees the setting just written.
 */
package com.cylatra.octadev;

import com.cylatra.octadev.model.database.DatabaseHandler;
import com.cylatra.octadev.model.database.FavouriteDBModel;
import com.cylatra.octadev.model.database.LiveStreamDBHandler;
import com.cylatra.octadev.model.database.LiveStreamsDBModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DataTest extends Device {

    private List<String> names(String sort) {
        // commit writes synchronously, unlike apply, so the handler reads the new sort value at
        // once.
        context.getSharedPreferences("sort", 0).edit().putString("sort", sort).commit();
        ArrayList<String> names = new ArrayList<>();
        for (LiveStreamsDBModel stream : new LiveStreamDBHandler(context).getAllLiveStreasWithCategoryId("10", "live")) {
            names.add(stream.getName());
        }
        return names;
    }

    @Test
    public void theFourSortOrders() {
        // The values make each order distinct: nums 2, 10 and 1 would sort alpha, Charlie, bravo
        // as text; the added values 300, 1000 and 900 put Charlie first when the newest comes
        // first; the mixed-case names show whether a sort ignores case; and Other, in category 11,
        // must never appear.
        stream("2", "bravo", "live", "2", "10", "300");
        stream("10", "Charlie", "live", "3", "10", "1000");
        stream("1", "alpha", "live", "1", "10", "900");
        stream("3", "Other", "live", "4", "11", "5000");
        // Sort 0 expects the order of num read as a number: 1, 2, 10.
        assertEquals(Arrays.asList("alpha", "bravo", "Charlie"), names("0"));
        // Sort 1 expects the newest added first: 1000, 900, 300.
        assertEquals(Arrays.asList("Charlie", "alpha", "bravo"), names("1"));
        // Sorts 2 and 3 place lowercase alpha and bravo around Charlie, so the name sorts ignore
        // case.
        assertEquals(Arrays.asList("alpha", "bravo", "Charlie"), names("2"));
        assertEquals(Arrays.asList("Charlie", "bravo", "alpha"), names("3"));
    }

    private static FavouriteDBModel item(String categoryId, int streamId) {
        FavouriteDBModel item = new FavouriteDBModel();
        item.setCategoryID(categoryId);
        item.setStreamID(streamId);
        return item;
    }

    @Test
    public void favouritesAndRecentAreKeptPerType() {
        DatabaseHandler database = new DatabaseHandler(context);
        // The same stream id, 101, is stored under two types, so deleting it for live must leave
        // the vod copy in place.
        database.addToFavourite(item("10", 101), "live");
        database.addToFavourite(item("5", 101), "vod");
        database.deleteFavourite(101, "10", "live");
        assertEquals(0, database.getAllFavourites("live").size());
        assertEquals(1, database.getAllFavourites("vod").size());

        database.addRecent(item("10", 101), "live");
        database.addRecent(item("10", 102), "live");
        // Adding 101 again moves it to the front instead of duplicating it, so live holds two
        // entries, newest first, and the vod entry is not counted.
        database.addRecent(item("10", 101), "live");
        database.addRecent(item("5", 601), "vod");
        ArrayList<FavouriteDBModel> recent = database.getAllRecent("live");
        assertEquals(2, recent.size());
        assertEquals(101, recent.get(0).getStreamID());
        assertEquals(102, recent.get(1).getStreamID());
    }
}
