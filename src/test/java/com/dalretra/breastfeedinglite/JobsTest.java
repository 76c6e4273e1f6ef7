package com.dalretra.breastfeedinglite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

/** One test a job, driven through the screens as a user would. */
public class JobsTest extends AppTest {

    @Test
    public void firstRunRegistersTheNameAndLaterStartsGoStraightToFirstActivity() {
        Intent register = next(start(MainActivity.class));
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());

        RegisterActivity registerActivity = start(RegisterActivity.class);
        ((EditText) registerActivity.findViewById(R.id.name)).setText("Anna");
        click(registerActivity, "Save");
        assertEquals("Anna", context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .getString("textData", null));
        Intent first = next(registerActivity);
        assertEquals(FirstActivity.class.getName(), first.getComponent().getClassName());
        FirstActivity firstActivity = Robolectric.buildActivity(FirstActivity.class, first).setup().get();
        assertEquals("Anna", ((TextView) firstActivity.findViewById(R.id.name)).getText().toString());

        assertEquals(FirstActivity.class.getName(),
                next(start(MainActivity.class)).getComponent().getClassName());
    }

    @Test
    public void eachButtonOfTodayLogsItsActionAtTheTypedTimeIntoTodaysList() {
        FirstActivity activity = start(FirstActivity.class);
        String[][] log = {{"Left Breast", "08", "00"}, {"Right Breast", "09", "30"}, {"Sleep", "10", "00"},
                {"Awake", "10", "45"}, {"Nappy", "11", "00"}, {"Popò", "11", "20"}};
        for (String[] entry : log) {
            ((EditText) activity.findViewById(R.id.ore)).setText(entry[1]);
            ((EditText) activity.findViewById(R.id.minuti)).setText(entry[2]);
            click(activity, entry[0]);
        }
        List<View> rows = rows(activity);
        assertEquals(6, rows.size());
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

        tick(1000);
        // the newest feed was at 09:30
        long minutes = activity.Lts / 60000 - (midnight / 60 + 9 * 60 + 30);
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
        assertEquals(AlarmManager.RTC, alarm.getType());
        long inTwoHours = System.currentTimeMillis() + 2 * HOUR * 1000;
        assertTrue(Math.abs(alarm.getTriggerAtMs() - inTwoHours) < 5000);
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MyReceiver.class.getName(), broadcast.getComponent().getClassName());

        new MyReceiver().onReceive(context, broadcast);
        Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyAlarmService_O.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MyAlarmService_O.class, started).create().startCommand(0, 1);
        Notification reminder = notification(1234);
        assertEquals("Mommy", shadowOf(reminder).getContentTitle());
        assertEquals("Your bebè has eated 2 hours ago", shadowOf(reminder).getContentText());
        assertEquals(afterNotification.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theOtherReminderServicesPostTheirNotifications() {
        runService(MyAlarmService_Ex.class);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification(1).contentIntent).getSavedIntent().getComponent().getClassName());

        runService(MyAlarmService_Ex2.class);
        Notification custom = notification(1234);
        assertEquals(R.layout.activity_after_notification, custom.contentView.getLayoutId());
        assertEquals(afterNotification.class.getName(),
                shadowOf(custom.contentIntent).getSavedIntent().getComponent().getClassName());

        runService(SampleService.class);
        assertEquals("Title", shadowOf(notification(1234)).getContentTitle());
        assertEquals("Message", shadowOf(notification(1234)).getContentText());
    }

    private void runService(Class<? extends Service> type) {
        Robolectric.buildService(type, new Intent(context, type)).create().startCommand(0, 1);
    }

    private Notification notification(int id) {
        Notification found = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(id);
        assertNotNull(found);
        return found;
    }
}
