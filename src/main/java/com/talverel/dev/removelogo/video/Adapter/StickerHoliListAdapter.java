/*
 * Presents an array of already decoded Holi sticker bitmaps in a RecyclerView, one row per
 * element. Rows inflate sticker_item_layout, and binding sets the bitmap at the row's index on the
 * item_background ImageView with no loading step.
 */
package com.talverel.dev.removelogo.video.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.removelogo.video.R;

public class StickerHoliListAdapter extends RecyclerView.Adapter<StickerHoliListAdapter.ItemViewHolder> {
    /**
     * Stored by reference from the constructor; its length gives the row count, and a null array
     * makes getItemCount throw.
     */
    private Bitmap[] sticker_list;
    Context context;

    public StickerHoliListAdapter(Context context, Bitmap[] sticker_list) {
        this.context = context;
        this.sticker_list = sticker_list;
    }
    @Override
    public int getItemCount() {
        return sticker_list.length;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sticker_item_layout, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // The bitmap is assigned directly, with no decoding or asset lookup while binding.
        holder.sticker_img.setImageBitmap(sticker_list[position]);
        holder.sticker_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView sticker_img;
        public ItemViewHolder(View view) {
            super(view);
            sticker_img = view.findViewById(R.id.item_background);

        }
    }
    /**
     * Reporting the position as the view type gives every row a separate type, so RecyclerView
     * reuses a holder only for that same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
