/*
 * Plays one series episode fullscreen through NSTPlayerVod and lets the viewer switch to another
 * episode of the same season from a horizontal list. onCreate wires the views, reads the stored
 * login name and password, takes the stream path from the intent extras and the series and episode
 * from the static Utils fields, fills the episode list, then calls playserie. Choosing an episode
 * builds a new stream URL from AppConst.BASE_URL, the credentials, the episode id and its
 * container extension, then builds a fresh player. A repeating handler task checks the lastview
 * timestamp to hide the size and progress panels after idle time, and back presses close open
 * panels before leaving.
 */
package com.cylatra.octadev;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cylatra.octadev.adaptorr.EpisoteAdaptorInPlayer;
import com.cylatra.octadev.miscelleneious.common.AppConst;
import com.cylatra.octadev.miscelleneious.common.Utils;
import com.cylatra.octadev.model.pojo.serie.SerieEpi;
import com.cylatra.octadev.model.pojo.serie.SerieInfo;
import com.cylatra.octadev.nstplayer.NSTPlayerVod;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ijkSeriePlayer extends AppCompatActivity implements EpisoteAdaptorInPlayer.citysAdapterListener, View.OnClickListener {
    /**
     * Log tag used only by the onStart and onStop traces.
     */
    private static final String TAG = "SpeedActivity";

    private View decorView;
    RecyclerView myRecyclerView;
    /**
     * Replaced by a new list in setUpdatabaseResult, which hands it to the adapter; the menu
     * button passes it to findposition to locate the playing episode.
     */
    List<SerieEpi> epilist = new ArrayList<>();

    private LinearLayoutManager linearLayoutManager;
    EpisoteAdaptorInPlayer mAdapter;

    NSTPlayerVod player;
    String videoPath;

    SerieInfo serieInfo;
    SerieEpi epi;

    AppCompatTextView headerTv;
    LinearLayout returnbtn, sizelin, full, menumovie, progresslin;

    LottieAnimationView animation1, animation2;

    /**
     * The handler, runnable and delay together poll every 2000 ms to hide idle panels; the handler
     * is built when the activity is constructed.
     */
    Handler handler = new Handler();
    Runnable runnable;
    int delay = 2000;

    Context context;
    /**
     * Time in milliseconds of the last key press or panel open; null until the first one, and the
     * runnable skips its check while it is null.
     */
    Long lastview;

    public View prevButton;
    public View pauseButton;
    public View playButton;
    public View forwardButton;
    public View rewindButton;
    public View nextButton;

    /**
     * Settings copied into every new player by playserie; scaleType is never assigned here, so
     * playserie always falls back to "fitParent".
     */
    public int currentWindowIndex = 0;
    public boolean fullScreenOnly = true;
    public long defaultRetryTime = 5000;
    public String scaleType;

    private TextView resolutionTextView;
    /**
     * The name and password read in onCreate go into every episode URL; both stay empty strings
     * when nothing is stored under those keys.
     */
    private SharedPreferences loginPreferencesAfterLogin;
    private String userName = "";
    private String userPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player_ijk);

        // Kept so the immersive flags can be reapplied from the visibility listener and from
        // onWindowFocusChanged.
        decorView = getWindow().getDecorView();
        myRecyclerView = findViewById(R.id.my_recycler_view);
        context = this;
        loginPreferencesAfterLogin = getSharedPreferences("loginPrefIPTV", MODE_PRIVATE);
        userName = loginPreferencesAfterLogin.getString("usernameIPTV", "");
        userPassword = loginPreferencesAfterLogin.getString("passwordIPTV", "");

        decorView.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // SYSTEM_UI_FLAG_VISIBLE means the system bars came back, so they are
                        // hidden again right away.
                        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                            decorView.setSystemUiVisibility(hideSystemBars());
                        }
                    }
                });


        resolutionTextView = findViewById(R.id.resolution_textView);
        animation1 = findViewById(R.id.animationView1);
        animation2 = findViewById(R.id.animationView2);

        returnbtn = findViewById(R.id.returnbtn);
        sizelin = findViewById(R.id.sizelin);
        full = findViewById(R.id.full);
        progresslin = findViewById(R.id.progresslin);
        menumovie = findViewById(R.id.menumovie);

        // Hides the size and progress panels once there has been no input for 5 seconds
        runnable = new Runnable() {
            @Override
            public void run() {
                if (lastview != null) {
                    // Worked example: with lastview at 10000 a tick at 14000 gives 4000, so
                    // nothing changes, while a tick at 16000 gives 6000 and the panels close;
                    // since ticks come every 2000 ms, a panel closes between 5 and 7 seconds after
                    // the last input.
                    if (System.currentTimeMillis() - lastview >= 5000) {
                        if (progresslin.getVisibility() == View.VISIBLE) {
                            progresslin.setVisibility(View.GONE);
                        }
                        if (sizelin.getVisibility() == View.VISIBLE) {
                            sizelin.setVisibility(View.GONE);
                        }
                    }
                }
                // keeps watching, so a panel opened later hides too
                handler.postDelayed(runnable, delay);
            }
        };

        // Starts the polling loop; the first check runs 2 seconds after onCreate.
        handler.postDelayed(runnable, delay);

        returnbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.showsize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshing lastview here gives the newly shown panel its full idle time before
                // the runnable closes it; focus then moves to the full button so a remote's d-pad
                // lands inside the panel.
                lastview = System.currentTimeMillis();
                sizelin.setVisibility(View.VISIBLE);
                full.requestFocus();
            }
        });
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
        findViewById(R.id.showprogress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastview = System.currentTimeMillis();
                progresslin.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.returnbtn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sizelin.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.returnbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.returnbtn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progresslin.setVisibility(View.GONE);
            }
        });

        // The seek bar drives window brightness rather than playback position.
        SeekBar seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Only the stream path comes from the extras; the series and episode are read from the
        // static Utils fields, and the episode list is built from them before the header below
        // uses them.
        if (extras != null) {
            videoPath = (String) extras.get("fileVideoPath");
            serieInfo = Utils.serieInfo;
            epi = Utils.epi;
            setUpdatabaseResult();
        }

        headerTv = findViewById(R.id.header_tv);
        // Header text has the form series name, then "S" and the season, then "EP" and the episode
        // number, for example "Name S2 EP5".
        headerTv.setText(serieInfo.getInfo().getName() + " S" + epi.getSeason() + " EP" + epi.getEpisodeNum());
        //list icon
        findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menumovie.setVisibility(View.VISIBLE);
                // Scrolls to the top first, then tells the adapter which index is playing and
                // scrolls to it; findposition returns -1 when the current episode is not in the
                // list.
                myRecyclerView.scrollToPosition(0);
                myRecyclerView.requestFocus();
                int epipos = findposition(epilist);
                mAdapter.setCurrentposition(epipos);
                myRecyclerView.scrollToPosition(epipos);
            }
        });

        // Play, pause, forward, rewind and next get focustime so focusing them keeps the controls
        // shown; the previous button only gets the click listener.
        playButton = findViewById(R.id.exo_play);
        if (playButton != null) {
            focustime(playButton);
            playButton.setOnClickListener(this);
        }
        pauseButton = findViewById(R.id.exo_pause);
        if (pauseButton != null) {
            focustime(pauseButton);
            pauseButton.setOnClickListener(this);
        }
        forwardButton = findViewById(R.id.exo_ffwd);
        if (forwardButton != null) {
            focustime(forwardButton);
            forwardButton.setOnClickListener(this);
        }
        rewindButton = findViewById(R.id.exo_rew);
        if (rewindButton != null) {
            focustime(rewindButton);
            rewindButton.setOnClickListener(this);
        }
        prevButton = findViewById(R.id.exo_prev);
        if (prevButton != null) {
            prevButton.setOnClickListener(this);
        }
        nextButton = findViewById(R.id.exo_next);
        if (nextButton != null) {
            focustime(nextButton);
            nextButton.setOnClickListener(this);
        }
        playserie();
    }

    /**
     * Each call builds a new NSTPlayerVod, resets the window index to 0 and applies the retry
     * time, fullscreen flag and scale type before play, so videoPath must already hold the stream
     * to open.
     */
    public void playserie() {
        Log.d("setupplayer", "playserie()");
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
     * When the given control gains focus the player is told to keep all controls shown through
     * showAlltime.
     */
    public void focustime(View view) {
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    player.showAlltime();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A d-pad center press shows the controls and then falls through to the back-key check
        // below.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            player.showAll();
        }
        // Back closes the size panel first, then the progress panel; returning true consumes the
        // key so the activity stays open, and only with both closed does the default handling run.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (sizelin.getVisibility() == View.VISIBLE) {
                sizelin.setVisibility(View.GONE);
                return true;
            } else if (progresslin.getVisibility() == View.VISIBLE) {
                progresslin.setVisibility(View.GONE);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            // Every key other than back counts as input and restarts the idle timer used by the
            // runnable.
            lastview = System.currentTimeMillis();
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Progress is divided by 100 to get the window's screenBrightness, so a progress of 40 sets
     * 0.4.
     */
    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            float brightness = progress / (float) 100;
            layoutParams.screenBrightness = brightness;
            getWindow().setAttributes(layoutParams);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            Log.d("progresss", progress + "");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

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
        // Pause, resume and destroy are forwarded to the player only once playserie has created
        // it.
        super.onPause();
        if (null != this.player) {
            player.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != this.player) {
            player.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != this.player) {
            player.onDestroy();
        }
    }

    /**
     * Reapplies the immersive flags whenever the window regains focus, for example after a dialog
     * closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            decorView.setSystemUiVisibility(hideSystemBars());
        }
    }

    /**
     * Sticky immersive mode hides the status and navigation bars while laying content out as if
     * they were absent, so the video keeps its full size when a swipe briefly shows them.
     */
    private int hideSystemBars() {
        return View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    }

    /**
     * Maps each size-panel button to a player scale type string: full stretches to fit, origin
     * keeps the video's own size and zoom uses a 16:9 frame; other ids leave the scale unchanged.
     */
    public void setsize(View view) {

        switch (view.getId()) {

            case R.id.full:
                player.setScaleType("fitXY");

                break;

            case R.id.origin:
                player.setScaleType("wrapContent");
                break;

            case R.id.zoom:
                player.setScaleType("16:9");
                break;
            default:
        }
    }

    /**
     * Sets up the list as a horizontal strip and fills it with the episodes of the current season
     * only.
     */
    private void setUpdatabaseResult() {

        if (myRecyclerView != null && context != null) {
            myRecyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            myRecyclerView.setLayoutManager(layoutManager);
            myRecyclerView.setItemAnimator(new DefaultItemAnimator());
        }

        if (context != null) {
            // The new list is handed to the adapter before it is filled, so notifyDataSetChanged
            // after addAll is what makes the rows appear.
            epilist = new ArrayList<>();
            mAdapter = new EpisoteAdaptorInPlayer(context, (ArrayList) epilist, this);
            myRecyclerView.setAdapter(mAdapter);
            Type listType = new TypeToken<List<SerieEpi>>() {
            }.getType();
            Gson gson = new Gson();
            // The episodes JSON object is keyed by season number as a string, so season 2 reads
            // the array under "2", which Gson turns into SerieEpi objects.
            List<SerieEpi> epiList = gson.fromJson(serieInfo.getEpisodes().getAsJsonArray("" + epi.getSeason()).toString(), listType);
            epilist.addAll(epiList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEpisodeSelected(SerieEpi episode) {
        // Builds the stream URL as BASE_URL/series/name/password/id.extension, for example an
        // episode id of 123 with extension mkv ends in "/123.mkv".
        videoPath = AppConst.BASE_URL + "/series/" + userName + "/" + userPassword + "/" + episode.getId() + "." + episode.getContainerExtension();
        // Stores the chosen episode in the shared Utils.epi, which the header line below reads,
        // and in epi, which findposition marks in the menu.
        Utils.epi = episode;
        epi = episode;
        // The running stream is stopped before playserie creates a new player for the chosen
        // episode.
        if (player.isPlaying()) {
            player.stop();
        }
        menumovie.setVisibility(View.GONE);
        player.showAll();
        // Updates the header from the newly stored episode so the season and episode numbers match
        // what starts playing.
        headerTv.setText(serieInfo.getInfo().getName() + " S" + Utils.epi.getSeason() + " EP" + Utils.epi.getEpisodeNum());
        playserie();
    }

    @Override
    public void onBackPressed() {
        // Closes the size panel first, then the episode menu, showing the controls again; only
        // when neither is open does the activity finish.
        if (sizelin.getVisibility() == View.VISIBLE) {
            sizelin.setVisibility(View.GONE);
            player.showAll();
        } else if (menumovie.getVisibility() == View.VISIBLE) {
            menumovie.setVisibility(View.GONE);
            player.showAll();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns the index of the first episode whose episode number, compared as a string, matches
     * the playing episode, or -1 when none does; the season is not compared because the list holds
     * a single season.
     */
    public int findposition(List<SerieEpi> episodes) {
        String episodeNum = "";

        for (int i = 0; i < episodes.size(); i++) {
            episodeNum = String.valueOf(episodes.get(i).getEpisodeNum());
            if (String.valueOf(epi.getEpisodeNum()).equals(episodeNum)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View view) {
        // Forward and next both call forward with 0.2f, and rewind and previous both call it with
        // -0.2f, so those pairs behave the same.
        switch (view.getId()) {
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
                    player.forward(0.2f);
                }
                break;
            case R.id.exo_rew:
                if (player != null) {
                    player.forward(-0.2f);
                }
                break;
            case R.id.exo_prev:
                if (player != null) {
                    player.forward(-0.2f);
                }
                break;
            case R.id.exo_next:
                if (player != null) {
                    player.forward(0.2f);
                }
                break;
        }
    }

    /**
     * Shows pause in place of play after playback starts, so only one of the two buttons is
     * visible.
     */
    private void playerStartIconsUpdate() {
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shows play in place of pause after playback pauses, the reverse of playerStartIconsUpdate.
     */
    private void playerPauseIconsUpdate() {
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
    }

}
