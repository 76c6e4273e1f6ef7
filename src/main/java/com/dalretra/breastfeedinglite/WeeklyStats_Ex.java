/*
 * Lists, for each week, the average number of breast feeds per day. Rows from the action table
 * become day, week and month strings, and runs of consecutive rows with the same week number form
 * groups, so a week only merges with the row just before it. Separate passes count the runs, the
 * distinct days and the feed rows of each run, all indexed alike. A last pass divides, rounds and
 * shows one line per run.
 */
package com.dalretra.breastfeedinglite;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class WeeklyStats_Ex extends AppCompatActivity {

    DbManager db = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        db = new DbManager(this);
        // Each row supplies an action name and a timest value in seconds; the cursor is closed
        // once every row is copied.
        Cursor q = db.rquery();//inizializzare il cursore q (oggetto nuovo) uguale alla query dell'oggetto database
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats);


        ArrayList<String> listItems = new ArrayList<>();
        int rowNo = q.getCount();
        q.moveToFirst();
        String[] outputDay = new String[rowNo];
        String[] outputWeek = new String[rowNo];
        String[] outputMonth = new String[rowNo];
        String[] outputAct = new String[rowNo];
        int x = 0;


        while (x < rowNo) {

            outputAct[x] = q.getString(q.getColumnIndexOrThrow("action"));

            long outputLong = q.getLong(q.getColumnIndexOrThrow("timest"));
            // Seconds become milliseconds, the unit format reads from a number.
            outputLong = outputLong * 1000;

            outputDay[x] = new SimpleDateFormat("dd", Locale.getDefault()).format(outputLong);
            // ww is the week of the year under the default locale's rules for the first day of the
            // week, so the same date can get another number on a device with another locale; the
            // year is not part of it.
            outputWeek[x] = new SimpleDateFormat("ww", Locale.getDefault()).format(outputLong);
            outputMonth[x] = new SimpleDateFormat("MM", Locale.getDefault()).format(outputLong);

            x++;
            q.moveToNext();
        }
        q.close();

        int y = 0;
        int dd = 0;
        String[] outputDayNoDup = new String[rowNo];
        String[] outputWeekNoDup = new String[rowNo];
        String[] outputMonthNoDup = new String[rowNo];
        int[] breastPerDay = new int[rowNo];
        // With no rows the arrays are empty and there is no index 0 to fill.
        if (rowNo > 0) {
            breastPerDay[0] = 1;
        }
        while (y < rowNo) {
            if (y == rowNo - 1) {
                outputDayNoDup[dd] = outputDay[y];
                outputWeekNoDup[dd] = outputWeek[y];
                outputMonthNoDup[dd] = outputMonth[y];
                dd++;
                y++;
            } else if (Objects.equals(outputDay[y], outputDay[y + 1])) {
                if (Objects.equals(outputAct[y], "Right Breast") || (Objects.equals(outputAct[y], "Left Breast"))) {
                    breastPerDay[dd] = breastPerDay[dd] + 1;
                }
                y++;


            } else {
                outputDayNoDup[dd] = outputDay[y];
                dd++;
                breastPerDay[dd] = 1;
                y++;
            }

        }
        // ee becomes the number of week runs, with each run's week number in outputWeekNoDup at
        // the run's index. Example: weeks 05, 05, 06 give outputWeekNoDup = [05, 06] and ee = 2.
        int ee = 0;
        int ww = 0;
        while (ww < rowNo) {
            if (ww == 0) {
                outputWeekNoDup[ww] = outputWeek[ww];
                ee = 1;
            } else if(Objects.equals(outputWeek[ww], outputWeek[ww - 1]) || Objects.equals(outputWeek[ww], null)) {
            } else {
                outputWeekNoDup[ee] = outputWeek[ww];
                ee++;
            }
            ww++;
        }

        int cc = 0;
        int rr = 0;
        int[] daysPerWeek = new int[ee];
        if (ee > 0) {
            daysPerWeek[0] = 1;
        }
        // ogni settimana parte da un giorno
        while (cc < ee) {
            daysPerWeek[cc] = 1;
            cc++;
        }
        // Within a week run each change of the day string adds a day. A change of week moves rr to
        // the next run under the same test that grew ee, so rr stays below ee. Example: rows on
        // days 03, 03, 04, 05 of week 05 give 3 days.
        int ff = 0;
        while (ff < rowNo) {
            if (ff == 0) {
                daysPerWeek[0] = 1;
            } else if(Objects.equals(outputWeek[ff], outputWeek[ff - 1])) {
                if (Objects.equals(outputDay[ff], outputDay[ff - 1])) {
                }else {
                    daysPerWeek[rr] = daysPerWeek[rr] + 1;
                }
            } else {
                rr = rr + 1;
            }
            ff = ff + 1;
        }

        int gg = 0;
        int[] breastPerWeek = new int[rowNo];
        if (rowNo > 0) {
            breastPerWeek[0] = 0;
        }
        double[] average = new double[rowNo];
        if (rowNo > 0) {
            average[0] = 1;
        }
        double[] roundedAverage = new double[rowNo];
        if (rowNo > 0) {
            roundedAverage[0] = 1;
        }
        int[] intAverage = new int[rowNo];
        if (rowNo > 0) {
            intAverage[0] = 1;
        }
        int ii = 0;
        // breastPerWeek[gg] counts the Right Breast and Left Breast rows of the gg-th week run; gg
        // advances on the same week change as rr, so its indexes match daysPerWeek and
        // outputWeekNoDup.
        while (ii < rowNo) {
            if (ii == 0) {
                if (Objects.equals(outputAct[ii], "Right Breast") || (Objects.equals(outputAct[ii], "Left Breast"))) {
                    breastPerWeek[gg] = breastPerWeek[gg] + 1;
                }
            } else if (Objects.equals(outputWeek[ii], outputWeek[ii - 1])) {
                if (Objects.equals(outputAct[ii], "Right Breast") || (Objects.equals(outputAct[ii], "Left Breast"))) {
                    breastPerWeek[gg] = breastPerWeek[gg] + 1;
                }
            } else {if(!Objects.equals(outputWeek[ii], null)) {
                gg = gg + 1;
            }
                // The first row of a new week counts there if it is a feed.
                if (Objects.equals(outputAct[ii], "Right Breast") || (Objects.equals(outputAct[ii], "Left Breast"))) {
                    breastPerWeek[gg] = breastPerWeek[gg] + 1;
                }
            }
            ii = ii + 1;

        }


        int kk = 0;
        while (kk < ee) {
            // Day counts start at 1, so the division is always defined. Math.round rounds halves
            // up, so 9 feeds over 2 days (4.5) shows as 5 and 10 over 3 days (3.33) as 3.
            double breast = breastPerWeek[kk];
            double days = daysPerWeek[kk];
            average[kk] = breast / days;
            double rounded = Math.round(average[kk]*1);
            roundedAverage[kk] = rounded/1;
            intAverage[kk] = (int) roundedAverage[kk];
            kk = kk + 1;
        }

        int lastArray = 0;
        String[] arrayContainer = new String[ee];

        while (lastArray < ee) {
            // A line reads like "Week 05    3 times for each day"; a week number that recurs after
            // another week is listed again.
            arrayContainer[lastArray] = "Week " + outputWeekNoDup[lastArray] + "    " + intAverage[lastArray] + " times for each day";
            listItems.add(arrayContainer[lastArray]);
            lastArray++;
        }

            ArrayAdapter<String> arrayAdapter =
                    new ArrayAdapter<>(this, R.layout.row, listItems);

            ListView mListView = findViewById(R.id.listview);
            mListView.setAdapter(arrayAdapter);

    }


}
