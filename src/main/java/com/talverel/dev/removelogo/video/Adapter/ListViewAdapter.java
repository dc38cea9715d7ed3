/*
 * Backs a ListView of video files in which each row shows the file name, the duration as minutes
 * and seconds, and a square thumbnail. Tapping a row opens an editing screen for that video and
 * closes the current screen. Two lists are kept: the rows shown and the full set. filter rebuilds
 * the shown rows from the full set by a case-insensitive name match. The shared
 * JVRHelper.is_logo_remove flag, read at click time, decides which screen opens.
 */
package com.talverel.dev.removelogo.video.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talverel.dev.removelogo.video.Classes.AllListFile;
import com.talverel.dev.removelogo.video.JVRHelper;
import com.talverel.dev.removelogo.video.R;
import com.talverel.dev.removelogo.video.RemoveLogoActivity;
import com.talverel.dev.removelogo.video.VideoEditorActivity;
import com.talverel.dev.removelogo.video.util.AppFileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ListViewAdapter extends BaseAdapter {

    // Declare Variables
    Context mContext;
    LayoutInflater inflater;
    /**
     * Rows currently shown. getCount, getItem and getView all index into this list, so change it
     * only through filter, which notifies the ListView afterwards.
     */
    private ArrayList<AllListFile> arraylist;
    // Unfiltered copy used to rebuild the list when filtering
    private ArrayList<AllListFile> fullList;
    /**
     * Copies the caller's items into two new lists, so filtering never alters the caller's list,
     * though the AllListFile objects themselves are shared.
     */
    public ListViewAdapter(Context context, List<AllListFile> fileList) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<AllListFile>();
        this.arraylist.addAll(fileList);
        this.fullList = new ArrayList<AllListFile>();
        this.fullList.addAll(fileList);
    }

    public class ViewHolder {
        TextView name;
        TextView duration;
        ImageView img_thumbnail;
        RelativeLayout lnr_background;
    }

    @Override
    public int getCount() {
        return arraylist.size();
    }

    @Override
    public AllListFile getItem(int position) {
        return arraylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when filter drops rows ahead of it.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
         ViewHolder holder;
        // A null view means there is no row to reuse. Inflate one, make the thumbnail a square
        // half the screen width (540x540 on a 1080-pixel-wide screen) and keep the holder in the
        // tag so reused rows skip the view lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.row_all_list, null);
            // Locate the views in row_all_list.xml
            holder.name = view.findViewById(R.id.tv_movie);
            holder.img_thumbnail = view.findViewById(R.id.img_thumbnail);
            holder.lnr_background = view.findViewById(R.id.lnr_background);
            holder.duration = view.findViewById(R.id.tv_duration);
            holder.img_thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(AppFileUtils.getScreenWidth() / 2,AppFileUtils.getScreenWidth() / 2));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set the results into TextViews
        try {
            holder.name.setText(arraylist.get(position).getFile_name());
            long duration = arraylist.get(position).getDuration();
            holder.duration.setText("Duration - "+formatTimeUnit(duration));

        } catch (ParseException e) {
            e.printStackTrace();
        }


        // The thumbnail is loaded from the content path, while the original path is what the next
        // screen receives.
        final String file_path = arraylist.get(position).getFile_Content_path();
        final String original_path = arraylist.get(position).getFile_Original_path();
        Glide.with(mContext)
                .load(file_path)
                .into(holder.img_thumbnail);

        // The listener is set again on every bind, so a recycled row opens the video at its
        // current position, not the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag is read at tap time rather than bind time, and the two screens take the
                // path under different extra keys.
                if (JVRHelper.is_logo_remove){
                    Intent intent = new Intent(mContext, RemoveLogoActivity.class);
                    intent.putExtra("videofilename", original_path);
                    // mContext must be an Activity, because it is cast in order to finish the list
                    // screen after launching the next one, and any other context throws
                    // ClassCastException.
                    mContext.startActivity(intent);
                    ((Activity)mContext).finish();
                }else {
                    Intent intent = new Intent(mContext, VideoEditorActivity.class);
                    intent.putExtra("videourl", original_path);
                    mContext.startActivity(intent);
                    ((Activity)mContext).finish();
                }
            }
        });
        return view;
    }

    /**
     * Minutes do not wrap into hours, and seconds are the remainder: 125000 ms gives 2 minutes and
     * 125 - 120 = 5 seconds, so "02:05", while 3725000 ms gives "62:05".
     */
    public static String formatTimeUnit(long millis) throws ParseException {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

    // Filter the list by file name
    public void filter(String charText) {
        // The query and each name are lowercased with the default locale, so matching ignores
        // case. An empty query restores every item in fullList order, and a null query throws.
        charText = charText.toLowerCase(Locale.getDefault());
        arraylist.clear();
        if (charText.length() == 0) {
            arraylist.addAll(fullList);
        } else {
            for (AllListFile file : fullList) {
                if (file.getFile_name().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    arraylist.add(file);
                }
            }
        }
        // Without this call the ListView keeps its old row count and views after the list was
        // rebuilt.
        notifyDataSetChanged();
    }

}
