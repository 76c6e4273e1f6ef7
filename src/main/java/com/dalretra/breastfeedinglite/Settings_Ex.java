/*
 * Lets the user change the stored name: submit writes the field's text to MyPref under textData,
 * the same file and key the register screen writes, and stays on this screen.
 */
package com.dalretra.breastfeedinglite;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class Settings_Ex extends AppCompatActivity {

    EditText etName;
    private static final String MY_PREFERENCES = "MyPref";//leggere sotto
    private static final String TEXT_DATA_KEY = "textData";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        etName = findViewById(R.id.name);

    }

    public void submit(View view) {
        String text = etName.getText().toString();
        SharedPreferences sharedPreferences = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A later save overwrites the earlier name; apply writes to disk in the background.
        editor.putString(TEXT_DATA_KEY, text);//salva il nome nelle preferenze
        editor.apply();
    }

}
