/*
 * Lists, for each calendar day, how many breast feeds were recorded. Each row's seconds timestamp
 * becomes day and month strings, and consecutive rows with the same day and month form one group.
 * A single pass counts the Right Breast and Left Breast rows of each group, and the list view
 * shows one line per group.
 */
package com.dalretra.breastfeedinglite;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Objects;

public class Stats_Ex extends AppCompatActivity {

    TextView TVYBDESO;
    TextView TVYBDESM;
    EditText ETOre;
    EditText ETMinuti;
    String SOre;
    String SMinuti = "0";
    long Lts = System.currentTimeMillis();
    TextView tvName;
    private DbManager db = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        db = new DbManager(this);
        Cursor q = db.rquery();//inizializzare il cursore q (oggetto nuovo) uguale alla query dell'oggetto database
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats);
        ArrayList<String> listItems = new ArrayList<>();
        int rowNo = q.getCount();
        q.moveToFirst();
        String[] outputDate = new String[rowNo];
        String[] outputMonth = new String[rowNo];
        String[] outputAction = new String[rowNo];
        int x = 0;
        int y = 0;
        int dd = 0;
        while (x < rowNo) {

            outputAction[x] = q.getString(q.getColumnIndexOrThrow("action"));

            long outputLong = q.getLong(q.getColumnIndexOrThrow("timest"));
            outputLong = outputLong * 1000;

            // Formatted in the default time zone; the factor of 1000 before it turns stored
            // seconds into the milliseconds format expects. The year is not kept, so grouping goes
            // by day and month only.
            outputDate[x] = new SimpleDateFormat("dd").format(outputLong);
            outputMonth[x] = new SimpleDateFormat("MM").format(outputLong);

            x++;
            q.moveToNext();
        }
        q.close();



        String[] outputDateNoDup = new String[rowNo];
        String[] outputMonthNoDup = new String[rowNo];
        int[] breastPerDay = new int[rowNo];
        // Each day's count starts at 0 and each of the day's breast feeds adds 1.
        if (rowNo > 0) {
            breastPerDay[0] = 0;
        }
        // An empty table leaves every array empty and the list shows nothing.
        while (y < rowNo) {
            if (Objects.equals(outputAction[y], "Right Breast") || (Objects.equals(outputAction[y], "Left Breast"))) {
                breastPerDay[dd] = breastPerDay[dd] + 1;
            }
            // A group closes at the last row or when the next row's day or month differs. Its date
            // goes to index dd and dd then moves on, so dd never passes y and every index stays
            // inside arrays of size rowNo. Example: 03/01 Right Breast, 03/01 Sleep, 03/01 Left
            // Breast, 04/01 Nappy give 03/01 with 2 and 04/01 with 0.
            if (y == rowNo - 1) {
                outputDateNoDup[dd] = outputDate[y];
                outputMonthNoDup[dd] = outputMonth[y];
                dd++;
                y++;
            } else if (Objects.equals(outputDate[y], outputDate[y + 1]) && Objects.equals(outputMonth[y], outputMonth[y + 1])) {
                y++;
                } else{
                    outputDateNoDup[dd] = outputDate[y];
                    outputMonthNoDup[dd] = outputMonth[y];
                    dd++;
                    breastPerDay[dd] = 0;
                    y++;
            }
        }

        String[] arrayContainer = new String[rowNo];

        int lastArray = 0;
        while (lastArray < dd) {
            // Each line reads like "03/01    2 times"; only the first dd slots of arrayContainer
            // are filled.
            arrayContainer[lastArray] = "" + outputDateNoDup[lastArray] + "/" + outputMonthNoDup[lastArray] + "    " + breastPerDay[lastArray] + " times";
            listItems.add(arrayContainer[lastArray]);
            lastArray++;
        }

        ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<>(this, R.layout.row, listItems);

        ListView mListView = findViewById(R.id.listview);
        mListView.setAdapter(arrayAdapter);
    }


}
