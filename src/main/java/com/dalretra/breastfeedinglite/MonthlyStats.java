/*
 * Builds a list of average feeds per day for each month from the rows db.rquery returns, shown
 * once in onCreate. Rows are read into parallel day, week, month and action arrays. Consecutive
 * rows with the same month label then form one month slot, and for each slot the distinct days and
 * the Right Breast or Left Breast rows are counted. Their rounded ratio becomes one line of the
 * list. Grouping follows the cursor's row order, so a month label that reappears after a different
 * one starts a new slot. The options menu opens the other statistics screens or the main screen.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class MonthlyStats extends AppCompatActivity {

    DbManager db = null;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        db = new DbManager(this);
        Cursor cCursorStats = db.rquery();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats);

        ArrayList<String> listp = new ArrayList<String>();

        // The row count sizes every per-row array below; with zero rows no loop body runs and the
        // list stays empty.
        int iCountAction = cCursorStats.getCount();
        cCursorStats.moveToFirst();

        String sDay[] = new String[iCountAction];
        String sWeek[] = new String[iCountAction];
        String sMonth[] = new String[iCountAction];
        String sAction[] = new String[iCountAction];

        //lista rispettiva azioni
        for(int i = 0;i < iCountAction; i++){
            sAction[i] = cCursorStats.getString(cCursorStats.getColumnIndexOrThrow("action"));
            // Timestamps are kept in seconds, so they are multiplied by 1000 and formatted as
            // milliseconds in the default time zone.
            long lTimeSt = (cCursorStats.getLong(cCursorStats.getColumnIndexOrThrow("timest")))*1000;

            DateFormat formatterD = new SimpleDateFormat("dd",Locale.getDefault());
            sDay[i] = formatterD.format(lTimeSt);

            // ww is the week of the year as the default locale counts it.
            DateFormat formatterW = new SimpleDateFormat("ww",Locale.getDefault());
            sWeek[i] = formatterW.format(lTimeSt);

            DateFormat formatterM = new SimpleDateFormat("MM",Locale.getDefault());
            sMonth[i] = formatterM.format(lTimeSt);
            cCursorStats.moveToNext();
        }
        cCursorStats.close();

        //trovare day uguali considerando come Right Breast e Left Breast equivalenti
        //ma trovare day unici affinchè nella repeat struct li printi uno x uno
        String sDayUnivoqoue[] = new String[iCountAction];
        String sWeekUnivoqoue[] = new String[iCountAction];
        String sMonthUnivoqoue[] = new String[iCountAction];
        int j = 0;
        int iBreast[] = new int[iCountAction];
        // With no rows the arrays are empty and there is no index 0 to fill.
        if (iCountAction > 0) {
            iBreast[0] = 1;
        }

        // Walks consecutive rows by their dd label alone: while the next row has the same day, a
        // feed row adds to iBreast[j]; when the day changes or the last row is reached, the day is
        // stored in slot j, j moves on and the next count starts at 1.
        for(int i = 0;i < iCountAction; i++){
            if(i == iCountAction-1){
                sDayUnivoqoue[j] = sDay[i];
                sWeekUnivoqoue[j] = sWeek[i];
                sMonthUnivoqoue[j] = sMonth[i];
                j++;
            }
            else if(Objects.equals(sDay[i], sDay[i+1])){
                if(Objects.equals(sAction[i], "Right Breast")||Objects.equals(sAction[i],"Left Breast")){
                    iBreast[j]++;
                }
            }
            else{
                sDayUnivoqoue[j] = sDay[i];
                sWeekUnivoqoue[j] = sWeek[i];
                sMonthUnivoqoue[j] = sMonth[i];
                j++;
                iBreast[j] = 1;
            }
        }

        int iMonthsQty = 0;
        // Counts month slots: the first row opens slot 1 and each row whose month label differs
        // from the one before opens another, so months 04, 04, 05, 04 give 3 slots.
        for(j = 0; j < iCountAction; j++){
            if(j == 0){
                iMonthsQty = 1;
            }
            else if ((Objects.equals(sMonth[j], sMonth[j-1])==Boolean.FALSE)&&(Objects.equals(sMonth[j], null)==Boolean.FALSE)) {
                iMonthsQty = iMonthsQty + 1;
            }
            // From here on sMonthUnivoqoue holds one label per month slot.
            sMonthUnivoqoue[iMonthsQty - 1] = sMonth[j];
        }

        int iDayQty[] = new int[iMonthsQty];
        if (iMonthsQty > 0) {
            iDayQty[0] = 0;
        }
        int monthSlot = 0;

        for(j = 0; j < iMonthsQty; j++){
            iDayQty[j] = 0;
        }

        // Counts distinct days per month slot; a new month starts with its first day.
        for(j = 0; j < iCountAction; j++){
            if(j == 0){
                iDayQty[0] = 1;
            }
            else if ((Objects.equals(sMonth[j], sMonth[j-1])==Boolean.TRUE)){
                if((Objects.equals(sDay[j], sDay[j-1])==Boolean.FALSE)){
                    //today '25' yesterd '24' month is equal
                    // so in quantity of days you have to add up only 1
                    iDayQty[monthSlot] = iDayQty[monthSlot] + 1;
                }
            }
            else{
                // A month change moves to the next slot in the same order the count above opened
                // them; rows on 30/04, 30/04, 01/05 and 02/05 give iDayQty {1, 2}.
                monthSlot = monthSlot + 1;
                iDayQty[monthSlot] = 1;
            }
        }

        int iBreastMonth[] = new int[iCountAction];
        if (iCountAction > 0) {
            iBreastMonth[0] = 0;
        }
        int monthSlot1 = 0;
        double dBreastMedie[] = new double[iCountAction];
        if (iCountAction > 0) {
            dBreastMedie[0] = 1;
        }
        double dBreastMedieAr[] = new double[iCountAction];
        if (iCountAction > 0) {
            dBreastMedieAr[0] = 1;
        }
        int iBreastMedie[]= new int [iCountAction];
        if (iCountAction > 0) {
            iBreastMedie[0] = 1;
        }

        // Counts feed rows per month slot, moving monthSlot1 on each change of month label just as
        // the day count moves monthSlot.
        for(int i = 0;i < iCountAction; i++){
            if(i == 0){
                if(Objects.equals(sAction[i], "Right Breast")||Objects.equals(sAction[i],"Left Breast")){
                    iBreastMonth[monthSlot1] = iBreastMonth[monthSlot1] + 1;
                }
            }
            else if (Objects.equals(sMonth[i], sMonth[i-1])==Boolean.TRUE){
                if(Objects.equals(sAction[i], "Right Breast")||Objects.equals(sAction[i],"Left Breast")){
                    iBreastMonth[monthSlot1] = iBreastMonth[monthSlot1] + 1;
                }
            }
            else if (Objects.equals(sMonth[i], null)==Boolean.FALSE) {
                monthSlot1 = monthSlot1 + 1;
                // The first row of a new month counts there if it is a feed.
                if(Objects.equals(sAction[i], "Right Breast")||Objects.equals(sAction[i],"Left Breast")){
                    iBreastMonth[monthSlot1] = iBreastMonth[monthSlot1] + 1;
                }
            }
        }

        //now you know quantity of days for each month and breast for month
        for(int i = 0;i < iMonthsQty; i++){
            // The average is feeds divided by distinct days in that slot, so 17 feeds over 3 days
            // gives about 5.67.
            dBreastMedie[i] = (double)iBreastMonth[i]/iDayQty[i];
            // Math.round gives the nearest whole number, so 5.67 and 5.5 both become 6, and the
            // cast below keeps it as an int.
            dBreastMedieAr[i] = Math.round(dBreastMedie[i]*1) /1.0f;
            iBreastMedie[i] = (int)dBreastMedieAr[i];
        }

        String sStringPrint[] = new String[iMonthsQty];

        //string and print
        for(int i = 0;i < iMonthsQty; i++){
            // A line reads like "Month 05    6 times for each day", with the two-digit month label
            // and the rounded average.
            sStringPrint[i] = ("Month "+sMonthUnivoqoue[i]+"    "+iBreastMedie[i]+" times for each day");
            listp.add(sStringPrint[i]);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.row, listp);

        ListView listView = findViewById(R.id.listview);
        listView.setAdapter(adapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.stats, menu);
        return true;
    }

    /**
     * Each item starts its screen as a new activity, this one included, and false is returned in
     * every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id) {
            case R.id.Home:
                startActivity(new Intent(this, FirstActivity.class));
                break;
            case R.id.DailyStats:
                startActivity(new Intent(this, Stats.class));
                break;
            case R.id.WeeklyStats:
                startActivity(new Intent(this, WeeklyStats.class));
                break;
            case R.id.MonthlyStats:
                startActivity(new Intent(this, MonthlyStats.class));
                break;
            default:
                break;
        }

        return false;
    }

}
