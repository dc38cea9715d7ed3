/*
 * Shows a list of local image file paths in a RecyclerView, loading each one with Glide into the
 * item_background ImageView of sticker_item_layout. The adapter keeps the caller's list object
 * rather than copying it, and counts and binds straight from it.
 */
package com.talverel.dev.removelogo.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MyStickerListAdapter extends RecyclerView.Adapter<MyStickerListAdapter.ItemViewHolder> {

    /**
     * Passed to Glide.with, which ties the image loads to this context.
     */
    Context mcontext;
    /**
     * The empty default is replaced by the constructor argument; a null argument would fail in
     * getItemCount.
     */
    private ArrayList<String> mysticker_list = new ArrayList<>();


    public MyStickerListAdapter(Context context, ArrayList<String> sticker_list) {
        mcontext = context;
        this.mysticker_list = sticker_list;
    }

    @Override
    public int getItemCount() {
        return mysticker_list.size();
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item_layout, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {

        Glide.with(mcontext)
                .load("file://" + mysticker_list.get(position))
                .into(holder.mysticker_img);

        holder.mysticker_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mysticker_img;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mysticker_img = itemView.findViewById(R.id.item_background);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView does not reuse
        // a holder across positions; onCreateViewHolder ignores the type.
        return position;
    }

}
