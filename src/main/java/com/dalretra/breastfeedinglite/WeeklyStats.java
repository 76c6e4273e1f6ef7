/*
 * Builds the weekly statistics screen. It reads every logged event from the database cursor and
 * derives each row's day, week-of-year and month labels in the default time zone. For each week it
 * then reports the average number of feeds (Right Breast or Left Breast rows) per day that has any
 * event. Days and weeks are grouped by comparing each row with the one before it, so rows must
 * come in time order for the groups to be right. The options menu moves between the home and
 * statistics screens.
 */
package com.dalretra.breastfeedinglite;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class WeeklyStats extends AppCompatActivity {
    /**
     * Created in onCreate; the cursor from its rquery is the only data source.
     */
    DbManager db = null;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        db = new DbManager(this);
        Cursor cursor = db.rquery();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats);

        ArrayList<String> th = new ArrayList<>();

        int count = cursor.getCount();
        // With an empty cursor count is 0, the arrays below are empty and the list shows nothing.
        cursor.moveToFirst();

        int cont = count;
        // Parallel arrays, indexed by cursor row.
        String days[] = new String[cont];
        String weeks[] = new String[cont];
        String months[] = new String[cont];
        String actions[] = new String[cont];

        for (int i = 0; i < cont; i++) {
            String action = cursor.getString(cursor.getColumnIndexOrThrow("action"));
            actions[i] = action;
            long tmilliseconds = cursor.getLong(cursor.getColumnIndexOrThrow("timest"));
            tmilliseconds = tmilliseconds * 1000;

            // dd, ww and MM use the default zone, so a row's day, week and month follow local
            // time.
            SimpleDateFormat day = new SimpleDateFormat("dd", Locale.getDefault());
            String datew = day.format(tmilliseconds);
            days[i] = datew;

            // ww is the week of the year under the default locale's rules for where a week starts.
            SimpleDateFormat week = new SimpleDateFormat("ww", Locale.getDefault());
            String weekd = week.format(tmilliseconds);
            weeks[i] = weekd;

            SimpleDateFormat month = new SimpleDateFormat("MM", Locale.getDefault());
            String monthd = month.format(tmilliseconds);
            months[i] = monthd;
            cursor.moveToNext();
        }
        // Every value has been copied into the arrays, so the cursor is closed before any
        // counting.
        cursor.close();

        String uniqueDays[] = new String[cont];
        String uniqueWeeks[] = new String[cont];
        String uniqueMonths[] = new String[cont];

        int uniqueCount = 0;
        int breastPerDay[] = new int[cont];
        if (cont > 0) {
            breastPerDay[uniqueCount] = 1;
        }

        // A day closes at the last row or where the next row's day differs; each day's count
        // starts at 1 and gains one for each feed row that is followed by a row of the same day.
        for (int j = 0; j < cont; j++) {
            if (j == (cont - 1)) {
                uniqueDays[uniqueCount] = days[j];
                uniqueWeeks[uniqueCount] = weeks[j];
                uniqueMonths[uniqueCount] = months[j];
                uniqueCount++;
            } else {
                if (Objects.equals(days[j], days[j + 1])) {
                    if (Objects.equals(actions[j], "Right Breast") || Objects.equals(actions[j], "Left " +
                            "Breast")) {
                        breastPerDay[uniqueCount]++;
                    }
                } else {
                    uniqueDays[uniqueCount] = days[j];
                    uniqueWeeks[uniqueCount] = weeks[j];
                    uniqueMonths[uniqueCount] = months[j];
                    uniqueCount++;
                    breastPerDay[uniqueCount] = 1;
                }
            }
        }

        int weekCount = 0;
        // A new week group starts whenever the week label differs from the previous row's, so
        // weekCount is the number of runs, and uniqueWeeks[k] ends up holding the label of run k.
        for (int j = 0; j < cont; j++) {
            if (j == 0) {
                weekCount = 1;
            } else {
                if (Objects.equals(weeks[j], (weeks[j - 1])) || Objects.equals(weeks[j], null)) {
                } else {
                    weekCount++;
                }
            }
            // From here on uniqueWeeks holds one label per week group.
            uniqueWeeks[weekCount - 1] = weeks[j];
        }

        int[] daysPerWeek = new int[weekCount];
        if (weekCount > 0) {
            daysPerWeek[0] = 0;
        }
        int dayWeekIndex = 0;
        for (int l = 0; l < weekCount; l++) {
            daysPerWeek[l] = 0;
        }

        // Counts the distinct days in each week; a new week starts with its first day.
        for (int j = 0; j < cont; j++) {
            if (j == 0) {
                daysPerWeek[0] = 1;
            } else {
                if (Objects.equals(weeks[j], weeks[j - 1])) {
                    if (!Objects.equals(days[j], (days[j - 1]))) {
                        daysPerWeek[dayWeekIndex]++;
                    }
                } else {
                    // The index is incremented before use, so the new week's slot starts at 1 for
                    // its first day.
                    daysPerWeek[++dayWeekIndex] = 1;
                }
            }
        }

        int breastPerWeek[] = new int[cont];
        if (cont > 0) {
            breastPerWeek[0] = 0;
        }
        double average[] = new double[cont];
        if (cont > 0) {
            average[0] = 1;
        }
        double roundedAverage[] = new double[cont];
        if (cont > 0) {
            roundedAverage[0] = 1;
        }
        int intAverage[] = new int[cont];
        if (cont > 0) {
            intAverage[0] = 1;
        }
        int breastWeekIndex = 0;


        // breastWeekIndex follows the same week runs as daysPerWeek, so breastPerWeek[k] and
        // daysPerWeek[k] describe the same week.
        for (int j = 0; j < cont; j++) {
            if (j == 0) {
                if (Objects.equals(actions[j], "Right Breast") || Objects.equals(actions[j], "Left Breast")) {
                    breastPerWeek[breastWeekIndex]++;
                }
            } else {
                if (Objects.equals(weeks[j], weeks[j - 1])) {
                    if (Objects.equals(actions[j], "Right Breast") || Objects.equals(actions[j], "Left " +
                            "Breast")) {
                        breastPerWeek[breastWeekIndex]++;
                    }
                } else {
                    if (!Objects.equals(weeks[j], null)) {
                        breastWeekIndex++;
                    }
                    // The first row of a new week counts there if it is a feed.
                    if (Objects.equals(actions[j], "Right Breast") || Objects.equals(actions[j], "Left Breast")) {
                        breastPerWeek[breastWeekIndex]++;
                    }
                }
            }
        }


        for (int i = 0; i < weekCount; i++) {
            // Days with any event count, not only days with feeds; for example, 9 feeds over 2
            // days gives 4.5, Math.round gives 5, and the row reads "5 times for each day".
            average[i] = (double) breastPerWeek[i] / daysPerWeek[i];
            roundedAverage[i] = Math.round(average[i] * 1.0) / 1.0F;
            intAverage[i] = (int) roundedAverage[i];
        }

        String results[] = new String[weekCount];
        for (int i = 0; i < weekCount; i++) {
            // One line per week, in cursor order, for example "Week 10    5 times for each day".
            results[i] = "Week " + uniqueWeeks[i] + "    " + intAverage[i] + " times for each day";
            th.add(results[i]);
        }
        // Each string in th becomes one item of the R.layout.row list.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.row, th);
        ListView lt = findViewById(R.id.listview);
        lt.setAdapter(arrayAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.stats, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item starts its screen, this one included, and the method returns false in every
        // case.
        int id = item.getItemId();
        switch (id) {
            case R.id.Home:
                Intent intent = new Intent(this, FirstActivity.class);
                startActivity(intent);
                break;
            case R.id.DailyStats:
                intent = new Intent(this, Stats.class);
                startActivity(intent);
                break;
            case R.id.WeeklyStats:
                intent = new Intent(this, WeeklyStats.class);
                startActivity(intent);
                break;
            case R.id.MonthlyStats:
                intent = new Intent(this, MonthlyStats.class);
                startActivity(intent);
                break;
        }

        return false;
    }
}
