/*
 * Checks each corrected behaviour through the screen that shows it: Popò pairing and colour,
 * daily, weekly and monthly feed statistics, the charts' elapsed-time counter and the midnight
 * boundary of today's list. Every statistics and charts check runs against both the plain screen
 * and its _Ex variant, which must produce identical lines. Expected date labels come from
 * SimpleDateFormat with the default locale, so they follow whichever locale and time zone the run
 * uses.
 */
package com.dalretra.breastfeedinglite;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Each mended slip, through its screen. */
public class SlipsTest extends AppTest {

    @Test
    public void poPairsWithTheNextPoAndTakesItsColour() {
        FirstActivity activity = start(FirstActivity.class);
        // Each entry is typed as hours with minutes 00 before its button is clicked, so the rows
        // sit at 08:00, 09:00 and 10:00.
        String[][] log = {{"Popò", "08"}, {"Sleep", "09"}, {"Popò", "10"}};
        for (String[] entry : log) {
            ((EditText) activity.findViewById(R.id.ore)).setText(entry[1]);
            ((EditText) activity.findViewById(R.id.minuti)).setText("00");
            click(activity, entry[0]);
        }
        View first = rows(activity).get(0);
        // The first Popò skips the Sleep at 09:00 and pairs with the next Popò at 10:00, a gap of
        // 2 hours.
        assertEquals("02", text(first, R.id.dore));
        assertEquals(Color.parseColor("#4D4D08"), ((TextView) first.findViewById(R.id.tvBody)).getCurrentTextColor());
    }

    @Test
    public void dailyStatisticsCountTheDaysFeedsOnly() {
        // day is the midnight two days back; day + 32*HOUR is 08:00 yesterday.
        long day = midnight - 48 * HOUR;
        db.save("Sleep", day + 8 * HOUR);
        db.save("Left Breast", day + 9 * HOUR);
        db.save("Right Breast", day + 10 * HOUR);
        db.save("Sleep", day + 32 * HOUR);
        db.save("Nappy", day + 33 * HOUR);
        for (Class<? extends Activity> screen : Arrays.asList(Stats.class, Stats_Ex.class)) {
            // Newest day comes first: yesterday holds only a Sleep and a Nappy, so it counts 0,
            // while two days back counts its two breast feeds and not its Sleep.
            assertEquals(date("dd/MM", (day + 24 * HOUR) * 1000) + "    0 times", line(screen, 0));
            assertEquals(date("dd/MM", day * 1000) + "    2 times", line(screen, 1));
        }
    }

    @Test
    public void weeklyStatisticsAverageEachWeeksFeedsOverItsDays() {
        // Moving back three weeks and then to the locale's first day of the week, still at
        // midnight, gives the start of a whole week well in the past.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(midnight * 1000);
        start.add(Calendar.WEEK_OF_YEAR, -3);
        start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
        long week = start.getTimeInMillis() / 1000;
        // three feeds over two days, then two feeds and a sleep on one day of the next week
        long[] times = {week + 8 * HOUR, week + 9 * HOUR, week + 32 * HOUR,
                week + 7 * 24 * HOUR + 8 * HOUR, week + 7 * 24 * HOUR + 9 * HOUR, week + 7 * 24 * HOUR + 10 * HOUR};
        String[] actions = {"Left Breast", "Right Breast", "Left Breast", "Right Breast", "Left Breast", "Sleep"};
        for (int i = 0; i < times.length; i++) {
            db.save(actions[i], times[i]);
        }
        for (Class<? extends Activity> screen : Arrays.asList(WeeklyStats.class, WeeklyStats_Ex.class)) {
            // The later week lists first: 2 feeds over its single day gives 2, and the earlier
            // week's 3 feeds over 2 days give 1.5, which the screen is expected to show as 2.
            assertEquals("Week " + date("ww", times[3] * 1000) + "    2 times for each day", line(screen, 0));
            assertEquals("Week " + date("ww", times[0] * 1000) + "    2 times for each day", line(screen, 1));
        }
    }

    @Test
    public void monthlyStatisticsAverageEachMonthsFeedsOverItsDays() {
        // month is midnight on the first of the month three months back, and next is the first of
        // the month after it.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(midnight * 1000);
        start.add(Calendar.MONTH, -3);
        start.set(Calendar.DAY_OF_MONTH, 1);
        long month = start.getTimeInMillis() / 1000;
        start.add(Calendar.MONTH, 1);
        long next = start.getTimeInMillis() / 1000;
        long[] times = {month + 8 * HOUR, month + 9 * HOUR, month + 32 * HOUR, next + 8 * HOUR, next + 9 * HOUR, next + 10 * HOUR};
        String[] actions = {"Left Breast", "Right Breast", "Left Breast", "Right Breast", "Left Breast", "Sleep"};
        for (int i = 0; i < times.length; i++) {
            db.save(actions[i], times[i]);
        }
        for (Class<? extends Activity> screen : Arrays.asList(MonthlyStats.class, MonthlyStats_Ex.class)) {
            // The newer month lists first; its Sleep is left out, so both months show 2 feeds a
            // day, with the older month's 3 feeds over 2 days expected as 2 as well.
            assertEquals("Month " + date("MM", next * 1000) + "    2 times for each day", line(screen, 0));
            assertEquals("Month " + date("MM", month * 1000) + "    2 times for each day", line(screen, 1));
        }
    }

    @Test
    public void chartsCountFromTheNewestFeed() {
        db.save("Left Breast", midnight + 8 * HOUR);
        db.save("Right Breast", midnight + 10 * HOUR);
        db.save("Sleep", midnight + 11 * HOUR);
        for (Class<? extends Activity> screen : Arrays.asList(Charts.class, Charts_Ex.class)) {
            Activity activity = start(screen);
            // The newest feed is Right Breast at 10:00, not the later Sleep, so the hours shown
            // are the whole hours elapsed since then.
            long minutes = System.currentTimeMillis() / 60000 - (midnight / 60 + 10 * 60);
            assertEquals(String.format("%02d", minutes / 60),
                    ((TextView) activity.findViewById(R.id.YBDESO)).getText().toString());
        }
    }

    @Test
    public void todayStartsAtMidnight() {
        // One second after midnight still belongs to today, so the row shows in today's list and
        // yesterday's list stays empty.
        db.save("Nappy", midnight + 1);
        List<View> today = rows(start(FirstActivity.class));
        assertEquals(1, today.size());
        assertEquals("Nappy", text(today.get(0), R.id.tvBody));
        assertEquals(0, rows(start(Yesterday.class)).size());
    }

    private static String date(String pattern, long millis) {
        // DateFormat.format accepts a Number as epoch milliseconds, so the long is boxed and
        // formatted without building a Date.
        return new SimpleDateFormat(pattern).format(millis);
    }
}
