/*
 * Asks for a name and stores it in the private MyPref preferences under textData, the key
 * FirstActivity reads for its title, then opens the main screen.
 */
package com.dalretra.breastfeedinglite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

public class RegisterActivity extends AppCompatActivity {
    private static final String MY_PREFERENCES = "MyPref";
    private static final String TEXT_DATA_KEY = "textData";
    EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        etName = findViewById(R.id.name);
    }

    /**
     * The text is stored as typed, empty included, and apply writes it in the background so the
     * next screen starts at once.
     */
    public void submit(View view) {
        String sName = etName.getText().toString();
        SharedPreferences prefs = getSharedPreferences(MY_PREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(TEXT_DATA_KEY, sName);
        editor.apply();
        startActivity(new Intent(this, FirstActivity.class));
    }
}
