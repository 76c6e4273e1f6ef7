/*
 * Lists, for each day found in the rows db.rquery returns, how many of them are Right Breast or
 * Left Breast feeds, computed once in onCreate. Rows are read into parallel day, month and action
 * arrays. A single pass then closes a day whenever the next row has a different day or month
 * label. Each day becomes a "dd/MM    n times" line in the list. Grouping follows the cursor's row
 * order, so a date seen again after another date gets a second line. The options menu opens the
 * other statistics screens or the main screen.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Objects;

public class Stats extends AppCompatActivity{

    private DbManager db = null;
    EditText ETOre;
    EditText ETMinuti;
    String SOre;
    String SMinuti="0";
    TextView TVYBDESO;
    TextView TVYBDESM;
    long Lts = System.currentTimeMillis();
    TextView tvName;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        db = new DbManager(this);
        Cursor cCursorStats = db.rquery();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats);

        ArrayList<String> listp = new ArrayList<String>();

        // With zero rows every array is empty, no loop body runs and the list stays empty.
        int iCountAction = cCursorStats.getCount();
        cCursorStats.moveToFirst();

        String sDay[] = new String[iCountAction];
        String sMonth[] = new String[iCountAction];
        String sAction[] = new String[iCountAction];

        //lista rispettiva azioni
        for(int i = 0;i < iCountAction; i++){
            sAction[i] = cCursorStats.getString(cCursorStats.getColumnIndexOrThrow("action"));
            // Stored timestamps are seconds, so they are scaled to milliseconds and formatted with
            // the default locale and time zone.
            long lTimeSt = (cCursorStats.getLong(cCursorStats.getColumnIndexOrThrow("timest")))*1000;

            DateFormat formatterD = new SimpleDateFormat("dd");
            sDay[i] = formatterD.format(lTimeSt);

            DateFormat formatterM = new SimpleDateFormat("MM");
            sMonth[i] = formatterM.format(lTimeSt);
            cCursorStats.moveToNext();
        }
        cCursorStats.close();

        //trovare day uguali considerando come Right Breast e Left Breast equivalenti
        //ma trovare day unici affinchè nella repeat struct li printi uno x uno
        String sDayUnivoqoue[] = new String[iCountAction];
        String sMonthUnivoqoue[] = new String[iCountAction];
        int j = 0;
        int iBreast[] = new int[iCountAction];
        // Each day starts at 0 and each of its breast rows adds 1; with no rows there is no day.
        if (iCountAction > 0) {
            iBreast[0] = 0;
        }

        // The feed is counted before the day can close, so the closing row still belongs to its
        // day; rows 03/05 Left, 03/05 Sleep and 04/05 Right give "03/05    1 times" and "04/05
        // 1 times".
        for(int i = 0;i < iCountAction; i++){
            if(Objects.equals(sAction[i], "Right Breast")||Objects.equals(sAction[i],"Left Breast")){
                iBreast[j]++;
            }
            if(i == iCountAction-1){
                sDayUnivoqoue[j] = sDay[i];
                sMonthUnivoqoue[j] = sMonth[i];
                j++;
            }
            else if(!Objects.equals(sDay[i], sDay[i+1]) || !Objects.equals(sMonth[i], sMonth[i+1])){
                sDayUnivoqoue[j] = sDay[i];
                sMonthUnivoqoue[j] = sMonth[i];
                j++;
                iBreast[j] = 0;
            }
        }

        // j now holds the number of distinct consecutive days and bounds the print loop.
        int iDayUnivoqoue = j;

        String sStringPrint[] = new String[iCountAction];

        //string and print
        for(int i = 0;i < iDayUnivoqoue; i++){
            sStringPrint[i] = (sDayUnivoqoue[i]+"/"+sMonthUnivoqoue[i]+"    "+iBreast[i]+" times");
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
     * Every item starts its screen as a new activity, this one included, and false is always
     * returned.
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
