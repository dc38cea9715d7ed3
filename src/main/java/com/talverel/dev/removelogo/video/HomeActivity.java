package com.talverel.dev.removelogo.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talverel.dev.removelogo.video.util.FileUtility;

/**
 * The launcher: remove a logo, add logos to a video, create a logo, or see the saved videos.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    public static Activity home_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        home_activity = this;

        setUpActionbar(this, "LOGO REMOVER");

        // FileUtility.getImage() needs these folders, and the logos are saved there
        FileUtility.createVideoFolders();

        findViewById(R.id.btn_remove_logo).setOnClickListener(this);
        findViewById(R.id.btn_add_logo).setOnClickListener(this);
        findViewById(R.id.btn_create_logo).setOnClickListener(this);
        findViewById(R.id.btn_my_videos).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        home_activity = null;
        super.onDestroy();
    }

    /**
     * The toolbar of the layout, with the given title, as the screen's action bar.
     */
    static ActionBar setUpActionbar(AppCompatActivity activity, String title) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((TextView) activity.findViewById(R.id.toolbar_title)).setText(title);
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        return actionBar;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_remove_logo:
                JVRHelper.is_logo_remove = true;
                startActivity(new Intent(this, VideoListActivity.class));
                break;

            case R.id.btn_add_logo:
                JVRHelper.is_logo_remove = false;
                startActivity(new Intent(this, VideoListActivity.class));
                break;

            case R.id.btn_create_logo:
                startActivity(new Intent(this, CreateCustomLogoActivity.class));
                break;

            case R.id.btn_my_videos:
                startActivity(new Intent(this, MyCollectionActivity.class));
                break;
        }
    }
}
