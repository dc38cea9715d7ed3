package com.talverel.dev.removelogo.video.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talverel.dev.removelogo.video.Classes.VideoData;
import com.talverel.dev.removelogo.video.R;
import com.talverel.dev.removelogo.video.VideoViewActivity;

import java.util.ArrayList;

/**
 * ListView adapter over the saved videos: a row shows name, duration and a thumbnail, and a tap
 * opens the video in VideoViewActivity.
 */
public class VideoGridAdapter extends BaseAdapter {

    Context mContext;
    private ArrayList<VideoData> videoList;

    public VideoGridAdapter(Context context, ArrayList<VideoData> videoList) {
        mContext = context;
        this.videoList = videoList;
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public VideoData getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_all_list, parent, false);
        }
        final VideoData video = videoList.get(position);
        ((TextView) view.findViewById(R.id.tv_movie)).setText(video.videoName);
        ((TextView) view.findViewById(R.id.tv_duration)).setText("Duration - " + ListViewAdapter.formatTimeUnit(video.duration));
        Glide.with(mContext)
                .load(video.videoPath)
                .into((ImageView) view.findViewById(R.id.img_thumbnail));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, VideoViewActivity.class);
                intent.putExtra("videourl", video.videoPath);
                mContext.startActivity(intent);
            }
        });
        return view;
    }
}
