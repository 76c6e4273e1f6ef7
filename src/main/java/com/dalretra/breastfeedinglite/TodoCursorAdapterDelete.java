package com.dalretra.breastfeedinglite;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Binds one diary row: its action, the day and month, and the start time as hours and minutes. It
 * also fills in the time elapsed from this row until the next related row, or until now if there
 * is none. The cursor position must match the row being bound whenever bindView returns.
 */
public class TodoCursorAdapterDelete extends CursorAdapter {
    /**
     * This field is overwritten on every inflation, so it only holds the view inflated most
     * recently.
     */
    View itemView;
    public TodoCursorAdapterDelete(Context context, Cursor cursor) {
        super(context, cursor, 0);
    }

    // The newView method is used to inflate a new view and return it,
    // you don't bind any data to the view at this point.
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        itemView = LayoutInflater.from(context).inflate(R.layout.item_todo_diary, parent, false);
        return itemView;
    }

    // The bindView method is used to bind all data to a given view
    // such as setting the text on a TextView.
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Find fields to populate in inflated template
        TextView TVCASDore = view.findViewById(R.id.dore);
        TextView TVCASDminuti = view.findViewById(R.id.dminuti);

        // The value is thrown away. The call still throws IllegalArgumentException if the cursor
        // has no "_id" column, which CursorAdapter needs anyway.
        cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        TextView TVCASaction = view.findViewById(R.id.tvBody);
        String CASaction = cursor.getString(cursor.getColumnIndexOrThrow("action"));
        TVCASaction.setText(CASaction); // Format the Action into the TextView 1
        TextView TVCASday = view.findViewById(R.id.day);
        TextView TVCASmonth = view.findViewById(R.id.month);
        TextView TVCASore = view.findViewById(R.id.tvBody2);

        // The stored "timest" is in seconds. Multiplying by 1000L turns it into the milliseconds
        // DateFormat expects, so 1,500,000,000 becomes 1,500,000,000,000.
        long CALts = cursor.getInt(cursor.getColumnIndexOrThrow("timest")) * 1000L;

        DateFormat formatterD = new SimpleDateFormat("dd", Locale.getDefault());
        String Sday = formatterD.format(CALts);
        TVCASday.setText(Sday); //format the int 1
        TextView TVslash = view.findViewById(R.id.slash);

        DateFormat formatterMo = new SimpleDateFormat("MM", Locale.getDefault());
        String Smonth = formatterMo.format(CALts);
        TVCASmonth.setText(Smonth); //Format the int 1
        //Save the Starting time to save the fixed CAL
        long CALtsA = CALts;
        DateFormat formatterO = new SimpleDateFormat("HH", Locale.getDefault());
        String Sore = formatterO.format(CALts);
        TVCASore.setText(Sore); //format the Hour into the TextView 3

        TextView TV2P = view.findViewById(R.id.tvBody2P);
        TextView TVCASminuti = view.findViewById(R.id.tvBody3);
        DateFormat formatterM = new SimpleDateFormat("mm");
        String Sminuti = formatterM.format(CALts);
        TVCASminuti.setText(Sminuti); //Format the Minuti into the TextView 4

        // The UTC zone is set only after the wall-clock time is formatted, so from here the two
        // formatters render a difference of milliseconds as elapsed hours and minutes. For example,
        // 5,400,000 ms gives "01" and "30". A span of 24 hours or more wraps, so 90,000,000 ms also
        // gives "01".
        formatterO.setTimeZone(TimeZone.getTimeZone("UTC"));
        formatterM.setTimeZone(TimeZone.getTimeZone("UTC"));

///Start of Diary delta time creation, starting with pos saving and max
        int ICAP = cursor.getPosition();
        // CursorAdapter moves the cursor to each row before calling bindView. The current position
        // is saved and restored so the index of the last row can be read without changing which
        // row this call is binding.
        cursor.moveToLast();
        int ICLP = cursor.getPosition();
        cursor.moveToPosition(ICAP);

        // Every row except the last measures the time up to a later matching row. The last row has
        // no later row, so it measures up to the current time instead.
        if (ICAP < ICLP) { //If Pos is not max, do everything
            // From here the cursor is one row ahead. Each branch below must either step back or
            // move to ICAP before bindView returns.
            cursor.moveToNext();

            if (Objects.equals(CASaction, "Right Breast") || Objects.equals(CASaction, "Left Breast")) { //IF Breast
                ///look for Action before second Breasting (not equals Breasting)

                String CASNaction = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                if (Objects.equals(CASNaction, "Right Breast") || Objects.equals(CASNaction, "Left Breast")) { //Else if is 2nd Breasting
                    // The next row is a breastfeeding row too, so the gap between the two start
                    // times is shown.
                    long dcalTs = cursor.getLong(cursor.getColumnIndexOrThrow("timest")) * 1000L - CALtsA;
                    String dcaSore = formatterO.format(dcalTs);
                    String dcaSminuti = formatterM.format(dcalTs);
                    TVCASDore.setText(dcaSore);
                    TVCASDminuti.setText(dcaSminuti);
                    cursor.moveToPrevious();
                } else {
                    // 1L acts as a "nothing found yet" marker. A real timestamp is a whole number
                    // of seconds times 1000, so it can never equal 1.
                    long CALnts = 1L; //Creation of making reference

                    // The row at ICAP + 1 has already been checked above, so the scan starts
                    // counting from the row after it. Each pass advances the cursor by one row,
                    // and the loop stops at the last position.
                    int IcursDBvarInt = ICAP + 2;
                    //Add 2 to the POS to be ahead
                    //So i select the Pos by a new variable
                    //bc if i use just ICAP is static
                    for (int i = IcursDBvarInt; i <= ICLP; i++) { //Scan the following rows

                        // Once a match has set CALnts, the remaining passes do nothing. This means
                        // only the first matching row is used.
                        if (CALnts == 1L) { //If is valid (new or previous)
                            cursor.moveToNext(); //Go Next Cursor
                            CASNaction = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                            if (Objects.equals(CASNaction, "Right Breast") || Objects.equals(CASNaction, "Left Breast")) {
                                //IF Action is Valid Save it as nCALts
                                CALnts = cursor.getLong(cursor.getColumnIndexOrThrow("timest")) * 1000L;
                                long dcalTs = CALnts - CALts;
                                String dcaSore = formatterO.format(dcalTs);
                                String dcaSminuti = formatterM.format(dcalTs);
                                TVCASDore.setText(dcaSore);
                                TVCASDminuti.setText(dcaSminuti);
                                // The cursor goes back to the row being bound, because the next
                                // CursorAdapter step depends on that position.
                                cursor.moveToPosition(ICAP); //MoveToPrevCursorPos
                            }
                        }
                    }
                    // No later matching row exists, so the time elapsed up to now is shown
                    // instead.
                    if (CALnts == 1L) { //If no matching row was found among the scanned cursors
                        ActualTimeSystem(CALts, formatterO, formatterM, TVCASDore, TVCASDminuti);
                    }
                }
            } else {
                if (Objects.equals(CASaction, "Awake")) { //If is AWAKE IF
                    String CASNaction = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                    if (Objects.equals(CASNaction, "Sleep")) { //If the next action ends Sleep
                        long dcalTs = cursor.getLong(cursor.getColumnIndexOrThrow("timest")) * 1000L - CALtsA;
                        String dcaSore = formatterO.format(dcalTs);
                        String dcaSminuti = formatterM.format(dcalTs);
                        TVCASDore.setText(dcaSore);
                        TVCASDminuti.setText(dcaSminuti);

                        cursor.moveToPrevious();
                    } else {
                        long CALnts = 1L; // Creation of making reference
                        int IcursDBvarInt = ICAP + 2; //Add 2 to the POS to be ahead
                        for (int i = IcursDBvarInt; i <= ICLP; i++) { //Scan the following rows
                            if (CALnts == 1L) { //If is valid (new or previous)
                                cursor.moveToNext(); //Go Next Cursor

                                CASNaction = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                                if (Objects.equals(CASNaction, "Sleep")) { //IF Action is Valid Save it as nCALts
                                    CALnts = cursor.getLong(cursor.getColumnIndexOrThrow("timest")) * 1000L;
                                    long dcalTs = CALnts - CALts;
                                    String dcaSore = formatterO.format(dcalTs);
                                    String dcaSminuti = formatterM.format(dcalTs);
                                    TVCASDore.setText(dcaSore);
                                    TVCASDminuti.setText(dcaSminuti);
                                    cursor.moveToPosition(ICAP); //MoveToPrevCursorPos
                                }
                            }
                        }
                        if (CALnts == 1L) { //If no matching row was found among the scanned cursors
                            ActualTimeSystem(CALts, formatterO, formatterM, TVCASDore, TVCASDminuti);
                        }
                    }
                } else if (Objects.equals(CASaction, "Nappy")) { //If is NAPPY IF
                    String CASNaction = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                    if (Objects.equals(CASNaction, "Nappy") || Objects.equals(CASNaction, "Pop\u00f2")) {
                        long dcalTs = cursor.getLong(cursor.getColumnIndexOrThrow("timest")) * 1000L - CALtsA;
                        String dcaSore = formatterO.format(dcalTs);
                        String dcaSminuti = formatterM.format(dcalTs);
                        TVCASDore.setText(dcaSore);
                        TVCASDminuti.setText(dcaSminuti);

                        cursor.moveToPrevious();
                    } else {

                        long CALnts = 1L; // Creation of making reference
                        int IcursDBvarInt = ICAP + 2; //Add 2 to the POS to be ahead
                        for (int i = IcursDBvarInt; i <= ICLP; i++) { //Scan the following rows
                            if (CALnts == 1L) { //If is valid (new or previous)
                                cursor.moveToNext(); //Go Next Cursor
                                CASNaction = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                                if (Objects.equals(CASNaction, "Nappy") || Objects.equals(CASNaction, "Pop\u00f2")) { //IF Action is Valid Save it as nCALts
                                    CALnts = cursor.getLong(cursor.getColumnIndexOrThrow("timest")) * 1000L;
                                    long dcalTs = CALnts - CALts;
                                    String dcaSore = formatterO.format(dcalTs);
                                    String dcaSminuti = formatterM.format(dcalTs);
                                    TVCASDore.setText(dcaSore);
                                    TVCASDminuti.setText(dcaSminuti);
                                    cursor.moveToPosition(ICAP); //MoveToPrevCursor
                                }
                            }
                        }
                        if (CALnts == 1L) { //If no matching row was found among the scanned cursors
                            ActualTimeSystem(CALts, formatterO, formatterM, TVCASDore, TVCASDminuti);
                        }
                    }
                } else if (Objects.equals(CASaction, "Pop\u00f2")) { //If is POPO IF
                    String CASNaction = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                    if (Objects.equals(CASNaction, "Pop\u00f2")) {
                        long dcalTs = cursor.getLong(cursor.getColumnIndexOrThrow("timest")) * 1000L - CALtsA;
                        String dcaSore = formatterO.format(dcalTs);
                        String dcaSminuti = formatterM.format(dcalTs);
                        TVCASDore.setText(dcaSore);
                        TVCASDminuti.setText(dcaSminuti);

                        cursor.moveToPrevious();
                    } else {
                        long CALnts = 1L; // Creation of making reference
                        int IcursDBvarInt = ICAP + 2; //Add 2 to the POS to be ahead
                        for (int i = IcursDBvarInt; i <= ICLP; i++) { //Scan the following rows
                            if (CALnts == 1L) { //If is valid (new or previous)
                                cursor.moveToNext(); //Go Next Cursor
                                CASNaction = cursor.getString(cursor.getColumnIndexOrThrow("action"));
                                if (Objects.equals(CASNaction, "Pop\u00f2")) { //IF Action is Valid Save it as nCALts
                                    CALnts = cursor.getLong(cursor.getColumnIndexOrThrow("timest")) * 1000L;
                                    long dcalTs = CALnts - CALts;
                                    String dcaSore = formatterO.format(dcalTs);
                                    String dcaSminuti = formatterM.format(dcalTs);
                                    TVCASDore.setText(dcaSore);
                                    TVCASDminuti.setText(dcaSminuti);
                                    cursor.moveToPosition(ICAP); //MoveToPrevCursor
                                }
                            }
                        }
                        if (CALnts == 1L) { //If no matching row was found among the scanned cursors
                            ActualTimeSystem(CALts, formatterO, formatterM, TVCASDore, TVCASDminuti);
                        }
                    }
                } else { //If is NotBreastfeeding action Space
                    long dcalTs = cursor.getLong(cursor.getColumnIndexOrThrow("timest")) * 1000L - CALtsA;
                    String dcaSore = formatterO.format(dcalTs);
                    String dcaSminuti = formatterM.format(dcalTs);
                    TVCASDore.setText(dcaSore);
                    TVCASDminuti.setText(dcaSminuti);
                    cursor.moveToPrevious();
                }
            }
        } else { //If Pos is max do NOT do checking
            //Actual Time
            long lAts = System.currentTimeMillis();
            // Truncate the start time to whole minutes
            CALtsA = (CALtsA / 1000) / 60;
            CALtsA = CALtsA * 60;
            CALtsA = CALtsA * 1000;
            long dcalTs = lAts - CALtsA;

            String dcaSore = formatterO.format(dcalTs);
            String dcaSminuti = formatterM.format(dcalTs);
            TVCASDore.setText(dcaSore);
            TVCASDminuti.setText(dcaSminuti);
        }
        // Whatever branch ran, the cursor is put back on the row being bound.
        cursor.moveToPosition(ICAP);
///End of Diary delta time creation, starting with pos saving and max

//Creation of all the Variable text to his view
        TextView TVSOre = view.findViewById(R.id.sore);
        TextView TVSMinuti = view.findViewById(R.id.sminuti);

//Switch of Action to set the text color
        String ColorText;
        // A recycled row may still carry the end alignment of a Right Breast row.
        TVCASaction.setGravity(Gravity.START);
        // A switch on a String throws NullPointerException when the value is null, so every row's
        // "action" must be non-null.
        switch (CASaction) {
            case "Right Breast":
                ColorText = "#F699CD";
                // Among the actions, only "Right Breast" changes the gravity of the action text.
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
            case "Pop\u00f2":
                ColorText = "#4D4D08";
                break;
            case "Nappy":
                ColorText = "#FFFF00";
                break;
            default:
                ColorText = "0";
                break;
        }
//Creation of entire Text set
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
    }

    /**
     * Shows the time from the start time, rounded down to a whole minute, up to now, using the
     * given hour and minute formatters. formatterO is expected to be in UTC already, so the
     * difference prints as elapsed hours.
     */
    public void ActualTimeSystem(long CALts, DateFormat formatterO, DateFormat formatterM, TextView TVCASDore, TextView TVCASDminuti) {
        long lAts = System.currentTimeMillis();
        // Truncate the start time to whole minutes
        CALts = (CALts / 1000) / 60;
        // The result of this truncation is explained by the same example: 90,059,000 ms becomes
        // 90,000,000 ms.
        CALts = CALts * 60;
        CALts = CALts * 1000;
        long dcalTs = lAts - CALts;
        String dcaSore = formatterO.format(dcalTs);
        String dcaSminuti = formatterM.format(dcalTs);
        TVCASDore.setText(dcaSore);
        TVCASDminuti.setText(dcaSminuti);
    }
}
