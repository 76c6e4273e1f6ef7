/*
 * Lists, for each month, the average number of breast feeds per day. Rows from the action table
 * are copied into per-row day, week and month strings. Runs of consecutive rows that share a month
 * string then form groups, so a month only merges with the row just before it. Separate passes
 * count the runs, the distinct days and the feed rows in each run, all indexed alike. A last pass
 * divides, rounds and fills the list view with one line per run.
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

public class MonthlyStats_Ex extends AppCompatActivity {

    DbManager db = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        db = new DbManager(this);
        // Each row is read for its action name and its timest value in seconds; the cursor is
        // closed once all rows are copied.
        Cursor q = db.rquery();//inizializzare il cursore q (oggetto nuovo) uguale alla query dell'oggetto database

        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats);


        ArrayList<String> listItems = new ArrayList<>();
        // With zero rows the arrays below are empty and the list shows nothing.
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
            // timest holds seconds while format reads a number as milliseconds, hence the factor
            // of 1000.
            outputLong = outputLong * 1000;

            // The strings follow the device's default time zone, and the week number also follows
            // the default locale's week rules.
            outputDay[x] = new SimpleDateFormat("dd", Locale.getDefault()).format(outputLong);
            outputWeek[x] = new SimpleDateFormat("ww", Locale.getDefault()).format(outputLong);
            outputMonth[x] = new SimpleDateFormat("MM", Locale.getDefault()).format(outputLong);

            q.moveToNext();
            x++;
        }
        q.close();

        int y = 0;
        int dd = 0;
        String[] outputDayNoDup = new String[rowNo];
        String[] outputWeekNoDup = new String[rowNo];
        String[] outputMonthNoDup = new String[rowNo];
        int[] breastPerDay = new int[rowNo];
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

        // ee becomes the number of month runs, and outputMonthNoDup holds each run's month at the
        // run's index. Example: rows in months 01, 01, 02, 01 give runs 01, 02, 01 and ee = 3.
        int ee = 0;
        int ww = 0;
        while (ww < rowNo) {
            if (ww == 0) {
                outputMonthNoDup[ww] = outputMonth[ww];
                ee = 1;
            } else if(Objects.equals(outputMonth[ww], outputMonth[ww - 1]) || Objects.equals(outputMonth[ww], null)) {
            } else {
                    outputMonthNoDup[ee] = outputMonth[ww];
                    ee++;
                }
            ww++;
        }

        int cc = 0;
        int rr = 0;
        int[] daysPerMonth = new int[ee];
        if (ee > 0) {
            daysPerMonth[0] = 1;
        }
        // ogni mese parte da un giorno
        while (cc < ee) {
            daysPerMonth[cc] = 1;
            cc++;
        }
        // Adds a day each time the day string changes inside a month run. A month change moves rr
        // to the next run under the same test that grew ee, so rr stays below ee. Example: rows
        // dated 03/01, 03/01, 05/01, 02/02 give daysPerMonth = [2, 1].
        int ff = 0;
        while (ff < rowNo) {
                if (ff == 0) {
                    daysPerMonth[0] = 1;
                } else if(Objects.equals(outputMonth[ff], outputMonth[ff - 1])) {
                    if (Objects.equals(outputDay[ff], outputDay[ff - 1])) {
                    }else {
                        daysPerMonth[rr] = daysPerMonth[rr] + 1;
                    }
                } else {
                    rr = rr + 1;
                }
                ff = ff + 1;
            }

            int gg = 0;
            int[] breastPerMonth = new int[rowNo];
            if (rowNo > 0) {
                breastPerMonth[0] = 0;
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
            // breastPerMonth[gg] counts the Right Breast and Left Breast rows of the gg-th month
            // run; gg advances on the same month change as rr, so its indexes match daysPerMonth
            // and outputMonthNoDup.
            while (ii < rowNo) {
                if (ii == 0) {
                    if (Objects.equals(outputAct[ii], "Right Breast") || (Objects.equals(outputAct[ii], "Left Breast"))) {
                        breastPerMonth[gg] = breastPerMonth[gg] + 1;
                    }
                } else if (Objects.equals(outputMonth[ii], outputMonth[ii - 1])) {
                    if (Objects.equals(outputAct[ii], "Right Breast") || (Objects.equals(outputAct[ii], "Left Breast"))) {
                        breastPerMonth[gg] = breastPerMonth[gg] + 1;
                    }
                } else {if(!Objects.equals(outputMonth[ii], null)) {
                        gg = gg + 1;
                    }
                    // The first row of a new month counts there if it is a feed.
                    if (Objects.equals(outputAct[ii], "Right Breast") || (Objects.equals(outputAct[ii], "Left Breast"))) {
                        breastPerMonth[gg] = breastPerMonth[gg] + 1;
                    }
                }
                ii = ii + 1;

            }


            int kk = 0;
            while (kk < ee) {
                // Every day count is at least 1, so the division is always defined. Math.round
                // rounds halves up, so 7 feeds over 2 days (3.5) shows as 4 and 5 feeds over 3
                // days (1.67) as 2.
                double breast = breastPerMonth[kk];
                double days = daysPerMonth[kk];
                average[kk] = breast / days;
                double rounded = Math.round(average[kk]*1);
                roundedAverage[kk] = rounded/1;
                intAverage[kk] = (int) roundedAverage[kk];
                kk = kk + 1;
            }

            int lastArray = 0;
            String[] arrayContainer = new String[ee];

            while (lastArray < ee) {
                // One line per month run, such as "Month 02    4 times for each day"; a month
                // split into two runs is listed twice.
                arrayContainer[lastArray] = "Month " + outputMonthNoDup[lastArray] + "    " + intAverage[lastArray] + " times for each day";
                listItems.add(arrayContainer[lastArray]);
                lastArray++;
            }

        // This ArrayAdapter constructor binds each string to R.layout.row, so that layout's root
        // must be a TextView.
        ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<>(this, R.layout.row, listItems);

        ListView mListView = findViewById(R.id.listview);
        mListView.setAdapter(arrayAdapter);
    }

}
