/*
 * Checks behaviour that spans many screens and adapters at once. Each test stores entries through
 * DbManager, or types into a screen's hour and minute fields and clicks an action, then reads what
 * the lists, gap fields and statistic lines show. The tests run in the noon zone set by AppTest,
 * and some replace it with a half-hour or a near-midnight zone before any screen starts. When a
 * later pass on the same database needs an empty table, clear removes the earlier pass's rows.
 */
package com.dalretra.breastfeedinglite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Each mended fault, through the screens and adapters that it reaches. */
public class FaultsTest extends AppTest {
    /**
     * The four screens that take today's typed time and keep the Lts field, which some tests read
     * by reflection.
     */
    private static final List<Class<? extends Activity>> TODAY_SCREENS =
            Arrays.asList(FirstActivity.class, FirstActivityToCopy.class, Charts.class, Charts_Ex.class);

    @Test
    public void statisticsScreensOpenEmptyWithoutEntries() {
        // With an empty table, each statistics screen must start and lay out zero rows.
        for (Class<? extends Activity> screen : Arrays.asList(Stats.class, Stats_Ex.class, WeeklyStats.class,
                WeeklyStats_Ex.class, MonthlyStats.class, MonthlyStats_Ex.class)) {
            assertEquals(screen.getSimpleName(), 0, rows(start(screen)).size());
        }
    }

    @Test
    public void statisticsLabelEachWeekAndMonthByItsOwnRows() {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(midnight * 1000);
        // Going back three months and then to day one makes the older group start on the first of
        // the month three back, and the newer group a month later, so both groups end before
        // today.
        start.add(Calendar.MONTH, -3);
        start.set(Calendar.DAY_OF_MONTH, 1);
        labels(MonthlyStats.class, "Month ", "MM", start, Calendar.MONTH);
        start.setTimeInMillis(midnight * 1000);
        start.add(Calendar.WEEK_OF_YEAR, -3);
        // Weeks start on the Calendar's first day of week, three weeks back, so both groups are
        // whole past weeks.
        start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
        labels(WeeklyStats.class, "Week ", "ww", start, Calendar.WEEK_OF_YEAR);
    }

    /** The newer group holds feeds on two days, the older one a feed on one day. */
    private void labels(Class<? extends Activity> screen, String name, String pattern, Calendar start, int field) {
        long older = start.getTimeInMillis() / 1000;
        start.add(field, 1);
        long newer = start.getTimeInMillis() / 1000;
        // One feed at 08:00 on the older group's first day, and feeds at 08:00 on the newer
        // group's first and second days. One feed over one day and two over two days both give 1
        // per day.
        long[] times = {older + 8 * HOUR, newer + 8 * HOUR, newer + 32 * HOUR};
        for (long time : times) {
            db.save("Left Breast", time);
        }
        assertEquals(name + date(pattern, newer) + "    1 times for each day", line(screen, 0));
        assertEquals(name + date(pattern, older) + "    1 times for each day", line(screen, 1));
        // The weekly pass uses the same database, so the monthly rows are removed first.
        clear();
    }

    private void clear() {
        // Column 0 of rquery is taken as the row id that delete expects.
        Cursor rows = db.rquery();
        while (rows.moveToNext()) {
            db.delete(rows.getLong(0));
        }
    }

    private static String date(String pattern, long seconds) {
        // Formats in the default zone, the same zone the screens run in.
        return new SimpleDateFormat(pattern).format(seconds * 1000);
    }

    @Test
    public void poRowsTakeTheirColourAndPairInEveryList() {
        int brown = Color.parseColor("#4D4D08");
        for (Class<? extends Activity> screen : Arrays.asList(Yesterday.class, Yesterday_Ex.class)) {
            Activity activity = start(screen);
            // Hours 08, 09 and 10, each at minute 00. The first Popò pairs with the next Popò at
            // 10:00, skipping Sleep, for a gap of 02 00.
            String[][] log = {{"Popò", "08"}, {"Sleep", "09"}, {"Popò", "10"}};
            for (String[] entry : log) {
                ((EditText) activity.findViewById(R.id.ore)).setText(entry[1]);
                ((EditText) activity.findViewById(R.id.minuti)).setText("00");
                click(activity, entry[0]);
            }
            View first = rows(activity).get(0);
            assertEquals(screen.getSimpleName(), "02 00", gap(first));
            assertEquals(brown, ((TextView) first.findViewById(R.id.tvBody)).getCurrentTextColor());
            // Both list screens write to one database, so the first pass's rows are removed before
            // the second pass.
            clear();
        }
        // A Popò at 01:00 today must be brown in row 0 of each list screen, and in a bare adapter
        // on rquery given no recycled view.
        db.save("Popò", midnight + HOUR);
        for (Class<? extends Activity> screen : Arrays.asList(Delete.class, Delete_Ex.class, Diary.class)) {
            View row = rows(start(screen)).get(0);
            assertEquals(screen.getSimpleName(), brown, ((TextView) row.findViewById(R.id.tvBody)).getCurrentTextColor());
        }
        View row = new TodoCursorAdapterDelete(context, db.rquery()).getView(0, null, new ListView(context));
        assertEquals(brown, ((TextView) row.findViewById(R.id.tvBody)).getCurrentTextColor());
    }

    @Test
    public void gapsKeepTheirMinutesInAHalfHourZone() {
        // Adding half an hour to the offset moves local midnight 1800 seconds earlier in epoch
        // time, so today below is this zone's midnight.
        TimeZone.setDefault(new SimpleTimeZone(TimeZone.getDefault().getRawOffset() + 1800000, "HalfHour"));
        long today = midnight - 1800;
        // Feeds at 08:00 and 09:30 yesterday and at 08:00 and 09:30 today, each pair 01:30 apart.
        db.save("Left Breast", today - 16 * HOUR);
        db.save("Right Breast", today - 14 * HOUR - 1800);
        db.save("Left Breast", today + 8 * HOUR);
        db.save("Right Breast", today + 9 * HOUR + 1800);
        // each older feed is 01:30 before the next one
        for (Class<? extends Activity> screen : Arrays.asList(Delete.class, Delete_Ex.class)) {
            // Delete lists newest first, so row 1 is today's 08:00 feed, and its gap must keep the
            // 30 minutes.
            assertEquals(screen.getSimpleName(), "01 30", gap(rows(start(screen)).get(1)));
        }
        for (Class<? extends Activity> screen : Arrays.asList(Yesterday.class, Yesterday_Ex.class)) {
            assertEquals(screen.getSimpleName(), "01 30", gap(rows(start(screen)).get(0)));
        }
        ListView list = new ListView(context);
        for (CursorAdapter adapter : Arrays.asList(new TodoCursorAdapterDelete(context, db.rqueryC()),
                new TodoCursorAdapterYesterday(context, db.rqueryC()))) {
            // The same gap is read through each adapter used directly on the rqueryC cursor, with
            // no convertView.
            assertEquals("01 30", gap(adapter.getView(0, null, list)));
        }
        for (Class<? extends Activity> screen : Arrays.asList(FirstActivityToCopy.class, Charts.class, Charts_Ex.class)) {
            Activity activity = start(screen);
            // Minutes from today's 09:30 feed to the Lts reading. At 12:40 local that is 190
            // minutes, so the minute field must show 10.
            long minutes = lts(activity) / 60000 - (today / 60 + 9 * 60 + 30);
            assertEquals(screen.getSimpleName(), String.format("%02d", minutes % 60), shown(activity, R.id.YBDESM));
        }
    }

    @Test
    public void gapsOverADayCountTheirHoursInFull() {
        // Popò yesterday at 08:00, Awake yesterday at 09:00, and Popò today at 09:00.
        db.save("Popò", midnight - 16 * HOUR);
        db.save("Awake", midnight - 15 * HOUR);
        db.save("Popò", midnight + 9 * HOUR);
        for (Class<? extends Activity> screen : Arrays.asList(Yesterday.class, Yesterday_Ex.class)) {
            List<View> rows = rows(start(screen));
            // yesterday 08:00 to today's 09:00, and yesterday 09:00 to now, at 12:xx
            assertEquals(screen.getSimpleName(), "25", text(rows.get(0), R.id.dore));
            assertEquals(screen.getSimpleName(), "27", text(rows.get(1), R.id.dore));
        }
        db.save("Left Breast", midnight - 16 * HOUR);
        for (Class<? extends Activity> screen : TODAY_SCREENS) {
            // With the last feed yesterday at 08:00 and the clock at 12:xx, the hours since that
            // feed are 28, more than a full day.
            assertEquals(screen.getSimpleName(), "28", shown(start(screen), R.id.YBDESO));
        }
    }

    @Test
    public void yesterdaysLastFeedRunsOnToTodaysFeedInTheLastRow() {
        // A feed yesterday at 22:00, a Sleep at 01:00 and the next feed at 02:00. The feed's gap
        // skips Sleep and crosses midnight.
        db.save("Left Breast", midnight - 2 * HOUR);
        db.save("Sleep", midnight + HOUR);
        db.save("Right Breast", midnight + 2 * HOUR);
        for (Class<? extends Activity> screen : Arrays.asList(Yesterday.class, Yesterday_Ex.class)) {
            assertEquals(screen.getSimpleName(), "04 00", gap(rows(start(screen)).get(0)));
        }
    }

    @Test
    public void theYesterdayAdapterTimesItsLastRowUntilNow() {
        db.save("Sleep", midnight + 8 * HOUR);
        db.save("Nappy", midnight + 9 * HOUR);
        ListView list = new ListView(context);
        // Both entries are today's, and the adapter is used without any screen.
        TodoCursorAdapterYesterday adapter = new TodoCursorAdapterYesterday(context, db.rqueryC());
        View recycled = adapter.getView(0, null, list);
        // Row 0 runs from 08:00 to the 09:00 entry, which is one hour.
        assertEquals("01", text(recycled, R.id.dore));
        // Reusing row 0's view for the last row checks that the view is refilled. From 09:00 to
        // now, at 12:xx, gives 03.
        assertEquals("03", text(adapter.getView(1, recycled, list), R.id.dore));
    }

    @Test
    public void aClearedTimeFieldSavesNothing() {
        // The database stays empty through all six screens, so each click must store nothing.
        for (Class<? extends Activity> screen : Arrays.asList(FirstActivity.class, FirstActivityToCopy.class,
                Charts.class, Charts_Ex.class, Yesterday.class, Yesterday_Ex.class)) {
            Activity activity = start(screen);
            ((EditText) activity.findViewById(R.id.ore)).setText("");
            click(activity, "Sleep");
            assertEquals(screen.getSimpleName(), 0, db.rquery().getCount());
        }
    }

    @Test
    public void aLaterTimeTypedJustAfterMidnightIsLastNights() {
        long hours = System.currentTimeMillis() / 3600000;
        // hours % 24 is the UTC hour h, and an offset of (24 - h) mod 24 puts the local clock at
        // 00:xx. Offsets over 12 are shifted down by 24 to stay in range. For h = 15 the offset is
        // +9; for h = 5 it is 19, used as -5.
        long offset = (24 - hours % 24) % 24;
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > 12 ? offset - 24 : offset) * 3600000, "Midnight"));
        for (Class<? extends Activity> screen : TODAY_SCREENS) {
            Activity activity = start(screen);
            ((EditText) activity.findViewById(R.id.ore)).setText("23");
            ((EditText) activity.findViewById(R.id.minuti)).setText("50");
            click(activity, "Sleep");
        }
        Cursor rows = db.rquery();
        // One row for each screen.
        assertEquals(4, rows.getCount());
        long now = System.currentTimeMillis() / 1000;
        while (rows.moveToNext()) {
            // the clock reads 00:xx, so 23:50 was at most 70 minutes ago
            assertTrue(rows.getLong(2) <= now && rows.getLong(2) > now - 2 * HOUR);
        }
    }

    @Test
    public void theTypedHourStaysWhileTheMinuteIsTyped() {
        for (Class<? extends Activity> screen : TODAY_SCREENS) {
            Activity activity = start(screen);
            EditText hour = activity.findViewById(R.id.ore);
            EditText minute = activity.findViewById(R.id.minuti);
            // Focus moves from the hour field to the minute field, as a user's typing would,
            // before the one-second tick runs.
            hour.requestFocus();
            hour.setText("08");
            minute.requestFocus();
            minute.setText("30");
            tick(1000);
            // The tick must leave the typed hour in place.
            assertEquals(screen.getSimpleName(), "08", hour.getText().toString());
        }
    }

    @Test
    public void theOneSecondTickEndsWithTheScreen() throws Exception {
        for (Class<? extends Activity> screen : TODAY_SCREENS) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            tick(10);
            // After destroy, Lts is set to zero by reflection. While a screen lives, its tick
            // rewrites Lts, so a zero two seconds later shows that the tick stopped with the
            // screen.
            controller.pause().stop().destroy();
            screen.getDeclaredField("Lts").setLong(controller.get(), 0);
            tick(2000);
            assertEquals(screen.getSimpleName(), 0, lts(controller.get()));
        }
    }

    private static long lts(Activity activity) {
        // Reads the field declared on the screen's own class, and turns a reflection failure into
        // a failed assertion.
        try {
            return activity.getClass().getDeclaredField("Lts").getLong(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String gap(View row) {
        // The hours and minutes of a row's gap joined by one space, as in 01 30.
        return text(row, R.id.dore) + " " + text(row, R.id.dminuti);
    }
}
