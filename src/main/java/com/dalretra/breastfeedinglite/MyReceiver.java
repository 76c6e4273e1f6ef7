package com.dalretra.breastfeedinglite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the two-hour alarm set after a feed and starts MyAlarmService_O, which posts the
 * reminder.
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The received intent is ignored: every alarm starts the same service, with no extras.
        context.startService(new Intent(context, MyAlarmService_O.class));
    }
}
