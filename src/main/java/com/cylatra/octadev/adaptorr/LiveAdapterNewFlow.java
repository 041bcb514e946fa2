/*
 * Feeds the launcher's category carousel: each live category becomes an item_category row. A tap
 * hands the category's id and name, and the row's current adapter position, to the listener set
 * through setOnItemClickListener. The category is captured at bind time, while the position is
 * read when the tap happens.
 */
package com.cylatra.octadev.adaptorr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.octadev.R;
import com.cylatra.octadev.model.database.LiveStreamCategoryIdDBModel;

import java.util.ArrayList;

/**
 * The launcher's carousel of live categories.
 */
public class LiveAdapterNewFlow extends RecyclerView.Adapter<RowViewHolder> {
    private final ArrayList<LiveStreamCategoryIdDBModel> categories;
    private final Context context;
    private ClickListener clickListener;

    public interface ClickListener {
        void onItemClick(String categoryId, String name, int position);
    }

    public LiveAdapterNewFlow(ArrayList<LiveStreamCategoryIdDBModel> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowViewHolder(parent, R.layout.item_category);
    }

    @Override
    public void onBindViewHolder(final RowViewHolder holder, int position) {
        final LiveStreamCategoryIdDBModel category = categories.get(position);
        holder.name.setText(category.getLiveStreamCategoryName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before a listener is set are ignored.
                if (clickListener != null) {
                    clickListener.onItemClick(category.getLiveStreamCategoryID(),
                            category.getLiveStreamCategoryName(), holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
