/*
 * Lists the rows returned by db.rqueryy and records new actions timed one day before the hour and
 * minute typed in. The list adapter shows each row's action, its start time and a gap to the next
 * row that pairs with it: breast with breast, Awake with Sleep, Nappy with Nappy or Popò, Popò
 * with Popò, and any other action with the very next row. When no later row in that cursor pairs,
 * CheckToday applies the same rules to db.rqueryt from its first row, and ActualTimeSystem falls
 * back to the time elapsed since the start. The six click handlers pass a fixed action string to
 * SaveAction, which offsets the typed time against the hour and minute captured in onCreate, saves
 * the row and swaps the adapter's cursor.
 */
package com.dalretra.breastfeedinglite;

import android.app.PendingIntent;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class Yesterday_Ex extends AppCompatActivity{

    private static final String MY_PREFERENCES = "MyPref";
    private static final String TEXT_DATA_KEY = "textData";

    private PendingIntent pendingIntent;

    /**
     * ETOre and ETMinuti are the hour and minute fields that SaveAction reads; onCreate fills them
     * with the current time.
     */
    EditText ETOre, ETMinuti;
    ListView lvItems;
    TextView tvName, TVYBDESO, TVYBDESM;
    /**
     * Built in onCreate and used for every query and save, including each CheckToday call made
     * while rows are bound.
     */
    private DbManager db = null;
    /**
     * Set in onCreate; SaveAction swaps its cursor after each save so the list shows the new row.
     */
    CursorAdapter todoAdapter4 = null;
    /**
     * Text of the hour and minute of Lts, written in onCreate. SaveAction treats them as the
     * baseline and offsets the saved time by how far the typed values differ from them.
     */
    String SOre, SMinuti = "0";

    /**
     * The instant the screen was created, taken again in onCreate. Nothing updates it after a
     * save, so every saved time is measured from this one moment, not from when the button was
     * pressed.
     */
    long Lts = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //create database connection
        db = new DbManager(this);
        // This cursor becomes the adapter's initial cursor; SaveAction replaces it later.
        Cursor todoCursor = db.rqueryy();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.yesterday);

        Lts = System.currentTimeMillis();
        ETOre = findViewById(R.id.ore);
        ETMinuti = findViewById(R.id.minuti);

        String pattern1 = "HH"; // Pattern per le ore
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(pattern1, Locale.getDefault());
        String date1 = simpleDateFormat1.format(Lts);
        // The baseline gets the same text as the field, so saving without editing gives an offset
        // of zero and stores Lts minus one day.
        SOre = date1;
        ETOre.setText(date1);

        String pattern2 = "mm"; // Pattern per i minuti
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(pattern2, Locale.getDefault());
        String date2 = simpleDateFormat2.format(Lts);
        SMinuti = date2;
        ETMinuti.setText(date2);

        lvItems = findViewById(R.id.listview);

        // Each list item shows the row's action, its start hour and minute, and in the dore and
        // dminuti views the gap to the row that pairs with it; all text then takes a colour chosen
        // by the action.
        todoAdapter4 = new CursorAdapter(this, todoCursor, 0) {

            @Override
            public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
                return getLayoutInflater().inflate(R.layout.item_todo, null);
            }

            @Override
            public void bindView(final View view, Context context, Cursor cursor) {

                TextView tvShours, tvSminutes, tvDhours, tvDminutes;
                tvDhours = view.findViewById(R.id.dore);
                tvDminutes = view.findViewById(R.id.dminuti);

                String rowId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));

                TextView tvAction = view.findViewById(R.id.tvBody);
                String tvStringcursor = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                tvAction.setText(tvStringcursor);

                tvShours = view.findViewById(R.id.tvBody2);
                // The stored timest is in seconds; multiplying by 1000L gives milliseconds for
                // SimpleDateFormat and keeps the product in long arithmetic.
                int tarray = cursor.getInt(cursor.getColumnIndexOrThrow("timest"));
                long cursorL = tarray * 1000L;
                String pattern1 = "HH";
                DateFormat simpleDateFormat1 = new SimpleDateFormat(pattern1, Locale.getDefault());
                // The start hour is formatted here, while the formatter still uses the default
                // zone.
                tvShours.setText(simpleDateFormat1.format(cursorL));

                TextView tvShours2P = view.findViewById(R.id.tvBody2P);

                tvSminutes = view.findViewById(R.id.tvBody3);
                String pattern2 = "mm";
                // This formatter prints the start minute in the default zone; like the hours
                // formatter it is switched to UTC below.
                DateFormat simpleDateFormat2 = new SimpleDateFormat(pattern2);
                tvSminutes.setText(simpleDateFormat2.format(cursorL));

                // This is set only after the start time has been formatted, so the start time
                // shows in the device zone. From here on, the formatters format differences as UTC
                // hours and minutes. For example, a 5,400,000 ms gap gives "01" and "30". HH is
                // hour of day, so a gap of 25 hours would also show "01"; the gaps that can pass a
                // day, up to today's rows or to now, count their hours in CheckToday and
                // ActualTimeSystem instead.
                simpleDateFormat1.setTimeZone(TimeZone.getTimeZone("UTC"));
                simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("UTC"));

                // The adapter hands bindView the cursor on this row. The last position is found
                // and the cursor moved back, so the reads that follow refer to this row; the scans
                // below move it again and each match branch returns it to cursorposition.
                int cursorposition = cursor.getPosition();
                cursor.moveToLast();
                int lastposition = cursor.getPosition();
                cursor.moveToPosition(cursorposition);
                // A value of 1 means no pairing row has been found yet; a match replaces it with a
                // timestamp times 1000, and the loops below stop working once it changes.
                long elapsedH = 1;

                // Only a row with rows after it can be paired inside this cursor; the last row
                // goes to CheckToday.
                if (cursorposition < lastposition) {

                    // The cursor now sits on the row right after this one, which every branch
                    // inspects first.
                    cursor.moveToNext();

                    // A breast row pairs with the next breast row of either side.
                    if (Objects.equals(tvStringcursor, "Right Breast") || Objects.equals(tvStringcursor, "Left Breast")){

                        String icolumn = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                        //se icolumn is the same return to the late row.
                        if (Objects.equals(icolumn, "Right Breast") || Objects.equals(icolumn, "Left Breast")){
                            // Gap example: this row at 3,600 s and the next breast row at 6,300 s
                            // give cursorL 3,600,000 and 6,300,000 ms, a gap of 2,700,000 ms,
                            // shown as "00" and "45".
                            elapsedH = cursor.getLong(cursor.getColumnIndexOrThrow("timest")) * 1000L;
                            long timeSpentL = elapsedH - cursorL;
                            String timeSpentHours = simpleDateFormat1.format(timeSpentL);
                            String timeSpentMinutes = simpleDateFormat2.format(timeSpentL);
                            tvDhours.setText(timeSpentHours);
                            tvDminutes.setText(timeSpentMinutes);
                            // Puts the cursor back on this row after the one-step look ahead.
                            cursor.moveToPrevious();
                        } else {

                            // The scan runs only if a row lies beyond the one already checked;
                            // otherwise the next row was the last one.
                            if (cursorposition < lastposition - 1) {//when dos not reach the last row

                                // The next row was already checked, so the loop starts two past
                                // this row. With cursorposition 2 and lastposition 5, i runs 4 and
                                // 5 and the two moveToNext calls reach rows 4 and 5.
                                for (int i = cursorposition + 2; i <= lastposition; i++) {
                                    // Once elapsedH holds a timestamp, the remaining iterations do
                                    // nothing, so the first pairing row wins.
                                    if (elapsedH == 1) {

                                        cursor.moveToNext();

                                        icolumn = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                                        if (Objects.equals(icolumn, "Right Breast") || Objects.equals(icolumn, "Left Breast")) {
                                            elapsedH = cursor.getLong(cursor.getColumnIndexOrThrow("timest")) * 1000L;
                                            long timeSpentL = elapsedH - cursorL;
                                            String timeSpentHours = simpleDateFormat1.format(timeSpentL);
                                            String timeSpentMinutes = simpleDateFormat2.format(timeSpentL);
                                            tvDhours.setText(timeSpentHours);
                                            tvDminutes.setText(timeSpentMinutes);
                                            // Returns the cursor from the matched row to this row.
                                            cursor.moveToPosition(cursorposition);
                                        }else{
                                            // Until a match is found, each non-pairing row scanned
                                            // sends the views to CheckToday; a match found later
                                            // overwrites what it wrote.
                                            CheckToday(tvStringcursor, cursorL, simpleDateFormat1, simpleDateFormat2, tvDhours, tvDminutes);
                                        }
                                    }
                                }
                            } else {//when reach the last row
                                // The single row after this one does not pair, so the search moves
                                // on to db.rqueryt.
                                CheckToday(tvStringcursor, cursorL, simpleDateFormat1, simpleDateFormat2, tvDhours, tvDminutes);
                            }
                        }

                    } else if (Objects.equals(tvStringcursor, "Awake")) {

                        String icolumn = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                        if (Objects.equals(icolumn, "Sleep")){
                            elapsedH = cursor.getLong(cursor.getColumnIndexOrThrow("timest")) * 1000L;
                            long timeSpentL = elapsedH - cursorL;
                            String timeSpentHours = simpleDateFormat1.format(timeSpentL);
                            String timeSpentMinutes = simpleDateFormat2.format(timeSpentL);
                            tvDhours.setText(timeSpentHours);
                            tvDminutes.setText(timeSpentMinutes);
                            cursor.moveToPrevious();
                        } else {
                            if (cursorposition < lastposition - 1) {//when dos not reach the last row
                                for (int i = cursorposition + 2; i <= lastposition; i++) {
                                    if (elapsedH == 1) {
                                        cursor.moveToNext();

                                        icolumn = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                                        if (Objects.equals(icolumn, "Sleep")) {
                                            elapsedH = cursor.getLong(cursor.getColumnIndexOrThrow("timest")) * 1000L;
                                            long timeSpentL = elapsedH - cursorL;
                                            String timeSpentHours = simpleDateFormat1.format(timeSpentL);
                                            String timeSpentMinutes = simpleDateFormat2.format(timeSpentL);
                                            tvDhours.setText(timeSpentHours);
                                            tvDminutes.setText(timeSpentMinutes);
                                            cursor.moveToPosition(cursorposition);
                                        }else{
                                            CheckToday(tvStringcursor, cursorL, simpleDateFormat1, simpleDateFormat2, tvDhours, tvDminutes);
                                        }
                                    }
                                }
                            } else {//when reach the last row
                                CheckToday(tvStringcursor, cursorL, simpleDateFormat1, simpleDateFormat2, tvDhours, tvDminutes);
                            }
                        }
                    }else if (Objects.equals(tvStringcursor, "Nappy")) {

                        String icolumn = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                        //se icolumn and nappy are the same return to the late row.
                        if (Objects.equals(icolumn, "Nappy") || Objects.equals(icolumn, "Pop\u00f2")){
                            elapsedH = cursor.getLong(cursor.getColumnIndexOrThrow("timest")) * 1000L;
                            long timeSpentL = elapsedH - cursorL;
                            String timeSpentHours = simpleDateFormat1.format(timeSpentL);
                            String timeSpentMinutes = simpleDateFormat2.format(timeSpentL);
                            tvDhours.setText(timeSpentHours);
                            tvDminutes.setText(timeSpentMinutes);
                            cursor.moveToPrevious();
                        } else {

                            if (cursorposition < lastposition - 1) {//when dos not reach the last row

                                for (int i = cursorposition + 2; i <= lastposition; i++) {
                                    if (elapsedH == 1) {

                                        cursor.moveToNext();

                                        icolumn = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                                        if (Objects.equals(icolumn, "Nappy") || Objects.equals(icolumn, "Pop\u00f2")) {
                                            elapsedH = cursor.getLong(cursor.getColumnIndexOrThrow("timest")) * 1000L;
                                            long timeSpentL = elapsedH - cursorL;
                                            String timeSpentHours = simpleDateFormat1.format(timeSpentL);
                                            String timeSpentMinutes = simpleDateFormat2.format(timeSpentL);
                                            tvDhours.setText(timeSpentHours);
                                            tvDminutes.setText(timeSpentMinutes);
                                            cursor.moveToPosition(cursorposition);
                                        }else{
                                            CheckToday(tvStringcursor, cursorL, simpleDateFormat1, simpleDateFormat2, tvDhours, tvDminutes);
                                        }
                                    }
                                }
                            } else {//when reach the last row
                                CheckToday(tvStringcursor, cursorL, simpleDateFormat1, simpleDateFormat2, tvDhours, tvDminutes);
                            }
                        }
                    }else if (Objects.equals(tvStringcursor, "Pop\u00f2")) {

                        String icolumn = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                        //se icolumn is the same return to the late row.
                        if (Objects.equals(icolumn, "Pop\u00f2")){
                            elapsedH = cursor.getLong(cursor.getColumnIndexOrThrow("timest")) * 1000L;
                            long timeSpentL = elapsedH - cursorL;
                            String timeSpentHours = simpleDateFormat1.format(timeSpentL);
                            String timeSpentMinutes = simpleDateFormat2.format(timeSpentL);
                            tvDhours.setText(timeSpentHours);
                            tvDminutes.setText(timeSpentMinutes);
                            cursor.moveToPrevious();
                        } else {
                            if (cursorposition < lastposition - 1) {//when dos not reach the last row
                                for (int i = cursorposition + 2; i <= lastposition; i++) {
                                    if (elapsedH == 1) {
                                        cursor.moveToNext();

                                        icolumn = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                                        if (Objects.equals(icolumn, "Pop\u00f2")) {
                                            elapsedH = cursor.getLong(cursor.getColumnIndexOrThrow("timest")) * 1000L;
                                            long timeSpentL = elapsedH - cursorL;
                                            String timeSpentHours = simpleDateFormat1.format(timeSpentL);
                                            String timeSpentMinutes = simpleDateFormat2.format(timeSpentL);
                                            tvDhours.setText(timeSpentHours);
                                            tvDminutes.setText(timeSpentMinutes);
                                            cursor.moveToPosition(cursorposition);
                                        }else{
                                            CheckToday(tvStringcursor, cursorL, simpleDateFormat1, simpleDateFormat2, tvDhours, tvDminutes);
                                        }
                                    }
                                }
                            } else {//when reach the last row
                                CheckToday(tvStringcursor, cursorL, simpleDateFormat1, simpleDateFormat2, tvDhours, tvDminutes);
                            }
                        }
                    }else{
                        elapsedH = cursor.getLong(cursor.getColumnIndexOrThrow("timest")) * 1000L;
                        long timeSpentL = elapsedH - cursorL;
                        String timeSpentHours = simpleDateFormat1.format(timeSpentL);
                        String timeSpentMinutes = simpleDateFormat2.format(timeSpentL);
                        tvDhours.setText(timeSpentHours);
                        tvDminutes.setText(timeSpentMinutes);
                        cursor.moveToPrevious();
                    }

                } else {//when reach the last row
                    // This is the last row of the cursor, so its pair can only come from
                    // db.rqueryt or from the current time.
                    CheckToday(tvStringcursor, cursorL, simpleDateFormat1, simpleDateFormat2, tvDhours, tvDminutes);
                }

                TextView sore = view.findViewById(R.id.sore);
                TextView sminuti = view.findViewById(R.id.sminuti);

                // Each of the six strings saved by the click handlers has a case below.
                String colore = "0";
                switch (tvStringcursor) {

                    case "Left Breast":
                        colore ="#F699CD";
                        break;

                    case "Right Breast":
                        colore ="#F699CD";
                        // Right Breast rows also align the action text to the end of its view.
                        tvAction.setGravity(Gravity.END);
                        break;

                    case "Sleep":
                        colore ="#0000FF";
                        break;

                    case "Awake":
                        colore ="#33FFFF";
                        break;

                    case "Nappy":
                        colore ="#FFFF00";
                        break;

                    case "Pop\u00f2":
                        colore ="#4D4D08";
                        break;

                }

                // change text colors of the row
                tvAction.setTextColor(Color.parseColor(colore));//action row
                tvShours.setTextColor(Color.parseColor(colore));//2nd row
                tvShours2P.setTextColor(Color.parseColor(colore));
                tvSminutes.setTextColor(Color.parseColor(colore));
                tvDhours.setTextColor(Color.parseColor(colore));
                sore.setTextColor(Color.parseColor(colore));
                tvDminutes.setTextColor(Color.parseColor(colore));
                sminuti.setTextColor(Color.parseColor(colore));

            }
        };

        // The list now shows the rqueryy rows, each bound by bindView above.
        lvItems.setAdapter(todoAdapter4);

    }

    /**
     * Finds the duration for a row that has no later match in the rqueryt rows. It applies the
     * same pairing rules as bindView, scanning from the first row. It falls back to the time
     * elapsed since messageL. Such a gap can pass 24 hours, so its hours are counted in full.
     */
    public void CheckToday(String Item, long messageL, DateFormat hoursFormat, DateFormat minutesFormat, TextView hoursView, TextView minutesView) {

        // The activity's db serves every call; the cursor is closed at the end.
        Cursor tcursor = db.rqueryt();

        //determine the last row position and retrieve the where the original cursor is at.
        tcursor.moveToFirst();
        // The first row is the scan's starting point; every match branch compares against rows
        // from here on.
        int firstrow = tcursor.getPosition();
        tcursor.moveToLast();
        // With three rows lastrow is 3, so a look at row 0 is possible and the scan below can
        // visit rows 1 and 2.
        int lastrow = tcursor.getCount();
        tcursor.moveToPosition(firstrow);
        long elapsedH = 1;

        // The first row is itself a candidate, so lastrow is the row count: one row is needed
        // here, and the scan further down needs two. With none, it falls back to ActualTimeSystem.
        if (firstrow < lastrow) {//when dos not reach the last row

            // The pairing rules match bindView's, but the first row itself is a candidate, since
            // these rows are not later rows of the same cursor.
            if (Objects.equals(Item, "Right Breast") || Objects.equals(Item, "Left Breast")){
                String icolumn = tcursor.getString(tcursor.getColumnIndexOrThrow("action"));
                //se icolumn is the same return to the lacte row.
                if (Objects.equals(icolumn, "Right Breast") || Objects.equals(icolumn, "Left Breast")){
                    elapsedH = tcursor.getLong(tcursor.getColumnIndexOrThrow("timest")) * 1000L;
                    long timeSpentL = elapsedH - messageL;
                    // Hours come from integer division, not from the HH formatter, so a gap past a
                    // day still reads right: 91,800,000 ms gives 25 and "25", and the UTC minutes
                    // formatter gives "30".
                    String timeSpentHours = String.format(Locale.getDefault(), "%02d", timeSpentL / 3600000);
                    String timeSpentMinutes = minutesFormat.format(timeSpentL);
                    hoursView.setText(timeSpentHours);
                    minutesView.setText(timeSpentMinutes);
                    tcursor.moveToPrevious();
                } else {
                    if (firstrow < lastrow - 1) {//when dos not reach the last row

                        // The loop starts two past firstrow because row 0 was already checked;
                        // with lastrow 3, i runs 2 and 3 and the cursor moves to rows 1 and 2.
                        for (int i = firstrow + 2; i <= lastrow; i++) {
                            // The first pairing row fixes elapsedH, so later iterations skip it
                            // and the earliest match wins.
                            if (elapsedH == 1) {

                                tcursor.moveToNext();

                                icolumn = tcursor.getString(tcursor.getColumnIndexOrThrow("action"));
                                if (Objects.equals(icolumn, "Right Breast") || Objects.equals(icolumn, "Left Breast")) {
                                    elapsedH = tcursor.getLong(tcursor.getColumnIndexOrThrow("timest")) * 1000L;
                                    long timeSpentL = elapsedH - messageL;
                                    String timeSpentHours = String.format(Locale.getDefault(), "%02d", timeSpentL / 3600000);
                                    String timeSpentMinutes = minutesFormat.format(timeSpentL);
                                    hoursView.setText(timeSpentHours);
                                    minutesView.setText(timeSpentMinutes);
                                    tcursor.moveToPosition(firstrow);
                                }
                            }
                        }
                        //if there aren't same messages set the actual time

                        if (elapsedH == 1) {
                            ActualTimeSystem(messageL, hoursFormat, minutesFormat, hoursView, minutesView);
                        }
                    } else {//when reach the last row
                        // With a single row that did not pair, there is nothing to scan.
                        ActualTimeSystem(messageL, hoursFormat, minutesFormat, hoursView, minutesView);
                    }
                }
            } else if (Objects.equals(Item, "Awake")){
                //se the actual column data is the same than the db file
                String icolumn = tcursor.getString(tcursor.getColumnIndexOrThrow("action"));
                if (Objects.equals(icolumn, "Sleep")){
                    elapsedH = tcursor.getLong(tcursor.getColumnIndexOrThrow("timest")) * 1000L;
                    long timeSpentL = elapsedH - messageL;
                    String timeSpentHours = String.format(Locale.getDefault(), "%02d", timeSpentL / 3600000);
                    String timeSpentMinutes = minutesFormat.format(timeSpentL);
                    hoursView.setText(timeSpentHours);
                    minutesView.setText(timeSpentMinutes);
                    tcursor.moveToPrevious();
                } else {
                    if (firstrow < lastrow - 1) {//when dos not reach the last row
                        for (int i = firstrow + 2; i <= lastrow; i++) {
                            if (elapsedH == 1) {
                                tcursor.moveToNext();

                                icolumn = tcursor.getString(tcursor.getColumnIndexOrThrow("action"));
                                if (Objects.equals(icolumn, "Sleep")) {
                                    elapsedH = tcursor.getLong(tcursor.getColumnIndexOrThrow("timest")) * 1000L;
                                    long timeSpentL = elapsedH - messageL;
                                    String timeSpentHours = String.format(Locale.getDefault(), "%02d", timeSpentL / 3600000);
                                    String timeSpentMinutes = minutesFormat.format(timeSpentL);
                                    hoursView.setText(timeSpentHours);
                                    minutesView.setText(timeSpentMinutes);
                                    tcursor.moveToPosition(firstrow);
                                }
                            }
                        }
                        //if there aren't same messages set the actual time
                        if (elapsedH == 1) {
                            ActualTimeSystem(messageL, hoursFormat, minutesFormat, hoursView, minutesView);
                        }

                    } else {//when reach the last row
                        ActualTimeSystem(messageL, hoursFormat, minutesFormat, hoursView, minutesView);
                    }
                }
            } else if (Objects.equals(Item, "Nappy")){
                //se the actual column data is the same than the db file
                String icolumn = tcursor.getString(tcursor.getColumnIndexOrThrow("action"));
                //se icolumn and nappy are the same return to the late row.
                if (Objects.equals(icolumn, "Nappy") || Objects.equals(icolumn, "Pop\u00f2")){
                    elapsedH = tcursor.getLong(tcursor.getColumnIndexOrThrow("timest")) * 1000L;
                    long timeSpentL = elapsedH - messageL;
                    String timeSpentHours = String.format(Locale.getDefault(), "%02d", timeSpentL / 3600000);
                    String timeSpentMinutes = minutesFormat.format(timeSpentL);
                    hoursView.setText(timeSpentHours);
                    minutesView.setText(timeSpentMinutes);
                    tcursor.moveToPrevious();
                } else {
                    if (firstrow < lastrow - 1) {//when dos not reach the last row
                        for (int i = firstrow + 2; i <= lastrow; i++) {
                            if (elapsedH == 1) {
                                tcursor.moveToNext();

                                icolumn = tcursor.getString(tcursor.getColumnIndexOrThrow("action"));
                                if (Objects.equals(icolumn, "Nappy") || Objects.equals(icolumn, "Pop\u00f2")) {
                                    elapsedH = tcursor.getLong(tcursor.getColumnIndexOrThrow("timest")) * 1000L;
                                    long timeSpentL = elapsedH - messageL;
                                    String timeSpentHours = String.format(Locale.getDefault(), "%02d", timeSpentL / 3600000);
                                    String timeSpentMinutes = minutesFormat.format(timeSpentL);
                                    hoursView.setText(timeSpentHours);
                                    minutesView.setText(timeSpentMinutes);
                                    tcursor.moveToPosition(firstrow);
                                }
                            }
                        }
                        //if there aren't same messages set the actual time
                        if (elapsedH == 1) {
                            ActualTimeSystem(messageL, hoursFormat, minutesFormat, hoursView, minutesView);
                        }

                    } else {//when reach the last row
                        ActualTimeSystem(messageL, hoursFormat, minutesFormat, hoursView, minutesView);
                    }
                }
            } else if (Objects.equals(Item, "Pop\u00f2")){
                //se the actual column data is the same than the db file
                String icolumn = tcursor.getString(tcursor.getColumnIndexOrThrow("action"));
                if (Objects.equals(icolumn, "Pop\u00f2")){
                    elapsedH = tcursor.getLong(tcursor.getColumnIndexOrThrow("timest")) * 1000L;
                    long timeSpentL = elapsedH - messageL;
                    String timeSpentHours = String.format(Locale.getDefault(), "%02d", timeSpentL / 3600000);
                    String timeSpentMinutes = minutesFormat.format(timeSpentL);
                    hoursView.setText(timeSpentHours);
                    minutesView.setText(timeSpentMinutes);
                    tcursor.moveToPrevious();
                } else {
                    if (firstrow < lastrow - 1) {//when dos not reach the last row
                        for (int i = firstrow + 2; i <= lastrow; i++) {
                            if (elapsedH == 1) {
                                tcursor.moveToNext();

                                icolumn = tcursor.getString(tcursor.getColumnIndexOrThrow("action"));
                                if (Objects.equals(icolumn, "Pop\u00f2")) {
                                    elapsedH = tcursor.getLong(tcursor.getColumnIndexOrThrow("timest")) * 1000L;
                                    long timeSpentL = elapsedH - messageL;
                                    String timeSpentHours = String.format(Locale.getDefault(), "%02d", timeSpentL / 3600000);
                                    String timeSpentMinutes = minutesFormat.format(timeSpentL);
                                    hoursView.setText(timeSpentHours);
                                    minutesView.setText(timeSpentMinutes);
                                    tcursor.moveToPosition(firstrow);
                                }
                            }
                        }
                        //if there aren't same messages set the actual time
                        if (elapsedH == 1) {
                            ActualTimeSystem(messageL, hoursFormat, minutesFormat, hoursView, minutesView);
                        }

                    } else {//when reach the last row
                        ActualTimeSystem(messageL, hoursFormat, minutesFormat, hoursView, minutesView);
                    }
                }
            } else {

                elapsedH = tcursor.getLong(tcursor.getColumnIndexOrThrow("timest")) * 1000L;
                long timeSpentL = elapsedH - messageL;
                String timeSpentHours = String.format(Locale.getDefault(), "%02d", timeSpentL / 3600000);
                String timeSpentMinutes = minutesFormat.format(timeSpentL);
                hoursView.setText(timeSpentHours);
                minutesView.setText(timeSpentMinutes);
                tcursor.moveToPrevious();
            }
        }else {//when reach the last row
            // No rows to check, so the time since the start is shown.
            ActualTimeSystem(messageL, hoursFormat, minutesFormat, hoursView, minutesView);
        }
        // Closed after whichever branch ran, since each bound row can open its own cursor through
        // this method.
        tcursor.close();

    }

    /**
     * Shows how long ago messageL was, in full hours, which pass 24 for a row of yesterday, and
     * the minutes of the list rows' formatter.
     */
    public void ActualTimeSystem (long messageL, DateFormat hoursFormat, DateFormat minutesFormat, TextView hoursView, TextView minutesView) {
        // Division binds before subtraction, so messageL is cut down to a whole minute first:
        // 125,000 ms becomes 125 s, then 2 min, then 120,000 ms. The elapsed time therefore counts
        // from the start of the start minute.
        long elapsedL = System.currentTimeMillis() - messageL / 1000 / 60 * 60000;
        // Full hours by integer division: 109,800,000 ms gives 30, shown as "30", with "30"
        // minutes from the formatter.
        String timeSpentHours = String.format(Locale.getDefault(), "%02d", elapsedL / 3600000);
        // Minutes come from the passed formatter, which on the list's paths has been switched to
        // UTC, so it reads the minutes part of the gap.
        String timeSpentMinutes = minutesFormat.format(elapsedL);
        hoursView.setText(timeSpentHours);
        minutesView.setText(timeSpentMinutes);
    }

    /**
     * Each of the six handlers passes one fixed action string to SaveAction; these are the strings
     * bindView pairs and colours.
     */
    public void lb(View view) {
        String Item = "Left Breast";
        SaveAction(Item);
    }

    public void rb(View view) {
        String Item = "Right Breast";
        SaveAction(Item);
    }

    public void sl(View view) {
        String Item = "Sleep";
        SaveAction(Item);
    }

    public void aw(View view) {
        String Item = "Awake";
        SaveAction(Item);
    }

    public void na(View view) {
        String Item = "Nappy";
        SaveAction(Item);
    }

    public void pu(View view) {
        String Item = "Pop\u00f2";
        SaveAction(Item);
    }

    /**
     * Stores Item at the typed hour and minute of the day before Lts, then requeries so the list
     * shows it.
     */
    public void SaveAction (String Item) {

        // Raw field text; an empty field fails the parse below.
        String NewOra = ETOre.getText().toString();
        String NewMinuti = ETMinuti.getText().toString();

        //calculate the difference between the last and the new times and add this to the saved date
        int ora = Integer.valueOf(SOre);
        // The typed values are not range checked: an hour of 30 with SOre "14" gives diff -16 and
        // a time 16 hours after Lts, before the day is taken off.
        int inputOra;
        int mins = Integer.valueOf(SMinuti);
        int inputMins;
        try {
            inputOra = Integer.valueOf(NewOra);
            inputMins = Integer.valueOf(NewMinuti);
        } catch (NumberFormatException e) {
            // An empty or non-numeric field names no time, so nothing is saved.
            return;
        }
        // Example: Lts at 14:30:20 with SOre "14" and SMinuti "30", and fields "09" and "15",
        // gives diff 5 and diff2 15. diff is long, so the products below are computed in long.
        long diff = ora - inputOra;
        long diff2 = mins - inputMins;
        // Lts minus 18,000,000 and 900,000 ms gives 09:15:20 on the same day; the seconds of Lts
        // are kept.
        long timest = Lts - diff * 1000 * 60 * 60 - diff2 * 1000 * 60;
        // Converts to the seconds that timest holds and subtracts 86,400 s, one day, so the
        // example is stored as 09:15:20 of the day before.
        long timestamp = timest / 1000 - 86400;

        db.save(Item, timestamp);
        // A new rqueryy cursor picks up the saved row; CursorAdapter.changeCursor closes the old
        // cursor and rebinds the list.
        Cursor todoCursor = db.rqueryy();
        todoAdapter4.changeCursor(todoCursor);
    }
}
