/*
 * Lists the rows returned by db.rquery(), and each list entry has its own delete button. Each
 * entry shows the row's action, its day/month and hour:minute, and a duration in hours and
 * minutes. bindView finds the duration by walking the adapter's cursor up to an earlier-positioned
 * row with a matching action and subtracting timestamps. When no such row exists, it measures
 * instead from the row's own time to the current clock. Pressing a row's delete button finds its
 * _id through getItemId, deletes it through DbManager and swaps in a fresh query. The cursor and
 * database opened in onCreate are closed in onDestroy, and the options menu opens the app's other
 * screens.
 */
package com.dalretra.breastfeedinglite;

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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Activity whose list is bound to a live cursor, where each row can be removed through its own
 * button.
 */
public class Delete extends AppCompatActivity {
    /**
     * Opened in onCreate and closed in onDestroy; the delete listener also uses it to delete and
     * then re-query.
     */
    private DbManager db = null;
    /**
     * Read by the delete listener to turn a pressed button back into a list position.
     */
    ListView lvItems;
    /**
     * Shared with the delete listener, which uses it for the clicked row's _id and to install the
     * refreshed cursor.
     */
    CursorAdapter todoAdapter3 = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        db = new DbManager(this);
        // The cursor must carry _id, action and timest columns, since bindView and getItemId read
        // them by name; getColumnIndexOrThrow throws if action or timest is missing.
        final Cursor todoCursor = db.rquery();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete);
      lvItems = findViewById(R.id.listview);
            // Flags 0 registers no content observer, so the list changes only when the delete
            // listener calls changeCursor.
            todoAdapter3 = new CursorAdapter(this, todoCursor, 0) {
            @Override
            public View newView(Context ctx, Cursor cursor, ViewGroup parent) {
                final View v;
                // With a null parent the root layout_* attributes of the row layout are dropped
                // and the ListView supplies default layout params.
                v = getLayoutInflater().inflate(R.layout.item_todo_delete, null);


                return v;
            }

                // java.util.Objects, used for the action comparisons below, exists from API 19,
                // hence the KITKAT requirement.
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
            public void bindView(final View v, Context context, final Cursor todoCursor) {
                // Find fields to populate in inflated template
                TextView TVCASDore= v.findViewById(R.id.dore);
                TextView TVCASDminuti = v.findViewById(R.id.dminuti);

                todoCursor.getString(todoCursor.getColumnIndexOrThrow("_id"));
                TextView TVCASaction = v.findViewById(R.id.tvBody);
                // The action is both the row's label and the key that decides which earlier row
                // counts as its partner for the duration and which colour the row gets.
                String CASaction = todoCursor.getString(todoCursor.getColumnIndexOrThrow("action"));
                TVCASaction.setText(CASaction);
                TextView TVCASday = v.findViewById(R.id.day);
                TextView TVCASmonth = v.findViewById(R.id.month);
                TextView TVCASore = v.findViewById(R.id.tvBody2);
                // timest is stored in seconds; multiplying by 1000L makes the product a long, so
                // it cannot overflow int. For example, 1,600,000,000 s becomes 1,600,000,000,000
                // ms.
                final long CALts = todoCursor.getInt(todoCursor.getColumnIndexOrThrow("timest")) * 1000L;
                // New formatters are made on every bind, so switching formatterO to UTC further
                // down affects only this row.
                DateFormat formatterD = new SimpleDateFormat("dd", Locale.getDefault());
                String Sday = formatterD.format(CALts);
                TVCASday.setText(Sday);
                TextView TVslash = v.findViewById(R.id.slash);
                DateFormat formatterMo = new SimpleDateFormat("MM", Locale.getDefault());
                String Smonth = formatterMo.format(CALts);
                TVCASmonth.setText(Smonth);

                DateFormat formatterO = new SimpleDateFormat("HH", Locale.getDefault());
                String Sore =formatterO.format(CALts);
                TVCASore.setText(Sore);
                TextView TV2P = v.findViewById(R.id.tvBody2P);
                TextView TVCASminuti = v.findViewById(R.id.tvBody3);
                // This formatter takes no locale; like formatterO it prints the row's local time
                // first and is switched to UTC below for the durations.
                DateFormat formatterM = new SimpleDateFormat("mm");
                String Sminuti =formatterM.format(CALts);
                TVCASminuti.setText(Sminuti);

            // This is set after the row's clock time is already formatted, so the row time stays
            // local and only the durations below use UTC, whole hours in the zone offset or not.
            formatterO.setTimeZone(TimeZone.getTimeZone("UTC"));
            formatterM.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The cursor handed to bindView is the adapter's own, sitting on the row being
                // drawn; its position is saved because the lookups below move it. ICFP is 0
                // whenever the cursor has rows, which it does while a row is being bound.
                int ICAP = todoCursor.getPosition();
            todoCursor.moveToLast();
                int ICLP = todoCursor.getPosition();
            todoCursor.moveToFirst();
            int ICFP = todoCursor.getPosition();
                todoCursor.moveToPosition(ICAP);

                // The first row has no row above it to compare with, so its duration runs from its
                // own time to now.
                if(ICAP == ICFP){
                    ActualTimeSystem(CALts, formatterO, formatterM, TVCASDore, TVCASDminuti);
                } else { todoCursor.moveToPrevious();
                        // The cursor now sits one row up, at ICAP - 1, and each branch compares
                        // that row's action against this one.
                        if (Objects.equals(CASaction, "Right Breast") || (Objects.equals(CASaction, "Left Breast"))) {
                            String CASNaction = todoCursor.getString(todoCursor.getColumnIndexOrThrow("action"));
                            if (Objects.equals(CASNaction, "Right Breast") || (Objects.equals(CASNaction, "Left Breast"))) {
                                // Duration is the row above's time minus this row's. For example,
                                // 10:45:00 against 09:15:00 gives 5,400,000 ms, which the UTC
                                // formatters print as 01 and 30. Only hour of day is printed, so
                                // 24 hours or more wrap round. A negative difference prints as a
                                // time before midnight UTC, e.g. -60,000 ms shows 23 and 59.
                                long dcalTs = todoCursor.getLong(todoCursor.getColumnIndexOrThrow("timest")) * 1000L - CALts;
                                String dcaSore = formatterO.format(dcalTs);
                                String dcaSminuti = formatterM.format(dcalTs);
                                TVCASDore.setText(dcaSore);
                                TVCASDminuti.setText(dcaSminuti);
                                // Steps from ICAP - 1 back to the row being bound, so the
                                // adapter's position is as it found it.
                                todoCursor.moveToNext();
                            } else {
                                // A wider search is only worth it with at least two rows above;
                                // with exactly one, that row has just failed the match, so the
                                // else branch measures up to now.
                                if (ICAP > ICFP + 1) {
                                    // CALnts starts at 1 as a not-found flag. A match replaces it
                                    // with seconds times 1000, always a multiple of 1000 and so
                                    // never 1, and from then on the loop body does nothing.
                                    long CALnts = 1;
                                    ICLP = ICAP - 2;
                                    // i only counts steps: each pass moves one row further up, so
                                    // rows ICAP - 2 down to ICFP are tried nearest first. For
                                    // example, ICAP 4 tries rows 2, 1, 0.
                                    for (int i = ICLP; i >= ICFP; i--) {
                                        if (CALnts == 1) {
                                            todoCursor.moveToPrevious();
                                            CASNaction = todoCursor.getString(todoCursor.getColumnIndexOrThrow("action"));
                                            if (Objects.equals(CASNaction, "Right Breast") || (Objects.equals(CASNaction, "Left Breast"))) {
                                                CALnts = todoCursor.getLong(todoCursor.getColumnIndexOrThrow("timest"));
                                                CALnts = CALnts * 1000;
                                                long dcalTs = CALnts - CALts;
                                                String dcaSore = formatterO.format(dcalTs);
                                                String dcaSminuti = formatterM.format(dcalTs);
                                                TVCASDore.setText(dcaSore);
                                                TVCASDminuti.setText(dcaSminuti);
                                                // Match found: the cursor goes straight back to the
                                                // bound row.
                                                todoCursor.moveToPosition(ICAP);
                                            }
                                        }
                                    }
                                    // Nothing above matched, so the duration runs to now; in this
                                    // case the loop has left the cursor at ICFP.
                                    if (CALnts == 1) {
                                        ActualTimeSystem(CALts, formatterO, formatterM, TVCASDore, TVCASDminuti);
                                    }
                                } else {
                                    // Same calculation as ActualTimeSystem: the row time is cut
                                    // down to its whole minute before it is subtracted from the
                                    // current time.
                                    long lAts = System.currentTimeMillis();
                                    long CALtsP = CALts;
                                    CALtsP = CALtsP / 1000 / 60;
                                    CALtsP = CALtsP * 60 * 1000;
                                    long dcalTs = lAts - CALtsP;
                                    String dcaSore = formatterO.format(dcalTs);
                                    String dcaSminuti = formatterM.format(dcalTs);
                                    TVCASDore.setText(dcaSore);
                                    TVCASDminuti.setText(dcaSminuti);
                                }
                            }
                        } else {
                            // An Awake row is paired with the nearest Sleep row above it.
                            if (Objects.equals(CASaction, "Awake")) {
                                String CASNaction = todoCursor.getString(todoCursor.getColumnIndexOrThrow("action"));
                                if (Objects.equals(CASNaction, "Sleep")) {
                                    long dcalTs = todoCursor.getLong(todoCursor.getColumnIndexOrThrow("timest")) * 1000L - CALts;
                                    String dcaSore = formatterO.format(dcalTs);
                                    String dcaSminuti = formatterM.format(dcalTs);
                                    TVCASDore.setText(dcaSore);
                                    TVCASDminuti.setText(dcaSminuti);
                                    todoCursor.moveToNext();
                                } else {
                                    // Same upward search as for the breast actions, but it looks
                                    // only for a Sleep row.
                                    if (ICAP > ICFP + 1) {
                                        long CALnts = 1;
                                        ICLP = ICAP - 2;
                                        for (int i = ICLP; i >= ICFP; i--) {
                                            if (CALnts == 1) {
                                                todoCursor.moveToPrevious();
                                                CASNaction = todoCursor.getString(todoCursor.getColumnIndexOrThrow("action"));
                                                if (Objects.equals(CASNaction, "Sleep")) {
                                                    CALnts = todoCursor.getLong(todoCursor.getColumnIndexOrThrow("timest"));
                                                    CALnts = CALnts * 1000;
                                                    long dcalTs = CALnts - CALts;
                                                    String dcaSore = formatterO.format(dcalTs);
                                                    String dcaSminuti = formatterM.format(dcalTs);
                                                    TVCASDore.setText(dcaSore);
                                                    TVCASDminuti.setText(dcaSminuti);
                                                    todoCursor.moveToPosition(ICAP);
                                                }
                                            }
                                        }
                                        if (CALnts == 1) {
                                            ActualTimeSystem(CALts, formatterO, formatterM, TVCASDore, TVCASDminuti);
                                        }
                                    } else {
                                        long lAts = System.currentTimeMillis();
                                        long CALtsP = CALts;
                                        CALtsP = CALtsP / 1000 / 60;
                                        CALtsP = CALtsP * 60 * 1000;
                                        long dcalTs = lAts - CALtsP;
                                        String dcaSore = formatterO.format(dcalTs);
                                        String dcaSminuti = formatterM.format(dcalTs);
                                        TVCASDore.setText(dcaSore);
                                        TVCASDminuti.setText(dcaSminuti);
                                    }
                                }
                            } else {
                                // A Nappy row is paired with the nearest row above that is either
                                // Nappy or Popò.
                                if (Objects.equals(CASaction, "Nappy")) {

                                    String CASNaction = todoCursor.getString(todoCursor.getColumnIndexOrThrow("action"));
                                    if (Objects.equals(CASNaction, "Nappy") || (Objects.equals(CASNaction, "Popò"))) {
                                        long dcalTs = todoCursor.getLong(todoCursor.getColumnIndexOrThrow("timest")) * 1000L - CALts;
                                        String dcaSore = formatterO.format(dcalTs);
                                        String dcaSminuti = formatterM.format(dcalTs);
                                        TVCASDore.setText(dcaSore);
                                        TVCASDminuti.setText(dcaSminuti);
                                        todoCursor.moveToNext();
                                    } else {
                                        if (ICAP > ICFP + 1) {
                                            long CALnts = 1;
                                            ICLP = ICAP - 2;
                                            for (int i = ICLP; i >= ICFP; i--) {
                                                if (CALnts == 1) {
                                                    todoCursor.moveToPrevious();
                                                    CASNaction = todoCursor.getString(todoCursor.getColumnIndexOrThrow("action"));
                                                    if (Objects.equals(CASNaction, "Nappy") || (Objects.equals(CASNaction, "Popò"))) {
                                                        CALnts = todoCursor.getLong(todoCursor.getColumnIndexOrThrow("timest"));
                                                        CALnts = CALnts * 1000;
                                                        long dcalTs = CALnts - CALts;
                                                        String dcaSore = formatterO.format(dcalTs);
                                                        String dcaSminuti = formatterM.format(dcalTs);
                                                        TVCASDore.setText(dcaSore);
                                                        TVCASDminuti.setText(dcaSminuti);
                                                        todoCursor.moveToPosition(ICAP);
                                                    }
                                                }
                                            }
                                            if (CALnts == 1) {
                                                ActualTimeSystem(CALts, formatterO, formatterM, TVCASDore, TVCASDminuti);
                                            }
                                        } else {
                                            long lAts = System.currentTimeMillis();
                                            long CALtsP = CALts;
                                            CALtsP = CALtsP / 1000 / 60;
                                            CALtsP = CALtsP * 60 * 1000;
                                            long dcalTs = lAts - CALtsP;
                                            String dcaSore = formatterO.format(dcalTs);
                                            String dcaSminuti = formatterM.format(dcalTs);
                                            TVCASDore.setText(dcaSore);
                                            TVCASDminuti.setText(dcaSminuti);
                                        }
                                    }

                                } else {
                                    // A Popò row is paired only with another Popò row.
                                    if (Objects.equals(CASaction, "Popò")) {
                                        String CASNaction = todoCursor.getString(todoCursor.getColumnIndexOrThrow("action"));

                                        if (Objects.equals(CASNaction, "Popò")) {
                                            long dcalTs = todoCursor.getLong(todoCursor.getColumnIndexOrThrow("timest")) * 1000L - CALts;
                                            String dcaSore = formatterO.format(dcalTs);
                                            String dcaSminuti = formatterM.format(dcalTs);
                                            TVCASDore.setText(dcaSore);
                                            TVCASDminuti.setText(dcaSminuti);
                                            todoCursor.moveToNext();
                                        } else {
                                            if (ICAP > ICFP + 1) {
                                                long CALnts = 1;
                                                ICLP = ICAP - 2;
                                                for (int i = ICLP; i >= ICFP; i--) {
                                                    if (CALnts == 1) {
                                                        todoCursor.moveToPrevious();
                                                        CASNaction = todoCursor.getString(todoCursor.getColumnIndexOrThrow("action"));
                                                        if (Objects.equals(CASNaction, "Popò")) {
                                                            CALnts = todoCursor.getLong(todoCursor.getColumnIndexOrThrow("timest"));
                                                            CALnts = CALnts * 1000;
                                                            long dcalTs = CALnts - CALts;
                                                            String dcaSore = formatterO.format(dcalTs);
                                                            String dcaSminuti = formatterM.format(dcalTs);
                                                            TVCASDore.setText(dcaSore);
                                                            TVCASDminuti.setText(dcaSminuti);
                                                            todoCursor.moveToPosition(ICAP);
                                                        }
                                                    }
                                                }
                                                if (CALnts == 1) {
                                                    ActualTimeSystem(CALts, formatterO, formatterM, TVCASDore, TVCASDminuti);
                                                }
                                            } else {
                                                long lAts = System.currentTimeMillis();
                                                long CALtsP = CALts;
                                                CALtsP = CALtsP / 1000 / 60;
                                                CALtsP = CALtsP * 60 * 1000;
                                                long dcalTs = lAts - CALtsP;
                                                String dcaSore = formatterO.format(dcalTs);
                                                String dcaSminuti = formatterM.format(dcalTs);
                                                TVCASDore.setText(dcaSore);
                                                TVCASDminuti.setText(dcaSminuti);
                                            }
                                        }

                                    } else {
                                        // Any other action, Sleep included, measures to the row
                                        // directly above whatever that row's action, then steps
                                        // back to the bound row.
                                        long dcalTs = todoCursor.getLong(todoCursor.getColumnIndexOrThrow("timest")) * 1000L - CALts;
                                        String dcaSore = formatterO.format(dcalTs);
                                        String dcaSminuti = formatterM.format(dcalTs);
                                        TVCASDore.setText(dcaSore);
                                        TVCASDminuti.setText(dcaSminuti);
                                        todoCursor.moveToNext();
                                    }
                                }

                            }
                        }
                }

                TextView TVSOre = v.findViewById(R.id.sore);
                TextView TVSMinuti = v.findViewById(R.id.sminuti);

                String ColorText="0";

                // A recycled row may still carry the end alignment of a Right Breast row.
                TVCASaction.setGravity(Gravity.START);
                // Every text view in the row takes the action's colour below, so one row reads in
                // a single colour.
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
                // Color.parseColor accepts the #RRGGBB strings set in the switch.
                TVCASaction.setTextColor(Color.parseColor(ColorText));
                TVCASday.setTextColor(Color.parseColor(ColorText));
                TVslash.setTextColor(Color.parseColor(ColorText));
                TVCASmonth.setTextColor(Color.parseColor(ColorText));
                TVCASore.setTextColor(Color.parseColor(ColorText));
                TV2P.setTextColor(Color.parseColor(ColorText));
                TVCASminuti.setTextColor(Color.parseColor(ColorText));
                TVCASDore.setTextColor(Color.parseColor(ColorText));
                TVSOre.setTextColor(Color.parseColor(ColorText));
                TVCASDminuti.setTextColor(Color.parseColor(ColorText));
                TVSMinuti.setTextColor(Color.parseColor(ColorText));
                ImageButton imgbtn = v.findViewById(R.id.btn_delete);
                // One shared listener is attached on every bind; it finds the pressed row from the
                // view itself, so the button stores no position or id.
                imgbtn.setOnClickListener(clickListener);

            }
                @Override
                public long getItemId (int position){
                    // Moves the adapter's cursor to the requested position and reads that row's
                    // _id; the delete listener relies on this to choose what to delete.
                    Cursor crs = todoAdapter3.getCursor();
                    crs.moveToPosition(position);
                    return crs.getLong(crs.getColumnIndex("_id"));
                }

                // Elapsed time from the start of the row's minute to now. For example, CALts
                // 90,500 ms gives 90 after /1000, 1 after /60, then 60,000 after *60*1000, so the
                // 30.5 seconds are dropped. The result is printed through the UTC formatters
                // passed in.
                public void ActualTimeSystem (long CALts, DateFormat formatterO, DateFormat formatterM, TextView
                TVCASDore, TextView TVCASDminuti){
                    long lAts = System.currentTimeMillis();
                    long CALtsP = CALts;
                    CALtsP = CALtsP / 1000 / 60;
                    CALtsP = CALtsP * 60 * 1000;
                    long dcalTs = lAts - CALtsP;
                    String dcaSore = formatterO.format(dcalTs);
                    String dcaSminuti = formatterM.format(dcalTs);
                    TVCASDore.setText(dcaSore);
                    TVCASDminuti.setText(dcaSminuti);
                }
        };

        // From here the list draws rows through newView and bindView above.
        lvItems.setAdapter(todoAdapter3);
    }

    @Override
    protected void onDestroy() {
        // The list's cursor and the database are released with the screen.
        todoAdapter3.getCursor().close();
        // The cursor is closed first, while the database it came from is still open.
        db.close();
        super.onDestroy();
    }

    // Attach a single event listener for all delete btns to ListView
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // As a field initializer this listener exists from construction, before onCreate binds any
        // row that uses it.
        public void onClick(View v) {
            // getPositionForView works from the pressed button up to the list row that contains
            // it.
            final int position = lvItems.getPositionForView(v);
            long idIc = todoAdapter3.getItemId(position);
            // The list is re-queried only when the delete succeeds. changeCursor closes the old
            // cursor, so onDestroy has only the newest one to close.
            if (db.delete(idIc)) {
                todoAdapter3.changeCursor(db.rquery());
            }
        }
    };



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reference main.xml to set the toolbar menu
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Every entry starts its screen as a new activity, including Delete itself, which opens a
        // fresh copy on top.
        switch(id){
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
        // Returns false whichever item was chosen.
        return false;
    }
}
