package com.cylatra.octadev.miscelleneious.common;

import com.cylatra.octadev.model.Category;

import java.util.ArrayList;

public class AppConst {
    // the launcher's clock
    public static final String TIME_24 = "HH:mm:ss";
    // the live categories with their is_adult flag, as the sync fills them
    public static ArrayList<Category> LiveCat = new ArrayList<>();
    // the password that opens the adult categories
    public static String password_category = "0000";
    // the panel's address, scheme://host:port without a trailing slash (by default the panel
    // stand-in on this machine, see the README)
    public static String BASE_URL = "http://127.0.0.1:8089";
    // the extra under which the movie list hands on the picked stream id
    public static final String STREAM_ID = "streamId";
    public static int LIVE_FLAG = 0;
}
