package com.dalretra.breastfeedinglite;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

public class Diary extends AppCompatActivity {
    private DbManager db = null;
    TodoCursorAdapterDiary todoAdapter = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        db = new DbManager(this);
        // The cursor is fetched before super.onCreate and passed straight to the adapter. It is
        // never requeried on this screen.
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
        // Each menu entry starts a new activity instance, including one for this screen itself.
        // Back navigation returns through each instance in turn.
        switch(id){
            case R.id.Info:
                Intent intent3 = new Intent(this, com.dalretra.breastfeedinglite.Info.class);
                startActivity(intent3);
                break;
            case R.id.Today:
                Intent intent = new Intent(this, com.dalretra.breastfeedinglite.FirstActivity.class);
                startActivity(intent);
                break;
            case R.id.Yesterday:
                Intent intent1 = new Intent(this, com.dalretra.breastfeedinglite.Yesterday.class);
                startActivity(intent1);
                break;
            case R.id.Diary:
                Intent intent2 = new Intent(this, com.dalretra.breastfeedinglite.Diary.class);
                startActivity(intent2);
                break;
            case R.id.Stats:
                Intent intents = new Intent(this, com.dalretra.breastfeedinglite.Stats.class);
                startActivity(intents);
                break;
            case R.id.Delete:
                Intent intenti = new Intent(this, com.dalretra.breastfeedinglite.Delete.class);
                startActivity(intenti);
                break;
            case R.id.Advice:
                Intent intent5 = new Intent(this, com.dalretra.breastfeedinglite.Advice.class);
                startActivity(intent5);
                break;
        }
        // Returning false lets the framework continue processing the selection after the activity
        // has started.
        return false;
    }
}
