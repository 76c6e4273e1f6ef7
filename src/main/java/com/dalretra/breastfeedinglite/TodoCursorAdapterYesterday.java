/*
 * Fills each row of a timeline list from a cursor of logged events such as feeds, sleep and
 * nappies, showing the action, its local start hour and minute, and the time until the next
 * related event. bindView reads the current row, then reads ahead in the same cursor for the next
 * row whose action matches a pairing rule (feed to feed, Awake to Sleep, Nappy to Nappy or Popò,
 * Popò to Popò, anything else to the very next row) and prints the gap as hours and minutes. When
 * no later match exists, the gap runs until the current time through ActualTimeSystem. The action
 * also picks one colour for every text in the row.
 */
package com.dalretra.breastfeedinglite;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Each gap is a later row's timestamp minus the current row's, so rows are taken as ordered by
 * time; the "timest" column holds seconds and is scaled to milliseconds before formatting.
 */
public class TodoCursorAdapterYesterday extends CursorAdapter {

    public TodoCursorAdapterYesterday(Context context, Cursor cursor) {
        // Flags 0 means the adapter neither requeries on its own nor registers a content observer.
        super(context, cursor, 0);
    }
    // The newView method is used to inflate a new view and return it,
    // you don't bind any data to the view at this point.
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false so the ListView adds the row itself.
        return LayoutInflater.from(context).inflate(R.layout.item_todo, parent, false);
    }
    // The bindView method is used to bind all data to a given view
    // such as setting the text on a TextView.
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Find fields to populate in inflated template
        TextView hours = view.findViewById(R.id.dore);
        // hours and minutes receive the gap to the next matching event, not the row's own time.
        TextView minutes = view.findViewById(R.id.dminuti);
        // Extract properties from cursor
        String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        // tvBody shows the raw action text, which is also the key for the pairing and colour rules
        // below.
        TextView tvBody = view.findViewById(R.id.tvBody);
        // Extract properties from cursor
        String action = cursor.getString(cursor.getColumnIndexOrThrow("action"));
        // Populate fields with extracted properties
        tvBody.setText(action);
        //time
        TextView tvBody2 = view.findViewById(R.id.tvBody2);
        // tvBody2P gets no text here, only the row colour at the end.
        TextView tvBody2P = view.findViewById(R.id.tvBody2P);
        // Extract properties from cursor
        long timeMilliseconds = cursor.getInt(cursor.getColumnIndexOrThrow("timest"));
        // Seconds times 1000 gives epoch milliseconds; DateFormat.format takes the long as a
        // Number and treats it as a Date.
        timeMilliseconds = timeMilliseconds * 1000;
        // Populate fields with extracted properties
        DateFormat simple = new SimpleDateFormat("HH", Locale.getDefault());
        // The local hour of the event, two digits from 00 to 23.
        String output = simple.format(timeMilliseconds);
        tvBody2.setText(output);
        //minutes
        TextView tvBody3 = view.findViewById(R.id.tvBody3);
        // The minute of the same instant, printed next to the hour above.
        DateFormat simpleM = new SimpleDateFormat("mm");
        String outputM = simpleM.format(timeMilliseconds);
        // Populate fields with extracted properties
        tvBody3.setText(outputM);
        // The formatters are switched to UTC only after the row's own time is printed, so
        // durations print as elapsed hours and minutes without a local offset, while the start
        // time stays local.
        simple.setTimeZone(TimeZone.getTimeZone("UTC"));
        simpleM.setTimeZone(TimeZone.getTimeZone("UTC"));
        //counting duration until the next matching action
        int pos = cursor.getPosition();
        cursor.moveToLast();
        int lastpos = cursor.getPosition();
        cursor.moveToPosition(pos);
        // The last row has no later row to compare with, so its gap is measured until now.
        if (pos < lastpos) {
            // The cursor is now on the row right after this one, and each branch first tests this
            // neighbour.
            cursor.moveToNext();
            String uaction = null;
            // A feed pairs with the next feed of either side.
            if (Objects.equals(action, "Right Breast") || Objects.equals(action, "Left Breast")) {
                uaction = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                if (Objects.equals(uaction, "Right Breast") || Objects.equals(uaction, "Left Breast")) {
                    long uMillis = cursor.getLong(cursor.getColumnIndexOrThrow("timest"));
                    uMillis = uMillis * 1000;
                    // For example, this row at 1,000 s and the next feed at 6,400 s give 5,400,000
                    // ms, which the UTC formatters print as 01 and 30.
                    long Duration = uMillis - timeMilliseconds;
                    String hourD = simple.format(Duration);
                    String minutesD = simpleM.format(Duration);
                    hours.setText(hourD);
                    minutes.setText(minutesD);
                    // Steps back from pos + 1 to pos.
                    cursor.moveToPrevious();
                } else {
                    // With at least two rows after this one the rest are scanned; with exactly
                    // one, that neighbour already failed to match, so the gap runs to now.
                    if (pos < (lastpos - 1)) {
                        // 1 marks "no match yet": a real value is whole seconds times 1000 and
                        // can't equal 1, and once it is set the remaining iterations skip their
                        // body.
                        long uMillis = 1;
                        // The cursor starts at pos + 1, so each iteration moves it onto row i,
                        // ending at lastpos.
                        for (int i = pos + 2; i <= lastpos; i++) {
                            if (uMillis == 1) {
                                cursor.moveToNext();
                                uaction = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                                if (Objects.equals(uaction, "Right Breast") || Objects.equals(uaction, "Left Breast")) {
                                    uMillis = cursor.getLong(cursor.getColumnIndexOrThrow("timest"));
                                    uMillis = uMillis * 1000;
                                    {
                                        long Duration = uMillis - timeMilliseconds;
                                        String hourD = simple.format(Duration);
                                        String minutesD = simpleM.format(Duration);
                                        hours.setText(hourD);
                                        minutes.setText(minutesD);
                                        // Jumps back to this row from wherever the match was
                                        // found.
                                        cursor.moveToPosition(pos);
                                    }
                                }
                            }
                        }
                        //otherwise we count duration with actual time
                        if (uMillis == 1) {
                            // No later feed exists, so the gap is measured to the current time.
                            ActualTimeSystem(timeMilliseconds, simple, simpleM, hours, minutes);
                        }
                    } else { //otherwise we count duration with actual time
                        ActualTimeSystem(timeMilliseconds, simple, simpleM, hours, minutes);
                    }
                }
            } else {
                // Awake pairs with the next Sleep, so the gap is the time from Awake to the
                // following Sleep.
                if (Objects.equals(action, "Awake")) {
                    if (Objects.equals(cursor.getString(cursor.getColumnIndexOrThrow("action")), "Sleep")) {
                        long uMillis = cursor.getLong(cursor.getColumnIndexOrThrow("timest"));
                        uMillis = uMillis * 1000;
                        long Duration = uMillis - timeMilliseconds;
                        String hourD = simple.format(Duration);
                        String minutesD = simpleM.format(Duration);
                        hours.setText(hourD);
                        minutes.setText(minutesD);
                        cursor.moveToPrevious();
                    } else {
                        if (pos < (lastpos - 1)) { //for last elemt we calculate from actualtime
                            long uMillis = 1;
                            // The same scan as for feeds, matching only Sleep.
                            for (int i = pos + 2; i <= lastpos; i++) {
                                if (uMillis == 1) {
                                    cursor.moveToNext();
                                    if (Objects.equals(cursor.getString(cursor.getColumnIndexOrThrow("action")), "Sleep")) {
                                        uMillis = cursor.getLong(cursor.getColumnIndexOrThrow("timest"));
                                        uMillis = uMillis * 1000;
                                        {
                                            long Duration = uMillis - timeMilliseconds;
                                            String hourD = simple.format(Duration);
                                            String minutesD = simpleM.format(Duration);
                                            hours.setText(hourD);
                                            minutes.setText(minutesD);
                                            cursor.moveToPosition(pos);
                                        }
                                    }
                                }
                            }
                            //otherwise we count duration with actual time
                            if (uMillis == 1) {
                                ActualTimeSystem(timeMilliseconds, simple, simpleM, hours, minutes);
                            }
                        } else { //otherwise we count duration with actual time
                            ActualTimeSystem(timeMilliseconds, simple, simpleM, hours, minutes);
                        }
                    }
                } else {
                    // Nappy pairs with the next Nappy or Popò.
                    if (Objects.equals(action, "Nappy")) {
                        uaction = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                        if (Objects.equals(uaction, "Nappy") || Objects.equals(uaction, "Popò")) {
                            long uMillis = cursor.getLong(cursor.getColumnIndexOrThrow("timest"));
                            uMillis = uMillis * 1000;
                            long Duration = uMillis - timeMilliseconds;
                            String hourD = simple.format(Duration);
                            String minutesD = simpleM.format(Duration);
                            hours.setText(hourD);
                            minutes.setText(minutesD);
                            cursor.moveToPrevious();
                        } else {
                            if (pos < (lastpos - 1)) { //for last elemt we calculate from actualtime
                                long uMillis = 1;
                                // The same scan, matching Nappy or Popò.
                                for (int i = pos + 2; i <= lastpos; i++) {
                                    if (uMillis == 1) {
                                        cursor.moveToNext();
                                        uaction = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                                        if (Objects.equals(uaction, "Nappy") || Objects.equals(uaction, "Popò")) {
                                            uMillis = cursor.getLong(cursor.getColumnIndexOrThrow("timest"));
                                            uMillis = uMillis * 1000;
                                            {
                                                long Duration = uMillis - timeMilliseconds;
                                                String hourD = simple.format(Duration);
                                                String minutesD = simpleM.format(Duration);
                                                hours.setText(hourD);
                                                minutes.setText(minutesD);
                                                cursor.moveToPosition(pos);
                                            }
                                        }
                                    }
                                }
                                //otherwise we count duration with actual time
                                if (uMillis == 1) {
                                    ActualTimeSystem(timeMilliseconds, simple, simpleM, hours, minutes);
                                }
                            } else { //otherwise we count duration with actual time
                                ActualTimeSystem(timeMilliseconds, simple, simpleM, hours, minutes);
                            }
                        }
                    } else {
                        // Popò pairs only with the next Popò, unlike Nappy.
                        if (Objects.equals(action, "Popò")) {
                            if (Objects.equals(cursor.getString(cursor.getColumnIndexOrThrow("action")), "Popò")) {
                                long uMillis = cursor.getLong(cursor.getColumnIndexOrThrow("timest"));
                                uMillis = uMillis * 1000;
                                long Duration = uMillis - timeMilliseconds;
                                String hourD = simple.format(Duration);
                                String minutesD = simpleM.format(Duration);
                                hours.setText(hourD);
                                minutes.setText(minutesD);
                                cursor.moveToPrevious();
                            } else {
                                if (pos < (lastpos - 1)) { //for last elemt we calculate from actualtime
                                    long uMillis = 1;
                                    // The same scan, matching Popò only.
                                    for (int i = pos + 2; i <= lastpos; i++) {
                                        if (uMillis == 1) {
                                            cursor.moveToNext();
                                            if (Objects.equals(cursor.getString(cursor.getColumnIndexOrThrow("action")), "Popò")) {
                                                uMillis = cursor.getLong(cursor.getColumnIndexOrThrow("timest"));
                                                uMillis = uMillis * 1000;
                                                {
                                                    long Duration = uMillis - timeMilliseconds;
                                                    String hourD = simple.format(Duration);
                                                    String minutesD = simpleM.format(Duration);
                                                    hours.setText(hourD);
                                                    minutes.setText(minutesD);
                                                    cursor.moveToPosition(pos);
                                                }
                                            }
                                        }
                                    }
                                    //otherwise we count duration with actual time
                                    if (uMillis == 1) {
                                        ActualTimeSystem(timeMilliseconds, simple, simpleM, hours, minutes);
                                    }
                                } else { //otherwise we count duration with actual time
                                    ActualTimeSystem(timeMilliseconds, simple, simpleM, hours, minutes);
                                }
                            }
                        } else {
                            // Any other action, Sleep included, takes the gap to the very next row
                            // whatever that row's action is.
                            long uMillis = cursor.getLong(cursor.getColumnIndexOrThrow("timest"));
                            uMillis = uMillis * 1000;
                            long Duration = uMillis - timeMilliseconds;
                            String hourD = simple.format(Duration);
                            String minutesD = simpleM.format(Duration);
                            hours.setText(hourD);
                            minutes.setText(minutesD);
                            // Steps back from pos + 1 to pos.
                            cursor.moveToPrevious();
                        }
                    }
                }
            }
        } else {
            // The last row has no later row, so its gap runs until now.
            ActualTimeSystem(timeMilliseconds, simple, simpleM, hours, minutes);
        }
        // sore and sminuti are the labels beside the gap fields; they only take the colour.
        TextView hoursT = view.findViewById(R.id.sore);
        TextView minutesT = view.findViewById(R.id.sminuti);
        // The action tests below compare against distinct strings, so at most one of them sets the
        // colour.
        String yourColor = "0";
        // A recycled row may still carry the end alignment of a Right Breast row.
        tvBody.setGravity(Gravity.START);
        if (Objects.equals(action, "Awake")) {
            yourColor = "#33FFFF";
        }
        if (Objects.equals(action, "Sleep")) {
            yourColor = "#0000FF";
        }
        // Only Right Breast is aligned to the end, although it shares the pink of Left Breast.
        if (Objects.equals(action, "Right Breast")) {
            tvBody.setGravity(Gravity.END);
            yourColor = "#F699CD";
        }
        if (Objects.equals(action, "Left Breast")) {
            yourColor = "#F699CD";
        }
        if (Objects.equals(action, "Nappy")) {
            yourColor = "#FFFF00";
        }
        if (Objects.equals(action, "Popò")) {
            yourColor = "#4D4D08";
        }
        // The same colour goes on every text in the row.
        tvBody.setTextColor(Color.parseColor(yourColor));
        tvBody2.setTextColor(Color.parseColor(yourColor));
        tvBody2P.setTextColor(Color.parseColor(yourColor));
        tvBody3.setTextColor(Color.parseColor(yourColor));
        hours.setTextColor(Color.parseColor(yourColor));
        hoursT.setTextColor(Color.parseColor(yourColor));
        minutes.setTextColor(Color.parseColor(yourColor));
        minutesT.setTextColor(Color.parseColor(yourColor));
    }

    /**
     * Prints the gap from the event's start to now through the formatters it receives; bindView
     * switches those to UTC first, and called with local-zone formatters the output would include
     * the zone offset.
     */
    public void ActualTimeSystem(long timeMilliseconds, DateFormat simple, DateFormat simpleM,
                                 TextView hours, TextView minutes) {
        long now = System.currentTimeMillis();
        // The start is cut down to a whole minute before subtracting: a start of 125,000 ms gives
        // 125 s, then 2 min, then 120,000 ms, so the gap counts from the start of that minute.
        long Duration = (now - ((timeMilliseconds / 1000 / 60) * 60 * 1000));
        String hourD = simple.format(Duration);
        String minutesD = simpleM.format(Duration);
        hours.setText(hourD);
        minutes.setText(minutesD);
    }
}
