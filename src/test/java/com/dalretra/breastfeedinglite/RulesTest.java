/*
 * Checks the rules the app's work rests on: which time a save stores, which feed the elapsed-time
 * counters start from, how each list row's gap is paired, and which rows count as today or
 * yesterday. Tests either seed rows with db.save, using times in seconds relative to midnight, or
 * drive an activity by typing and clicking, then read cursors or view text back.
 */
package com.dalretra.breastfeedinglite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import java.util.List;

/** The rules that the jobs rest on. */
public class RulesTest extends AppTest {

    @Test
    public void saveActionKeepsNowOrTheTypedTimeAndYesterdayGoesOneDayBack() {
        FirstActivity today = start(FirstActivity.class);
        // Sleep is clicked before any time is typed, so it stores the current time; Awake, clicked
        // after typing 07 and 05, stores 07:05 today.
        click(today, "Sleep");
        ((EditText) today.findViewById(R.id.ore)).setText("07");
        ((EditText) today.findViewById(R.id.minuti)).setText("05");
        click(today, "Awake");
        Yesterday yesterday = start(Yesterday.class);
        ((EditText) yesterday.findViewById(R.id.ore)).setText("07");
        ((EditText) yesterday.findViewById(R.id.minuti)).setText("05");
        click(yesterday, "Nappy");

        // Column 2 holds the stored time in seconds, and the test expects the rows ordered by that
        // time: yesterday's Nappy, then Awake at 07:05, then the Sleep saved at the current time.
        Cursor rows = db.rqueryC();
        // A typed time keeps only hours and minutes, so the seconds are taken from the activity's
        // Lts field, in milliseconds.
        long seconds = today.Lts / 1000 % 60;
        rows.moveToFirst();
        // Yesterday's screen moves the typed time back one day: with 42 in the Lts seconds this is
        // midnight - 24*HOUR + 7*HOUR + 300 + 42.
        assertEquals(midnight - 24 * HOUR + 7 * HOUR + 5 * 60 + yesterday.Lts / 1000 % 60, rows.getLong(2));
        rows.moveToNext();
        assertEquals(midnight + 7 * HOUR + 5 * 60 + seconds, rows.getLong(2));
        rows.moveToNext();
        assertEquals(today.Lts / 1000, rows.getLong(2));
    }

    @Test
    public void theCountersRunFromTheNewestFeedAndShowZeroWithoutOne() {
        FirstActivity activity = start(FirstActivity.class);
        tick(1000);
        // With no feed stored, both the hours and minutes counters show 00.
        assertEquals("00", shown(activity, R.id.YBDESO));
        assertEquals("00", shown(activity, R.id.YBDESM));

        db.save("Right Breast", midnight + 9 * HOUR);
        db.save("Left Breast", midnight + 10 * HOUR);
        db.save("Sleep", midnight + 11 * HOUR);
        tick(1000);
        // The newest feed is Left Breast at 10:00; the later Sleep is not a feed and is ignored.
        // At 13:25 this gives 205 minutes, shown as 03 and 25.
        long minutes = activity.Lts / 60000 - (midnight / 60 + 10 * 60);
        assertEquals(String.format("%02d", minutes / 60), shown(activity, R.id.YBDESO));
        assertEquals(String.format("%02d", minutes % 60), shown(activity, R.id.YBDESM));
    }

    private static String shown(FirstActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theGapPairsFeedsAwakeWithSleepNappiesAndSleepWithTheNextRow() {
        String[] actions = {"Left Breast", "Awake", "Nappy", "Sleep", "Right Breast", "Nappy", "Sleep"};
        // Minutes after midnight for each action: 08:00, 08:30, 09:00, 09:15, 09:45, 10:00, 10:30.
        int[] minutes = {8 * 60, 8 * 60 + 30, 9 * 60, 9 * 60 + 15, 9 * 60 + 45, 10 * 60, 10 * 60 + 30};
        for (int i = 0; i < actions.length; i++) {
            db.save(actions[i], midnight + minutes[i] * 60);
        }
        FirstActivity activity = start(FirstActivity.class);
        // Reading the clock before and after building the rows brackets a minute rollover, so
        // either value is accepted for the open gaps below.
        long before = System.currentTimeMillis() / 60000;
        List<View> rows = rows(activity);
        long after = System.currentTimeMillis() / 60000;
        // Left Breast at 08:00 runs to Right Breast at 09:45, Awake at 08:30 to Sleep at 09:15,
        // Nappy at 09:00 to the next Nappy at 10:00, and Sleep at 09:15 to the next row at 09:45.
        String[] gaps = {"01 45", "00 45", "01 00", "00 30"};
        for (int i = 0; i < gaps.length; i++) {
            assertEquals(actions[i], gaps[i], gap(rows.get(i)));
        }
        // no feed follows the right breast, and nothing follows the last row: both run to now
        for (int i : new int[] {4, 6}) {
            String gap = gap(rows.get(i));
            assertTrue(gap, gap.equals(since(before, minutes[i])) || gap.equals(since(after, minutes[i])));
        }
    }

    /**
     * Formats the time from a minute of today up to nowMinutes as hours and minutes: now at 12:10
     * and minute 585 (09:45) give 145, so "02 25".
     */
    private String since(long nowMinutes, int minute) {
        long minutes = nowMinutes - midnight / 60 - minute;
        return String.format("%02d %02d", minutes / 60, minutes % 60);
    }

    private static String gap(View row) {
        return text(row, R.id.dore) + " " + text(row, R.id.dminuti);
    }

    @Test
    public void todayAndYesterdayHoldOnlyTheirOwnRowsAndDeleteAnswersFalseForAMissingRow() {
        // 36 hours before midnight falls before yesterday, one minute before midnight is yesterday
        // and one minute after is today, so each day's query must return exactly one row.
        db.save("Sleep", midnight - 36 * HOUR);
        db.save("Awake", midnight - 60);
        db.save("Nappy", midnight + 60);
        Cursor today = db.rqueryt();
        assertEquals(1, today.getCount());
        today.moveToFirst();
        assertEquals("Nappy", today.getString(1));
        Cursor yesterday = db.rqueryy();
        assertEquals(1, yesterday.getCount());
        yesterday.moveToFirst();
        assertEquals("Awake", yesterday.getString(1));
        assertEquals(1, db.rqueryCountY());
        // The test expects deleting id 99, which it never creates, to return false.
        assertFalse(db.delete(99));
    }
}
