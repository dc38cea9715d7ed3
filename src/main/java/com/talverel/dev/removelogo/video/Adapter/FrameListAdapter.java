/*
 * Lists frame image names from the caller's list in a RecyclerView and loads each one from the
 * app's assets into an ImageView with Glide. The list is kept by reference, so changes the caller
 * makes appear once the adapter is notified.
 */
package com.talverel.dev.removelogo.video.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talverel.dev.removelogo.video.R;

import java.util.ArrayList;

public class FrameListAdapter extends RecyclerView.Adapter<FrameListAdapter.ItemViewHolder> {
    private ArrayList<String> frame_list;
    Context context;

    public FrameListAdapter(Context context, ArrayList<String> frame_list) {
        this.context = context;
        this.frame_list = frame_list;
    }
    @Override
    public int getItemCount() {
        return frame_list.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sticker_item_layout, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        String fileName = frame_list.get(position);

        Glide.with(context)
                .load("file:///android_asset/" + fileName)
                .into(holder.frame_img);


    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView frame_img;
        public ItemViewHolder(View view) {
            super(view);
            frame_img = view.findViewById(R.id.item_background);

        }
    }
    /**
     * Using the position as the view type gives every row its own type, so RecyclerView hands a
     * recycled holder back only to the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
