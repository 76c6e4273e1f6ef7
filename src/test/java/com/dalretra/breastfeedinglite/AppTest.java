package com.dalretra.breastfeedinglite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Base of the tests: the local zone is set, in whole hours, so that the clock reads between 12:00
 * and 13:00, which keeps today, yesterday and typed earlier times on their days whatever the hour
 * the tests run at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final long HOUR = 3600;
    private TimeZone savedZone;
    /** Local midnight of today, in epoch seconds. */
    long midnight;
    Context context;
    DbManager db;

    @Before
    public void noonZone() {
        // Saved so restoreZone can put back the JVM-wide default that other tests share.
        savedZone = TimeZone.getDefault();
        long hours = System.currentTimeMillis() / 3600000;
        // The offset is 12 minus the UTC hour, from -11 to +12 hours: at UTC 20:xx it is -8, so
        // the local clock reads 12:xx.
        TimeZone.setDefault(new SimpleTimeZone((int) (12 - hours % 24) * 3600000, "Noon"));
        // Local midnight is the start of the current UTC hour less 12 hours, since the local clock
        // reads 12:xx.
        midnight = (hours - 12) * HOUR;
        context = RuntimeEnvironment.getApplication();
        db = new DbManager(context);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        // Advances the paused main looper so work posted during setup runs before the test looks.
        tick(10);
        return activity;
    }

    static void tick(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks the view that shows this text. */
    static void click(Activity activity, String text) {
        // Takes the first match in depth-first order; throws if no view shows the text.
        views(activity.getWindow().getDecorView(), text).get(0).performClick();
    }

    static List<View> views(View root, String text) {
        List<View> found = new ArrayList<>();
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }

    /** The rows that the list shows, laid out by the adapter. */
    static List<View> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.listview);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView asks the adapter for a new row at every position.
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /** A line of a statistics screen. */
    static String line(Class<? extends Activity> screen, int index) {
        return ((TextView) rows(start(screen)).get(index)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
