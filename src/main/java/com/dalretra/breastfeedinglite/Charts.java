package com.dalretra.breastfeedinglite;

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
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Screen that lists diary entries, lets the user log an action at an editable hour and minute, and
 * shows the time since the last feeding. Times are stored in seconds and handled in milliseconds
 * here.
 */
public class Charts extends AppCompatActivity {

    private DbManager db = null;
    String SOre;
    TodoCursorAdapter todoAdapter = null;
    Handler someHandler;
    String SMinuti = "0";
    long Lts = System.currentTimeMillis();
    EditText ETOre;
    EditText ETMinuti;
    TextView TVYBDESO;
    TextView TVYBDESM;
    TextView tvName;
    private static final String MY_PREFERENCES = "MyPref";
    private static final String TEXT_DATA_KEY = "textData";

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The cursor is built before super.onCreate. This only needs a Context, not the view
        // hierarchy.
        db = new DbManager(this);
        Cursor todoCursor = db.rquery();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        ListView lvItems = findViewById(R.id.listview);
        todoAdapter = new TodoCursorAdapter(this, todoCursor);
        lvItems.setAdapter(todoAdapter);

        Lts = System.currentTimeMillis();
        ETOre = findViewById(R.id.ore);
        ETMinuti = findViewById(R.id.minuti);
        DateFormat formatterO = new SimpleDateFormat("HH", Locale.getDefault());
        SOre = formatterO.format(Lts);
        ETOre.setText(SOre);
        DateFormat formatterM = new SimpleDateFormat("mm", Locale.getDefault());
        SMinuti = formatterM.format(Lts);
        ETMinuti.setText(SMinuti);

        // This self-rescheduling task runs on the main looper. The first run comes 10 ms after
        // posting, which is after onCreate returns, so the TVYBDES* fields assigned further down
        // are set by then.
        someHandler = new Handler(getMainLooper());
        someHandler.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                Lts = System.currentTimeMillis();
                DateFormat formatterO = new SimpleDateFormat("HH", Locale.getDefault());
                SOre = formatterO.format(Lts);
                // While either field has focus both are left alone, so the time the user is
                // typing is not overwritten by the one-second tick.
                if ((ETOre.isFocused() || ETMinuti.isFocused()) == Boolean.FALSE)
                {
                    ETOre.setText(SOre);
                }
                DateFormat formatterM = new SimpleDateFormat("mm", Locale.getDefault());
                SMinuti = formatterM.format(Lts);
                if ((ETOre.isFocused() || ETMinuti.isFocused()) == Boolean.FALSE)
                {
                    ETMinuti.setText(SMinuti);
                }
                // The elapsed time is now minus the last feeding, in ms.
                long LltsR = LastAct();
                long lDTs = Lts - LltsR;
                // The difference is a duration, not a date, so the hours are counted in full, past
                // 24 too, and the minutes are formatted in UTC to avoid adding the local offset.
                // For example, 5,400,000 ms shows as "01" and "30".
                formatterM.setTimeZone(TimeZone.getTimeZone("UTC"));
                String sDOre = String.format(Locale.getDefault(), "%02d", lDTs / 3600000);
                String sDMinuti = formatterM.format(lDTs);
                TVYBDESO.setText(sDOre );
                TVYBDESM.setText(sDMinuti );
                Cursor todoCursor = db.rquery();
                todoAdapter.changeCursor(todoCursor);
                // This reposts itself every second until onDestroy removes it. It also
                // re-queries, so new rows appear without any other trigger.
                someHandler.postDelayed(this, 1000);
            }
        }, 10);
        tvName=findViewById(R.id.name);


        TVYBDESO=findViewById(R.id.YBDESO);
        TVYBDESM=findViewById(R.id.YBDESM);

        SharedPreferences prefs = getSharedPreferences(MY_PREFERENCES,MODE_PRIVATE);
        String sName = prefs.getString(TEXT_DATA_KEY,"No Preferences!");

        tvName.setText(sName);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id)
        {
            case R.id.Info:
                startActivity(new Intent(this, Info.class));
                break;
            case R.id.Today:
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
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The one-second tick ends with the screen.
        someHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Returns the ms timestamp of a "Right Breast" or "Left Breast" entry, cut down to the whole
     * minute. If the table is empty it returns Lts unchanged, so the shown difference is 0.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public long LastAct()
    {
        long Llts = Lts;
        // Oldest first, so the last row is the newest.
        Cursor todoCursor3 = db.rqueryC();
        // Only the result of the second moveToLast decides the branch. It is false when the cursor
        // has no rows.
        todoCursor3.moveToLast();
        if (todoCursor3.moveToLast())
        {
            String CSaction = todoCursor3.getString(todoCursor3.getColumnIndexOrThrow("action"));

            if ((Objects.equals(CSaction, "Right Breast")) || (Objects.equals(CSaction, "Left Breast")))
            {
                // timest holds epoch seconds, so it is scaled to ms.
                Llts = todoCursor3.getLong(todoCursor3.getColumnIndexOrThrow("timest")) * 1000;
            }
            else
            {
                int icLP = todoCursor3.getPosition();
                int i;
                // 1 marks that no feeding entry has been found yet
                Llts = 1;
                // The loop walks back from the last row to position 0. If no feeding row is
                // visited, Llts stays 1, which the truncation below turns into 0.
                for (i = icLP; i > -1; i--)
                {
                    todoCursor3.moveToPosition(i);
                    // Once a match sets Llts, later rows are no longer read, so the first match
                    // reached from the end wins.
                    if (Llts ==1)
                    {
                        String CSaction1 = todoCursor3.getString(todoCursor3.getColumnIndexOrThrow("action"));
                        if ((Objects.equals(CSaction1, "Right Breast")) || (Objects.equals(CSaction1, "Left Breast")))
                        {
                            Llts = todoCursor3.getLong(todoCursor3.getColumnIndexOrThrow("timest"))* 1000;
                        }
                    }
                }
            }
            // Integer division drops seconds and ms. For example, 125,999 becomes 120,000.
            Llts = (Llts /1000/60*60*1000);
        }
        todoCursor3.close();
        return Llts;
    }

    /**
     * The layout click handlers pass fixed action strings. "Left Breast" and "Right Breast" must
     * match the literals LastAct compares against.
     */
    public void lb(View view)
    {
        String SA = "Left Breast";
        SaveAction(SA);
    }

    public void rb(View view)
    {
        String SA = "Right Breast";
        SaveAction(SA);
    }

    public void sl(View view)
    {
        String SA = "Sleep";
        SaveAction(SA);
    }

    public void aw(View view)
    {
        String SA = "Awake";
        SaveAction(SA);
    }

    public void na(View view)
    {
        String SA = "Nappy";
        SaveAction(SA);
    }

    public void pu(View view)
    {
        String SA = "Popò";
        SaveAction(SA);
    }
    /**
     * Stores the action dated now, shifted back by the gap between the current clock (SOre/SMinuti
     * from the last tick) and the time the user typed.
     */
    public void SaveAction(String SA)
    {

        String SEOre = ETOre.getText().toString();
        String SEMinuti = ETMinuti.getText().toString();
        int iOre = Integer.valueOf(SOre);
        int ieOre;
        int iMinuti = Integer.valueOf(SMinuti);
        int ieMinuti;
        try
        {
            ieOre = Integer.valueOf(SEOre);
            ieMinuti = Integer.valueOf(SEMinuti);
        }
        catch (NumberFormatException e)
        {
            // An empty or non-numeric field names no time, so nothing is saved.
            return;
        }
        // Example: the clock reads 14:30 and the user enters 13:10. Then iDOre is 1 and iDMinuti
        // is 20, so the entry is 80 minutes before Lts. A typed time later than the clock gives
        // negative differences, and so a later timestamp, which is moved back a day.
        int iDOre = iOre - ieOre;
        int iDMinuti = iMinuti - ieMinuti;
        // These int products stay in range. At most 23 h is 82,800,000 ms.
        long LtsRC = Lts - iDOre * 60 * 60 * 1000 ;
        // The value is converted to seconds to match the timest column.
        long LtsF = (LtsRC - (iDMinuti * 60 * 1000))/1000 ;
        // A time later than now is yesterday's, as 23:50 typed at 00:10.
        if (LtsF > Lts / 1000)
        {
            LtsF = LtsF - 86400;
        }
        db.save(SA, LtsF);
        Cursor todoCursor = db.rquery();
        todoAdapter.changeCursor(todoCursor);
    }

}
