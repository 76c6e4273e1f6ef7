package com.dalretra.breastfeedinglite;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen that the reminder notifications open; it only shows its layout.
 */
public class afterNotification extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MyAlarmService_O and MyAlarmService_Ex2 point their notifications' content intents at
        // this screen.
        setContentView(R.layout.activity_after_notification);
    }
}
