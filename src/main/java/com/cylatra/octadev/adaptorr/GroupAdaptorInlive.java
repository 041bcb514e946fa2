/*
 * Shows live categories as item_category rows, with at most one row marked selected, and forwards
 * taps to an optional listener. SetSelectedPos records the choice and redraws every row, so the
 * screen can also move the mark from code without a tap. A tap goes through the same method before
 * the listener hears of it.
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
 * The live screens' category bar.
 */
public class GroupAdaptorInlive extends RecyclerView.Adapter<RowViewHolder> {
    private final Context context;
    private final ArrayList<LiveStreamCategoryIdDBModel> categories;
    private ItemClickListener clickListener;
    /**
     * The value -1 leaves every row unselected until a tap or a call to SetSelectedPos.
     */
    private int selectedPos = -1;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public GroupAdaptorInlive(Context context, ArrayList<LiveStreamCategoryIdDBModel> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void SetSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        notifyDataSetChanged();
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowViewHolder(parent, R.layout.item_category);
    }

    @Override
    public void onBindViewHolder(final RowViewHolder holder, int position) {
        holder.name.setText(categories.get(position).getLiveStreamCategoryName());
        // The selected state is set on every bind, so recycled views never carry a stale mark.
        holder.itemView.setSelected(position == selectedPos);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time because the bound position can be stale after changes; the
                // same value goes to SetSelectedPos and to the listener.
                int position = holder.getAdapterPosition();
                SetSelectedPos(position);
                // The listener is optional; without one, a tap still moves the mark.
                if (clickListener != null) {
                    clickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
