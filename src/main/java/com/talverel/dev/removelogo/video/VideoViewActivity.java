/*
 * Plays one video file, whose path arrives as the "videourl" intent extra, in a VideoView with a
 * play/pause button, a seek bar and elapsed/total time labels, and offers delete and share from
 * the toolbar menu. onCreate wires the player listeners, onPrepared sizes the seek bar to the
 * duration in milliseconds, and a Runnable polled every 500 ms through the shared Handler moves
 * the bar and elapsed label while playing. Every resume rewinds playback and runs the ad decision,
 * which either hides the ad area or loads a native banner into it. Back navigation either just
 * finishes or also finishes other screens through their static activity fields.
 */
package com.talverel.dev.removelogo.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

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

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class VideoViewActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Static handle to the live instance: passed to the consent process, set again on every resume
     * and cleared in onDestroy.
     */
    public static Activity video_view_activity;
    VideoView videoview;
    SeekBar seekVideo;
    TextView tvStartVideo, tvEndVideo;
    Handler handler = new Handler();
    /**
     * Video length in milliseconds, set in onPrepared; it is the seek bar maximum and the end
     * value the poll compares against.
     */
    int duration;
    /**
     * Chooses the back route: true finishes the other screens too, false finishes only this one.
     */
    boolean isFromMain = false;
    /**
     * Mirrors the button state; the click handler flips it after acting, and completion, delete
     * and resume set it back to false.
     */
    boolean isPlay = false;
    TextView tvVideoName;
    String videoPath = "";
    ActionBar actionBar;
    TextView txt_actionTitle;
    ImageView btnPlayVideo;
    Dialog deletedialog;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    RelativeLayout rel_fb_ad_layout;
    private NativeBannerAd nativeBannerAd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        video_view_activity = this;

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        //setup the Action bar
        setUpActionbar();

        Intent intent = getIntent();
        videoPath = intent.getStringExtra("videourl");
        // With no path extra none of the views below are looked up or wired, and the screen shows
        // only the toolbar.
        if (videoPath != null) {

            isFromMain = intent.getBooleanExtra("isfrommain", false);
            videoview = findViewById(R.id.vvScreen);
            seekVideo = findViewById(R.id.sbVideo);
            seekVideo.setOnSeekBarChangeListener(this);
            tvStartVideo = findViewById(R.id.tvStartVideo);
            tvEndVideo = findViewById(R.id.tvEndVideo);

            File file = new File(videoPath);
            videoview.setVideoPath(videoPath);
            videoview.seekTo(100);
            // Asks the media scanner to index the file so other apps can list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));


            videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    JVRClass.ShowErrorToast(VideoViewActivity.this, "Can't play video!");
                    // Returning true marks the error as handled, so VideoView shows no dialog of
                    // its own and the completion listener is not called for it.
                    return true;
                }
            });

            videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Seeking to 100 ms shows a first frame instead of a blank view before
                    // playback starts. The same seek is requested in onCreate, before preparation.
                    videoview.seekTo(100);
                    duration = videoview.getDuration();

                    // Progress and max share one unit, milliseconds, so progress values can go
                    // straight to seekTo and formatTimeUnit.
                    seekVideo.setMax(duration);

                    tvStartVideo.setText("00:00");
                    try {
                        tvEndVideo.setText(formatTimeUnit(duration));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });

            videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    btnPlayVideo.setBackgroundResource(R.drawable.play);
                    // Rewinding and clearing isPlay means the next tap starts again from the
                    // beginning.
                    videoview.seekTo(0);

                    seekVideo.setProgress(0);
                    tvStartVideo.setText("00:00");
                    handler.removeCallbacks(seekrunnable);
                    isPlay = false;
                }
            });


            btnPlayVideo = findViewById(R.id.btnPlayVideo);

            tvVideoName = findViewById(R.id.tvVideoName);
            File fileNameVideo = new File(videoPath);
            if (fileNameVideo.exists()) {
                // Keeps the text before the first underscore: "clip_2_final.mp4" shows "clip",
                // while "movie.mp4" has no underscore and shows the whole name. A missing file
                // leaves the label as the layout set it.
                String videoName = fileNameVideo.getName().split("_", 2)[0];
                tvVideoName.setText(videoName);
            }

            btnPlayVideo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (isPlay) {
                        videoview.pause();
                        handler.removeCallbacks(seekrunnable);
                        btnPlayVideo.setBackgroundResource(R.drawable.play);
                    } else {
                        // Starting from the seek bar progress honours a position the user dragged
                        // to while paused.
                        videoview.seekTo(seekVideo.getProgress());
                        videoview.start();
                        // The first poll runs 500 ms after start; seekrunnable then reposts itself
                        // while playing.
                        handler.postDelayed(seekrunnable, 500);
                        videoview.setVisibility(View.VISIBLE);
                        btnPlayVideo.setBackgroundResource(R.drawable.pause);
                    }
                    isPlay = !isPlay;
                }
            });
        }
    }

    private void setUpActionbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setText("Preview");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void deleteDialog() {
        deletedialog = new Dialog(this, R.style.DialogAnimation);
        deletedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deletedialog.setContentView(R.layout.dialog_delete);
        TextView txtHeader = deletedialog.findViewById(R.id.dialog_clear_txt_header);
        TextView txtMessage = deletedialog.findViewById(R.id.dialog_clear_txt_message);
        TextView btnYes = deletedialog.findViewById(R.id.dialog_clear_btn_yes);
        TextView btnNo = deletedialog.findViewById(R.id.dialog_clear_btn_no);

        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The file is deleted first, then the screen finishes, then the dialog closes; the
                // toast from deleteTmpFile shows either way.
                deleteTmpFile(videoPath);
                finish();
                deletedialog.dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deletedialog.dismiss();
            }
        });

        deletedialog.show();
    }

    /**
     * Takes the path as a parameter instead of reading the field, so it works for any file path
     * given.
     */
    public void deleteTmpFile(String videoPath) {
        File file = new File(videoPath);
        if (file.exists() && file.delete()) {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // Removes the MediaStore row matched by file path, so galleries do not keep listing a
            // file that is gone. The success toast shows only when the file was deleted.
            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA
                    + " =?", new String[]{videoPath});
            JVRClass.ShowSuccessToast(VideoViewActivity.this, "Video deleted successfully!");
        } else {
            JVRClass.ShowErrorToast(VideoViewActivity.this, "Can't delete video!");
        }
    }

    /**
     * Minutes are not capped at 59 and there is no hours field. For 125000 ms: toMinutes gives 2,
     * toSeconds gives 125, 125 - 120 = 5, so "02:05"; 3725000 ms gives "62:05".
     */
    public static String formatTimeUnit(long millis) throws ParseException {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek_bar) {
    }

    @Override
    public void onProgressChanged(SeekBar seek_bar, int progress_value, boolean from_user) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seek_bar) {
        // The video seeks once, on release, to the thumb position in milliseconds.
        int progress = seek_bar.getProgress();
        videoview.seekTo(progress);
        try {
            tvStartVideo.setText(formatTimeUnit(progress));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared poller; each path that pauses, completes or leaves playback removes it from the
     * handler so no copy keeps reposting.
     */
    Runnable seekrunnable = new Runnable() {

        @Override
        public void run() {
            if (videoview.isPlaying()) {
                int current_position = videoview.getCurrentPosition();
                seekVideo.setProgress(current_position);

                try {
                    tvStartVideo.setText(formatTimeUnit(current_position));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Exact equality with duration is needed to reset here; otherwise it reposts every
                // 500 ms until isPlaying turns false.
                if (current_position == duration) {
                    seekVideo.setProgress(0);
                    tvStartVideo.setText("00:00");
                    handler.removeCallbacks(seekrunnable);
                } else {
                    handler.postDelayed(seekrunnable, 500);
                }
            } else {
                // When a poll finds playback no longer running, the bar and label jump to the full
                // duration and polling stops.
                seekVideo.setProgress(duration);
                try {
                    tvStartVideo.setText(formatTimeUnit(duration));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                handler.removeCallbacks(seekrunnable);
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.delete_share_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar up arrow takes the same route as the hardware back button.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.delete) {
            delete();
        } else if (itemId == R.id.share) {
            share();
        }
        // Every item, handled or not, is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void share() {
        if (videoview != null) {
            // Pauses only if playing and stops the poll so the bar does not advance behind the
            // chooser.
            if (videoview.isPlaying()) {
                videoview.pause();
                handler.removeCallbacks(seekrunnable);
            }
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Video Maker");
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videoPath)));
        shareIntent.putExtra(Intent.EXTRA_TEXT, "video");
        startActivity(Intent.createChooser(shareIntent, "Where to Share?"));
    }

    private void delete() {
        if (videoview != null) {
            // Pausing and clearing isPlay before the dialog leaves the button showing play whether
            // the user confirms or cancels.
            videoview.pause();
            handler.removeCallbacks(seekrunnable);
            isPlay = false;
            btnPlayVideo.setBackgroundResource(R.drawable.play);
        }
        deleteDialog();
    }

    @Override
    public void onResume() {
        try {
            super.onResume();

            // Each resume resets the player to the start in the paused state, including the first
            // one after onCreate.
            isPlay = false;
            btnPlayVideo.setBackgroundResource(R.drawable.play);
            btnPlayVideo.bringToFront();
            videoview.seekTo(0);

            seekVideo.setProgress(0);
            tvStartVideo.setText("00:00");

            video_view_activity = this;

            // Load Ads
            AdMobConsent();

        } catch (Exception e) {
            e.toString();

        }
    }

    private void AdMobConsent() {
        // Decision order: ads removed or device offline hides the ad area; an EEA user whose
        // consent is not yet set goes to the consent process; every other case goes to AdsProcess.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (JVRClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        // This branch neither shows nor hides the ad area itself.
                        JVRClass.DoConsentProcess(this, video_view_activity);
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
        // The banner loads only when the GOOGLE_PLAY_STORE_USER_ONLY flag is true; otherwise the
        // ad area is hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadFBNativeBannerAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {

        // The view is looked up on each call instead of being kept from onCreate.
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
        // A new banner is built on every resume that reaches this point, so the field always holds
        // the latest request.
        nativeBannerAd = new NativeBannerAd(this, JVRHelper.fb_native_banner_id);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores a load callback from a banner that a later resume has already replaced.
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

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });

        // Request an ad
        nativeBannerAd.loadAd();
    }

    private void NativeBannerInflateAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        nativeAdLayout = findViewById(R.id.native_banner_ad_container);

        nativeAdLayout.setVisibility(View.VISIBLE);

        LayoutInflater inflater = LayoutInflater.from(this);

        adView = (LinearLayout) inflater.inflate(R.layout.fb_native_banner_ad_unit, nativeAdLayout, false);

        // Each inflate replaces the ad view an earlier one put in the container.
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);

        // The ad choices control is built against the outer container and placed first in its own
        // holder, after that holder is cleared.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);

        adChoicesContainer.removeAllViews();

        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        // Only the call-to-action button is registered as clickable; the icon is passed separately
        // as the media view.
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);
    }

    @Override
    protected void onDestroy() {
        // Releases the last banner before the activity goes, matching the release done before each
        // new load.
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
        video_view_activity = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The superclass call comes first; both routes below then call finish on this activity.
        super.onBackPressed();
        if (isFromMain) {
            HomeScreen();
        } else {
            BackScreen();
        }
    }

    private void BackScreen() {
        if (videoview != null) {
            if (videoview.isPlaying()) {
                videoview.pause();
            }
        }
        finish();
        // Passing 0, 0 turns off the exit animation for this finish.
        overridePendingTransition(0, 0);
    }

    private void HomeScreen() {
        if (videoview != null) {
            // Pauses whether or not it is playing, then finishes each screen whose static field is
            // still set, so this route leaves none of them open.
            videoview.pause();
        }
        // Finish all Old Activties
        if (VideoListActivity.video_list_activity != null) {
            VideoListActivity.video_list_activity.finish();
        }
        if (RemoveLogoActivity.remove_logo_activity != null) {
            RemoveLogoActivity.remove_logo_activity.finish();
        }
        if (HomeActivity.home_activity != null) {
            HomeActivity.home_activity.finish();
        }

        finish();
    }
}
