/*
 * Queries MediaStore once in onCreate and hands the whole list to a ListViewAdapter. Each
 * keystroke in the search box passes the box's full text to the adapter's filter, so narrowing the
 * list is the adapter's work and the provider is never queried again. While an instance is alive
 * it is held in a public static field, which onDestroy clears.
 */
package com.talverel.dev.removelogo.video;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.talverel.dev.removelogo.video.Adapter.ListViewAdapter;
import com.talverel.dev.removelogo.video.Classes.AllListFile;

import java.util.ArrayList;

/**
 * Lists the device's videos, filtered by name as the user types. A tap is the adapter's: it opens
 * RemoveLogoActivity or VideoEditorActivity as JVRHelper.is_logo_remove says.
 */
public class VideoListActivity extends AppCompatActivity {

    /**
     * Null before the first onCreate and after onDestroy. In between it holds the most recently
     * created instance.
     */
    public static Activity video_list_activity;
    ListViewAdapter listViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        video_list_activity = this;

        HomeActivity.setUpActionbar(this, "SELECT VIDEO").setDisplayHomeAsUpEnabled(true);

        // The list is built once, here, so videos added while the screen stays open are not listed
        // until the activity is created again.
        listViewAdapter = new ListViewAdapter(this, getVideoList());
        ((ListView) findViewById(R.id.lv_videos)).setAdapter(listViewAdapter);

        EditText edtSearch = findViewById(R.id.edt_search);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged receives the whole text after the edit, not just the typed
                // characters, so the adapter always gets the complete query. Clearing the box
                // passes an empty string.
                listViewAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The device's videos from MediaStore, newest first; the thumbnail loads from the row's
     * content uri and a tap opens the file path.
     */
    private ArrayList<AllListFile> getVideoList() {
        ArrayList<AllListFile> videos = new ArrayList<>();
        // This uri is both the table queried and the base for each row's content uri below.
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA};
        // With a null selection every row the provider returns is listed. Sorting on DATE_ADDED
        // descending puts the newest first. query may return null, which is checked next.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks a
                // requested column.
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                videos.add(new AllListFile(
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)),
                        ContentUris.withAppendedId(uri, id).toString(),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))));
            }
            // The list holds only copied values, so nothing reads the cursor after this.
            cursor.close();
        }
        // Empty when the provider returns null or has no rows.
        return videos;
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so the static field stops pointing at a screen that is being torn
        // down.
        video_list_activity = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow acts as back. The call still falls through to super and
        // returns its result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
