package com.dalretra.breastfeedinglite;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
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
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Main screen: lists saved events, shows the current hour and minute in editable fields, and shows
 * how long ago the last breast feed was, refreshed every second.
 */
public class FirstActivityToCopy extends AppCompatActivity {

    EditText ETOre;
    EditText ETMinuti;
    String SOre;
    String SMinuti = "0";
    /**
     * Capture time of the most recent tick; SaveAction and LastAct both measure from this value,
     * not from the moment they run.
     */
    long Lts = System.currentTimeMillis();
    TextView TVYBDESO;
    TextView TVYBDESM;
    TextView tvName;//leggere sottostante
    private DbManager db = null;
    TodoCursorAdapter todoAdapter = null;
    Handler someHandler;
    private static final String MY_PREFERENCES = "MyPref";//leggere sottostante
    private static final String TEXT_DATA_KEY = "textData";


    @Override
    protected void onCreate(Bundle savedInstanceState) {//usare per visualizzare elenco:
        db= new DbManager(this);//inizializzazione database
        // The cursor is built before super.onCreate and handed to the adapter below; the
        // one-second tick replaces it through changeCursor.
        Cursor c = db.rqueryt();//inizializzare il cursore c (oggetto nuovo) uguale alla query dell'oggetto database

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        ListView lst = findViewById(R.id.listview);
        todoAdapter = new TodoCursorAdapter(this, c);//c popola i dati
        lst.setAdapter(todoAdapter);


        Lts = System.currentTimeMillis();
        ETOre = findViewById(R.id.ore);
        ETMinuti = findViewById(R.id.minuti);
        final SimpleDateFormat sdfore = new SimpleDateFormat("HH", Locale.getDefault());
        SOre = sdfore.format(Lts);
        ETOre.setText(SOre);
        final SimpleDateFormat sdfmin = new SimpleDateFormat("mm", Locale.getDefault());
        SMinuti = sdfmin.format(Lts);
        ETMinuti.setText(SMinuti);


        // Runs on the main looper so the views can be touched; it first fires after 10 ms, then
        // reposts itself every 1000 ms until onDestroy removes it.
        someHandler = new Handler(getMainLooper());
        someHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Lts = System.currentTimeMillis();
                DateFormat sdfore = new SimpleDateFormat("HH", Locale.getDefault());
                SOre = sdfore.format(Lts);
                // While either field has focus both are left alone, so an hour and minute the user
                // is typing are not overwritten by the clock.
                if ((ETOre.isFocused() || ETMinuti.isFocused()) == Boolean.FALSE) {
                    ETOre.setText(SOre);
                }
                DateFormat sdfmin = new SimpleDateFormat("mm", Locale.getDefault());
                SMinuti = sdfmin.format(Lts);
                if ((ETOre.isFocused() || ETMinuti.isFocused()) == Boolean.FALSE) {
                    ETMinuti.setText(SMinuti);
                }

                long LastAction = LastAct();//variabile impostata a LastAct che restituisce ultimo timestamp

                // Elapsed milliseconds since the last feed. LastAct rounds down to the minute, so
                // for a feed at 10:15:40 and now 12:30:10, YBD is 2h15m10s.
                final long YBD=Lts-LastAction;

                // The minutes are formatted in UTC, so no zone offset shifts them, and the hours are
                // counted in full, so a gap of 25 hours shows as 25.
                sdfmin.setTimeZone(TimeZone.getTimeZone("UTC"));//il tempo trascorso va formattato senza fuso orario
                String elapsedHours = String.format(Locale.getDefault(), "%02d", YBD / 3600000);//prende il formato delle ore in stringa in base alla variabile YBD
                String elapsedMinutes = sdfmin.format(YBD);
                TVYBDESO.setText(elapsedHours);
                TVYBDESM.setText(elapsedMinutes);

                Cursor c = db.rqueryt();
                todoAdapter.changeCursor(c);

                someHandler.postDelayed(this, 1000);
            }
        }, 10);

        //questa parte sotto mi prende il nome memorizzato nelle impostazioni
        tvName = findViewById(R.id.name);
        TVYBDESO = findViewById(R.id.YBDESO);
        TVYBDESM = findViewById(R.id.YBDESM);
        SharedPreferences sharedPreferences = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
        String text = sharedPreferences.getString(TEXT_DATA_KEY, "No Preferences!");
        tvName.setText(text);//si trova in oncreate per far si che il tutto venga eseguito una volta sola all'avvio
    }


    @Override
    protected void onDestroy() {
        // The one-second tick ends with the screen.
        someHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private PendingIntent pendingIntent;

    /**
     * Schedules a single broadcast to MyReceiver two hours from now. With the same request code 0
     * and intent, each new feed sets the alarm again through the same PendingIntent.
     */
    public void setFeedReminder() {

        Calendar calendar = Calendar.getInstance();

        int alarmHours = 2;
        calendar.add(Calendar.HOUR, alarmHours);//avviso dopo 2 ore

        Intent alarmIntent = new Intent(this, MyReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP delivers the broadcast on time even while the phone sleeps.
        manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);


    }


    /**
     * Returns the time, in ms and rounded down to the minute, of the newest "Right Breast" or
     * "Left Breast" row. With no rows it returns Lts, so the elapsed time shows 00:00.
     */
    public long LastAct() {//restituisce il timestamp dell'ultimo right o left, arrotondato al minuto
        long CAL = Lts;
        Cursor c = db.rqueryFY();
        c.moveToLast();
        String RL = null;
        if (c.moveToLast()) {//messo per saltare primo giro dove non ha valori
            RL = c.getString(c.getColumnIndexOrThrow("action"));
            long variabiletime;

            if (Objects.equals(RL, "Right Breast") || (Objects.equals(RL, "Left Breast"))) {
                // timest is stored in seconds; multiplying by 1000 turns it into milliseconds.
                variabiletime = c.getLong(c.getColumnIndexOrThrow("timest")) * 1000 ;//moltiplicando per 1000 ottengo vero tempo dal database
            } else {
                // The newest row is some other action, so the loop walks back to the newest breast
                // row. If there is none, variabiletime stays 1 and rounds to 0, the epoch.
                int position = c.getPosition();
                variabiletime = 1;
                for (int i = position; i > -1; i--) {
                    c.moveToPosition(i);
                    if (variabiletime == 1) {
                        RL = c.getString(c.getColumnIndexOrThrow("action"));
                        if (Objects.equals(RL, "Right Breast") || (Objects.equals(RL, "Left Breast"))) {
                            variabiletime = c.getLong(c.getColumnIndexOrThrow("timest")) * 1000;
                        }
                    }
                }
            }
            // Example: 1000123456 ms divided by 60000 is 16668 minutes, which gives back
            // 1000080000 ms.
            long lastMinute = variabiletime / 1000 / 60;
            CAL = lastMinute * 60000;
        }
        c.close();
        return CAL;
    }


    public void lb(View view) {
        setFeedReminder();
        SaveAction("Left Breast");
    }


    public void rb(View view) {
        setFeedReminder();
        SaveAction("Right Breast");


    }


    public void sl(View view) {
        SaveAction("Sleep");


    }


    public void aw(View view) {
        SaveAction("Awake");

    }



    public void na(View view) {
        SaveAction("Nappy");

    }


    public void pu(View view) {
        SaveAction("Popò");

    }

    /**
     * Stores the action at the time typed in the fields, shifted by how far it differs from the
     * clock. Example: clock 14:30 with 13:10 typed moves the time back by 1h20m. A time later
     * than the clock is yesterday's. Empty or non-numeric fields save nothing.
     */
    public void SaveAction(String action) {
        String typedHours = ETOre.getText().toString();
        String typedMinutes = ETMinuti.getText().toString();
        int ENew = Integer.valueOf(SOre);
        int EPrec;
        int KNew = Integer.valueOf(SMinuti);
        int KPrec;
        try {
            EPrec = Integer.valueOf(typedHours);
            KPrec = Integer.valueOf(typedMinutes);
        } catch (NumberFormatException e) {
            return;
        }
        long t0 = Lts;
        long t = t0;
        // The products are int, and they stay within range only for hour and minute deltas. The
        // result is stored in seconds.
        long tGiust = (t - (ENew - EPrec) * 3600000 - (KNew - KPrec) * 60000) / 1000;
        if (tGiust > t / 1000) {
            tGiust = tGiust - 86400;
        }
        db.save(action, tGiust);
        final Cursor c = db.rqueryt();
        todoAdapter.changeCursor(c);

    }


}
