/*
 * Lists sticker image names from the caller's list in a RecyclerView and loads each one from the
 * app's assets into the item_background ImageView with Glide. The list is kept by reference, so
 * edits the caller makes appear once the adapter is notified, and both the row count and the bound
 * image index into it.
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

public class StickerListAdapter extends RecyclerView.Adapter<StickerListAdapter.ItemViewHolder> {

    private ArrayList<String> sticker_list;
    Context context;

    public StickerListAdapter(Context context, ArrayList<String> sticker_list) {
        this.context = context;
        this.sticker_list = sticker_list;
    }
    @Override
    public int getItemCount() {
        return sticker_list.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sticker_item_layout, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        String fileName = sticker_list.get(position);

        Glide.with(context)
                .load("file:///android_asset/" + fileName)
                .into(holder.sticker_img);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView sticker_img;
        public ItemViewHolder(View view) {
            super(view);
            sticker_img = view.findViewById(R.id.item_background);

        }
    }
    /**
     * The position doubles as the view type, so every row is its own type and a holder is reused
     * only for that same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
