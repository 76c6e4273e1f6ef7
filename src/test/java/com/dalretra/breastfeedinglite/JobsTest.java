/*
 * Drives each feature of the app end to end under Robolectric. Screens are built with
 * AppTest.start, entries are typed or stored through DbManager, and buttons and menu items are
 * clicked. Results are read from list rows, shared preferences, the alarm and notification
 * shadows, and the next started activity or service. The reminder test follows one chain: from the
 * feed click to the AlarmManager entry, the MyReceiver broadcast, the service start and the posted
 * notification.
 */
package com.dalretra.breastfeedinglite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalretra.breastfeedinglite.databinding.FragmentDashboardBinding;
import com.dalretra.breastfeedinglite.databinding.FragmentHomeBinding;
import com.dalretra.breastfeedinglite.databinding.FragmentNotificationsBinding;
import com.dalretra.breastfeedinglite.databinding.ItemTodoDeleteBinding;
import com.dalretra.breastfeedinglite.databinding.ItemTodoDiaryBinding;
import com.dalretra.breastfeedinglite.databinding.ItemTodoStatsBinding;
import com.dalretra.breastfeedinglite.databinding.RowBinding;
import com.dalretra.breastfeedinglite.databinding.StatsBinding;
import com.dalretra.breastfeedinglite.databinding.YesterdayBinding;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.List;

/** One test a job, driven through the screens as a user would. */
public class JobsTest extends AppTest {

    @Test
    public void firstRunRegistersTheNameAndLaterStartsGoStraightToFirstActivity() {
        // No name is stored yet, so the launcher's first started activity is RegisterActivity.
        Intent register = next(start(MainActivity.class));
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());

        RegisterActivity registerActivity = start(RegisterActivity.class);
        ((EditText) registerActivity.findViewById(R.id.name)).setText("Anna");
        click(registerActivity, "Save");
        // The name is stored in the MyPref file under textData, and that stored value decides
        // where the second launch below goes.
        assertEquals("Anna", context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .getString("textData", null));
        Intent first = next(registerActivity);
        assertEquals(FirstActivity.class.getName(), first.getComponent().getClassName());
        // FirstActivity is built from the intent that RegisterActivity started, so whatever that
        // intent carries reaches it.
        FirstActivity firstActivity = Robolectric.buildActivity(FirstActivity.class, first).setup().get();
        assertEquals("Anna", ((TextView) firstActivity.findViewById(R.id.name)).getText().toString());

        // With the name now stored, a second launch goes straight to FirstActivity.
        assertEquals(FirstActivity.class.getName(),
                next(start(MainActivity.class)).getComponent().getClassName());
    }

    @Test
    public void eachButtonOfTodayLogsItsActionAtTheTypedTimeIntoTodaysList() {
        FirstActivity activity = start(FirstActivity.class);
        // Typed times rise down the log, so the list, ordered by time, shows the entries in log
        // order.
        String[][] log = {{"Left Breast", "08", "00"}, {"Right Breast", "09", "30"}, {"Sleep", "10", "00"},
                {"Awake", "10", "45"}, {"Nappy", "11", "00"}, {"Popò", "11", "20"}};
        for (String[] entry : log) {
            ((EditText) activity.findViewById(R.id.ore)).setText(entry[1]);
            ((EditText) activity.findViewById(R.id.minuti)).setText(entry[2]);
            click(activity, entry[0]);
        }
        List<View> rows = rows(activity);
        assertEquals(6, rows.size());
        // The expected text colour for each action. Both breasts share one pink.
        String[] colours = {"#F699CD", "#F699CD", "#0000FF", "#33FFFF", "#FFFF00", "#4D4D08"};
        for (int i = 0; i < log.length; i++) {
            assertEquals(log[i][0], text(rows.get(i), R.id.tvBody));
            assertEquals(log[i][1], text(rows.get(i), R.id.tvBody2));
            assertEquals(log[i][2], text(rows.get(i), R.id.tvBody3));
            assertEquals(Color.parseColor(colours[i]),
                    ((TextView) rows.get(i).findViewById(R.id.tvBody)).getCurrentTextColor());
        }
        // the first feed's gap runs to the second feed
        assertEquals("01", text(rows.get(0), R.id.dore));
        assertEquals("30", text(rows.get(0), R.id.dminuti));

        // One second lets the periodic update set Lts and the time-since-last-feed fields.
        tick(1000);
        // the newest feed was at 09:30
        long minutes = activity.Lts / 60000 - (midnight / 60 + 9 * 60 + 30);
        // If Lts reads 12:20, minutes is 170, so the fields show 02 and 50.
        assertEquals(String.format("%02d", minutes / 60),
                ((TextView) activity.findViewById(R.id.YBDESO)).getText().toString());
        assertEquals(String.format("%02d", minutes % 60),
                ((TextView) activity.findViewById(R.id.YBDESM)).getText().toString());
    }

    @Test
    public void aFeedSetsTheTwoHourReminderThatPostsItsNotification() throws Exception {
        FirstActivity activity = start(FirstActivity.class);
        click(activity, "Left Breast");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm wakes the device about two hours after the click. The five-second window
        // absorbs the time between the click and this reading.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        long inTwoHours = System.currentTimeMillis() + 2 * HOUR * 1000;
        assertTrue(Math.abs(alarm.getTriggerAtMs() - inTwoHours) < 5000);
        // The alarm's PendingIntent must target MyReceiver.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MyReceiver.class.getName(), broadcast.getComponent().getClassName());

        // The receiver is called directly instead of waiting for the alarm. The service it starts
        // is then created and given one start command.
        new MyReceiver().onReceive(context, broadcast);
        Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyAlarmService_O.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MyAlarmService_O.class, started).create().startCommand(0, 1);
        // The reminder is posted under id 1234, and tapping it opens afterNotification.
        Notification reminder = notification(1234);
        assertEquals("Mommy", shadowOf(reminder).getContentTitle());
        assertEquals("Your bebè has eated 2 hours ago", shadowOf(reminder).getContentText());
        assertEquals(afterNotification.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theOtherReminderServicesPostTheirNotifications() {
        // MyAlarmService_Ex posts id 1, and tapping it opens MainActivity.
        runService(MyAlarmService_Ex.class);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification(1).contentIntent).getSavedIntent().getComponent().getClassName());

        runService(MyAlarmService_Ex2.class);
        // MyAlarmService_Ex2 and SampleService both post id 1234, and the later post replaces the
        // earlier one, so Ex2's notification is checked before SampleService runs.
        Notification custom = notification(1234);
        assertEquals(R.layout.activity_after_notification, custom.contentView.getLayoutId());
        assertEquals(afterNotification.class.getName(),
                shadowOf(custom.contentIntent).getSavedIntent().getComponent().getClassName());

        runService(SampleService.class);
        assertEquals("Title", shadowOf(notification(1234)).getContentTitle());
        assertEquals("Message", shadowOf(notification(1234)).getContentText());
    }

    @Test
    public void yesterdayLogsOneDayBackAndItsLastFeedRunsOnToTodaysFeed() {
        // the seconds that SaveAction keeps from the clock stay inside the minute
        db.save("Right Breast", midnight + 2 * HOUR + 59);
        // The 22:15 typed on the Yesterday screen is stored one day back.
        Yesterday activity = start(Yesterday.class);
        ((EditText) activity.findViewById(R.id.ore)).setText("22");
        ((EditText) activity.findViewById(R.id.minuti)).setText("15");
        click(activity, "Left Breast");
        List<View> rows = rows(activity);
        // Only yesterday's entry is listed. Today's 02:00 feed is not shown, but it still ends
        // that entry's gap.
        assertEquals(1, rows.size());
        assertEquals("Left Breast", text(rows.get(0), R.id.tvBody));
        assertEquals("22", text(rows.get(0), R.id.tvBody2));
        assertEquals("15", text(rows.get(0), R.id.tvBody3));
        // from yesterday 22:15 to today's 02:00 feed
        assertEquals("03", text(rows.get(0), R.id.dore));
        assertEquals("45", text(rows.get(0), R.id.dminuti));
    }

    @Test
    public void diaryListsEveryRowNewestFirstWithDateTimeAndGap() {
        // A feed yesterday at 04:00, then today a Sleep at 08:00 and a feed at 09:30.
        db.save("Left Breast", midnight - 20 * HOUR);
        db.save("Sleep", midnight + 8 * HOUR);
        db.save("Right Breast", midnight + 9 * HOUR + 1800);
        List<View> rows = rows(start(Diary.class));
        assertEquals(3, rows.size());
        assertEquals("Right Breast", text(rows.get(0), R.id.tvBody));
        assertEquals("09", text(rows.get(0), R.id.tvBody2));
        assertEquals("30", text(rows.get(0), R.id.tvBody3));
        assertEquals("Left Breast", text(rows.get(2), R.id.tvBody));
        // One hour before midnight is still yesterday, so this gives yesterday's day and month.
        String yesterday = new java.text.SimpleDateFormat("dd/MM").format((midnight - HOUR) * 1000);
        assertEquals(yesterday, text(rows.get(2), R.id.day) + "/" + text(rows.get(2), R.id.month));
        // from yesterday 04:00 to the feed at 09:30 today
        assertEquals("05", text(rows.get(2), R.id.dore));
        assertEquals("30", text(rows.get(2), R.id.dminuti));
    }

    @Test
    public void deleteRemovesOnlyTheRowWhoseButtonIsPressed() {
        db.save("Sleep", midnight + HOUR);
        db.save("Awake", midnight + 2 * HOUR);
        db.save("Nappy", midnight + 3 * HOUR);
        Delete activity = start(Delete.class);
        ListView list = activity.findViewById(R.id.listview);
        // The row showing Awake is found, and the delete button is looked up in that row's parent,
        // so only that row's own button is pressed.
        View awake = views(list, "Awake").get(0);
        ((View) awake.getParent()).findViewById(R.id.btn_delete).performClick();
        List<View> rows = rows(activity);
        // Rows stay newest first: Nappy at 03:00, then Sleep at 01:00.
        assertEquals(2, rows.size());
        assertEquals("Sleep", text(rows.get(1), R.id.tvBody));
        assertEquals("Nappy", text(rows.get(0), R.id.tvBody));
        // The database must agree with the screen.
        assertEquals(0, countOf("Awake"));
        assertEquals(1, countOf("Sleep"));
        assertEquals(1, countOf("Nappy"));
    }

    @Test
    public void statisticsListFeedsPerDayWeekAndMonth() {
        // Both feeds are yesterday's, so the daily line counts 2, and the week and month holding
        // that day each give 2 per day.
        long day = midnight - 24 * HOUR;
        db.save("Left Breast", day + 8 * HOUR);
        db.save("Right Breast", day + 11 * HOUR);
        String date = new java.text.SimpleDateFormat("dd/MM").format(day * 1000);
        String week = new java.text.SimpleDateFormat("ww").format(day * 1000);
        String month = new java.text.SimpleDateFormat("MM").format(day * 1000);
        assertEquals(date + "    2 times", line(Stats.class, 0));
        assertEquals("Week " + week + "    2 times for each day", line(WeeklyStats.class, 0));
        assertEquals("Month " + month + "    2 times for each day", line(MonthlyStats.class, 0));
    }

    @Test
    public void menusOpenTheNamedScreens() {
        // Items and screens pair by index, and all six hosts share this main menu.
        int[] mainItems = {R.id.Info, R.id.Today, R.id.Yesterday, R.id.Diary, R.id.Stats, R.id.Delete, R.id.Advice};
        Class<?>[] mainScreens = {Info.class, FirstActivity.class, Yesterday.class, Diary.class, Stats.class,
                Delete.class, Advice.class};
        // One entry is stored so each host opens with a row in its list.
        db.save("Left Breast", midnight + HOUR);
        for (Class<? extends Activity> host : Arrays.asList(FirstActivity.class, Yesterday.class, Diary.class,
                Delete.class, Settings.class, Charts.class)) {
            opens(host, mainItems, mainScreens);
        }
        // The statistics screens share a smaller menu, whose Home item opens FirstActivity.
        int[] statsItems = {R.id.Home, R.id.DailyStats, R.id.WeeklyStats, R.id.MonthlyStats};
        Class<?>[] statsScreens = {FirstActivity.class, Stats.class, WeeklyStats.class, MonthlyStats.class};
        for (Class<? extends Activity> host : Arrays.asList(Stats.class, WeeklyStats.class, MonthlyStats.class)) {
            opens(host, statsItems, statsScreens);
        }
    }

    /**
     * Each click is on the same screen, and next returns the activity that this click just
     * started.
     */
    private void opens(Class<? extends Activity> host, int[] items, Class<?>[] screens) {
        Activity activity = start(host);
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            assertEquals(host.getSimpleName(), screens[i].getName(), next(activity).getComponent().getClassName());
        }
    }

    @Test
    public void settingsChangesTheNameThatFirstActivityShows() {
        // Saving in Settings rewrites the stored name that a newly started FirstActivity then
        // shows.
        Settings settings = start(Settings.class);
        ((EditText) settings.findViewById(R.id.name)).setText("Bea");
        click(settings, "Save");
        assertEquals("Bea", ((TextView) start(FirstActivity.class).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void infoAndAdviceShowTheirText() {
        assertEquals(context.getString(R.string.info_text), shown(start(Info.class)));
        assertEquals(context.getString(R.string.advice_text), shown(start(Advice.class)));
    }

    /**
     * Casts the first child of the content frame, so these screens' layout root must be the
     * TextView that holds the text.
     */
    private static String shown(Activity activity) {
        return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void everyDeclaredActivityOpens() throws Exception {
        // One feed is stored before the loop, so list screens open with a row.
        db.save("Left Breast", midnight + HOUR);
        // Every activity declared in the manifest is built by class name, given one second of
        // ticks, and must end with its window shown.
        for (ActivityInfo info : context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class))
                    .setup().get();
            tick(1000);
            assertTrue(info.name, activity.getWindow().getDecorView().isShown());
        }
    }

    @Test
    public void everyBindingInflatesItsLayout() {
        // Each binding is inflated with no parent. A non-null field shows its id was found in the
        // layout, and the fragment bindings check their FrameLayout root.
        LayoutInflater inflater = LayoutInflater.from(context);
        assertNotNull(ItemTodoDeleteBinding.inflate(inflater).btnDelete);
        assertNotNull(ItemTodoDiaryBinding.inflate(inflater).space2);
        assertNotNull(ItemTodoStatsBinding.inflate(inflater).tvBody3);
        assertNotNull(RowBinding.inflate(inflater).getRoot());
        assertNotNull(StatsBinding.inflate(inflater).listview);
        assertNotNull(YesterdayBinding.inflate(inflater).ore);
        assertNotNull(FragmentHomeBinding.inflate(inflater).getRoot());
        assertNotNull(FragmentDashboardBinding.inflate(inflater).getRoot());
        assertNotNull(FragmentNotificationsBinding.inflate(inflater).getRoot());
    }

    /**
     * Counts the rows whose action column equals the given text, by scanning every row that rquery
     * returns.
     */
    private int countOf(String action) {
        android.database.Cursor cursor = db.rquery();
        int count = 0;
        while (cursor.moveToNext()) {
            count += cursor.getString(cursor.getColumnIndexOrThrow("action")).equals(action) ? 1 : 0;
        }
        return count;
    }

    private void runService(Class<? extends Service> type) {
        // Creates the service and delivers one start command with flags 0 and start id 1, much as
        // the system would after startService.
        Robolectric.buildService(type, new Intent(context, type)).create().startCommand(0, 1);
    }

    private Notification notification(int id) {
        // Looks up the notification posted under this id. If nothing was posted, the assertion
        // fails.
        Notification found = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(id);
        assertNotNull(found);
        return found;
    }
}
