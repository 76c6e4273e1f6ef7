/*
 * Lets the user change the name that FirstActivity shows. The name is stored under textData in the
 * private MyPref preferences, and the screen offers the same options menu as the main screen.
 */
package com.dalretra.breastfeedinglite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

public class Settings extends AppCompatActivity {
    private static final String MY_PREFERENCES = "MyPref";
    private static final String TEXT_DATA_KEY = "textData";
    EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        etName = findViewById(R.id.name);
    }

    /**
     * Saves whatever the field holds, empty text included, and stays on this screen; apply commits
     * the change to memory at once and writes it to disk in the background.
     */
    public void submit(View view) {
        String sName = etName.getText().toString();
        SharedPreferences prefs = getSharedPreferences(MY_PREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(TEXT_DATA_KEY, sName);
        editor.apply();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Each menu item opens its screen as a new activity, the main one included, and false is
     * returned whether or not an item matched.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id) {
            case R.id.Info:
                startActivity(new Intent(this, Info.class));
                break;
            case R.id.Today:
                startActivity(new Intent(this, FirstActivity.class));
                break;
            case R.id.Yesterday:
                startActivity(new Intent(this, Yesterday.class));
                break;
            case R.id.Diary:
                startActivity(new Intent(this, Diary.class));
                break;
            case R.id.Stats:
                startActivity(new Intent(this, Stats.class));
                break;
            case R.id.Delete:
                startActivity(new Intent(this, Delete.class));
                break;
            case R.id.Advice:
                startActivity(new Intent(this, Advice.class));
                break;
            default:
                break;
        }

        return false;
    }
}
