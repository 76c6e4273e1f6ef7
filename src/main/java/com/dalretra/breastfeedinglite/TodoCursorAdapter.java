/*
 * Fills each row of a list of timestamped baby-care events, read from a cursor with "action" and
 * "timest" (seconds) columns, and shows how long each event lasted or has lasted so far. newView
 * only inflates the row layout. bindView prints the start hour and minute in the device zone, then
 * reads later cursor rows to find where the event ends. The end is the next row with a matching
 * action, or the current time through ActualTimeSystem when there is none, and the gap is printed
 * as hours and minutes in UTC. bindView moves the shared cursor while it looks ahead, so
 * afterwards the cursor does not always sit on the row it was given.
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
 * CursorAdapter whose rows depend on the rows after them, so each bind reads ahead in the same
 * cursor instead of using only the current row.
 */
public class TodoCursorAdapter extends CursorAdapter {
    public TodoCursorAdapter(Context context, Cursor cursor) {
        // Flags of 0 register no content observer and request no automatic requery, so changed
        // data must arrive as a new cursor.
        super(context, cursor, 0);
    }
    // The newView method is used to inflate a new view and return it,
    // you don't bind any data to the view at this point.
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Passing parent with attachToRoot false gives item_todo its layout params from the list
        // and leaves adding the row to the AdapterView.
        return LayoutInflater.from(context).inflate(R.layout.item_todo, parent, false);
    }
    // The bindView method is used to bind all data to a given view
    // such as setting the text on a TextView.
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Find fields to populate in inflated template
        TextView or = view.findViewById(R.id.dore);
        TextView minu = view.findViewById(R.id.dminuti);
        cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        TextView ac = view.findViewById(R.id.tvBody);
        // This action string decides which later rows end the event and which color the row gets,
        // so stored values must match these literals exactly.
        String body = cursor.getString(cursor.getColumnIndexOrThrow("action"));
        // Populate fields with extracted properties
        ac.setText(body);
        TextView ti = view.findViewById(R.id.tvBody2);
        int thour = cursor.getInt(cursor.getColumnIndexOrThrow("timest"));
        // timest holds seconds, and widening to long before multiplying avoids int overflow:
        // 1,700,000,000 s becomes 1,700,000,000,000 ms instead of wrapping negative.
        long dv = (long)thour*1000;
        DateFormat simple = new SimpleDateFormat("HH", Locale.getDefault());
        // DateFormat.format(Object) takes the boxed long as epoch milliseconds, and the formatter
        // is still in the default zone here, so this is the wall-clock start hour.
        String result = simple.format(dv);
        ti.setText(result);
        TextView tp = view.findViewById(R.id.tvBody2P);
        TextView mi = view.findViewById(R.id.tvBody3);
        // Same epoch value, giving the start minute, also in the device zone until the zone change
        // below.
        SimpleDateFormat mformat = new SimpleDateFormat("mm");
        String minuti = mformat.format(dv);
        mi.setText(minuti);
        // from here on both formatters render elapsed durations, not clock times
        simple.setTimeZone(TimeZone.getTimeZone("UTC"));
        mformat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Remembers the bound row and the last index so the code can look ahead and then return.
        int currentCursor = cursor.getPosition();
        cursor.moveToLast();
        int MaxPosition = cursor.getPosition();
        cursor.moveToPosition(currentCursor);
        // Set to 1 only when the bound row is the last one and has nothing after it to end it.
        int IsEndActivity = 0;
        // Stepping onto the following row lets each branch below read that row's action and timest
        // directly.
        if(currentCursor < MaxPosition){
            cursor.moveToNext();
        }else{
            IsEndActivity = 1;
        }
        if(IsEndActivity == 1) {
            ActualTimeSystem(dv, simple, mformat, or, minu);
        }
        else if(Objects.equals(body, "Right Breast") || Objects.equals(body, "Left Breast")){
            // The cursor is now one row ahead, and a following feeding on either side ends this
            // one, so the gap between the two starts is its length.
            String next = cursor.getString(cursor.getColumnIndexOrThrow("action"));
            if(Objects.equals(next, "Right Breast") || Objects.equals(next, "Left Breast")){
                //l'allattamento succede all'allattamento
                long dt = cursor.getLong(cursor.getColumnIndexOrThrow("timest"))*1000;
                long outtime = dt - dv;
                String ors = simple.format(outtime);
                String mr = mformat.format(outtime);
                or.setText(ors);
                minu.setText(mr);
                // Undoes the single step forward, putting the cursor back on the bound row.
                cursor.moveToPrevious();
            }else {
                // A wider search is only possible when at least two rows follow; if exactly one
                // follows and it does not match, the event is timed up to now.
                if(currentCursor < MaxPosition-1){
                    // look further down the list for the next matching action
                    long maxt = 1;
                    // The cursor already sits on currentCursor+1, so each pass steps once more and
                    // covers currentCursor+2 to MaxPosition. With currentCursor 3 and MaxPosition
                    // 7 it checks rows 5, 6 and 7, and after a match the remaining passes do
                    // nothing.
                    for(int m = currentCursor+2; m<=MaxPosition; m++){
                        if(maxt == 1) {
                            cursor.moveToNext();
                            next = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                            if (Objects.equals(next, "Right Breast") || Objects.equals(next, "Left Breast")) {
                                long dt = cursor.getLong(cursor.getColumnIndexOrThrow("timest")) * 1000;
                                maxt = dt;
                                long outtime = dt - dv;
                                String ors = simple.format(outtime);
                                String mr = mformat.format(outtime);
                                or.setText(ors);
                                minu.setText(mr);
                                // Returns to the bound row as soon as the first matching row has
                                // been used.
                                cursor.moveToPosition(currentCursor);
                            }
                        }
                    }
                    // No matching row anywhere below, so the event is still running and is timed
                    // to now.
                    if(maxt == 1){
                        ActualTimeSystem(dv, simple, mformat, or, minu);
                    }
                }else{
                    long dtt = System.currentTimeMillis();
                    // Truncating the start to a whole minute, e.g. 125,500 ms to 120,000, makes
                    // the shown minutes change exactly when the clock minute changes.
                    dv = (((dv/1000)/60)*60)*1000;
                    long outtime = (dtt - dv);
                    String ors = simple.format(outtime);
                    String mr = mformat.format(outtime);
                    or.setText(ors);
                    minu.setText(mr);
                }
            }
        } else if (Objects.equals(body, "Awake")) {
                // An awake period ends at the next "Sleep" row, and the search below skips any
                // other actions in between.
                String next = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                if(Objects.equals(next, "Sleep")){
                long dt = cursor.getLong(cursor.getColumnIndexOrThrow("timest"))*1000;
                long outtime = dt - dv;
                String ors = simple.format(outtime);
                String mr = mformat.format(outtime);
                or.setText(ors);
                minu.setText(mr);
                cursor.moveToPrevious();
            }else {
                if(currentCursor < MaxPosition-1){
                    // look further down the list for the next matching action
                    long maxt = 1;
                    for(int m = currentCursor+2; m<=MaxPosition; m++){
                        if(maxt == 1) {
                            cursor.moveToNext();
                            next = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                            if (Objects.equals(next, "Sleep")) {
                                long dt = cursor.getLong(cursor.getColumnIndexOrThrow("timest")) * 1000;
                                maxt = dt;
                                long outtime = dt - dv;
                                String ors = simple.format(outtime);
                                String mr = mformat.format(outtime);
                                or.setText(ors);
                                minu.setText(mr);
                                cursor.moveToPosition(currentCursor);
                            }
                        }
                    }
                    if(maxt == 1){
                        ActualTimeSystem(dv, simple, mformat, or, minu);
                    }
                }else{
                    long dtt = System.currentTimeMillis();
                    dv = (((dv/1000)/60)*60)*1000;
                    long outtime = (dtt - dv);
                    String ors = simple.format(outtime);
                    String mr = mformat.format(outtime);
                    or.setText(ors);
                    minu.setText(mr);
                }
            }
        } else if (Objects.equals(body, "Nappy")) {
            String next = cursor.getString(cursor.getColumnIndexOrThrow("action"));
            // A nappy entry ends at the next "Nappy" or "Popò" row.
            if(Objects.equals(next, "Nappy") || Objects.equals(next, "Popò")){
                long dt = cursor.getLong(cursor.getColumnIndexOrThrow("timest"))*1000;
                long outtime = dt - dv;
                String ors = simple.format(outtime);
                String mr = mformat.format(outtime);
                or.setText(ors);
                minu.setText(mr);
                cursor.moveToPrevious();
            }else {
                if(currentCursor < MaxPosition-1){
                    // look further down the list for the next matching action
                    long maxt = 1;
                    for(int m = currentCursor+2; m<=MaxPosition; m++){
                        if(maxt == 1) {
                            cursor.moveToNext();
                            next = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                            if (Objects.equals(next, "Nappy") || Objects.equals(next, "Popò")) {
                                long dt = cursor.getLong(cursor.getColumnIndexOrThrow("timest")) * 1000;
                                maxt = dt;
                                long outtime = dt - dv;
                                String ors = simple.format(outtime);
                                String mr = mformat.format(outtime);
                                or.setText(ors);
                                minu.setText(mr);
                                cursor.moveToPosition(currentCursor);
                            }
                        }
                    }
                    if(maxt == 1){
                        ActualTimeSystem(dv, simple, mformat, or, minu);
                    }
                }else{
                    long dtt = System.currentTimeMillis();
                    dv = (((dv/1000)/60)*60)*1000;
                    long outtime = (dtt - dv);
                    String ors = simple.format(outtime);
                    String mr = mformat.format(outtime);
                    or.setText(ors);
                    minu.setText(mr);
                }
            }
        } else if (Objects.equals(body, "Popò")){
            String next = cursor.getString(cursor.getColumnIndexOrThrow("action"));
            // A "Popò" entry ends only at the next "Popò", so nappy rows in between are skipped.
            if(Objects.equals(next, "Popò")){
                long dt = cursor.getLong(cursor.getColumnIndexOrThrow("timest"))*1000;
                long outtime = dt - dv;
                String ors = simple.format(outtime);
                String mr = mformat.format(outtime);
                or.setText(ors);
                minu.setText(mr);
                cursor.moveToPrevious();
            }else {
                if(currentCursor < MaxPosition-1){
                    // look further down the list for the next matching action
                    long maxt = 1;
                    for(int m = currentCursor+2; m<=MaxPosition; m++){
                        if(maxt == 1) {
                            cursor.moveToNext();
                            next = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                            if (Objects.equals(next, "Popò")) {
                                long dt = cursor.getLong(cursor.getColumnIndexOrThrow("timest")) * 1000;
                                maxt = dt;
                                long outtime = dt - dv;
                                String ors = simple.format(outtime);
                                String mr = mformat.format(outtime);
                                or.setText(ors);
                                minu.setText(mr);
                                cursor.moveToPosition(currentCursor);
                            }
                        }
                    }
                    if(maxt == 1){
                        ActualTimeSystem(dv, simple, mformat, or, minu);
                    }
                }else{
                    long dtt = System.currentTimeMillis();
                    dv = (((dv/1000)/60)*60)*1000;
                    long outtime = (dtt - dv);
                    String ors = simple.format(outtime);
                    String mr = mformat.format(outtime);
                    or.setText(ors);
                    minu.setText(mr);
                }
            }
        }else {
            // Any other action, such as "Sleep", lasts until the very next row whatever its
            // action, so no search is needed.
            long dt = cursor.getLong(cursor.getColumnIndexOrThrow("timest"))*1000;
            long outtime = dt - dv;
            String ors = simple.format(outtime);
            String mr = mformat.format(outtime);
            or.setText(ors);
            minu.setText(mr);
            cursor.moveToPrevious();
        }
        TextView sor = view.findViewById(R.id.sore);
        TextView sminu = view.findViewById(R.id.sminuti);
        String color = "0";
        // A recycled row may still carry the end alignment of a Right Breast row.
        ac.setGravity(Gravity.START);
        // Both breasts share the pink color, and "Right Breast" text is aligned to the end so left
        // and right feeds sit on opposite sides.
        switch(body){
            case "Left Breast":
            case "Right Breast":
                color = "#F699CD";
                if(body.equals("Right Breast")){
                    ac.setGravity(Gravity.END);
                }
                break;
            case "Sleep":
                color = "#0000FF";
                break;
            case "Awake":
                color = "#33FFFF";// set the color to the text
                break;
            case "Popò":
                color = "#4D4D08";
                break;
            case "Nappy":
                color = "#FFFF00";
                break;
            default:
                break;
        }
        // Every text view in the row gets the same color, so the start time, duration and action
        // all read as one entry.
        ac.setTextColor(Color.parseColor(color));
        ti.setTextColor(Color.parseColor(color));
        tp.setTextColor(Color.parseColor(color));
        mi.setTextColor(Color.parseColor(color));
        or.setTextColor(Color.parseColor(color));
        sor.setTextColor(Color.parseColor(color));
        minu.setTextColor(Color.parseColor(color));
        sminu.setTextColor(Color.parseColor(color));
    }
    /**
     * Shows the time from the start dv (epoch ms) until now, using the caller's UTC formatters.
     * For example, a start of 10:15:40 is cut to 10:15:00, and a current time of 11:47:10 then
     * gives "01" and "32". Because dv is passed by value, the truncation never changes the
     * caller's copy.
     */
    public void ActualTimeSystem(long dv, DateFormat simple, DateFormat mformat, TextView or, TextView minu){
        //system time + action in progress
        long dtt = System.currentTimeMillis();
        dv = (((dv/1000)/60)*60)*1000;
        long outtime = (dtt - dv);
        String ors = simple.format(outtime);
        String mr = mformat.format(outtime);
        or.setText(ors);
        minu.setText(mr);
    }
}
