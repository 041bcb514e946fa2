/*
 * Plays one video-on-demand stream full screen through NSTPlayerVod, with an in-player menu for
 * picking another movie or category and for marking favourites. onCreate reads the stream id,
 * name, category and path from the launching Intent, wires the buttons, fills the horizontal movie
 * list, sets the heart icon from the favourites table, and starts playback last through
 * setupplayer. Picking a movie builds a new URL from the stored login and the stream id, then
 * calls setupplayer again. Picking a category in the grid sets categoryIdSelected and refills the
 * list. The fields streamId, categoryId, categoryIdSelected, videoPath and movieName are shared by
 * the favourites and list code.
 */
package com.cylatra.octadev;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.octadev.adaptorr.VodAdapterInplayer;
import com.cylatra.octadev.adaptorr.VodAdapterNewFlowInplayer;
import com.cylatra.octadev.miscelleneious.common.AppConst;
import com.cylatra.octadev.miscelleneious.common.Utils;
import com.cylatra.octadev.model.callback.VodInfoCallback;
import com.cylatra.octadev.model.database.DatabaseHandler;
import com.cylatra.octadev.model.database.FavouriteDBModel;
import com.cylatra.octadev.model.database.LiveStreamCategoryIdDBModel;
import com.cylatra.octadev.model.database.LiveStreamDBHandler;
import com.cylatra.octadev.model.database.LiveStreamsDBModel;
import com.cylatra.octadev.nstplayer.NSTPlayerVod;
import com.cylatra.octadev.view.interfaces.VodInterface;

import java.util.ArrayList;

public class ijkVideoPlayer extends AppCompatActivity implements VodInterface, View.OnClickListener {

    /**
     * Used only by the onStart and onStop log lines.
     */
    private static final String TAG = "SpeedActivity";

    ArrayList<LiveStreamCategoryIdDBModel> categoriesList;
    /**
     * Starts as the "fileVideoPath" extra and is replaced with a built URL whenever a movie is
     * picked from the list. setupplayer hands it to player.play.
     */
    String videoPath;

    private LinearLayoutManager linearLayoutManager;
    private LiveStreamDBHandler liveStreamDBHandler;
    private SharedPreferences loginPreferencesSharedPref;

    LinearLayout sizelin,progresslin;
    private DatabaseHandler database;
    private View decorView;
    private Context context;
    public View playButton,pauseButton,forwardButton,rewindButton,nextButton,prevButton;
    private VodAdapterInplayer vodAdapter;
    private VodAdapterNewFlowInplayer mAdapter;
    /**
     * Read from the "loginPrefIPTV" preferences in setUpdatabaseResult, and empty when missing.
     * They become two path segments of each movie URL built in buttonPressed.
     */
    String username,password;
    LinearLayout menumovie;
    private TextView resolutionTextView;
    LinearLayout returnbtn;
    ImageView like;
    /**
     * Public and never assigned here. When it is null or empty, setupplayer passes "fitParent" to
     * the player.
     */
    public String scaleType;
    NSTPlayerVod player;
    RecyclerView myRecyclerView,categoryRecyclerView;
    AppCompatTextView headerTv;
    /**
     * These three values are applied to every new player that setupplayer creates.
     */
    public int currentWindowIndex = 0;
    public boolean fullScreenOnly = true;
    public long defaultRetryTime = 5000;
    /**
     * Maps seek bar progress straight to window brightness by dividing by 100, so progress 40
     * gives 0.4f. The edited attributes take effect only when they are passed back through
     * setAttributes.
     */
    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            WindowManager.LayoutParams layoutpars = getWindow().getAttributes();

            //setting brightness- according to progress by seekbar
            layoutpars.screenBrightness = progress / 100.0f;

            //applying changed brightness to the window
            getWindow().setAttributes(layoutpars);
            // Runs on every progress change; setting a flag that is already set changes nothing.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            Log.d("progresss", progress+"");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Order matters here: views are looked up before listeners are attached, and the Intent is
     * read before the movie list and the heart state are built, because both use streamId and
     * categoryId. setupplayer runs last because it needs videoPath and playButton.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player_ijk);
        like=findViewById(R.id.like);
        decorView = getWindow().getDecorView();

        // SYSTEM_UI_FLAG_VISIBLE means the system bars have come back. They are hidden again at
        // once so playback stays full screen.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // SYSTEM_UI_FLAG_VISIBLE is zero, so this matches only when no hiding flag is left
                // set.
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE)
                    decorView.setSystemUiVisibility(hideSystemBars());
            }
        });

        myRecyclerView = findViewById(R.id.my_recycler_view);
        categoryRecyclerView = findViewById(R.id.my_recycler_view2);
        menumovie=findViewById(R.id.menumovie);
        returnbtn=findViewById(R.id.returnbtn);
        sizelin=findViewById(R.id.sizelin);
        progresslin=findViewById(R.id.progresslin);
        returnbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
         onBackPressed();
            }
        });
        this.context=this;
        database = new DatabaseHandler(context);
        resolutionTextView = findViewById(R.id.resolution_textView);
        // Swaps the movie list for the category grid without the visibility check that the menu
        // key uses. The grid is rebuilt on each click.
        findViewById(R.id.group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myRecyclerView.setVisibility(View.GONE);
                categoryRecyclerView.setVisibility(View.VISIBLE);
                setUpDatabaseResultscat();
            }
        });
        // Opens the size panel and moves focus to its "full" option so a remote can choose a size
        // at once.
        findViewById(R.id.showsize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sizelin.setVisibility(View.VISIBLE);
                findViewById(R.id.full).requestFocus();
            }
        });
        // Giving focus to any control passed to focustime keeps the player controls shown.
        focustime(findViewById(R.id.showsize));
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
        findViewById(R.id.showprogress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progresslin.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.returnbtn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               sizelin.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.returnbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             onBackPressed();
            }
        });
        focustime(findViewById(R.id.returnbtn));
        findViewById(R.id.returnbtn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progresslin.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.likelin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                veriffav();
            }
        });

        focustime(findViewById(R.id.likelin));
        focustime(findViewById(R.id.menu));
        // On devices whose model string contains "AFT", the group icon uses the menu_circle
        // drawable.
        if (Build.MODEL.contains("AFT")){
            ImageView groupicon=findViewById(R.id.groupicon);
            groupicon.setImageDrawable(getResources().getDrawable(R.drawable.menu_circle));
        }





        SeekBar seekBar=findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        // Stops the screen from sleeping while this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // With no extras, videoPath stays null until a movie is picked.
        if (extras != null) {
            videoPath = (String) extras.get("fileVideoPath");
        }
        if (intent != null) {
            // Integer.parseInt throws NumberFormatException when the "streamId" extra is absent or
            // not a number.
            streamId = Integer.parseInt(intent.getStringExtra("streamId"));
            movieName = intent.getStringExtra("movieName");
            categoryId = intent.getStringExtra("categoryId");
            // Needs streamId and categoryId from the lines above, because the adapter and the list
            // query use them.
            setUpdatabaseResult();
        }

       headerTv = findViewById(R.id.header_tv);
        headerTv.setText(movieName);
        // Opens the movie menu, scrolls the list back to its first item and gives it focus.
        findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menumovie.setVisibility(View.VISIBLE);
                myRecyclerView.scrollToPosition(0);
                myRecyclerView.smoothScrollToPosition(0);
                myRecyclerView.requestFocus();

            }
        });
        findViewById(R.id.returnbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Each exo_* view may be missing from the layout, hence the null checks. Those present
        // send their clicks to this activity's onClick.
        playButton=findViewById(R.id.exo_play);
        if (playButton!=null){
        focustime(playButton);
        playButton.setOnClickListener(this);}
        pauseButton=findViewById(R.id.exo_pause);
        if (pauseButton!=null){
        focustime(pauseButton);
        pauseButton.setOnClickListener(this);}
        forwardButton=findViewById(R.id.exo_ffwd);
        if (forwardButton!=null){
        focustime(forwardButton);
        forwardButton.setOnClickListener(this);}
        rewindButton=findViewById(R.id.exo_rew);
        if (rewindButton!=null){ focustime(rewindButton);
        rewindButton.setOnClickListener(this);
        }
        prevButton=findViewById(R.id.exo_prev);
        if (prevButton!=null){
        prevButton.setOnClickListener(this);}
        nextButton=findViewById(R.id.exo_next);
        if (nextButton!=null){focustime(nextButton);
        nextButton.setOnClickListener(this);}

        // The heart starts red when the favourites table has a "vod" row for this stream and
        // category.
        ArrayList<FavouriteDBModel> favouriteDBModelArrayList = database.checkFavourite(streamId, categoryId, "vod");
        if (favouriteDBModelArrayList.size() > 0) {
            like.setImageDrawable(getResources().getDrawable(R.drawable.likered));
        } else {
            like.setImageDrawable(getResources().getDrawable(R.drawable.like));
        }

        setupplayer();


    }
    /**
     * Builds a new NSTPlayerVod on each call: from onCreate and from each movie pick. It resets
     * the window index to 0, applies the stored defaults, shows the controls, focuses play, then
     * plays videoPath.
     */
    private void setupplayer() {
        Uri.parse(videoPath);
        Log.d("setupplayer", "streamId=" + streamId);
        currentWindowIndex = 0;



        player = new NSTPlayerVod(this);
        player.setCurrentWindowIndex(currentWindowIndex);
        player.setDefaultRetryTime(defaultRetryTime);
        player.setFullScreenOnly(fullScreenOnly);
        player.setScaleType(TextUtils.isEmpty(scaleType) ? "fitParent" : scaleType);
        player.showAll();
        playButton.requestFocus();
        player.play(videoPath);


    }
    /**
     * Replaces any earlier focus listener on the view. The player field is read when focus
     * arrives, so it always reaches the newest player created by setupplayer.
     */
    public void focustime(View view) {

        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus) {
                    player.showAlltime();
                }
            }
        });

    }


    /**
     * -1 and empty strings until the Intent is read. An empty categoryIdSelected means "use
     * categoryId"; "-1" selects favourites and "0" is the grid's All entry.
     */
    private int streamId = -1;
    private String movieName = "", categoryId = "", categoryIdSelected = "";

    /**
     * Toggles the favourite state. It checks the table, deletes the row if one exists and adds one
     * otherwise; each branch also sets the heart icon.
     */
    public void veriffav() {
        ArrayList<FavouriteDBModel> favouriteDBModelArrayList = database.checkFavourite(streamId, categoryId, "vod");
        if (favouriteDBModelArrayList.size() > 0) {
            removeFromFavourite();
        } else {
            addToFavourite();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key, or the blue key, swaps the movie list for the category grid. This happens
        // only while the list is showing. The grid is rebuilt each time.
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_PROG_BLUE) {
            if (myRecyclerView.getVisibility() == View.VISIBLE) {
                myRecyclerView.setVisibility(View.GONE);
                categoryRecyclerView.setVisibility(View.VISIBLE);
                categoryRecyclerView.requestFocus();
                setUpDatabaseResultscat();

            }

        }
        // The centre key shows the controls, and the event still goes on to the superclass.
        if (keyCode ==KeyEvent.KEYCODE_DPAD_CENTER) {
            player.showAll();

        }




        // The superclass result is returned, so none of the keys handled above are consumed here.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores the current category and stream id under type "vod", the same type that veriffav and
     * onCreate check.
     */
    private void addToFavourite() {
        FavouriteDBModel favouriteDBModel = new FavouriteDBModel();
        favouriteDBModel.setCategoryID(categoryId);
        favouriteDBModel.setStreamID(streamId);

        database.addToFavourite(favouriteDBModel, "vod");
        like.setImageDrawable  (getResources().getDrawable(R.drawable.likered));
    }


    private void removeFromFavourite() {

        database.deleteFavourite(streamId, categoryId, "vod");
        like.setImageDrawable(getResources().getDrawable(R.drawable.like));

    }
    @Override
    protected void onStop() {
        super.onStop();
        Log.v(TAG, "onStop()...");


    }
    @Override
    protected void onStart() {
        super.onStart();
        Log.v(TAG, "onStart()...");

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause, resume and destroy to the player only once one exists.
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
     * The VodInterface callbacks below do nothing in this activity.
     */
    @Override
    public void vodInfo(VodInfoCallback vodInfoCallback) {

    }

    @Override
    public void atStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFailed(String message) {

    }

    /**
     * Back closes the size panel first, then the movie menu, showing the controls again each time.
     * Only when both are hidden does it leave the activity. With both open, the first press closes
     * the size panel, the second the menu, and the third exits.
     */
    @Override
    public void onBackPressed() {
        if (sizelin.getVisibility()==View.VISIBLE) {
            sizelin.setVisibility(View.GONE);
            player.showAll();
        }
        else if (  menumovie.getVisibility()==View.VISIBLE) {

            menumovie.setVisibility(View.GONE);
            player.showAll();
        }
        else{
            super.onBackPressed();
        }

    }


    /**
     * Builds the horizontal movie list for the current category. A non-empty categoryIdSelected
     * wins over categoryId, and a chosen "-1" lists the favourite movies. When categoryId is "-1"
     * the list is left as it was. An empty or null result also keeps any earlier adapter.
     */
    private void setUpdatabaseResult() {
        // The layout and the login values are set only when the list view and context are present.
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        if (myRecyclerView != null && context != null) {
            myRecyclerView.setHasFixedSize(true);
            Utils.getNumberOfColumns(context);
            // A single horizontal row, unreversed.
            linearLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL, false);
            myRecyclerView.setLayoutManager(linearLayoutManager);
            myRecyclerView.setItemAnimator(new DefaultItemAnimator());
            loginPreferencesSharedPref = context.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
            username = loginPreferencesSharedPref.getString("usernameIPTV", "");
            password = loginPreferencesSharedPref.getString("passwordIPTV", "");


        }
        if (context != null) {
            LiveStreamDBHandler liveStreamDBHandler = new LiveStreamDBHandler(context);
            // When categoryId is "-1" nothing below runs and the current adapter stays.
            if (!categoryId.equals("-1")) {
                ArrayList<LiveStreamsDBModel> channelAvailable = new ArrayList<>();
                // the Favourites entry lists the favourite movies
                if (categoryIdSelected.equals("-1")) {
                    for (FavouriteDBModel favourite : database.getAllFavourites("vod")) {
                        // Each favourite is looked up by its own category and stream id.
                        // Favourites with no matching stream row come back null and are skipped.
                        LiveStreamsDBModel movie = liveStreamDBHandler.getLiveStreamFavouriteRow(favourite.getCategoryID(), String.valueOf(favourite.getStreamID()));
                        if (movie != null) {
                            channelAvailable.add(movie);
                        }
                    }
                } else {
                    // With categoryIdSelected "" and categoryId "12", this queries category "12"
                    // of type "movie". After "5" is chosen in the grid, it queries "5" instead.
                    channelAvailable = liveStreamDBHandler.getAllLiveStreasWithCategoryId(!categoryIdSelected.equals("") ? categoryIdSelected : categoryId, "movie");
                }

                // An empty or null result leaves the previous adapter in place.
                if (channelAvailable != null && myRecyclerView != null && channelAvailable.size() != 0) {


                    vodAdapter = new VodAdapterInplayer(channelAvailable, myRecyclerView, context, streamId, new VodAdapterInplayer.AdapterInterface() {
                        @Override
                        public void buttonPressed(Intent intent) {
                            // streamId, movieName and videoPath must be set before setupplayer,
                            // which plays videoPath. For stream 42 with extension "mp4", the path
                            // ends in "/movie/" followed by the username, the password, and
                            // "42.mp4". categoryIdSelected is then cleared so later rebuilds use
                            // the picked movie's categoryID.
                            streamId = Integer.parseInt(intent.getStringExtra(AppConst.STREAM_ID));
                            movieName = intent.getStringExtra("movieName");
                            videoPath = AppConst.BASE_URL + "/movie" + "/" + username + "/" + password + "/" + streamId + "." + intent.getStringExtra("containerExtension");
                            headerTv.setText(movieName);
                            setupplayer();
                            Log.d("url_video", "streamId=" + streamId);
                            categoryIdSelected = "";
                            categoryId = intent.getStringExtra("categoryID");
                            // the heart shows the picked movie's state
                            like.setImageDrawable(getResources().getDrawable(database.checkFavourite(streamId, categoryId, "vod").size() > 0 ? R.drawable.likered : R.drawable.like));
                            menumovie.setVisibility(View.GONE);
                        }
                    });
                    myRecyclerView.setAdapter(vodAdapter);
                }
            }

        }
    }





    /**
     * Builds the category grid each time it is shown. It prepends "All" (id "0") at index 0 and
     * "Favourites" (id "-1") at index 1 to the parent-zero movie categories. A pick stores the id,
     * refills the movie list and swaps the list back in.
     */
    private void setUpDatabaseResultscat() {


        categoriesList = new ArrayList<>();
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        categoryRecyclerView.setHasFixedSize(true);

        // A span count of 2 with horizontal orientation gives two rows that scroll sideways.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2,LinearLayoutManager.HORIZONTAL, false);
        categoryRecyclerView.setLayoutManager(mLayoutManager);

        categoryRecyclerView.setHasFixedSize(true);
        categoryRecyclerView.setVisibility(View.VISIBLE);

        if (context != null) {
            liveStreamDBHandler = new LiveStreamDBHandler(context);
            ArrayList<LiveStreamCategoryIdDBModel> moviesCategory = liveStreamDBHandler.getAllMovieCategoriesHavingParentIdZero();

            LiveStreamCategoryIdDBModel movieAll = new LiveStreamCategoryIdDBModel();

            LiveStreamCategoryIdDBModel movieFavourites = new LiveStreamCategoryIdDBModel();
            movieFavourites.setLiveStreamCategoryID("-1");
            movieFavourites.setLiveStreamCategoryName(getResources().getString(R.string.favourites));

            movieAll.setLiveStreamCategoryID("0");
            movieAll.setLiveStreamCategoryName(getResources().getString(R.string.all));
            moviesCategory.add(0, movieAll);
            moviesCategory.add(1, movieFavourites);
            mAdapter = new VodAdapterNewFlowInplayer(moviesCategory, context, new VodAdapterNewFlowInplayer.CategoryInterface() {
                @Override
                public void CategoryPressed(Intent intent) {
                    // The chosen id feeds setUpdatabaseResult: "-1" lists favourites, and any
                    // other value is queried as a category.
                    categoryIdSelected = intent.getStringExtra("category_id");
                    setUpdatabaseResult();
                    myRecyclerView.setVisibility(View.VISIBLE);
                    categoryRecyclerView.setVisibility(View.GONE);
                }
            });

            categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
            categoryRecyclerView.setAdapter(mAdapter);
        }


    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the bars again whenever the window regains focus, using the same flags as the
        // visibility listener.
        if (hasFocus)
            decorView.setSystemUiVisibility(hideSystemBars());
    }




    /**
     * Returns the flag set shared by the visibility listener and onWindowFocusChanged. Sticky
     * immersive mode lets a swipe show the bars for a while without clearing these flags.
     */
    private int hideSystemBars() {
        // Immersive sticky mode with status and navigation bars hidden
        return View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;


    }
    /**
     * Maps the three size buttons to player scale types. Any other view id leaves the scale
     * unchanged.
     */
    public void setsize(View view) {
        switch (view.getId()) {
            case R.id.full:
                player.setScaleType("fitXY");
                break;
            case R.id.zoom:
                player.setScaleType("16:9");
                break;
            case R.id.origin:
                player.setScaleType("wrapContent");
                break;
        }
    }

    /**
     * Play and pause also swap which of the two buttons is visible. Fast forward and next both
     * call forward(0.2f); rewind and previous both call forward(-0.2f).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exo_play:
                if (player != null) {
                    if (playButton != null) {
                        player.start();
                        playerStartIconsUpdate();
                    }
                }
                break;
            case R.id.exo_pause:
                if (player != null) {
                    if (pauseButton != null) {
                        player.pause();
                        playerPauseIconsUpdate();

                    }
                }
                break;
            case R.id.exo_ffwd:
                if (player != null) {
                    player. forward(0.2f);
                }
                break;
            case R.id.exo_rew:
                if (player != null) {
                    player. forward(-0.2f);
                }
                break;
            case R.id.exo_prev:
                if (player != null) {
                    player. forward(-0.2f);
                }
                break;
            case R.id.exo_next:
                if (player != null) {
                    player. forward(0.2f);
                }
                break;
        }
    }
    /**
     * After starting, only the pause button shows; playerPauseIconsUpdate below does the reverse.
     */
    private void playerStartIconsUpdate() {
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
    }
    private void playerPauseIconsUpdate() {
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
    }

}
