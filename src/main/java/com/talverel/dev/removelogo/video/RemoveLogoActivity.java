/*
 * Lets the user mark a rectangle over a video preview and a time slice, then runs FFmpeg's delogo
 * filter on that region and slice, writing a new MP4 into a public "LogoRemover" folder. onCreate
 * takes the video path from the intent, or from a retained VideoPlayerState. It then sizes the
 * crop overlay to the video's aspect ratio and wires the slice seek bar so its thumbs update the
 * state's start and stop. The remove button opens a blocking progress dialog and maps the crop
 * rectangle from overlay pixels to video pixels, adjusting for rotation. It then runs the command,
 * turns FFmpeg's progress lines into the dialog's bar and, on success, opens the output in
 * VideoEditorActivity. StateObserver polls playback on the UI thread to drive the slice bar's play
 * thumb, and onResume decides from saved flags whether to show a banner ad.
 */
package com.talverel.dev.removelogo.video;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.appizona.yehiahd.fastsave.FastSave;
import com.edmodo.cropper.CropImageView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.talverel.dev.removelogo.video.Classes.VideoPlayerState;
import com.talverel.dev.removelogo.video.Classes.VideoSliceSeekBarH;
import com.talverel.dev.removelogo.video.util.AppFileUtils;
import com.talverel.dev.removelogo.video.util.BatteryProgressView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;
import nl.bravobit.ffmpeg.FFtask;

/**
 * Playback toggling, the crop overlay, the FFmpeg job and the ad banner all share the view and
 * coordinate fields declared further down, so the methods must run in the order onCreate sets up.
 */
public class RemoveLogoActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

	private static final int MY_NOTIFICATION_ID = 1;

	/**
	 * Holds the filename and the slice start and stop in milliseconds. The slice callback writes
	 * them and executeRemoveLogo reads them back to build the -ss and -t arguments.
	 */
	VideoPlayerState videoPlayerState = new VideoPlayerState();
	/**
	 * Created during construction on the main thread, so this Handler's messages run on the UI
	 * thread and may touch views.
	 */
	private StateObserver videoStateObserver = new StateObserver();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remove_logo);

		// Installs a VmPolicy built with no detections set, replacing whatever VM policy the
		// process had.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

		// Static handle that onResume sets again and onDestroy clears; AdMobConsent passes it to
		// the consent process.
		remove_logo_activity = this;
		Log.i("VideoView", "In on create");

		setUpActionbar();

		textViewLeft = findViewById(R.id.left_pointer);
		textViewRight = findViewById(R.id.right_pointer);
		textName = findViewById(R.id.textfilename);

		screenWidth = AppFileUtils.getScreenWidth();
		flVideoView = findViewById(R.id.flv);
		btnremove = findViewById(R.id.btn_logoremove);

		// After a configuration change the retained state already carries the filename, so the
		// intent is not read and the file-name label is left unset.
		Object lastState = getLastCustomNonConfigurationInstance();
		if (lastState != null) {
			videoPlayerState = (VideoPlayerState) lastState;
			path = videoPlayerState.getFilename();
		} else {
			Intent source = getIntent();
			Bundle extras = source.getExtras();
			// The "videofilename" extra must be present. The label shows the last "/" segment, so
			// "/sdcard/Movies/a.mp4" shows "a.mp4".
			videoPlayerState.setFilename(extras.getString("videofilename"));
			path = extras.getString("videofilename");
			String[] segments = extras.getString("videofilename").split("/");
			textName.setText(segments[segments.length - 1]);
		}

		videoControlBtn = findViewById(R.id.buttonply);
		videoControlBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The icon is picked before the toggle: if the video is playing it is about to
				// pause, so the play icon is shown.
				if (videoView != null && videoView.isPlaying()) {
					videoControlBtn.setBackgroundResource(R.drawable.play);
				} else {
					videoControlBtn.setBackgroundResource(R.drawable.pause);
				}
				performVideoViewClick();
			}
		});

		cv = findViewById(R.id.cropperView);
		cv.setVisibility(View.VISIBLE);
		videoSliceSeekBar = findViewById(R.id.seek_bar);

		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.blank);

		videoView = findViewById(R.id.videoView1);
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				JVRClass.ShowErrorToast(RemoveLogoActivity.this, "Can't play video!");
				// Returning false reports the error as unhandled, so MediaPlayer then calls the
				// completion listener, which restarts playback from the left thumb.
				return false;
			}
		});

		mainLayout = findViewById(R.id.linearLayout1);
		loadFFMpegBinary();
		// Needs screenWidth, cv, videoSliceSeekBar and videoView, all assigned above.
		initVideoView();

		btnremove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Opening the dialog also starts the FFmpeg job.
				showProgressDialog();
			}

		});
	}

	private void setUpActionbar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		txt_actionTitle = findViewById(R.id.toolbar_title);
		txt_actionTitle.setText("LOGO REMOVER");
		setSupportActionBar(toolbar);

		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Fires only when focus and playback disagree: gaining focus starts playback from the left
		// thumb, losing it pauses.
		if (hasFocus != videoView.isPlaying()) {
			videoControlBtn.setBackgroundResource(hasFocus ? R.drawable.pause : R.drawable.play);
			performVideoViewClick();
		}
	}

	/**
	 * Only checks that the FFmpeg binary can run on this device and logs its "-version" output;
	 * the remove job does not depend on this call.
	 */
	private void loadFFMpegBinary() {
		FFmpeg ffmpeg = FFmpeg.getInstance(this);
		if (ffmpeg.isSupported()) {
			versionFFmpeg();
		} else {
			Log.e("FFMPEG :", "ffmpeg not supported!");
		}
	}

	private void versionFFmpeg() {
		FFmpeg ffmpeg = FFmpeg.getInstance(this);
		String[] cmd = { "-version" };
		ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
			@Override
			public void onSuccess(String message) {
				Log.d("VideoActivity", message);
			}

			@Override
			public void onProgress(String message) {
				Log.d("VideoActivity", message);
			}
		});
	}

	/**
	 * Starting always seeks to the left thumb first, so playback restarts at the slice start
	 * rather than resuming where it paused.
	 */
	private void performVideoViewClick() {
		if (videoView.isPlaying()) {
			videoView.pause();
			videoSliceSeekBar.setSliceBlocked(false);
			videoSliceSeekBar.removeVideoStatusThumb();
		} else {
			videoView.seekTo(videoSliceSeekBar.getLeftProgress());
			videoView.start();
			videoSliceSeekBar.videoPlayingProgress(videoSliceSeekBar.getLeftProgress());
			// Starts the 50 ms polling that moves the play thumb and stops at the right thumb.
			videoStateObserver.startVideoProgressObserving();
		}
	}

	/**
	 * The dialog can't be cancelled by back or an outside tap while FFmpeg runs. Progressview must
	 * be assigned before executeRemoveLogo, because progress callbacks write to it.
	 */
	public void showProgressDialog() {
		localDialog = new Dialog(this);
		localDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		localDialog.setContentView(R.layout.dialog_progress);
		localDialog.setCancelable(false);
		localDialog.setCanceledOnTouchOutside(false);
		Progressview = localDialog.findViewById(R.id.video_render_progress_bar);
		localDialog.show();
		executeRemoveLogo();
	}

	private void executeRemoveLogo() {
		// Must run first: it fills tempLeft, tempRight, tempTop and tempBottom in video pixels
		// from the overlay's crop edges.
		setRealPosition();
		videoView.pause();

		int boxWidth, boxHeight;

		// For a 90-degree video the on-screen horizontal axis is the stored frame's vertical one,
		// so x comes from the top and bottom edges and y from the left and right edges.
		if (rotationDegree == 90) {
			leftTopX = tempTop;
			leftTopY = tempLeft;
			rightTopX = tempTop;
			rightTopY = tempRight;
			leftBottomX = tempBottom;
			leftBottomY = tempLeft;
			rightBottomX = tempBottom;
			rightBottomY = tempRight;
			// Gives width from the top/bottom span and height from the left/right span. Example:
			// tempTop 50 and tempBottom 250 give boxWidth 200. tempLeft 100 and tempRight 300 give
			// boxHeight 200.
			boxWidth = leftBottomX - leftTopX;
			boxHeight = rightTopY - leftTopY;

			Log.v("wat90", boxWidth + "");
			Log.v("hat90", boxHeight + "");
			// Flips y within the stored frame. Example: oVHeight 1080, tempLeft 100 and boxHeight
			// 200 give y 780.
			leftTopY = oVHeight - (tempLeft + boxHeight);
		} else if (rotationDegree == 270) {

			leftTopX = tempTop;
			leftTopY = tempLeft;
			rightTopX = tempTop;
			rightTopY = tempRight;
			leftBottomX = tempBottom;
			leftBottomY = tempLeft;
			rightBottomX = tempBottom;
			rightBottomY = tempRight;
			boxWidth = leftBottomX - leftTopX;
			boxHeight = rightTopY - leftTopY;

			Log.v("wat270", boxWidth + "");
			Log.v("hat270", boxHeight + "");
			leftTopX = oVWidth - (tempTop + boxWidth);
			leftTopY = tempLeft;

		} else {
			// Unrotated video: overlay axes match frame axes, so the corners map straight across.
			leftTopX = tempLeft;
			leftTopY = tempTop;
			rightTopX = tempRight;
			rightTopY = tempTop;
			leftBottomX = tempLeft;
			leftBottomY = tempBottom;
			rightBottomX = tempRight;
			rightBottomY = tempBottom;
			boxWidth = rightTopX - leftTopX;
			boxHeight = leftBottomY - leftTopY;
		}

		// Integer division truncates to whole seconds, so a start of 2500 ms is sent as "2".
		String startTime = String.valueOf(videoPlayerState.getStart() / 1000);
		String duration = String.valueOf(videoPlayerState.getDuration() / 1000);
		String filename = videoPlayerState.getFilename();
		// A top-level "LogoRemover" folder on shared external storage.
		File dir = Environment.getExternalStoragePublicDirectory("LogoRemover");
		boolean isDirectoryCreated = dir.exists();
		// mkdir creates only this one level. If it fails, isDirectoryCreated stays false, no
		// command runs and the dialog goes.
		if (!isDirectoryCreated) {
			isDirectoryCreated = dir.mkdir();
		}
		if (isDirectoryCreated) {
			yourRealPath = new File(filename).getAbsolutePath();
			int i = 0;

			// Pick the first free output name: Remove_logo.mp4, Remove_logo1.mp4, ...
			File file = new File(dir, "Remove_logo" + ".mp4");
			while (file.exists()) {
				i++;
				file = new File(dir, "Remove_logo" + i + ".mp4");
			}
			Log.d(TAG, "startTrim: src: " + yourRealPath);
			Log.d(TAG, "startTrim: dest: " + file.getAbsolutePath());
			filepath = file.getAbsolutePath();
			// -y overwrites without asking; -ss before -i seeks the input; -t limits the output to
			// the slice length; delogo blurs the x, y, w, h box; "-preset ultrafast" favours
			// encoding speed over size.
			String[] complexCommand = { "-y", "-ss", startTime, "-t", duration, "-i", yourRealPath, "-vf", "delogo=x=" + leftTopX + ":y=" + leftTopY
					+ ":w=" + boxWidth + ":h=" + boxHeight, "-strict", "experimental", "-preset", "ultrafast", filepath };

			ExecuteFFMPEGTask(complexCommand);
		} else {
			// Without the folder no command runs, so the dialog is closed here or it would never
			// go away.
			localDialog.dismiss();
		}

	}

	/**
	 * Matches "time=HH:MM:SS" followed by any one character and two digits, as in
	 * "time=00:01:30.50"; the dot is unescaped.
	 */
	String timeRe = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";

	/**
	 * Turns an FFmpeg progress line into a percent of the slice length. When a line has no
	 * "time=", the previous percent in last is returned.
	 */
	private int durationToProgress(String durationLog) {
		Pattern timePattern = Pattern.compile(timeRe);
		Matcher m = timePattern.matcher(durationLog);
		int progress = 0;
		// Lines without "time=" repeat the previous percent, so the bar does not drop to 0 between
		// progress lines.
		if (!TextUtils.isEmpty(durationLog) && durationLog.contains("time=")) {

			// If a line holds several matches, the last one wins. Example: "time=00:01:30.50"
			// gives 90.5 s. With a 180 s slice that is progress 50.
			while (m.find()) {
				String t = m.group();

				String a = t.substring(t.lastIndexOf('=') + 1);

				String temp[] = a.split(":");
				float hours = Float.valueOf(temp[0]);
				float minute = Float.valueOf(temp[1]);
				float second = Float.valueOf(temp[2]);
				float totalSecond = hours * 3600 + minute * 60 + second;
				Log.e("time", "totalSecond:" + totalSecond);
				// The total is the trimmed slice's length in whole seconds, the -t that FFmpeg
				// was given.
				durationSecond = videoPlayerState.getDuration() / 1000;

				progress = (int) ((totalSecond * 100) / durationSecond);
				updateInMili(totalSecond);
			}
			last = progress;
		} else {
			Log.e("time", "not contain time " + durationLog);
			progress = last;
		}
		return progress;
	}

	/**
	 * Posts to the main looper so the bar is set on the UI thread whichever thread the call
	 * arrives on.
	 */
	private void updateInMili(final float totalSecond) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {

			public void run() {
				// Shows the real percent plus 15, capped at 100. Example: 50 becomes 65, and 90
				// becomes 100.
				percent = totalSecond * 100.0 / durationSecond;
				if (percent + 15.0 > 100.0) {
					percent = 100.0;
				} else {
					percent += 15.0;
				}
				Progressview.setProgress((int) percent);
			}
		});
	}

	/**
	 * Scales the cropper's static edge values from overlay pixels to video pixels by the ratio of
	 * video size to overlay size. Example: overlay width 1080, oVWidth 1920, left 270 gives
	 * tempLeft 480. For 90 or 270 degrees the displayed width is the stored height, so the two are
	 * swapped first.
	 */
	private void setRealPosition() {

		float videoWidth, videoHeight;

		if (rotationDegree == 90 || rotationDegree == 270) {
			videoWidth = oVHeight;
			videoHeight = oVWidth;
			float screenWidth = cv.getWidth();
			float screenHeight = cv.getHeight();
			tempLeft = (int) ((CropImageView.left * videoWidth) / screenWidth);
			tempRight = (int) ((CropImageView.right * videoWidth) / screenWidth);
			tempTop = (int) ((CropImageView.top * videoHeight) / screenHeight);
			tempBottom = (int) ((CropImageView.bottom * videoHeight) / screenHeight);

		} else {
			videoWidth = oVWidth;
			videoHeight = oVHeight;

			float screenWidth = cv.getWidth();
			float screenHeight = cv.getHeight();

			tempLeft = (int) ((CropImageView.left * videoWidth) / screenWidth);
			tempRight = (int) ((CropImageView.right * videoWidth) / screenWidth);
			tempTop = (int) ((CropImageView.top * videoHeight) / screenHeight);
			tempBottom = (int) ((CropImageView.bottom * videoHeight) / screenHeight);
		}
	}

	private void initVideoView() {
		try {
			videoView.setVideoPath(path);
			endTime = getTimeForTrackFormat(videoView.getDuration(), true);

			MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
			metaRetriever.setDataSource(path);
			// If the metadata lacks a width or height, oVWidth or oVHeight stays 0.
			if (metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) != null) {
				oVWidth = Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			}

			if (metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) != null) {
				oVHeight = Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
			}

			// Rotation is read only on API levels above 16; otherwise the video is treated as
			// unrotated.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) != null) {
				rotationDegree = Integer.valueOf(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
			} else {
				rotationDegree = 0;
			}
			metaRetriever.release();
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cv.getLayoutParams();
			// Fits the overlay so one side equals screenWidth and the other keeps the displayed
			// aspect ratio. Example: unrotated 1920x1080 on a 1080-wide screen gives 1080x607.
			// Portrait 1080x1920 gives 607x1080.
			if (rotationDegree != 90 && rotationDegree != 270) {
				if (oVWidth >= oVHeight) {
					if (oVWidth >= screenWidth) {
						lp.width = screenWidth;
						lp.height = (int) (screenWidth / ((float) oVWidth / oVHeight));
					} else {
						lp.width = screenWidth;
						lp.height = (int) (oVHeight * ((float) screenWidth / oVWidth));
					}
				} else {
					if (oVHeight >= screenWidth) {
						lp.width = (int) (screenWidth / ((float) oVHeight / oVWidth));
						lp.height = screenWidth;
					} else {
						lp.width = (int) (oVWidth * ((float) screenWidth / oVHeight));
						lp.height = screenWidth;
					}
				}
			} else {
				// Rotated videos display with width and height swapped. Example: stored 1920x1080
				// at 90 degrees on a 1080-wide screen gives an overlay 607 wide and 1080 high.
				if (oVWidth >= oVHeight) {
					if (oVWidth >= screenWidth) {
						lp.height = screenWidth;
						lp.width = (int) (screenWidth / ((float) oVWidth / oVHeight));
					} else {
						lp.width = (int) (oVHeight * ((float) screenWidth / oVWidth));
						lp.height = screenWidth;
					}
				} else {
					if (oVHeight >= screenWidth) {
						lp.width = screenWidth;
						lp.height = (int) (screenWidth / ((float) oVHeight / oVWidth));
					} else {
						lp.width = screenWidth;
						lp.height = (int) (oVWidth * ((float) screenWidth / oVHeight));
					}
				}
			}

			cv.setLayoutParams(lp);
			// A blank bitmap of the overlay's size gives the cropper an image to draw its
			// rectangle over, so the crop edges are measured in the overlay's own pixels.
			Bitmap bm = Bitmap.createBitmap(lp.width, lp.height, Bitmap.Config.ARGB_8888);
			cv.setImageBitmap(bm);

			try {
				// Any exception from the media query is printed and setup carries on.
				SearchVideo(this, path, lp.width, lp.height);
			} catch (Exception e) {
				e.printStackTrace();
			}
			videoView.setVideoPath(videoPlayerState.getFilename());
			videoView.seekTo(100);
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Set up only once the player is prepared, because the bar's maximum needs the
					// real duration.
					videoSliceSeekBar.setSeekBarChangeListener(new VideoSliceSeekBarH.SeekBarChangeListener() {
						@Override
						public void SeekBarValueChanged(int leftThumb, int rightThumb) {
							// Only moving the left thumb seeks the preview to the new start.
							if (videoSliceSeekBar.getSelectedThumb() == VideoSliceSeekBarH.LEFT_THUMB) {
								videoView.seekTo(videoSliceSeekBar.getLeftProgress());
							}

							textViewLeft.setText(formatTimeUnit(leftThumb));
							textViewRight.setText(formatTimeUnit(rightThumb));
							// Thumb values are milliseconds; stored in the state, they become the
							// -ss and -t of the FFmpeg command.
							startTime = getTimeForTrackFormat(leftThumb, true);
							videoPlayerState.setStart(leftThumb);
							endTime = getTimeForTrackFormat(rightThumb, true);
							videoPlayerState.setStop(rightThumb);
						}

					});

					endTime = getTimeForTrackFormat(mp.getDuration(), true);
					// Starts with the whole video selected, and a minimum gap of 0 lets the thumbs
					// meet.
					videoSliceSeekBar.setMaxValue(mp.getDuration());
					videoSliceSeekBar.setLeftProgress(0);
					videoSliceSeekBar.setRightProgress(mp.getDuration());
					videoSliceSeekBar.setProgressMinDiff(0);
					videoView.seekTo(100);
					duration = videoView.getDuration();
				}
			});

			// At the end the view is no longer playing, so performVideoViewClick seeks back to the
			// left thumb and plays again, looping the slice.
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					plypush = true;
					videoControlBtn.setBackgroundResource(R.drawable.pause);
					performVideoViewClick();
				}
			});

		} catch (IllegalArgumentException | IOException e) {
		}
	}

	FFtask ffmpeg_task;

	Boolean plypush;

	/**
	 * onStart blocks touches across mainLayout and onFinish restores them and closes the dialog.
	 * onSuccess opens the result in the editor; a failure is only logged.
	 */
	private void ExecuteFFMPEGTask(String[] cmd) {
		FFmpeg ffmpeg = FFmpeg.getInstance(this);
		ffmpeg_task = ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {

			@Override
			public void onStart() {
				Log.e("FFMPEG :", "on start");
				disableLL(mainLayout);
				Progressview.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish() {
				Log.e("FFMPEG :", "on finish");
				enableLL(mainLayout);
				Progressview.setVisibility(View.GONE);
				localDialog.dismiss();
			}

			@Override
			public void onSuccess(String message) {
				Log.e("FFMPEG :", message);
				enableLL(mainLayout);
				Progressview.setVisibility(View.GONE);
				VideoEditScreen();
			}

			@Override
			public void onProgress(String message) {
				Log.e("FFMPEG :", message);
				// Parses elapsed time from each progress line; the bar itself is set by the posted
				// update inside durationToProgress.
				durationToProgress(message);
			}

			@Override
			public void onFailure(String message) {
				Log.e("FFMPEG :", message);
			}
		});
	}

	/**
	 * Walks every descendant recursively, making it unclickable and giving it a touch listener
	 * that consumes each event, so nothing reacts while FFmpeg runs.
	 */
	private void disableLL(ViewGroup layout) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			child.setClickable(false);
			child.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent t) {
					return true;
				}
			});
			if (child instanceof ViewGroup) {
				disableLL((ViewGroup) child);
			}
		}
	}

	/**
	 * Reverses disableLL: the new listener returns false so touches reach normal handling again.
	 * Every descendant is set clickable, including any that were not clickable before.
	 */
	private void enableLL(ViewGroup layout) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			child.setClickable(true);
			child.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent t) {
					return false;
				}

			});
			if (child instanceof ViewGroup) {
				enableLL((ViewGroup) child);
			}
		}
	}

	/**
	 * Passes the output path as "videourl" and finishes this screen, so back from the editor does
	 * not return here.
	 */
	private void VideoEditScreen() {
		Intent intent = new Intent(this, VideoEditorActivity.class);
		intent.putExtra("videourl", filepath);
		intent.putExtra("isfrommain", true);
		startActivity(intent);
		finish();
	}

	@SuppressLint("NewApi")
	public static String formatTimeUnit(long millis) throws ParseException {
		return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis)
				- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
	}

	static int temptime;

	/**
	 * Builds H:MM:SS. Example: 3725000 ms gives hours 1, total minutes 62 (shown as 62 % 60 = 2)
	 * and seconds 5, so "01:02:05". With needConvert false, hours and minutes are not zero-padded,
	 * giving "1:2:05"; seconds are always padded.
	 */
	public static String getTimeForTrackFormat(int timeInMills, boolean needConvert) {
		temptime = timeInMills;
		String finalTimerString = "";
		String secondsString = "";
		int hours = timeInMills / (1000 * 60 * 60);
		int minutes = timeInMills / (1000 * 60);
		int seconds = (timeInMills - minutes * 60 * 1000) / 1000;

		if (needConvert && hours < 10) {
			String prefix = "0";
			finalTimerString = prefix + hours + ":";
		} else {
			finalTimerString = hours + ":";
		}

		if (needConvert && minutes % 60 < 10) {
			String prefix = "0";
			finalTimerString = finalTimerString + prefix + minutes % 60 + ":";
		} else {
			finalTimerString = finalTimerString + minutes % 60 + ":";
		}
		if (seconds < 10) {
			secondsString = "0" + seconds;
		} else {
			secondsString = "" + seconds;
		}

		finalTimerString = finalTimerString + secondsString;
		return finalTimerString;
	}

	Bitmap bitmap;

	String path;

	String TAG = "LogoRemover";

	/**
	 * Queries MediaStore videos whose DATA column contains the given path, newest _ID first;
	 * managedQuery ties the cursor's lifecycle to this activity.
	 */
	public void SearchVideo(Context context, String pathAndroid, int width, int height) {
		String[] projection = { MediaStore.Video.VideoColumns.DATA, MediaStore.Video.Media._ID };
		String selection = MediaStore.Video.VideoColumns.DATA + " " + " like ?";
		String[] selectionArgs = new String[] { "%" + pathAndroid + "%" };
		String sortOrder = " " + MediaStore.Video.Media._ID + " DESC";
		Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
		int count = cursor.getCount();
		Log.e("", "count" + count);
		if (count > 0) {
			cursor.moveToFirst();
			int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
			cursor.getLong(idColumn);
			cursor.moveToNext();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		textViewLeft.setText(formatTimeUnit(progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int currentProgress = seekBar.getProgress();

		videoView.seekTo(currentProgress);
		textViewLeft.setText(formatTimeUnit(currentProgress));

	}

	TextView txt_actionTitle;
	ActionBar actionBar;
	FrameLayout flVideoView;
	int screenWidth;
	TextView textViewLeft, textViewRight;
	VideoView videoView;
	VideoSliceSeekBarH videoSliceSeekBar;
	CropImageView cv;
	LinearLayout mainLayout;
	public static RemoveLogoActivity remove_logo_activity;
	Dialog localDialog;
	BatteryProgressView Progressview;
	private float durationSecond;
	private double percent;
	int duration;
	/**
	 * oVWidth and oVHeight are stored frame pixels from metadata. The temp fields are crop edges
	 * in video pixels. The corner fields are the rotation-adjusted box used for the delogo
	 * arguments.
	 */
	int oVHeight = 0, oVWidth = 0, tempRight, tempLeft, tempBottom, tempTop, rotationDegree, leftTopX, leftTopY, rightTopX, rightTopY, leftBottomX,
			leftBottomY, rightBottomX, rightBottomY;
	String yourRealPath, filepath, endTime, startTime;
	/**
	 * Last percent from durationToProgress, returned again for lines without a time.
	 */
	int last = 0;
	TextView textName;
	RelativeLayout btnremove;
	View videoControlBtn;
	AdView fb_banner_ad_view;
	RelativeLayout fb_ad_layout;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.blank_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		// The toolbar's up arrow behaves like back.
		if (id == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.i("VideoView", "In on resume");

		// Returns the preview to the stored current time.
		videoView.seekTo(videoPlayerState.getCurrentTime());

		// plypush is set true just before the test, so the pause icon is always shown on resume.
		plypush = true;

		if (plypush) {
			videoControlBtn.setBackgroundResource(R.drawable.pause);
		} else {
			videoControlBtn.setBackgroundResource(R.drawable.play);
		}

		remove_logo_activity = this;

		AdMobConsent();
	}

	/**
	 * Hides the ad layout if ads are removed or the device is offline. An EEA user with no stored
	 * consent goes through the consent process; everyone else goes to AdsProcess.
	 */
	private void AdMobConsent() {
		if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
			if (JVRClass.isOnline(this)) {
				if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
					if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
						AdsProcess();
					} else {
						JVRClass.DoConsentProcess(this, remove_logo_activity);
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
		// A banner is loaded only when the "GOOGLE_PLAY_STORE_USER_ONLY" flag is true; otherwise
		// the ad layout is hidden.
		if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
			LoadFBBannerAd();
		} else {
			HideViews();
		}
	}

	private void HideViews() {
		fb_ad_layout = findViewById(R.id.ad_layout);
		fb_ad_layout.setVisibility(View.GONE);
	}

	private void LoadFBBannerAd() {

		// Removes and destroys any earlier banner before a new one is made, since onResume may
		// call this again.
		if (fb_banner_ad_view != null) {
			fb_ad_layout.removeView(fb_banner_ad_view);
			fb_banner_ad_view.destroy();
			fb_banner_ad_view = null;
		}

		// Tablets get the 90-high banner size, phones the 50-high one.
		boolean is_tablet = getResources().getBoolean(R.bool.is_tablet);

		fb_banner_ad_view = new AdView(this, JVRHelper.fb_banner_id, is_tablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
		fb_ad_layout = findViewById(R.id.ad_layout);
		fb_ad_layout.addView(fb_banner_ad_view);
		fb_banner_ad_view.loadAd();
	}

	@Override
	protected void onDestroy() {
		// Destroys the banner and clears the static handle before the activity goes.
		if (fb_banner_ad_view != null) {
			fb_banner_ad_view.destroy();
		}
		remove_logo_activity = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// BackScreen also turns off the exit animation with overridePendingTransition(0, 0).
		BackScreen();
	}

	private void BackScreen() {
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Polls playback every 50 ms. Each message moves the play thumb to the current position, then
	 * either re-posts itself or stops once the video is paused or reaches the right thumb. If the
	 * video is still playing at that point, it pauses, shows the play icon and seeks to 100 ms.
	 */
	private class StateObserver extends Handler {
		/**
		 * Guards against starting a second polling chain when startVideoProgressObserving is
		 * called while a message is already queued.
		 */
		private boolean alreadyStarted = false;

		private Runnable observerWork = new Runnable() {
			@Override
			public void run() {
				startVideoProgressObserving();
			}
		};

		void startVideoProgressObserving() {
			if (!alreadyStarted) {
				alreadyStarted = true;
				sendEmptyMessage(0);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			// Cleared first so the delayed observerWork can start the next round.
			alreadyStarted = false;
			videoSliceSeekBar.videoPlayingProgress(videoView.getCurrentPosition());
			if (!videoView.isPlaying() || videoView.getCurrentPosition() >= videoSliceSeekBar.getRightProgress()) {
				if (videoView.isPlaying()) {
					videoView.pause();
					videoControlBtn.setBackgroundResource(R.drawable.play);
					videoView.seekTo(100);
				}
				videoSliceSeekBar.setSliceBlocked(false);
				videoSliceSeekBar.removeVideoStatusThumb();
			} else {
				postDelayed(observerWork, 50);
			}
		}
	}

}
