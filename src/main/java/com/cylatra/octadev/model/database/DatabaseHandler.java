/*
 * Stores the user's favourites and recently played streams in two SQLite tables of the same shape.
 * All writes go through values and all reads through read, so both tables map to FavouriteDBModel
 * the same way and come back ordered by their autoincrement id. A stream is identified by stream
 * id, category id and type together, so the same stream in two categories counts as two entries.
 */
package com.cylatra.octadev.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The user's favourites and recently played streams, kept apart by type ("live" or "vod").
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "iptv_user.db";
    /**
     * Raising this number runs onUpgrade, which as written leaves the existing tables as they are.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids only grow, so ordering by id gives insertion order, and getAllRecent
        // relies on that.
        db.execSQL("CREATE TABLE favourites (id INTEGER PRIMARY KEY AUTOINCREMENT, category_id TEXT,"
                + " stream_id INTEGER, type TEXT)");
        db.execSQL("CREATE TABLE recent (id INTEGER PRIMARY KEY AUTOINCREMENT, category_id TEXT,"
                + " stream_id INTEGER, type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addToFavourite(FavouriteDBModel favourite, String type) {
        // No check for an existing row is made, so adding the same stream twice stores two rows;
        // deleteFavourite then removes both, since it matches on the same three columns.
        getWritableDatabase().insert("favourites", null, values(favourite, type));
    }

    public void deleteFavourite(int streamId, String categoryId, String type) {
        getWritableDatabase().delete("favourites", "stream_id = ? AND category_id = ? AND type = ?",
                new String[]{String.valueOf(streamId), categoryId, type});
    }

    public ArrayList<FavouriteDBModel> checkFavourite(int streamId, String categoryId, String type) {
        // An empty list means the stream is not a favourite of that type; more than one entry
        // means it was added more than once.
        return read("favourites", "stream_id = ? AND category_id = ? AND type = ?",
                new String[]{String.valueOf(streamId), categoryId, type});
    }

    public ArrayList<FavouriteDBModel> getAllFavourites(String type) {
        return read("favourites", "type = ?", new String[]{type});
    }

    /**
     * Keeps each stream once: playing it again moves it to the top.
     */
    public void addRecent(FavouriteDBModel recent, String type) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting first means the stream is re-inserted with a new, highest id, so it moves to
        // the end of the table and, after the reverse in getAllRecent, to the top.
        db.delete("recent", "stream_id = ? AND category_id = ? AND type = ?",
                new String[]{String.valueOf(recent.getStreamID()), recent.getCategoryID(), type});
        db.insert("recent", null, values(recent, type));
    }

    public ArrayList<FavouriteDBModel> getAllRecent(String type) {
        ArrayList<FavouriteDBModel> list = read("recent", "type = ?", new String[]{type});
        // read returns rows oldest first, so reversing puts the most recent first. Example: play
        // A, B, then A again, and the rows become B, A, which is returned as A, B.
        Collections.reverse(list);
        return list;
    }

    private ContentValues values(FavouriteDBModel model, String type) {
        ContentValues values = new ContentValues();
        values.put("category_id", model.getCategoryID());
        values.put("stream_id", model.getStreamID());
        values.put("type", type);
        return values;
    }

    private ArrayList<FavouriteDBModel> read(String table, String selection, String[] args) {
        ArrayList<FavouriteDBModel> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(table, new String[]{"category_id", "stream_id"},
                selection, args, null, null, "id");
        while (cursor.moveToNext()) {
            FavouriteDBModel model = new FavouriteDBModel();
            model.setCategoryID(cursor.getString(0));
            model.setStreamID(cursor.getInt(1));
            list.add(model);
        }
        cursor.close();
        return list;
    }
}
