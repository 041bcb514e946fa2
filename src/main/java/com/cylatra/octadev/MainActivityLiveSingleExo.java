/*
 * Plays one live channel at a time in a full-screen ExoPlayer view, with an overlay channel list,
 * a horizontal category strip, and brightness and resize panels driven by touch and TV remote
 * keys. playvideo builds each stream URL from the login preferences read in onCreate. onCreate
 * wires the views, then initChannelList leads to setUpdatabaseResult, which loads the active
 * category's unlocked streams, starts the first one if no player exists yet and requests its guide
 * via getEpg. The field position indexes liveListDetailAvailable and streamId holds the playing
 * id. lastview, refreshed on interaction, drives the polling runnables that hide the overlays.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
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
 * Receives taps from the category strip through GroupAdaptorInlive.ItemClickListener.onItemClick.
 * Of the AnalyticsListener callbacks, only onSurfaceSizeChanged is overridden, and it just logs.
 */
public class MainActivityLiveSingleExo extends AppCompatActivity implements AnalyticsListener, GroupAdaptorInlive.ItemClickListener {
    private static final String TAG = "FullscreenFragment";
    /**
     * Index into liveListDetailAvailable of the playing channel, and the row the list overlay
     * scrolls to and highlights. It starts at -1, which searchpos reads as "look the model up by
     * id" and onResume's range check reads as "nothing to replay".
     */
    public int position = -1;
    DatabaseHandler database;
    String username;
    String password;
    String allowedFormat;
    String serverUrl;
    String serverPort;
    ImageView channelimg;
    LinearLayout channelinfo;
    private TextView channelname;
    LinearLayout sizelin;
    LinearLayout progresslin;
    public LinearLayout linlike;
    LinearLayout zoom;
    ImageView like;
    LinearLayout showprogress;
    public LinearLayout viewclicked;
    RecyclerView recyclerView;
    RecyclerView recyclerViewgroup;
    ImageView search;
    EditText edittext;
    /**
     * The model last passed to playvideo, so the favourite toggles, addToRecent and the overlay
     * highlight act on the channel now playing. It stays null until something has played.
     */
    LiveStreamsDBModel liveStreamsDBModel;
    Context context;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView.LayoutManager layoutManager;
    GroupAdaptorInlive groupAdaptorInlive;
    LiveStreamsAdapterInplayer liveStreamsAdapter;

    private PopupWindow changeSortPopUp;
    private SharedPreferences loginPreferencesSharedPref;
    private LiveStreamDBHandler liveStreamDBHandler;
    private SharedPreferences SharedPreferencesSort;
    private SharedPreferences.Editor SharedPreferencesSortEditor;
    private TextView tv_movie_category_name;
    private TextView tv_sub_cat_count;
    private SharedPreferences settingsPrefs;
    /**
     * Backing list of the category strip. The object handed to GroupAdaptorInlive in
     * init_recycleviewgroup is the one getUnlockedCategories later appends to and returns, so this
     * field keeps referring to that same object.
     */
    ArrayList<LiveStreamCategoryIdDBModel> Categories = new ArrayList<>();
    private View decorView;
    private final boolean isBig = false;
    LinearLayout listchannel;
    public LinearLayout group;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    public LinearLayout listchannelview;
    /**
     * Programme guide rows shared with the EpgAdaptor built in setUpDatabaseResults. getEpg clears
     * and refills this object rather than replacing it.
     */
    List<EpgListing> epgListings = new ArrayList<>();
    EpgAdaptor adapter;
    int time_stop = 0;
    int id_channel = -1;
    int height;
    RelativeLayout parent;
    LinearLayout mCLayout;
    TextView channelnamehome;
    /**
     * When false, a tap on the full-screen target no longer opens the overlay. setfullscreenmode
     * sets it.
     */
    Boolean isfullscreen = true;
    private TextView resolutionTextView;
    private PlayerView simpleExoPlayerView;
    private SimpleExoPlayer player;
    DefaultDataSourceFactory defdataSourceFactory;
    DataSource.Factory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    private static final BandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    MediaSource videoSource;
    /**
     * Limits automatic recovery in onPlayerError to one re-prepare of the current source.
     * playvideo clears it for each new channel.
     */
    boolean isRetried = false;
    SeekBar seekBar;
    /**
     * Handler used by showp and showsize for their auto-hide polling. new Handler() binds to the
     * looper of the thread that constructs the activity.
     */
    Handler handler = new Handler();
    /**
     * Polling period of every auto-hide runnable. Because the check runs only every 2000 ms, a
     * panel with a 5000 ms timeout and no further interaction is hidden at the third check, 6000
     * ms after it opened.
     */
    int delay = 2000; //milliseconds
    Runnable runnable;
    /**
     * Time in milliseconds of the last user interaction, compared with System.currentTimeMillis()
     * by the auto-hide runnables. It is a Long that stays null until the first touch, key or panel
     * open, which is why toggle's runnable checks it for null.
     */
    Long lastview;
    /**
     * Whether the playing stream is among the live favourites. playvideo sets it from the
     * database, and the like button and red key use it to choose between add and remove.
     */
    Boolean isliked = false;
    /**
     * Stream id of the channel now playing. List clicks compare against it, so choosing the
     * channel already on screen closes the overlay instead of restarting the stream.
     */
    int streamId = 0;

    /**
     * Applies the bar to this window's brightness only, as progress divided by 100: on a 0 to 100
     * bar, progress 35 gives screenBrightness 0.35. Each change also refreshes lastview, so
     * dragging or stepping the bar postpones showp's auto-hide.
     */
    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = (float) progress / 100;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            lastview = System.currentTimeMillis();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            lastview = System.currentTimeMillis();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * Category whose channels are listed, first taken from the intent and later from strip taps.
     * The ids -1 and -2 are not database categories; setUpdatabaseResult hands them to findFav for
     * favourites and recents.
     */
    private String getActiveLiveStreamCategoryId = "", getActiveLiveStreamCategoryName = "";
    private final ArrayList<LiveStreamsDBModel> favouriteStreams = new ArrayList<>();
    /**
     * Category ids with a password set, filled by getPasswordSetCategories. It is appended to and
     * never cleared, so an id can appear more than once, which does not change the membership
     * checks that read it.
     */
    private ArrayList<String> listPassword = new ArrayList<>();
    private ArrayList<PasswordStatusDBModel> categoryWithPasword;
    private ArrayList<PasswordStatusDBModel> categoryWithPaswordGroup;
    private final ArrayList<LiveStreamsDBModel> liveListDetail = new ArrayList<>();
    private ArrayList<LiveStreamsDBModel> liveListDetailUnlcked;
    private ArrayList<LiveStreamsDBModel> liveListDetailUnlckedDetail;
    /**
     * Channels of the current category after filtering, and the index space of position.
     * setUpdatabaseResult allocates it, and both setUpdatabaseResult and findFav clear and refill
     * this object in place; it is the list passed to LiveStreamsAdapterInplayer.
     */
    private ArrayList<LiveStreamsDBModel> liveListDetailAvailable;
    private ArrayList<LiveStreamsDBModel> liveListDetailAvailableNew;

    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailGroup;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailUnlckedGroup;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailUnlckedDetailGroup;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailAvailableGroup;
    /**
     * True while the channel list overlay is open. Taps on the full-screen target close the list
     * when it is set and otherwise open the overlay.
     */
    public boolean isVisible = false;
    private SharedPreferences loginPreferencesAfterLogin;
    /**
     * All views must be looked up before init_recycleviewgroup and initChannelList run at the end,
     * since loading the channel list can start playback and update the like icon, channel logo and
     * category strip immediately.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_live_single_exo);
        // Credentials and stream settings are read first because playvideo, reached through
        // initChannelList before onCreate returns, builds the stream URL from these fields. A
        // missing key yields an empty string.
        loginPreferencesSharedPref = getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
        username = loginPreferencesSharedPref.getString("usernameIPTV", "");
        password = loginPreferencesSharedPref.getString("passwordIPTV", "");
        allowedFormat = loginPreferencesSharedPref.getString("allowedFormat", "");
        serverUrl = loginPreferencesSharedPref.getString("serverUrl", "");
        serverPort = loginPreferencesSharedPref.getString("serverPort", "");

        decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Re-applies the immersive flags whenever the system bars come back fully visible,
                // so the video stays full screen after a swipe.
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    decorView.setSystemUiVisibility(hideSystemBars());
                }
            }
        });
        mCLayout = this.findViewById(R.id.linear);
        channelnamehome = this.findViewById(R.id.channelnamehome);
        context = this;
        settingsPrefs = context.getSharedPreferences("settingsPrefs", Context.MODE_PRIVATE);
        settingsPrefs.getString("selectedPlayer", getResources().getString(R.string.exo_player));


        findViewById(R.id.timer);
        SharedPreferencesSort = getSharedPreferences("sort", Context.MODE_PRIVATE);
        SharedPreferencesSortEditor = SharedPreferencesSort.edit();
        SharedPreferencesSort.getString("sort", "");
        // Every launch resets the stored sort to 0, so the sort popup opens with the normal option
        // checked. commit writes synchronously, before the list is built.
        SharedPreferencesSortEditor.putString("sort", "0");
        SharedPreferencesSortEditor.commit();
        Intent intent = getIntent();
        if (intent != null) {
            // The intent supplies the category to open, plus pos_cat, the strip index to scroll to
            // and select, which defaults to 0.
            getActiveLiveStreamCategoryId = intent.getStringExtra("category_id");
            getActiveLiveStreamCategoryName = intent.getStringExtra("category_name");
            pos_cat = intent.getIntExtra("pos_recycler", 0);
        }
        context = this;
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        pref = getSharedPreferences("listgridview", Context.MODE_PRIVATE);
        editor = pref.edit();

        // Loads the list or grid flag into the shared AppConst.LIVE_FLAG, defaulting to 0.
        AppConst.LIVE_FLAG = pref.getInt("livestream", 0);
        context = this;
        listchannelview = findViewById(R.id.list);
        tv_movie_category_name = findViewById(R.id.tv_movie_category_name);
        tv_sub_cat_count = findViewById(R.id.tv_sub_cat_count);
        viewclicked = findViewById(R.id.viewclicked);
        channelinfo = findViewById(R.id.channelinfo);
        channelimg = findViewById(R.id.channelimg);
        channelname = findViewById(R.id.channelname);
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
        // The group button swaps between the channel list and the group panel. Opening the panel
        // rebuilds its contents through setUpDatabaseResults each time.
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
            public void onClick(View v) {
                showSortPopup((Activity) context);
            }
        });
        // Reveals the search box and forces the soft keyboard open once the box holds focus.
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
                // Each change filters the adapter with the whole current text and hands it the
                // nodata view to show or hide. Clearing the text hides nodata first. Empty
                // categories have no adapter, so nothing is filtered.
                if (edittext.getText().toString().equals("")) {
                    findViewById(R.id.nodata).setVisibility(View.GONE);

                }
                if (liveStreamsAdapter != null) {
                    liveStreamsAdapter.filter(edittext.getText().toString(), findViewById(R.id.nodata));
                }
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

        database = new DatabaseHandler(this);
        // Same add-or-remove choice as the red remote key, decided by isliked.
        linlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isliked) {
                    removeFromFavourite();
                } else {
                    addToFavourite();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Scrolling the channel list counts as interaction, so the overlay's auto-hide
                // does not close it mid-scroll.
                lastview = System.currentTimeMillis();
            }
        });
        // Keeps the display awake while this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        listchannelview.setVisibility(View.GONE);

        viewclicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the full-screen target closes an open list; otherwise it opens the
                // overlay, but only when isfullscreen is true.
                if (isVisible) {
                    togglelist();
                } else {

                    if (isfullscreen) {
                        toggle(true);
                    }
                }

            }
        });
        resolutionTextView = findViewById(R.id.resolution_textView);
        // Overlays start hidden; the channel info and list appear only through toggle(true) or
        // togglelist.
        channelinfo.setVisibility(View.GONE);
        listchannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                togglelist();

            }
        });
        simpleExoPlayerView = findViewById(R.id.player_view);
        showprogress = findViewById(R.id.showprogress);
        showprogress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay is closed first so that focus can move to the brightness bar that
                // showp opens.
                toggle(false);
                showprogress();
            }
        });
        findViewById(R.id.showsize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle(false);
                showsize();
            }
        });
        // The three resize buttons share setsize, which picks the mode from the clicked view's id.
        findViewById(R.id.full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setsize(view);
            }
        });
        findViewById(R.id.origin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setsize(view);
            }
        });
        findViewById(R.id.zoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setsize(view);
            }
        });
        tv_movie_category_name.setText(getActiveLiveStreamCategoryName);
        // init_recycleviewgroup must run before initChannelList, since loading the channel list
        // can call groupAdaptorInlive.notifyDataSetChanged once the categories are read.
        init_recycleviewgroup();
        initChannelList();
        // The size panel's button is hidden; the panel still opens from the green remote key.
        findViewById(R.id.showsize).setVisibility(View.GONE);
        // When Utils.isTV does not return 1, the brightness button is hidden; the yellow remote
        // key still reaches showprogress.
        if (Utils.isTV(context)==1) {
        } else {
            showprogress.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the horizontal category strip over Categories, which is usually still empty here and
     * is filled later by setUpdatabaseResult. The selection and scroll go to pos_cat from the
     * intent. The scroll is repeated 100 ms later, after the adapter is attached and a layout pass
     * can have run.
     */
    public void init_recycleviewgroup() {
        RecyclerView groupres = findViewById(R.id.groupres);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(MainActivityLiveSingleExo.this, LinearLayoutManager.HORIZONTAL, false);

        groupres.setLayoutManager(horizontalLayoutManager);
        groupAdaptorInlive = new GroupAdaptorInlive(MainActivityLiveSingleExo.this, Categories);
        groupAdaptorInlive.setClickListener(MainActivityLiveSingleExo.this);

        groupres.scrollToPosition(pos_cat);
        groupres.smoothScrollToPosition(pos_cat);

        groupAdaptorInlive.SetSelectedPos(pos_cat);

        groupres.setAdapter(groupAdaptorInlive);

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //Do something after 100ms
                groupres.scrollToPosition(pos_cat);
                groupres.smoothScrollToPosition(pos_cat);
            }
        }, 100);


    }

    /**
     * Returns a bounds-change transition that starts 50 ms late and moves at constant speed, or
     * null below KitKat, where ChangeBounds is not available.
     */
    private Transition enterTransition() {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ChangeBounds bounds = new ChangeBounds();
            bounds.setStartDelay(50L);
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
     * Puts the window edge to edge with the status and navigation bars hidden. Translucent status
     * is switched on for KitKat only, and off again from Lollipop on with a transparent status bar
     * colour. The final setSystemUiVisibility call replaces the earlier value as a whole, so the
     * four flags it passes are the ones left in force.
     */
    private void askForFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(MainActivityLiveSingleExo.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(MainActivityLiveSingleExo.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Sets or clears the given bits in the window's layout flags and writes them back. With flags
     * binary 0011 and bits 0100, on gives 0111 and off gives 0011; bits outside the mask are kept.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Immersive sticky flags for the visibility listener in onCreate: a swipe shows the bars only
     * briefly, and the layout stays stable because content is laid out as if the bars were hidden.
     */
    private int hideSystemBars() {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }


    /**
     * Opens or closes the channel list on its own, without the channel info panel that toggle
     * manages. Opening records lastview, hides the group panel, focuses the list and scrolls to
     * the playing row when an adapter exists.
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

    private void addToFavourite() {
        // nothing plays in a category without channels
        if (liveStreamsDBModel == null) {
            return;
        }
        FavouriteDBModel LiveStreamsFavourite = new FavouriteDBModel();
        LiveStreamsFavourite.setCategoryID(liveStreamsDBModel.getCategoryId());
        // Favourites are keyed by category id and numeric stream id. The stored id is trimmed and
        // must parse as an int, or Integer.parseInt throws NumberFormatException.
        LiveStreamsFavourite.setStreamID(Integer.parseInt(liveStreamsDBModel.getStreamId().trim()));
        database.addToFavourite(LiveStreamsFavourite, "live");
        like.setVisibility(View.VISIBLE);
        like.setImageDrawable(getResources().getDrawable(R.drawable.likered));
        isliked = true;
    }

    /**
     * Records the playing channel in the live recents unless IsAdult marks its category 1, so
     * adult channels stay out of the recent list. It expects liveStreamsDBModel to be set, which
     * playvideo does before calling it.
     */
    private void addToRecent() {
        if (IsAdult(liveStreamsDBModel.getCategoryId()).equals("1")) {
        } else {
            FavouriteDBModel LiveStreamsFavourite = new FavouriteDBModel();
            LiveStreamsFavourite.setCategoryID(liveStreamsDBModel.getCategoryId());
            LiveStreamsFavourite.setStreamID(Integer.parseInt(liveStreamsDBModel.getStreamId().trim()));
            database.addRecent(LiveStreamsFavourite, "live");
        }
    }

    /**
     * Deletes the favourite row matching stream id, category id and type live, then hides the
     * heart icon. playvideo shows the icon again only for favourites.
     */
    private void removeFromFavourite() {
        database.deleteFavourite(Integer.parseInt(liveStreamsDBModel.getStreamId().trim()), liveStreamsDBModel.getCategoryId(), "live");
        like.setVisibility(View.GONE);
        isliked = false;
    }

    /**
     * Switches playback to the given channel and refreshes the UI tied to it: like state, logo and
     * recents. The int parameter shadows the streamId field, which callers update themselves after
     * the call. The first call builds the player and its listener. Later calls reuse the player,
     * stopping it and preparing a fresh source, so the listener keeps serving every channel.
     */
    public void playvideo(int streamId, String streamType, LiveStreamsDBModel liveStreamsDBModel) {
        this.liveStreamsDBModel = liveStreamsDBModel;
        isRetried = false;
        // A non-empty result means the channel is a favourite, so the red heart shows. Otherwise
        // the plain icon is set and hidden.
        ArrayList<FavouriteDBModel> arrayList = database.checkFavourite(streamId, liveStreamsDBModel.getCategoryId(), "live");
        if (arrayList != null && arrayList.size() > 0) {
            like.setImageDrawable(getResources().getDrawable(R.drawable.likered));
            like.setVisibility(View.VISIBLE);
            isliked = true;
        } else {
            like.setImageDrawable(getResources().getDrawable(R.drawable.like));
            like.setVisibility(View.GONE);
            isliked = false;
        }
        String logo = liveStreamsDBModel.getStreamIcon();

        // Clears the previous channel's logo first so it does not linger while Glide loads. A
        // failed load falls back to the launcher icon. With no logo, the launcher icon is loaded
        // on Lollipop and above, while older devices keep the image empty.
        channelimg.setImageDrawable(null);
        if (logo != null && !logo.equals("")) {
            Glide.with(this)
                    .load(logo).error(R.mipmap.ic_launcher)
                    .into(channelimg);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Glide.with(this)
                        .load(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                        .into(channelimg);

            }
        }
        // The URL is http, then serverUrl and serverPort, then live, user name, password and
        // stream id joined by slashes, ending with a dot and allowedFormat. For example, stream 42
        // with format ts ends in /42.ts.
        String mFilePath = "http://" + serverUrl + ":" + serverPort + "/live/" + username + "/" + password + "/" + streamId + "." + allowedFormat;
        // logged without the account credentials
        Log.d("mFilePath", "http://" + serverUrl + ":" + serverPort + "/live/" + streamId + "." + allowedFormat);
        Uri videoUri = Uri.parse(mFilePath);

        if (player != null) {
            // Reuse path: stop the current stream, then prepare a new source for the new URL with
            // the factories kept from the first build.
            player.stop();
            // This is the MediaSource representing the media to be played.
            videoSource = new ExtractorMediaSource(videoUri, dataSourceFactory, extractorsFactory, null, null);
            // Prepare the player with the source.
            player.prepare(videoSource);

        } else {

            // First build: adaptive track selection fed by a bandwidth meter, with the default
            // load control.
            DefaultBandwidthMeter.Builder builder = new DefaultBandwidthMeter.Builder(this);
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(builder.build());
            TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl());

            // Built-in playback controls are off, leaving the overlays and remote keys of this
            // activity as the only controls. The initial FILL mode matches the full button in
            // setsize.
            simpleExoPlayerView.setUseController(false);
            simpleExoPlayerView.setPlayer(player);
            simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            simpleExoPlayerView.setSoundEffectsEnabled(true);
            player.setVolume(1.0f);

            // Produces DataSource instances through which media data is loaded.
            dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "ExoPlayer"));
            // The data source and extractor factories live in fields so that later channels can
            // build sources without recreating them.
            extractorsFactory = new DefaultExtractorsFactory();
// This is the MediaSource representing the media to be played.
            videoSource = new ExtractorMediaSource(videoUri, dataSourceFactory, extractorsFactory, null, null);

// Prepare the player with the source.
            player.prepare(videoSource);
            // The listener is attached once, when the player is built; it is not added again on
            // reuse.
            player.addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    // Shows the name of the entry at position whenever the track set changes, so
                    // position must index a channel in liveListDetailAvailable by then.
                    channelname.setText(liveListDetailAvailable.get(position).getName());
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    Log.v(TAG, "loading = " + isLoading);

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    Log.v(TAG, "Listener-onPlayerStateChanged..." + playbackState + "|||isDrawingCacheEnabled():" + simpleExoPlayerView.isDrawingCacheEnabled());
                    if (playbackState == Player.STATE_READY) {
                        isRetried = false;
                    }

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // the playing channel is tried once more, and again only once it has played
                    if (!isRetried) {
                        isRetried = true;
                        // The retry replays videoSource, the source of the channel that failed,
                        // and resumes playback.
                        player.stop();

                        player.prepare(videoSource);
                        player.setPlayWhenReady(true);
                    }
                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onSeekProcessed() {

                }


            });

        }

        // Playback starts as soon as the player is ready, then the channel is logged in recents.
        player.setPlayWhenReady(true);
        addToRecent();

    }


    @Override
    public void onSurfaceSizeChanged(EventTime eventTime, int width, int height) {
        Log.v(TAG, "onVideoSizeChanged [" + " width: " + width + " height: " + height + "]");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            // Releases the player on stop but keeps the reference. onResume stops, releases and
            // nulls it before building a new one, so the next return to the foreground plays
            // again.
            player.release();
        }
        Log.v(TAG, "onStop()...");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.v(TAG, "onStart()...");
    }

    @Override
    public void onResume() {
        super.onResume();
        // a category without channels has no player and nothing to play
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        // Replays the channel at position on a fresh player. On first launch onCreate may already
        // have started a channel; that player is torn down above and the channel at position is
        // played again. With position still -1, nothing plays.
        if (position >= 0 && position < liveListDetailAvailable.size()) {
            playvideo(Integer.parseInt(liveListDetailAvailable.get(position).getStreamId()),
                    liveListDetailAvailable.get(position).getStreamType(), liveListDetailAvailable.get(position));
        }
    }

    @Override
    public void onPause() {
        // Playback stops while another window covers the activity; onResume builds a fresh player
        // to resume.
        super.onPause();
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Shows or hides the whole overlay, meaning channel info plus channel list. Showing syncs the
     * adapter's highlight and row to the playing channel, focuses that row after the next layout
     * and starts a 10 s auto-hide. Hiding moves focus to the full-screen target.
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
                liveStreamsAdapter.setposition(position);
                liveStreamsAdapter.notifyDataSetChanged();
                recyclerView.requestFocus();
                recyclerView.scrollToPosition(position);
                recyclerView.smoothScrollToPosition(position);
            }

            isVisible = true;
            // Runs after the list has been laid out, so that the row's child view can exist before
            // it is given focus.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    //noinspection ConstantConditions
                    if (recyclerView.getChildAt(position) != null) {
                        liveStreamsAdapter.selectedItem = position;
                        recyclerView.getChildAt(position).setFocusable(true);
                        recyclerView.getChildAt(position).setFocusableInTouchMode(true);
                        recyclerView.getChildAt(position).requestFocus();
                    }
                }
            });
            // Polls every delay ms through a handler local to this call. If lastview is 3 s after
            // the overlay opened, checks fall at 2, 4 and so on up to 14 s, and the overlay closes
            // at 14 s, the first check at least 10 s after the 3 s mark.
            Handler handler = new Handler();
            // hides the overlay after 10 seconds without interaction
            runnable = new Runnable() {
                public void run() {
                    if (lastview != null && (System.currentTimeMillis() - lastview) >= 10000) {
                        handler.removeCallbacks(this);
                        channelinfo.setVisibility(View.GONE);
                        listchannelview.setVisibility(View.GONE);
                        isVisible = false;
                        toggle(false);

                    } else {
                        handler.postDelayed(this, delay);
                    }
                }
            };

            handler.postDelayed(runnable, delay);
        } else {
            // Drops focus from whatever list row held it and gives it to the full-screen target,
            // then hides the info, the list and the rows.
            View focused = getCurrentFocus();
            if (focused != null) {
                focused.clearFocus();
            }

            viewclicked.requestFocus();
            isVisible = false;
            channelinfo.setVisibility(View.GONE);
            listchannelview.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

        }

    }


    /**
     * From Android 6.0 on, the brightness bar is shown only once the app may write system
     * settings. Without that permission, the system's settings screen for it opens instead, and
     * the toast covers devices with no activity for that intent.
     */
    public void showprogress() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean settingsCanWrite = Settings.System.canWrite(this);

            if (!settingsCanWrite) {
                // If do not have write settings permission then open the Can modify system settings panel.
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    startActivity(intent);
                } catch (Exception e) {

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
     * Shows the brightness bar with focus, so that left and right keys step it by 10 through
     * onKeyDown. It hides itself 5 s after the last interaction: since lastview is set here and
     * checks run every 2 s, an untouched bar disappears at the 6 s check.
     */
    public void showp() {
        progresslin.setVisibility(View.VISIBLE);
        seekBar.requestFocus();
        lastview = System.currentTimeMillis();
        runnable = new Runnable() {
            public void run() {
                if ((System.currentTimeMillis() - lastview) >= 5000) {
                    handler.removeCallbacks(this);
                    progresslin.setVisibility(View.GONE);

                } else {
                    handler.postDelayed(this, delay);
                }
            }
        };

        handler.postDelayed(runnable, delay);
    }

    /**
     * Brings the resize panel to the front with focus on the zoom option, and hides it with the
     * same 5 s polling rule as showp.
     */
    public void showsize() {
        lastview = System.currentTimeMillis();
        sizelin.setVisibility(View.VISIBLE);
        zoom.requestFocus();
        sizelin.bringToFront();


        runnable = new Runnable() {
            public void run() {
                if ((System.currentTimeMillis() - lastview) >= 5000) {
                    handler.removeCallbacks(this);
                    sizelin.setVisibility(View.GONE);

                } else {
                    handler.postDelayed(this, delay);
                }
            }
        };

        handler.postDelayed(runnable, delay);
    }

    /**
     * Maps the clicked button to a resize mode: full stretches to the view ignoring aspect ratio,
     * origin fits the whole frame inside with bars, and zoom fills the view and crops. Any other
     * id leaves the mode unchanged.
     */
    public void setsize(View view) {
        lastview = System.currentTimeMillis();
        int id = view.getId();
        if (id == R.id.full) {
            simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        } else if (id == R.id.origin) {
            simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        } else if (id == R.id.zoom) {
            simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        }
    }

    /**
     * Prepares the channel list view with a vertical linear layout, then loads its data. It runs
     * from onCreate and again after a sort is saved.
     */
    private void initChannelList() {
        context = this;
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        if (recyclerView != null && context != null) {
            recyclerView.setHasFixedSize(true);
            //RECYCLER VIEW TWEAK
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            // use a linear layout manager
            layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            loginPreferencesSharedPref = context.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
            loginPreferencesSharedPref.getString("usernameIPTV", "");
            loginPreferencesSharedPref.getString("passwordIPTV", "");
            setUpdatabaseResult();
        }

    }

    /**
     * Loads the active category's channels and sets up the list for them. Streams are read first
     * so that the first channel can start and its guide be requested. The category strip is then
     * filled once, and locked streams are filtered into liveListDetailAvailable. Finally, ids -1
     * and -2 switch to findFav, while other categories create the adapter on first use or reset
     * its selection to row 0.
     */
    private void setUpdatabaseResult() {
        if (context != null) {
            LiveStreamDBHandler liveStreamDBHandler = new LiveStreamDBHandler(context);

            // The filter lists are allocated when categoryWithPasword is null, which is the case
            // on the first call.
            if (categoryWithPasword == null) {
                categoryWithPasword = new ArrayList<>();
                liveListDetailUnlcked = new ArrayList<>();
                liveListDetailUnlckedDetail = new ArrayList<>();
                liveListDetailAvailable = new ArrayList<>();
                liveListDetailAvailableNew = new ArrayList<>();
            }
            ArrayList<LiveStreamCategoryIdDBModel> liveListDetail = liveStreamDBHandler.getAllliveCategories();
            final ArrayList<LiveStreamsDBModel> channelAvailable = liveStreamDBHandler.getAllLiveStreasWithCategoryId(getActiveLiveStreamCategoryId, "live");

            // With at least one channel, the first one starts only if no player exists yet, so
            // switching categories later leaves the current stream playing; its guide is requested
            // 200 ms later either way. runOnUiThread runs the task at once when already on the
            // main thread, as it is in onCreate.
            if (channelAvailable.size() > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (player == null) {
                            playvideo(Integer.parseInt(channelAvailable.get(0).getStreamId()), channelAvailable.get(0).getStreamType(), channelAvailable.get(0));
                            streamId = Integer.parseInt(channelAvailable.get(0).getStreamId());
                        }
                    }
                });
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getEpg(channelAvailable.get(0).getStreamId());
                    }
                }, 200);
            }


            final int parentalStatusCount = liveStreamDBHandler.getParentalStatusCount();

            if (liveListDetail != null) {

                listPassword = getPasswordSetCategories();
                if (listPassword != null) {
                    // The strip is filled only while Categories is empty, so later category
                    // switches keep the strip as built. Its selection and scroll are re-applied to
                    // pos_cat.
                    if (Categories.size() == 0) {
                        Categories = getUnlockedCategories(liveListDetail, listPassword);
                        groupAdaptorInlive.notifyDataSetChanged();
                        RecyclerView groupres = findViewById(R.id.groupres);
                        groupres.scrollToPosition(pos_cat);
                        groupres.smoothScrollToPosition(pos_cat);
                    }
                }

            }
            // With parental control active, streams from password-set categories are dropped: for
            // listPassword [7] and streams in categories 3, 7 and 7, only the category-3 stream
            // stays. Without parental control, every stream of the category is listed.
            if (parentalStatusCount > 0) {
                if (channelAvailable != null) {
                    listPassword = getPasswordSetCategories();
                    if (listPassword != null) {
                        liveListDetailUnlcked.clear();
                        liveListDetailUnlckedDetail = getUnlockedStreams(channelAvailable, listPassword);
                    }
                    liveListDetailAvailable.clear();
                    liveListDetailAvailable.addAll(liveListDetailUnlckedDetail);
                }
            } else {
                liveListDetailAvailable.clear();
                liveListDetailAvailable.addAll(channelAvailable);
            }
            // favourites (-1) and recent channels (-2)
            if (getActiveLiveStreamCategoryId.equals("-1")) {
                // findFav rebuilds the list, and its own adapter, from the favourites or recents
                // tables, replacing the category result just loaded.
                findFav();

            } else if (getActiveLiveStreamCategoryId.equals("-2")) {
                findFav();
            } else {

                if (liveStreamsAdapter == null) {
                    // The channel adapter is created on the first non-empty load only; later loads
                    // reuse it in the branch below.
                    if (liveListDetailAvailable != null && recyclerView != null && liveListDetailAvailable.size() != 0) {
                        liveStreamsAdapter = new LiveStreamsAdapterInplayer(liveListDetailAvailable, context, null, new LiveStreamsAdapterInplayer.ClickListener() {
                            @Override
                            public void onItemClick(String selectedPlayer, final int stream_id, final String streamType, String num, String name, String epgChannelId, String streamIcon, final LiveStreamsDBModel liveStreamsDBModel, final int listPosition) {
                                // A click on another channel plays it, moves position and streamId
                                // to it and fetches its guide after 200 ms. A click on the channel
                                // already playing just closes the overlay.
                                if (streamId != stream_id) {
                                    position = listPosition;
                                    playvideo(stream_id, streamType, liveStreamsDBModel);
                                    liveStreamsAdapter.notifyDataSetChanged();
                                    final Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            getEpg(String.valueOf(stream_id));
                                        }
                                    }, 200);
                                    channelname.setText(liveStreamsDBModel.getName());
                                    streamId = stream_id;
                                } else {

                                    channelinfo.setVisibility(View.GONE);
                                    listchannelview.setVisibility(View.GONE);
                                    isVisible = false;
                                    toggle(false);
                                }


                            }

                            @Override
                            public void onItemLongClick(String selectedPlayer, int stream_id, String streamType, String num, String name, String epgChannelId, String streamIcon) {
                            }

                            @Override
                            public void showgroup() {
                                // Opens the group panel, but only while the channel list overlay
                                // is showing.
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
                                // Up to 100 row views are cached off screen and 100 of view type 0
                                // are pooled. position is then resolved by searchpos to the row of
                                // the playing channel and scrolled into view.
                                recyclerView.setHasFixedSize(true);
                                recyclerView.setItemViewCacheSize(100);
                                recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 100);
                                recyclerView.setAdapter(liveStreamsAdapter);
                                liveStreamsAdapter.setItemPlayed(liveStreamsDBModel);
                                position = searchpos(liveStreamsDBModel);
                                recyclerView.scrollToPosition(position);
                            }
                        });
                    }
                } else {
                    // Reuses the adapter. liveListDetailAvailable was cleared and refilled in
                    // place above, so a data refresh shows the new category, and selection and
                    // position go back to row 0.
                    position = 0;
                    liveStreamsAdapter.selectedItem = 0;
                    liveStreamsAdapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(position);
                    recyclerView.smoothScrollToPosition(position);
                }
                // After layout, the first visible row takes focus and the overlay is marked
                // closed.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        //noinspection ConstantConditions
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
        // The count shows the number of channels listed, 0 for an empty category.
        tv_sub_cat_count.setText("" + liveListDetailAvailable.size());
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (liveStreamsAdapter != null) {
                    liveStreamsAdapter.notifyDataSetChanged();
                    recyclerView.requestFocus();
                    isVisible = false;
                }
            }
        }, 60);
    }


    /**
     * Appends to Categories each category whose id is not in listPassword and returns Categories
     * itself. With categories 1, 2 and 3 and listPassword [2], Categories gains 1 and 3.
     */
    private ArrayList<LiveStreamCategoryIdDBModel> getUnlockedCategories(ArrayList<LiveStreamCategoryIdDBModel> liveListDetail, ArrayList<String> listPassword) {
        boolean isPasswordMatched;
        for (LiveStreamCategoryIdDBModel items : liveListDetail) {
            isPasswordMatched = false;
            for (String listItem : listPassword) {
                if (items.getLiveStreamCategoryID().equals(listItem)) {
                    isPasswordMatched = true;
                    break;
                }
            }

            if (!isPasswordMatched) {
                Categories.add(items);
            }
        }
        return Categories;
    }

    /**
     * Same filter for streams, by category id. It appends the survivors to liveListDetailUnlcked,
     * which the caller clears first, and returns that list.
     */
    private ArrayList<LiveStreamsDBModel> getUnlockedStreams(ArrayList<LiveStreamsDBModel> liveListDetail, ArrayList<String> listPassword) {
        boolean isPasswordMatched;
        for (LiveStreamsDBModel items : liveListDetail) {
            isPasswordMatched = false;
            for (String listItem : listPassword) {

                if (items.getCategoryId().equals(listItem)) {
                    isPasswordMatched = true;
                    break;
                }
            }

            if (!isPasswordMatched) {
                liveListDetailUnlcked.add(items);
            }
        }
        return liveListDetailUnlcked;
    }

    /**
     * Reads every password status from the database and appends the category id of each entry
     * whose status is 1 to listPassword, then returns that same list. A null database result
     * leaves the list unchanged.
     */
    private ArrayList<String> getPasswordSetCategories() {

        categoryWithPasword = liveStreamDBHandler.getAllPasswordStatus();
        if (categoryWithPasword != null) {
            for (PasswordStatusDBModel listItem : categoryWithPasword) {
                if (listItem.getPasswordStatus().equals("1")) {

                    listPassword.add(listItem.getPasswordStatusCategoryId());
                }
            }
        }
        return listPassword;
    }

    /**
     * Rebuilds the group panel's data: all live categories, filtered by password when parental
     * control is active, with an All entry (id 0) and a Favourites entry (id -1) put first. The
     * panel itself is then bound to an EpgAdaptor over epgListings in a one-column grid.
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
            allCategory.setLiveStreamCategoryID("0");
            allCategory.setLiveStreamCategoryName(getResources().getString(R.string.all));
            favouritesCategory.setLiveStreamCategoryID("-1");
            favouritesCategory.setLiveStreamCategoryName(getResources().getString(R.string.favourites));

            if (liveStreamDBHandler.getParentalStatusCount() > 0) {
                if (liveListDetail != null) {
                    listPassword = getPasswordSetCategories();
                    if (listPassword != null) {

                        // With locked category 5 and categories 4, 5 and 6, the group list ends up
                        // as All, Favourites, 4, 6, because the inserts at index 0 and 1 push the
                        // filtered entries back.
                        liveListDetailUnlckedDetailGroup = getUnlockedCategoriesGroupe(liveListDetail, listPassword);
                        // After getting the value add the item maually in adapter
                        liveListDetailUnlckedGroup.add(0, allCategory);
                        liveListDetailUnlckedGroup.add(1, favouritesCategory);

                        liveListDetailAvailableGroup = liveListDetailUnlckedDetailGroup;
                    }
                }
            } else {
                // After getting the value add the item maually in adapter

                liveListDetail.add(0, allCategory);
                liveListDetail.add(1, favouritesCategory);

                liveListDetailAvailableGroup = liveListDetail;
            }
            adapter = new EpgAdaptor(context, epgListings);
            gridLayoutManager = new GridLayoutManager(this, 1);
            recyclerViewgroup.setLayoutManager(gridLayoutManager);
            recyclerViewgroup.setItemAnimator(new DefaultItemAnimator());
            recyclerViewgroup.setAdapter(adapter);
        }

    }

    //FIND ALL UNLOCKED CATEGORIES.
    private ArrayList<LiveStreamCategoryIdDBModel> getUnlockedCategoriesGroupe(ArrayList<LiveStreamCategoryIdDBModel> liveListDetail, ArrayList<String> listPassword) {
        // Fills liveListDetailUnlckedGroup, freshly allocated by setUpDatabaseResults, with the
        // categories whose id is not password-set, and returns it.
        boolean isPasswordMatched;
        for (LiveStreamCategoryIdDBModel items : liveListDetail) {
            isPasswordMatched = false;
            for (String listItem : listPassword) {
                if (items.getLiveStreamCategoryID().equals(listItem)) {
                    isPasswordMatched = true;
                    break;
                }
            }

            if (!isPasswordMatched) {
                liveListDetailUnlckedGroup.add(items);
            }
        }
        return liveListDetailUnlckedGroup;
    }

    /**
     * Leaving full screen hides the overlay. While isfullscreen is false, taps on the full-screen
     * target do not reopen it.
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
     * Returns position when one is set. Otherwise it finds the row whose auto id matches the
     * model: for rows with ids 10, 11 and 12 and a model with id 12, it returns 2. A null model or
     * no match gives 0.
     */
    public int searchpos(LiveStreamsDBModel liveStreamsDBModel) {
        int pos = 0;
        if (position == -1) {
            if (liveStreamsDBModel == null) {
                pos = 0;
            } else {
                for (int i = 0; i < liveListDetailAvailable.size(); i++) {
                    if (liveListDetailAvailable.get(i).getIdAuto() == (liveStreamsDBModel.getIdAuto())) {
                        Log.d("posittionnnn", "" + i);
                        pos = i;
                        break;
                    }
                }
            }
        } else {
            pos = position;
        }
        return pos;
    }

    /**
     * Full-screen sort popup. The radio button for the stored code is checked: 1 for last added, 2
     * for A to Z, 3 for Z to A, anything else for normal. Saving maps the checked button's label
     * back to a code, commits it and reloads the channel list through initChannelList.
     */
    private void showSortPopup(final Activity context) {
        RelativeLayout viewGroup = context.findViewById(R.id.rl_password_prompt);


        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = layoutInflater.inflate(R.layout.sort_layout, viewGroup);

        changeSortPopUp = new PopupWindow(context);
        changeSortPopUp.setContentView(layout);
        changeSortPopUp.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        changeSortPopUp.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        changeSortPopUp.setFocusable(true);
        changeSortPopUp.setBackgroundDrawable(new BitmapDrawable());
        changeSortPopUp.showAtLocation(layout, Gravity.CENTER, 0, 0);
        final Button saveBT = layout.findViewById(R.id.bt_save_password);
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
        } else {
            normal.setChecked(true);
        }
        closedBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSortPopUp.dismiss();
            }
        });
        saveBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String selectedSort;
                // One button is checked before the popup shows, so an id is present. The label
                // must equal the matching string resource exactly, or the choice falls to normal,
                // code 0.
                int selectedId = rgRadio.getCheckedRadioButtonId();
                RadioButton selectedRadioButton = layout.findViewById(selectedId);
                selectedSort = selectedRadioButton.getText().toString();
                if (selectedSort.equals(getResources().getString(R.string.sort_last_added))) {
                    SharedPreferencesSortEditor.putString("sort", "1");
                    SharedPreferencesSortEditor.commit();
                } else if (selectedSort.equals(getResources().getString(R.string.sort_atoz))) {
                    SharedPreferencesSortEditor.putString("sort", "2");
                    SharedPreferencesSortEditor.commit();
                } else if (selectedSort.equals(getResources().getString(R.string.sort_ztoa))) {
                    SharedPreferencesSortEditor.putString("sort", "3");
                    SharedPreferencesSortEditor.commit();
                } else {
                    SharedPreferencesSortEditor.putString("sort", "0");
                    SharedPreferencesSortEditor.commit();
                }
                // The list or grid flag is read again before the reload.
                SharedPreferences pref = getSharedPreferences("listgridview", Context.MODE_PRIVATE);
                pref.edit();
                AppConst.LIVE_FLAG = pref.getInt("livestream", 0);
                initChannelList();

                changeSortPopUp.dismiss();

            }
        });
    }

    /**
     * Remote key dispatch. Keys pressed while a view has focus count as interaction. Up and down
     * zap only while the list is hidden. The colour keys toggle the favourite (red), open
     * brightness (yellow), resize (green) or the group panel (blue). Centre shows or hides the
     * overlay, and back closes the open panel before leaving. Keys that return true are consumed;
     * the rest, green included, go on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (getCurrentFocus() != null) {
            lastview = System.currentTimeMillis();
        }
        Log.d("KeyEventonKeyDown", String.valueOf(keyCode));
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (listchannelview.getVisibility() == View.GONE) {
                    // Up moves to the next row: with 5 channels, position 3 goes to 4 and plays
                    // it, while at 4 the key is not consumed here.
                    if (position + 1 <= liveListDetailAvailable.size() - 1) {
                        position++;
                        playvideo(Integer.parseInt(liveListDetailAvailable.get(position).getStreamId()),
                                liveListDetailAvailable.get(position).getStreamType(), liveListDetailAvailable.get(position));

                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getEpg(liveListDetailAvailable.get(position).getStreamId());
                            }
                        }, 200);

                        streamId = Integer.parseInt(liveListDetailAvailable.get(position).getStreamId());
                        recyclerView.smoothScrollToPosition(position);
                        channelname.setText(liveListDetailAvailable.get(position).getName());
                        recyclerView.requestFocus();
                        toggle(false);
                        return true;

                    }
                }
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (listchannelview.getVisibility() == View.GONE) {
                    // Down moves to the previous row and stops at row 0.
                    if (position - 1 >= 0) {
                        position--;
                        recyclerView.smoothScrollToPosition(position);
                        playvideo(Integer.parseInt(liveListDetailAvailable.get(position).getStreamId()),
                                liveListDetailAvailable.get(position).getStreamType(), liveListDetailAvailable.get(position));
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getEpg(liveListDetailAvailable.get(position).getStreamId());
                            }
                        }, 200);
                        streamId = Integer.parseInt(liveListDetailAvailable.get(position).getStreamId());
                        channelname.setText(liveListDetailAvailable.get(position).getName());
                        recyclerView.requestFocus();
                        toggle(false);
                        return true;
                    }
                }
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // With the brightness bar open, left and right step it by 10, for example from 50
                // to 40.
                if (progresslin.getVisibility() == View.VISIBLE) {

                    seekBar.setProgress(seekBar.getProgress() - 10);

                    return true;
                }
                if (listchannelview.getVisibility() == View.VISIBLE) {
                    RecyclerView groupres = findViewById(R.id.groupres);
                    groupres.isFocused();
                }
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (progresslin.getVisibility() == View.VISIBLE) {

                    seekBar.setProgress(seekBar.getProgress() + 10);

                    return true;

                }
                if (listchannelview.getVisibility() == View.VISIBLE) {
                    RecyclerView groupres = findViewById(R.id.groupres);
                    groupres.isFocused();
                }
            }
            // Blue opens the group panel only while the list overlay is showing.
            if (keyCode == KeyEvent.KEYCODE_PROG_BLUE) {
                if (listchannelview.getVisibility() == View.VISIBLE) {
                    recyclerViewgroup.setVisibility(View.VISIBLE);
                    recyclerViewgroup.requestFocus();
                    recyclerView.setVisibility(View.GONE);
                    setUpDatabaseResults();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_PROG_RED) {
                if (isliked) {
                    removeFromFavourite();
                } else {
                    addToFavourite();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_PROG_YELLOW) {
                toggle(false);
                showprogress();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_PROG_GREEN) {
                toggle(false);
                showsize();

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // Centre opens the overlay when either the list container or its rows are hidden,
                // and closes it otherwise.
                if (listchannelview.getVisibility() == View.GONE || recyclerView.getVisibility() == View.GONE) {
                    toggle(true);


                } else {
                    toggle(false);

                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back closes, in this order, the resize panel, the list overlay and the
                // brightness bar. Closing the list also resets it to show channel rows next time.
                // Only with none of them open does the activity go back.
                if (sizelin.getVisibility() == View.VISIBLE) {
                    sizelin.setVisibility(View.GONE);
                    toggle(false);
                    return true;
                }
                if (listchannelview.getVisibility() == View.VISIBLE) {
                    listchannelview.setVisibility(View.GONE);
                    recyclerViewgroup.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    toggle(false);
                    return true;
                }
                if (progresslin.getVisibility() == View.VISIBLE) {
                    progresslin.setVisibility(View.GONE);
                    toggle(false);
                    return true;
                }
                onBackPressed();
            }
        } else {
            // Non-down actions also count as interaction.
            lastview = System.currentTimeMillis();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Strip index to select. It is set from the intent in onCreate and read by
     * init_recycleviewgroup and setUpdatabaseResult.
     */
    int pos_cat = 0;

    /**
     * Category strip tap: empties the channel list at once, records the tapped index in position
     * and AppSetting.position_cat_live, switches the active category and reloads through
     * setUpdatabaseResult. Categories flagged adult reload only after the entered password equals
     * AppConst.password_category. A wrong entry shows a toast and leaves the list empty.
     */
    @Override
    public void onItemClick(View view, int position) {
        liveListDetailAvailable.clear();
        if (liveStreamsAdapter != null) {
            liveStreamsAdapter.notifyDataSetChanged();
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (liveStreamsAdapter != null) {
                    liveStreamsAdapter.notifyDataSetChanged();
                }
            }
        }, 1);

        this.position = position;
        AppSetting.position_cat_live = position;

        getActiveLiveStreamCategoryId = Categories.get(position).getLiveStreamCategoryID();
        getActiveLiveStreamCategoryName = Categories.get(position).getLiveStreamCategoryName();

        tv_movie_category_name.setText(getActiveLiveStreamCategoryName);
        if (IsAdult(Categories.get(position).getLiveStreamCategoryID()).equals("1")) {
            // The password dialog fills the screen over a transparent, blurred background, with
            // focus on the done button.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.adult_cat_password);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            wlp.flags |= WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            final EditText password = dialog.findViewById(R.id.password);
            dialog.findViewById(R.id.done).requestFocus();


            window.setAttributes(wlp);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            dialog.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (password.getText().toString().equals(AppConst.password_category)) {
                        setUpdatabaseResult();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(context, "échec du mot de passe",
                                Toast.LENGTH_SHORT).show();
                    }

                }
            });
            dialog.show();
        } else {
            setUpdatabaseResult();
        }
    }

    /**
     * Requests the programme guide of one stream through Retrofit with the stored account and the
     * get_simple_data_table action. The list is cleared before the request, so the old guide
     * disappears until the answer arrives. Entries without a title are skipped. If none remain,
     * one placeholder row is added with a fixed title and with start and end both set to now,
     * formatted yyyy-MM-dd HH:mm:ss.
     */
    public void getEpg(String epg_id) {
        Retrofit retrofit = Utils.retrofitObjectIPTV();
        if (retrofit != null) {
            RetrofitPost retrofitPost = retrofit.create(RetrofitPost.class);

            epgListings.clear();
            loginPreferencesAfterLogin = getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
            String userName = loginPreferencesAfterLogin.getString("usernameIPTV", "");
            String password = loginPreferencesAfterLogin.getString("passwordIPTV", "");


            Call<EpgResult> epgCall = retrofitPost.EpgListe(userName, password, "get_simple_data_table", epg_id);
            epgCall.enqueue(new Callback<EpgResult>() {
                @Override
                public void onResponse(Call<EpgResult> call, Response<EpgResult> response) {
                    // Retrofit on Android delivers this callback on the main thread, so
                    // epgListings and the adapter are changed on the UI thread.
                    if (response.body() != null) {
                        if (response.body().getEpgListings() != null) {
                            for (EpgListing item : response.body().getEpgListings()) {
                                if (item.getTitle() != null) {
                                    if (!item.getTitle().equals("")) {
                                        epgListings.add(item);
                                    }
                                }
                            }
                            if (epgListings.size() == 0) {
                                Date currentTime = Calendar.getInstance().getTime();
                                System.out.println("Current time => " + currentTime);

                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                String formattedDate = df.format(currentTime);

                                EpgListing epgListing = new EpgListing();
                                epgListing.setTitle("Tm8gZGF0YSBhdmFpbGFibGU=");
                                epgListing.setStart(formattedDate);
                                epgListing.setEnd(formattedDate);
                                epgListings.add(epgListing);
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<EpgResult> call, Throwable t) {

                    // On failure, the same placeholder row is added when the list is still empty.
                    if (epgListings.size() == 0) {
                        Date currentTime = Calendar.getInstance().getTime();
                        System.out.println("Current time => " + currentTime);

                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        String formattedDate = df.format(currentTime);

                        EpgListing epgListing = new EpgListing();
                        epgListing.setTitle("Tm8gZGF0YSBhdmFpbGFibGU=");
                        epgListing.setStart(formattedDate);
                        epgListing.setEnd(formattedDate);
                        epgListings.add(epgListing);
                    }
                }
            });
        }


    }

    /**
     * Looks the category up in AppConst.LiveCat and returns its adult flag. An id not found there
     * gives 0, so unknown categories count as not adult.
     */
    public String IsAdult(String category_id) {
        for (Category item : AppConst.LiveCat) {
            if (item.getIdCat().equals(category_id)) {
                return item.getIs_adult();
            }
        }
        return "0";
    }
    /**
     * Builds the channel list from the favourites table for id -1 and from the recents table
     * otherwise. Each row is looked up by category and stream id, and rows with no match are
     * skipped. It then plays the entry at the intent's position extra (default 0) if that index
     * exists, and creates a new adapter on each call.
     */
    public  void findFav(){
        liveListDetailAvailable.clear();
        database = new DatabaseHandler(context);
        ArrayList<FavouriteDBModel> favList;
        if (getActiveLiveStreamCategoryId.equals("-1")) {
            favList = database.getAllFavourites("live");
        } else {
            favList = database.getAllRecent("live");
        }
        for (FavouriteDBModel favListItem : favList) {
            LiveStreamsDBModel catItem = liveStreamDBHandler.getLiveStreamFavouriteRow(favListItem.getCategoryID(), String.valueOf(favListItem.getStreamID()));
            Log.d("findFav", String.valueOf(catItem));
            if (catItem != null)
                liveListDetailAvailable.add(catItem);
        }

        tv_sub_cat_count.setText("" + liveListDetailAvailable.size());

        // The position extra is read from the launching intent on every call, so each switch to
        // favourites or recents starts again at that same index.
        position = getIntent().getIntExtra("position", 0);

        // Called on the main thread, runOnUiThread runs this at once, so playback switches before
        // the adapter below is set. Unlike setUpdatabaseResult, this plays even when a player
        // already exists.
        if (position < liveListDetailAvailable.size()) runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              playvideo(Integer.parseInt(liveListDetailAvailable.get(position).getStreamId()), liveListDetailAvailable.get(position).getStreamType(), liveListDetailAvailable.get(position));
                              streamId = Integer.parseInt(liveListDetailAvailable.get(position).getStreamId());

                          }
                      }
        );
        if (liveListDetailAvailable != null) {
            if (recyclerView != null && liveListDetailAvailable.size() != 0) {
                liveStreamsAdapter = new LiveStreamsAdapterInplayer(liveListDetailAvailable, context, null, new LiveStreamsAdapterInplayer.ClickListener() {
                    @Override
                    public void onItemClick(String selectedPlayer, final int stream_id, final String streamType, String num, String name, String epgChannelId, String streamIcon, final LiveStreamsDBModel liveStreamsDBModel, final int listPosition) {
                        // Same click rule as the category list: another channel plays and fetches
                        // its guide after 200 ms, while the playing one closes the overlay.
                        if (streamId != stream_id) {
                            position = listPosition;
                            playvideo(stream_id, streamType, liveStreamsDBModel);
                            liveStreamsAdapter.notifyDataSetChanged();
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getEpg(String.valueOf(stream_id));
                                }
                            }, 200);
                            channelname.setText(liveStreamsDBModel.getName());
                            streamId = stream_id;
                        } else {

                            channelinfo.setVisibility(View.GONE);
                            listchannelview.setVisibility(View.GONE);
                            isVisible = false;
                            toggle(false);
                        }


                    }

                    @Override
                    public void onItemLongClick(String selectedPlayer, int stream_id, String streamType, String num, String name, String epgChannelId, String streamIcon) {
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
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Caches up to 150 off-screen rows, then binds the adapter and scrolls to
                        // the row being played.
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setItemViewCacheSize(150);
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
