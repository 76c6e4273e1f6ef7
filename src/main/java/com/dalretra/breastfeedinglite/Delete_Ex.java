/*
 * Lists the markers returned by rquery, each with its date, time, colour and a gap time, and lets
 * the user delete a marker with its row's button. onCreate opens DbManager and wraps the query
 * cursor in an anonymous CursorAdapter. For each row, bindView formats the marker's own time, then
 * moves through the same cursor to find a matching marker at a lower position and shows the
 * difference; when there is none, it shows the time elapsed until now. The shared clickListener
 * maps a tapped button back to its row's _id through getItemId, deletes that row and swaps in a
 * fresh cursor, so every row and gap is recomputed. onDestroy closes the cursor and then the
 * database.
 */
package com.dalretra.breastfeedinglite;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class Delete_Ex extends AppCompatActivity {
    /**
     * Created in onCreate and closed in onDestroy; clickListener also uses it to delete and
     * requery.
     */
    private DbManager db = null;
    /**
     * Read by clickListener to turn a tapped button into a list position, so it must be set before
     * any click, as onCreate does.
     */
    ListView lvItems;
    CursorAdapter todoAdapter3 = null;

    /**
     * One listener serves every row's delete button. It works out the row from the clicked view at
     * click time instead of storing a position, so it stays correct when rows are recycled.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The button sits inside the row's view, so this returns the list position of that
            // row.
            int position = lvItems.getPositionForView(view);
            // Goes through the overridden getItemId below, which reads the _id column at this
            // position.
            long _id = todoAdapter3.getItemId(position);

            // The list is refreshed only when the delete reports success; changeCursor also closes
            // the cursor it replaces.
            if (db.delete(_id)) {
                Cursor cursor= db.rquery();
                todoAdapter3.changeCursor(cursor);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The database and first query must exist before the adapter is built below.
        db = new DbManager(this);
        Cursor cursor = db.rquery();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete);
        lvItems = findViewById(R.id.listview);
        // With flag 0 the adapter neither observes nor requeries the data, so the list changes
        // only when changeCursor is called.
        todoAdapter3 = new CursorAdapter(this, cursor, 0) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                // Inflated without a parent; the ListView supplies the layout parameters when it
                // adds the row.
                return getLayoutInflater().inflate(R.layout.item_todo_delete, null);
            }

            // Fills one row and computes its gap time. The cursor arrives on the row being bound,
            // and the gap search moves the cursor to other rows of the same result.
            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                TextView tvDORE = view.findViewById(R.id.dore);
                TextView tvDMINUTI = view.findViewById(R.id.dminuti);
                String _id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                TextView tvBody = view.findViewById(R.id.tvBody);
                String text = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                tvBody.setText(text);
                TextView day = view.findViewById(R.id.day);
                TextView month = view.findViewById(R.id.month);
                TextView tvBody2 = view.findViewById(R.id.tvBody2);
                // timest is stored in seconds, as Charts_Ex saves it, so it is scaled to
                // milliseconds for the formatters.
                long ts = cursor.getInt(cursor.getColumnIndexOrThrow("timest"));
                long ts2 = ts * 1000L;
                // Day, month and hour use the default zone, so they match the clock time the
                // marker was entered with.
                DateFormat dayFormat = new SimpleDateFormat("dd", Locale.getDefault());
                String DayN = dayFormat.format(ts2);
                day.setText(DayN);
                TextView slash = view.findViewById(R.id.slash);
                DateFormat monthFormat = new SimpleDateFormat("MM", Locale.getDefault());
                String MonthN = monthFormat.format(ts2);
                month.setText(MonthN);

                DateFormat hoursFormat = new SimpleDateFormat("HH", Locale.getDefault());
                String Ore = hoursFormat.format(ts2);
                tvBody2.setText(Ore);
                TextView tvBody2P = view.findViewById(R.id.tvBody2P);
                TextView tvBody3 = view.findViewById(R.id.tvBody3);
                // This formatter uses the default locale and prints the row's minute in the
                // default zone before it is switched to UTC below.
                DateFormat minutesFormat = new SimpleDateFormat("mm");
                String Minuti = minutesFormat.format(ts2);
                tvBody3.setText(Minuti);
                // Because of these lines the Ore and Minuti values below are durations, in any
                // zone offset.
                hoursFormat.setTimeZone(TimeZone.getTimeZone("UTC")); //Format durations in UTC so the hours are not shifted by the time zone
                minutesFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                //Now Calculate DIFFERENCE TIME BETWEEN TWO MARKER!!!!
                int po = cursor.getPosition();
                cursor.moveToLast();
                int posLast = cursor.getPosition();
                cursor.moveToFirst();
                // posFirst is the lowest position; a row there has nothing above it to pair with
                // and falls into the elapsed-until-now case.
                int posFirst = cursor.getPosition();
                cursor.moveToPosition(po);
                long ts5;
                if (po == posFirst) { //If Follow marker don't exist, set "ts5" at the time passed since this marker.
                    // Truncates the marker to its minute before subtracting. For example, a marker
                    // at 10:20:45 and a clock at 11:05:10 give 10:20:00, a gap of 45:10, shown as
                    // 00 and 45.
                    ts5 = ts2 / 1000L / 60L;
                    ts5 = ts5 * 60000L;
                    ts5 = System.currentTimeMillis() - ts5;
                    Ore = hoursFormat.format(ts5);
                    Minuti = minutesFormat.format(ts5);
                    tvDORE.setText(Ore);
                    tvDMINUTI.setText(Minuti);
                }else {
                    // The cursor is now on the row directly above (po - 1); each branch that pairs
                    // with that row calls moveToNext to return to po.
                    cursor.moveToPrevious();
                    if (Objects.equals(text, "Right Breast") || Objects.equals(text, "Left Breast")) { //Calculate only between breasts events.
                        String LastNext = cursor.getString(cursor.getColumnIndexOrThrow("action")); //Set "LastNext" as last action before move because, we need to compare this with next action.
                        if (Objects.equals(LastNext, "Right Breast") || Objects.equals(LastNext, "Left Breast")) { //If "LastNext" action equals to "Next" action, go to the if, else not. And go "ActualTimeSystem" method.

                                long ts3 = cursor.getLong(cursor.getColumnIndexOrThrow("timest"));
                                ts3 = ts3 * 1000L;
                                // Gap is the upper row's time minus this row's. For example,
                                // 12:00:00 above and 10:30:00 here give 5,400,000 ms, shown as 01
                                // and 30.
                                long ts4 = ts3 - ts2;
                                Ore = hoursFormat.format(ts4);
                                Minuti = minutesFormat.format(ts4);
                                tvDORE.setText(Ore);
                                tvDMINUTI.setText(Minuti);
                                cursor.moveToNext();
                        } else {
                            // A further search needs at least two rows above; with only one, it
                            // was already checked at po - 1.
                            if (po > posFirst + 1) {
                                // The value 1 marks "not found yet". Both timestamps are whole
                                // seconds times 1000, so a real gap is a multiple of 1000 and can
                                // never equal 1.
                                long ts3 = 1;
                                // poo only counts the steps. The loop runs po - 1 - posFirst
                                // times, but it moves the cursor only while nothing is found, so
                                // the walk goes from po - 2 towards posFirst and stops at the
                                // nearest breast row.
                                int poo = po - 2;
                                while (poo >= posFirst) {
                                    if (ts3 == 1) {
                                        cursor.moveToPrevious();
                                        LastNext = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                                        if (Objects.equals(LastNext, "Right Breast") || Objects.equals(LastNext, "Left Breast")) {
                                            ts3 = cursor.getLong(cursor.getColumnIndexOrThrow("timest"));
                                            ts3 = ts3 * 1000L;
                                            ts3 = ts3 - ts2;
                                            Ore = hoursFormat.format(ts3);
                                            Minuti = minutesFormat.format(ts3);
                                            tvDORE.setText(Ore);
                                            tvDMINUTI.setText(Minuti);
                                            // After a match the cursor returns to po and ts3 is no
                                            // longer 1, so the rest of the loop only counts down.
                                            cursor.moveToPosition(po);
                                        }
                                    }
                                    poo = poo - 1;
                                }
                                // No breast row above this one, so the gap is the time from this
                                // marker until now.
                                if (ts3 == 1) {
                                    ActualTimeSystem(ts2, hoursFormat, minutesFormat, tvDORE, tvDMINUTI); //go to "ActualTimeSystem" method.
                                }
                            } else {
                                ts5 = ts2 / 1000L / 60L; //No later marker: display the time passed since this marker, like this: 00:mm
                                ts5 = ts5 * 60000L;
                                ts5 = System.currentTimeMillis() - ts5;
                                Ore = hoursFormat.format(ts5);
                                Minuti = minutesFormat.format(ts5);
                                tvDORE.setText(Ore);
                                tvDMINUTI.setText(Minuti);
                            }
                        }
                    }

                    else if (Objects.equals(text, "Awake")) { //If action is "Awake"
                        // Read from the row at po - 1, where moveToPrevious left the cursor.
                        String a2 = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                        // An Awake row is paired only with a Sleep row; any other action above it
                        // starts the search further up.
                        if (Objects.equals(a2, "Sleep")) { //If before action equal to sleep do below steps:
                                long ts3 = cursor.getLong(cursor.getColumnIndexOrThrow("timest"));
                                ts3 = ts3 * 1000L;
                                long ts4 = ts3 - ts2;
                                Ore = hoursFormat.format(ts4);
                                Minuti = minutesFormat.format(ts4);
                                tvDORE.setText(Ore);
                                tvDMINUTI.setText(Minuti);
                                cursor.moveToNext();
                        }
                        else {
                            // Same search as in the breast branch, but it stops at the nearest
                            // Sleep row.
                            if (po > posFirst + 1) {
                                long ts3 = 1;
                                int poo = po - 2;
                                while (poo >= posFirst) {
                                    if (ts3 == 1) {
                                        cursor.moveToPrevious();
                                        a2 = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                                        if (Objects.equals(a2, "Sleep")) {
                                            ts3 = cursor.getLong(cursor.getColumnIndexOrThrow("timest"));
                                            ts3 = ts3 * 1000;
                                            ts3 = ts3 - ts2;
                                            Ore = hoursFormat.format(ts3);
                                            Minuti = minutesFormat.format(ts3);
                                            tvDORE.setText(Ore);
                                            tvDMINUTI.setText(Minuti);
                                            cursor.moveToPosition(po);
                                        }
                                    }
                                    poo = poo - 1;
                                }
                                if (ts3 == 1) {
                                    ActualTimeSystem(ts2,hoursFormat,minutesFormat,tvDORE,tvDMINUTI);
                                }
                            } else {
                                // Only one row above and it was not Sleep, so the
                                // elapsed-until-now time is shown, truncated to the minute as in
                                // ActualTimeSystem.
                                ts5 = ts2 / 1000L / 60L;
                                ts5 = ts5  *60000L;
                                ts5 = System.currentTimeMillis() - ts5;
                                Ore = hoursFormat.format(ts5);
                                Minuti = minutesFormat.format(ts5);
                                tvDORE.setText(Ore);
                                tvDMINUTI.setText(Minuti);
                            }
                        }
                    } else if (Objects.equals(text, "Nappy")) {
                        String a3 = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                        // Nappy entries are matched by Nappy or "Popò" rows.
                        if (Objects.equals(a3, "Nappy") || Objects.equals(a3, "Popò")) {
                              long  ts3 = cursor.getLong(cursor.getColumnIndexOrThrow("timest"));
                                ts3 = ts3 * 1000L;
                                long ts4 = ts3 - ts2;
                                Ore = hoursFormat.format(ts4);
                                Minuti = minutesFormat.format(ts4);
                                tvDORE.setText(Ore);
                                tvDMINUTI.setText(Minuti);
                            cursor.moveToNext();
                        }


                        else {
                            // The search accepts a Nappy or a Popò row, like the check on the row
                            // directly above; the two inner branches do the same work.
                            if (po > posFirst + 1) {
                                long ts3 = 1;
                                    int poo = po - 2;
                                    while (poo >= posFirst) {
                                        if (ts3 == 1) {
                                            cursor.moveToPrevious();
                                            a3 = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                                            if (Objects.equals(a3, "Nappy")) {
                                                ts3 = cursor.getLong(cursor.getColumnIndexOrThrow("timest"));
                                                ts3 = ts3 * 1000L;
                                                ts3 = ts3 - ts2;
                                                Ore = hoursFormat.format(ts3);
                                                Minuti = minutesFormat.format(ts3);
                                                tvDORE.setText(Ore);
                                                tvDMINUTI.setText(Minuti);
                                                cursor.moveToPosition(po);
                                            } else if (Objects.equals(a3, "Popò")) {
                                                ts3 = cursor.getLong(cursor.getColumnIndexOrThrow("timest"));
                                                ts3 = ts3 * 1000L;
                                                ts3 = ts3 - ts2;
                                                Ore = hoursFormat.format(ts3);
                                                Minuti = minutesFormat.format(ts3);
                                                tvDORE.setText(Ore);
                                                tvDMINUTI.setText(Minuti);
                                                cursor.moveToPosition(po);
                                            }
                                        }
                                        poo = poo - 1;
                                    }
                                    if (ts3 == 1) {
                                        ActualTimeSystem(ts2,hoursFormat,minutesFormat,tvDORE,tvDMINUTI);
                                    }
                            } else {
                                // Only one row above and it was not a Nappy or Popò, so the time
                                // until now is shown.
                                ts5 = ts2 / 1000L / 60L;
                                ts5 = ts5  *60000L;
                                ts5 = System.currentTimeMillis() - ts5;
                                Ore = hoursFormat.format(ts5);
                                Minuti = minutesFormat.format(ts5);
                                tvDORE.setText(Ore);
                                tvDMINUTI.setText(Minuti);
                            }
                        }

                    } else if (Objects.equals(text, "Popò")) {
                        String a4 = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                        // A Popò row is paired only with another Popò row; Nappy rows above it are
                        // skipped.
                        if (Objects.equals(a4, "Popò")) {
                            long ts3 = cursor.getLong(cursor.getColumnIndexOrThrow("timest"));
                            ts3 = ts3 * 1000L;
                            long ts4 = ts3 - ts2;
                            Ore = hoursFormat.format(ts4);
                            Minuti = minutesFormat.format(ts4);
                            tvDORE.setText(Ore);
                            tvDMINUTI.setText(Minuti);
                            cursor.moveToNext();
                    }
                        else {
                            // Searches further up for the nearest Popò row, with the same sentinel
                            // and cursor handling as the other branches.
                            if (po > posFirst + 1) {
                                    long ts3 = 1;
                                    int poo = po - 2;
                                    while (poo >= posFirst) {
                                        if (ts3 == 1) {
                                            cursor.moveToPrevious();
                                            a4 = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                                            if (Objects.equals(a4, "Popò")) {
                                                ts3 = cursor.getLong(cursor.getColumnIndexOrThrow("timest"));
                                                ts3 = ts3 * 1000L;
                                                ts3 = ts3 - ts2;
                                                Ore = hoursFormat.format(ts3);
                                                Minuti = minutesFormat.format(ts3);
                                                tvDORE.setText(Ore);
                                                tvDMINUTI.setText(Minuti);
                                                cursor.moveToPosition(po);
                                            }
                                        }
                                        poo = poo - 1;
                                    }
                                    if (ts3 == 1) {
                                        ActualTimeSystem(ts2,hoursFormat,minutesFormat,tvDORE,tvDMINUTI);
                                    }
                            } else {
                                ts5 = ts2 / 1000L / 60L;
                                ts5 = ts5  *60000L;
                                ts5 = System.currentTimeMillis() - ts5;
                                Ore = hoursFormat.format(ts5);
                                Minuti = minutesFormat.format(ts5);
                                tvDORE.setText(Ore);
                                tvDMINUTI.setText(Minuti);
                            }
                        }
                    } else {
                            // Any other action, Sleep included, takes its gap from the row
                            // directly above, whatever that row's action is.
                            long ts3 = cursor.getLong(cursor.getColumnIndexOrThrow("timest"));
                            ts3 = ts3 * 1000L;
                            long ts4 = ts3 - ts2;
                            Ore = hoursFormat.format(ts4);
                            Minuti = minutesFormat.format(ts4);
                            tvDORE.setText(Ore);
                            tvDMINUTI.setText(Minuti);
                        cursor.moveToNext();
                    }
                }
                TextView sore = view.findViewById(R.id.sore);
                TextView sminuti = view.findViewById(R.id.sminuti);

                String color;
                // Right Breast is aligned to the end to tell it apart from Left Breast, which
                // shares its colour. A recycled row starts again from the start.
                tvBody.setGravity(Gravity.START);
                // Picks one colour for the action, which all eleven text views of the row then
                // share.
                switch (text) {
                    case "Left Breast":
                        color = "#F699CD";
                        break;
                    case "Right Breast":
                        color = "#F699CD";
                        tvBody.setGravity(Gravity.END);
                        break;
                    case "Nappy":
                        color = "#FFFF00";
                        break;
                    case "Sleep":
                        color = "#0000FF";
                        break;
                    case "Popò":
                        color = "#4D4D08";
                        break;
                    case "Awake":
                        color = "#33FFFF";
                        break;
                    default:
                        color = "0";
                        break;
                }
                // Each view is recoloured on every bind, because a recycled row may still carry
                // the colour of the action it showed before.
                tvBody.setTextColor(Color.parseColor(color));
                day.setTextColor(Color.parseColor(color));
                slash.setTextColor(Color.parseColor(color));
                month.setTextColor(Color.parseColor(color));
                tvBody2.setTextColor(Color.parseColor(color));
                tvBody2P.setTextColor(Color.parseColor(color));
                tvBody3.setTextColor(Color.parseColor(color));
                tvDORE.setTextColor(Color.parseColor(color));
                sore.setTextColor(Color.parseColor(color));
                tvDMINUTI.setTextColor(Color.parseColor(color));
                sminuti.setTextColor(Color.parseColor(color));


                // The listener is set again on every bind, because views are recycled;
                // clickListener finds the row from the view, so it needs no per-row data.
                ImageButton btnDelete = view.findViewById(R.id.btn_delete);
                btnDelete.setOnClickListener(clickListener);

            }

            // Returns the row's _id from the database, which clickListener passes to delete.
            @Override
            public long getItemId(int position) {
                // Reads the adapter's current cursor, so after changeCursor the ids come from the
                // new query. The cursor is left on the requested position.
                Cursor cursor = todoAdapter3.getCursor();
                cursor.moveToPosition(position);
                return cursor.getLong(cursor.getColumnIndex("_id"));
            }

            // Writes the time from the marker ts2 until now into the row's two duration fields.
            // bindView passes in formatters it has already switched to UTC, so the hours and
            // minutes are a duration and not a clock time. For example, a marker at 08:15:30 and a
            // clock at 09:40:00 give 08:15:00 and a gap of 01:25:00, shown as 01 and 25.
            public void  ActualTimeSystem(long ts2, DateFormat hoursFormat, DateFormat minutesFormat,TextView tvDORE, TextView tvDMINUTI)
            {
                // Time passed since the marker, truncated to the minute
                long ts5 = ts2 / 1000 / 60;
                ts5 = ts5 * 60000;
                ts5 = System.currentTimeMillis() - ts5;
                String Ore = hoursFormat.format(ts5);
                String Minuti = minutesFormat.format(ts5);
                tvDORE.setText(Ore);
                tvDMINUTI.setText(Minuti);
            }
        };
        // Until this runs the list shows nothing; the adapter then binds each visible row through
        // bindView.
        lvItems.setAdapter(todoAdapter3);
    }

    @Override
    protected void onDestroy() {
        // The list's cursor and the database are released with the screen.
        todoAdapter3.getCursor().close();
        // Closed after the cursor, since that cursor was read from this database.
        db.close();
        super.onDestroy();
    }
}
