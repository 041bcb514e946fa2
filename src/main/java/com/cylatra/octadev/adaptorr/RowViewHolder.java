package com.cylatra.octadev.adaptorr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.octadev.R;

/**
 * The row of every list: item_row (num and name) or item_category (name only).
 */
public class RowViewHolder extends RecyclerView.ViewHolder {
    public TextView num;
    public TextView name;

    public RowViewHolder(ViewGroup parent, int layout) {
        super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        num = itemView.findViewById(R.id.num);
        name = itemView.findViewById(R.id.name);
    }
}
