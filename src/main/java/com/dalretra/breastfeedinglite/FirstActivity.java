package com.dalretra.breastfeedinglite;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Main screen: shows the name stored by RegisterActivity or Settings, a list refreshed every
 * second, a running time since the last breast action, and editable hour and minute fields that
 * SaveAction uses to backdate an entry.
 */
public class FirstActivity extends AppCompatActivity {
    private static final String MY_PREFERENCES = "MyPref";
    private static final String TEXT_DATA_KEY = "textData";
    private DbManager db = null;
    EditText ETOre;
    EditText ETMinuti;
    String SOre;
    String SMinuti="0";
    TextView TVYBDESO;
    TextView TVYBDESM;
    private PendingIntent pendingIntent;
    long Lts = System.currentTimeMillis();
    TextView tvName;

    TodoCursorAdapter todoAdapter = null;
    Handler someHandler;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The database and its cursor are opened before super.onCreate so the adapter can be built
        // as soon as the layout exists.
        db = new DbManager(this);
        Cursor todoCursor = db.rqueryt();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        ListView lvItems = findViewById(R.id.listview);

        todoAdapter = new TodoCursorAdapter(this, todoCursor);
        lvItems.setAdapter(todoAdapter);

        // The HH and mm fields start at the current time; SaveAction later compares them with SOre
        // and SMinuti to find how far the user moved them.
        Lts = System.currentTimeMillis();
        ETOre = findViewById(R.id.ore);
        ETMinuti = findViewById(R.id.minuti);
        DateFormat formatterO = new SimpleDateFormat("HH",Locale.getDefault());
        SOre = formatterO.format(Lts);
        ETOre.setText(SOre);
        DateFormat formatterM = new SimpleDateFormat("mm",Locale.getDefault());
        SMinuti = formatterM.format(Lts);
        ETMinuti.setText(SMinuti);
        //Handler
        someHandler = new Handler(getMainLooper());
        // The first run is posted after 10 ms, then reposts itself every 1000 ms, so the fields,
        // elapsed time and list stay current until onDestroy removes it.
        someHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                //current -time diff update
                Lts = System.currentTimeMillis();
                DateFormat formatterO = new SimpleDateFormat("HH", Locale.getDefault());
                SOre = formatterO.format(Lts);
                // While either field is focused neither is overwritten, so the user can type a
                // different hour and minute without them being reset every second.
                if ((ETOre.isFocused() || ETMinuti.isFocused()) == Boolean.FALSE) {
                    ETOre.setText(SOre);
                }
                DateFormat formatterM = new SimpleDateFormat("mm", Locale.getDefault());
                SMinuti = formatterM.format(Lts);
                if ((ETOre.isFocused() || ETMinuti.isFocused()) == Boolean.FALSE) {
                    ETMinuti.setText(SMinuti);
                }

                // Elapsed time is now minus the last breast action, e.g. 5,400,000 ms, which
                // formats as 01 and 30.
                long LltsR = LastAct(); //return last breast action
                long lDTs = Lts - LltsR;  //get difference

                // The difference is a duration, not a moment: its hours are counted in full, past
                // 24 too, and its minutes are formatted in UTC to avoid adding the local offset.
                formatterM.setTimeZone(TimeZone.getTimeZone("UTC"));
                String sDOre = String.format(Locale.getDefault(), "%02d", lDTs / 3600000);
                String sDMinuti = formatterM.format(lDTs);

                TVYBDESO.setText(sDOre);
                TVYBDESM.setText(sDMinuti);

                // refresh listview every second
                Cursor todoCursor = db.rqueryt();
                todoAdapter.changeCursor(todoCursor);

                someHandler.postDelayed(this, 1000);

            }

        }, 10);

        //get preferences
        tvName = findViewById(R.id.name);
        // These views are looked up after the runnable is posted; the 10 ms delay lets onCreate
        // assign them before the first run touches them.
        TVYBDESO = findViewById(R.id.YBDESO);
        TVYBDESM = findViewById(R.id.YBDESM);
        SharedPreferences prefs = getSharedPreferences(MY_PREFERENCES,
                Context.MODE_PRIVATE);
        // Until a name is saved under TEXT_DATA_KEY, the placeholder text is shown.
        String sName = prefs.getString(TEXT_DATA_KEY, "No Preferences!");
        tvName.setText(sName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id) {
            case R.id.Info:
                startActivity(new Intent(this, Info.class));
                break;
            case R.id.Today:
                // This starts a new instance of this same activity on top of the current one.
                startActivity(new Intent(this, FirstActivity.class));
                break;
            case R.id.Yesterday:
                startActivity(new Intent(this, Yesterday.class));
                break;
            case R.id.Diary:
                startActivity(new Intent(this, Diary.class));
                break;
            case R.id.Stats:
                startActivity(new Intent(this, Stats.class));
                break;
            case R.id.Delete:
                startActivity(new Intent(this, Delete.class));
                break;
            case R.id.Advice:
                startActivity(new Intent(this, Advice.class));
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        // The one-second refresh ends with the screen.
        someHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Schedules a one-shot RTC_WAKEUP broadcast to MyReceiver two hours from now; request code 0
     * and the same intent reuse one PendingIntent, so a newer feed replaces the earlier alarm.
     */
    public void setFeedReminder() {

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, 2);

        Intent myIntent = new Intent(this, MyReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(this, 0, myIntent, 0);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP delivers the reminder on time even while the device sleeps.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

    }


    /**
     * Returns, in milliseconds, the timestamp of the latest "Right Breast" or "Left Breast" row,
     * rounded down to the minute; with no rows it returns Lts, making the elapsed time zero.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public long LastAct(){
        long Llts = Lts;

        Cursor todoCursor3 = db.rqueryFY();
        todoCursor3.moveToLast();

        if(todoCursor3.moveToLast()) {
            String CSaction = todoCursor3.getString(todoCursor3.getColumnIndexOrThrow("action"));

            if (Objects.equals(CSaction, "Right Breast") || Objects.equals(CSaction, "Left Breast")) {
                // The timest column holds seconds, so it is scaled to milliseconds.
                Llts = todoCursor3.getLong(todoCursor3.getColumnIndexOrThrow("timest")) * 1000;
            }
            else{
                // search backwards for the last breast action
                int icLP = todoCursor3.getPosition();
                // 1 marks "not found yet"; if no breast row exists it becomes 0 after rounding,
                // and the elapsed time counts from the epoch.
                Llts = 1;

                for(int i = icLP; i > -1; i--){
                    todoCursor3.moveToPosition(i);
                    // Only the first match while walking backwards is kept, which is the most
                    // recent breast action.
                    if ((Llts == 1)) {
                        String CSaction1 = todoCursor3.getString(todoCursor3.getColumnIndexOrThrow("action"));
                        if (Objects.equals(CSaction1, "Right Breast") || Objects.equals(CSaction1, "Left Breast")) {
                            Llts = todoCursor3.getLong(todoCursor3.getColumnIndexOrThrow("timest")) * 1000;
                        }
                    }
                }
            }

            //cut seconds (x * 60*1000)
            Llts = Llts/1000;
            // Dropping seconds, e.g. 125,000 ms becomes 125 s, then 2 min, then 120,000 ms, keeps
            // the displayed difference in whole minutes.
            Llts = Llts/60*60*1000;
        }
        todoCursor3.close();

        return Llts;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void lb(View view) {
        String SA = "Left Breast";
        // Only breast actions arm the two-hour reminder.
        setFeedReminder();
        SaveAction(SA);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void rb(View view) {
        String SA = "Right Breast";
        setFeedReminder();
        SaveAction(SA);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void sl(View view) {
        String SA = "Sleep";
        SaveAction(SA);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void aw(View view) {
        String SA = "Awake";
        SaveAction(SA);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void na(View view) {
        String SA = "Nappy";
        SaveAction(SA);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void pu(View view) {
        String SA = "Popò";
        SaveAction(SA);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void SaveAction(String SA){

        //Save Action on OnClick

        /*----------get current time for each Action-----------*/
        String SEOre = ETOre.getText().toString();
        String SEMinuti = ETMinuti.getText().toString();

        //calculate difference
        int iOre = Integer.valueOf(SOre);
        int ieOre;
        int iMinuti = Integer.valueOf(SMinuti);
        int ieMinuti;
        try {
            ieOre = Integer.valueOf(SEOre);
            ieMinuti = Integer.valueOf(SEMinuti);
        } catch (NumberFormatException e) {
            // An empty or non-numeric field names no time, so nothing is saved.
            return;
        }
        int iDOre = iOre - ieOre;
        int iDMinuti = iMinuti - ieMinuti;

        long LtsRC = Lts;
        if(ieOre != iOre) {
            LtsRC = (Lts) - (iDOre * 60 * 60 * 1000);
        }
        if(ieMinuti != iMinuti) {
            LtsRC = LtsRC - (iDMinuti * 60 * 1000);
        }
        // A time later than now is yesterday's, as 23:50 typed at 00:10.
        if(LtsRC > Lts) {
            LtsRC = LtsRC - 24 * 60 * 60 * 1000;
        }
        // The database receives seconds, the same unit that LastAct and the stats screens multiply
        // by 1000.
        long LtsF = LtsRC / 1000;

        db.save(SA, LtsF);
        //refresh listview
        Cursor todoCursor = db.rqueryt();
        todoAdapter.changeCursor(todoCursor);
    }
}
