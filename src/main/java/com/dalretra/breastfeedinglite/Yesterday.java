/*
 * Lists the actions returned by DbManager.rqueryy and records new ones at a typed time moved back
 * by one day. Each row shows its local hour and minute, a color for its action, and the time to
 * the next event that pairs with it. To find that event, bindView first looks ahead in the same
 * cursor. When no pair is found there, it calls CheckToday, which searches the rqueryt cursor from
 * its first row, and that falls back to ActualTimeSystem, which measures up to the current time.
 * Gaps found in the listed cursor print as an hour of day, so they wrap at 24 hours, while the
 * other two methods print full hours. onCreate must run first, because it sets db, the adapter and
 * the Lts, hour and minute values that SaveAction measures the typed time against.
 */
package com.dalretra.breastfeedinglite;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class Yesterday extends AppCompatActivity {
    ListView lvItems;
    EditText ETOre;
    EditText ETMinuti;
    TextView TVYBDESO;
    TextView TVYBDESM;
    /**
     * Hour and minute of Lts as two-digit local strings, set in onCreate and read by SaveAction as
     * the base the typed time is subtracted from.
     */
    String SOre;
    String SMinuti="0";
    TextView tvName;
    /**
     * Epoch milliseconds, reset in onCreate; SaveAction shifts this value by the typed offset, so
     * its seconds carry into the saved time.
     */
    long Lts = System.currentTimeMillis(); //UTC
    private static final String MY_PREFERENCES = "MyPref";
    private static final String TEXT_DATA_KEY = "textData";
    /**
     * Set in onCreate and used by every query and save here, so the other methods need onCreate to
     * have run.
     */
    private DbManager db = null;
    /**
     * Holds the rqueryy cursor; SaveAction swaps in a fresh one after each save.
     */
    CursorAdapter todoAdapter4 = null;
    private PendingIntent pendingIntent;


    /**
     * Opens the database, fills the hour and minute fields with the current local time and binds
     * the rqueryy cursor to the list. If those fields are not edited, the offset SaveAction
     * computes is zero.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The cursor is queried before super.onCreate and the layout; the query needs only db,
        // which this line sets.
        db = new DbManager(this);
        Cursor todoCursor3 = db.rqueryy();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yesterday);
        // Read again here so that Lts and the HH and mm strings below come from one instant;
        // SaveAction relies on them agreeing.
        Lts = System.currentTimeMillis();
        ETOre = findViewById(R.id.ore);
        ETMinuti = findViewById(R.id.minuti);
        // Formats in the device's default time zone, the same zone each row's clock time is shown
        // in.
        DateFormat formatterO = new SimpleDateFormat("HH", Locale.getDefault());
        SOre= formatterO.format(Lts);
        ETOre.setText(SOre);
        DateFormat formatterM = new SimpleDateFormat("mm", Locale.getDefault());
        SMinuti = formatterM.format(Lts);
        ETMinuti.setText(SMinuti);

        lvItems = findViewById(R.id.listview);
        // With flags 0 the adapter neither requeries nor observes the cursor, so new rows appear
        // only when SaveAction calls changeCursor.
        todoAdapter4 = new CursorAdapter(this, todoCursor3, 0) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                // Inflated with no parent, so the layout parameters of the XML root are not
                // applied and ListView supplies default ones.
                View v = getLayoutInflater().inflate(R.layout.item_todo, null);
                return v;
            }

            // Fills one row from the adapter's cursor, which the adapter has already placed on
            // this row. That cursor is shared by every row, so the look-ahead below moves it
            // around, and the rest of the method reads only values already taken from it.
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void bindView(View v, Context context, Cursor todoCursor) {
                TextView TVCASDore = v.findViewById(R.id.dore);
                TextView TVCASDminuti = v.findViewById(R.id.dminuti);
                int CAId = todoCursor.getColumnIndexOrThrow("_id");
                String CAIds = todoCursor.getString(CAId);
                TextView TVCASaction = v.findViewById(R.id.tvBody);
                int CA = todoCursor.getColumnIndexOrThrow("action");
                String CASaction = todoCursor.getString(CA);
                TVCASaction.setText(CASaction);
                TextView TVCASore = v.findViewById(R.id.tvBody2); //Ore
                int CAT = todoCursor.getColumnIndexOrThrow("timest");
                // timest holds seconds; multiplying by 1000L gives epoch milliseconds as a long,
                // which DateFormat.format reads as a date.
                long CALTs = todoCursor.getInt(CAT)*1000L;
                // A new formatter is made for each row, so the switch to UTC further down never
                // reaches another row's clock time.
                DateFormat formatterO = new SimpleDateFormat("HH", Locale.getDefault());
                String Sore = formatterO.format(CALTs);
                TVCASore.setText(Sore);
                TextView TV2P = v.findViewById(R.id.tvBody2P);
                TextView TVCASminuti = v.findViewById(R.id.tvBody3);
                DateFormat formatterM = new SimpleDateFormat("mm");
                String Sminuti = formatterM.format(CALTs);
                TVCASminuti.setText(Sminuti);
                // From here on, the formatters are used only for durations. Switching them to UTC
                // makes a difference of 5,400,000 ms print as "01" and "30", with no local offset
                // added. They are changed only after the row's own time has been formatted in
                // local time.
                formatterO.setTimeZone(TimeZone.getTimeZone("UTC"));
                formatterM.setTimeZone(TimeZone.getTimeZone("UTC"));
                String CASNaction;
                long CALnts;
                long dcalTs;
                String dcaSore;
                String dcaSminuti;
                // Position of this row and of the last row
                int ICAP=todoCursor.getPosition();
                // The last row's index is learned by moving there; the next line puts the cursor
                // back on this row before anything else is read.
                todoCursor.moveToLast();
                int ICLP=todoCursor.getPosition();
                todoCursor.moveToPosition(ICAP);
                
                // Only a row that has a later row is searched within this cursor; the last row
                // goes straight to CheckToday.
                if (ICAP < ICLP) {
                    // The first candidate is always the row right after this one, and every branch
                    // below reads its action or time from there.
                    todoCursor.moveToNext();
                    // A feeding row pairs with the next feeding of either side, so Left after
                    // Right counts as a match.
                    if (Objects.equals(CASaction, "Right Breast") || Objects.equals(CASaction, "Left Breast")) {
                        int CANA = todoCursor.getColumnIndexOrThrow("action");
                        CASNaction = todoCursor.getString(CANA);
                        if ((Objects.equals(CASNaction, "Right Breast")) || (Objects.equals(CASNaction, "Left Breast"))) {
                            CA = todoCursor.getColumnIndexOrThrow("timest");
                            CALnts = todoCursor.getLong(CA)*1000L;
                            // Example: this row at 10:00:00 and the next feed at 12:45:00 give
                            // 9,900,000 ms, shown as 02 and 45.
                            dcalTs = CALnts - CALTs;
                            // HH in UTC gives the hour of day of the gap, so a 25-hour gap prints
                            // 01 here, where CheckToday would print 25.
                            dcaSore = formatterO.format(dcalTs);
                            dcaSminuti = formatterM.format(dcalTs);
                            TVCASDore.setText(dcaSore);
                            TVCASDminuti.setText(dcaSminuti);
                            // Steps back from the candidate row to this row.
                            todoCursor.moveToPrevious();
                        } else {
                            // Needs at least two rows after this one; otherwise the only later row
                            // did not match and the search moves to the other cursor.
                            if (ICAP < ICLP -1) {
                                int ICAPSF = ICAP+2;
                                // 1 marks not found yet; a real time is seconds times 1000, a
                                // multiple of 1000, so it can never equal 1.
                                CALnts = 1L;
                                // r only counts turns: with this row at 3 and the last at 6, r
                                // runs 5 and 6 and the cursor steps onto rows 5 and 6, since row 4
                                // was checked above.
                                for (int r = ICAPSF; r <= ICLP; r++) {
                                    // Once a match sets CALnts, the remaining turns do nothing, so
                                    // the first match wins.
                                    if (CALnts == 1) {
                                        todoCursor.moveToNext();
                                        CA = todoCursor.getColumnIndexOrThrow("action");
                                        CASNaction = todoCursor.getString(CA);
                                        if (Objects.equals(CASNaction, "Right Breast") || (Objects.equals(CASNaction, "Left Breast"))) {
                                            CA = todoCursor.getColumnIndexOrThrow("timest");
                                            CALnts = todoCursor.getLong(CA)*1000L;
                                            dcalTs = CALnts - CALTs;
                                            dcaSore = formatterO.format(dcalTs);
                                            dcaSminuti = formatterM.format(dcalTs);
                                            TVCASDore.setText(dcaSore);
                                            TVCASDminuti.setText(dcaSminuti);
                                            // Back to this row; the rest of the loop no longer
                                            // moves the cursor.
                                            todoCursor.moveToPosition(ICAP);
                                        } else {
                                            // Runs for each non-matching row met before a match; a
                                            // later match in this loop overwrites the fields it
                                            // set, and with no match the last call's values
                                            // remain.
                                            CheckToday(CASaction,CALTs,formatterO,formatterM,TVCASDore,TVCASDminuti);
                                        }
                                    }
                                }
                            } else {
                                // This row is second to last, and the last row did not match.
                                CheckToday(CASaction,CALTs,formatterO,formatterM,TVCASDore,TVCASDminuti);
                            }
                        }
                    } else if (Objects.equals(CASaction, "Awake")) {
                        // An Awake row is matched only by a later Sleep row.
                        CA = todoCursor.getColumnIndexOrThrow("action");
                        CASNaction = todoCursor.getString(CA);
                        if (Objects.equals(CASNaction, "Sleep")) {
                            CA = todoCursor.getColumnIndexOrThrow("timest");
                            CALnts = todoCursor.getLong(CA)*1000L;
                            dcalTs = CALnts - CALTs;
                            dcaSore = formatterO.format(dcalTs);
                            dcaSminuti = formatterM.format(dcalTs);
                            TVCASDore.setText(dcaSore);
                            TVCASDminuti.setText(dcaSminuti);
                            todoCursor.moveToPrevious();
                        } else {
                            if (ICAP < ICLP -1) {
                                int ICAPSF = ICAP+2;
                                CALnts = 1L;
                                for (int r = ICAPSF; r <= ICLP; r++) {
                                    if (CALnts == 1) {
                                        todoCursor.moveToNext();
                                        CA = todoCursor.getColumnIndexOrThrow("action");
                                        CASNaction = todoCursor.getString(CA);
                                        if ((Objects.equals(CASNaction, "Sleep"))) {
                                            CA = todoCursor.getColumnIndexOrThrow("timest");
                                            CALnts = todoCursor.getLong(CA)*1000L;
                                            dcalTs = CALnts - CALTs;
                                            dcaSore = formatterO.format(dcalTs);
                                            dcaSminuti = formatterM.format(dcalTs);
                                            TVCASDore.setText(dcaSore);
                                            TVCASDminuti.setText(dcaSminuti);
                                            todoCursor.moveToPosition(ICAP);
                                        } else {
                                            CheckToday(CASaction,CALTs,formatterO,formatterM,TVCASDore,TVCASDminuti);
                                        }
                                    }
                                }
                            } else {
                                CheckToday(CASaction,CALTs,formatterO,formatterM,TVCASDore,TVCASDminuti);
                            }
                        }
                    } else if (Objects.equals(CASaction, "Nappy")) {
                        // A Nappy row is matched by a later Nappy or Popò row, while a Popò row
                        // below is matched only by another Popò.
                        CA = todoCursor.getColumnIndexOrThrow("action");
                        CASNaction = todoCursor.getString(CA);
                        if ((Objects.equals(CASNaction, "Nappy")) || (Objects.equals(CASNaction, "Popò"))) {
                            CA = todoCursor.getColumnIndexOrThrow("timest");
                            CALnts = todoCursor.getLong(CA)*1000L;
                            dcalTs = CALnts - CALTs;
                            dcaSore = formatterO.format(dcalTs);
                            dcaSminuti = formatterM.format(dcalTs);
                            TVCASDore.setText(dcaSore);
                            TVCASDminuti.setText(dcaSminuti);
                            todoCursor.moveToPrevious();
                        } else {
                            if (ICAP < ICLP -1) {
                                int ICAPSF = ICAP+2;
                                CALnts = 1L;
                                for (int r = ICAPSF; r <= ICLP; r++) {
                                    if (CALnts == 1) {
                                        todoCursor.moveToNext();
                                        CA = todoCursor.getColumnIndexOrThrow("action");
                                        CASNaction = todoCursor.getString(CA);
                                        if ((Objects.equals(CASNaction, "Nappy")) || (Objects.equals(CASNaction, "Popò"))) {
                                            CA = todoCursor.getColumnIndexOrThrow("timest");
                                            CALnts = todoCursor.getLong(CA)*1000L;
                                            dcalTs = CALnts - CALTs;
                                            dcaSore = formatterO.format(dcalTs);
                                            dcaSminuti = formatterM.format(dcalTs);
                                            TVCASDore.setText(dcaSore);
                                            TVCASDminuti.setText(dcaSminuti);
                                            todoCursor.moveToPosition(ICAP);
                                        } else {
                                            CheckToday(CASaction,CALTs,formatterO,formatterM,TVCASDore,TVCASDminuti);
                                        }
                                    }
                                }
                            } else {
                                CheckToday(CASaction,CALTs,formatterO,formatterM,TVCASDore,TVCASDminuti);
                            }
                        }
                    } else if (Objects.equals(CASaction, "Popò")) {
                        // Only Popò ends this search, so a Nappy row between two Popò rows is
                        // passed over.
                        CA = todoCursor.getColumnIndexOrThrow("action");
                        CASNaction = todoCursor.getString(CA);
                        if (Objects.equals(CASNaction, "Popò")) {
                            CA = todoCursor.getColumnIndexOrThrow("timest");
                            CALnts = todoCursor.getLong(CA)*1000L;
                            dcalTs = CALnts - CALTs;
                            dcaSore = formatterO.format(dcalTs);
                            dcaSminuti = formatterM.format(dcalTs);
                            TVCASDore.setText(dcaSore);
                            TVCASDminuti.setText(dcaSminuti);
                            todoCursor.moveToPrevious();
                        } else {
                            if (ICAP < ICLP -1) {
                                int ICAPSF = ICAP+2;
                                CALnts = 1L;
                                for (int r = ICAPSF; r <= ICLP; r++) {
                                   if (CALnts == 1) {
                                        todoCursor.moveToNext();
                                        CA = todoCursor.getColumnIndexOrThrow("action");
                                        CASNaction = todoCursor.getString(CA);
                                        if (Objects.equals(CASNaction, "Popò")) {
                                            CA = todoCursor.getColumnIndexOrThrow("timest");
                                            CALnts = todoCursor.getLong(CA)*1000L;
                                            dcalTs = CALnts - CALTs;
                                            dcaSore = formatterO.format(dcalTs);
                                            dcaSminuti = formatterM.format(dcalTs);
                                            TVCASDore.setText(dcaSore);
                                            TVCASDminuti.setText(dcaSminuti);
                                            todoCursor.moveToPosition(ICAP);
                                        } else {
                                            CheckToday(CASaction, CALTs, formatterO, formatterM, TVCASDore, TVCASDminuti);
                                        }
                                    }
                                }
                            } else {
                                CheckToday(CASaction,CALTs,formatterO,formatterM,TVCASDore,TVCASDminuti);
                            }
                        }
                    } else {
                        // Any other action, Sleep among them, takes the gap to the very next row
                        // whatever its action, with no search.
                        CA = todoCursor.getColumnIndexOrThrow("timest");
                        CALnts = todoCursor.getLong(CA)*1000L;
                        dcalTs = CALnts - CALTs;
                        dcaSore = formatterO.format(dcalTs);
                        dcaSminuti = formatterM.format(dcalTs);
                        TVCASDore.setText(dcaSore);
                        TVCASDminuti.setText(dcaSminuti);
                        todoCursor.moveToPrevious();
                    }

                } else {

                    // Last row of this cursor, so CheckToday looks for the pair in the rqueryt
                    // cursor instead.
                    CheckToday(CASaction,CALTs,formatterO,formatterM,TVCASDore,TVCASDminuti);

                }

                TextView TVSOre = v.findViewById(R.id.sore);
                TextView TVSMinuti = v.findViewById(R.id.sminuti);

                // Each label the six buttons save has a case here; Right and Left Breast share one
                // color, and only Right Breast text is aligned to the end.
                String ColorText = "0";
                switch (CASaction) {
                    case "Right Breast":
                        ColorText = "#F699CD";
                        TVCASaction.setGravity(Gravity.END);
                        break;
                    case "Left Breast":
                        ColorText = "#F699CD";
                        break;
                    case "Awake":
                        ColorText = "#33FFFF";
                        break;
                    case "Sleep":
                        ColorText = "#0000FF";
                        break;
                    case "Nappy":
                        ColorText = "#FFFF00";
                        break;
                    case "Popò":
                        ColorText = "#4D4D08";
                        break;
                }
                // One color goes to all eight text views of the row: the action, its clock time,
                // the gap and the three remaining labels.
                TVCASaction.setTextColor(Color.parseColor(ColorText));
                TVCASore.setTextColor(Color.parseColor(ColorText));
                TV2P.setTextColor(Color.parseColor(ColorText));
                TVCASminuti.setTextColor(Color.parseColor(ColorText));
                TVCASDore.setTextColor(Color.parseColor(ColorText));
                TVSOre.setTextColor(Color.parseColor(ColorText));
                TVCASDminuti.setTextColor(Color.parseColor(ColorText));
                TVSMinuti.setTextColor(Color.parseColor(ColorText));
            }

        };
        // From here on the list draws its rows through bindView.
        lvItems.setAdapter(todoAdapter4);

    }

    /**
     * Looks for the next matching event in the cursor from rqueryt, starting at its first row, and
     * shows the gap from the given item time. It falls back to the time until now when no match is
     * found. Such a gap can pass 24 hours, so its hours are counted in full, not as an hour of day.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void CheckToday(String CASaction,long CALTs,DateFormat formatterO,DateFormat formatterM,TextView TVCASDore,TextView TVCASDminuti) {
        long dcalTs;
        long CALnts;
        int CA;
        Cursor todoCursor4;
        // The activity's db serves every call; the cursor is closed at the end.
        todoCursor4 = db.rqueryt();
        // ICAP is 0 and the first row is itself a candidate, so ICLP is the row count: ICAP < ICLP
        // needs one row, and the search further down needs two. With none, the gap runs to now.
        todoCursor4.moveToFirst();
        int ICAP=todoCursor4.getPosition();
        todoCursor4.moveToLast();
        int ICLP=todoCursor4.getCount();
        todoCursor4.moveToPosition(ICAP);

        if (ICAP < ICLP) {
            // Unlike bindView, the first candidate here is row 0 itself, not the row after a given
            // one.
            if (Objects.equals(CASaction, "Right Breast") || Objects.equals(CASaction, "Left Breast")) {
                int CANA = todoCursor4.getColumnIndexOrThrow("action");
                String CASNaction = todoCursor4.getString(CANA);
                if ((Objects.equals(CASNaction, "Right Breast")) || (Objects.equals(CASNaction, "Left Breast"))) {
                    CA = todoCursor4.getColumnIndexOrThrow("timest");
                    CALnts = todoCursor4.getLong(CA)*1000L;
                    dcalTs = CALnts - CALTs;
                    // Full hours come from integer division: a gap of 26 h 5 min, 93,900,000 ms,
                    // prints 26 here and 05 from formatterM.
                    String dcaSore = String.format(Locale.getDefault(), "%02d", dcalTs / 3600000);
                    // formatterM was switched to UTC in bindView before this call, so it prints
                    // only the minute within the hour of the gap, with no local offset.
                    String dcaSminuti = formatterM.format(dcalTs);
                    TVCASDore.setText(dcaSore);
                    TVCASDminuti.setText(dcaSminuti);
                    todoCursor4.moveToPrevious();
                } else {
                    // The loop starts at the second row (ICAP + 2 = 2 counts a loop bound, and the
                    // first moveToNext lands on row 1), so rows 1 to ICLP - 1 are all tried.
                    if (ICAP < ICLP -1) {
                        int ICAPSF = ICAP+2;
                        CALnts = 1L;
                        // Same first-match scan as in bindView, except that a non-matching row
                        // sets nothing, so the fallback below runs at most once.
                        for (int r = ICAPSF; r <= ICLP; r++) {
                            if (CALnts == 1) {
                                todoCursor4.moveToNext();
                                CA = todoCursor4.getColumnIndexOrThrow("action");
                                CASNaction = todoCursor4.getString(CA);
                                if (Objects.equals(CASNaction, "Right Breast") || (Objects.equals(CASNaction, "Left Breast"))) {
                                    CA = todoCursor4.getColumnIndexOrThrow("timest");
                                    CALnts = todoCursor4.getLong(CA)*1000L;
                                    dcalTs = CALnts - CALTs;
                                    String dcaSore = String.format(Locale.getDefault(), "%02d", dcalTs / 3600000);
                                    String dcaSminuti = formatterM.format(dcalTs);
                                    TVCASDore.setText(dcaSore);
                                    TVCASDminuti.setText(dcaSminuti);
                                    // Back to row 0; the remaining turns no longer move the
                                    // cursor.
                                    todoCursor4.moveToPosition(ICAP);
                                }
                            }
                        }
                        // Still 1 means none of rows 1 onward matched, so the gap is measured up
                        // to now.
                        if (CALnts == 1) {
                            ActualTimeSystem(CALTs, formatterO, formatterM, TVCASDore, TVCASDminuti);
                        }
                    } else {
                        // Only one row exists, and it did not match.
                        ActualTimeSystem(CALTs, formatterO, formatterM, TVCASDore, TVCASDminuti);
                    }
                }
            } else if (Objects.equals(CASaction, "Awake")) {
                CA = todoCursor4.getColumnIndexOrThrow("action");
                String CASNaction = todoCursor4.getString(CA);
                if (Objects.equals(CASNaction, "Sleep")) {
                    CA = todoCursor4.getColumnIndexOrThrow("timest");
                    CALnts = todoCursor4.getLong(CA)*1000L;
                    dcalTs = CALnts - CALTs;
                    String dcaSore = String.format(Locale.getDefault(), "%02d", dcalTs / 3600000);
                    String dcaSminuti = formatterM.format(dcalTs);
                    TVCASDore.setText(dcaSore);
                    TVCASDminuti.setText(dcaSminuti);
                    todoCursor4.moveToPrevious();
                } else {
                    if (ICAP < ICLP -1) {
                        int ICAPSF = ICAP+2;
                        CALnts = 1L;
                        for (int r = ICAPSF; r <= ICLP; r++) {
                            if (CALnts == 1) {
                                todoCursor4.moveToNext();
                                CA = todoCursor4.getColumnIndexOrThrow("action");
                                CASNaction = todoCursor4.getString(CA);
                                if ((Objects.equals(CASNaction, "Sleep"))) {
                                    CA = todoCursor4.getColumnIndexOrThrow("timest");
                                    CALnts = todoCursor4.getLong(CA)*1000L;
                                    dcalTs = CALnts - CALTs;
                                    String dcaSore = String.format(Locale.getDefault(), "%02d", dcalTs / 3600000);
                                    String dcaSminuti = formatterM.format(dcalTs);
                                    TVCASDore.setText(dcaSore);
                                    TVCASDminuti.setText(dcaSminuti);
                                    todoCursor4.moveToPosition(ICAP);
                                }
                            }
                        }
                        if (CALnts == 1) {
                            ActualTimeSystem(CALTs, formatterO, formatterM, TVCASDore, TVCASDminuti);
                        }
                    } else {
                        ActualTimeSystem(CALTs, formatterO, formatterM, TVCASDore, TVCASDminuti);
                    }
                }
            } else if (Objects.equals(CASaction, "Nappy")) {
                CA = todoCursor4.getColumnIndexOrThrow("action");
                String CASNaction = todoCursor4.getString(CA);
                if ((Objects.equals(CASNaction, "Nappy")) || (Objects.equals(CASNaction, "Popò"))) {
                    CA = todoCursor4.getColumnIndexOrThrow("timest");
                    CALnts = todoCursor4.getLong(CA)*1000L;
                    dcalTs = CALnts - CALTs;
                    String dcaSore = String.format(Locale.getDefault(), "%02d", dcalTs / 3600000);
                    String dcaSminuti = formatterM.format(dcalTs);
                    TVCASDore.setText(dcaSore);
                    TVCASDminuti.setText(dcaSminuti);
                    todoCursor4.moveToPrevious();
                } else {
                    if (ICAP < ICLP -1) {
                        int ICAPSF = ICAP+2;
                        CALnts = 1L;
                        for (int r = ICAPSF; r <= ICLP; r++) {
                            if (CALnts == 1) {
                                todoCursor4.moveToNext();
                                CA = todoCursor4.getColumnIndexOrThrow("action");
                                CASNaction = todoCursor4.getString(CA);
                                if ((Objects.equals(CASNaction, "Nappy")) || (Objects.equals(CASNaction, "Popò"))) {
                                    CA = todoCursor4.getColumnIndexOrThrow("timest");
                                    CALnts = todoCursor4.getLong(CA)*1000L;
                                    dcalTs = CALnts - CALTs;
                                    String dcaSore = String.format(Locale.getDefault(), "%02d", dcalTs / 3600000);
                                    String dcaSminuti = formatterM.format(dcalTs);
                                    TVCASDore.setText(dcaSore);
                                    TVCASDminuti.setText(dcaSminuti);
                                    todoCursor4.moveToPosition(ICAP);
                                }
                            }
                        }
                        if (CALnts == 1) {
                            ActualTimeSystem(CALTs, formatterO, formatterM, TVCASDore, TVCASDminuti);
                        }
                    } else {
                        ActualTimeSystem(CALTs, formatterO, formatterM, TVCASDore, TVCASDminuti);
                    }
                }
            } else if (Objects.equals(CASaction, "Popò")) {
                CA = todoCursor4.getColumnIndexOrThrow("action");
                String CASNaction = todoCursor4.getString(CA);
                if (Objects.equals(CASNaction, "Popò")) {
                    CA = todoCursor4.getColumnIndexOrThrow("timest");
                    CALnts = todoCursor4.getLong(CA)*1000L;
                    dcalTs = CALnts - CALTs;
                    String dcaSore = String.format(Locale.getDefault(), "%02d", dcalTs / 3600000);
                    String dcaSminuti = formatterM.format(dcalTs);
                    TVCASDore.setText(dcaSore);
                    TVCASDminuti.setText(dcaSminuti);
                    todoCursor4.moveToPrevious();
                } else {
                    if (ICAP < ICLP -1) {
                        int ICAPSF = ICAP+2;
                        CALnts = 1L;
                        for (int r = ICAPSF; r <= ICLP; r++) {
                            if (CALnts == 1) {
                                todoCursor4.moveToNext();
                                CA = todoCursor4.getColumnIndexOrThrow("action");
                                CASNaction = todoCursor4.getString(CA);
                                if (Objects.equals(CASNaction, "Popò")) {
                                    CA = todoCursor4.getColumnIndexOrThrow("timest");
                                    CALnts = todoCursor4.getLong(CA)*1000L;
                                    dcalTs = CALnts - CALTs;
                                    String dcaSore = String.format(Locale.getDefault(), "%02d", dcalTs / 3600000);
                                    String dcaSminuti = formatterM.format(dcalTs);
                                    TVCASDore.setText(dcaSore);
                                    TVCASDminuti.setText(dcaSminuti);
                                    todoCursor4.moveToPosition(ICAP);
                                }
                            }
                        }
                        if (CALnts == 1) {
                            ActualTimeSystem(CALTs, formatterO, formatterM, TVCASDore, TVCASDminuti);
                        }
                    } else {
                        ActualTimeSystem(CALTs, formatterO, formatterM, TVCASDore, TVCASDminuti);
                    }
                }
            } else {
                // Any other action takes the gap to row 0 whatever its action.
                CA = todoCursor4.getColumnIndexOrThrow("timest");
                CALnts = todoCursor4.getLong(CA)*1000L;
                dcalTs = CALnts - CALTs;
                String dcaSore = String.format(Locale.getDefault(), "%02d", dcalTs / 3600000);
                String dcaSminuti = formatterM.format(dcalTs);
                TVCASDore.setText(dcaSore);
                TVCASDminuti.setText(dcaSminuti);
                todoCursor4.moveToPrevious();
            }
        } else {
            ActualTimeSystem(CALTs, formatterO, formatterM, TVCASDore, TVCASDminuti);
        }
        // Each call opens its own cursor, and it is closed here on every path, the fallbacks
        // included.
        todoCursor4.close();
    }

    /**
     * Shows the time elapsed from an item until now in the row's delta fields, in full hours, which
     * pass 24 for a row of yesterday. It is used when no later matching event exists in either
     * cursor.
     */
    public void ActualTimeSystem(long CALTs,DateFormat formatterO,DateFormat formatterM,TextView TVCASDore,TextView TVCASDminuti) {
        long lAts;
        long dcalTs;
        // Read at each bind, so the shown gap grows only when the row is bound again.
        lAts = System.currentTimeMillis();
        // Example: an item at 08:15:42 becomes 08:15:00; with now at 10:20:30 the gap is 2 h 5 min
        // 30 s, shown as 02 and 05.
        dcalTs = lAts - CALTs/1000/60*60*1000; //Now minus the item's time, truncated to the minute
        String dcaSore = String.format(Locale.getDefault(), "%02d", dcalTs / 3600000);
        String dcaSminuti = formatterM.format(dcalTs);
        TVCASDore.setText(dcaSore);
        TVCASDminuti.setText(dcaSminuti);
    }

    //Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // true lets the menu inflated from R.menu.main be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Each known item starts its screen with a plain Intent, and this activity is not
        // finished.
        switch (item.getItemId()) {
            case R.id.Info:
                intent = new Intent(this, Info.class);
                startActivity(intent);
                break;
            case R.id.Today:
                //Today
                intent = new Intent(this, FirstActivity.class);
                startActivity(intent);
                break;
            case R.id.Yesterday:
                // Starts this class again, which builds a fresh list and takes a new Lts.
                intent = new Intent(this, Yesterday.class);
                startActivity(intent);
                break;
            case R.id.Diary:
                intent = new Intent(this, Diary.class);
                startActivity(intent);
                break;
            case R.id.Stats:
                intent = new Intent(this, Stats.class);
                startActivity(intent);
                break;
            case R.id.Delete:
                intent = new Intent(this, Delete.class);
                startActivity(intent);
                break;
            case R.id.Advice:
                intent = new Intent(this, Advice.class);
                startActivity(intent);
                break;
        }
        // false is returned even after a screen was started, so the event is not reported as
        // handled.
        return false;
    }
    //End Menu

    //Buttons
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void lb(View view) {
        //Left Breast
        String SA = "Left Breast";
        // The labels passed here are the exact strings bindView and CheckToday compare and color
        // by, so renaming one breaks its pairing and its color unless those change too.
        SaveAction(SA);
    }

    /**
     * Each handler has the public void name(View) form of an XML onClick target and ignores the
     * view it gets.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void rb(View view) {
        //Right Breast
        String SA = "Right Breast";
        SaveAction(SA);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void sl(View view){
        //Sleep
        String SA = "Sleep";
        SaveAction(SA);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void aw(View view){
        //Awake
        String SA = "Awake";
        SaveAction(SA);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void na(View view){
        //Nappy
        String SA = "Nappy";
        SaveAction(SA);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void pu(View view){
        //Popò
        String SA = "Popò";
        // Matched with equals elsewhere, so the accented label must keep exactly these characters.
        SaveAction(SA);
    }

    /**
     * Turns the typed hour and minute into a time one day earlier, saves the label with it in
     * seconds and reloads the list. The typed values are applied as an offset to Lts, not set on a
     * date, so the day and the seconds of Lts are kept.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void SaveAction(String SA) {
        int iDOre;
        int iDMinuti;
        String SEOre = ETOre.getText().toString();
        String SEMinuti = ETMinuti.getText().toString();
        // SOre and SMinuti still hold the hour and minute captured in onCreate, so the typed time
        // is measured against the moment the screen opened, not the moment of the tap.
        int iOre = Integer.valueOf(SOre);
        int ieOre;
        int iMinuti = Integer.valueOf(SMinuti);
        int ieMinuti;
        try {
            // Both fields must parse; Integer.valueOf also accepts a sign, so a value such as -1
            // becomes an offset like any other.
            ieOre = Integer.valueOf(SEOre);
            ieMinuti = Integer.valueOf(SEMinuti);
        } catch (NumberFormatException e) {
            // An empty or non-numeric field names no time, so nothing is saved.
            return;
        }
        // Offsets from the onCreate time to the typed time; a typed time later than that gives
        // negative values and moves the result forward.
        iDOre = iOre - ieOre;
        iDMinuti = iMinuti - ieMinuti;
        // Example: screen opened at 14:37:25 and 09:10 typed, so iDOre is 5 and iDMinuti 27;
        // 18,000,000 ms and then 1,620,000 ms come off, leaving 09:10:25.
        long LtsRC = Lts - 3600000 * iDOre;
        // Dividing by 1000 gives seconds and drops the milliseconds, and 86,400 s is one day, so
        // the stored value is 09:10:25 of the previous day, in the unit bindView multiplies by
        // 1000.
        long lTSY = (LtsRC - 60000 * iDMinuti)/1000-86400;


        // Saved with the label as given; its color and pairing come only from that text.
        db.save(SA, lTSY);
        Cursor todoCursor3 = db.rqueryy();
        // changeCursor closes the previous cursor and rebinds the visible rows, so their gaps are
        // worked out again with the new entry.
        todoAdapter4.changeCursor(todoCursor3);

    }
}
