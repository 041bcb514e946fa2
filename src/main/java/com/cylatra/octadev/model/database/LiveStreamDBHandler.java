/*
 * Reads the panel's categories, streams and category password statuses from a local SQLite
 * database, and nothing here writes to it. Category queries go through getCategories and stream
 * queries through getStreams. Each maps columns by position into a fresh list ordered by id_auto,
 * unless a sort order is passed in. The stream order also follows a "sort" value in
 * SharedPreferences that is read on every call, so a changed choice applies at the next load.
 */
package com.cylatra.octadev.model.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The device's copy of the panel: categories, streams and the parental status of categories.
 * The sync that fills it is not in the project; the README gives its tables and columns.
 */
public class LiveStreamDBHandler extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "iptv_streams.db";
    /**
     * Raising this number runs onUpgrade, which as written leaves the existing tables as they are.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Kept only for the SharedPreferences read in getAllLiveStreasWithCategoryId.
     */
    private final Context context;

    public LiveStreamDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // type is "live" or "movie"; parent_id 0 marks a top-level category
        db.execSQL("CREATE TABLE categories (id_auto INTEGER PRIMARY KEY AUTOINCREMENT, category_id TEXT,"
                + " category_name TEXT, parent_id INTEGER DEFAULT 0, type TEXT)");
        // stream_type is "live" or "movie"; added is the panel's unix time; num the panel's order
        db.execSQL("CREATE TABLE streams (id_auto INTEGER PRIMARY KEY AUTOINCREMENT, num TEXT, name TEXT,"
                + " stream_type TEXT, stream_id TEXT, stream_icon TEXT, epg_channel_id TEXT, added TEXT,"
                + " category_id TEXT, container_extension TEXT)");
        // password_status "1" hides the category from the lists
        db.execSQL("CREATE TABLE password_status (id_auto INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " category_id TEXT, password_status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<LiveStreamCategoryIdDBModel> getAllliveCategories() {
        // Every live category comes back, whatever its parent_id, while the movie query below
        // keeps only top-level ones.
        return getCategories("type = ?", new String[]{"live"});
    }

    public ArrayList<LiveStreamCategoryIdDBModel> getAllMovieCategoriesHavingParentIdZero() {
        // Rows inserted without a parent_id get the column default of 0, so they count as
        // top-level here.
        return getCategories("type = ? AND parent_id = 0", new String[]{"movie"});
    }

    private ArrayList<LiveStreamCategoryIdDBModel> getCategories(String selection, String[] args) {
        ArrayList<LiveStreamCategoryIdDBModel> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("categories", new String[]{"category_id", "category_name"},
                selection, args, null, null, "id_auto");
        while (cursor.moveToNext()) {
            LiveStreamCategoryIdDBModel category = new LiveStreamCategoryIdDBModel();
            category.setLiveStreamCategoryID(cursor.getString(0));
            category.setLiveStreamCategoryName(cursor.getString(1));
            list.add(category);
        }
        cursor.close();
        return list;
    }

    /**
     * The streams of a category ("0": every stream of that type), in the order that the live
     * screen's sort popup saved: "1" last added first, "2" name A to Z, "3" name Z to A, else the
     * panel's order.
     */
    public ArrayList<LiveStreamsDBModel> getAllLiveStreasWithCategoryId(String categoryId, String type) {
        // Read fresh on each call; a missing key falls through to the final else and the panel's
        // order.
        String sort = context.getSharedPreferences("sort", Context.MODE_PRIVATE).getString("sort", "");
        String order;
        if (sort.equals("1")) {
            // added is stored as text, so it is cast in order to sort as numbers. Descending with
            // the cast puts 1000 before 999; as text, "999" would come first.
            order = "CAST(added AS INTEGER) DESC";
        } else if (sort.equals("2")) {
            // SQLite's NOCASE folds only ASCII letters, so "apple" sorts before "Banana", while
            // accented letters keep their case-sensitive order.
            order = "name COLLATE NOCASE ASC";
        } else if (sort.equals("3")) {
            order = "name COLLATE NOCASE DESC";
        } else {
            // The cast makes "10" sort after "9". Text that does not start with digits casts to 0
            // and sorts first.
            order = "CAST(num AS INTEGER)";
        }
        if (categoryId.equals("0")) {
            // id_auto breaks ties, so rows with equal sort keys keep their stored order from one
            // call to the next.
            return getStreams("stream_type = ?", new String[]{type}, order + ", id_auto");
        }
        return getStreams("stream_type = ? AND category_id = ?", new String[]{type, categoryId}, order + ", id_auto");
    }

    public LiveStreamsDBModel getLiveStreamFavouriteRow(String categoryId, String streamId) {
        ArrayList<LiveStreamsDBModel> list = getStreams("category_id = ? AND stream_id = ?",
                new String[]{categoryId, streamId}, "id_auto");
        // Returns null when the stream is not in that category; when there are several matches,
        // the first one stored wins.
        return list.size() > 0 ? list.get(0) : null;
    }

    private ArrayList<LiveStreamsDBModel> getStreams(String selection, String[] args, String order) {
        ArrayList<LiveStreamsDBModel> list = new ArrayList<>();
        // Columns are read back by index below, so this projection and the getters must stay in
        // the same order. added is not fetched because it is used only for sorting.
        Cursor cursor = getReadableDatabase().query("streams", new String[]{"id_auto", "num", "name", "stream_type",
                        "stream_id", "stream_icon", "epg_channel_id", "category_id", "container_extension"},
                selection, args, null, null, order);
        while (cursor.moveToNext()) {
            LiveStreamsDBModel stream = new LiveStreamsDBModel();
            stream.setIdAuto(cursor.getInt(0));
            stream.setNum(cursor.getString(1));
            stream.setName(cursor.getString(2));
            stream.setStreamType(cursor.getString(3));
            stream.setStreamId(cursor.getString(4));
            stream.setStreamIcon(cursor.getString(5));
            stream.setEpgChannelId(cursor.getString(6));
            stream.setCategoryId(cursor.getString(7));
            stream.setContainerExtension(cursor.getString(8));
            list.add(stream);
        }
        cursor.close();
        return list;
    }

    public ArrayList<PasswordStatusDBModel> getAllPasswordStatus() {
        ArrayList<PasswordStatusDBModel> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("password_status", new String[]{"category_id", "password_status"},
                null, null, null, null, "id_auto");
        while (cursor.moveToNext()) {
            PasswordStatusDBModel status = new PasswordStatusDBModel();
            status.setPasswordStatusCategoryId(cursor.getString(0));
            status.setPasswordStatus(cursor.getString(1));
            list.add(status);
        }
        cursor.close();
        return list;
    }

    public int getParentalStatusCount() {
        // queryNumEntries counts every row of the table, and its long result is narrowed to int
        // here.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "password_status");
    }
}
