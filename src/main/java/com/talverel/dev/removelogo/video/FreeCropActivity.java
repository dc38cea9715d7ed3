/*
 * Lets the user trace a free-form outline on an image and turn the result into a sticker. The
 * bitmap arrives through JVRHelper.selected_bitmap, is rescaled in 10% steps to fit the screen,
 * and is shown in a FreeCropView placed inside crop_it. Rotate and reset rebuild that view. Done
 * uses the points in the static FreeCropView.mPoint list to mask the image, keeping either the
 * inside or the outside of the trace. A background task trims the transparent margins, and the
 * result, passed through JVRHelper.free_cropped_bitmap, is added to one of two static sticker
 * views before the screen closes.
 */
package com.talverel.dev.removelogo.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talverel.dev.removelogo.video.util.FreeCropView;
import com.xiaopo.flying.sticker.DrawableSticker;

public class FreeCropActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout crop_it;
    private LinearLayout reset, done, rotate;
    private RelativeLayout closeView;
    private ImageView iv_close, main_image,iv_reset,iv_done,iv_rotate;
    private FreeCropView freeCropView;
    /**
     * The working image: it replaces the incoming bitmap after scaling in onCreate and is replaced
     * again on each rotate.
     */
    private Bitmap mBitmap;
    /**
     * Holds a step rather than a total: every rotate sets it to 90 and turns the current bitmap by
     * that much again.
     */
    int angle = 0;
    private int bit_width, bit_height, display_width, display_height;
    /**
     * Set while this screen is resumed and cleared in onDestroy, so it is null once the activity
     * is gone.
     */
    public static Activity activity_free_crop;

    private ProgressDialog mProgressview;
    private RelativeLayout rootRelative;
    private TextView tv_done;
    private TextView tv_reset;
    private TextView tv_rotate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_crop);
        activity_free_crop = this;

        // JVRHelper.selected_bitmap must be set before this screen starts, because the width and
        // height are read from it below.
        mBitmap = JVRHelper.selected_bitmap;

        setview();

        bit_width = mBitmap.getWidth();
        bit_height = mBitmap.getHeight();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        display_width = displayMetrics.widthPixels;
        display_height = displayMetrics.heightPixels;

        float density = getResources().getDisplayMetrics().density;

        // The available width is the display width minus one density unit, for example 3 px at
        // density 3; the height leaves 60 dp free.
        int fit_width = (display_width - ((int) density));
        int fit_height = (display_height - ((int) (density * 60)));

        //Scale up the image based on the screen width and height
        if (bit_width < fit_width && bit_height < fit_height) {
            // Example with fit 1077 x 1740: a 500 x 400 image grows 550 x 440, 605 x 484, ..., 972
            // x 777, then 1069 x 854, where 1069 >= 1057 stops the loop. Truncating each step can
            // shift the aspect ratio slightly.
            while (true) {
                if (bit_width >= (fit_width - 20) || bit_height >= (fit_height)) {
                    break;
                } else {
                    // grow the image size by 10% per step, and by at least a pixel
                    bit_width = Math.max(bit_width + 1, (int) ((bit_width * 1.1)));
                    bit_height = Math.max(bit_height + 1, (int) ((bit_height * 1.1)));
                    System.out.println("mImageWidth" + bit_width + "mImageHeight" + bit_height);
                }
            }
            mBitmap = Bitmap.createScaledBitmap(mBitmap, bit_width, bit_height, true);
            System.out.println("mImageWidth" + bit_width + "mImageHeight" + bit_height);
        } else {
            //Scale down the image based on the screen width and height
            while (true) {
                // This branch also handles an image that already fits in only one dimension.
                // Example: 3000 x 2000 shrinks through ten steps to 1044 x 695, the first size
                // within 1077 x 1740.
                if (bit_width <= (fit_width) && bit_height <= (fit_height)) {
                    mBitmap = Bitmap.createScaledBitmap(mBitmap, bit_width, bit_height, true);
                    System.out.println("mImageWidth" + bit_width + "mImageHeight" + bit_height);
                    break;
                } else {

                    // shrink the image size by 10% per step
                    bit_width = (int) ((bit_width * 0.9));
                    bit_height = (int) ((bit_height * 0.9));
                    System.out.println("mImageWidth" + bit_width + "mImageHeight" + bit_height);
                }
            }
        }
        resetLayout();
    }

    private void setview() {
        crop_it = findViewById(R.id.crop_it);
        reset = findViewById(R.id.reset);
        reset.setOnClickListener(this);

        done = findViewById(R.id.done);
        done.setOnClickListener(this);
        closeView = findViewById(R.id.closeView);
        closeView.setOnClickListener(this);
        iv_close = findViewById(R.id.CloseView);
        main_image = findViewById(R.id.main_image);
        rotate = findViewById(R.id.rotate);
        rotate.setOnClickListener(this);
        rootRelative = findViewById(R.id.rootRelative);

        rootRelative.setVisibility(View.VISIBLE);

        tv_reset = findViewById(R.id.tv_reset);
        iv_reset = findViewById(R.id.iv_reset);
        tv_done = findViewById(R.id.tv_done);
        iv_done = findViewById(R.id.iv_done);
        tv_rotate = findViewById(R.id.tv_rotate);
        iv_rotate = findViewById(R.id.iv_rotate);

        reset();

    }

    private void reset()
    {
        iv_reset.setColorFilter(getResources().getColor(R.color.white));
        tv_reset.setTextColor(getResources().getColor(R.color.white));

        iv_rotate.setColorFilter(getResources().getColor(R.color.white));
        tv_rotate.setTextColor(getResources().getColor(R.color.white));

        iv_done.setColorFilter(getResources().getColor(R.color.white));
        tv_done.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeView:
                closeView.setVisibility(View.GONE);
                break;

            // Width and height swap after a 90-degree turn, so resetLayout resizes crop_it and
            // builds a fresh FreeCropView for the rotated bitmap.
            case R.id.rotate:
                reset();
                angle = 90;
                mBitmap = bitMatrix(mBitmap, angle);
                main_image.setImageBitmap(null);
                resetLayout();
                break;

            // Rebuilds the view on the current mBitmap, so any rotation done before is kept.
            case R.id.reset:
                reset();
                main_image.setImageBitmap(null);
                resetLayout();
                break;

            case R.id.done:
                reset();

                rootRelative.setVisibility(View.VISIBLE);

                // With no traced points, the whole scaled bitmap becomes the sticker and no
                // trimming is done.
                if (FreeCropView.mPoint.size() == 0) {
                    JVRHelper.free_cropped_bitmap = mBitmap;
                    SaveImage();

                } else {
                    boolean is_crop = FreeCropView.isCrop();
                    System.out.println("boolean_value" + is_crop);
                    ImageCrop(is_crop);
                }
                break;
        }
    }

    // Save Image
    private void SaveImage() {
        mProgressview = ProgressDialog.show(this, "Please Wait", "Image is saving");
        // Runs on the main thread 100 ms later, after the dialog has had a chance to appear.
        // JVRHelper.is_from_video_editor chooses which screen's static stickerView receives the
        // bitmap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean fromVideoEditor = JVRHelper.is_from_video_editor;
                if (fromVideoEditor) {
                    VideoEditorActivity.stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), JVRHelper.free_cropped_bitmap)));
                    main_image.setImageBitmap(null);
                    resetLayout();
                } else {
                    CreateCustomLogoActivity.stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), JVRHelper.free_cropped_bitmap)));
                    main_image.setImageBitmap(null);
                    resetLayout();
                }
                mProgressview.dismiss();
                // Goes back after saving, which finishes this screen.
                onBackPressed();


            }

        }, 100);

    }

    /**
     * Trimming reads every pixel, so it runs off the main thread. onPostExecute dismisses this
     * dialog, and SaveImage then shows its own.
     */
    class TrimBitmap extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // Loader
            mProgressview = ProgressDialog.show(FreeCropActivity.this, "Please Wait", "Image crop");
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            if (JVRHelper.free_cropped_bitmap != null) {
                JVRHelper.free_cropped_bitmap = createTrimmedBitmap(JVRHelper.free_cropped_bitmap);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            mProgressview.dismiss();
            SaveImage();
        }
    }


    /**
     * Callers must make sure mPoint holds at least one point. The loop starts at index 0, so the
     * first lineTo repeats the starting point as a zero-length segment.
     */
    public void ImageCrop(boolean is_crop) {

        System.out.println("ImageCrop=-=-=-=-=-");
        Bitmap bitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), mBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);

        Path path = new Path();
        path.moveTo(FreeCropView.mPoint.get(0).x, FreeCropView.mPoint.get(0).y);

        for (int i = 0; i < FreeCropView.mPoint.size(); i++) {
            path.lineTo(FreeCropView.mPoint.get(i).x, FreeCropView.mPoint.get(i).y);
        }


        System.out.println("points" + FreeCropView.mPoint.size());
        // The default paint fills the traced area in opaque black, and the 40 px blur softens its
        // edge. This alpha mask is what the bitmap is composited against next.
        canvas.drawPath(path, paint);
        // SRC_IN keeps image pixels only where the mask has alpha, which is the inside of the
        // trace. SRC_OUT keeps them only where the canvas is still clear, which is the outside.
        if (is_crop) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }

        canvas.drawBitmap(mBitmap, 0, 0, paint);

        main_image.setImageBitmap(bitmap);
        JVRHelper.free_cropped_bitmap = bitmap;
        new TrimBitmap().execute();

    }

    /**
     * Positive degrees turn the image clockwise on screen. The filter flag smooths the result, and
     * for 90 degrees the output width and height are the input's swapped.
     */
    public static Bitmap bitMatrix(Bitmap bitmap, float rotate) {
        Matrix m = new Matrix();
        m.postRotate(rotate);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * Sizes crop_it to exactly the bitmap's pixel size and then replaces its only child with a new
     * FreeCropView built on that bitmap.
     */
    private void resetLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) crop_it.getLayoutParams();
        params.height = mBitmap.getHeight();
        params.width = mBitmap.getWidth();
        crop_it.setLayoutParams(params);
        freeCropView = new FreeCropView(this, mBitmap);
        crop_it.removeAllViews();
        crop_it.addView(freeCropView);
    }

    // Cuts away the fully transparent margins around the image content
    public static Bitmap createTrimmedBitmap(Bitmap bmp) {

        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        // smallX and smallY track the first non-transparent column and row. largeX and largeY
        // count the clear columns and rows after the last such column and row. All four start at
        // the full size.
        int smallX = imgWidth;
        int largeX = imgWidth;
        int smallY = imgHeight;
        int largeY = imgHeight;

        // Example: a 5 x 4 bitmap with content only at (1,1) and (3,2) gives smallX 1, largeX 1,
        // smallY 1 and largeY 1, so the crop is 3 x 2 starting at (1,1). Color.TRANSPARENT is 0,
        // so any pixel with a non-zero value counts as content.
        for (int i = 0; i < imgWidth; i++) {
            for (int j = 0; j < imgHeight; j++) {
                if (bmp.getPixel(i, j) != Color.TRANSPARENT) {
                    if (i < smallX) smallX = i;
                    if (imgWidth - 1 - i < largeX) largeX = imgWidth - 1 - i;
                    if (j < smallY) smallY = j;
                    if (imgHeight - 1 - j < largeY) largeY = imgHeight - 1 - j;
                }
            }
        }

        // A fully transparent bitmap leaves all four values at full size, which gives a negative
        // width that createBitmap rejects with IllegalArgumentException.
        return Bitmap.createBitmap(bmp, smallX, smallY, imgWidth - smallX - largeX, imgHeight - smallY - largeY);

    }

    @Override
    public void onResume() {
        try {
            // Any exception from super.onResume is caught and ignored, and the static reference is
            // then not refreshed.
            super.onResume();
            activity_free_crop = this;
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static reference keeps it from holding a destroyed activity.
        activity_free_crop = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        finish();

    }


}
