/*
 * Shows movie categories as item_category rows. A tap wraps the category's id in a fresh Intent
 * under "category_id" and passes it to the CategoryInterface, leaving what happens next to the
 * screen. Nothing is marked or stored here, so a tap never changes the list itself.
 */
package com.cylatra.octadev.adaptorr;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.octadev.R;
import com.cylatra.octadev.model.database.LiveStreamCategoryIdDBModel;

import java.util.ArrayList;

/**
 * The movie player's grid of movie categories.
 */
public class VodAdapterNewFlowInplayer extends RecyclerView.Adapter<RowViewHolder> {
    private final ArrayList<LiveStreamCategoryIdDBModel> categories;
    private final Context context;
    private final CategoryInterface categoryInterface;

    public interface CategoryInterface {
        void CategoryPressed(Intent intent);
    }

    public VodAdapterNewFlowInplayer(ArrayList<LiveStreamCategoryIdDBModel> categories, Context context,
                                     CategoryInterface categoryInterface) {
        this.categories = categories;
        this.context = context;
        this.categoryInterface = categoryInterface;
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowViewHolder(parent, R.layout.item_category);
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int position) {
        // Captured per bind, so each row's listener sends the category it was last bound to, even
        // after the view is recycled.
        final LiveStreamCategoryIdDBModel category = categories.get(position);
        holder.name.setText(category.getLiveStreamCategoryName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The Intent has no target and serves only as a bundle of extras. Because the id
                // is a String, the receiver must read it with getStringExtra.
                intent.putExtra("category_id", category.getLiveStreamCategoryID());
                categoryInterface.CategoryPressed(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
