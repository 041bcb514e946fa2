/*
 * Shows the live TV categories in a horizontal carousel, with a clock, and opens the live screen
 * for the chosen category. onCreate builds the views and clock, then setUpDatabaseResults reads
 * categories from LiveStreamDBHandler, drops those whose password status is "1" when any parental
 * status exists, and hands the rest to the adapter. Key presses, item clicks and onResume all
 * share pos_recycler, the index into liveListDetailAvailable, and AppSetting.position_cat_live
 * keeps it while the live screen is open. GoLive asks for a password first when AppConst.LiveCat
 * marks the category adult. context must be set before setUpDatabaseResults runs, because that
 * method does nothing while context is null.
 */
package com.cylatra.octadev;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mig35.carousellayoutmanager.CarouselLayoutManager;
import com.mig35.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.mig35.carousellayoutmanager.CenterScrollListener;
import com.cylatra.octadev.UiView.AppSetting;
import com.cylatra.octadev.adaptorr.LiveAdapterNewFlow;
import com.cylatra.octadev.miscelleneious.common.AppConst;
import com.cylatra.octadev.miscelleneious.common.Utils;
import com.cylatra.octadev.model.Category;
import com.cylatra.octadev.model.database.DatabaseUpdatedStatusDBModel;
import com.cylatra.octadev.model.database.LiveStreamCategoryIdDBModel;
import com.cylatra.octadev.model.database.LiveStreamDBHandler;
import com.cylatra.octadev.model.database.PasswordStatusDBModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivityCategory extends AppCompatActivity implements LiveAdapterNewFlow.ClickListener {

    Context context;
    /**
     * Index of the current carousel item in liveListDetailAvailable; the D-pad handler moves it
     * and GoLive opens the category at it.
     */
    public int pos_recycler;
    View decorView;
    private final String userName = "";
    private final String userPassword = "";
    private final DatabaseUpdatedStatusDBModel databaseUpdatedStatusDBModelEPG = new DatabaseUpdatedStatusDBModel();
    ArrayList<LiveStreamCategoryIdDBModel> liveListDetail;
    /**
     * The list actually shown and opened; every position the key handler or GoLive uses indexes
     * into it.
     */
    ArrayList<LiveStreamCategoryIdDBModel> liveListDetailAvailable;
    ArrayList<PasswordStatusDBModel> categoryWithPasword;
    LiveStreamDBHandler liveStreamDBHandler;
    /**
     * Header buttons; onKeyDown toggles their focusability so left/right presses go to the
     * carousel unless one of them already holds focus.
     */
    View reload, swip, setting, userinfo;
    ArrayList<LiveStreamCategoryIdDBModel> liveListDetailUnlckedDetail;
    LiveAdapterNewFlow adapter;
    ArrayList<LiveStreamCategoryIdDBModel> liveListDetailUnlcked;
    /**
     * Filled by getPasswordSetCategories, which appends to this list rather than replacing it.
     */
    ArrayList<String> listPassword =new ArrayList<>();

    RecyclerView recyclerView;
    Timer clockTimer;

    CarouselLayoutManager layoutManager;
    GridLayoutManager gridLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_category);

        decorView = getWindow().getDecorView();
        // Hide the system bars again whenever they become visible.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) decorView.setSystemUiVisibility(hideSystemBars());
            }

        });

        // The timer first fires after one second and then every second; the text is formatted on
        // the timer thread and posted to the UI thread because views may only be changed there.
        // The date label is set once and is not refreshed by the timer, which onDestroy cancels.
        clockTimer = new Timer();
        TextView timer = findViewById(R.id.timer);
        TextView date = findViewById(R.id.date);

        DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
        Date dated = new Date();
        String startDateStrNewFormat = outputFormat.format(dated);
        date.setText(startDateStrNewFormat);
        clockTimer.scheduleAtFixedRate(
                new TimerTask() {
                    public void run() {
                        SimpleDateFormat dateFormat = new SimpleDateFormat(AppConst.TIME_24);
                        final String formattedDate = dateFormat.format(new Date());
                        runOnUiThread(new Runnable() {
                            public void run() {
                                timer.setText(formattedDate);
                            }
                        });
                    }
                },
                1000,
                1000);

            Utils.settitle(getResources().getString(R.string.live_tv), findViewById(R.id.title));
            Utils.setlistener(findViewById(android.R.id.content).getRootView(), this);
            // Assigned before setUpDatabaseResults is called, since that method skips all setup
            // when context is null.
            context = MainActivityCategory.this;

        recyclerView = findViewById(R.id.rvNumbers);
        reload = findViewById(R.id.reload);
        swip = findViewById(R.id.swip);
        setting = findViewById(R.id.setting);
        userinfo = findViewById(R.id.userinfo);
        // Runs last, after recyclerView and the header views are found, because the setup and
        // focus code below use them.
        setUpDatabaseResults();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the category last opened, so coming back from the live screen
        // lands on the same carousel item.
        pos_recycler = AppSetting.position_cat_live;
        recyclerView.requestFocus();
        recyclerView.smoothScrollToPosition(AppSetting.position_cat_live);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clockTimer.cancel();
    }

    /**
     * Reads all categories, filters out locked ones only when the parental status table has rows,
     * and binds the result to the carousel. Example: categories A, B, C with B's status "1" gives
     * A, C; with no status rows all three are shown.
     */
    private void setUpDatabaseResults() {
        if (context != null) {

            liveStreamDBHandler = new LiveStreamDBHandler(context);
            categoryWithPasword = new ArrayList<>();
            liveListDetailUnlcked=new ArrayList<>();
            liveListDetailUnlckedDetail = new ArrayList<>();
            liveListDetailAvailable = new ArrayList<>();
            liveListDetail = liveStreamDBHandler.getAllliveCategories();

            ArrayList<LiveStreamCategoryIdDBModel> liveListDetailTemp = liveStreamDBHandler.getAllliveCategories();

            // A null category list skips filtering and is passed to the adapter as is.
            if (liveStreamDBHandler.getParentalStatusCount() > 0 && liveListDetailTemp != null) {
                listPassword = getPasswordSetCategories();
                liveListDetailAvailable = getUnlockedCategories(liveListDetailTemp, listPassword);
                liveListDetailUnlckedDetail=liveListDetailAvailable;
            }else {
                liveListDetailAvailable = liveListDetailTemp;
            }

             adapter = new LiveAdapterNewFlow(liveListDetailAvailable,context);
             adapter.setHasStableIds(true);
             adapter.setOnItemClickListener(this);
             layoutManager = new CarouselLayoutManager(LinearLayoutManager.HORIZONTAL, true);
            gridLayoutManager = new GridLayoutManager(this, 3);
             // The zoom listener scales items by their distance from the centre, and
             // CenterScrollListener scrolls the nearest item to the centre when a scroll stops.
             layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
             recyclerView.addOnScrollListener(new CenterScrollListener());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            // Posted so it runs after the first layout pass, when child views exist; getChildAt(0)
            // is the first attached child, not necessarily item 0.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (liveListDetailAvailable.size() > 0) {
                        recyclerView.getChildAt(0).setFocusable(true);
                        recyclerView.getChildAt(0).setFocusableInTouchMode(true);
                        recyclerView.getChildAt(0).requestFocus();
                    }
                }
            });
        }

    }

    /**
     * Collects the category ids whose password status is exactly "1"; a null result from the
     * database leaves the list unchanged.
     */
    private ArrayList<String> getPasswordSetCategories() {
        categoryWithPasword = liveStreamDBHandler.getAllPasswordStatus();
        if (categoryWithPasword!=null){
            for (PasswordStatusDBModel listItemLocked : categoryWithPasword) {
                if (listItemLocked.getPasswordStatus().equals("1")) {
                    listPassword.add(listItemLocked.getPasswordStatusCategoryId());
                }
            }
        }
         return  listPassword;
    }

    /**
     * Keeps the order of the input and copies each category whose id matches no locked id into
     * liveListDetailUnlcked, which setUpDatabaseResults has just reset to empty. The check is a
     * nested loop, so it costs categories times locked ids; a locked id listed twice changes
     * nothing.
     */
    private ArrayList<LiveStreamCategoryIdDBModel> getUnlockedCategories(ArrayList<LiveStreamCategoryIdDBModel> liveListDetailTemp, ArrayList<String> listPassword) {

        for (LiveStreamCategoryIdDBModel liveList : liveListDetailTemp) {
            boolean isLocked = false;
            for (String lockedId : listPassword) {
                if (liveList.getLiveStreamCategoryID().equals(lockedId)) {
                    isLocked = true;
                }
            }
            if (!isLocked) {
                liveListDetailUnlcked.add(liveList);
            }
        }


        return  liveListDetailUnlcked;
    }

    // This snippet hides the system bars.
    private int hideSystemBars() {

        // IMMERSIVE_STICKY lets a swipe show the bars briefly without clearing the hide flags, and
        // the LAYOUT flags keep the content laid out as if the bars were gone.
        return View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION  | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the flags when the window gets focus back, for example after the password
        // dialog closes.
        if (hasFocus) decorView.setSystemUiVisibility(hideSystemBars());

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events move the selection; for any other action the header buttons are
        // made focusable again.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            // When a header button has focus, the carousel keys are skipped so normal focus
            // movement works among the buttons.
            if (reload.isFocused() || swip.isFocused() || setting.isFocused() || userinfo.isFocused()) {

            } else {
                reload.setFocusable(false);
                swip.setFocusable(false);
                setting.setFocusable(false);
                userinfo.setFocusable(false);
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    recyclerView.requestFocus();

                    // Wraps from the last item to the first: with 5 items at position 4, pos
                    // becomes -1 and the pre-increment scrolls to 0.
                    if (pos_recycler + 1 == liveListDetailAvailable.size()) {
                        pos_recycler = -1;
                    }

                    recyclerView.scrollToPosition(++pos_recycler);
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    recyclerView.requestFocus();
                    // Wraps from the first item to the last: with 5 items at position 0, pos
                    // becomes 5 - 0 = 5 and the pre-decrement scrolls to 4.
                    if (pos_recycler - 1 < 0) pos_recycler=liveListDetailAvailable.size()-pos_recycler;

                    recyclerView.scrollToPosition(--pos_recycler);
                }
                // an empty carousel has nothing to open
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && liveListDetailAvailable.size() > 0) {
                    // Saved so onResume can scroll back to this category after the live screen
                    // closes.
                    AppSetting.position_cat_live = pos_recycler;
                    GoLive(pos_recycler);
                }
                recyclerView.requestFocus();
            }


            // Making the header focusable lets the default focus search move up to it from the
            // carousel.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                reload.setFocusable(true);
                swip.setFocusable(true);
                setting.setFocusable(true);
                userinfo.setFocusable(true);
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                recyclerView.requestFocus();
                reload.setFocusable(false);
                swip.setFocusable(false);
                setting.setFocusable(false);
                userinfo.setFocusable(false);
            }

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            }
        } else {
            reload.setFocusable(true);
            swip.setFocusable(true);
            setting.setFocusable(true);
            userinfo.setFocusable(true);
        }
        // Returning false leaves the event unconsumed, so the system's default handling still runs
        // after this.
        return false;
    }

    /**
     * Looks the id up in AppConst.LiveCat and returns that category's adult flag; an id not found
     * there counts as "0".
     */
    public String IsAdult(String idCat){
        for (Category item : AppConst.LiveCat) {
            if(item.getIdCat().equals(idCat)) return item.getIs_adult();
        }
        return "0";
    }

    /**
     * Non-adult categories open the live screen at once; adult ones show a full-screen password
     * dialog and open it only on a match. Utils.isTV returning 1 selects
     * MainActivityLiveSingleExo, any other value MainActivityLiveSingle, and the whole list is
     * passed along with the chosen id, name and position.
     */
    public void GoLive(final int pos){
        if (IsAdult(liveListDetailAvailable.get(pos).getLiveStreamCategoryID()).equals("1")){
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.adult_cat_password);
            Window window = dialog.getWindow();

            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.gravity = Gravity.CENTER;
            wlp.flags |= WindowManager.LayoutParams.FLAG_BLUR_BEHIND;

            final EditText password = dialog.findViewById(R.id.password);

            // Starts focus on the done button rather than the text field.
            dialog.findViewById(R.id.done).requestFocus();

            window.setAttributes(wlp);
            // The dialog fills the screen with a transparent background, so only the layout's own
            // views are drawn over the carousel.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A wrong entry shows a toast and keeps the dialog open for another try; the
                    // dialog is dismissed only after the live screen is started.
                    if (password.getText().toString().equals(AppConst.password_category)){
                        String category_name = liveListDetailAvailable.get(pos).getLiveStreamCategoryName();
                        String category_id = liveListDetailAvailable.get(pos).getLiveStreamCategoryID();
                        Intent intent = null;
                        if (Utils.isTV(context) != 1){
                            intent = new Intent(context, MainActivityLiveSingle.class);
                        }
                        else {
                            intent = new Intent(context, MainActivityLiveSingleExo.class);
                        }
                        intent.putExtra("category_id", category_id);
                        intent.putExtra("category_name", category_name);
                        // This branch sends the field pos_recycler, while the branch without a
                        // password sends the pos argument.
                        intent.putExtra("pos_recycler", pos_recycler);
                        intent.putExtra("liveListDetailAvailable", liveListDetailAvailable);
                        startActivity(intent);
                        dialog.dismiss();
                    }else {
                        Toast.makeText(context, "échec du mot de passe", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            dialog.show();
        }
        else {
            String category_name = liveListDetailAvailable.get(pos).getLiveStreamCategoryName();
            String category_id = liveListDetailAvailable.get(pos).getLiveStreamCategoryID();
            Intent intent = null;
            if (Utils.isTV(context) != 1){
                intent = new Intent(context, MainActivityLiveSingle.class);
            }
            else {
                intent = new Intent(context, MainActivityLiveSingleExo.class);
            }
            intent.putExtra("category_id", category_id);
            intent.putExtra("category_name", category_name);
            intent.putExtra("pos_recycler", pos);
            intent.putExtra("liveListDetailAvailable", liveListDetailAvailable);
            startActivity(intent);
        }
    }
    @Override
    public void onItemClick( final String finalCategoryId, final String name,final int pos) {
        AppSetting.position_cat_live = pos;
        pos_recycler = pos;
        GoLive(pos);
    }
}
