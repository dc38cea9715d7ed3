/*
 * Lists the .mp4 files in the public "LogoRemover" folder of external storage that report a
 * positive playback duration, and shows them in a ListView through VideoGridAdapter. Each onResume
 * starts a LoadCursorData task. The task shows a non-cancelable progress dialog, rebuilds
 * videoList off the main thread, then attaches a fresh adapter. The same resume runs the ad path,
 * where FastSave flags decide whether the ad area is hidden or a Facebook native banner and an
 * AdMob interstitial are loaded. Leaving through back or the Up arrow passes through
 * ShowInterstitialAd when ads are on, and closing that ad ends in finish().
 */
package com.talverel.dev.removelogo.video;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talverel.dev.removelogo.video.Adapter.VideoGridAdapter;
import com.talverel.dev.removelogo.video.Classes.VideoData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends AppCompatActivity {

    /**
     * Static handle to the live instance, set in onCreate, cleared in onDestroy and passed to
     * JVRClass.DoConsentProcess.
     */
    public static Activity my_collection_activity;
    ListView lvMyVideo;
    /**
     * Static so it can be reached from outside this class; a new adapter replaces it on every
     * completed load.
     */
    public static VideoGridAdapter videoListAdapter;
    /**
     * The background task clears and fills this list, and the same list object is then handed to
     * the adapter in onPostExecute.
     */
    public ArrayList<VideoData> videoList = new ArrayList<>();

    ActionBar actionBar;
    TextView txt_actionTitle;

    /**
     * Kept in a field so that a later resume or onDestroy can unregister and destroy the previous
     * banner.
     */
    private NativeBannerAd nativeBannerAd = null;
    /**
     * Stays null until LoadAd runs; ShowInterstitialAd treats null as having no ad and finishes
     * instead.
     */
    InterstitialAd ad_mob_interstitial;
    AdRequest interstitial_adRequest;
    RelativeLayout rel_fb_ad_layout;
    private LinearLayout adView;
    private NativeAdLayout nativeAdLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);

        my_collection_activity = this;

        setUpActionbar();

        // Only the view is looked up here; its content is filled from onResume on every return to
        // the screen.
        lvMyVideo = findViewById(R.id.lvMyVideo);

    }

    private void setUpActionbar() {

        //ACTION BAR SETUP
        Toolbar mToolbar = findViewById(R.id.toolbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setText("My Videos");
        setSupportActionBar(mToolbar);
        actionBar = getSupportActionBar();
        // The title is drawn by the custom toolbar_title text view, so the built-in action bar
        // title is hidden.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up button behaves like back
        int id = item.getItemId();

        // The Up arrow enabled in setUpActionbar is routed to onBackPressed, so it gets the same
        // ad-then-finish handling as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on the LoadCursorData worker thread and always returns true; a missing folder, a null
     * listFiles result or an empty folder just leaves videoList empty.
     */
    private boolean getVideoList() {

        // Empty default keeps the loop from running when the path is not a directory.
        File files[] = {};

        // Cleared first because every resume rescans, and entries would otherwise pile up.
        if (videoList.size() > 0) {
            videoList.clear();
        }

        String dir = Environment.getExternalStoragePublicDirectory("LogoRemover") + File.separator;
        File folder = new File(dir);
        if (folder.isDirectory()) {
            files = folder.listFiles();
        }

        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {

                String path = files[i].getAbsolutePath();
                // Duration is measured for every entry, before the extension check below.
                long video_duration = getDuration(Uri.parse(path));

                // A substring test, so "clip.mp4.tmp" passes as well as "clip.mp4".
                if (path.contains(".mp4")) {
                    VideoData video = new VideoData();
                    // The id is the index in the raw listing, so ids can skip numbers: for [a.txt,
                    // b.mp4], b.mp4 gets id 1.
                    video.videoId = i;
                    video.videoName = files[i].getName();
                    video.videoPath = path;
                    video.videouri = Uri.parse(path);
                    video.duration = video_duration;
                    // A zero duration comes from getDuration when MediaPlayer could not open the
                    // file; such entries are left out of the list.
                    if (video_duration > 0) {
                        videoList.add(video);
                    }
                }
            }
        }

        return true;
    }

    private long getDuration(Uri videoUri) {
        long duration = 0;
        // MediaPlayer.create prepares synchronously and returns null on failure; the player is
        // released right after its duration in milliseconds is read.
        MediaPlayer player = MediaPlayer.create(this, videoUri);
        if (player != null) {
            duration = player.getDuration();
            player.release();
        }
        return duration;
    }


    /**
     * Dialog id 1 is the one LoadCursorData shows while the list loads.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // The id is not checked, so every id yields this same non-cancelable dialog.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading videos...");
        dialog.setCancelable(false);
        return dialog;
    }

    class LoadCursorData extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground; the dialog cannot be cancelled, so the
            // user waits for the scan to end.
            showDialog(1);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return getVideoList();
        }

        @Override
        protected void onPostExecute(Boolean success) {

            // getVideoList always returns true, so in practice the adapter is rebuilt after every
            // scan.
            if (success) {
                videoListAdapter = new VideoGridAdapter(MyCollectionActivity.this, videoList);
                lvMyVideo.setAdapter(videoListAdapter);
            }

            // removeDialog discards the managed dialog, so the next showDialog(1) builds it again
            // through onCreateDialog.
            removeDialog(1);

        }
    }

    @Override
    public void onResume() {

        // The catch block only calls toString on the exception, so an error from ad setup or
        // starting the task is not reported and the list is not refreshed.
        try {
            super.onResume();

            //LOAD AD
            AdMobConsent();

            // A new task is made each time because an AsyncTask instance can execute only once.
            LoadCursorData task = new LoadCursorData();
            task.execute();


        } catch (Exception e) {
            e.toString();
        }


    }

    /**
     * REMOVE_ADS set, or JVRClass.isOnline false, hides the ad area; an EEA user without
     * ADS_CONSENT_SET goes to the consent process and loads nothing here; any other user goes on
     * to AdsProcess.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (JVRClass.isOnline(MyCollectionActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {

                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        JVRClass.DoConsentProcess(MyCollectionActivity.this, my_collection_activity);
                    }
                } else {
                    AdsProcess();
                }
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void AdsProcess() {

        // Ads load only when GOOGLE_PLAY_STORE_USER_ONLY is true; otherwise the ad area is hidden
        // too.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadFBNativeBannerAd();
            LoadAd();
        } else {
            HideViews();
        }

    }

    private void HideViews() {
        // Looked up on each call because HideViews can run before LoadFBNativeBannerAd has ever
        // set this field.
        rel_fb_ad_layout = findViewById(R.id.ad_layout);
        rel_fb_ad_layout.setVisibility(View.GONE);
    }

    private void LoadFBNativeBannerAd() {

        rel_fb_ad_layout = findViewById(R.id.ad_layout);
        rel_fb_ad_layout.setVisibility(View.VISIBLE);

        // The banner of an earlier resume is released before a new one is made
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
        nativeBannerAd = new NativeBannerAd(MyCollectionActivity.this, JVRHelper.fb_native_banner_id);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {


            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Callbacks from a banner that has since been replaced are ignored, since the
                // check compares against the current field.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                NativeBannerInflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Loading is asynchronous; content appears only once onAdLoaded fires.
        nativeBannerAd.loadAd();

    }

    /**
     * Each call replaces the unit an earlier call put in the container.
     */
    private void NativeBannerInflateAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // This container is separate from ad_layout and is made visible only after a banner has
        // loaded.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        nativeAdLayout.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(MyCollectionActivity.this);
        // Inflated without attaching, then added after removeAllViews, so the container holds
        // exactly one ad unit.
        adView = (LinearLayout) inflater.inflate(R.layout.fb_native_banner_ad_unit, nativeAdLayout, false);
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(MyCollectionActivity.this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Setting the Text.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        // Only the call-to-action button is registered as clickable; the icon view is passed as
        // the icon target.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);

    }

    @Override
    protected void onDestroy() {
        // The same release as in LoadFBNativeBannerAd, so the last banner is not left registered.
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            // Destroy native banner ad
            nativeBannerAd.destroy();
        }
        my_collection_activity = null;

        super.onDestroy();
    }

    private void LoadAd() {

        try {
            // Extras for a non-personalized ad request
            Bundle extras = new Bundle();
            // "npa" set to "1" asks AdMob for non-personalized ads; the bundle is attached only
            // when SHOW_NON_PERSONALIZE_ADS is true.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            ad_mob_interstitial = new InterstitialAd(MyCollectionActivity.this);
            ad_mob_interstitial.setAdUnitId(JVRHelper.ad_mob_interstitial_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);
            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the interstitial ends the screen, the last step of the back path.
                    BackScreen();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int i) {

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // With REMOVE_ADS set, the screen finishes directly; otherwise the interstitial is tried
        // first.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    private void ShowInterstitialAd() {
        // A missing or not yet loaded ad falls through to BackScreen, so leaving never waits on an
        // ad.
        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }

    }

    /**
     * Every exit path of the back flow ends in this finish call.
     */
    private void BackScreen() {
        finish();
    }

}
