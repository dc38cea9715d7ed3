/*
 * Shows one RecyclerView row per entry of the caller's array of font asset paths, drawing each
 * row's text in that font. The array sets the row count, and onBindViewHolder uses the row's index
 * to pick the path, which it loads through the context's AssetManager.
 */
package com.talverel.dev.removelogo.video.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.removelogo.video.R;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ItemViewHolder> {
    public String[] font_list_array;
    /**
     * Holds only the typeface of the most recently bound row, because every bind overwrites it and
     * fontName.
     */
    Typeface typeface;
    String fontName;
    Context context;

    public FontAdapter(Context context,String[] font_list_array) {
        this.font_list_array = font_list_array;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        return font_list_array.length;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.font_item_layout, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        fontName = font_list_array[position];
        
        // A new Typeface is built from assets on every bind, so scrolling a row back into view
        // loads its font again.
        typeface = Typeface.createFromAsset(context.getAssets(),fontName);

        holder.txt_font_type.setTypeface(typeface);



    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txt_font_type;
        public ItemViewHolder(View view) {
            super(view);
            txt_font_type = view.findViewById(R.id.txt_font_type);

        }
    }
}
