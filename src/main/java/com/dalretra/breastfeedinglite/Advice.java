package com.dalretra.breastfeedinglite;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Static advice screen that only shows its layout.
 */
public class Advice extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's first view shows R.string.advice_text, which the tests read.
        setContentView(R.layout.activity_advice);
    }
}
