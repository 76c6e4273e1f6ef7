package com.dalretra.breastfeedinglite;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

public class Diary extends AppCompatActivity {
    /**
     * Opened in onCreate to supply the cursor the list is built from.
     */
    private DbManager db = null;
    TodoCursorAdapterDiary todoAdapter = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        db = new DbManager(this);
        final Cursor todoCursor = db.rquery();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diary);

        final ListView lvItems = findViewById(R.id.listview);
        todoAdapter = new TodoCursorAdapterDiary(this, todoCursor);
        lvItems.setAdapter(todoAdapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reference main.xml to set the toolbar menu
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Each menu entry opens its screen as a new activity, Diary included.
        switch(id){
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
        }
        // Returns false whatever item was selected.
        return false;
    }
}
