package com.dalretra.breastfeedinglite;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Activity that lists the logged actions, offers hour and minute fields prefilled with the current
 * time, and shows how long ago the last breastfeeding was.
 */
public class Charts_Ex extends AppCompatActivity {
    private DbManager db = null;
    TextView tvName;
    TextView TVYBDESO;
    TextView TVYBDESM;
    EditText ETOre,ETMinuti;
    TodoCursorAdapter todoAdapter = null;
    Handler mHandler;
    private static final String MY_PREFERENCES = "MyPref";
    private static final String TEXT_DATA_KEY = "textData";
    String SOre,SMinuti="0";
    /**
     * Wall-clock time in milliseconds, refreshed every second by the handler below; SaveAction
     * computes the saved time relative to this value.
     */
    long Lts = System.currentTimeMillis();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The first cursor is queried before super.onCreate, which works because DbManager only
        // needs the Context.
        db = new DbManager(this);
        Cursor cursor = db.rquery();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        ListView lv = findViewById(R.id.listview);
        todoAdapter = new TodoCursorAdapter(this,cursor);
        lv.setAdapter(todoAdapter);

        //Get current system time

        Lts = System.currentTimeMillis();
        ETOre = findViewById(R.id.ore);
        ETMinuti = findViewById(R.id.minuti);
        // Hours and minutes are formatted in the default time zone, so the fields show local clock
        // time.
        DateFormat hoursFormat = new SimpleDateFormat("HH", Locale.getDefault()); //Hours now.
        SOre = hoursFormat.format(Lts);
        ETOre.setText(SOre);
        DateFormat minutesFormat = new SimpleDateFormat("mm", Locale.getDefault()); //Minutes now.
        SMinuti = minutesFormat.format(Lts);
        ETMinuti.setText(SMinuti);

        mHandler = new Handler(getMainLooper());
        // Self-rescheduling tick: it runs 10 ms after onCreate and then every 1000 ms, until
        // onDestroy removes it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Lts = System.currentTimeMillis();
                DateFormat hoursFormat = new SimpleDateFormat("HH", Locale.getDefault());
                SOre = hoursFormat.format(Lts);
                // While either field is focused both are left alone, so the user can type a
                // custom time without it being overwritten every second.
                if((ETOre.isFocused() || ETMinuti.isFocused()) == false){
                    ETOre.setText(SOre);
                }
                DateFormat minutesFormat = new SimpleDateFormat("mm", Locale.getDefault());
                SMinuti = minutesFormat.format(Lts);
                if((ETOre.isFocused() || ETMinuti.isFocused()) == false){
                    ETMinuti.setText(SMinuti);
                }
                long LastActDate = LastAct();
                // Elapsed milliseconds since the last feed. When there is no feed, LastAct returns
                // Lts and the difference is 0.
                long ts = Lts - LastActDate;
                // The hours are counted in full, so elapsed times of 24 hours or more go on
                // counting. For example, 5,400,000 ms shows as 01:30.
                String Ore = String.format(Locale.getDefault(), "%02d", ts / 3600000);
                // The mm formatter switches to UTC so the minutes are not shifted by the zone
                // offset, whole hours or not.
                minutesFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                String Minuti = minutesFormat.format( ts );
                TVYBDESO.setText(Ore);
                TVYBDESM.setText(Minuti);

                // A new cursor is queried every tick so the list shows rows saved elsewhere;
                // changeCursor closes the old cursor.
                Cursor cursor = db.rquery();
                todoAdapter.changeCursor(cursor);
                mHandler.postDelayed(this, 1000);
            }
        }, 10);


        //Get and set NickName from SharedPreferences
        tvName = findViewById(R.id.name);
        TVYBDESO = findViewById(R.id.YBDESO);
        TVYBDESM = findViewById(R.id.YBDESM);
        SharedPreferences preferences = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
        String text = preferences.getString(TEXT_DATA_KEY,"No Preferences!");
        tvName.setText(text);

    }

    @Override
    protected void onDestroy() {
        // The tick ends with the screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Scans backwards from the last row to find the newest Left or Right Breast entry. It returns
     * that entry's time in milliseconds, rounded down to the minute, or Lts when the cursor is
     * empty.
     */
    public long LastAct() {          // Returns the time of the last breastfeeding action, truncated to the minute.
        long LastActDate = Lts;
        // Oldest first, so the last row is the newest.
        Cursor cursor = db.rqueryC();
        cursor.moveToLast();
        long LastActivity;
        if(cursor.moveToLast()) {
            String a = cursor.getString(cursor.getColumnIndexOrThrow("action"));
            if (Objects.equals(a, "Right Breast") || Objects.equals(a, "Left Breast")) {
                long ts2 = cursor.getLong(cursor.getColumnIndexOrThrow("timest"));
                // The timest column holds seconds and is converted to milliseconds here.
                LastActivity = ts2 * 1000L;
            }
            else{
                // 1 is a sentinel meaning not found yet. If no breast row exists, 1 ms is
                // truncated to 0, so the result is the epoch.
                LastActivity = 1;
                int pos = cursor.getPosition();
                // The loop reaches position 0, so every row is checked.
                while (pos > -1){
                    cursor.moveToPosition(pos);
                    if (LastActivity == 1) {
                        a = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                        if (Objects.equals(a, "Right Breast") || Objects.equals(a, "Left Breast")) {
                            long ts2 = cursor.getLong(cursor.getColumnIndexOrThrow("timest"));
                            LastActivity = ts2 * 1000L;
                        }
                    }
                    pos = pos -1;
                }
            }
            // Truncates to whole minutes. For example, 90,061,500 ms becomes 1501 minutes, which
            // is 90,060,000 ms.
            long LastActivity1 = LastActivity / 1000 / 60; //Eliminate seconds, to have this. Example: Hours:Min
            LastActivity = LastActivity1 * 60000; //Eliminate seconds, to have this. Example: Hours:Min

            LastActDate = LastActivity;
        }
        cursor.close();
        return LastActDate;
    }

    public void lb(View view) { //Click handler of the left breast button
        String action = "Left Breast"; //Set the title: Left Breast
        SaveAction(action);
    }

    public void rb(View view) { //Click handler of the right breast button: set the title and then call the function that saves the action.
        String action = "Right Breast"; //Set the title: Right Breast
        SaveAction(action);
    }
     public void sl(View view) { //Save the action sleep
        String action = "Sleep"; //Set the title: Sleep
        SaveAction(action);
    }
    public void aw(View view) { //Save awake action
        String action = "Awake"; //Set the title: Awake
        SaveAction(action);
    }
    public void na(View view) { //Save nappy
        String action = "Nappy"; //Set the title: Nappy
        SaveAction(action);
    }
    public void pu(View view) { //Save popò
        String action = "Popò"; //Set the title: Popò
        SaveAction(action);
    }
    
    /**
     * Saves the action at the time typed in the fields, in seconds. The typed time is derived from
     * Lts by applying the hour and minute difference from the clock values.
     */
    public void SaveAction (String action){ // Save all information about markers title, hours, minuti and save in database
        
        //Take current time hours and minutes, and put in hours and minutes respectively of the marker , to achieve time that the button is pressed.
        String SOre2 = ETOre.getText().toString();
        String SMinuti2 = ETMinuti.getText().toString();
        int HoursSystem = Integer.valueOf(SOre);
        int HoursSetted;
        int MinutesSystem = Integer.valueOf(SMinuti);
        int MinutesSetted;
        try {
            HoursSetted = Integer.valueOf(SOre2);
            MinutesSetted = Integer.valueOf(SMinuti2);
        } catch (NumberFormatException e) {
            // An empty or non-numeric field names no time, so nothing is saved.
            return;
        }
        // For example, if the clock reads 14:30 and the user enters 12:10, the saved time is Lts
        // minus 2 hours minus 20 minutes. Seconds come from Lts. A time later than the clock is
        // moved back a day, to yesterday's.
        long Hours1= Lts - (HoursSystem - HoursSetted) * 3600000;
        long TSMARKER = Hours1 - (MinutesSystem - MinutesSetted) * 60000;
        // Stored in seconds, matching the timest column that readers multiply by 1000.
        TSMARKER  = TSMARKER / 1000;
        if (TSMARKER > Lts / 1000) {
            TSMARKER = TSMARKER - 86400;
        }
        
        //Save data in database

        db.save(action, TSMARKER);
        Cursor cursor = db.rquery();
        todoAdapter.changeCursor(cursor);
    }
}
