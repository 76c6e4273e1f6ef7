/*
 * Fills each row of a diary list from a cursor holding an action name and a timestamp in seconds.
 * The row shows the action, the day, month, hour and minute of the entry, and an elapsed
 * hours-and-minutes value. bindView works that value out by walking the same cursor backwards from
 * the row's position to an earlier row with a related action, or by measuring from the current
 * system time when there is none. It then restores the cursor position and colors every text field
 * by the action. ActualTimeSystem is the helper for the measure-from-now case.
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
 * Adapter over a cursor that must expose the columns "_id", "action" and "timest";
 * getColumnIndexOrThrow makes binding fail on a cursor without them.
 */
public class TodoCursorAdapterDiary extends CursorAdapter {
    public TodoCursorAdapterDiary(Context context, Cursor cursor) {
        // Passing 0 as flags turns off the automatic requery and content observer options of
        // CursorAdapter, so the caller supplies new cursors itself.
        super(context, cursor, 0);
    }
    // The newView method is used to inflate a new view and return it,
    // you don't bind any data to the view at this point.
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflating with attachToRoot false lets the list attach the row itself while still using
        // the parent's layout parameters.
        return LayoutInflater.from(context).inflate(R.layout.item_todo_diary, parent, false);
    }

    // The bindView method is used to bind all data to a given view
    // such as setting the text on a TextView.
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void bindView(final View view, Context context, Cursor cursor) {

        // dhore and dminute receive the elapsed hours and minutes computed below, not the entry's
        // clock time.
        TextView dhore=view.findViewById(R.id.dore);
        TextView dminute=view.findViewById(R.id.dminuti);
        cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        //Find fields to populate in inflated template
        final TextView etBody = view.findViewById(R.id.tvBody);
        final String action = cursor.getString(cursor.getColumnIndexOrThrow("action"));
        etBody.setText(action);

        final TextView etDay = view.findViewById(R.id.day);
        final TextView etSlash = view.findViewById(R.id.slash);
        final TextView etMonth = view.findViewById(R.id.month);
        final TextView etValue = view.findViewById(R.id.tvBody2);
        // timest holds seconds, so it is scaled to milliseconds for SimpleDateFormat; the L suffix
        // makes the multiply a long one, so 1,700,000,000 s does not overflow int.
        final long lvolume_s=cursor.getInt(cursor.getColumnIndexOrThrow("timest"))*1000L;

        // These first formatters still use the device time zone, so day, month, hour and minute
        // show local wall-clock time of the entry.
        SimpleDateFormat dayFormat=new SimpleDateFormat("dd",Locale.getDefault());
        String date=dayFormat.format(lvolume_s);
        etDay.setText(date);

        SimpleDateFormat monthFormat=new SimpleDateFormat("MM", Locale.getDefault());
        String month=monthFormat.format(lvolume_s);
        etMonth.setText(month);

        SimpleDateFormat hourFormat=new SimpleDateFormat("HH",Locale.getDefault());
        String hour=hourFormat.format(lvolume_s);
        etValue.setText(hour);
        final TextView etp = view.findViewById(R.id.tvBody2P);
        final TextView etValue2 = view.findViewById(R.id.tvBody3);
        // Unlike the others this formatter is built without an explicit locale, so it takes the
        // default locale as well as the default zone.
        SimpleDateFormat minuteFormat=new SimpleDateFormat("mm");
        String minute=minuteFormat.format(lvolume_s);
        etValue2.setText(minute);


        // from here on the formatters render elapsed durations, not wall-clock times
        hourFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        minuteFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The cursor is shared with the adapter, so the current row's position is saved and
        // restored after finding the index of the first row.
        int jPOSTION=cursor.getPosition();
        cursor.moveToLast();
        cursor.getPosition();
        cursor.moveToFirst();
        int jFIRST=cursor.getPosition();
        cursor.moveToPosition(jPOSTION);

        // elapsed time up to the next related entry, or up to now when there is none
        if(jPOSTION==jFIRST){
            // On the first row there is no earlier cursor row to compare with, so the elapsed time
            // is measured from now.
            ActualTimeSystem(lvolume_s,hourFormat,minuteFormat,dhore,dminute);
        }else {
            // The cursor now sits on the row just before this one, which the cases below compare
            // against.
            cursor.moveToPrevious();

            String prevaction = null;
            // Each case decides which earlier actions count as related; only the default case
            // takes the neighbouring row whatever its action.
            switch (action) {
                case "Awake":
                    prevaction = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                    if (Objects.equals(prevaction, "Sleep")) {
                        Long lprevvolume_s=cursor.getLong(cursor.getColumnIndexOrThrow("timest"))*1000L;
                        // Elapsed time is the earlier row's timestamp minus this row's; formatted
                        // in UTC, 9,000,000 − 3,600,000 = 5,400,000 ms shows as hours "01" and
                        // minutes "30". HH is hour of day, so 25 hours shows as "01".
                        lprevvolume_s=(lprevvolume_s-lvolume_s);
                        String shore=hourFormat.format(lprevvolume_s);
                        String sminute=minuteFormat.format(lprevvolume_s);
                        dhore.setText(shore);
                        dminute.setText(sminute);
                        // Moving next returns the cursor to the row being bound.
                        cursor.moveToNext();
                    } else {
                        // The scan needs at least one more row before the neighbour already
                        // checked, which holds only when this row is two or more past the first.
                        if (jPOSTION>(jFIRST+1)) {
                            int query = jPOSTION - 2;
                            long found = 1;
                            // The cursor starts one before this row and steps back once per pass,
                            // so the passes number jPOSTION − 1 − jFIRST and the last one lands on
                            // the first row; for example, at position 4 with first 0 the passes
                            // visit rows 2, 1 and 0.
                            for (int i = query; i >= jFIRST; i--) {
                                if (found == 1) {
                                    cursor.moveToPrevious();
                                    prevaction = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                                    if (Objects.equals(prevaction, "Sleep")) {
                                        Long lprevvolume_s=cursor.getLong(cursor.getColumnIndexOrThrow("timest"))*1000L;
                                        // found starts at 1 as a not-found marker; storing the
                                        // timestamp here stops later passes from moving the cursor
                                        // or overwriting the shown value, so the nearest matching
                                        // row wins.
                                        found=lprevvolume_s;
                                        lprevvolume_s=(lprevvolume_s-lvolume_s);
                                        String shore=hourFormat.format(lprevvolume_s);
                                        String sminute=minuteFormat.format(lprevvolume_s);
                                        dhore.setText(shore);
                                        dminute.setText(sminute);
                                        cursor.moveToPosition(jPOSTION);
                                    }
                                }
                            }
                            // Still 1 means no related row was found in the scan, so the value is
                            // measured from now.
                            if(found==1) {
                                ActualTimeSystem(lvolume_s,hourFormat,minuteFormat,dhore,dminute);
                            }
                        }else{
                            // Reached when the row is exactly one past the first and its neighbour
                            // is unrelated; this repeats ActualTimeSystem's arithmetic inline.
                            final long ActualTimeL = System.currentTimeMillis();
                            final Long ActualSeconds=(lvolume_s/1000);
                            final Long ActualMin=(ActualSeconds/60);
                            final Long ActualMinR=(ActualMin*60);
                            final Long ActualMsecondsR=ActualMinR*1000;

                            // Elapsed time from the entry, truncated to the whole minute, up to
                            // now.
                            Long lprevvolume_s=ActualTimeL-ActualMsecondsR;
                            String shore=hourFormat.format(lprevvolume_s);
                            String sminute=minuteFormat.format(lprevvolume_s);
                            dhore.setText(shore);
                            dminute.setText(sminute);
                        }
                    }

                    break;
                // Both breast actions share this case, and either breast counts as related, so the
                // time is measured to the next feed on either side.
                case "Left Breast":
                case "Right Breast":
                    prevaction = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                    if (Objects.equals(prevaction, "Right Breast") || Objects.equals(prevaction,"Left Breast")) {
                        Long lprevvolume_s=cursor.getLong(cursor.getColumnIndexOrThrow("timest"))*1000L;
                        lprevvolume_s=(lprevvolume_s-lvolume_s);
                        String shore=hourFormat.format(lprevvolume_s);
                        String sminute=minuteFormat.format(lprevvolume_s);
                        dhore.setText(shore);
                        dminute.setText(sminute);
                        cursor.moveToNext();
                    } else {
                        if (jPOSTION>(jFIRST+1)) {
                            int query = jPOSTION - 2;
                            long found = 1;
                            for (int i = query; i >= jFIRST; i--) {
                                if (found == 1) {
                                    cursor.moveToPrevious();
                                    prevaction = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                                    if (Objects.equals(prevaction, "Right Breast") || Objects.equals(prevaction,"Left Breast")) {
                                        Long lprevvolume_s=cursor.getLong(cursor.getColumnIndexOrThrow("timest"))*1000L;
                                        found=lprevvolume_s;
                                        lprevvolume_s=(lprevvolume_s-lvolume_s);
                                        String shore=hourFormat.format(lprevvolume_s);
                                        String sminute=minuteFormat.format(lprevvolume_s);
                                        dhore.setText(shore);
                                        dminute.setText(sminute);
                                        cursor.moveToPosition(jPOSTION);
                                    }
                                }
                            }
                            if(found==1) {
                                ActualTimeSystem(lvolume_s,hourFormat,minuteFormat,dhore,dminute);
                            }
                        }else{
                            final long ActualTimeL = System.currentTimeMillis();
                            final Long ActualSeconds=(lvolume_s/1000);
                            final Long ActualMin=(ActualSeconds/60);
                            final Long ActualMinR=(ActualMin*60);
                            final Long ActualMsecondsR=ActualMinR*1000;

                            Long lprevvolume_s=ActualTimeL-ActualMsecondsR;
                            String shore=hourFormat.format(lprevvolume_s);
                            String sminute=minuteFormat.format(lprevvolume_s);
                            dhore.setText(shore);
                            dminute.setText(sminute);
                        }
                    }

                    break;
                // The action string is the literal spelled with the escaped ò; a differently
                // encoded value falls to the default case.
                case "Pop\u00f2":
                    prevaction = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                    if (Objects.equals(prevaction, "Pop\u00f2")) {
                        Long lprevvolume_s=cursor.getLong(cursor.getColumnIndexOrThrow("timest"))*1000L;
                        lprevvolume_s=(lprevvolume_s-lvolume_s);
                        String shore=hourFormat.format(lprevvolume_s);
                        String sminute=minuteFormat.format(lprevvolume_s);
                        dhore.setText(shore);
                        dminute.setText(sminute);
                        cursor.moveToNext();
                    } else {
                        if (jPOSTION>(jFIRST+1)) {
                            int query = jPOSTION - 2;
                            long found = 1;
                            for (int i = query; i >= jFIRST; i--) {
                                if (found == 1) {
                                    cursor.moveToPrevious();
                                    prevaction = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                                    if (Objects.equals(prevaction, "Pop\u00f2")) {
                                        Long lprevvolume_s=cursor.getLong(cursor.getColumnIndexOrThrow("timest"))*1000L;
                                        found=lprevvolume_s;
                                        lprevvolume_s=(lprevvolume_s-lvolume_s);
                                        String shore=hourFormat.format(lprevvolume_s);
                                        String sminute=minuteFormat.format(lprevvolume_s);
                                        dhore.setText(shore);
                                        dminute.setText(sminute);
                                        cursor.moveToPosition(jPOSTION);
                                    }
                                }
                            }
                            if(found==1) {
                                ActualTimeSystem(lvolume_s,hourFormat,minuteFormat,dhore,dminute);
                            }
                        }else{
                            final long ActualTimeL = System.currentTimeMillis();
                            final Long ActualSeconds=(lvolume_s/1000);
                            final Long ActualMin=(ActualSeconds/60);
                            final Long ActualMinR=(ActualMin*60);
                            final Long ActualMsecondsR=ActualMinR*1000;

                            Long lprevvolume_s=ActualTimeL-ActualMsecondsR;
                            String shore=hourFormat.format(lprevvolume_s);
                            String sminute=minuteFormat.format(lprevvolume_s);
                            dhore.setText(shore);
                            dminute.setText(sminute);
                        }
                    }
                    break;
                case "Nappy":
                    prevaction = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                    // A Nappy row pairs with either a Nappy or a Popò row, while a Popò row pairs
                    // only with another Popò.
                    if (Objects.equals(prevaction, "Nappy") || Objects.equals(prevaction, "Pop\u00f2")) {
                        Long lprevvolume_s=cursor.getLong(cursor.getColumnIndexOrThrow("timest"))*1000L;
                        lprevvolume_s=(lprevvolume_s-lvolume_s);
                        String shore=hourFormat.format(lprevvolume_s);
                        String sminute=minuteFormat.format(lprevvolume_s);
                        dhore.setText(shore);
                        dminute.setText(sminute);
                        cursor.moveToNext();
                    } else {
                        if (jPOSTION>(jFIRST+1)) {
                            int query = jPOSTION - 2;
                            long found = 1;
                            for (int i = query; i >= jFIRST; i--) {
                                if (found == 1) {
                                    cursor.moveToPrevious();
                                    prevaction = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                                    if (Objects.equals(prevaction, "Nappy") || Objects.equals(prevaction, "Pop\u00f2")) {
                                        Long lprevvolume_s=cursor.getLong(cursor.getColumnIndexOrThrow("timest"))*1000L;
                                        found=lprevvolume_s;
                                        lprevvolume_s=(lprevvolume_s-lvolume_s);
                                        String shore=hourFormat.format(lprevvolume_s);
                                        String sminute=minuteFormat.format(lprevvolume_s);
                                        dhore.setText(shore);
                                        dminute.setText(sminute);
                                        cursor.moveToPosition(jPOSTION);
                                    }
                                }
                            }
                            if(found==1) {
                                ActualTimeSystem(lvolume_s,hourFormat,minuteFormat,dhore,dminute);
                            }
                        }else{
                            final long ActualTimeL = System.currentTimeMillis();
                            final Long ActualSeconds=(lvolume_s/1000);
                            final Long ActualMin=(ActualSeconds/60);
                            final Long ActualMinR=(ActualMin*60);
                            final Long ActualMsecondsR=ActualMinR*1000;

                            Long lprevvolume_s=ActualTimeL-ActualMsecondsR;
                            String shore=hourFormat.format(lprevvolume_s);
                            String sminute=minuteFormat.format(lprevvolume_s);
                            dhore.setText(shore);
                            dminute.setText(sminute);
                        }
                    }
                    break;
                default:
                    // Any other action, Sleep included, is measured against the neighbouring row
                    // without checking its action.
                    Long lprevvolume_s=cursor.getLong(cursor.getColumnIndexOrThrow("timest"))*1000L;
                    lprevvolume_s=(lprevvolume_s-lvolume_s);
                    String shore=hourFormat.format(lprevvolume_s);
                    String sminute=minuteFormat.format(lprevvolume_s);
                    dhore.setText(shore);
                    dminute.setText(sminute);
                    cursor.moveToNext();

                    break;

            }

        }
        final TextView shore=view.findViewById(R.id.sore);
        final TextView sminute=view.findViewById(R.id.sminuti);

        String color = "0";
        // A recycled row may still carry the end alignment of a Right Breast row.
        etBody.setGravity(Gravity.START);
        // Each known action gets a fixed color, and Right Breast also aligns its label to the end,
        // which is what separates it from Left Breast, which has the same pink.
        switch (action) {
            case "Right Breast":
                color="#F699CD";
                etBody.setGravity(Gravity.END);
                break;
            case "Left Breast":
                color="#F699CD";
                break;
            case "Sleep":
                color="#0000FF";
                break;
            case "Awake":
                color="#33FFFF";
                break;
            case "Nappy":
                color="#FFFF00";
                break;
            case "Pop\u00f2":
                color="#4D4D08";
                break;
        }
        // The one parsed color is applied to every text view in the row, so the date, labels and
        // elapsed values all share the action's color.
        etBody.setTextColor(Color.parseColor(color));
        etDay.setTextColor(Color.parseColor(color));
        etSlash.setTextColor(Color.parseColor(color));
        etMonth.setTextColor(Color.parseColor(color));
        etValue.setTextColor(Color.parseColor(color));
        etp.setTextColor(Color.parseColor(color));
        etValue2.setTextColor(Color.parseColor(color));
        dhore.setTextColor(Color.parseColor(color));
        shore.setTextColor(Color.parseColor(color));
        dminute.setTextColor(Color.parseColor(color));
        sminute.setTextColor(Color.parseColor(color));

    }
    /**
     * Shows the time elapsed from the given entry, in milliseconds, up to the current system time,
     * using the UTC formatters passed in, so the hours and minutes read as a duration.
     */
    public void ActualTimeSystem(long currentTimeL, DateFormat hourFormat, DateFormat minuteFormat, TextView dhore, TextView dminute){
        // ottengo un long con il valore in ms
        final long ActualTimeL = System.currentTimeMillis();
        // Dividing down to whole minutes and multiplying back drops the seconds: 90,125,000 ms
        // gives 90,125 s, then 1,502 min, then 90,120 s, then 90,120,000 ms.
        Long ActualSeconds=(currentTimeL/1000);
        Long ActualMin=(ActualSeconds/60);
        Long ActualMinR=(ActualMin*60);
        Long ActualMsecondsR=ActualMinR*1000;
        // Subtracting the truncated entry time from now gives the elapsed milliseconds; because of
        // the truncation, an entry 30 seconds past a minute adds those 30 seconds to the elapsed
        // value.
        ActualMsecondsR=(ActualTimeL-ActualMsecondsR);


        // Only the hour-of-day and minute fields are formatted, so elapsed spans of a day or more
        // wrap around.
        String shore=hourFormat.format(ActualMsecondsR);
        String sminute=minuteFormat.format(ActualMsecondsR);
        dhore.setText(shore);
        dminute.setText(sminute);
    }
}
