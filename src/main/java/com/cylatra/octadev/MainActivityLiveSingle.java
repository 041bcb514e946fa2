/*
 * Plays the live channels of one category full screen and lays a remote-friendly overlay over the
 * video: a channel list, a category strip, a programme-guide list, a brightness bar and
 * picture-size buttons. onCreate reads the server login from preferences and wires the buttons,
 * then init_recycleviewgroup and initChannelList run in that order. initChannelList leads to
 * setUpdatabaseResult, which loads and filters the channels, starts the first one and asks for its
 * guide. Channel playback goes through playvideo, which builds the stream URL and hands it to a
 * new NSTPlayer. The fields position, streamId, liveListDetailAvailable, isVisible and lastview
 * are shared by list clicks, the D-pad handling in onKeyDown and the polling runnables that hide
 * panels after a spell without input.
 */
package com.cylatra.octadev;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cylatra.octadev.UiView.AppSetting;
import com.cylatra.octadev.adaptorr.EpgAdaptor;
import com.cylatra.octadev.adaptorr.GroupAdaptorInlive;
import com.cylatra.octadev.adaptorr.LiveStreamsAdapterInplayer;
import com.cylatra.octadev.miscelleneious.common.AppConst;
import com.cylatra.octadev.miscelleneious.common.Utils;
import com.cylatra.octadev.model.Category;
import com.cylatra.octadev.model.EpgListing;
import com.cylatra.octadev.model.EpgResult;
import com.cylatra.octadev.model.database.DatabaseHandler;
import com.cylatra.octadev.model.database.FavouriteDBModel;
import com.cylatra.octadev.model.database.LiveStreamCategoryIdDBModel;
import com.cylatra.octadev.model.database.LiveStreamDBHandler;
import com.cylatra.octadev.model.database.LiveStreamsDBModel;
import com.cylatra.octadev.model.database.PasswordStatusDBModel;
import com.cylatra.octadev.model.webrequest.RetrofitPost;
import com.cylatra.octadev.nstplayer.NSTPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements GroupAdaptorInlive.ItemClickListener so that a tap in the horizontal category strip
 * comes back to onItemClick, which switches the active category and reloads the channel list.
 */
public class MainActivityLiveSingle extends AppCompatActivity implements GroupAdaptorInlive.ItemClickListener {
    private static final String TAG = "FullscreenFragment";
    public Activity activity;
    public String title;
    /**
     * Handed to every NSTPlayer that playvideo creates, together with defaultRetryTime below.
     */
    public boolean fullScreenOnly = true;
    public long defaultRetryTime = 5000;
    private final boolean isBig = false;
    NSTPlayer player;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    public Context context;
    private RecyclerView.LayoutManager layoutManager;
    private GridLayoutManager gridLayoutManager;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailGroup;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailUnlckedGroup;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailUnlckedDetailGroup;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailAvailableGroup;
    private ArrayList<PasswordStatusDBModel> categoryWithPaswordGroup;
    private LiveStreamDBHandler liveStreamDBHandler;
    private ArrayList<PasswordStatusDBModel> categoryWithPasword;
    private ArrayList<LiveStreamsDBModel> liveListDetailUnlcked;
    private ArrayList<LiveStreamsDBModel> liveListDetailUnlckedDetail;
    private ArrayList<LiveStreamsDBModel> liveListDetailAvailable;
    private ArrayList<LiveStreamsDBModel> liveListDetailAvailableNew;
    private SharedPreferences settingsPrefs;
    public String mFilePath;
    public String url;
    public boolean isVisible = false;
    /**
     * Index in liveListDetailAvailable of the channel shown as playing. The -1 start value tells
     * searchpos to look the channel up; any other value is returned as it is. onItemClick also
     * stores a category index here for a moment before the reload resets it.
     */
    public int position = -1;
    RecyclerView recyclerView;
    LinearLayout showprogress;
    public LinearLayout listchannelview;
    LinearLayout channelinfo;
    ImageView channelimg;
    public ImageView channelLogo;
    public RelativeLayout rl_middle;
    Boolean isfullscreen = true;
    private TextView channelname;
    EditText edittext;
    SeekBar seekBar;
    /**
     * Shared by showp and showsize, so the brightness bar and the size panel each post their
     * hide-check runnable on this one handler.
     */
    Handler handler = new Handler();
    Runnable runnable;
    /**
     * Interval between two idle checks made by the auto-hide runnables. With 2000, a 10 second
     * timeout is found at the fifth check at the latest.
     */
    int delay = 2000;
    String allowedFormat;
    /**
     * Mirrors whether the playing channel is in the favourites table. playvideo, addToFavourite
     * and removeFromFavourite set it, and it decides whether the heart button and the red key add
     * or remove.
     */
    Boolean isliked = false;
    public LinearLayout linlike;
    ImageView like;
    LinearLayout listchannel;
    RelativeLayout parent;
    int height;
    EpgAdaptor adapter;
    private View decorView;
    LiveStreamsAdapterInplayer liveStreamsAdapter;
    /**
     * Backing list of the category strip adapter. getUnlockedCategories appends into this very
     * list and returns it, so the assignment in setUpdatabaseResult keeps the same object the
     * adapter was built with.
     */
    ArrayList<LiveStreamCategoryIdDBModel> Categories = new ArrayList<>();
    GroupAdaptorInlive groupAdaptorInlive;
    private SharedPreferences loginPreferencesAfterLogin;
    public LinearLayout group;
    /**
     * Id of the category whose channels are shown. "-1" selects favourites and "-2" selects
     * recently played channels, and both are handled by findFav; every other id is looked up in
     * the stream database.
     */
    private String getActiveLiveStreamCategoryId = "";
    private String getActiveLiveStreamCategoryName = "";
    RecyclerView recyclerViewgroup;
    private final ArrayList<LiveStreamsDBModel> favouriteStreams = new ArrayList<>();
    /**
     * Ids of the categories locked by parental control. getPasswordSetCategories only appends to
     * it, so ids can repeat across calls; the membership loops that read it give the same result
     * either way.
     */
    private ArrayList<String> listPassword = new ArrayList<>();
    private SharedPreferences loginPreferencesSharedPref;
    private final ArrayList<LiveStreamsDBModel> liveListDetail = new ArrayList<>();
    DatabaseHandler database;
    LiveStreamsDBModel liveStreamsDBModel;
    LinearLayout progresslin, zoom;
    ImageView search;
    private PopupWindow changeSortPopUp;
    private SharedPreferences.Editor SharedPreferencesSortEditor;
    private SharedPreferences SharedPreferencesSort;
    private TextView tv_movie_category_name, tv_sub_cat_count;

    public LinearLayout viewclicked;
    LinearLayout sizelin;
    TextView channelnamehome;
    String serverUrl, serverPort, username, password;
    int time_stop = 0;
    int id_channel = -1;
    private TextView resolutionTextView;

    /**
     * Sets or clears the given bits in the window's layout flags and leaves every other bit as it
     * was. For example, flags 0b0110 with bits 0b0100 and on false become 0b0010; with on true,
     * bits 0b0001 turn 0b0110 into 0b0111.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (on) {
            layoutParams.flags |= bits;
        } else {
            layoutParams.flags &= ~bits;
        }
        window.setAttributes(layoutParams);
    }

    LinearLayout mCLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The login values are read first because playvideo builds the stream URL from serverUrl,
        // serverPort, username and password, and the first channel can start playing before
        // onCreate returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_live_single);
        loginPreferencesSharedPref = getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
        username = loginPreferencesSharedPref.getString("usernameIPTV", "");
        password = loginPreferencesSharedPref.getString("passwordIPTV", "");
        allowedFormat = loginPreferencesSharedPref.getString("allowedFormat", "");
        serverUrl = loginPreferencesSharedPref.getString("serverUrl", "");
        serverPort = loginPreferencesSharedPref.getString("serverPort", "");
        decorView = getWindow().getDecorView();
        // Whenever the system bars become fully visible again, they are hidden at once with the
        // immersive flags from hideSystemBars, so the video stays full screen.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE)
                    decorView.setSystemUiVisibility(hideSystemBars());
            }
        });
        mCLayout = findViewById(R.id.linear);
        channelnamehome = findViewById(R.id.channelnamehome);
        context = this;

        settingsPrefs = context.getSharedPreferences("settingsPrefs", MODE_PRIVATE);
        String settingsSharedPrefString = settingsPrefs.getString("selectedPlayer", getResources().getString(R.string.exo_player));

        TextView time = findViewById(R.id.timer);
        // Reset the sort order to the default on every start
        SharedPreferencesSort = getSharedPreferences("sort", Context.MODE_PRIVATE);
        SharedPreferencesSortEditor = SharedPreferencesSort.edit();
        String sort = SharedPreferencesSort.getString("sort", "");
        SharedPreferencesSortEditor.putString("sort", "0");
        SharedPreferencesSortEditor.commit();
        // The caller has to supply category_id, because setUpdatabaseResult calls equals on
        // getActiveLiveStreamCategoryId. pos_recycler picks the entry of the category strip to
        // scroll to, with 0 when it is missing.
        Intent mpintent = getIntent();
        if (mpintent != null) {
            getActiveLiveStreamCategoryId = mpintent.getStringExtra("category_id");
            getActiveLiveStreamCategoryName = mpintent.getStringExtra("category_name");
            pos_cat = mpintent.getIntExtra("pos_recycler", 0);
        }

        context = this;
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        pref = getSharedPreferences("listgridview", Context.MODE_PRIVATE);
        editor = pref.edit();
        // Copies the stored list/grid choice (key livestream, default 0) into the app-wide
        // AppConst.LIVE_FLAG.
        AppConst.LIVE_FLAG = pref.getInt("livestream", 0);


        context = this;

        listchannelview = findViewById(R.id.list);
        tv_movie_category_name = findViewById(R.id.tv_movie_category_name);
        tv_sub_cat_count = findViewById(R.id.tv_sub_cat_count);
        viewclicked = findViewById(R.id.viewclicked);

        channelinfo = findViewById(R.id.channelinfo);
        channelimg = findViewById(R.id.channelimg);
        channelname =  findViewById(R.id.channelname);
        sizelin = findViewById(R.id.sizelin);
        progresslin = findViewById(R.id.progresslin);
        linlike = findViewById(R.id.likelin);
        zoom = findViewById(R.id.zoom);
        like = findViewById(R.id.like);

        recyclerView = findViewById(R.id.rvNumbers);
        recyclerViewgroup = findViewById(R.id.rvNumbersgroupe);
        group = findViewById(R.id.group);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.canWrite(this);
        }
        // The group button swaps the channel list with the programme-guide list. Opening the guide
        // rebuilds its adapter through setUpDatabaseResults so that it shows the current
        // epgListings.
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (recyclerViewgroup.getVisibility() == View.VISIBLE) {
                    recyclerViewgroup.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                } else {
                    recyclerViewgroup.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    setUpDatabaseResults();
                }
            }
        });
        search = findViewById(R.id.search);
        edittext = findViewById(R.id.edittext);
        findViewById(R.id.sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortPopup(MainActivityLiveSingle.this);

            }
        });
        // Opens the search field and forces the soft keyboard up, which typing a filter on a phone
        // needs.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edittext.setVisibility(View.VISIBLE);
                edittext.setFocusableInTouchMode(true);
                edittext.requestFocus();
                if (edittext.requestFocus()) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query hides the no-data view first. The adapter's filter then gets the
                // same view so it can show or hide it for the filtered result.
                if (edittext.getText().toString().equals("")) {
                    findViewById(R.id.nodata).setVisibility(View.GONE);
                }
                if (liveStreamsAdapter != null) {
                    liveStreamsAdapter.filter(edittext.getText().toString(), findViewById(R.id.nodata));
                }
                // Focus is requested again after each change so that redrawing the list does not
                // take the cursor away from the search field.
                edittext.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {
                edittext.requestFocus();
            }
        });
        SharedPreferencesSort = getSharedPreferences("sort", Context.MODE_PRIVATE);
        SharedPreferencesSortEditor = SharedPreferencesSort.edit();
        listchannel = findViewById(R.id.listchannel);
        parent = findViewById(R.id.parent);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        database = new DatabaseHandler(MainActivityLiveSingle.this);
        linlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isliked) {
                    removeFromFavourite();
                } else
                    addToFavourite();
            }
        });
        // Any change in scroll state refreshes lastview, so the overlay's 10 second auto-hide
        // check does not close the list while the user is scrolling it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                lastview = System.currentTimeMillis();
            }
        });


        // Keeps the display awake for as long as this activity's window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        listchannelview.setVisibility(View.GONE);
        // viewclicked covers the video. Tapping it shows the overlay when it is hidden and hides
        // it when it is shown, using isVisible as the current state.
        viewclicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVisible) {
                    toggle(false);
                } else
                    toggle(true);
            }
        });
        resolutionTextView = findViewById(R.id.resolution_textView);
        channelinfo.setVisibility(View.GONE);
        listchannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglelist();
            }
        });

        showprogress = findViewById(R.id.showprogress);
        // Both panel buttons hide the overlay before opening their own panel, so only one panel
        // sits on top of the video at a time.
        showprogress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(false);
                showprogress();
            }
        });
        findViewById(R.id.showsize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(false);
                showsize();
            }
        });

        // The size button is always hidden, and the brightness button is hidden unless Utils.isTV
        // returns 1. On other devices those panels can still be reached through the green and
        // yellow remote keys in onKeyDown.
        findViewById(R.id.showsize).setVisibility(View.GONE);
        if(Utils.isTV(context)!=1) {
            showprogress.setVisibility(View.GONE);
        }
        // All three size buttons share setsize, which chooses the scale type from the clicked
        // view's id.
        findViewById(R.id.full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setsize(v);
            }
        });
        findViewById(R.id.origin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setsize(v);

            }
        });
        findViewById(R.id.zoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setsize(v);

            }
        });
        tv_movie_category_name.setText(getActiveLiveStreamCategoryName);
        // The strip has to be set up first: setUpdatabaseResult calls notifyDataSetChanged on
        // groupAdaptorInlive, which would be null if initChannelList ran before it.
        init_recycleviewgroup();
        initChannelList();

    }

    /**
     * Index of the active category in the strip, taken from the pos_recycler extra. It is used for
     * scrolling and for the highlighted entry.
     */
    int pos_cat = 0;

    /**
     * Builds the horizontal category strip over the Categories list, which is still empty at this
     * point in onCreate. The scroll is repeated 100 ms later on the main looper; by then onCreate
     * has returned and setUpdatabaseResult has filled Categories, so the second scroll has items
     * to reach.
     */
    public void init_recycleviewgroup() {
        final  RecyclerView recyclerView = findViewById(R.id.groupres);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManagaer);
        groupAdaptorInlive = new GroupAdaptorInlive(this, Categories);
        groupAdaptorInlive.setClickListener(this);
        recyclerView.scrollToPosition(pos_cat);
        recyclerView.smoothScrollToPosition(pos_cat);
        groupAdaptorInlive.SetSelectedPos(pos_cat);
        recyclerView.setAdapter(groupAdaptorInlive);
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(pos_cat);
                recyclerView.smoothScrollToPosition(pos_cat);
            }
        }, 100);
    }

    private Transition enterTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ChangeBounds bounds = new ChangeBounds();
            bounds.setStartDelay(50);
            bounds.setInterpolator(new LinearInterpolator());
            return bounds;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Makes the window draw under the system bars. On KitKat only, the status bar is set
     * translucent; from Lollipop on, that flag is cleared and the status bar colour is made
     * transparent. The last call replaces the whole visibility mask, so LAYOUT_STABLE from the
     * KitKat branch is not kept; only the four flags listed at the end stay.
     */
    private void askForFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    /**
     * With IMMERSIVE_STICKY, a swipe shows the bars for a short time and they hide again without
     * the app clearing any flag. The other flags keep the layout full screen and hide navigation
     * and status bars.
     */
    private int hideSystemBars() {
        return View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }


    /**
     * Shows or hides the channel list on its own, without the info bar. Opening records lastview,
     * hides the guide list and scrolls to the playing channel; the scroll only happens once an
     * adapter exists.
     */
    private void togglelist() {

        if (isVisible) {
            listchannelview.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            isVisible = false;
        } else {
            lastview = System.currentTimeMillis();
            listchannelview.setVisibility(View.VISIBLE);
            recyclerViewgroup.setVisibility(View.GONE);

            recyclerView.setVisibility(View.VISIBLE);
            isVisible = true;
            recyclerView.requestFocus();
            if (liveStreamsAdapter != null) {
                recyclerView.scrollToPosition(position);
                recyclerView.smoothScrollToPosition(position);
            }


        }


    }

    /**
     * Stores the playing channel as a favourite of type "live" and shows the red heart. The stream
     * id is parsed after trimming, so " 42" becomes 42, while an id that is not numeric throws
     * NumberFormatException.
     */
    private void addToFavourite() {
        // nothing plays in a category without channels
        if (liveStreamsDBModel == null) {
            return;
        }
        FavouriteDBModel LiveStreamsFavourite = new FavouriteDBModel();
        LiveStreamsFavourite.setCategoryID(liveStreamsDBModel.getCategoryId());
        LiveStreamsFavourite.setStreamID(Integer.parseInt(liveStreamsDBModel.getStreamId().trim()));
        database.addToFavourite(LiveStreamsFavourite, "live");

        like.setVisibility(View.VISIBLE);
        like.setImageDrawable(getResources().getDrawable(R.drawable.likered));
        isliked = true;
    }

    /**
     * Called from playvideo so that each channel played is written to the recent list. Channels
     * from categories that IsAdult marks with "1" are skipped.
     */
    private void addToRecent() {
        if (!IsAdult(liveStreamsDBModel.getCategoryId()).equals("1")) {

            FavouriteDBModel LiveStreamsFavourite = new FavouriteDBModel();
            LiveStreamsFavourite.setCategoryID(liveStreamsDBModel.getCategoryId());
            LiveStreamsFavourite.setStreamID(Integer.parseInt(liveStreamsDBModel.getStreamId().trim()));
            database.addRecent(LiveStreamsFavourite, "live");
        }

    }

    /**
     * Deletes the favourite row matching the stream id, category and type "live". It hides the
     * heart completely instead of swapping in the outline icon, and it expects liveStreamsDBModel
     * to be set already.
     */
    private void removeFromFavourite() {
        database.deleteFavourite(Integer.parseInt(liveStreamsDBModel.getStreamId().trim()), liveStreamsDBModel.getCategoryId(), "live");
        like.setVisibility(View.GONE);
        isliked = false;

    }


    /**
     * Starts one channel. It records the model, sets the heart from the favourites table, loads
     * the logo, builds the URL and plays it in a newly created player, then adds the channel to
     * recent. List clicks, D-pad up and down, findFav and the first load all reach playback
     * through here.
     */
    public void playvideo(int streamId, String type, LiveStreamsDBModel liveStreamsDBModel) {
        this.liveStreamsDBModel = liveStreamsDBModel;
        // Any non-empty result counts as a favourite. A null or empty list shows the outline icon,
        // hidden, and sets isliked to false.
        ArrayList<FavouriteDBModel> list = database.checkFavourite(streamId, liveStreamsDBModel.getCategoryId(), "live");
        if (!(list == null || list.size() <= 0)) {
            like.setImageDrawable(getResources().getDrawable(R.drawable.likered));
            like.setVisibility(View.VISIBLE);
            isliked = true;
        } else {
            like.setImageDrawable(getResources().getDrawable(R.drawable.like));
            like.setVisibility(View.GONE);
            isliked = false;
        }
        String thumb = liveStreamsDBModel.getStreamIcon();
            // The old logo is cleared first so it does not stay on screen while Glide loads the
            // new one. Below Lollipop, a channel without an icon keeps an empty image.
            channelimg.setImageDrawable(null);
            if (thumb != null && !thumb.equals("")) {
                Glide.with(this)
                        .load(thumb)
                        .error(R.mipmap.ic_launcher)
                        .into(channelimg);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Glide.with(this).load(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher).into(channelimg);
            }


                String mFilePath = "http://" + serverUrl + ":" + serverPort + "/live/" + username + "/" + password + "/" + streamId + ".ts";


        // A new player is made for each channel. The player field is what onPause, onResume and
        // onDestroy forward to, so those calls reach the latest player only.
        player = new NSTPlayer(this);
        player.setCurrentWindowIndex(0);


        player.setDefaultRetryTime(defaultRetryTime);
        player.setFullScreenOnly(fullScreenOnly);
        player.showAll();
        // Before any size button has been pressed, scaleType is null and "fitParent" is used.
        // After that, the choice made in setsize carries over to every later channel.
        player.setScaleType(TextUtils.isEmpty(scaleType) ? "fitParent" : scaleType);
        player.play(mFilePath);
        addToRecent();

    }

    /**
     * Last picture scale chosen in setsize: "fitXY", "16:9" or "wrapContent". Null until a size
     * button is pressed.
     */
    public String scaleType;

    @Override
    protected void onPause() {
        super.onPause();
        // The null checks cover the time before a channel has played, since no player exists until
        // playvideo runs.
        if (player != null) {
            player.onPause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
    }

    /**
     * Time in milliseconds of the last user action, from System.currentTimeMillis. The auto-hide
     * runnables compare it with the current time, and clicks, scrolls, seek changes and key
     * presses refresh it.
     */
    Long lastview;

    /**
     * Showing marks the playing item, scrolls to it and focuses it, then starts a check every
     * delay ms that hides everything once 10000 ms pass without input. For example, with the last
     * input at t, the checks run at t+2 s, t+4 s and so on, and the one at t+10 s hides. Hiding
     * clears focus and puts it on viewclicked so remote keys go back to the player view.
     */
    public void toggle(Boolean show) {
        lastview = System.currentTimeMillis();
        if (show) {
            channelinfo.setVisibility(View.VISIBLE);
            listchannelview.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);

            // a category without channels has no list to scroll
            if (liveStreamsAdapter != null) {
                liveStreamsAdapter.setItemPlayed(liveStreamsDBModel);
                liveStreamsAdapter.notifyDataSetChanged();
                liveStreamsAdapter.setposition(position);
                recyclerView.requestFocus();
                recyclerView.scrollToPosition(position);
                recyclerView.smoothScrollToPosition(position);
            }

            isVisible = true;
            // Posting waits for layout. getChildAt counts the rows that are attached right now, so
            // a view is only found and focused when at least position+1 rows are laid out.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView.getChildAt(position) != null) {
                        liveStreamsAdapter.selectedItem = position;
                        recyclerView.getChildAt(position).setFocusable(true);
                        recyclerView.getChildAt(position).setFocusableInTouchMode(true);
                        recyclerView.getChildAt(position).requestFocus();
                    }
                }
            });

            // Hide the overlay again after 10 seconds without interaction
            final Handler handler = new Handler();
            handler.postDelayed(runnable = new Runnable() {
                public void run() {

                    // Ends the polling and hides the overlay after 10 seconds without input; any
                    // more recent input re-posts the check after another delay.
                    if (lastview != null && System.currentTimeMillis() - lastview >= 10000) {
                        handler.removeCallbacks(this);
                        channelinfo.setVisibility(View.GONE);
                        listchannelview.setVisibility(View.GONE);
                        isVisible = false;
                        toggle(false);
                    } else {
                        handler.postDelayed(this, delay);
                    }
                }
            }, delay);

        } else {
            // Clearing the focused view first stops a hidden list row from keeping D-pad focus,
            // which would send key events to an invisible view.
            final View current = getCurrentFocus();
            if (current != null) current.clearFocus();

            viewclicked.requestFocus();
            isVisible = false;
            channelinfo.setVisibility(View.GONE);
            listchannelview.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }

    }


    /**
     * Shows the brightness bar, asking for the write-settings permission first where needed.
     */
    public void showprogress() {

        // From Android M on, writing system settings needs the user's grant. Without it, the
        // settings screen for that grant opens and the bar is not shown, so the user has to press
        // the button again after granting. The toast covers the case where starting that screen
        // throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean canWrite = Settings.System.canWrite(this);
            if (!canWrite) {
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(this, "you don't hape Permission to Handle Screen Brightness", Toast.LENGTH_LONG).show();
                }
            } else {
                showp();
            }
        } else {
            showp();
        }

    }

    /**
     * Shows the brightness bar and focuses the seek bar; onKeyDown then turns D-pad left and right
     * into steps of 10. The bar hides once 5000 ms pass after the last seek change or key press,
     * checked every delay ms.
     */
    public void showp() {
        progresslin.setVisibility(View.VISIBLE);
        seekBar.requestFocus();
        lastview = System.currentTimeMillis();
        handler.postDelayed(runnable = new Runnable() {
            public void run() {

                if (System.currentTimeMillis() - lastview >= 5000) {
                    handler.removeCallbacks(this);
                    progresslin.setVisibility(View.GONE);
                } else {
                    handler.postDelayed(this, delay);
                }
            }
        }, delay);
    }


    /**
     * Shows the size panel above the video and focuses the zoom button for remote navigation. It
     * hides after 5000 ms without input, checked by the same kind of polling runnable as showp.
     */
    public void showsize() {
        lastview = System.currentTimeMillis();
        sizelin.setVisibility(View.VISIBLE);
        zoom.requestFocus();
        sizelin.bringToFront();
        handler.postDelayed(runnable = new Runnable() {
            public void run() {

                if (System.currentTimeMillis() - lastview >= 5000) {
                    handler.removeCallbacks(this);
                    sizelin.setVisibility(View.GONE);
                } else {
                    handler.postDelayed(this, delay);
                }
            }
        }, delay);
    }

    /**
     * Maps the clicked button to a scale: full gives "fitXY", zoom gives "16:9" and origin gives
     * "wrapContent". Any other id leaves scaleType as it was. The value is applied to the current
     * player at once and kept for players created later.
     */
    public void setsize(View view) {
        lastview = System.currentTimeMillis();
        int vid = view.getId();
        if (vid == R.id.full) {
            scaleType = "fitXY";
        } else if (vid == R.id.zoom) {
            scaleType = "16:9";
        } else if (vid == R.id.origin) {
            scaleType = "wrapContent";
        }
        if (player != null) {
            player.setScaleType(scaleType);
        }
    }

    /**
     * Turns the seek bar into window brightness by dividing the progress by 100, so a progress of
     * 50 gives 0.5. Each change refreshes lastview, which keeps the bar open while it is being
     * adjusted.
     */
    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            lastview = System.currentTimeMillis();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
            layoutpars.screenBrightness = (i / (float) 100);
            getWindow().setAttributes(layoutpars);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            lastview = System.currentTimeMillis();
        }
    };

    /**
     * Sets a vertical layout manager on the channel list and reloads it. It runs at startup and
     * again after the sort popup saves a choice.
     */
    private void initChannelList() {
        context = this;
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        if (this.recyclerView != null && context != null) {
            //setting up some recyclerview values
            recyclerView.setHasFixedSize(true);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            loginPreferencesSharedPref = context.getSharedPreferences(
                    "loginPrefIPTV", Context.MODE_PRIVATE);
            loginPreferencesSharedPref.getString("usernameIPTV", "");
            loginPreferencesSharedPref.getString("passwordIPTV", "");
            // For set database results - categories and available livestreams under each category
            setUpdatabaseResult();
        }
    }

    /**
     * Loads the channels of the active category and shows them. It plays the first one if nothing
     * is playing yet, asks for its guide, fills the category strip once, drops channels of locked
     * categories and builds or resets the list adapter. Favourites ("-1") and recent ("-2") go to
     * findFav instead.
     */
    private void setUpdatabaseResult() {
        if (context != null) {
            LiveStreamDBHandler liveStreamDBHandler = new LiveStreamDBHandler(context);
            // The working lists are created on the first call only; later calls clear and refill
            // them.
            if (categoryWithPasword == null) {
                categoryWithPasword = new ArrayList<>();
                liveListDetailUnlcked = new ArrayList<>();
                liveListDetailUnlckedDetail = new ArrayList<>();
                liveListDetailAvailable = new ArrayList<>();
                liveListDetailAvailableNew = new ArrayList<>();
            }

            ArrayList<LiveStreamCategoryIdDBModel> liveListDetail = liveStreamDBHandler.getAllliveCategories();
            final ArrayList<LiveStreamsDBModel> channelAvailable = liveStreamDBHandler.getAllLiveStreasWithCategoryId(getActiveLiveStreamCategoryId, "live");

            // Only the first load plays anything, because player stays non-null afterwards;
            // switching categories later changes the list without changing the playing channel.
            // The guide of the category's first channel is still requested on every call, 200 ms
            // later.
            if(channelAvailable.size()>0) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // set 1st item
                        if(player==null)
                        {playvideo(Integer.parseInt(channelAvailable.get(0).getStreamId()),channelAvailable.get(0).getStreamType(),channelAvailable.get(0));
                            // streamId records the playing channel so that tapping the same row in
                            // the list closes the overlay instead of restarting the stream.
                            streamId = Integer.parseInt(channelAvailable.get(0).getStreamId());
                            channelname.setText(channelAvailable.get(0).getName());
                        }
                    }
                });
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getEpg(channelAvailable.get(0).getStreamId());
                    }
                }, 200);
            }

            // Check parental status availability
            int parentalStatusCount = liveStreamDBHandler.getParentalStatusCount();
            if (liveListDetail != null) {
                listPassword = getPasswordSetCategories();
             // The strip is filled only while Categories is empty, so later reloads keep the list
             // and entries do not pile up.
             if(Categories.size()==0){
                    Categories=    getUnlockedCategories(liveListDetail, listPassword);
                    groupAdaptorInlive.notifyDataSetChanged();
                    RecyclerView recyclerView = findViewById(R.id.groupres);
                    recyclerView.scrollToPosition(pos_cat);
                    recyclerView.smoothScrollToPosition(pos_cat);
                }
             }


            // When parental status rows exist, channels whose category is locked are removed.
            // Example: channels in categories 5 and 7 with category 7 stored as "1" leave only the
            // category 5 channels. liveListDetailUnlcked is cleared first because
            // getUnlockedStreams appends into it.
            if (parentalStatusCount > 0) {
                if (channelAvailable != null) {
                    listPassword = getPasswordSetCategories();
                    if (listPassword != null) {
                        liveListDetailUnlcked.clear();
                        liveListDetailUnlckedDetail = getUnlockedStreams(channelAvailable, listPassword);
                    }
                    // liveListDetailAvailable is refilled in place with clear and addAll, never
                    // replaced, so it stays the same list object that was given to the adapter
                    // below.
                    liveListDetailAvailable.clear();
                    liveListDetailAvailable.addAll(liveListDetailUnlckedDetail);
                }
            } else {


                liveListDetailAvailable.clear();
                liveListDetailAvailable.addAll(channelAvailable);


            }
                                if (getActiveLiveStreamCategoryId.equals("-1")) {
                findFav();
            }
            else if (getActiveLiveStreamCategoryId.equals("-2")) {
                findFav();
            }

            else {
                // The adapter is created only once, when channels exist. Later calls reset the
                // selection to the first row and scroll there.
                if (liveStreamsAdapter == null) {

                    if (liveListDetailAvailable != null && recyclerView != null) {
                        if (liveListDetailAvailable.size() != 0) {
                            liveStreamsAdapter = new LiveStreamsAdapterInplayer(liveListDetailAvailable, context, null,
                                    new LiveStreamsAdapterInplayer.ClickListener() {
                                        @Override
                                        public void onItemClick(String selectedPlayer, int streamId, String streamType, String num, String name, String epgChannelId, String streamIcon, LiveStreamsDBModel liveStreamsDBModel, int listPosition) {
                                            // A tap on another channel stores its list index,
                                            // plays it and asks for its guide 200 ms later. A tap
                                            // on the channel already playing only hides the
                                            // overlay.
                                            if (MainActivityLiveSingle.this.streamId != streamId) {

                                                MainActivityLiveSingle.this.position = listPosition;
                                                playvideo(streamId, streamType, liveStreamsDBModel);
                                                liveStreamsAdapter.notifyDataSetChanged();
                                                if (channelAvailable.size() > position){
                                                channelname.setText(channelAvailable.get(position).getName());
                                                }
                                                final Handler handler = new Handler(Looper.getMainLooper());
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        getEpg(String.valueOf(streamId));
                                                    }
                                                }, 200);
                                                 channelname.setText(liveStreamsDBModel.getName());
                                                // Set after playback starts, so the next tap is
                                                // compared against the channel that is now playing.
                                                MainActivityLiveSingle.this.streamId = streamId;
                                            } else {
                                                channelinfo.setVisibility(View.GONE);
                                                listchannelview.setVisibility(View.GONE);
                                                isVisible = false;
                                                toggle(false);
                                            }

                                        }

                                        @Override
                                        public void onItemLongClick(String selectedPlayer, int streamId, String streamType, String num, String name, String epgChannelId, String streamIcon) {

                                        }

                                        // The adapter calls this to open the guide list. It only
                                        // does so while the channel overlay is visible, putting
                                        // the guide in place of the channel rows.
                                        @Override
                                        public void showgroup() {
                                            if (listchannelview.getVisibility() == View.VISIBLE) {
                                                recyclerViewgroup.setVisibility(View.VISIBLE);
                                                recyclerViewgroup.requestFocus();
                                                recyclerView.setVisibility(View.GONE);
                                                setUpDatabaseResults();
                                            }
                                        }
                                    });

                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.setHasFixedSize(true);
                                    recyclerView.setItemViewCacheSize(20);
                                    recyclerView.setAdapter(liveStreamsAdapter);
                                    liveStreamsAdapter.setItemPlayed(liveStreamsDBModel);
                                    // On the first load position is still -1, so searchpos looks
                                    // up the channel that playvideo just started; runOnUiThread
                                    // has already run that code synchronously, since this runs on
                                    // the UI thread. With the first channel playing, this gives 0.
                                    position = searchpos(liveStreamsDBModel);
                                    recyclerView.scrollToPosition(position);
                                }
                            });

                        }
                    }
                } else {
                    position = 0;
                    liveStreamsAdapter.selectedItem = 0;
                    liveStreamsAdapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(position);

                    recyclerView.smoothScrollToPosition(position);


                }
                // After layout, the first attached row gets focus so the remote starts at the top
                // of the new category.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView.getChildAt(0) != null) {
                            liveStreamsAdapter.selectedItem = 0;
                            recyclerView.getChildAt(0).setFocusable(true);
                            recyclerView.getChildAt(0).setFocusableInTouchMode(true);
                            recyclerView.getChildAt(0).requestFocus();
                            recyclerView.requestFocus();
                            isVisible = false;
                        }
                    }
                });
                recyclerView.requestFocus();
                isVisible = false;
            }
        }
        tv_sub_cat_count.setText(liveListDetailAvailable.size() + "");
        Handler handler = new Handler(Looper.getMainLooper());
        // A second refresh 60 ms later redraws the list once the posted work above has run.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(liveStreamsAdapter!=null) {
                    liveStreamsAdapter.notifyDataSetChanged();
                    recyclerView.requestFocus();
                        isVisible = false;                }
            }
        }, 60);


    }

    /**
     * Appends to Categories every category whose id is not in locked_list, keeping database order,
     * and returns Categories itself. For example, ids 1, 2 and 3 with locked list ["2"] add 1 and
     * 3.
     */
    private ArrayList<LiveStreamCategoryIdDBModel> getUnlockedCategories(ArrayList<LiveStreamCategoryIdDBModel> categoriesDB, ArrayList<String> locked_list) {
        for (LiveStreamCategoryIdDBModel categories : categoriesDB) {
            boolean isCategoryFound = false;
            for (String locked_id : locked_list) {
                if (categories.getLiveStreamCategoryID().equals(locked_id)) {
                    isCategoryFound = true;
                    break;
                }
            }
            if (!isCategoryFound) {
                Categories.add(categories);
            }

        }

        return Categories;
    }

    /**
     * Same filter for channels, compared by each channel's category id. Results are appended to
     * liveListDetailUnlcked, and that same list is returned.
     */
    private ArrayList<LiveStreamsDBModel> getUnlockedStreams(ArrayList<LiveStreamsDBModel> categoriesDB, ArrayList<String> locked_list) {
        for (LiveStreamsDBModel categories : categoriesDB) {
            boolean isCategoryFound = false;
            for (String locked_id : locked_list) {
                if (categories.getCategoryId().equals(locked_id)) {
                    isCategoryFound = true;
                    break;
                }
            }
            if (!isCategoryFound) {
                liveListDetailUnlcked.add(categories);
            }

        }

        return liveListDetailUnlcked;
    }

    /**
     * Reads every parental status row and appends to listPassword the category ids whose status is
     * "1". Rows with other values are ignored, and a null result from the database adds nothing.
     */
    private ArrayList<String> getPasswordSetCategories() {
        categoryWithPasword = liveStreamDBHandler.getAllPasswordStatus();
        if (categoryWithPasword != null) {
            for (PasswordStatusDBModel listItemLocked : categoryWithPasword) {
                if (listItemLocked.getPasswordStatus().equals("1")) {
                    listPassword.add(listItemLocked.getPasswordStatusCategoryId());
                }
            }
        }
        return listPassword;
    }


    /**
     * Rebuilds the category list used with the guide list and attaches a new EpgAdaptor, shown in
     * a one-column grid, to the guide view. The synthetic entries "All" with id "0" and favourites
     * with id "-1" are placed at indices 0 and 1.
     */
    private void setUpDatabaseResults() {
        if (context != null) {

            liveStreamDBHandler = new LiveStreamDBHandler(context);
            categoryWithPasword = new ArrayList<>();
            liveListDetailUnlckedGroup = new ArrayList<>();
            liveListDetailUnlckedDetailGroup = new ArrayList<>();
            liveListDetailAvailableGroup = new ArrayList<>();

            liveListDetailGroup = liveStreamDBHandler.getAllliveCategories();
            ArrayList<LiveStreamCategoryIdDBModel> liveListDetail = liveStreamDBHandler.getAllliveCategories();
            LiveStreamCategoryIdDBModel allCategory = new LiveStreamCategoryIdDBModel();
            LiveStreamCategoryIdDBModel favouritesCategory = new LiveStreamCategoryIdDBModel();

// create All category with id zero
            allCategory.setLiveStreamCategoryID("0");
            allCategory.setLiveStreamCategoryName(getResources().getString(R.string.all));

// create favorite category with id : -1
            favouritesCategory.setLiveStreamCategoryID("-1");
            favouritesCategory.setLiveStreamCategoryName(getResources().getString(R.string.favourites));

// Check parental status availability
            int parentalStatusCount = liveStreamDBHandler.getParentalStatusCount();
            // With parental control in use, the unlocked categories are collected in
            // liveListDetailUnlckedGroup and the two synthetic entries are then put in front of
            // it. liveListDetailUnlckedDetailGroup refers to that same list, so it has them too.
            if (parentalStatusCount > 0) {
                if (liveListDetail != null) {
                    listPassword = getPasswordSetCategories();
                    liveListDetailUnlckedDetailGroup = getUnlockedCategoriesGroupe(liveListDetail, listPassword);
                    // add All & Favorites item to the top of list
                    liveListDetailUnlckedGroup.add(0, allCategory);
                    liveListDetailUnlckedGroup.add(1, favouritesCategory);
                    liveListDetailAvailableGroup = liveListDetailUnlckedDetailGroup;
                }
            } else {
                // add All & Favorites item to the top of list
                liveListDetail.add(0, allCategory);
                liveListDetail.add(1, favouritesCategory);

                liveListDetailAvailableGroup = liveListDetail;
            }


            // The adapter shares epgListings with getEpg, which clears and refills that list and
            // notifies this adapter when a response arrives.
            adapter = new EpgAdaptor(context, epgListings);
            gridLayoutManager = new GridLayoutManager(this, 1);
            recyclerViewgroup.setLayoutManager(gridLayoutManager);
            recyclerViewgroup.setItemAnimator(new DefaultItemAnimator());
            recyclerViewgroup.setAdapter(adapter);
        }

    }

    /**
     * Same filter as getUnlockedCategories, but appends into liveListDetailUnlckedGroup and
     * returns that list.
     */
    private ArrayList<LiveStreamCategoryIdDBModel> getUnlockedCategoriesGroupe(ArrayList<LiveStreamCategoryIdDBModel> categoriesDB, ArrayList<String> locked_list) {
        for (LiveStreamCategoryIdDBModel categories : categoriesDB) {
            boolean isCategoryFound = false;
            for (String locked_id : locked_list) {
                if (categories.getLiveStreamCategoryID().equals(locked_id)) {
                    isCategoryFound = true;
                    break;
                }
            }
            if (!isCategoryFound) {
                liveListDetailUnlckedGroup.add(categories);
            }

        }
        return liveListDetailUnlckedGroup;
    }

    /**
     * Leaving full screen hides the overlay and channel list through toggle(false).
     */
    public void setfullscreenmode(Boolean fullscreen) {
        isfullscreen = fullscreen;
        if (!fullscreen) {

            toggle(false);
            if (isVisible) {
                togglelist();
            }
        }
    }

    /**
     * With position at -1 it returns the index of the first channel whose auto id matches the
     * given model, or 0 when the model is null or not found. For example, ids [7, 9, 12] with
     * model id 9 give 1. Any other position is returned unchanged.
     */
    public int searchpos(LiveStreamsDBModel liveStreamsDBModel) {
        if (position == -1) {
            if(liveStreamsDBModel==null)
                return 0;
            for (int i = 0; i < liveListDetailAvailable.size(); i++) {
                if (liveListDetailAvailable.get(i).getIdAuto() == liveStreamsDBModel.getIdAuto()) {
                    Log.d("posittionnnn", i + "");
                    return i;
                }

            }
        } else
            return position;
        return 0;
    }

    /**
     * Opens a full-screen, focusable popup for choosing the channel sort. It checks the radio
     * button that matches the stored code: "1" last added, "2" A to Z, "3" Z to A, anything else
     * normal. Because onCreate writes "0", the popup starts at normal on each launch.
     */
    private void showSortPopup(final Activity context) {
        // Inflate the popup_layout.xml
        RelativeLayout viewGroup = context.findViewById(R.id.rl_password_prompt);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = layoutInflater.inflate(R.layout.sort_layout, viewGroup);

        // Creating the PopupWindow
        changeSortPopUp = new PopupWindow(context);
        changeSortPopUp.setContentView(layout);
        changeSortPopUp.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        changeSortPopUp.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        changeSortPopUp.setFocusable(true);

        // Clear the default translucent background
        changeSortPopUp.setBackgroundDrawable(new BitmapDrawable());

        changeSortPopUp.showAtLocation(layout, Gravity.CENTER, 0, 0);


        // Getting a reference to Close button, and close the popup when clicked.
        Button saveBT = layout.findViewById(R.id.bt_save_password);
        Button closedBT = layout.findViewById(R.id.bt_close);
        RadioGroup rgRadio = layout.findViewById(R.id.rg_radio);
        RadioButton normal = layout.findViewById(R.id.rb_normal);
        RadioButton last_added = layout.findViewById(R.id.rb_lastadded);
        RadioButton atoz = layout.findViewById(R.id.rb_atoz);
        RadioButton ztoa = layout.findViewById(R.id.rb_ztoa);

        String sort = SharedPreferencesSort.getString("sort", "");

        if (sort.equals("1")) {
            last_added.setChecked(true);
        } else if (sort.equals("2")) {
            atoz.setChecked(true);
        } else if (sort.equals("3")) {
            ztoa.setChecked(true);
        } else
            normal.setChecked(true);


        closedBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSortPopUp.dismiss();
            }
        });

        saveBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // get selected radio button from radioGroup
                int selectedId = rgRadio.getCheckedRadioButtonId();
                // The choice is matched by the button's text against the string resources, so each
                // radio label must equal its resource string for its code to be saved. On save the
                // code is stored with commit and the channel list is reloaded.
                RadioButton selectedSort = layout.findViewById(selectedId);
                if (selectedSort.getText().toString().equals(getResources().getString(R.string.sort_last_added))) {
                    SharedPreferencesSortEditor.putString("sort", "1");
                    SharedPreferencesSortEditor.commit();
                } else if (selectedSort.getText().toString().equals(getResources().getString(R.string.sort_atoz))) {
                    SharedPreferencesSortEditor.putString("sort", "2");
                    SharedPreferencesSortEditor.commit();
                } else if (selectedSort.getText().toString().equals(getResources().getString(R.string.sort_ztoa))) {
                    SharedPreferencesSortEditor.putString("sort", "3");
                    SharedPreferencesSortEditor.commit();
                } else {
                    SharedPreferencesSortEditor.putString("sort", "0");
                    SharedPreferencesSortEditor.commit();
                }
                SharedPreferences pref = context.getSharedPreferences("listgridview", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                AppConst.LIVE_FLAG = pref.getInt("livestream", 0);
                initChannelList();
                changeSortPopUp.dismiss();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key pressed while some view has focus counts as user input for the auto-hide timers.
        View focused = this.getCurrentFocus();
        if (focused != null)
            lastview = System.currentTimeMillis();
        Log.d("KeyEventonKeyDown", String.valueOf(keyCode));
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // With the list hidden, D-pad up moves to the next channel in liveListDetailAvailable.
            // With 5 channels and position 4, the bound test 5 <= 4 fails, nothing plays and the
            // key goes on to super.onKeyDown.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && (listchannelview.getVisibility() == View.GONE)) {
if(position+1<=liveListDetailAvailable.size()-1) {
    position++;
    playvideo(Integer.parseInt(liveListDetailAvailable.get(position).getStreamId()), liveListDetailAvailable.get(position).getStreamType(), liveListDetailAvailable.get(position));
    final Handler handler = new Handler(Looper.getMainLooper());
    handler.postDelayed(new Runnable() {
        // Position of the channel that was switched to
        private int position;

        {
            // The instance initializer copies the position at the moment of posting, so the guide
            // asked for 200 ms later belongs to this channel even if more presses change the field
            // in the meantime.
            this.position = MainActivityLiveSingle.this.position;
        }

        @Override
        public void run() {
            getEpg(liveListDetailAvailable.get(position).getStreamId());
        }
    }, 200);
    streamId = Integer.parseInt(liveListDetailAvailable.get(position).getStreamId());
    recyclerView.smoothScrollToPosition(position);
    // Zapping closes any overlay, and returning true stops the system from using the key as well.
    toggle(false);
    return true;
}
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && (listchannelview.getVisibility() == View.GONE)) {
                // D-pad down is the reverse and stops at index 0. Here the list scrolls before
                // playback starts; the up branch plays first.
                if ((position - 1) >= 0) {
                    position--;
                    recyclerView.smoothScrollToPosition(position);
                     playvideo(Integer.parseInt(liveListDetailAvailable.get(position).getStreamId()), liveListDetailAvailable.get(position).getStreamType(), liveListDetailAvailable.get(position));
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        // Position of the channel that was switched to
                        private int position;

                        {
                            this.position = MainActivityLiveSingle.this.position;
                        }

                        @Override
                        public void run() {
                            getEpg(liveListDetailAvailable.get(position).getStreamId());
                        }
                    }, 200);
                    streamId = Integer.parseInt(liveListDetailAvailable.get(position).getStreamId());
                    toggle(false);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // While the brightness bar is showing, left and right move it by 10, and the seek
                // listener applies the new brightness.
                if (progresslin.getVisibility() == View.VISIBLE) {
                    seekBar.setProgress(seekBar.getProgress() - 10);
                    return true;
                } else if (listchannelview.getVisibility() == View.VISIBLE) {
                    RecyclerView recyclerView = findViewById(R.id.groupres);
                    recyclerView.isFocused();
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (progresslin.getVisibility() == View.VISIBLE) {
                    seekBar.setProgress(seekBar.getProgress() + 10);
                    return true;
                } else if (listchannelview.getVisibility() == View.VISIBLE) {
                    RecyclerView recyclerView = findViewById(R.id.groupres);
                    recyclerView.isFocused();
                }
            } else if (keyCode == KeyEvent.KEYCODE_PROG_BLUE && listchannelview.getVisibility() == View.VISIBLE) {
                {
                    recyclerViewgroup.setVisibility(View.VISIBLE);
                    recyclerViewgroup.requestFocus();
                    recyclerView.setVisibility(View.GONE);
                    setUpDatabaseResults();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_PROG_RED) {
                if (isliked)
                    removeFromFavourite();
                else
                    addToFavourite();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_PROG_YELLOW) {
                toggle(false);
                showprogress();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_PROG_GREEN) {
                toggle(false);
                showsize();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // Centre opens the overlay when any part of it is hidden and is always consumed,
                // so it never reaches the focused view through super.
                if (listchannelview.getVisibility() == View.GONE || recyclerView.getVisibility() == View.GONE || !isVisible) {
                    toggle(true);
                    Toast.makeText(context, "00000000000", Toast.LENGTH_SHORT).show();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back closes the innermost open panel first: the size panel, then the channel or
                // guide list, then the brightness bar. Only when none is open does it leave the
                // activity.
                if (sizelin.getVisibility() == View.VISIBLE) {
                    sizelin.setVisibility(View.GONE);
                    toggle(false);
                    return true;
                } else if (listchannelview.getVisibility() == View.VISIBLE) {
                    listchannelview.setVisibility(View.GONE);
                    recyclerViewgroup.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    isVisible = false;
                    toggle(false);
                    return true;
                } else if (progresslin.getVisibility() == View.VISIBLE) {
                    progresslin.setVisibility(View.GONE);
                    toggle(false);
                    return true;
                } else {
                    onBackPressed();
                }
            }
        } else
            lastview = System.currentTimeMillis();

        return super.onKeyDown(keyCode, event);
    }

/**
 * Id of the channel playing now, 0 before the first play. List clicks compare against it to tell a
 * new channel from the one already playing.
 */
int streamId=0;
    @Override
    public void onItemClick(View view, int pos) {
        liveListDetailAvailable.clear();
        // no adapter while the first category had no channels
        if (liveStreamsAdapter != null) {
            liveStreamsAdapter.notifyDataSetChanged();
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (liveStreamsAdapter != null) {
                    liveStreamsAdapter.notifyDataSetChanged();
                }
            }
        }, 1);
        position = pos;
        AppSetting.position_cat_live = pos;


        // position briefly holds the category index so it can be used to read Categories;
        // setUpdatabaseResult sets it back to 0 when the list adapter already exists.
        getActiveLiveStreamCategoryId = Categories.get(position).getLiveStreamCategoryID();
        getActiveLiveStreamCategoryName = Categories.get(position).getLiveStreamCategoryName();
        tv_movie_category_name.setText(getActiveLiveStreamCategoryName);



       // Categories flagged "1" by IsAdult open a dialog. The channels load only after the typed
       // text equals AppConst.password_category; a wrong entry shows a toast and leaves the dialog
       // open.
       if(IsAdult(Categories.get(position).getLiveStreamCategoryID()).equals("1")){
           final Dialog dialog = new Dialog(MainActivityLiveSingle.this);
           dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
           dialog.setContentView(R.layout.adult_cat_password);
           Window window = dialog.getWindow();
           WindowManager.LayoutParams wlp = window.getAttributes();
           wlp.gravity = Gravity.CENTER;
           wlp.flags |= WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
           final EditText password = dialog.findViewById(R.id.password);
           // The done button gets focus first so a remote can reach it without moving through the
           // layout.
           dialog.findViewById(R.id.done).requestFocus();
           window.setAttributes(wlp);
           dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
           dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
           dialog.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                if(password.getText().toString().equals(AppConst.password_category)){
                    setUpdatabaseResult();
                    dialog.dismiss();

                }else {
                    Toast.makeText(context, "échec du mot de passe", Toast.LENGTH_SHORT).show();

                }
               }
           });
           dialog.show();
       }else     setUpdatabaseResult();


    }

    /**
     * Guide entries for the current channel, shared between getEpg, which writes them, and
     * EpgAdaptor, which shows them.
     */
    List<EpgListing> epgListings = new ArrayList<>();

    /**
     * Requests the programme guide for one stream with the action "get_simple_data_table". Nothing
     * happens when Utils gives no Retrofit object. The list is cleared before the request, so the
     * guide stays empty until the reply; enqueue runs the call in the background and Retrofit
     * delivers the callback on the main thread.
     */
    public void getEpg(String streamid) {

        Retrofit retrofitObject = Utils.retrofitObjectIPTV();
        if (retrofitObject != null) {
            RetrofitPost api = retrofitObject.create(RetrofitPost.class);
            epgListings.clear();
            loginPreferencesAfterLogin = getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
            // The credentials are read from preferences again here rather than taken from the
            // fields loaded in onCreate.
            String username = loginPreferencesAfterLogin.getString("usernameIPTV", "");
            String password = loginPreferencesAfterLogin.getString("passwordIPTV", "");
            Call<EpgResult> epgCall = api.EpgListe(username, password, "get_simple_data_table", streamid);
            epgCall.enqueue(new Callback<EpgResult>() {
                @Override
                public void onResponse(Call<EpgResult> call, Response<EpgResult> response) {


                    if (response != null) {
                        if (response.body() != null) {
                            if (response.body().getEpgListings() != null) {
                                for (EpgListing item : response.body().getEpgListings()
                                ) {

                                    // Only entries with a non-empty title are kept, so a reply
                                    // where every title is null or blank counts as empty.
                                    if (item.getTitle() != null && !item.getTitle().equals("")) {
                                        epgListings.add(item);
                                    }


                                }
                                // An empty result gets one placeholder entry with a fixed title,
                                // whose start and end are both the current time formatted as
                                // yyyy-MM-dd HH:mm:ss, so the guide list is never left blank.
                                if (epgListings.size() == 0) {
                                    Date c = Calendar.getInstance().getTime();

                                    System.out.println("Current time => " + c);

                                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                    String formattedDate = df.format(c);
                                    EpgListing item = new EpgListing();
                                    item.setTitle("Tm8gZGF0YSBhdmFpbGFibGU=");
                                    item.setStart(formattedDate);
                                    item.setEnd(formattedDate);
                                    epgListings.add(item);
                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<EpgResult> call, Throwable t) {
                    // On a failed request the same placeholder is added, but only if the list is
                    // still empty.
                    if (epgListings.size() == 0) {
                        Date c = Calendar.getInstance().getTime();

                        System.out.println("Current time => " + c);

                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        String formattedDate = df.format(c);
                        EpgListing item = new EpgListing();
                        item.setTitle("Tm8gZGF0YSBhdmFpbGFibGU=");
                        item.setStart(formattedDate);
                        item.setEnd(formattedDate);
                        epgListings.add(item);
                    }
                }
            });
        }
    }

    /**
     * Scans AppConst.LiveCat for the category id and returns that category's adult flag. Any id
     * not in the list gives "0", which the callers treat as not adult.
     */
    public String IsAdult(String idCat) {
        for (Category item : AppConst.LiveCat) {
            if (item.getIdCat().equals(idCat)) {
                return item.getIs_adult();
            }
        }
        return "0";
    }

    /**
     * Fills the channel list from the favourites table when the active id is "-1" and from the
     * recent table otherwise. Each saved category and stream pair is resolved to a stream row, and
     * pairs with no row are dropped. It then plays the entry at the position extra and builds a
     * new adapter.
     */
    public void findFav() {
        liveListDetailAvailable.clear();
        database = new DatabaseHandler(context);
        ArrayList<FavouriteDBModel> favourite;
        if (getActiveLiveStreamCategoryId.equals("-1"))
            favourite = database.getAllFavourites("live");
        else
            favourite = database.getAllRecent("live");
        for (FavouriteDBModel favListItem : favourite) {
            LiveStreamsDBModel channelAvailable = liveStreamDBHandler.getLiveStreamFavouriteRow(favListItem.getCategoryID(), String.valueOf(favListItem.getStreamID()));
            Log.d("findFav", String.valueOf(channelAvailable));
            if (channelAvailable != null)
                liveListDetailAvailable.add(channelAvailable);

        }
        tv_sub_cat_count.setText(liveListDetailAvailable.size() + "");
        // The index comes from the launching intent's position extra, with 0 when it is missing.
        // Example: an extra of 3 with only 2 saved channels fails the bound test, so nothing
        // starts playing.
        position = getIntent().getIntExtra("position", 0);
        if (position < liveListDetailAvailable.size()) this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playvideo(Integer.parseInt(liveListDetailAvailable.get(position).getStreamId()), liveListDetailAvailable.get(position).getStreamType(), liveListDetailAvailable.get(position));
                streamId = Integer.parseInt(liveListDetailAvailable.get(position).getStreamId());

            }
        });

        if (liveListDetailAvailable != null && recyclerView != null) {
            if (liveListDetailAvailable.size() != 0) {
                // Clicks in this list play the chosen channel and show its name, but do not update
                // position or streamId the way the main category list does.
                liveStreamsAdapter = new LiveStreamsAdapterInplayer(liveListDetailAvailable, context, null,
                        new LiveStreamsAdapterInplayer.ClickListener() {
                            @Override
                            public void onItemClick(String selectedPlayer, int streamId, String streamType, String num, String name, String epgChannelId, String streamIcon, LiveStreamsDBModel liveStreamsDBModel, int listPosition) {
                                playvideo(streamId, streamType, liveStreamsDBModel);
                                channelname.setText(liveStreamsDBModel.getName());
                            }

                            @Override
                            public void onItemLongClick(String selectedPlayer, int streamId, String streamType, String num, String name, String epgChannelId, String streamIcon) {

                            }

                            @Override
                            public void showgroup() {
                                if (listchannelview.getVisibility() == View.VISIBLE) {
                                    recyclerViewgroup.setVisibility(View.VISIBLE);
                                    recyclerViewgroup.requestFocus();
                                    recyclerView.setVisibility(View.GONE);
                                    setUpDatabaseResults();
                                }
                            }
                        });

                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setItemViewCacheSize(20);
                        recyclerView.setAdapter(liveStreamsAdapter);
                        liveStreamsAdapter.setItemPlayed(liveStreamsDBModel);
                        liveStreamsAdapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(position);
                    }
                });
            }
        }
    }

}
