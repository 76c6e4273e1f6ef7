/*
 * Saves the typed name in the MyPref preferences under textData, the file and key
 * FirstActivityToCopy reads to show the name, then opens FirstActivity.
 */
package com.dalretra.breastfeedinglite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class RegisterActivity_Ex extends AppCompatActivity {
    EditText etName;
    private static final String MY_PREFERENCES = "MyPref";//leggere sotto
    private static final String TEXT_DATA_KEY = "textData";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        etName = findViewById(R.id.name);
    }




    public void submit(View view) {
        // An empty field is stored as an empty string.
        String text = etName.getText().toString();
        SharedPreferences sharedPreferences = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TEXT_DATA_KEY, text);//salva il nome nelle preferenze
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next screen already reads the new name.
        editor.apply();

        //startActivity dice di avviare una nuova attività
        Intent i = new Intent(RegisterActivity_Ex.this, FirstActivity.class);
        startActivity(i);


    }

}
